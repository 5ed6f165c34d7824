// Stand-in for Play services measurement's ConditionalUserPropertyParcel (a user property set when a trigger event happens), which the app's copy of that library uses under
// this name. The served class is com.google.android.gms.measurement.internal.zzw; this one carries
// an instance of it and hands parcelling to it.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzw;

public class ConditionalProperty implements Parcelable {

    public static final String TAG = "ConditionalProperty";

    public static final Parcelable.Creator<ConditionalProperty> CREATOR = new Parcelable.Creator<ConditionalProperty>() {
        @Override
        public ConditionalProperty createFromParcel(Parcel source) {
            return new ConditionalProperty(zzw.CREATOR.createFromParcel(source));
        }

        @Override
        public ConditionalProperty[] newArray(int size) {
            return new ConditionalProperty[size];
        }
    };

    public final zzw parcel;

    /** The app the property is set for, and the property itself, as the parcel holds them. */
    public final String appId;
    public final EventParams property;

    public ConditionalProperty(zzw parcel) {
        this.parcel = parcel;
        this.appId = parcel.zza;
        this.property = parcel.zzc == null ? null : new EventParams(parcel.zzc);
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
