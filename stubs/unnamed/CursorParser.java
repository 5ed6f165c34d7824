package unnamed;

import android.database.Cursor;

/**
 * Stand-in for the Firestore SQLite store's row parser that CursorMapper4 calls; nothing shows
 * what it reads, so it throws.
 */
public final class CursorParser {

    public static Object parse(Cursor cursor) {
        throw new UnsupportedOperationException("CursorParser.parse");
    }
}
