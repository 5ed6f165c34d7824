/*
 * Pager adapter over a caller-supplied list of fragments with matching tab titles; the page count
 * follows the fragments list and titles are read by the same position.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerBase {

    public List<Fragment> fragments;
    public List<String> titles;

    /**
     * titles needs at least as many entries as fragments, or getPageTitle throws for the extra
     * positions.
     */
    public FragmentTabAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // -2: position unknown, so pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

}
