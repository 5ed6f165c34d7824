package unnamed;

/** Stand-in for Lottie's composition as AnimatableTransformParser uses it: its warnings and length. */
public interface Composition {

    void addWarning(String warning);

    float getDurationFrames();
}
