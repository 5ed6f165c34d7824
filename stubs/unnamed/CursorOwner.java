package unnamed;

import android.database.Cursor;

/**
 * Stand-in for the Firestore SQLite store's owner class whose private methods its cursor lambdas
 * call; nothing shows what they do, so each throws.
 */
public final class CursorOwner {

    public static void handleCursor(ResultCallback3 delegate, Cursor cursor) {
        throw new UnsupportedOperationException("CursorOwner.handleCursor");
    }

    public static void readCursor(CursorOwner owner, int[] restoredViewState, Cursor cursor) {
        throw new UnsupportedOperationException("CursorOwner.readCursor");
    }

    public static Object fromCursor(Cursor cursor) {
        throw new UnsupportedOperationException("CursorOwner.fromCursor");
    }
}
