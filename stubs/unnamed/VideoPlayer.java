package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in on the platform's android.media.MediaPlayer (ExoPlayer and the YouTube player
 * are not on the class path) for the player the app's files call VideoPlayer: ExoPlayer's
 * SimpleExoPlayer (built by Builder, prepared with a VideoSource, shown in a PlayerView) and the
 * YouTube player (Provider, Style, loadVideo).
 * It reports ExoPlayer's states to its listeners: buffering while MediaPlayer prepares, ready
 * once prepared, ended on completion, idle after stop. A single source is one window, so the
 * window index is always 0.
 * loadVideo: the YouTube service is not here, so the id is kept and nothing plays.
 */
public class VideoPlayer {

    public static final String TAG = "VideoPlayer";

    public final Context context;
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final List<PlayerEvents.Listener> listeners = new ArrayList<>();
    public boolean playWhenReady;
    public boolean prepared;
    public long pendingSeekMs;
    public int playbackState = PlayerEvents.STATE_IDLE;
    public SurfaceHolder display;
    public String videoId;
    public Style style = Style.DEFAULT;

    public VideoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    prepared = true;
                    if (pendingSeekMs > 0) {
                        mediaPlayer.seekTo((int) pendingSeekMs);
                    }
                    setState(PlayerEvents.STATE_READY);
                    if (playWhenReady) {
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
        // No error listener is set, so a MediaPlayer error also lands here as STATE_ENDED, where
        // ExoPlayer would call onPlayerError.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(PlayerEvents.STATE_ENDED);
            }
        });
    }

    public static class Builder {
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public VideoPlayer build() {
            return new VideoPlayer(context);
        }
    }

    // The YouTube player's view that hands out players (YouTubePlayer.Provider).
    public interface Provider {
    }

    // The YouTube player's styles of controls.
    public enum Style {
        DEFAULT, MINIMAL, CHROMELESS
    }

    public void addListener(PlayerEvents.Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerEvents.Listener listener) {
        listeners.remove(listener);
    }

    public void setState(int state) {
        playbackState = state;
        // Listeners hear of every call on the caller's thread, even when the state is unchanged,
        // where ExoPlayer tells only of changes.
        for (PlayerEvents.Listener listener : new ArrayList<>(listeners)) {
            try {
                listener.onPlayerStateChanged(playWhenReady, state);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    // Starts or pauses playback; before the source is prepared it only says what to do then.
    public void setPlayWhenReady(boolean playWhenReady) {
        try {
            // Unlike ExoPlayer, a change of playWhenReady alone tells no listener.
            this.playWhenReady = playWhenReady;
            if (prepared) {
                if (playWhenReady) {
                    mediaPlayer.start();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void seekTo(int windowIndex, long positionMs) {
        try {
            // windowIndex is ignored, so any index is taken as the one window.
            pendingSeekMs = positionMs;
            if (prepared) {
                mediaPlayer.seekTo((int) positionMs);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Opens the source's URI, with its request headers, and prepares it in the background.
     * resetPosition drops a seek asked for before; resetState is ExoPlayer's and means nothing
     * more to a single MediaPlayer.
     */
    public void prepare(VideoSource source, boolean resetPosition, boolean resetState) {
        try {
            if (resetPosition) {
                pendingSeekMs = 0;
            }
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, source.uri, source.dataSource == null ? null : source.dataSource.getRequestHeaders());
            if (display != null) {
                mediaPlayer.setDisplay(display);
            }
            setState(PlayerEvents.STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, e);
            // A failed open is only logged and ends idle, with no onPlayerError as ExoPlayer would
            // give.
            setState(PlayerEvents.STATE_IDLE);
        }
    }

    // Where the picture goes; the PlayerView gives its surface.
    public void setDisplay(SurfaceHolder holder) {
        try {
            display = holder;
            mediaPlayer.setDisplay(holder);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public long getCurrentPosition() {
        try {
            return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return pendingSeekMs;
    }

    public long getDuration() {
        try {
            // Before preparing this gives 0, where ExoPlayer gives C.TIME_UNSET for an unknown
            // duration.
            return prepared ? mediaPlayer.getDuration() : 0;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return 0;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public void stop() {
        try {
            if (prepared) {
                mediaPlayer.stop();
            }
            prepared = false;
            setState(PlayerEvents.STATE_IDLE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void release() {
        try {
            listeners.clear();
            mediaPlayer.release();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    public void setPlayerStyle(Style style) {
        // The style is only kept and changes no controls.
        this.style = style;
    }
}
