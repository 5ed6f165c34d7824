package unnamed;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer's Loader under the name DefaultRetryPolicy uses; only its error type is
 * used: the wrapper for an unexpected exception thrown while loading, which is never retried.
 */
public final class MediaLoader {

    public static final class UnexpectedLoadException extends IOException {
        public UnexpectedLoadException(Throwable cause) {
            super("Unexpected " + cause.getClass().getSimpleName() + ": " + cause.getMessage(), cause);
        }
    }
}
