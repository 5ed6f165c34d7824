package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Fragment that shows the Dialog given to it at creation as its own dialog. A cancel listener
 * can be passed to
 * {@link DialogHolderFragment#newInstance(Dialog, DialogInterface.OnCancelListener)}.
 */
public class DialogHolderFragment extends DialogFragment {

    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;

    /**
     *  Creates new instance of {@link DialogHolderFragment} to hold and display a
     *  {@code dialog}.
     *
     * @param dialog Dialog to store and manage by this fragment
     * @param cancelListener Listener called when the dialog is cancelled, may be null
     * @return Instance of this fragment storing the {@code dialog} argument
     */
    public static DialogHolderFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener){
        DialogHolderFragment holderFragment = new DialogHolderFragment();
        // A null dialog is rejected here, before any field is set.
        Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // DialogFragment installs its own listeners on the dialog it shows. Clearing these leaves
        // cancel handling to this fragment.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        holderFragment.dialog = dialog;
        if (cancelListener != null) {
            holderFragment.cancelListener = cancelListener;
        }
        return  holderFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The cancel listener is optional, so cancelling without one does nothing here.
        if(cancelListener != null){
            cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog field is not saved, so it is null after re-creation. Turning off showsDialog
        // stops the fragment from trying to show a null dialog.
        if(dialog == null){
            setShowsDialog(false);
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag){
        super.show(fragmentManager, tag);
    }
}
