package unnamed;

/**
 * Stand-in for Play services' Result under the name PendingCall uses: the result of an API call,
 * which carries a Status. It is the served Result.
 */
public interface CallResult extends com.google.android.gms.common.api.Result {
}
