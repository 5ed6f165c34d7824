package unnamed;

import android.view.Menu;
import android.view.View;

/**
 * Base of most screens (see ActivityHost for what they share). It adds the options-menu hook the
 * detail screens use: they adjust their menu items in onPrepareOptionsMenu(View, Menu), which the
 * platform's onPrepareOptionsPanel hands on to before the menu is shown.
 */
public abstract class BaseActivity extends HostActivity {

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        return onPrepareOptionsMenu(view, menu);
    }

    public boolean onPrepareOptionsMenu(View view, Menu menu) {
        return super.onPrepareOptionsPanel(view, menu);
    }
}
