package unnamed;

import com.application.utils.ApplicationLoader;
import com.squareup.picasso.Picasso;

/**
 * Stand-in for Picasso (com.squareup.picasso.Picasso) as the app's files name it: one shared
 * Picasso for the app, reached as getInstance(), whose load gives an ImageRequest. The served
 * Picasso does the loading and caching.
 */
public class ImageLoader {

    public static final String TAG = "ImageLoader";

    public static ImageLoader instance;

    public final Picasso picasso;

    public ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader(new Picasso.Builder(ApplicationLoader.getAppContext()).build());
        }
        return instance;
    }

    // A URL (http, https, file://, content://); an empty one fails into the error image.
    public ImageRequest load(String path) {
        return new ImageRequest(picasso.load(path));
    }
}
