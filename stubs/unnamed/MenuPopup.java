package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Stand-in for appcompat's menu popup (package-private there) under the name MenuPopupHelper uses;
 * the popup window itself is not rebuilt, so each member throws.
 */
public abstract class MenuPopup {

    public final Context context;
    public final View anchorView;

    public MenuPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    /**
     * Every member throws UnsupportedOperationException in this stub, where appcompat's menu
     * popups add menus, place and show a popup window and report whether it is showing.
     */
    public void addMenu(MenuBuilder menu) {
        throw new UnsupportedOperationException("MenuPopup.addMenu");
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        throw new UnsupportedOperationException("MenuPopup.setOnDismissListener");
    }

    public void setAnchorView(View anchor) {
        throw new UnsupportedOperationException("MenuPopup.setAnchorView");
    }

    public void setCallback(MenuPresenter.Callback callback) {
        throw new UnsupportedOperationException("MenuPopup.setCallback");
    }

    public void setForceShowIcon(boolean forceShow) {
        throw new UnsupportedOperationException("MenuPopup.setForceShowIcon");
    }

    public void setGravity(int gravity) {
        throw new UnsupportedOperationException("MenuPopup.setGravity");
    }

    public void setShowTitle(boolean showTitle) {
        throw new UnsupportedOperationException("MenuPopup.setShowTitle");
    }

    public void setHorizontalOffset(int x) {
        throw new UnsupportedOperationException("MenuPopup.setHorizontalOffset");
    }

    public void setVerticalOffset(int y) {
        throw new UnsupportedOperationException("MenuPopup.setVerticalOffset");
    }

    public void setEpicenterBounds(Rect bounds) {
        throw new UnsupportedOperationException("MenuPopup.setEpicenterBounds");
    }

    public void show() {
        throw new UnsupportedOperationException("MenuPopup.show");
    }

    public void dismiss() {
        throw new UnsupportedOperationException("MenuPopup.dismiss");
    }

    public boolean isShowing() {
        throw new UnsupportedOperationException("MenuPopup.isShowing");
    }
}
