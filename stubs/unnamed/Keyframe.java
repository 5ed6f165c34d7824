package unnamed;

import android.view.animation.Interpolator;

/** Stand-in for Lottie's Keyframe as AnimatableTransformParser makes it: a value from a start frame to an end frame. */
public class Keyframe<T> {

    public final Composition composition;
    public final T value;
    public final T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public final Float endFrame;

    public Keyframe(Composition composition, T value, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.value = value;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }
}
