package unnamed;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for the success result ConnectionStateListener records under this name: the served ConnectionResult's. */
public final class ConnectionStatus {

    public static final ConnectionResult SUCCESS = ConnectionResult.RESULT_SUCCESS;
}
