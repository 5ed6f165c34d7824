/*
 * Wraps a CursorWriter and a downstream ValueConsumer so that each Cursor passed to accept goes
 * through CursorWriter.forwardRow with both.
 */
package unnamed;

import android.database.Cursor;

public final class CursorForwarder implements ValueConsumer {

    public final CursorWriter writer;

    public final ValueConsumer consumer;

    public CursorForwarder(CursorWriter cursorWriter, ValueConsumer valueConsumer) {
        this.writer = cursorWriter;
        this.consumer = valueConsumer;
    }

    public static ValueConsumer create(CursorWriter cursorWriter, ValueConsumer valueConsumer) {
        return new CursorForwarder(cursorWriter, valueConsumer);
    }

    @Override
    public final void accept(Object obj) {
        // Casting fails with ClassCastException for any non-Cursor argument.
        CursorWriter.forwardRow(this.writer, this.consumer, (Cursor) obj);
    }
}
