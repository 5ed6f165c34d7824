/*
 * Implements an app-compat action mode on top of an ActionBarContextView. Title, subtitle, custom
 * view and the title-optional hint are forwarded to that view, while menu events go to the
 * supplied ActionMode.Callback. The instance owns a MenuBuilder whose callback is itself. Item
 * selections therefore reach onActionItemClicked, and menu mode changes re-prepare the menu and
 * open the overflow. finish notifies the callback once and sends an accessibility event, and does
 * nothing else to the view.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ActionModeImpl extends ActionMode implements MenuBuilder.Callback {
    public Context context;
    public ActionBarContextView contextView;
    public ActionMode.Callback callback;
    public WeakReference<View> customViewRef;
    /**
     * Set by the first finish call so that later calls do nothing.
     */
    public boolean finished;
    public MenuBuilder menu;

    public ActionModeImpl(Context context, ActionBarContextView contextView, ActionMode.Callback callback, boolean isFocusable)
    {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        // The menu uses the context view's context, while string resources for titles are read
        // from the context field.
        MenuBuilder menuBuilder = new MenuBuilder(contextView.getContext());
        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items added without their own setting go in the
        // bar when space allows.
        menuBuilder.setDefaultShowAsAction(1);
        this.menu = menuBuilder;
        // Routes item selections and mode changes from the menu back into this object.
        this.menu.setCallback(this);
    }

    // MenuBuilder.Callback
    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return this.callback.onActionItemClicked(this, menuItem);
    }

    // MenuBuilder.Callback
    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // Re-runs onPrepareActionMode so the callback can adjust items before the overflow opens.
        invalidate();
        this.contextView.showOverflowMenu();
    }

    @Override
    public void finish() {
        if (!this.finished) {
            this.finished = true;
            // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, which announces the change to
            // accessibility services.
            this.contextView.sendAccessibilityEvent(32);
            this.callback.onDestroyActionMode(this);
        }
    }

    // ActionMode
    @Override
    public View getCustomView() {
        // Returns null when no view was set, when null was set, or when the view has been garbage
        // collected, since only a weak reference is held.
        WeakReference weakReference;
        if (this.customViewRef != null) {
            weakReference = this.customViewRef;
        } else {
            return null;
        }
        return (View) weakReference.get();
    }

    // ActionMode
    @Override
    public Menu getMenu() {
        return this.menu;
    }

    // ActionMode
    @Override
    public MenuInflater getMenuInflater() {
        // Builds a new inflater on each call, bound to the context view's context.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    // ActionMode
    @Override
    public CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    // ActionMode
    @Override
    public CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    // ActionMode
    @Override
    public void invalidate() {
        this.callback.onPrepareActionMode(this, this.menu);
    }

    // ActionMode
    @Override
    public boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    // ActionMode
    @Override
    public void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Held weakly so this mode does not keep the view alive; the context view keeps its own
        // reference.
        WeakReference<View> weakReference = view != null ? new WeakReference<>(view) : null;
        this.customViewRef = weakReference;
    }

    // ActionMode
    @Override
    public void setSubtitle(int sId) {
        // Resolves the resource with the context field and goes through the CharSequence overload.
        setSubtitle(this.context.getString(sId));
    }

    // ActionMode
    @Override
    public void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    // ActionMode
    @Override
    public void setTitle(int sId) {
        setTitle(this.context.getString(sId));
    }

    // ActionMode
    @Override
    public void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    // ActionMode
    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        // The base class records the hint, and the context view is told as well.
        super.setTitleOptionalHint(titleOptional);
        this.contextView.setTitleOptional(titleOptional);
    }
}
