/*
 * Callback that holds a CursorDao. On accept it casts the value to a Cursor and passes both to
 * CursorDao.finishProcess, so a non-Cursor argument throws ClassCastException.
 */
package unnamed;

import android.database.Cursor;

public final class DaoCursorConsumer implements ResultCallback3 {

    public static ResultCallback3 create(CursorDao dao) {
        return new DaoCursorConsumer(dao);
    }

    public DaoCursorConsumer(CursorDao dao) {
        this.dao = dao;
    }

    @Override
    public void accept(Object cursor) {
        CursorDao.finishProcess(dao, (Cursor) cursor);
    }

    public final CursorDao dao;
}
