/*
 * Creates one ImageView per page on demand, adds it to the pager's container and returns the view
 * itself as the page key; isViewFromObject compares that key by identity and destroyItem removes
 * the view. The banner list is the caller's own list rather than a copy, and a null list gives no
 * pages. Each page's click handler holds its own banner, so a tap opens that banner's link
 * whichever page was built last.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.application.beans.Banner;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages of the home screen's banner strip, one image per banner. A banner saved on the device is
 * shown from its local path, otherwise from its URL. A banner that links outside the app opens
 * its external URL in the browser when tapped.
 */
public class BannerAdapter extends PagerAdapter {

    public static final String TAG = "BannerAdapter";

    public Context context;
    public ArrayList<Banner> banners;
    // Stretches the image over the whole page instead of keeping its proportions.
    public boolean fitToBounds;

    public BannerAdapter(Context context, ArrayList<Banner> banners, boolean fitToBounds) {
        this.context = context;
        this.banners = banners;
        this.fitToBounds = fitToBounds;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        try {
            final Banner banner = banners.get(position);
            // Without fitToBounds, CENTER_CROP fills the page and trims the overflow while keeping
            // the image's proportions.
            imageView.setScaleType(fitToBounds ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
            String localPath = banner.getmBannerURLPath();
            // The local file is used only when the path is non-empty and the file still exists; if
            // the file was deleted, the URL is used, and with neither the page stays blank.
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                imageView.setImageURI(Uri.fromFile(new File(localPath)));
            } else if (!TextUtils.isEmpty(banner.getmBannerURL())) {
                // Picasso loads the image off the main thread and sets it into the view when it
                // arrives.
                Picasso.get().load(banner.getmBannerURL()).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBanner(banner);
                }
            });
        } catch (Exception e) {
            // A failing banner is logged, but its view is still added and returned, so the pager
            // has a page for every position.
            Logger.error(TAG, e);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public final void openBanner(Banner banner) {
        try {
            // A banner without an external URL ignores taps.
            if (!TextUtils.isEmpty(banner.getmExternalURL())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getmExternalURL()));
                // NEW_TASK is needed because context may not be an Activity, and starting an
                // activity from a context that is not an Activity requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A link that no installed app can open throws here; the error is logged and the tap
            // does nothing.
            Logger.error(TAG, e);
        }
    }
}
