package unnamed;

/** Stand-in for Lottie's ScaleXY under the name its parsers use: the served one, with the check they call. */
public class ScaleXY extends com.airbnb.lottie.value.ScaleXY {

    public ScaleXY(float sx, float sy) {
        super(sx, sy);
    }

    public boolean equalsTo(float scaleX, float scaleY) {
        return equals(scaleX, scaleY);
    }
}
