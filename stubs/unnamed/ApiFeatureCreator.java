package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads an ApiFeature back from the fields ApiFeature.writeToParcel writes: 1 name, 2 old version,
 * 3 version. Unknown fields are skipped; absent ones keep null / -1.
 */
public final class ApiFeatureCreator implements Parcelable.Creator<ApiFeature> {

    @Override
    public ApiFeature createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int oldVersion = -1;
        long version = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    oldVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ApiFeature(name, oldVersion, version);
    }

    @Override
    public ApiFeature[] newArray(int size) {
        return new ApiFeature[size];
    }
}
