package unnamed;

import android.os.Bundle;

public interface ServiceListener {
    void onFailure(ConnectionResult connectionResult);

    void onStateChanged(int i, boolean z);

    void onConnected(Bundle bundle);
}
