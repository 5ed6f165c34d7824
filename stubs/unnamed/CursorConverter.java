package unnamed;

import android.database.Cursor;

/**
 * Stand-in for the Firestore SQLite store's row converter that CursorMapper5 calls; nothing shows
 * what it reads, so it throws.
 */
public final class CursorConverter {

    public static Object convert(Cursor cursor) {
        throw new UnsupportedOperationException("CursorConverter.convert");
    }
}
