package unnamed;

/**
 * Stand-in for appcompat's R.dimen under the one-letter name y that ScreenConfig (appcompat's
 * ActionBarPolicy) reads; the ids are appcompat's own.
 */
public final class y {
    public static final int abc_action_bar_stacked_tab_max_width = androidx.appcompat.R.dimen.abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_stacked_max_height = androidx.appcompat.R.dimen.abc_action_bar_stacked_max_height;
}
