/*
 * Wraps MenuItemCompat.getActionView so that a failure is logged and returned as null. Callers get
 * null both when the item has no action view and when the lookup throws.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;

/**
 * Gets the custom action view of a toolbar menu item (refresh button, cart badge), through
 * MenuItemCompat so that support menu items work too.
 */
public class MenuItemHelper {
    public static final String TAG = "MenuItemHelper";

    public static View getActionView(MenuItem item) {
        try {
            return MenuItemCompat.getActionView(item);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }
}
