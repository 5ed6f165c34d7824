package unnamed;

import android.database.Cursor;

/**
 * Passes each consumed {@link Cursor}, together with the wrapped callback, to {@link CursorOwner}.
 */
public final class CursorConsumer2 implements ResultCallback3 {
  /**
   * Callback handed on, with each cursor, to CursorOwner.handleCursor.
   */
  public final ResultCallback3 delegate;

  public CursorConsumer2(ResultCallback3 resultCallback) {
    delegate = resultCallback;
  }

  public static ResultCallback3 create(ResultCallback3 resultCallback) {
    return new CursorConsumer2(resultCallback);
  }

  @Override
  public void accept(Object result) {
    CursorOwner.handleCursor(
        delegate, (Cursor) result);
  }
}
