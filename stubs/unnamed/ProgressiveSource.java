package unnamed;

import android.net.Uri;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's ProgressiveMediaSource as
 * the app's files name it: a single video file read from start to end. Its Factory makes the
 * VideoSource of a URI with a data source from the given provider.
 */
public class ProgressiveSource {

    public static final String TAG = "ProgressiveSource";

    public static class Factory {
        public final DataSource.DataSourceProvider dataSourceProvider;

        public Factory(DataSource.DataSourceProvider dataSourceProvider) {
            this.dataSourceProvider = dataSourceProvider;
        }

        public VideoSource createMediaSource(Uri uri) {
            return new VideoSource(uri, dataSourceProvider.create());
        }
    }
}
