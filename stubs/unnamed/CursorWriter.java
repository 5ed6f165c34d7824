package unnamed;

import android.database.Cursor;

/**
 * Stand-in for the Firestore SQLite store's writer whose private methods its cursor lambdas call;
 * nothing shows what they do, so each throws.
 */
public final class CursorWriter {

    public static void consumeCursor(CursorWriter writer, Cursor cursor) {
        throw new UnsupportedOperationException("CursorWriter.consumeCursor");
    }

    public static void forwardRow(CursorWriter writer, ValueConsumer consumer, Cursor cursor) {
        throw new UnsupportedOperationException("CursorWriter.forwardRow");
    }
}
