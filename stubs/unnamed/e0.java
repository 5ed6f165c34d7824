package unnamed;

/**
 * Stand-in for appcompat's R.styleable under the one-letter name e0 that ScreenConfig (appcompat's
 * ActionBarPolicy) reads; the values are appcompat's own.
 */
public final class e0 {
    public static final int[] ActionBar = androidx.appcompat.R.styleable.ActionBar;
    public static final int ActionBar_height = androidx.appcompat.R.styleable.ActionBar_height;
}
