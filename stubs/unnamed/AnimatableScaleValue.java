package unnamed;


import java.util.List;
import com.airbnb.lottie.value.ScaleXY;

/** Stand-in for Lottie's AnimatableScaleValue: its keyframes, and whether it has only one. */
public interface AnimatableScaleValue {

    boolean isStatic();

    List<Keyframe<ScaleXY>> getKeyframes();
}
