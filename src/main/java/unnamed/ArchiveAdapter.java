/*
 * Feeds a RecyclerView of Tag rows for ArchiveActivity. setItems replaces the adapter's own copy
 * of the list and redraws every row, and onCreateViewHolder inflates one title row whose icon and
 * text views the holder looks up once. onBindViewHolder then fills those views and sends the row's
 * tap back to the activity. The adapter keeps no selection or navigation state; every tap is
 * decided by the activity's two open methods.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Tag;
import com.application.ui.activity.ArchiveActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Tags of the archive, one row each with the tag's icon and name. A tap on a tag with children
 * opens its nested tags; a tap on a last-level tag opens the archived broadcasts under it.
 */
public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.TagViewHolder> {

    public static final String TAG = "ArchiveAdapter";

    public ArchiveActivity activity;
    public LayoutInflater inflater;
    public ArrayList<Tag> tags = new ArrayList<>();

    public ArchiveAdapter(ArchiveActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Copies the given tags into the adapter's own list, so later changes to the caller's list
     * show only after another setItems call.
     */
    public void setItems(ArrayList<Tag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(inflater.inflate(R.layout.beans_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        try {
            final Tag tag = tags.get(position);
            holder.titleView.setText(tag.getmTagName());
            // TextUtils.isEmpty treats null as empty too; both branches set visibility because a
            // recycled holder may still show the previous row's icon.
            if (!TextUtils.isEmpty(tag.getmIconUrl())) {
                holder.iconView.setVisibility(View.VISIBLE);
                Picasso.get().load(tag.getmIconUrl()).into(holder.iconView);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a recycled row always opens the tag now
            // bound to it and never a stale one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, a tag whose isLastElement is true opens its broadcasts, while
                    // any other tag opens its nested tags.
                    if (tag.isLastElement())
                        activity.openTagBroadcasts(tag);
                    else
                        activity.openTag(tag);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public TagViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.beans_title_icon);
            titleView = itemView.findViewById(R.id.beans_title_text);
        }
    }
}
