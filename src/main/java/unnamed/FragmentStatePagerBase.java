/*
 * Passes the FragmentManager straight to AndroidX's one-argument constructor and adds only a TAG,
 * so each subclass supplies its own page count and pages.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The app's base for pagers whose pages are fragments kept only as saved state when off screen
 * (AndroidX FragmentStatePagerAdapter). Subclasses give their pages through getItem.
 */
public abstract class FragmentStatePagerBase extends FragmentStatePagerAdapter {

    public static final String TAG = FragmentStatePagerBase.class.getSimpleName();

    public FragmentStatePagerBase(FragmentManager fm) {
        super(fm);
    }
}
