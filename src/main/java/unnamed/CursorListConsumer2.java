/*
 * Adapts a List to ValueConsumer: each accepted object is cast to Cursor and passed with the list
 * to CursorDao.addRows, so non-Cursor input throws ClassCastException.
 */
package unnamed;

import android.database.Cursor;

import java.util.List;

public final class CursorListConsumer2
implements ValueConsumer {
    public final List list;

    public CursorListConsumer2(List list) {
        this.list = list;
    }

    public static ValueConsumer of(List list) {
        return new CursorListConsumer2(list);
    }

    @Override
    public void accept(Object object) {
        CursorDao.addRows(this.list, (Cursor) object);
    }
}
