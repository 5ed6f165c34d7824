package unnamed;

/**
 * Stand-in for appcompat's R.bool under the one-letter name w that ScreenConfig (appcompat's
 * ActionBarPolicy) reads; the id is appcompat's own.
 */
public final class w {
    public static final int abc_action_bar_embed_tabs = androidx.appcompat.R.bool.abc_action_bar_embed_tabs;
}
