/*
 * Adds one setting to ApiTask: setSilent, which turns the inherited showProgress off. The
 * constructor passes its arguments through, moving flag after logTag.
 */
package unnamed;

import android.content.Context;

/**
 * ApiTask as the push service names it: the same request off the main thread with its answer on
 * the main thread, built with one more flag, and made silent (no progress dialog) for requests
 * made from the background.
 */
public class RequestTask extends ApiTask {

    public static final String TAG = "RequestTask";

    public boolean silent;

    /**
     * flag: the caller passes false; it is kept as ApiTask's flag and changes nothing.
     */
    public RequestTask(Context context, boolean showProgress, String progressText, Object body, String url, int type, boolean flag, String logTag) {
        super(context, showProgress, progressText, body, url, type, logTag, flag);
    }

    // A silent task shows no progress dialog, whatever showProgress says.
    public void setSilent(boolean silent) {
        this.silent = silent;
        if (silent) {
            // Setting silent back to false later leaves showProgress false.
            showProgress = false;
        }
    }
}
