package unnamed;

/** Stand-in for Lottie's value parser AnimatableTransformParser calls; the parsing is not rebuilt. */
public final class AnimatableValueParser {

    /**
     * Each parse method throws in this stub, whereas Lottie's parser returns the parsed keyframes.
     */
    public static AnimatableScaleValue parseScale(JsonReader reader, Composition composition) {
        throw new UnsupportedOperationException("AnimatableValueParser.parseScale");
    }

    public static AnimatableFloatValue parseFloat(JsonReader reader, Composition composition, boolean isDp) {
        throw new UnsupportedOperationException("AnimatableValueParser.parseFloat");
    }

    public static AnimatableIntegerValue parseInteger(JsonReader reader, Composition composition) {
        throw new UnsupportedOperationException("AnimatableValueParser.parseInteger");
    }
}
