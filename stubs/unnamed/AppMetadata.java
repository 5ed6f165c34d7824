// Stand-in for Play services measurement's AppMetadata (the calling app's id, version and settings sent with each call to the measurement service), which the app's copy of that library uses under
// this name. The served class is com.google.android.gms.measurement.internal.zzn; this one carries
// an instance of it and hands parcelling to it.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzn;

public class AppMetadata implements Parcelable {

    public static final String TAG = "AppMetadata";

    public static final Parcelable.Creator<AppMetadata> CREATOR = new Parcelable.Creator<AppMetadata>() {
        @Override
        public AppMetadata createFromParcel(Parcel source) {
            return new AppMetadata(zzn.CREATOR.createFromParcel(source));
        }

        @Override
        public AppMetadata[] newArray(int size) {
            return new AppMetadata[size];
        }
    };

    public final zzn parcel;

    public AppMetadata(zzn parcel) {
        this.parcel = parcel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        parcel.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
