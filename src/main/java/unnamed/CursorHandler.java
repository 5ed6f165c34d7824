package unnamed;

import android.database.Cursor;

/** Wraps a {@link DataMapper} to consume a {@link Cursor} object. */
public final class CursorHandler implements ResultCallback3 {
  /**
   * Mapper handed to DataMapper.readCursor with each cursor.
   */
  public final DataMapper handler;

  public CursorHandler(DataMapper handler) {
    this.handler = handler;
  }

  public static ResultCallback3 create(DataMapper handler) {
    return new CursorHandler(handler);
  }

  @Override
  public void accept(Object result) {
    DataMapper.readCursor(handler, (Cursor) result);
  }
}
