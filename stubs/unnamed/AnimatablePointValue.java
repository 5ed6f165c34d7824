package unnamed;

import android.graphics.PointF;
import java.util.List;

/** Stand-in for Lottie's AnimatablePointValue: its keyframes, and whether it has only one. */
public interface AnimatablePointValue {

    boolean isStatic();

    List<Keyframe<PointF>> getKeyframes();
}
