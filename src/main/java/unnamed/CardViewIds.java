/*
 * Exposes CardView style resource ids from R as constants; only CardView is assigned in the static
 * initializer.
 */
package unnamed;

import com.application.R;

public final class CardViewIds {
    public static final int CardView;
    public static final int CardView_Dark = R.style.CardView_Dark;
    public static final int CardView_Light = R.style.CardView_Light;
    public static final int Base_CardView = R.style.Base_CardView;

    static {
        CardView = R.style.CardView;
    }
}
