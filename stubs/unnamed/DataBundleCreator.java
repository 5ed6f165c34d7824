package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a DataBundle back from the field DataBundle.writeToParcel writes: 2, the bundle. Unknown
 * fields are skipped.
 */
public final class DataBundleCreator implements Parcelable.Creator<DataBundle> {

    @Override
    public DataBundle createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 2) {
                bundle = SafeParcelReader.createBundle(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DataBundle(bundle);
    }

    @Override
    public DataBundle[] newArray(int size) {
        return new DataBundle[size];
    }
}
