/*
 * Adapts a CursorWriter into a ResultCallback3: accept casts its argument to Cursor and hands it,
 * with the stored writer, to CursorWriter.consumeCursor.
 */
package unnamed;

import android.database.Cursor;

public final class CursorWriterConsumer implements ResultCallback3 {
    public final CursorWriter store;

    public CursorWriterConsumer(CursorWriter cursorWriter) {
        this.store = cursorWriter;
    }

    public static ResultCallback3 create(CursorWriter cursorWriter) {
        return new CursorWriterConsumer(cursorWriter);
    }

    @Override
    public void accept(Object obj) {
        CursorWriter.consumeCursor(this.store, (Cursor) obj);
    }
}
