// Stand-in for Play services measurement's UserAttributeParcel (a user property: name, time set, value, origin), which the app's copy of that library uses under
// this name. The served class is com.google.android.gms.measurement.internal.zzkh; this one carries
// an instance of it and hands parcelling to it.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzkh;

public class EventParams implements Parcelable {

    public static final String TAG = "EventParams";

    public static final Parcelable.Creator<EventParams> CREATOR = new Parcelable.Creator<EventParams>() {
        @Override
        public EventParams createFromParcel(Parcel source) {
            return new EventParams(zzkh.CREATOR.createFromParcel(source));
        }

        @Override
        public EventParams[] newArray(int size) {
            return new EventParams[size];
        }
    };

    public final zzkh parcel;

    public EventParams(zzkh parcel) {
        this.parcel = parcel;
    }

    /** The property's value, as the served parcel gives it. */
    public Object get() {
        return parcel.zza();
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
