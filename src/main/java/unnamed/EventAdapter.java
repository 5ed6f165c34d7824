/*
 * RecyclerView adapter that shows Event items in two row layouts: an event whose type is
 * "attendance", ignoring case, gets the attendance layout, and every other event gets the standard
 * event layout. getItemViewType chooses code 2 or 0, onCreateViewHolder inflates a layout from
 * that code, and onBindViewHolder picks a fill method by holder class. Callers load data through
 * replaceEvents and register click and long-click listeners. Both holder classes read those
 * listeners at click time and pass them the adapter position. A failure while binding is logged
 * and swallowed, which leaves the row partly filled.
 */
package unnamed;

import com.application.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Event;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {
    public static final String TAG = "xw";
    public Context context;
    /**
     * replaceEvents copies items into this list and does not replace the list itself.
     */
    public ArrayList<Event> events = new ArrayList<>();
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    public LayoutInflater inflater;
    /**
     * Set in the constructor from the stored app theme and passed to ThemeManager.applyIconTheme
     * for every event row.
     */
    public int userId=0;


    public EventAdapter(Context context) {
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        userId= ApplicationLoader.getInstance().getPreferences().getAppTheme();

    }
    @Override // unnamed.DecorationBase.AdapterDelegate
    public boolean shouldHideDivider(int i, RecyclerView recyclerView) {
        // No row asks for its divider to be hidden.
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        ArrayList<Event> arrayList = this.events;
        // A null list counts as zero rows and does not throw.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        return getEventViewType(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Chooses the fill method by holder class, which matches the holder onCreateViewHolder
        // built for this row's view type.
        if (holder instanceof EventViewHolder) {
            bindEventItem(holder, i);
        } else if (holder instanceof AttendanceViewHolder) {
            bindAttendanceItem(holder, i);
        }
    }
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only view type 2 gets the attendance layout, and any other code, including the 0 from
        // getEventViewType, gets the event layout.
        if (i != 2) {
            return new EventViewHolder(this.inflater.inflate(R.layout.layout_adapter_event, viewGroup, false));
        }
        return new AttendanceViewHolder(this.inflater.inflate(R.layout.layout_adapter_event_attendence, viewGroup, false));
    }


    /**
     * Copies the given items into events, and a null argument leaves the current items in place.
     * Nothing here notifies the RecyclerView, so the caller must call a notify method before the
     * change shows. The message is only logged, between two marker lines.
     */
    public void replaceEvents(ArrayList<Event> arrayList, String message) {
        Logger.debug(TAG, "mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
        Logger.debug(TAG, message);
        Logger.debug(TAG, "mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
        if (arrayList != null) {
            this.events.clear();
            this.events.addAll(arrayList);
        }
    }

    /**
     * Fills an event row, and each cast relies on onBindViewHolder having checked the holder
     * class. Any exception, such as an index out of range or a null getter result, is logged, and
     * every field not yet set keeps the value from the row's earlier, possibly recycled, use.
     */
    public final void bindEventItem(RecyclerView.ViewHolder holder, int i) {
        try {
            Event event = this.events.get(i);
            ((EventViewHolder) holder).titleText.setText(event.getTitle());
            ((EventViewHolder) holder).byText.setText(event.getBy());
            ((EventViewHolder) holder).viewCountText.setText(event.getViewCount());
            ((EventViewHolder) holder).likeCountText.setText(event.getLikeCount());
            // When total going is "0", the seat area is hidden and the text reads "0 " followed by
            // the going string. Otherwise the seat area is shown, and the text is
            // AppUtils2.formatSeats of limited seats and total going, a space, then the going
            // string.
            if (event.getTotalGoing().equalsIgnoreCase("0")) {
                ((EventViewHolder) holder).seatsLayout.setVisibility(View.GONE);
                ((EventViewHolder) holder).goingText.setText("0 " + this.context.getResources().getString(R.string.going));
            } else {
                ((EventViewHolder) holder).seatsLayout.setVisibility(View.VISIBLE);
                String str = AppUtils2.formatSeats(event.getLimitedSeats(), event.getTotalGoing()) + " " + this.context.getResources().getString(R.string.going);
                ((EventViewHolder) holder).goingText.setText(str);
            }
            ((EventViewHolder) holder).startDateText.setText(event.getStartDate());
            ((EventViewHolder) holder).startTimeText.setText(event.getStartTime());
            // Unread events show the visibility-off icon and read events show the visibility icon,
            // so a recycled row always gets the icon for its new event.
            if (!event.getIsRead()) {
                ((EventViewHolder) holder).readIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_visibility_off));
            } else {
                ((EventViewHolder) holder).readIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_visibility));
            }
            // The white thumb marks an event that is not liked and the gray thumb marks a liked
            // event.
            if (!event.getIsLike()) {
                ((EventViewHolder) holder).likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_white, 0, 0, 0);
            } else {
                ((EventViewHolder) holder).likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up_gray, 0, 0, 0);
            }
            // Only "1" and "0" change the going icon, so any other value leaves the visibility a
            // recycled row already had.
            if (event.getIsGoing().equalsIgnoreCase("1")) {
                ((EventViewHolder) holder).goingIcon.setVisibility(View.VISIBLE);
            } else if (event.getIsGoing().equalsIgnoreCase("0")) {
                ((EventViewHolder) holder).goingIcon.setVisibility(View.GONE);
            }
            // Theme styling runs after every field is set and also takes the read state.
            ThemeManager.applyIconTheme(this.context, this.userId, ((EventViewHolder) holder).likeView, ((EventViewHolder) holder).commentView, ((EventViewHolder) holder).rootLayout, ((EventViewHolder) holder).titleText, ((EventViewHolder) holder).byText, ((EventViewHolder) holder).readIcon, event.getIsRead());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills an attendance row with title, view count and total going. As in bindEventItem, a
     * failure is logged and swallowed.
     */
    public final void bindAttendanceItem(RecyclerView.ViewHolder holder, int i) {
        try {
            Event event = this.events.get(i);
            ((AttendanceViewHolder) holder).titleText.setText(event.getTitle());
            ((AttendanceViewHolder) holder).viewCountText.setText(event.getViewCount());
            ((AttendanceViewHolder) holder).totalGoingText.setText(event.getTotalGoing());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Holds the views of a standard event row, and the root layout forwards clicks and long clicks
     * to the adapter's listeners.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public AppCompatTextView titleText;
        public AppCompatTextView byText;
        public AppCompatTextView viewCountText;
        public AppCompatTextView likeCountText;
        public AppCompatTextView startDateText;
        public AppCompatTextView startTimeText;
        public ImageView readIcon;
        public RelativeLayout seatsLayout;
        public AppCompatTextView goingText;
        public ImageView goingIcon;
        public FrameLayout rootLayout;
        public View likeView,commentView;

        public EventViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.titleText);
            this.byText = view.findViewById(R.id.byText);
            this.viewCountText = view.findViewById(R.id.viewCountText);
            this.likeCountText = view.findViewById(R.id.likeCountText);
            this.startDateText = view.findViewById(R.id.startDateText);
            this.startTimeText = view.findViewById(R.id.startTimeText);
            this.goingText = view.findViewById(R.id.goingText);
            this.seatsLayout = view.findViewById(R.id.seatsLayout);
            this.readIcon = view.findViewById(R.id.readIcon);
            this.goingIcon = view.findViewById(R.id.goingIcon);
            this.rootLayout = view.findViewById(R.id.rootLayout);
            this.likeView = view.findViewById(R.id.likeView);
            this.commentView = view.findViewById(R.id.commentView);
            // Only the root layout is registered, so the listeners always receive that view.
            this.rootLayout.setOnClickListener(this);
            this.rootLayout.setOnLongClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // The listener is read at click time, so one set after binding still takes effect. The
            // position may be RecyclerView.NO_POSITION while the row is being removed.
            OnItemClickListener onItemClickListener = EventAdapter.this.clickListener;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View view) {
            OnItemLongClickListener onItemLongClickListener = EventAdapter.this.longClickListener;
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(view, getAdapterPosition());
                // Returns true whether or not a listener is set, so the long press is consumed and
                // no ordinary click follows it.
                return true;
            }
            return true;
        }
    }

    /**
     * Holds the views of an attendance row, and both the attendees area and the root layout report
     * clicks.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public AppCompatTextView titleText;
        public AppCompatTextView viewCountText;
        public AppCompatTextView totalGoingText;
        public FrameLayout attendeesLayout;
        public FrameLayout rootLayout;

        public AttendanceViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.attendanceTitleText);
            this.viewCountText = view.findViewById(R.id.attendanceViewCountText);
            this.totalGoingText = view.findViewById(R.id.totalGoingText);
            this.attendeesLayout = view.findViewById(R.id.attendeesLayout);
            this.rootLayout = view.findViewById(R.id.attendanceRootLayout);
            this.attendeesLayout.setOnClickListener(this);
            this.rootLayout.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // With no click listener set, the click is dropped.
            OnItemClickListener onItemClickListener = EventAdapter.this.clickListener;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View view) {
            OnItemLongClickListener onItemLongClickListener = EventAdapter.this.longClickListener;
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(view, getAdapterPosition());
                return true;
            }
            return true;
        }
    }

    public int getEventViewType(int i) {
        // Returns 2 for an event whose type equals "attendance" ignoring case, and 0 otherwise.
        // For example, "Attendance" gives 2 and "meeting" gives 0.
        return this.events.get(i).getType().equalsIgnoreCase("attendance") ? 2 : 0;
    }

    /**
     * Replaces any earlier listener, and null stops click forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.longClickListener = onItemLongClickListener;
    }

    /**
     * Receives the clicked view and the row's adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int i);
    }
}
