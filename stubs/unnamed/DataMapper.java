package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Stand-in for the Firestore SQLite store's owner class whose private methods its lambdas call
 * (DataMapper.process, readCursor...); nothing shows what they do, so each throws.
 */
public final class DataMapper {

    public static void process(DataMapper target) {
        throw new UnsupportedOperationException("DataMapper.process");
    }

    public static void readCursor(DataMapper handler, Cursor cursor) {
        throw new UnsupportedOperationException("DataMapper.readCursor");
    }

    public static Object fromCursor(Cursor cursor) {
        throw new UnsupportedOperationException("DataMapper.fromCursor");
    }

    public static void mapRecords(DataMapper owner, Cursor cursor) {
        throw new UnsupportedOperationException("DataMapper.mapRecords");
    }

    public static void execute(DataMapper handler) {
        throw new UnsupportedOperationException("DataMapper.execute");
    }

    public static void dispatch(DataMapper target) {
        throw new UnsupportedOperationException("DataMapper.dispatch");
    }

    public static void bindPath(SqlBinding.Target binder, SQLiteStatement statement, ResourcePath path) {
        throw new UnsupportedOperationException("DataMapper.bindPath");
    }
}
