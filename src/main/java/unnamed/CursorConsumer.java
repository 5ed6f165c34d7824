/*
 * Adapts a Cursor-accepting callback onto CursorDao.readRow, binding a DAO and a row list given at
 * construction.
 */
package unnamed;

import android.database.Cursor;

import java.util.List;

public final class CursorConsumer implements ValueConsumer {

    public final CursorDao dao;

    public final List rows;

    public CursorConsumer(CursorDao cursorDao, List list) {
        this.dao = cursorDao;
        this.rows = list;
    }

    public static ValueConsumer create(CursorDao cursorDao, List list) {
        return new CursorConsumer(cursorDao, list);
    }

    @Override
    public final void accept(Object obj) {
        // The incoming object must be a Cursor, or the cast throws; the row is read into rows.
        CursorDao.readRow(this.dao, this.rows, (Cursor) obj);
    }
}
