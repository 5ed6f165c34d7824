package unnamed;

import com.application.utils.ApplicationLoader;
import com.squareup.picasso.Picasso;

/**
 * Stand-in for Picasso (com.squareup.picasso.Picasso) as the app's files name it: one shared
 * Picasso for the app, reached as getInstance(), whose load gives an ImageRequest. The served
 * Picasso does the loading and caching.
 * LoadedFrom, LoadInfo, LoadSource, Source and LoadError are the names the app's targets give
 * Picasso's LoadedFrom (where the image came from); each is a bare subclass of the one before,
 * and the targets are handed a LoadError, so it fits whichever name a target declares.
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

    public static class LoadedFrom {
        public final Picasso.LoadedFrom from;

        public LoadedFrom(Picasso.LoadedFrom from) {
            this.from = from;
        }

        @Override
        public String toString() {
            return String.valueOf(from);
        }
    }

    public static class LoadInfo extends LoadedFrom {
        public LoadInfo(Picasso.LoadedFrom from) {
            super(from);
        }
    }

    public static class LoadSource extends LoadInfo {
        public LoadSource(Picasso.LoadedFrom from) {
            super(from);
        }
    }

    public static class Source extends LoadSource {
        public Source(Picasso.LoadedFrom from) {
            super(from);
        }
    }

    public static class LoadError extends Source {
        public LoadError(Picasso.LoadedFrom from) {
            super(from);
        }
    }
}
