/*
 * Wraps an owner and an int so that apply, given a Cursor, passes both to CursorDao.mapCursor and
 * returns the result.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMapper2 implements CursorFunction {

  public final CursorDao owner;

  public final int value;

  public CursorMapper2(CursorDao owner, int value) {
    this.owner = owner;
    this.value = value;
  }

  public static CursorFunction create(CursorDao owner, int value) {
    return new CursorMapper2(owner, value);
  }

  @Override
  public Object apply(Object p1) {
    // Any argument that is not a Cursor fails here with a ClassCastException.
    return CursorDao.mapCursor(owner, value, (Cursor) p1);
  }
}
