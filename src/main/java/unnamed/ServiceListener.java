/*
 * Receives a service connection's failure result, state changes and connected Bundle.
 */
package unnamed;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

public interface ServiceListener {
    void onFailure(ConnectionResult connectionResult);

    void onStateChanged(int i, boolean z);

    void onConnected(Bundle bundle);
}
