package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;
import android.text.TextUtils;

/**
 * Stand-in for AndroidX Browser's CustomTabsClient as the app's compiled-in copy has it (package
 * unnamed, sessions of the app's CustomTabsManager.Session type): the client of a bound Custom
 * Tabs service, calling the served AIDL interface (android.support.customtabs.ICustomTabsService).
 */
public class CustomTabsClient {

    public static final String TAG = "CustomTabsClient";

    // The action a browser's Custom Tabs service answers to.
    public static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    public final ICustomTabsService service;
    public final ComponentName componentName;

    public CustomTabsClient(ICustomTabsService service, ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }

    /** Binds to the Custom Tabs service of the given browser package; false when it cannot. */
    public static boolean bindCustomTabsService(Context context, String packageName, ServiceConnection connection) {
        try {
            Intent intent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** Asks the browser to start its process ahead of use. */
    public boolean warmup(long flags) {
        try {
            return service.warmup(flags);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * Opens a session with the browser; its navigation events go to the given callback (none when
     * null). Null when the browser refuses the session.
     */
    public CustomTabsManager.Session newSession(final CustomTabsManager.TabsCallback callback) {
        try {
            ICustomTabsCallback.Stub wrapper = new ICustomTabsCallback.Stub() {
                @Override
                public void onNavigationEvent(int navigationEvent, Bundle extras) {
                    // AndroidX posts each callback to the main looper and passes the event number
                    // as an int; here the callback runs at once on the thread that delivers it and
                    // gets the number as a string.
                    if (callback != null) callback.onNavigationEvent(String.valueOf(navigationEvent), extras);
                }

                // This stub drops extra callbacks; AndroidX hands them on to the session's
                // callback.
                @Override
                public void extraCallback(String callbackName, Bundle args) {
                }

                @Override
                public Bundle extraCallbackWithResult(String callbackName, Bundle args) {
                    // Always null here; AndroidX returns whatever the session's callback gives.
                    return null;
                }

                @Override
                public void onMessageChannelReady(Bundle extras) {
                }

                @Override
                public void onPostMessage(String message, Bundle extras) {
                }

                @Override
                public void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) {
                    // Only relation and extras reach the callback; the origin and validation
                    // result that AndroidX also passes on are dropped.
                    if (callback != null) callback.onRelationshipEvent(relation, extras);
                }
            };
            if (service.newSession(wrapper)) {
                return new CustomTabsManager.Session(service, wrapper, componentName);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }
}
