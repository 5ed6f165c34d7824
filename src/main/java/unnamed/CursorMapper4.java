/*
 * Stateless singleton CursorFunction: apply casts its argument to Cursor and returns what
 * CursorParser.parse gives for it, so a non-Cursor argument throws ClassCastException.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMapper4 implements CursorFunction {
  public static final CursorMapper4 INSTANCE = new CursorMapper4();

  public static CursorFunction getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return CursorParser.parse((Cursor) obj);
  }
}
