/*
 * The builder collects title, icon, colour, layout style, limit and a MenuBuilder; build() hands
 * it to the sheet, whose constructor builds the view tree in code at once. The adapter never
 * caches the item list: each getCount, getItem and getView recomputes the visible items from
 * builder.menu, which is why show() only needs notifyDataSetChanged to pick up changed titles.
 * Taps go through onItemClick, which either expands the list or performs the menu item and then
 * dismisses, and dismissal reports to the listener kept in dismissListener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

/**
 * A bottom sheet that offers the items of a menu (share targets, attachment sources) as a list or
 * a grid under a title. A tap runs the item's own click listener, else the builder's listener with
 * the item id, and closes the sheet. The menu can be changed after build() until the sheet shows.
 */
public class ShareDialog extends BottomSheetDialog implements AdapterView.OnItemClickListener {
    public static final String TAG = "ShareDialog";

    /**
     * Shared with the adapter, which reads the menu, grid flag and limit from it on every call.
     */
    public ActionMenuDialogBuilder builder;
    public GridView gridView;
    /**
     * Both views are set by createLayout; if building the content fails they stay null, and show()
     * logs the resulting exception and still shows the sheet.
     */
    public ItemAdapter adapter;
    // When a limit is set, only that many items show until "More" is tapped.
    public boolean expanded;

