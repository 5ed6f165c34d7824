/*
 * Server-side binder stub that turns incoming transaction codes into calls on this object's
 * MeasurementService methods. dispatchTransaction chooses the method by code, reads the method's
 * arguments from the data parcel, and writes the outcome to reply. Calls with no result fall
 * through to one shared no-exception marker. Calls with a result write the marker, then their
 * list, byte array or string, and return at once. Codes without a case return false and write
 * nothing to reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class MeasurementServiceStub extends BaseBinderStub implements MeasurementService {
    public MeasurementServiceStub() {
        // The interface descriptor handed to the base stub; it names the remote interface this
        // stub answers for.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Arguments are read in the exact order the sender wrote them, so reordering one read
        // shifts every later value; for example, code 5 expects an EventParcel followed by two
        // strings.
        switch (code) {
            case 1:
                sendPayload(ParcelHelper.readParcelable(data, EventParcel.CREATOR), ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 2:
                updateMessage(ParcelHelper.readParcelable(data, EventParams.CREATOR), ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 4:
                registerListener(ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 5:
                notifyPayload(ParcelHelper.readParcelable(data, EventParcel.CREATOR), data.readString(), data.readString());
                break;
            case 6:
                unregisterListener(ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 7:
                // Booleans are read through ParcelHelper.readBoolean rather than directly from the
                // Parcel.
                List eventParams = getAllMessages(ParcelHelper.readParcelable(data, AppMetadata.CREATOR), ParcelHelper.readBoolean(data));
                reply.writeNoException();
                reply.writeTypedList(eventParams);
                return true;
            case 9:
                byte[] encodedEvent = getPayloadBytes(ParcelHelper.readParcelable(data, EventParcel.CREATOR), data.readString());
                reply.writeNoException();
                reply.writeByteArray(encodedEvent);
                return true;
            case 10:
                // Code 10 carries a long followed by three strings, read in that order.
                scheduleMessage(data.readLong(), data.readString(), data.readString(), data.readString());
                break;
            case 11:
                String appInstanceId = getToken(ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                reply.writeNoException();
                reply.writeString(appInstanceId);
                return true;
            case 12:
                sendRecord(ParcelHelper.readParcelable(data, ConditionalProperty.CREATOR), ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 13:
                removeRecord(ParcelHelper.readParcelable(data, ConditionalProperty.CREATOR));
                break;
            case 14:
                List matchingParams = queryMessages(data.readString(), data.readString(), ParcelHelper.readBoolean(data), ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(matchingParams);
                return true;
            case 15:
                List packageParams = queryMessagesByKey(data.readString(), data.readString(), data.readString(), ParcelHelper.readBoolean(data));
                reply.writeNoException();
                reply.writeTypedList(packageParams);
                return true;
            case 16:
                List properties = queryRecordsByCallback(data.readString(), data.readString(), ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(properties);
                return true;
            case 17:
                List packageProperties = queryRecords(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeTypedList(packageProperties);
                return true;
            case 18:
                clearMessages(ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                break;
            case 19:
                sendBundle(ParcelHelper.readParcelable(data, Bundle.CREATOR), ParcelHelper.readParcelable(data, AppMetadata.CREATOR));
                break;
            // Any other code, such as 3 or 8, returns false without writing to reply.
            default:
                return false;
        }
        // Shared reply for every call that returns no result.
        reply.writeNoException();
        return true;
    }
}
