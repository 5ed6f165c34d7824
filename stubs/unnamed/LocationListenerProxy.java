package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The calling side of ILocationListener for a listener in another process: sends each location as
 * call 1, one way (no reply awaited), as LocationListenerStub reads it.
 */
public final class LocationListenerProxy implements LocationListenerInterface {

    public static final String DESCRIPTOR = "com.google.android.gms.location.ILocationListener";

    public final IBinder remote;

    public LocationListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onLocationChanged(Location location) {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            ParcelHelper.writeParcelable(data, location);
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // The listener's process is gone; the caller (LocationListenerStub's interface) takes no checked exception.
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }
}
