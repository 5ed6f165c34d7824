package unnamed;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's Player.EventListener as the
 * app's files name it. The player's states are ExoPlayer's numbers: 1 idle, 2 buffering,
 * 3 ready, 4 ended.
 */
public class PlayerEvents {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }
}
