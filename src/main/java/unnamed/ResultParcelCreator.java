/*
 * Rebuilds a BundleResult from a safe-parcel: reads field headers until the object's end and keeps
 * two ints and a Bundle by field id.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Gives the end position of this object's data and checks its header.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        Bundle bundle = null;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Field 1 becomes the first constructor argument and field 2 the second. Ids other
            // than 1 to 3 are skipped, so unknown fields do not break reading.
            if (fieldId == 1) {
                i2 = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A field absent from the parcel keeps its default: 0 for the ints and null for the
        // Bundle.
        return new BundleResult(i2, i, bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array of length i with all elements null.
        return new BundleResult[i];
    }
}
