/*
 * Adapts a result callback so that each cursor it receives fills the held list through
 * CursorDao.populate.
 */
package unnamed;

import android.database.Cursor;

import java.util.List;

public final class CursorListConsumer implements ResultCallback3 {
    public final List list;

    public CursorListConsumer(List value) {
        this.list = value;
    }

    /**
     * This factory returns the interface type, so callers need not name this class.
     */
    public static ResultCallback3 of(List list) {
        return new CursorListConsumer(list);
    }

    @Override
    public void accept(Object cursor) {
        CursorDao.populate(this.list, (Cursor) cursor);
    }
}
