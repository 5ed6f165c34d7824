package unnamed;

import android.os.IInterface;

/**
 * Stand-in for the support library's IMediaControllerCallback under the one-letter name i that
 * IMediaSession uses: the binder interface a media session reports to, passed on as its binder.
 */
public interface i extends IInterface {
}
