package unnamed;

import android.location.Location;
import android.os.IInterface;

/**
 * Stand-in for Play services' ILocationListener under the name LocationListenerStub implements:
 * told each new location, possibly across processes.
 */
public interface LocationListenerInterface extends IInterface {

    void onLocationChanged(Location location);
}
