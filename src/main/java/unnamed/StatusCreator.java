/*
 * Rebuilds a Google Play services Status from a Parcel. It reads the object header to learn where
 * this object ends, then reads tagged fields one at a time up to that end. Along the way it keeps
 * the status code, message, pending intent and version, and finally builds the Status from them.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * Utility class for creating Status objects from a Parcel.
 */
public final class StatusCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        // This value is the end bound for the field loop and for the final ensureAtEnd check.
        // Fields that never appear keep the defaults set here, 0 or null.
        int readHeader = ParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        PendingIntent pendingIntent = null;
        int statusVersion = 0;
        while (parcel.dataPosition() < readHeader) {
            int readInt = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(readInt)) {
                case 1:
                    statusCode = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    str = ParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    pendingIntent = ParcelReader.createParcelable(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case 1000:
                    statusVersion = ParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected, so a parcel that carries
                    // extra fields still decodes.
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, readHeader);
        // The field with id 1000 becomes the first constructor argument, and field 1 the second.
        return new Status(statusVersion, statusCode, str, pendingIntent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
