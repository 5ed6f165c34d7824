package unnamed;

import java.util.Map;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's DataSource as the app's
 * files name it: where the video player's bytes come from. The stand-in player is the platform
 * MediaPlayer, which reads the URI itself, so a source here gives what MediaPlayer needs besides
 * the URI: the request headers to send with it. DataSourceProvider is ExoPlayer's
 * DataSource.Factory.
 */
public interface DataSource {

    Map<String, String> getRequestHeaders();

    interface DataSourceProvider {
        DataSource create();
    }
}
