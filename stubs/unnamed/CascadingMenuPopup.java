package unnamed;

import android.content.Context;
import android.view.View;

/** Stand-in for appcompat's cascading menu popup (package-private there), made by MenuPopupHelper on wide screens. */
public class CascadingMenuPopup extends MenuPopup {

    public final int popupStyleAttr;
    public final int popupStyleRes;
    public final boolean overflowOnly;

    public CascadingMenuPopup(Context context, View anchor, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        super(context, anchor);
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        this.overflowOnly = overflowOnly;
    }
}
