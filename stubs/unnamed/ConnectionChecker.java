package unnamed;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/** Stand-in for the Play services availability check ConnectionCheckTask runs per client; how it decides is not shown. */
public class ConnectionChecker {

    public final GoogleApiAvailabilityLight availability;

    public ConnectionChecker(GoogleApiAvailabilityLight availability) {
        this.availability = availability;
    }

    public int getClientAvailability(Context context, PendingRequest.Client client) {
        throw new UnsupportedOperationException("ConnectionChecker.getClientAvailability");
    }
}
