/*
 * Both helpers catch and log any failure, so a theming error leaves the button as it was instead
 * of crashing the fragment.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments (the home screen's tabs, the quiz question pages...): gives their
 * buttons the theme's button background.
 */
public class BaseFragment extends Fragment {

    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Gives the button the theme's button background.
     */
    public void F1(AppCompatButton button) {
        try {
            // Uses getContext() and getActivity(), which are null until the fragment is attached,
            // so call this only while the fragment is attached.
            ThemeManager.getInstance(getContext()).applyButtonTheme(getContext(), getActivity(), button);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the button with the theme's button background.
     */
    public void showView(AppCompatButton button) {
        try {
            // The theme is applied before the button becomes visible, so it never appears without
            // its styling.
            F1(button);
            button.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
