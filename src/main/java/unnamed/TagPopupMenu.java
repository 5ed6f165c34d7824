/*
 * Only the constructor is added; items, the click listener and show() come from PopupMenu, so the
 * screen must call show() itself after adding its items.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * The popup list of tags opened under the tag of a quiz question. The screen adds one item per
 * tag and gets the chosen one through OnMenuItemClickListener.
 */
public class TagPopupMenu extends PopupMenu {
    public static final String TAG = "TagPopupMenu";

    public TagPopupMenu(Context context, View anchor) {
        // The list opens below the tag, aligned with its start.
        super(context, anchor, Gravity.START);
    }
}
