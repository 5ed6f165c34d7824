/*
 * Binds each cursor row of celebration records to a card showing an avatar, name, subtitle,
 * channel, location, a date header and wish and message actions. bindView reads columns by name,
 * loads the avatar, and picks icons and labels from the is_wished and is_messaged flags. Wish and
 * message controls appear only when the constructor flags allow them and the row is not the
 * signed-in user's own; that row shows an action button instead. Taps go to the listeners given
 * through setItemClickListener and setActionListener, so both must be set before the user can tap
 * a row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.ui.view.CircleImageView;
import com.application.ui.view.DontPressWithParentImageView;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import com.squareup.picasso.Callback;

public class CelebrationAdapter extends CursorRecyclerAdapter<CelebrationAdapter.CelebrationViewHolder> implements DecorationBase.AdapterDelegate {


    public static final String TAG = "pw";
    /**
     * Gets the formatted date each time row 0 is bound; rebinding that row appends the same date
     * again, and nothing in this class reads the list.
     */
    public ArrayList<String> celebrationDates = new ArrayList<>();
    public Context context;
    public OnItemClickListener itemClickListener;
    public OnActionClickListener actionListener;
    /**
     * Together with messageEnabled, fixed at construction; when false the matching icon and label
     * are hidden for every row.
     */
    public boolean wishEnabled;
    public boolean messageEnabled;

    public CelebrationAdapter(Context context, Cursor cursor ,boolean wishEnabled, boolean messageEnabled) {
        super(context, cursor);
        this.context = context;
        this.wishEnabled = wishEnabled;
        this.messageEnabled = messageEnabled;
    }

    @Override
    public void bindView(CelebrationAdapter.CelebrationViewHolder holder, Cursor cursor) {
        // Any exception here, such as getColumnIndex returning -1 for a missing column or a null
        // broadcast_id reaching equals, is only logged under TAG, so views set before the failure
        // show this row while the rest keep the recycled holder's old content.
        try {
            String broadcastId = cursor.getString(cursor.getColumnIndex("broadcast_id"));
            String profilePictureUrl = cursor.getString(cursor.getColumnIndex("profile_picture_url"));
            String employeeName = cursor.getString(cursor.getColumnIndex("employee_name"));
            String employeeCelebrationDate = cursor.getString(cursor.getColumnIndex("employee_celebration_date"));
            String celebrationSubtitle = cursor.getString(cursor.getColumnIndex("celebration_subtitle"));
            String employeeChannel = cursor.getString(cursor.getColumnIndex("employee_channel"));
            String employeeLocation = cursor.getString(cursor.getColumnIndex("employee_location"));
            // Any value above zero counts as done, so 2 is treated the same as 1.
            int isWished = cursor.getInt(cursor.getColumnIndex("is_wished"));
            int isMessaged = cursor.getInt(cursor.getColumnIndex("is_messaged"));


            // Requests a 150x150 image; on load failure the default drawable is shown instead, and
            // success needs no extra work.
            ImageRequest imageRequest = ImageLoader.getInstance().load(profilePictureUrl);
            imageRequest.resize(150,150);
            imageRequest.into(holder.avatarView, new Callback() {
                @Override
                public void onError(Exception e) {
                    holder.avatarView.setImageResource(R.drawable.lab_ic_default);
                }
                @Override
                public void onSuccess() {}
            });


            // Captured now because the cursor moves on to other rows; listeners get the shared
            // cursor plus this position and must move to it themselves before reading.
            final int position = cursor.getPosition();
            if (!TextUtils.isEmpty(employeeName)) {
                holder.nameText.setText(employeeName);
            } else {
                holder.nameText.setText("");
            }

            AppUtils2.applyTypeface(holder.nameText);

            // The literal text "null" in any case counts as missing, like null or empty, so "NULL"
            // becomes "" and the subtitle view is hidden below.
            if (celebrationSubtitle != null && !celebrationSubtitle.equalsIgnoreCase("null") && !TextUtils.isEmpty(celebrationSubtitle)) {

            } else {
                celebrationSubtitle = "";
            }
            holder.subtitleText.setText(celebrationSubtitle);

            if (TextUtils.isEmpty(celebrationSubtitle)){
                holder.subtitleText.setVisibility(View.GONE);
            } else {
                holder.subtitleText.setVisibility(View.VISIBLE);
            }

            // Same missing-value rule as the subtitle, but channel and location stay visible with
            // empty text instead of being hidden.
            if (!TextUtils.isEmpty(employeeChannel) && !employeeChannel.equalsIgnoreCase("null")) {
                holder.channelText.setText(employeeChannel);
            } else{
                holder.channelText.setText("");
            }

            if (!TextUtils.isEmpty(employeeLocation) && !employeeLocation.equalsIgnoreCase("null")) {
                holder.locationText.setText(employeeLocation);
            } else {
                holder.locationText.setText("");
            }


            boolean isWishedBoolean = isWished > 0;

            holder.wishIcon.setImageResource(isWishedBoolean ?
                    R.drawable.wish_tick_icon : R.drawable.wish_icon);

            holder.wishText.setText(isWishedBoolean ? "wished": "wish");

            boolean isMessagedBoolean = isMessaged > 0;

            holder.messageIcon.setImageResource(isMessagedBoolean ?
                    R.drawable.message_html_icon_green : R.drawable.message_breakdown_icon);

            String text = isMessagedBoolean ? "messaged": "message";
            holder.messageText.setText(text);

            // True when this row is the signed-in user's own entry
            boolean isSelf = broadcastId.equals(ApplicationLoader.getInstance().getPreferences().getUserId());

            // For another user's row with wishEnabled true and is_wished 0, the icon shows and a
            // tap calls onItemClick with the wish icon as v, which is how a listener tells wish
            // from message; once wished, taps do nothing.
            if (wishEnabled && !isSelf) {
                holder.wishIcon.setVisibility(View.VISIBLE);
                holder.wishText.setVisibility(View.VISIBLE);
                holder.wishIcon.setOnClickListener(v -> {
                    if (!isWishedBoolean) {
                        itemClickListener.onItemClick(v, getCursor(), position);
                    }
                });
            } else {
                // The listener is still attached here, but a GONE view cannot be tapped.
                holder.wishIcon.setVisibility(View.GONE);
                holder.wishText.setVisibility(View.GONE);
                holder.wishIcon.setOnClickListener(v -> {
                    if (!isWishedBoolean) {
                        itemClickListener.onItemClick(v, getCursor(), position);
                    }
                });
            }

            // Mirrors the wish branch; onItemClick receives the message icon view, and taps are
            // ignored once is_messaged is above zero.
            if (messageEnabled && !isSelf) {
                holder.messageIcon.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageIcon.setOnClickListener(v -> {
                    if (!isMessagedBoolean) {
                        itemClickListener.onItemClick(v, getCursor(), position);
                    }
                });
            } else {
                holder.messageIcon.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.GONE);
                holder.messageIcon.setOnClickListener(v -> {
                    if (!isMessagedBoolean) {
                        itemClickListener.onItemClick(v, getCursor(), position);
                    }
                });
            }

            // Only the signed-in user's own row gets the action button, which calls actionListener
            // with the cursor and position.
            if (isSelf) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(v -> {
                    actionListener.onAction(getCursor(), position);
                });
            } else {
                holder.actionButton.setVisibility(View.GONE);
            }

            // Only the first row shows the date header
            String date = AppUtils2.formatDate(employeeCelebrationDate);
            // Reset first because holders are recycled; a holder that last showed row 0 would
            // otherwise keep its date header on a later row.
            holder.dateText.setVisibility(View.GONE);
            if (position == 0) {
                celebrationDates.add(date);
                holder.dateText.setText(date);
                holder.dateText.setVisibility(View.VISIBLE);
            }

            AppUtils2.applyTypeface(holder.dateText);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    /**
     * attachToRoot is false since RecyclerView attaches the item view itself; parent is passed so
     * the layout params are inflated correctly.
     */
    @Override
    public CelebrationAdapter.CelebrationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_celebration, parent, false);

        return new CelebrationAdapter.CelebrationViewHolder(view);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView recyclerView) {
        // Every row keeps its divider.
        return false;
    }

    /**
     * Receives taps on the own-row action button.
     */
    public interface OnActionClickListener{
        void onAction(Cursor item, int position);
    }
    /**
     * Shared by the wish and message icons; the clicked view tells which one fired.
     */
    public interface OnItemClickListener{
        void onItemClick(View v, Cursor item, int position);
    }

    /**
     * Inner class holding the adapter reference; every view lookup happens once here when the
     * holder is created, not on each bind.
     */
    public class CelebrationViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public CircleImageView avatarView;
        public AppCompatTextView nameText;
        public AppCompatTextView subtitleText;
        public AppCompatTextView channelText;
        public AppCompatTextView locationText;
        public DontPressWithParentImageView wishIcon;
        public DontPressWithParentImageView messageIcon;
        public AppCompatTextView wishText;
        public AppCompatTextView dateText;
        public AppCompatTextView messageText;
        public AppCompatTextView actionButton;

        public CelebrationViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = itemView.findViewById(R.id.profileImage);
            nameText = itemView.findViewById(R.id.nameText);
            subtitleText = itemView.findViewById(R.id.subtitleText);
            channelText = itemView.findViewById(R.id.channelText);
            locationText = itemView.findViewById(R.id.locationText);
            wishIcon = itemView.findViewById(R.id.wishIcon);
            messageIcon = itemView.findViewById(R.id.messageIcon);
            wishText = itemView.findViewById(R.id.wishText);
            dateText = itemView.findViewById(R.id.dateText);
            messageText = itemView.findViewById(R.id.messageText);
            actionButton = itemView.findViewById(R.id.actionBtn);
        }
    }



    /**
     * Must be set before the user's own row can be tapped.
     */
    public void setActionListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    /**
     * Used by both wish and message icons.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
