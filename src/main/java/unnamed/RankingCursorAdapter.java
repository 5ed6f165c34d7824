/*
 * Binds leaderboard rows from a database cursor into RecyclerView rows of one layout: name, rank,
 * total points, store and an avatar loaded by URL. Each bind sets every view it touches, including
 * visibility, because holders are reused across rows. A rank of "1" swaps the number for a crown
 * icon. Avatar taps report the row position to an optional click listener.
 */
package unnamed;

import com.application.R;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.ui.view.CircleImageView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.squareup.picasso.Callback;

public class RankingCursorAdapter extends CursorRecyclerAdapter<RankingCursorAdapter.RankingViewHolder> {

    public static final String TAG = "qx";
    /**
     * Set by the caller; while null, avatar taps are ignored.
     */
    public RankingCursorAdapter.OnItemClickListener itemClickListener;
    public Context context;
    /**
     * Loaded once in the constructor and shared by every row as the fallback avatar.
     */
    public Drawable placeholder;
    public LayoutInflater inflater;
    public View rootView;

    /**
     * The cursor goes to the base adapter; the inflater is kept for onCreateViewHolder.
     */
    public RankingCursorAdapter(Context context, Cursor cursor, View view) {
        super(context, cursor);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.rootView = view;
        ApplicationLoader.getInstance().getPreferences().reload();
        placeholder = this.context.getResources().getDrawable(R.drawable.ic_profile_image_placeholder);
    }

    @Override
    public void bindView(final RankingViewHolder holder, Cursor cursor) {
        // A failure reading any column is logged by the outer catch, and the views after it in
        // this row keep whatever they showed before.
        try {
            // Empty values and the literal text "null" clear the view, so a recycled row
            // does not keep text from an earlier row.
            String name = cursor.getString(cursor.getColumnIndex("name"));
            if (!TextUtils.isEmpty(name) && !name.equals("null")) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText("");
            }

            String rank = cursor.getString(cursor.getColumnIndex("rank"));
            if (!TextUtils.isEmpty(rank) && !rank.equals("null")) {
                holder.rankView.setText(rank);
            } else {
                holder.rankView.setText("");
            }

            String points = cursor.getString(cursor.getColumnIndex("total_points"));
            if (!TextUtils.isEmpty(points) && !points.equals("null")) {
                holder.pointsView.setText(points);
            } else {
                holder.pointsView.setText("");
            }

            String storeName = cursor.getString(cursor.getColumnIndex("store"));
            if (!TextUtils.isEmpty(storeName) && !storeName.equals("null")) {
                holder.storeView.setText(storeName);
            } else {
                holder.storeView.setText("");
            }

            // Rank is compared as the text currently in the view, which was bound just above;
            // rank 1 shows the crown instead of the number.
            if (holder.rankView.getText().toString().equalsIgnoreCase("1")) {
                // For example rank "1" hides the number and shows the crown, while "01" or an
                // empty rank keeps the number; both branches set both views, since a reused holder
                // may carry the other state.
                holder.crownIcon.setVisibility(View.VISIBLE);
                holder.rankView.setVisibility(View.GONE);
            } else {
                holder.crownIcon.setVisibility(View.GONE);
                holder.rankView.setVisibility(View.VISIBLE);
            }

            // The avatar starts from the placeholder on every bind, so a reused holder does not
            // keep the previous row's picture.
            holder.progressWheel.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setImageDrawable(placeholder);
            // Image errors are caught separately, so the text already bound stays and only the
            // avatar is affected.
            try {
                String imageUrl = cursor.getString(cursor.getColumnIndex("profile_picture_url"));
                // A null or empty URL keeps the placeholder; otherwise the wheel replaces the
                // avatar until the load ends, with the request sized to 150 by 150.
                if (!TextUtils.isEmpty(imageUrl)) {
                    holder.progressWheel.setVisibility(View.VISIBLE);
                    holder.avatarView.setVisibility(View.GONE);
                    ImageRequest imageRequest = ImageLoader.getInstance().load(imageUrl);
                    imageRequest.resize(150, 150);
                    imageRequest.into(holder.avatarView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Success and failure both hide the wheel and bring the avatar back.
                            holder.progressWheel.setVisibility(View.GONE);
                            holder.avatarView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception exception) {
                            holder.progressWheel.setVisibility(View.GONE);
                            holder.avatarView.setVisibility(View.VISIBLE);
                            // Failure also sets the placeholder again, so the row falls back to
                            // the default picture.
                            holder.avatarView.setImageDrawable(placeholder);
                        }
                    });
                } else {
                    holder.progressWheel.setVisibility(View.GONE);
                    holder.avatarView.setVisibility(View.VISIBLE);
                    holder.avatarView.setImageDrawable(placeholder);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; each holder inflates the same item layout without attaching it,
        // leaving that to the RecyclerView.
        return new RankingViewHolder(inflater.inflate(R.layout.item_leaderboard_list, parent, false));
    }

    // All rows share a single layout
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public class RankingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView nameView;
        public AppCompatTextView storeView;
        public AppCompatTextView rankView;
        public AppCompatTextView pointsView;
        public ProgressWheel progressWheel;
        public CircleImageView avatarView;
        public ImageView crownIcon;

        public RankingViewHolder(View itemView) {
            super(itemView);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.username);
            storeView = (AppCompatTextView) itemView.findViewById(R.id.store_name);
            rankView = (AppCompatTextView) itemView.findViewById(R.id.cart_item_title);
            pointsView = (AppCompatTextView) itemView.findViewById(R.id.cart_item_quantity);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progress_wheel_social);
            avatarView = (CircleImageView) itemView.findViewById(R.id.cart_item_thumb);
            crownIcon = (ImageView) itemView.findViewById(R.id.iv_assembly_store_boiler);
            FrameLayout rootView = (FrameLayout) itemView.findViewById(R.id.item_view);
            // Only the avatar gets the click listener; taps elsewhere on the row do nothing here.
            avatarView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is being
                // removed or not yet laid out, and the listener receives it unchanged.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped avatar view and that row's adapter position.
         */
        void onItemClick(View view, int position);
    }
}
