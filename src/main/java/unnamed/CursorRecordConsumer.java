/*
 * Adapts a result callback so that each cursor it receives is passed, with the held DataMapper, to
 * DataMapper.mapRecords.
 */
package unnamed;

import android.database.Cursor;

public final class CursorRecordConsumer implements ResultCallback3 {
    public final DataMapper owner;

    public CursorRecordConsumer(DataMapper value) {
        this.owner = value;
    }

    public static ResultCallback3 of(DataMapper owner) {
        return new CursorRecordConsumer(owner);
    }

    @Override
    public void accept(Object cursor) {
        // The argument is cast first, so a non-Cursor value throws ClassCastException before any
        // mapping starts.
        DataMapper.mapRecords(this.owner, (Cursor) cursor);
    }
}
