/*
 * Adapts ResultCallback3 to CursorOwner.readCursor by capturing an owner and a saved int array
 * when it is created. Each accept call casts its argument to Cursor, so a value that is not a
 * Cursor throws ClassCastException before readCursor runs.
 */
package unnamed;

import android.database.Cursor;

public final class CursorConsumer3 implements ResultCallback3 {
    public final CursorOwner owner;
    public final int[] restoredViewState;

    public CursorConsumer3(CursorOwner owner, int[] restoredViewState) {
        this.owner = owner;
        this.restoredViewState = restoredViewState;
    }

    public static ResultCallback3 of(CursorOwner owner, int[] restoredViewState) {
        return new CursorConsumer3(owner, restoredViewState);
    }

    @Override // unnamed.ResultCallback3
    public void accept(Object obj) {
        CursorOwner.readCursor(this.owner, this.restoredViewState, (Cursor) obj);
    }
}
