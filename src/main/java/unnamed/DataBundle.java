/*
 * Parcelable wrapper around an Android Bundle that offers typed reads, iteration through
 * DataBundleIterator and SafeParcel serialization. writeToParcel writes a copy of the bundle as
 * field 2 inside an object header, and CREATOR is a DataBundleCreator.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class DataBundle extends ParcelableBase implements Iterable<String> {

    public final Bundle bundle;

    public static final Parcelable.Creator<DataBundle> CREATOR = new DataBundleCreator();

    public DataBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public static Bundle getBundle(DataBundle dataBundle) {
        return dataBundle.bundle;
    }

    @Override
    public final Iterator<String> iterator() {
        return new DataBundleIterator(this);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginx = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBundle(dest, 2, copyBundle(), false);
        SafeParcelWriter.finishObjectHeader(dest, beginx);
    }

    /**
     * Boxes Bundle.getLong, so a missing key gives 0 rather than null; getDouble behaves the same
     * way with 0.0, while getString gives null.
     */
    public final Long getLong(String key) {
        return this.bundle.getLong(key);
    }

    public final int size() {
        return this.bundle.size();
    }

    public final String getString(String key){
        return this.bundle.getString(key);
    }

    public final Double getDouble(String key) {
        return this.bundle.getDouble(key);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    /**
     * The copy is shallow: the mappings are copied, but the values are shared with the wrapped
     * bundle.
     */
    public final Bundle copyBundle(){
        return new Bundle(this.bundle);
    }

    public final Object get(String key) {
        return this.bundle.get(key);
    }
}
