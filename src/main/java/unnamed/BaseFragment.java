package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments that were written against the AndroidX Fragment under its shortened
 * member names (the home screen's tabs, the quiz question pages...): G0 for onResume, h0 for
 * onAttach and so on. This class routes the real lifecycle calls through those names, so an
 * override of a short name runs where the real callback would.
 */
public class BaseFragment extends Fragment {

    public static final String TAG = BaseFragment.class.getSimpleName();









    @Override
    public void onAttach(Activity activity) {
        h0(activity);
    }

    /** onAttach(Activity) under its short name; overrides call super.h0. */
    public void h0(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return p0(inflater, container, savedInstanceState);
    }

    /** onCreateView under its short name. */
    public View p0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        I0();
    }

    /** onStart under its short name; overrides call super.I0. */
    public void I0() {
        super.onStart();
    }

    @Override
    public void onStop() {
        J0();
    }

    /** onStop under its short name; overrides call super.J0. */
    public void J0() {
        super.onStop();
    }

    @Override
    public void onResume() {
        G0();
    }

    /** onResume under its short name; overrides call super.G0. */
    public void G0() {
        super.onResume();
    }

    @Override
    public void onPause() {
        B0();
    }

    /** onPause under its short name; overrides call super.B0. */
    public void B0() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The platform's part runs first: overrides of q0 do not call super, and the fragment
        // system requires super.onDestroy to be called.
        super.onDestroy();
        q0();
    }

    /** Runs when the fragment is destroyed; subclasses stop their pending work here. */
    public void q0() {
        Logger.debug(TAG, getClass().getSimpleName() + " destroyed");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        o0(menu, inflater);
    }

    /** onCreateOptionsMenu under its short name. */
    public void o0(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return z0(item);
    }

    /** onOptionsItemSelected under its short name. */
    public boolean z0(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives the button the theme's button background.
     */
    public void F1(AppCompatButton button) {
        try {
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
            F1(button);
            button.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
