package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

/** Stand-in for appcompat's standard menu popup (package-private there), made by MenuPopupHelper on small screens. */
public class StandardMenuPopup extends MenuPopup {

    public final MenuBuilder menu;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public final boolean overflowOnly;

    /**
     * Only stores its arguments; appcompat's StandardMenuPopup builds its list popup window here.
     */
    public StandardMenuPopup(Context context, MenuBuilder menu, View anchor, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        super(context, anchor);
        this.menu = menu;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        this.overflowOnly = overflowOnly;
    }
}
