/*
 * Wraps the given Activity in an ActivityProvider and returns it typed as ActivityClient.
 */
package unnamed;

import android.app.Activity;

public final class ActivityFactory {
    public static ActivityClient create(Activity activity) {
        return new ActivityProvider(activity);
    }
}
