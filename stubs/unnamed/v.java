package unnamed;

/**
 * Stand-in for appcompat's R.attr under the one-letter name v that ScreenConfig (appcompat's
 * ActionBarPolicy) reads; the id is appcompat's own.
 */
public final class v {
    public static final int actionBarStyle = androidx.appcompat.R.attr.actionBarStyle;
}
