/*
 * Binder interface with a single call, J, that hands a callback object to a media session.
 * asInterface returns the in-process implementation when the binder has one and otherwise wraps
 * the binder in Proxy. Proxy writes the callback's binder into a Parcel and sends it with a
 * blocking transaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaSession extends IInterface {
    void J(i callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IMediaSession {

        public static class Proxy implements IMediaSession {
            public IBinder b;

            public Proxy(IBinder b) {
                this.b = b;
            }

            @Override
            public IBinder asBinder() {
                return this.b;
            }

            @Override
            public void J(i cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This descriptor must match the one the receiving side enforces before it
                    // reads the arguments.
                    data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // A null callback is sent as a null binder rather than failing here.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Transaction code 3 picks this method on the receiving side; flag 0 makes the
                    // call wait for the reply.
                    this.b.transact(3, data, reply, 0);
                    // Rethrows any exception the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    // Both parcels go back to the pool even when the transaction throws.
                    data.recycle();
                }
            }
        }

        public static IMediaSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            if (iin == null || !(iin instanceof IMediaSession)) {
                return new Proxy(obj);
            }
            return (IMediaSession) iin;
        }

    }
}
