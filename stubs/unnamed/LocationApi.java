package unnamed;

import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Stand-in for Play services' LocationServices under the name the capture screen uses: the
 * location API to add to its client, and the fused location and settings APIs, which take the
 * app's ApiClient and hand on to the served APIs with the GoogleApiClient it holds.
 */
public class LocationApi {

    public static final String TAG = "LocationApi";

    public static final Api<Api.ApiOptions.NoOptions> API = LocationServices.API;

    public static final FusedLocation fusedLocationApi = new FusedLocation();

    public static final Settings settingsApi = new Settings();

    /** LocationServices.FusedLocationApi for the app's ApiClient. */
    public static class FusedLocation {

        public PendingResult<Status> requestLocationUpdates(ApiClient client, LocationRequest request, LocationListener listener) {
            return LocationServices.FusedLocationApi.requestLocationUpdates(client.googleApiClient, request, listener);
        }

        public Location getLastLocation(ApiClient client) {
            return LocationServices.FusedLocationApi.getLastLocation(client.googleApiClient);
        }

        public PendingResult<Status> removeLocationUpdates(ApiClient client, LocationListener listener) {
            return LocationServices.FusedLocationApi.removeLocationUpdates(client.googleApiClient, listener);
        }
    }

    /** LocationServices.SettingsApi for the app's ApiClient. */
    public static class Settings {

        public PendingResult<LocationSettingsResult> checkLocationSettings(ApiClient client, LocationSettingsRequest request) {
            return LocationServices.SettingsApi.checkLocationSettings(client.googleApiClient, request);
        }
    }
}
