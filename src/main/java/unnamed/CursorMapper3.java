/*
 * Adapts a CursorDao into a CursorFunction: apply casts its argument to Cursor and returns
 * CursorDao.readCursor with the stored dao.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMapper3 implements CursorFunction {
    public final CursorDao store;

    public CursorMapper3(CursorDao cursorDao) {
        this.store = cursorDao;
    }

    public static CursorFunction create(CursorDao cursorDao) {
        return new CursorMapper3(cursorDao);
    }

    @Override
    public Object apply(Object obj) {
        return CursorDao.readCursor(this.store, (Cursor) obj);
    }
}
