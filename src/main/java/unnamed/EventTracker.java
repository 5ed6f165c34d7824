/*
 * buildEvent collects an event's name and parameters in an Event's Bundle, and trackEvent hands a
 * finished Event to AnalyticsTracker.logEvent, so building and sending are separate calls. Both
 * catch and log their own exceptions, so a failed analytics call never reaches the caller.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Sends the users' actions on content (read, like, share...) and named app events (such as
 * "MPIN-Access") to Firebase Analytics through AnalyticsTracker. An action event is named after
 * the action and carries the module's name, the category, the item's id and title.
 */
public class EventTracker {

    public static final String TAG = EventTracker.class.getSimpleName();

    /** One event: its name and its parameters. */
    public static class Event {
        public String name;
        public Bundle params = new Bundle();

        public Event(String name) {
            this.name = name;
        }
    }

    /**
     * An action on an item of a module, e.g. action "Read" on broadcast 12 of module 3 gives
     * event "Read" with module "3"'s name, the category, item_id "12" and the title.
     */
    public static Event buildEvent(String moduleId, String category, String action, String itemId, String title) {
        // A null or empty action falls back to the event name "action".
        Event event = new Event(TextUtils.isEmpty(action) ? "action" : action);
        try {
            AnalyticsTracker.putParam(event.params, "module_id", moduleId);
            // The module's name is looked up from moduleId through AppUtils2, so callers pass only
            // the id.
            AnalyticsTracker.putParam(event.params, "module_name", AppUtils2.getModuleName(moduleId));
            AnalyticsTracker.putParam(event.params, "category", category);
            AnalyticsTracker.putParam(event.params, "item_id", itemId);
            AnalyticsTracker.putParam(event.params, "title", title);
        } catch (Exception e) {
            // A parameter that throws leaves the ones after it unset, but the event is still
            // returned with its name and whatever was already put.
            Logger.error(TAG, e);
        }
        return event;
    }

    /** An action on an item whose module gives its category. */
    public static Event buildEvent(String moduleId, String action, String itemId, String title) {
        // Delegates with a null category; what putParam does with a null value is up to
        // AnalyticsTracker.
        return buildEvent(moduleId, null, action, itemId, title);
    }

    public static void trackEvent(Event event) {
        try {
            // A null event is skipped without logging.
            if (event != null) {
                AnalyticsTracker.logEvent(null, event.name, event.params);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** A named app event without parameters. */
    public static void trackEvent(String name) {
        // Wraps the name in an Event whose Bundle is empty.
        trackEvent(new Event(name));
    }
}
