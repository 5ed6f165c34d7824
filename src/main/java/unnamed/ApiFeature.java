/*
 * Holds a named feature with a version and writes it to a Parcel as a safe-parcel object: string
 * field 1, int field 2 and long field 3. The long version takes precedence, and when it is -1
 * getVersion falls back to the legacy int. Equality, hashing, toString and parcel field 3 all use
 * that resolved value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ApiFeature extends ParcelableBase {
    public static final Parcelable.Creator<ApiFeature> CREATOR = new ApiFeatureCreator();
    public final String name;
    @Deprecated
    public final int legacyVersion;
    public final long version;

    public ApiFeature(String name2, int oldVersion, long version2) {
        this.name = name2;
        this.legacyVersion = oldVersion;
        this.version = version2;
    }

    /**
     * Marks the legacy version as absent with -1, which is still written unchanged as parcel field
     * 2.
     */
    public ApiFeature(String name2, long version2) {
        this.name = name2;
        this.version = version2;
        this.legacyVersion = -1;
    }

    public boolean equals(Object o) {
        if (o instanceof ApiFeature) {
            ApiFeature apiFeature = (ApiFeature) o;
            // Names match when they are equal or both null, and legacyVersion counts only through
            // getVersion, so ("a", 3, -1) equals ("a", 3L).
            return ((getName() != null && getName().equals(apiFeature.getName())) || (getName() == null && apiFeature.getName() == null)) && getVersion() == apiFeature.getVersion();
        }
        return false;
    }

    public int hashCode() {
        return Objects.hashCode(getName(), Long.valueOf(getVersion()));
    }

    public String getName() {
        return this.name;
    }

    public String toString() {
        Objects.ToStringHelper c = Objects.toStringHelper(this);
        c.add("name", getName());
        c.add("version", Long.valueOf(getVersion()));
        return c.toString();
    }

    public long getVersion() {
        long j = this.version;
        return j == -1 ? (long) this.legacyVersion : j;
    }

    public void writeToParcel(Parcel parcel, int i) {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, getName(), false);
        SafeParcelWriter.writeInt(parcel, 2, this.legacyVersion);
        SafeParcelWriter.writeLong(parcel, 3, getVersion());
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }
}
