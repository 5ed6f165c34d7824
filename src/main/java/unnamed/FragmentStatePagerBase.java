package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The app's base for pagers whose pages are fragments kept only as saved state when off screen
 * (AndroidX FragmentStatePagerAdapter). Subclasses give their pages through getItem or, as
 * PdfPagerAdapter does, through createFragment.
 */
public abstract class FragmentStatePagerBase extends FragmentStatePagerAdapter {

    public static final String TAG = FragmentStatePagerBase.class.getSimpleName();

    public FragmentStatePagerBase(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    /**
     * Page builder for subclasses that name it createFragment; one of the two must be overridden.
     */
    public Fragment createFragment(int position) {
        throw new IllegalStateException(getClass().getSimpleName() + " gives no page for position " + position);
    }
}
