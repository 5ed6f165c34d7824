/*
 * Every accessor ignores its owner and throws instead of returning that client's state, so callers
 * fail here.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * Stand-in for the Play services client implementation whose private state ConnectionCheckTask
 * reaches; nothing shows what it holds, so each accessor throws.
 */
public final class GoogleApiClientImpl {

    public static GoogleApiAvailabilityLight getAvailability(GoogleApiClientImpl owner) {
        throw new UnsupportedOperationException("GoogleApiClientImpl.getAvailability");
    }

    public static Context getContext(GoogleApiClientImpl owner) {
        throw new UnsupportedOperationException("GoogleApiClientImpl.getContext");
    }

    public static Handler getHandler(GoogleApiClientImpl owner) {
        throw new UnsupportedOperationException("GoogleApiClientImpl.getHandler");
    }

    public static boolean needsSignIn(GoogleApiClientImpl owner) {
        throw new UnsupportedOperationException("GoogleApiClientImpl.needsSignIn");
    }

    public static SignIn getSignInClient(GoogleApiClientImpl owner) {
        throw new UnsupportedOperationException("GoogleApiClientImpl.getSignInClient");
    }

    public interface SignIn {
        void connect();
    }
}
