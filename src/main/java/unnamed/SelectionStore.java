/*
 * Contract for a keyed, timestamped selection with a state, loading of ids and items through
 * callbacks, and index lookup by id.
 */
package unnamed;

import android.util.SparseArray;

public interface SelectionStore {

    long getId();


    long getTimestamp();


    SelectionState getState();


    void loadIds(ResultCallback3<Long> callback);



    void loadItems(ResultCallback3<Item> callback);


    int indexOf(long id);


    int bindIds(long id, SparseArray<?> map);
}
