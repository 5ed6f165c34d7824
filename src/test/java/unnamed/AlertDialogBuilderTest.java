/*
 * Shows the app's AlertDialogBuilder over a started activity, with a callback that logs which
 * button was pressed and dismisses the dialog. The tests click each button, then check the texts,
 * the log and whether the dialog is still showing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The app's alert dialog shows its texts and calls back the button pressed, under all its names. */
@RunWith(RobolectricTestRunner.class)
// A plain application: these views and dialogs need nothing of the app object.
@Config(application = Application.class)
public class AlertDialogBuilderTest {

    /**
     * JUnit makes a new instance for each test, so the log starts empty in each one.
     */
    public ArrayList<String> calls = new ArrayList<>();

    public AlertDialogBuilder showExitDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(activity);
        builder.setTitle("App");
        builder.setContent("Do you want to exit App?");
        builder.setPositiveText("OK");
        builder.setNegativeText("CANCEL");
        builder.setCallback(new AlertDialogBuilder.DialogCallback() {
            @Override
            public void onPositiveClick(AlertDialogBuilder dialog) {
                calls.add("positive");
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(AlertDialogBuilder dialog) {
                calls.add("negative");
                dialog.dismiss();
            }
        });
        // show returns the dialog itself, and the tests read its title, content and button views
        // from it.
        return builder.show();
    }

    @Test
    public void positiveButtonCallsBackPositive() {
        AlertDialogBuilder dialog = showExitDialog();
        assertEquals("App", dialog.titleView.getText().toString());
        assertEquals("Do you want to exit App?", dialog.contentView.getText().toString());
        assertEquals("OK", dialog.positiveButton.getText().toString());
        // performClick runs the click listener at once, so the callback has already logged before
        // the next assertion.
        dialog.positiveButton.performClick();
        assertEquals("[positive]", calls.toString());
        // The dialog must no longer be showing once the positive callback has run.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void negativeButtonCallsBackNegative() {
        AlertDialogBuilder dialog = showExitDialog();
        dialog.negativeButton.performClick();
        // Only the negative callback runs; the positive one leaves no entry.
        assertEquals("[negative]", calls.toString());
    }
}
