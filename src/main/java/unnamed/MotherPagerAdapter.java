/*
 * Pages one fragment per header. getItem picks the fragment type by position 0 to 3, and any other
 * position falls back to the banner fragment. Each fragment gets an argument bundle carrying
 * ARG_INITIAL_POSITION of 1 whenever initialPosition is not negative. Tab titles append a styled
 * unread count unless the count is "0".
 */
package unnamed;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.fragment.app.Fragment;

import com.application.beans.MotherHeader;

import java.util.ArrayList;

public class MotherPagerAdapter extends BaseFragmentPagerAdapter {

    public ArrayList<MotherHeader> headers;
    /**
     * Defaults to 0, so the argument is added unless this is set negative. The value put in the
     * bundle is 1 whatever this holds.
     */
    public int initialPosition;

    public MotherPagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<MotherHeader> headers) {
        super(fm);
        this.headers = headers;
    }

    @Override
    public int getCount() {
        // The count follows the header list, but every position above 3 produces a
        // BannerModuleFragment.
        return headers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return buildTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                fragment = new BannerModuleFragment();
                if (initialPosition >= 0) bundle.putInt("ARG_INITIAL_POSITION", 1);
                break;
            case 1:
                fragment = new SearchFragment();
                if (initialPosition >= 0) bundle.putInt("ARG_INITIAL_POSITION", 1);
                break;
            case 2:
                fragment = new NotificationCenterFragment();
                if (initialPosition >= 0) bundle.putInt("ARG_INITIAL_POSITION", 1);
                break;
            case 3:
                fragment = new ProfileFragment();
                if (initialPosition >= 0) bundle.putInt("ARG_INITIAL_POSITION", 1);
                break;
            default:
                fragment = new BannerModuleFragment();
                if (initialPosition >= 0) bundle.putInt("ARG_INITIAL_POSITION", 1);
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For title "Inbox" and count "3", tabTitle is "Inbox  " (length 7) and unreadCount is "3 "
     * (length 2). The span runs from 6 to 9, covering the last title space, the digit and its
     * trailing space. A count of "0" returns the plain title with its two trailing spaces.
     */
    public SpannableStringBuilder buildTitle(int position) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String space = "  ";
        String tabTitle = headers.get(position).getmTitle() + space;
        if (headers.get(position).getmUnreadCount().equalsIgnoreCase("0")) {
            return sb.append(tabTitle);
        } else {
            String unreadCount = headers.get(position).getmUnreadCount() + " ";
            sb.append(tabTitle);
            sb.append(unreadCount);
            sb.setSpan(new UnreadCountSpan(), tabTitle.length() - 1, tabTitle.length() + unreadCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
    }
}
