package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Stores color info.
 */
public final class ColorInfo implements Parcelable {

    /**
     * The color space of the video.
     */
    public final int colorSpace;
    /**
     * The color range of the video.
     */
    public final int colorRange;
    /**
     * The color transfer characteristics of the video.
     */
    public final int colorTransfer;
    /**
     * The HDR static metadata. May be null if no metadata is available.
     */
    public final byte[] hdrStaticInfo;

    // Lazily computed hash code.
    public int hashCodeCache;

    /**
     * @param colorSpace    The color space of the video.
     * @param colorRange    The color range of the video.
     * @param colorTransfer The color transfer characteristics of the video.
     * @param hdrStaticInfo HDR static metadata. May be null if no metadata is available.
     */
    public ColorInfo(int colorSpace, int colorRange, int colorTransfer,
                     byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
    }

    /**
     * Must read fields in the same order as writeToParcel; the boolean tells whether a byte array
     * follows.
     */
    public ColorInfo(Parcel in) {
        colorSpace = in.readInt();
        colorRange = in.readInt();
        colorTransfer = in.readInt();
        hdrStaticInfo = ParcelUtil.readBoolean(in) ? in.createByteArray() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ColorInfo("
                + colorSpace + ", " + colorRange + ", " + colorTransfer + ", " + (hdrStaticInfo != null) + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class must match exactly, so subclasses never compare equal, though the class is
        // final anyway.
        if (obj == null || ColorInfo.class != obj.getClass()) {
            return false;
        }
        ColorInfo other = (ColorInfo) obj;
        // The metadata arrays are compared by content, so two separate but equal arrays still
        // match, and two null arrays match too.
        return colorSpace == other.colorSpace
                && colorRange == other.colorRange
                && colorTransfer == other.colorTransfer
                && Arrays.equals(hdrStaticInfo, other.hdrStaticInfo);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed; if the real hash is 0, it is simply computed again on each
        // call.
        if (hashCodeCache == 0) {
            int result = 17;
            result = 31 * result + colorSpace;
            result = 31 * result + colorRange;
            result = 31 * result + colorTransfer;
            result = 31 * result + Arrays.hashCode(hdrStaticInfo);
            // This is safe to cache only because every field it depends on is final, although the
            // bytes inside the array could still change.
            hashCodeCache = result;
        }
        return hashCodeCache;
    }

    // Parcelable implementation.

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(colorSpace);
        dest.writeInt(colorRange);
        dest.writeInt(colorTransfer);
        // The presence flag lets the reader tell a null array from an empty one.
        ParcelUtil.writeBoolean(dest, hdrStaticInfo != null);
        if (hdrStaticInfo != null) {
            dest.writeByteArray(hdrStaticInfo);
        }
    }

    public static final Creator<ColorInfo> CREATOR = new Creator<ColorInfo>() {

        @Override
        public ColorInfo createFromParcel(Parcel in) {
            return new ColorInfo(in);
        }

        @Override
        public ColorInfo[] newArray(int size) {
            return new ColorInfo[size];
        }

    };

}
