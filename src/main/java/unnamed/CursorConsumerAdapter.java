/*
 * Adapts a CursorDao to ResultCallback3: each accepted result is cast to Cursor and passed with
 * the target to CursorDao.processCursor, so a non-Cursor result throws ClassCastException.
 */
package unnamed;

import android.database.Cursor;

public final class CursorConsumerAdapter implements ResultCallback3 {

    public CursorConsumerAdapter(CursorDao target) {
        this.target = target;
    }

    public static ResultCallback3 create(CursorDao target) {
        return new CursorConsumerAdapter(target);
    }

    @Override
    public void accept(Object result) {
        CursorDao.processCursor(target, (Cursor) result);
    }

    public final CursorDao target;

}
