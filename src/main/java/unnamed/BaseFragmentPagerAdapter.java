/*
 * Declares only a constructor; subclasses supply getItem and getCount, which FragmentPagerAdapter
 * leaves abstract.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The app's base for pagers that keep every page fragment alive (AndroidX FragmentPagerAdapter);
 * the home screen's tabs use it.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
