package unnamed;

import android.util.SparseIntArray;

/**
 * Stand-in for the int-keyed bundle BundleAccessors reads: int values under int keys, held in a
 * SparseIntArray.
 */
public class Bundle2 {

    public final SparseIntArray values = new SparseIntArray();

    public void putInt(int key, int value) {
        values.put(key, value);
    }

    public int getInt(int key) {
        return values.get(key);
    }

    public boolean containsKey(int key) {
        return values.indexOfKey(key) >= 0;
    }
}
