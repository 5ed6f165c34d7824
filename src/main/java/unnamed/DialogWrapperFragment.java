/*
 * Wraps an existing Dialog in a dialog fragment so a fragment manager can show it, and forwards
 * cancel events to an optional listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import com.google.android.gms.common.internal.Preconditions;

public class DialogWrapperFragment extends BaseDialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;

    public static DialogWrapperFragment wrapDialog(Dialog dialog, DialogInterface.OnCancelListener mOnCancelListener)
    {
        DialogWrapperFragment fragment = new DialogWrapperFragment();
        Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // The dialog's own cancel and dismiss listeners are cleared, so cancellation reaches the
        // caller only through onCancel below.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.dialog = dialog;
        if (mOnCancelListener != null)
        {
            fragment.cancelListener = mOnCancelListener;
        }
        return fragment;
    }

    public Dialog onCreateDialog(Bundle bundle)
    {
        // With no dialog set, showing as a dialog is turned off and null is returned, so no dialog
        // window is shown.
        if (dialog == null)
        {
            setShowsDialog(false);
        }
        return dialog;
    }

    public void show(androidx.fragment.app.FragmentManager mFragmentManagerBase, String tag)
    {
        super.show(mFragmentManagerBase, tag);
    }

    public void onCancel(DialogInterface dialogInterface)
    {
        // With no listener given, a cancel is simply ignored.
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }
}
