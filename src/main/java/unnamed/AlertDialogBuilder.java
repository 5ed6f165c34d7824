/*
 * Builds a dialog in code from the settings that DialogBuilder collects. The constructor reads
 * them once and lays out the header, text, custom view, list and buttons in a vertical column.
 * Button presses arrive in onClick, which, for a multi-choice list, first gathers the checked rows
 * for the MultiChoiceListener and then calls the DialogCallback. The builder's fields must be set
 * before build() because the layout is made in the constructor, and only updateEntries changes a
 * dialog that is already open. The builder stays shared with the dialog, which writes the inflated
 * custom view, the items and the checked rows back into it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The app's own alert dialog: a title, a text (or a custom view, or a list of choices) and up to
 * two buttons, built by {@link DialogBuilder}. A button press is passed to the
 * {@link DialogCallback}; the dialog does not close by itself, so each callback dismisses it when
 * it is done (some dialogs, like a mandatory update, must stay open).
 */
public class AlertDialogBuilder extends Dialog implements View.OnClickListener {
    public static final String TAG = "AlertDialogBuilder";

    public DialogBuilder builder;
    public TextView titleView;
    public TextView contentView;
    public View customView;
    public ListView listView;
    public Button positiveButton;
    public Button negativeButton;

    public AlertDialogBuilder(DialogBuilder builder) {
        // Theme 0 lets the platform pick its default dialog theme for the context.
        super(builder.context, builder.theme);
        this.builder = builder;
        try {
            // One flag drives both the back key and outside taps, so a dialog that is not
            // cancelable closes only from code, for example a callback that calls dismiss().
            setCancelable(builder.cancelable);
            setCanceledOnTouchOutside(builder.cancelable);
            if (builder.dismissListener != null) {
                setOnDismissListener(builder.dismissListener);
            }
            // createLayout runs here, during construction, so later changes to the builder do not
            // reach this dialog except through updateEntries.
            setContentView(createLayout());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Lays out icon and title, text, custom view or list, and the button row, top to bottom. */
    public View createLayout() {
        Context context = builder.context;
        // dp converts through the display density; for example, at density 2 the sides and top get
        // 48 px and the bottom gets 16 px.
        int padding = dp(24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));
        try {
            // The header row is made when there is a title or an icon; with only an icon, the
            // title view is still added but holds no text.
            if (builder.title != null || builder.icon != null) {
                LinearLayout header = new LinearLayout(context);
                header.setOrientation(LinearLayout.HORIZONTAL);
                header.setGravity(Gravity.CENTER_VERTICAL);
                if (builder.icon != null) {
                    ImageView iconView = new ImageView(context);
                    iconView.setImageDrawable(builder.icon);
                    // The icon is drawn 32 dp square, whatever the drawable's own size.
                    header.addView(iconView, new LinearLayout.LayoutParams(dp(32), dp(32)));
                }
                titleView = new TextView(context);
                titleView.setText(builder.title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleView.setTypeface(builder.titleTypeface != null ? builder.titleTypeface : Typeface.DEFAULT_BOLD);
                // A colour of 0 means not set and keeps the theme's text colour; the same rule
                // holds for the content and button colours.
                if (builder.titleColor != 0) titleView.setTextColor(builder.titleColor);
                header.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                root.addView(header);
            }
            if (builder.content != null) {
                contentView = new TextView(context);
                contentView.setText(builder.content);
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The 12 dp top padding separates the text from the header.
                contentView.setPadding(0, dp(12), 0, 0);
                if (builder.contentTypeface != null) contentView.setTypeface(builder.contentTypeface);
                if (builder.contentColor != 0) contentView.setTextColor(builder.contentColor);
                root.addView(contentView);
            }
            // An inflated layout is stored back into the builder, so a second dialog built from
            // the same builder reuses that view instead of inflating the layout again; a
            // customView set directly takes precedence over customLayout.
            if (builder.customView == null && builder.customLayout != 0) {
                // root is passed only so the layout's own layout parameters are read; the view is
                // attached further down.
                builder.customView = LayoutInflater.from(context).inflate(builder.customLayout, root, false);
            }
            if (builder.customView != null) {
                customView = builder.customView;
                // A view can have only one parent, and adding a view that already has one throws,
                // so the view is taken out of its previous parent first, for example a dialog
                // built earlier from the same builder.
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                if (builder.wrapInScroll) {
                    ScrollView scroll = new ScrollView(context);
                    scroll.addView(customView);
                    root.addView(scroll);
                } else {
                    root.addView(customView);
                }
            }
            if (builder.items != null) {
                listView = new ListView(context);
                // Multiple choice is turned on only when there is a MultiChoiceListener; without
                // one, rows cannot be checked, and a tap does nothing because the list gets no
                // click listener.
                listView.setChoiceMode(builder.multiChoiceListener != null ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
                setItemsOnList(builder.items);
                // A height of 0 with weight 1 gives the list the height left in the column after
                // the other parts, so a long list scrolls inside the dialog and does not push the
                // buttons out.
                root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(0, dp(16), 0, 0);
            // The negative button is added first so it sits to the left of the positive one in the
            // right-aligned row; either button is null when its text is not set.
            negativeButton = createButton(buttons, builder.negativeText, builder.negativeColor, builder.negativeTypeface);
            positiveButton = createButton(buttons, builder.positiveText, builder.positiveColor, builder.positiveTypeface);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return root;
    }

    /** Adds a flat button to the row, or nothing when the text is not set. */
    public Button createButton(LinearLayout row, CharSequence text, int color, Typeface typeface) {
        if (text == null) return null;
        Button button = new Button(getContext());
        button.setText(text);
        // A background colour of 0 is transparent, which makes the button flat.
        button.setBackgroundColor(0);
        if (color != 0) button.setTextColor(color);
        if (typeface != null) button.setTypeface(typeface);
        // Both buttons share the dialog as their listener, and onClick tells them apart by
        // reference.
        button.setOnClickListener(this);
        row.addView(button);
        return button;
    }

    /** Puts the entries in the list and checks the rows selected before. */
    public void setItemsOnList(CharSequence[] entries) {
        try {
            // The multiple-choice row layout shows a check mark on each row; without a listener,
            // rows are plain text.
            int layout = builder.multiChoiceListener != null ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1;
            listView.setAdapter(new ArrayAdapter<CharSequence>(getContext(), layout, entries));
            if (builder.selectedIndices != null) {
                for (Integer index : builder.selectedIndices) {
                    // Null and out-of-range indices are skipped; for example, with 3 entries and
                    // selectedIndices {0, 5}, only row 0 is checked.
                    if (index != null && index >= 0 && index < entries.length) listView.setItemChecked(index, true);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DialogCallback callback = builder.callback;
            // A button left null never matches the clicked view, so a press is always matched to a
            // button that exists.
            if (v == positiveButton) {
                // A multi-choice dialog hands its selection over on the positive button.
                if (builder.multiChoiceListener != null && listView != null) {
                    ArrayList<Integer> indices = new ArrayList<>();
                    ArrayList<CharSequence> texts = new ArrayList<>();
                    // Rows are read in order over builder.items, so the two lists line up; for
                    // example, items {A, B, C} with rows 0 and 2 checked give {0, 2} and {A, C}.
                    for (int i = 0; i < builder.items.length; i++) {
                        if (listView.isItemChecked(i)) {
                            indices.add(i);
                            texts.add(builder.items[i]);
                        }
                    }
                    builder.multiChoiceListener.onSelect(this, indices.toArray(new Integer[0]), texts.toArray(new CharSequence[0]));
                }
                // The callback runs after onSelect, whether or not the dialog shows a list.
                if (callback != null) {
                    callback.onPositiveClick(this);
                }
            } else if (v == negativeButton && callback != null) {
                callback.onNegativeClick(this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The custom view given to the builder (inflated from its layout), or null. */
    public View getCustomView() {
        return customView;
    }

    /** Replaces the list entries of an open dialog, keeping the checked rows. */
    public void updateEntries(CharSequence[] entries) {
        try {
            // The rows checked in the old items are saved into selectedIndices before the entries
            // change, because setItemsOnList applies the checks again from there.
            if (listView != null && builder.multiChoiceListener != null && builder.items != null) {
                ArrayList<Integer> checked = new ArrayList<>();
                for (int i = 0; i < builder.items.length; i++) {
                    if (listView.isItemChecked(i)) checked.add(i);
                }
                // Checks are kept by position, not by text; for example, if row 3 was checked and
                // only 3 new entries come in, setItemsOnList drops that check.
                builder.selectedIndices = checked.toArray(new Integer[0]);
            }
            builder.items = entries;
            if (listView != null) setItemsOnList(entries);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public int dp(float value) {
        // The cast truncates the float result; for example, 8 dp at density 1.5 gives 12 px, and 5
        // dp at density 1.5 gives 7 px, not 7.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /** Receives the button presses; a screen overrides the buttons it acts on. */
    public static abstract class DialogCallback {
        public void onPositiveClick(AlertDialogBuilder dialog) {
        }

        public void onNegativeClick(AlertDialogBuilder dialog) {
        }
    }

    /** Gets the checked rows of a multi-choice dialog when the positive button is pressed. */
    public interface MultiChoiceListener {
        /**
         * selections and stringSelections are parallel arrays in list order, and both are empty
         * when nothing is checked.
         */
        boolean onSelect(AlertDialogBuilder dialog, Integer[] selections, CharSequence[] stringSelections);
    }

    /** Collects what the dialog shows. */
    public static class DialogBuilder {
        public Context context;
        public int theme;
        public CharSequence title;
        public int titleColor;
        public Typeface titleTypeface;
        public CharSequence content;
        public int contentColor;
        public Typeface contentTypeface;
        public CharSequence positiveText;
        public int positiveColor;
        public Typeface positiveTypeface;
        public CharSequence negativeText;
        public int negativeColor;
        public Typeface negativeTypeface;
        public boolean cancelable = true;
        public DialogCallback callback;
        public View customView;
        /**
         * 0 means no layout; createLayout inflates it only when customView is null.
         */
        public int customLayout;
        public boolean wrapInScroll;
        public Drawable icon;
        public CharSequence[] items;
        /**
         * The positions to check when the list is made; updateEntries overwrites them with the
         * rows checked at that moment.
         */
        public Integer[] selectedIndices;
        public MultiChoiceListener multiChoiceListener;
        public DialogInterface.OnDismissListener dismissListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(CharSequence title) { this.title = title; return this; }
        public DialogBuilder setTitleColor(int color) { this.titleColor = color; return this; }
        public DialogBuilder setTitleTypeface(Typeface typeface) { this.titleTypeface = typeface; return this; }

        public DialogBuilder setContent(CharSequence content) { this.content = content; return this; }
        public DialogBuilder setContentColor(int color) { this.contentColor = color; return this; }
        public DialogBuilder setContentTypeface(Typeface typeface) { this.contentTypeface = typeface; return this; }

        public DialogBuilder setPositiveText(CharSequence text) { this.positiveText = text; return this; }
        public DialogBuilder setPositiveColor(int color) { this.positiveColor = color; return this; }
        public DialogBuilder setPositiveTypeface(Typeface typeface) { this.positiveTypeface = typeface; return this; }

        public DialogBuilder setNegativeText(CharSequence text) { this.negativeText = text; return this; }
        public DialogBuilder setNegativeColor(int color) { this.negativeColor = color; return this; }
        public DialogBuilder setNegativeTypeface(Typeface typeface) { this.negativeTypeface = typeface; return this; }

        public DialogBuilder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public DialogBuilder setCallback(DialogCallback callback) { this.callback = callback; return this; }

        /**
         * A dialog theme (style resource). Some screens pass their theme colour here instead;
         * a value that is no style resource leaves the default theme.
         */
        public DialogBuilder setStyle(int theme) {
            try {
                // getResourceTypeName throws NotFoundException for an id that no resource has,
                // which sets theme back to 0; an id of a resource of another type leaves theme as
                // it was.
                if ("style".equals(context.getResources().getResourceTypeName(theme))) this.theme = theme;
            } catch (android.content.res.Resources.NotFoundException notAResource) {
                this.theme = 0;
            }
            return this;
        }

        /** A layout inflated below the text, scrolled when wrapInScroll is true. */
        public DialogBuilder setCustomView(int layout, boolean wrapInScroll) {
            // The layout id and a view set through the other overload can both be present;
            // createLayout uses the view.
            this.customLayout = layout;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public DialogBuilder setCustomView(View view, boolean wrapInScroll) {
            this.customView = view;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public DialogBuilder setIcon(Drawable icon) { this.icon = icon; return this; }
        /**
         * Items alone give a plain list; only setMultiChoiceItems makes the rows checkable.
         */
        public DialogBuilder setItems(CharSequence[] items) { this.items = items; return this; }

        public DialogBuilder setMultiChoiceItems(Integer[] selectedIndices, MultiChoiceListener listener) {
            this.selectedIndices = selectedIndices;
            this.multiChoiceListener = listener;
            return this;
        }

        public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public AlertDialogBuilder build() {
            // Each call makes a new dialog from the same builder; the dialogs share any inflated
            // custom view, which moves into the newest one.
            return new AlertDialogBuilder(this);
        }

        /** Builds the dialog and shows it at once. */
        public AlertDialogBuilder show() {
            AlertDialogBuilder dialog = build();
            try {
                dialog.show();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // The dialog is returned even when show() throws, so the caller can still dismiss it.
            return dialog;
        }
    }
}
