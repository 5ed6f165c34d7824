package unnamed;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Stand-in for Picasso's RequestCreator (com.squareup.picasso.RequestCreator) as the app's files
 * name it: one image request, set up by chained calls and started by into. It hands every call
 * to the served RequestCreator.
 */
public class ImageRequest {

    public static final String TAG = "ImageRequest";

    public final RequestCreator creator;

    public ImageRequest(RequestCreator creator) {
        this.creator = creator;
    }

    public ImageRequest resize(int width, int height) {
        creator.resize(width, height);
        return this;
    }

    public ImageRequest centerCrop() {
        creator.centerCrop();
        return this;
    }

    public ImageRequest fit() {
        creator.fit();
        return this;
    }

    public ImageRequest placeholder(int drawableRes) {
        creator.placeholder(drawableRes);
        return this;
    }

    public ImageRequest error(int drawableRes) {
        creator.error(drawableRes);
        return this;
    }

    public void into(ImageView view) {
        creator.into(view);
    }

    public void into(ImageView view, Callback callback) {
        creator.into(view, callback);
    }

    // Picasso keeps only a weak reference to the target, so the caller holds on to it.
    public void into(Target target) {
        creator.into(target);
    }
}
