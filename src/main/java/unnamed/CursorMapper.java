/*
 * Shared stateless function that casts its argument to a Cursor and converts it with
 * DataMapper.fromCursor; getInstance returns the single INSTANCE.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMapper implements CursorFunction {
  public static CursorFunction getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object cursor) {
    return DataMapper.fromCursor((Cursor) cursor);
  }

  public static final CursorMapper INSTANCE = new CursorMapper();
}
