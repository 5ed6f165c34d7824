package unnamed;

import android.graphics.PointF;

/** Stand-in for Lottie's path value parser AnimatableTransformParser calls; the parsing is not rebuilt. */
public final class AnimatablePathParser {

    public static AnimatablePointValue parsePoint(JsonReader reader, Composition composition) {
        throw new UnsupportedOperationException("AnimatablePathParser.parsePoint");
    }

    /**
     * This throws here, while Lottie's parser returns the parsed keyframes.
     */
    public static AnimatablePathValue<PointF, PointF> parse(JsonReader reader, Composition composition) {
        throw new UnsupportedOperationException("AnimatablePathParser.parse");
    }
}
