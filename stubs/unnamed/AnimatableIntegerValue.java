package unnamed;


import java.util.List;

/** Stand-in for Lottie's AnimatableIntegerValue: its keyframes, and whether it has only one. */
public interface AnimatableIntegerValue {

    boolean isStatic();

    List<Keyframe<Integer>> getKeyframes();
}
