/*
 * Builds AppCompat alert dialogs through AlertDialogBuilder. The builder only stores the parts,
 * and create() copies the ones that were set onto a new AlertDialog2 in one pass. A list of items
 * takes the place of a custom view when both are given. Buttons use AlertDialog's own button
 * handling, so a press calls the listener and the dialog then closes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * AppCompat's alert dialog under the app's name, with its builder: title, message (or a list or
 * a custom view) and the positive and negative buttons, whose listeners get the button pressed.
 */
public class AlertDialog2 extends AlertDialog {
    public static final String TAG = "AlertDialog2";

    public AlertDialog2(Context context, int theme) {
        // A theme of 0 lets AppCompat take the alert dialog theme from the context's theme.
        super(context, theme);
    }

    /** A negative button that only closes the dialog. */
    public void setCancelButtonText(CharSequence text) {
        // Calling this again replaces any negative button already set, including one set by the
        // builder.
        setButton(DialogInterface.BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
    }

    /** Collects the parts of the dialog and hands them to AppCompat's dialog in create(). */
    public static class AlertDialogBuilder {
        public Context context;
        public int theme;
        public CharSequence title;
        public CharSequence message;
        public Drawable icon;
        public View view;
        /**
         * By default the dialog can be cancelled with the back key unless setCancelable(false) is
         * called.
         */
        public boolean cancelable = true;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence[] items;
        public DialogInterface.OnClickListener itemsListener;

        public AlertDialogBuilder(Context context) {
            // Theme 0 is passed on to AlertDialog2, which leaves the choice of theme to AppCompat.
            this(context, 0);
        }

        public AlertDialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public AlertDialogBuilder setTitle(CharSequence title) { this.title = title; return this; }
        public AlertDialogBuilder setMessage(CharSequence message) { this.message = message; return this; }
        public AlertDialogBuilder setIcon(Drawable icon) { this.icon = icon; return this; }
        public AlertDialogBuilder setView(View view) { this.view = view; return this; }
        public AlertDialogBuilder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** A list of choices; a tap calls the listener with the row's index and closes the dialog. */
        public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public AlertDialog2 create() {
            // The dialog is final so the list's click listener can pass it to itemsListener and
            // dismiss it.
            final AlertDialog2 dialog = new AlertDialog2(context, theme);
            try {
                // Only the parts that were set are applied; the rest keep AppCompat's defaults.
                if (title != null) dialog.setTitle(title);
                if (message != null) dialog.setMessage(message);
                if (icon != null) dialog.setIcon(icon);
                dialog.setCancelable(cancelable);
                // Buttons are added before show(), since AlertDialog builds its button views when
                // it is shown.
                if (positiveText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
                if (negativeText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
                if (items != null) {
                    ListView list = new ListView(context);
                    // Each row shows its item's text in the platform's one-line list layout.
                    list.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, items));
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            try {
                                // The listener gets the dialog and the row index; for example, a
                                // tap on the third row calls onClick(dialog, 2). The dialog closes
                                // afterwards even when no listener was given.
                                if (itemsListener != null) itemsListener.onClick(dialog, position);
                                dialog.dismiss();
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }
                    });
                    // When items are set, the list becomes the content view and any view given to
                    // the builder is ignored.
                    dialog.setView(list);
                } else if (view != null) {
                    dialog.setView(view);
                }
            } catch (Exception e) {
                // A failure partway through is logged, and the dialog is returned with the parts
                // applied so far.
                Logger.error(TAG, e);
            }
            return dialog;
        }

        /** Creates the dialog and shows it at once. */
        public AlertDialog2 show() {
            AlertDialog2 dialog = create();
            try {
                dialog.show();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // The dialog is returned even when showing it failed, so the caller can still hold it
            // or dismiss it.
            return dialog;
        }
    }
}
