/*
 * Shared stateless CursorFunction that casts its input to an Android Cursor and returns
 * CursorConverter.convert of it.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMapper5 implements CursorFunction {
  public static final CursorMapper5 INSTANCE = new CursorMapper5();

  public static CursorFunction getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object input) {
    return CursorConverter.convert((Cursor) input);
  }
}
