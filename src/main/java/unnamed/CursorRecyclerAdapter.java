/*
 * Backs a RecyclerView adapter with an Android Cursor, so item count, ids and binding all read
 * from the current cursor, and subclasses fill each holder in bindView from a cursor already moved
 * to its row. mDataValid gates every read. It starts true for a non-null cursor, and the inner
 * ChangeObserver, registered on whichever cursor is current, sets it on change or invalidation and
 * then calls notifyDataSetChanged. swapCursor moves that observer to the new cursor and returns
 * the old one without closing it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    public Cursor mCursor;
    public DataSetObserver mChangeObserver;
    public boolean mDataValid;
    public int mRowIdColumn;

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.mCursor = cursor;
        this.mDataValid = cursor != null;
        // getColumnIndex gives -1 when there is no "_id" column, whereas swapCursor uses
        // getColumnIndexOrThrow and throws in that case.
        this.mRowIdColumn = this.mDataValid ? cursor.getColumnIndex("_id") : -1;
        ChangeObserver changeObserver = new ChangeObserver();
        this.mChangeObserver = changeObserver;
        if (this.mCursor != null) {
            this.mCursor.registerDataSetObserver(changeObserver);
        }
    }

    public static boolean setDataValid(CursorRecyclerAdapter cursorRecyclerAdapter, boolean valid) {
        cursorRecyclerAdapter.mDataValid = valid;
        return valid;
    }

    public abstract void bindView(VH holder, Cursor cursor);

    public Cursor swapCursor(Cursor cursor) {
        // Swapping in the same cursor changes nothing and sends no notification. A null result
        // therefore means either no swap happened or there was no previous cursor.
        if (cursor == this.mCursor) {
            return null;
        }
        Cursor cursor2 = this.mCursor;
        // Unregistering first means later changes on the old cursor no longer flip mDataValid or
        // refresh this adapter.
        if (cursor2 != null && this.mChangeObserver != null) {
            cursor2.unregisterDataSetObserver(this.mChangeObserver);
        }
        this.mCursor = cursor;
        boolean valid = true;
        if (cursor != null) {
            if (this.mChangeObserver != null) {
                cursor.registerDataSetObserver(this.mChangeObserver);
            }
            this.mRowIdColumn = cursor.getColumnIndexOrThrow("_id");
        } else {
            this.mRowIdColumn = -1;
            valid = false;
        }
        this.mDataValid = valid;
        // This runs for a null cursor too, so the list empties because getItemCount now returns 0.
        this.notifyDataSetChanged();
        return cursor2;
    }

    public Cursor getCursor() {
        return this.mCursor;
    }

    @Override
    public int getItemCount() {
        if (this.mDataValid) {
            Cursor cursor = this.mCursor;
            if (cursor != null) {
                return cursor.getCount();
            }
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (this.mDataValid) {
            Cursor cursor = this.mCursor;
            if (cursor != null) {
                // A position the cursor cannot reach gives id 0 rather than an exception, unlike
                // onBindViewHolder below.
                if (cursor.moveToPosition(position)) {
                    return this.mCursor.getLong(this.mRowIdColumn);
                }
                return 0L;
            }
        }
        return 0L;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (this.mDataValid) {
            if (this.mCursor.moveToPosition(position)) {
                this.bindView(holder, this.mCursor);
                return;
            }
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        throw new IllegalStateException("this should only be called when the cursor is valid");
    }

    public class ChangeObserver
            extends DataSetObserver {
        public ChangeObserver() {
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // A requery or content change marks the data usable again, so reads resume after an
            // earlier onInvalidated.
            CursorRecyclerAdapter.this.mDataValid = true;
            CursorRecyclerAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            CursorRecyclerAdapter.this.mDataValid = false;
            CursorRecyclerAdapter.this.notifyDataSetChanged();
        }
    }
}
