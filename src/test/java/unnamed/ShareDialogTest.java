/*
 * Builds a grid ShareDialog with two items and checks both click paths of its grid. An item with
 * its own menu click listener runs that listener, while an item without one passes its id to the
 * builder's listener. Either way the sheet closes, which is why the dialog is shown again before
 * the second tap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * A tap on a sheet item runs the item's own click listener (the attachment sources) or else
 * hands the item id to the builder's listener (the share targets), and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
// A plain application: the sheet needs nothing of the app object.
@Config(application = Application.class)
public class ShareDialogTest {

    @Test
    public void tapRunsTheItemsListenerElseTheBuildersWithTheItemId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<String> calls = new ArrayList<>();
        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(activity);
        builder.showAsGrid();
        builder.setTitle("Share To ");
        builder.addItem(7, null, "Mail");
        builder.addItem(9, null, "Camera");
        builder.setOnItemClickListener((dialog, which) -> calls.add("target " + which));
        ShareDialog dialog = builder.build();
        Menu menu = dialog.getMenu();
        // Only Camera, at index 1, gets its own listener; Mail at index 0 has none and falls
        // through to the builder's listener.
        menu.getItem(1).setOnMenuItemClickListener(item -> calls.add("own " + item.getTitle()));
        dialog.show();
        dialog.gridView.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.gridView.performItemClick(null, 0, 0);
        // Mail's call reports 7, the id given to addItem, not its grid position 0, and Camera's
        // own listener records its title.
        assertEquals("[own Camera, target 7]", calls.toString());
    }
}
