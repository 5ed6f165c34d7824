/*
 * Shows a menu as a popup anchored to a view. getPopup builds the popup lazily and keeps it until
 * it is dismissed. The internal dismiss listener clears the popup and then calls the user's
 * listener, so the next show builds a fresh popup with the current settings. Callback and forced
 * icons are also pushed to an existing popup, while gravity and anchor take effect only on the
 * next popup. show and showAt do nothing if a popup is already showing, and return false when
 * there is no anchor.
 */
package unnamed;

import com.application.R;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

public class MenuPopupHelper {
    public final Context context;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public View anchorView;
    public MenuPresenter.Callback callback;
    public MenuPopup popup;
    public boolean forceShowIcon;
    /**
     * Start-relative by default; it is resolved against the anchor's layout direction only when
     * showing at an offset.
     */
    public int gravity = Gravity.START;
    public PopupWindow.OnDismissListener dismissListener;

    public MenuPopupHelper(Context context, MenuBuilder menu, View view, boolean overflowOnly, int popupStyleAttr) {
        this(context, menu, view, overflowOnly, popupStyleAttr, 0);
    }

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    public final MenuPopup createPopup() {
        MenuPopup popup;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();

        Point point = new Point();
        // API 17 and later report the full display size, including system decorations; older
        // versions report the usable size.
        if (Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }

        // Cascading submenus are used only when the smaller screen dimension reaches the cascading
        // minimum width; a 1080 by 1920 screen compares 1080 against that dimension.
        boolean useCascadingMenu = Math.min(point.x, point.y) >= context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);

        if (useCascadingMenu) {
            popup = new CascadingMenuPopup(context, anchorView, popupStyleAttr, popupStyleRes, overflowOnly);
        } else {
            popup = new StandardMenuPopup(context, menu, anchorView, popupStyleAttr, popupStyleRes, overflowOnly);
        }

        popup.addMenu(menu);
        // The internal listener is installed rather than the user's, so dismissal always clears
        // the cached popup before the user's listener runs.
        popup.setOnDismissListener(internalDismissListener);
        popup.setAnchorView(anchorView);
        popup.setCallback(callback);
        popup.setForceShowIcon(forceShowIcon);
        popup.setGravity(gravity);

        return popup;
    }

    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
        }
    }

    public MenuPopup getPopup() {
        if (popup == null) {
            popup = createPopup();
        }

        return popup;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void onDismiss2() {
        popup = null;

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Initialized during construction, before any popup can be created, so createPopup never sees
     * it as null.
     */
    public final PopupWindow.OnDismissListener internalDismissListener =
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onDismiss2();
                }
            };

    /**
     * Only stored; an existing popup keeps its old anchor until it is dismissed and rebuilt.
     */
    public void setAnchorView(View view) {
        anchorView = view;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;

        if (popup != null) {
            popup.setForceShowIcon(forceShowIcon);
        }
    }

    /**
     * Only stored; an existing popup keeps its old gravity.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    public void setCallback(MenuPresenter.Callback cb) {
        callback = cb;
        if (popup != null) {
            popup.setCallback(cb);
        }
    }

    /**
     * Throws only when show returns false, which happens when nothing is showing and there is no
     * anchor.
     */
    public void validateAnchor() {
        if (!show()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    public final void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        MenuPopup popup = getPopup();
        popup.setShowTitle(showTitle);

        if (useOffsets) {
            // Right-aligned popups are shifted left by the anchor's width
            if ((GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(anchorView))
                    & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                xOffset -= anchorView.getWidth();
            }
            popup.setHorizontalOffset(xOffset);
            popup.setVerticalOffset(yOffset);
            // Epicenter: a 48dp square centred on the offset point
            final int halfSize = (int) (48 * context.getResources().getDisplayMetrics().density / 2);
            popup.setEpicenterBounds(new Rect(xOffset - halfSize, yOffset - halfSize,
                    xOffset + halfSize, yOffset + halfSize));
        }

        popup.show();
    }

    public boolean show() {
        if (isShowing()) {
            return true;
        }

        if (anchorView == null) {
            return false;
        }

        // Plain show uses no offsets and hides the title, while showAt uses the given offsets and
        // shows the title.
        showPopup(0, 0, false, false);
        return true;
    }

    public boolean showAt(int x, int y) {
        if (isShowing()) {
            return true;
        }

        if (anchorView == null) {
            return false;
        }

        showPopup(x, y, true, true);
        return true;
    }

}
