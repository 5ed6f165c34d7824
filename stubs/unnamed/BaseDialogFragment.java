package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the dialog fragment base DialogWrapperFragment (Play services' error dialog
 * fragment) extends: it is AndroidX's DialogFragment.
 */
public class BaseDialogFragment extends DialogFragment {
}
