package unnamed;

import android.database.Cursor;

import java.util.List;

/**
 * Stand-in for the Firestore SQLite store's DAO whose private methods its cursor lambdas call;
 * nothing shows what they do, so each throws.
 */
public final class CursorDao {

    public static void populate(List list, Cursor cursor) {
        throw new UnsupportedOperationException("CursorDao.populate");
    }

    public static void readRow(CursorDao dao, List rows, Cursor cursor) {
        throw new UnsupportedOperationException("CursorDao.readRow");
    }

    public static void processCursor(CursorDao dao, Cursor cursor) {
        throw new UnsupportedOperationException("CursorDao.processCursor");
    }

    public static void addRows(List list, Cursor cursor) {
        throw new UnsupportedOperationException("CursorDao.addRows");
    }

    public static Object mapCursor(CursorDao dao, int value, Cursor cursor) {
        throw new UnsupportedOperationException("CursorDao.mapCursor");
    }

    public static Object readCursor(CursorDao dao, Cursor cursor) {
        throw new UnsupportedOperationException("CursorDao.readCursor");
    }

    public static void finishProcess(CursorDao dao, Cursor cursor) {
        throw new UnsupportedOperationException("CursorDao.finishProcess");
    }
}
