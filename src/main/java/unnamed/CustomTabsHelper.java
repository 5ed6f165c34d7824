/*
 * Chooses, once per process, the installed browser package to open Custom Tabs with and caches the
 * choice in static fields. It lists the apps that handle a web link, keeps those that also expose
 * the Custom Tabs service, and prefers the default handler among them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the browser package that opens links in a Custom Tab: the user's default browser when it
 * offers the Custom Tabs service, else the first browser that does; null when none does (the
 * caller then opens the link in its fallback, the app's own web view).
 */
public class CustomTabsHelper {

    public static final String TAG = "CustomTabsHelper";

    public static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    // Looked up once: the installed browsers do not change while the app runs, in practice.
    public static String packageNameToUse;
    /**
     * Set only after a lookup completes. When an exception interrupts the lookup, the next call
     * tries again.
     */
    public static boolean resolved;

    public static String getPackageNameToUse(Context context) {
        try {
            if (resolved) {
                // Returns the cached answer, including a cached null, which means no browser
                // supports Custom Tabs.
                return packageNameToUse;
            }
            PackageManager pm = context.getPackageManager();
            Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

            // The default browser, when the user has chosen one.
            ResolveInfo defaultInfo = pm.resolveActivity(activityIntent, 0);
            String defaultPackage = defaultInfo != null && defaultInfo.activityInfo != null ? defaultInfo.activityInfo.packageName : null;

            // Every browser that offers the Custom Tabs service.
            List<String> supporting = new ArrayList<>();
            List<ResolveInfo> browsers = pm.queryIntentActivities(activityIntent, 0);
            if (browsers != null) {
                for (ResolveInfo info : browsers) {
                    Intent serviceIntent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
                    serviceIntent.setPackage(info.activityInfo.packageName);
                    // Only packages that answer the Custom Tabs service action are kept.
                    if (pm.resolveService(serviceIntent, 0) != null) {
                        supporting.add(info.activityInfo.packageName);
                    }
                }
            }

            if (supporting.isEmpty()) {
                packageNameToUse = null;
            } else if (defaultPackage != null && supporting.contains(defaultPackage)) {
                packageNameToUse = defaultPackage;
            } else {
                // The first supporting browser in the order queryIntentActivities returned them.
                packageNameToUse = supporting.get(0);
            }
            resolved = true;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // After an exception, this returns whatever was cached before, which is null on a first
        // call.
        return packageNameToUse;
    }
}
