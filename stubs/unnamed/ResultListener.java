package unnamed;

/**
 * Stand-in for Play services' ResultCallback under the name PendingCall uses: told the result when
 * a call completes. It is the served ResultCallback.
 */
public interface ResultListener<R extends CallResult> extends com.google.android.gms.common.api.ResultCallback<R> {
}
