/*
 * Exposes the app's string resource id for the Google Play services unknown-issue message as a
 * static constant.
 */
package unnamed;

import com.application.R;

public final class GooglePlayStringIds {
    public static final int common_google_play_services_unknown_issue;

    static {
        common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
    }
}
