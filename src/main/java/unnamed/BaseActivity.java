package unnamed;

import android.view.Menu;
import android.view.View;

/**
 * Base of most screens (see ActivityHost for what they share). It adds the options-menu hook the
 * detail screens use: they adjust their menu items in prepareMenu(View, Menu), which the
 * platform's onPrepareOptionsPanel hands on to before the menu is shown; and the share sheet under
 * the names the detail screens use.
 */
public abstract class BaseActivity extends HostActivity {

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        return prepareMenu(view, menu);
    }

    /*
     * The screens name this hook in several ways; each name hands on to the next, so a screen that
     * overrides any one of them and calls its super runs the rest.
     */
    public boolean prepareMenu(View view, Menu menu) {
        return onPrepareMenu(view, menu);
    }

    public boolean onPrepareMenu(View view, Menu menu) {
        return b0(view, menu);
    }

    public boolean b0(View view, Menu menu) {
        return onPrepareOptionsMenu(view, menu);
    }

    public boolean onPrepareOptionsMenu(View view, Menu menu) {
        return super.onPrepareOptionsPanel(view, menu);
    }

    /**
     * Fills the share sheet with the apps that can send the text (see populateShareTargets); the
     * detail screens call it under these names.
     */
    public ShareDialog.ActionMenuDialogBuilder addShareOptions(ShareDialog.ActionMenuDialogBuilder sheet, String text) { return populateShareTargets(sheet, text); }
    public ShareDialog.ActionMenuDialogBuilder setShareContent(ShareDialog.ActionMenuDialogBuilder sheet, String text) { return populateShareTargets(sheet, text); }
    public ShareDialog.ActionMenuDialogBuilder setupShareMenu(ShareDialog.ActionMenuDialogBuilder sheet, String text) { return populateShareTargets(sheet, text); }
    public ShareDialog.ActionMenuDialogBuilder addShareText(ShareDialog.ActionMenuDialogBuilder sheet, String text) { return populateShareTargets(sheet, text); }
    public ShareDialog.ActionMenuDialogBuilder addShareTargets(ShareDialog.ActionMenuDialogBuilder sheet, String text) { return populateShareTargets(sheet, text); }
    public ShareDialog.ActionMenuDialogBuilder setupShareOptions(ShareDialog.ActionMenuDialogBuilder sheet, String text) { return populateShareTargets(sheet, text); }
}
