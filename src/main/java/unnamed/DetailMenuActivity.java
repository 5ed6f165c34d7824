/*
 * Base activity that keeps the most recent options-panel view and menu, so refreshMenuItems can
 * apply state to them again later. The settings item is shown or hidden by showAction. The
 * bookmark item's icon follows favorited, and the item is hidden for TargetedNotification or when
 * hideOption is set.
 */
package unnamed;

import com.application.R;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class DetailMenuActivity extends BaseActivity {

    public AppCompatTextView titleView;
    public String notificationType;
    public View view;
    public Menu menu;
    public boolean hideOption = false;
    public String logTag = "MobcastBaseDetailActivity";
    public boolean showAction = true;
    public boolean favorited = false;

    @Override
    public boolean onPrepareOptionsPanel(View v, Menu secondMenu) {
        // Stored so refreshMenuItems can run this method again with the same view and menu.
        view = v;
        this.menu = secondMenu;
        try {
            MenuItem item, favItem;
            // Menus without these items are skipped by the null checks.
            item = secondMenu.findItem(R.id.menu_settings);

            if (item != null) {
                if (showAction) {
                    item.setVisible(Boolean.TRUE);
                } else {
                    item.setVisible(Boolean.FALSE);
                }
            }
            favItem = secondMenu.findItem(R.id.menu_fav_add);
            if (favItem != null) {
                if (this.favorited) {
                    favItem.setIcon(R.drawable.ic_bookmark_filled_24dp);
                } else {
                    favItem.setIcon(R.drawable.ic_bookmark_border_24dp);
                }
                // A null notificationType throws here, and the catch below logs it, leaving the
                // item's visibility unchanged.
                if (notificationType.equalsIgnoreCase("TargetedNotification") ||this.hideOption)
                    favItem.setVisible(false);

            }
        } catch (Exception e) {
            Logger.error(logTag,e);
        }

        // The parent's result decides whether the panel is shown.
        return super.onPrepareOptionsPanel(view, secondMenu);

    }

    /**
     * Applies the screen's state to the items of the menu shown, without building the menu again:
     * the to-do manager's screen calls it from onCreateOptionsMenu, where a rebuild would call it
     * again, over and over.
     */
    public void refreshMenuItems() {
        try {
            // menu stays null until the panel has been prepared once.
            if (menu != null) {
                onPrepareOptionsPanel(view, menu);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

}
