/*
 * Parcelable result holding a type number, a code and an optional Bundle. They are written with
 * SafeParcelWriter as fields 1, 2 and 3 inside one object header, and CREATOR reads the parcel
 * back.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class BundleResult extends AbstractSafeParcelable {

    public static final Parcelable.Creator<BundleResult> CREATOR = new ResultParcelCreator();
    public final int type;
    public int code;
    public Bundle extras;

    public BundleResult(int version, int code, Bundle extras) {
        // The constructor's version argument is stored as type.
        this.type = version;
        this.code = code;
        this.extras = extras;
    }

    public int getCode() {
        return code;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The offset returned here is passed to finishObjectHeader, which records the object's
        // total size once all three fields are written.
        int begin = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, type);
        SafeParcelWriter.writeInt(out, 2, getCode());
        SafeParcelWriter.writeBundle(out, 3, extras, false);
        SafeParcelWriter.finishObjectHeader(out, begin);
    }

}
