package unnamed;

import java.util.List;

/** Stand-in for Lottie's animatable value of a path: its keyframes, and whether it has only one. */
public interface AnimatablePathValue<K, A> {

    boolean isStatic();

    List<Keyframe<K>> getKeyframes();
}
