package unnamed;

import android.net.Uri;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's MediaSource as the app's
 * files name it: the video to play, its URI and the source that supplies it.
 */
public class VideoSource {

    public static final String TAG = "VideoSource";

    public final Uri uri;
    public final DataSource dataSource;

    public VideoSource(Uri uri, DataSource dataSource) {
        this.uri = uri;
        this.dataSource = dataSource;
    }
}
