package unnamed;


import java.util.List;

/** Stand-in for Lottie's AnimatableFloatValue: its keyframes, and whether it has only one. */
public interface AnimatableFloatValue {

    boolean isStatic();

    List<Keyframe<Float>> getKeyframes();
}
