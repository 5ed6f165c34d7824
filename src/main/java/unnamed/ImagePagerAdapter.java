/*
 * Both constructors feed the same getItem, which gives each page its position together with the
 * whole file list, the module id and the fitting flag, so ImageFragment picks out its own file.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.application.beans.FileInfo;

import java.util.ArrayList;

/**
 * One ImageFragment page per image of a broadcast. On the detail screen a tap on a page opens the
 * full screen viewer; in the full screen viewer (built with the start position) the pages fill the
 * screen and taps do nothing.
 */
public class ImagePagerAdapter extends FragmentStatePagerBase {

    public static final String TAG = "ImagePagerAdapter";

    public ArrayList<FileInfo> files;
    /**
     * Stays empty for the viewer constructor, which sets no module.
     */
    public String moduleId = "";
    public boolean fitToBounds;
    // Page the full screen viewer opened on.
    public int startPosition;

    public ImagePagerAdapter(FragmentManager fm, String moduleId, ArrayList<FileInfo> files, boolean fitToBounds) {
        super(fm);
        this.moduleId = moduleId;
        this.files = files;
        this.fitToBounds = fitToBounds;
    }

    public ImagePagerAdapter(FragmentManager fm, ArrayList<FileInfo> files, int position) {
        super(fm);
        this.files = files;
        this.startPosition = position;
        // The full screen viewer always fits images to the screen.
        this.fitToBounds = true;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return files == null ? 0 : files.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this again whenever a page it dropped to saved state
        // comes back into range.
        return ImageFragment.newInstance(position, moduleId, files, fitToBounds);
    }
}
