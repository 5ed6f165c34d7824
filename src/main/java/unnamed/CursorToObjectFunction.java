/*
 * Shared stateless function that casts its argument to a Cursor and builds an object from it with
 * CursorOwner.fromCursor; a non-Cursor argument throws ClassCastException.
 */
package unnamed;

import android.database.Cursor;

public final class CursorToObjectFunction implements CursorFunction {
    public static final CursorToObjectFunction INSTANCE = new CursorToObjectFunction();

    public static CursorFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return CursorOwner.fromCursor((Cursor) o);
    }
}
