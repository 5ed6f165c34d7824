/*
 * Starts from empty fragment and title lists handed to FragmentTabAdapter and grows both together,
 * so each page's index matches the index of its title.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Tabs of the birthday details screen (wishes, messages). Pages are added one by one with their
 * titles; the screen reaches a page again by its position to hand it the cursor of its loader.
 */
public class CelebrationPagerAdapter extends FragmentTabAdapter {

    public static final String TAG = "CelebrationPagerAdapter";

    public CelebrationPagerAdapter(FragmentManager fm) {
        super(fm, new ArrayList<Fragment>(), new ArrayList<String>());
    }

    public void addFragment(Fragment fragment, String title) {
        try {
            fragments.add(fragment);
            titles.add(title);
            // Tells the pager the page count changed, so the new tab appears.
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public Fragment getFragment(int position) {
        // A position not yet added throws IndexOutOfBoundsException.
        return fragments.get(position);
    }
}