    public ShareDialog(ActionMenuDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        try {
            setContentView(createLayout());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public View createLayout() {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(16), dp(16), dp(16));
        // A title row is added when either a title or an icon is set; with only an icon the text
        // beside it stays empty.
        if (builder.title != null || builder.icon != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            // A colour of 0, the field's default, keeps the TextView's default text colour.
            if (builder.color != 0) titleView.setTextColor(builder.color);
            if (builder.icon != null) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(builder.icon, null, null, null);
                titleView.setCompoundDrawablePadding(dp(8));
            }
            titleView.setPadding(0, 0, 0, dp(12));
            root.addView(titleView);
        }
        gridView = new GridView(context);
        // Grid style lays the items out three per row; list style uses one column.
        gridView.setNumColumns(builder.grid ? 3 : 1);
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** The menu whose visible items the sheet offers. */
    public Menu getMenu() {
        return builder.menu;
    }

    /** Lets a swipe down (and so the user) close the sheet, or not. */
    public void setCanceledOnSwipeDown(boolean cancel) {
        try {
            // Hideable governs the swipe down on the sheet's behaviour, while setCancelable
            // governs back press and outside taps, so both are switched together.
            getBehavior().setHideable(cancel);
            setCancelable(cancel);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The sheet keeps its own dismiss listener: a DialogFragment that shows the sheet takes the
    // dialog's listeners for itself and refuses a listener set on the dialog before.
    public DialogInterface.OnDismissListener dismissListener;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The stored listener runs after the dialog has gone, once for every dismiss call,
        // including the one that follows an item tap.
        if (dismissListener != null) dismissListener.onDismiss(this);
    }

    @Override
    public void show() {
        try {
            // Titles may have been changed on the menu after build().
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        super.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            MenuItem item = adapter.getItem(position);
            if (item == null) {
                // The "More" entry shows the items beyond the limit.
                expanded = true;
                adapter.notifyDataSetChanged();
                return;
            }
            // The item itself runs, not the first of its id: the items of a menu resource without
            // ids (the attachment sources) all have id 0.
            boolean handled = ((MenuBuilder) builder.menu).performItemAction(item, 0);
            // performItemAction returns true when the item had a handler of its own, such as its
            // click listener or intent; only otherwise is the builder's listener told the id.
            if (!handled && builder.listener != null) {
                builder.listener.onClick(this, item.getItemId());
            }
            // The sheet closes after any item, handled or not; only the More entry keeps it open.
            dismiss();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public int dp(float value) {
        // The int cast rounds down: 16 dp at density 2.0 gives 32 px, and 1 dp at density 1.5
        // gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /** Shows the visible menu items, cut at the limit with a "More" entry (null item). */
    public class ItemAdapter extends BaseAdapter {
        /**
         * Visible items keep their menu order; when a limit applies, the cut keeps limit minus one
         * items and adds the More entry, so the total still equals the limit.
         */
        public ArrayList<MenuItem> items() {
            ArrayList<MenuItem> visible = new ArrayList<>();
            for (int i = 0; i < builder.menu.size(); i++) {
                if (builder.menu.getItem(i).isVisible()) visible.add(builder.menu.getItem(i));
            }
            int limit = builder.getLimit();
            // With a limit of 6 and 8 visible items this returns 5 items and a null; with exactly
            // 6 visible items no cut is made, and a limit of 0 never cuts.
            if (!expanded && limit > 0 && visible.size() > limit) {
                ArrayList<MenuItem> cut = new ArrayList<>(visible.subList(0, limit - 1));
                cut.add(null);
                return cut;
            }
            return visible;
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public MenuItem getItem(int position) {
            // A null at the last position marks the More entry, so callers must check for it.
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(builder.grid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            row.setGravity(builder.grid ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
            row.setPadding(dp(8), dp(8), dp(8), dp(8));
            MenuItem item = getItem(position);
            ImageView icon = new ImageView(context);
            // The More entry and items without icons still get the 40 dp icon slot, so their
            // labels line up with the others.
            if (item != null && item.getIcon() != null) icon.setImageDrawable(item.getIcon());
            row.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
            TextView label = new TextView(context);
            label.setText(item != null ? item.getTitle() : "More");
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(8), 0, dp(8), 0);
            row.addView(label);
            return row;
        }
    }

    /** Builds the sheet from a menu resource and/or items added one by one. */
    public static class ActionMenuDialogBuilder {
        public Context context;
        public CharSequence title;
        public Drawable icon;
        public int color;
        public boolean grid;
        /**
         * Holds a resource id, not the count; getLimit resolves it each time the items are listed.
         */
        public int limitRes;
        public Menu menu;
        public DialogInterface.OnClickListener listener;

        public ActionMenuDialogBuilder(Context context) {
            this.context = context;
            // Always a MenuBuilder, which onItemClick relies on when it casts the menu to perform
            // an item.
            this.menu = new MenuBuilder(context);
        }

        public ActionMenuDialogBuilder setTitle(CharSequence title) { this.title = title; return this; }
        public ActionMenuDialogBuilder setColor(int color) { this.color = color; return this; }

        public ActionMenuDialogBuilder setHeaderIcon(Drawable icon) { this.icon = icon; return this; }

        /** Grid layout, the share sheet's default style. */
        public ActionMenuDialogBuilder showAsGrid() { this.grid = true; return this; }

        /** An integer resource: how many items show before "More". */
        public ActionMenuDialogBuilder setLimit(int integerRes) { this.limitRes = integerRes; return this; }

        /** The limit, or 0 (no limit) when the resource is not there. */
        public int getLimit() {
            try {
                // A missing resource throws Resources.NotFoundException, which is logged here and
                // read as no limit.
                return limitRes != 0 ? context.getResources().getInteger(limitRes) : 0;
            } catch (Exception e) {
                Logger.error(TAG, e);
                return 0;
            }
        }

        /** Adds the items of a menu resource. */
        public ActionMenuDialogBuilder setMenuRes(int menuRes) {
            try {
                // Items are appended after any already in the menu, so setMenuRes and addItem can
                // be mixed and keep their call order.
                new MenuInflater(context).inflate(menuRes, menu);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return this;
        }

        public ActionMenuDialogBuilder addItem(int id, Drawable icon, CharSequence title) {
            // Group and order are Menu.NONE, so the item keeps its insertion order; the icon is
            // set on the item that add returns.
            menu.add(Menu.NONE, id, Menu.NONE, title).setIcon(icon);
            return this;
        }

        /** Gets the id of a tapped item that has no click listener of its own. */
        public ActionMenuDialogBuilder setOnItemClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(this);
        }
    }
}
