package unnamed;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for the Play services ResultCallback under the name the app's files use; it is that
 * callback, so a served PendingResult takes it directly.
 */
public interface ResultCallback<R extends Result> extends com.google.android.gms.common.api.ResultCallback<R> {
    @Override
    void onResult(R result);
}
