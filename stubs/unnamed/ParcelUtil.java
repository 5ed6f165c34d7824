package unnamed;

import android.os.Parcel;

/**
 * Stand-in for ExoPlayer's parcel helpers: a boolean is written as the int 1 or 0.
 */
public final class ParcelUtil {

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
