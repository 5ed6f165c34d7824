/*
 * Builds a Bundle of four params through AnalyticsTracker.putParam and sends it with
 * AnalyticsTracker.logEvent. The module name is looked up from the id with
 * AppUtils2.getModuleName. Any failure, a null activity included, is logged under TAG and the
 * event is not sent.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Records in the analytics that a module's screen was opened: event "module_open" with the
 * module's id and name, the screen, and the item opened when there is one.
 */
public class ModuleTracker {

    public static final String TAG = ModuleTracker.class.getSimpleName();

    public static void logModuleOpen(Activity activity, String moduleId, String itemId) {
        try {
            Bundle params = new Bundle();
            AnalyticsTracker.putParam(params, "module_id", moduleId);
            AnalyticsTracker.putParam(params, "module_name", AppUtils2.getModuleName(moduleId));
            // Uses the runtime class of the activity passed in, so a subclass reports its own
            // simple name.
            AnalyticsTracker.putParam(params, "screen_name", activity.getClass().getSimpleName());
            AnalyticsTracker.putParam(params, "item_id", itemId);
            AnalyticsTracker.logEvent(activity, "module_open", params);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
