package unnamed;

import kotlin.internal.ProgressionUtilKt;

/**
 * Stand-in for kotlin-stdlib's progression helper under the name IntProgression uses; hands on to
 * the served ProgressionUtilKt.
 */
public final class ProgressionUtil {

    /** The last value a progression from start by step reaches without passing end. */
    public static int getProgressionLastElement(int start, int end, int step) {
        return ProgressionUtilKt.getProgressionLastElement(start, end, step);
    }
}
