/*
 * Binds a list of events into rows and sends row taps and going-count taps to one listener that is
 * set after construction. The adapter keeps the caller's list itself rather than a copy, so a
 * change the screen makes to it appears once the adapter is notified; a null list shows as empty.
 * Each holder sends both the whole row and the going count to the same click handler, which
 * reports the tapped view together with the holder's current position. As a
 * DecorationBase.AdapterDelegate it also tells the divider decoration which rows get a line.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Event;

import java.util.ArrayList;

/**
 * Events whose attendance the organiser marks, one row each with the title, start date and the
 * number of people going. Taps on the row (eventAttendance) and on the going count
 * (eventAttendanceTotalGoingTextView) are reported with the view and position; the screen opens the
 * QR scanner for that event.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> implements DecorationBase.AdapterDelegate {

    public static final String TAG = "AttendanceAdapter";

    public LayoutInflater inflater;
    public ArrayList<Event> events;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public AttendanceAdapter(Context context, ArrayList<Event> events) {
        this.inflater = LayoutInflater.from(context);
        this.events = events;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked for a position in it.
        return events == null ? 0 : events.size();
    }

    // Dividers go between events, none under the last one.
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // With 3 events, position 1 gives 2 >= 3, which is false, so its divider shows; position 2
        // gives 3 >= 3, so it is hidden.
        return position + 1 >= getItemCount();
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttendanceViewHolder(inflater.inflate(R.layout.beans_item_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, int position) {
        // If a getter or the index fails, the error is logged and the recycled holder keeps the
        // text it last showed.
        try {
            Event event = events.get(position);
            holder.titleView.setText(event.getTitle());
            holder.dateView.setText(event.getStartDate());
            holder.goingView.setText(event.getTotalGoing());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView dateView;
        public TextView goingView;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.beans_attendance_title);
            dateView = itemView.findViewById(R.id.beans_attendance_date);
            goingView = itemView.findViewById(R.id.eventAttendanceTotalGoingTextView);
            itemView.setOnClickListener(this);
            // The count has its own listener, so tapping it reports the count view rather than the
            // row, and the listener can tell the two apart.
            goingView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap that arrives while the row is being removed, or before it is laid out, has no
            // position and is dropped.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
