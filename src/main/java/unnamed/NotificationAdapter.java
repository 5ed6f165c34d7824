/*
 * RecyclerView adapter that shows NotificationCenter entries in a single row layout. It holds the
 * list passed to the constructor or to setNotifications by reference, and getItemCount reads the
 * size of that list directly, so the list must not be null. Each bind sets the title, time and
 * module name, adds a tag line when there is one, and marks unread rows with a lighter background
 * and a visible avatar. Row clicks go to the listener registered through setOnItemClickListener,
 * along with the adapter position.
 */
package unnamed;

import com.application.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.NotificationCenter;
import com.application.ui.view.CircleImageView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {
    public static final String TAG = "xx";
    public Context context;
    public ArrayList<NotificationCenter> notifications;
    public OnItemClickListener clickListener;
    public LayoutInflater inflater;

    public NotificationAdapter(Context context, ArrayList<NotificationCenter> notificationsArray) {
        this.context = context;
        // Keeps the caller's list itself, so a change the caller makes shows here once the adapter
        // is notified.
        this.notifications = notificationsArray;
        inflater=LayoutInflater.from(context);

    }

    public void setNotifications(ArrayList<NotificationCenter> notificationsArray) {
        // Swaps the backing list without notifying the RecyclerView, so the caller must trigger
        // the refresh.
        this.notifications = notificationsArray;
    }


    @Override // unnamed.DecorationBase.AdapterDelegate
    public boolean shouldHideDivider(int i, RecyclerView recyclerView) {
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Needs a non-null list: an empty list gives 0 rows, but null throws here.
        return this.notifications.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        return getNotificationViewType(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof NotificationViewHolder) {
            // onCreateViewHolder only builds NotificationViewHolder, so this check passes for
            // every holder this adapter creates.
            bindNotificationItem(holder, i);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, and every row uses the same layout.
        return new NotificationViewHolder(inflater.inflate(R.layout.layout_adapter_notification, viewGroup, false));
    }


    public int getNotificationViewType(int i) {
        // Always 1, so all rows share one view type and RecyclerView can reuse any row for any
        // position.
        return 1;
    }

    /**
     * A failure while binding is logged, and the row keeps whatever state it had reached.
     */
    public final void bindNotificationItem(RecyclerView.ViewHolder holder, int i) {
        try {
            NotificationCenter notificationCenter = this.notifications.get(i);

            ((NotificationViewHolder) holder).titleText.setText(notificationCenter.getmTitle());
            ((NotificationViewHolder) holder).timeText.setText(notificationCenter.getmTimeNew());

            ((NotificationViewHolder) holder).rootLayout.setBackground(ColorResolver.getDrawable(this.context, R.drawable.black_selector_bg));
            // The default background is set just before this on every bind, so a recycled unread
            // row goes back to the normal look. An unread row then gets the light background and a
            // visible avatar, and a read row hides the avatar.
            if (notificationCenter.isRead()) {
                ((NotificationViewHolder) holder).avatarView.setVisibility(View.GONE);
            } else {
                ((NotificationViewHolder) holder).rootLayout.setBackground(ColorResolver.getDrawable(this.context, R.drawable.black_selector_light_bg));
                ((NotificationViewHolder) holder).avatarView.setVisibility(View.VISIBLE);
            }
            ((NotificationViewHolder) holder).moduleNameText.setText(notificationCenter.getmDisplayModuleName());
            // The tag line shows only when the tag hierarchy is non-empty, and TextUtils.isEmpty
            // treats null and "" the same way. The GONE branch hides a tag left over from a
            // recycled row.
            if (!TextUtils.isEmpty(notificationCenter.getmTagHierarchy())) {
                ((NotificationViewHolder) holder).tagText.setVisibility(View.VISIBLE);
                ((NotificationViewHolder) holder).tagText.setText(notificationCenter.getmTagHierarchy());
            } else {
                ((NotificationViewHolder) holder).tagText.setVisibility(View.GONE);
            }
            // Logs the type, message, read state and title of each bound item at debug level.
            Logger.debug(TAG,"getmType : "+notificationCenter.getmType()+", getmMessage : "+notificationCenter.getmMessage()+", isRead : "+notificationCenter.isRead()+", getmTitle : "+notificationCenter.getmTitle());

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    /**
     * Holds the views of one notification row, and the constructor applies the AppUtils2 typeface
     * to the time and tag text.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView titleText;
        public CircleImageView avatarView;
        public AppCompatTextView moduleNameText;
        public AppCompatTextView timeText;
        public AppCompatTextView tagText;
        public LinearLayout rootLayout;

        public NotificationViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.notificationTitleText);
            this.avatarView = view.findViewById(R.id.avatarView);
            this.moduleNameText = view.findViewById(R.id.moduleNameText);
            this.timeText = view.findViewById(R.id.timeText);
            this.tagText = view.findViewById(R.id.tagText);
            this.rootLayout = view.findViewById(R.id.notificationRootLayout);
            AppUtils2.applyTypeface(timeText);
            AppUtils2.applyTypeface(tagText);
            // Only the root layout reports clicks.
            rootLayout.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // The listener is read at click time, and the click is dropped when none is set.
            OnItemClickListener onItemClickListener = NotificationAdapter.this.clickListener;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
