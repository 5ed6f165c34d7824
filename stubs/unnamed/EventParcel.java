// Stand-in for Play services measurement's EventParcel (an analytics event sent to the measurement
// service: name, parameters, origin, time), which the app's copy of that library uses under this
// name. The served class is com.google.android.gms.measurement.internal.zzao; this one carries an
// instance of it and hands parcelling to it.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzao;

public class EventParcel implements Parcelable {

    public static final String TAG = "EventParcel";

    public static final Parcelable.Creator<EventParcel> CREATOR = new Parcelable.Creator<EventParcel>() {
        @Override
        public EventParcel createFromParcel(Parcel source) {
            return new EventParcel(zzao.CREATOR.createFromParcel(source));
        }

        @Override
        public EventParcel[] newArray(int size) {
            return new EventParcel[size];
        }
    };

    public final zzao event;

    public EventParcel(zzao event) {
        this.event = event;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        event.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
