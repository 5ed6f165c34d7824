/*
 * Binder stub for a location listener: asInterface returns the local object when the binder is in
 * this process and implements the interface, and otherwise wraps the binder in a proxy. An
 * incoming transaction with code 1 reads a Location from the parcel and passes it to
 * onLocationChanged.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class LocationListenerStub extends BaseBinderStub implements LocationListenerInterface {
    public LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }

    public static LocationListenerInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        return iInterfaceQueryLocalInterface instanceof LocationListenerInterface ? (LocationListenerInterface) iInterfaceQueryLocalInterface : new LocationListenerProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        // Any transaction code other than 1 is reported as not handled.
        if (code != 1) {
            return false;
        }
        onLocationChanged(ParcelHelper.readParcelable(parcel, Location.CREATOR));
        return true;
    }
}
