/*
 * Lists module tags in two cell layouts chosen per item: a tag whose type is "image-background",
 * in any letter case, gets an image cell with a remote icon, any other tag gets a text cell on a
 * colored background. Both cells show the tag name and an unread badge that is hidden when the
 * count is "0", and a tap opens the tag through the activity and logs a "Tag Selected" analytics
 * event. The update methods change a matched tag in place, refresh the list and return the whole
 * list serialized to JSON with Gson.
 */
package unnamed;

import com.application.R;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.MixPanel;
import com.application.beans.ModuleTag;
import com.application.ui.activity.ModuleTagListActivity;
import com.application.ui.pagerui.RoundishImageView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ModuleTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by typeForPosition and matched in onCreateViewHolder; the two must
     * stay in step for a holder to be created.
     */
    public static int TYPE_IMAGE = 1;
    public static int TYPE_TEXT = 2;

    /**
     * The adapter's own list; replaceItems swaps its contents and the update methods change the
     * tags inside it.
     */
    public ArrayList<ModuleTag> items = new ArrayList<>();
    public ModuleTagListActivity activity;
    public LayoutInflater inflater;

    public ModuleTagAdapter(ModuleTagListActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void replaceItems(ArrayList<ModuleTag> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return typeForPosition(position);
    }

    /**
     * The branch is picked by holder class, so each holder is filled only with fields its layout
     * has. Any exception, for example from a bad color or a missing icon entry, is printed and
     * leaves the rest of that cell unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {

            final ModuleTag tag = this.items.get(position);

            if (holder instanceof ModuleTagImageViewHolder) {

                // Sets each image cell to the shared item height at full width, so every image
                // cell is the same height whatever its content.
                int itemHeight = AppUtils2.getItemHeight();

                LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        itemHeight);

                ((ModuleTagImageViewHolder) holder).container.setLayoutParams(containerLayoutParams);

                ((ModuleTagImageViewHolder) holder).nameView.setText(tag.getTagName());
                ((ModuleTagImageViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activity.openTag(tag);
                        
                        // The analytics event is sent only when the analytics singleton exists;
                        // the tag is opened first either way.
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().actionPerformed("Tag Selected", null, null, tag.getTagName(), null, null, null, null, null, null, null, null, null, null, null);
                        }
                        
                    }
                });

                ((ModuleTagImageViewHolder) holder).unreadBadge.setText(tag.getUnreadCount());
                // The count is compared as text: "5" shows the badge and "0" hides it.
                if (tag.getUnreadCount().equalsIgnoreCase("0")) {
                    ((ModuleTagImageViewHolder) holder).unreadBadge.setVisibility(View.GONE);
                } else {
                    ((ModuleTagImageViewHolder) holder).unreadBadge.setVisibility(View.VISIBLE);
                }
                AppUtils2.styleCountView(((ModuleTagImageViewHolder) holder).unreadBadge);

                // The icon URL is read from the "IconRemoteURL" entry of the tag's icon JSON; the
                // placeholder shows while loading and also when loading fails.
                ImageRequest imageRequest = ImageLoader.getInstance().load(tag.getIconID().get("IconRemoteURL").getAsString() + "" + "");
                imageRequest.placeholder(R.drawable.placeholder);
                imageRequest.error(R.drawable.placeholder);
                imageRequest.into(((ModuleTagImageViewHolder) holder).iconView);

            } else if (holder instanceof ModuleTagTextViewHolder) {

                // Parsed first, so an invalid color string throws before the title, background,
                // click listener or badge are set for this cell.
                int tagColor = Color.parseColor(tag.getBackgroundColor());
                ((ModuleTagTextViewHolder) holder).titleView.setText(tag.getTagName());

                ((ModuleTagTextViewHolder) holder).background.setBackgroundColor(tagColor);
                ((ModuleTagTextViewHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activity.openTag(tag);

                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().actionPerformed("Tag Selected", null, null, tag.getTagName(), null, null, null, null, null, null, null, null, null, null, null);
                        }

                    }
                });

                ((ModuleTagTextViewHolder) holder).unreadBadge.setText(tag.getUnreadCount());
                if (tag.getUnreadCount().equalsIgnoreCase("0")) {
                    ((ModuleTagTextViewHolder) holder).unreadBadge.setVisibility(View.GONE);
                } else {
                    ((ModuleTagTextViewHolder) holder).unreadBadge.setVisibility(View.VISIBLE);
                }
                AppUtils2.styleCountView(((ModuleTagTextViewHolder) holder).unreadBadge);
            }




        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an unknown view type or when inflation throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {

            if (viewType == TYPE_IMAGE) {

                View cell = inflater.inflate(R.layout.cell_type_image, parent, false);
                ModuleTagImageViewHolder holder = new ModuleTagImageViewHolder(cell);
                return holder;

            } else if (viewType == TYPE_TEXT) {

                View cell = inflater.inflate(R.layout.cell_type_text, parent, false);
                ModuleTagTextViewHolder holder = new ModuleTagTextViewHolder(cell);
                return holder;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Example: type "Image-Background" gives TYPE_IMAGE (1); "text" or any other value gives
     * TYPE_TEXT (2).
     */
    public int typeForPosition(int position) {

        String moduleType = this.items.get(position).getType();

        if (moduleType.equalsIgnoreCase("image-background")) {
            return TYPE_IMAGE;
        } else {
            return TYPE_TEXT;
        }
    }

    /**
     * Updates the first tag whose id matches case-insensitively, redraws only that row and returns
     * the whole list as JSON; when no id matches, nothing changes but the JSON is still returned.
     */
    public String updateUnreadCount(String tagId, int count) {
        for (int i = 0; i < this.items.size(); i++) {

            ModuleTag tag = this.items.get(i);
            if (tag.getTagID().equalsIgnoreCase(tagId)) {

                tag.setUnreadCount(String.valueOf(count));
                notifyItemChanged(i);
                break;
            }
        }

        ArrayList<ModuleTag> tags = this.items;
        Gson gson = new Gson();
        String json = gson.toJson(tags);
        return json;
    }

    /**
     * Stores the children JSON on the first matching tag, resets its unread count to "0" and calls
     * updateUnreadCount(false) on it, then redraws every row and returns the whole list as JSON.
     */
    public String updateChildren(String tagId, String childrenJson) {
        for (int i = 0; i < this.items.size(); i++) {

            ModuleTag tag = this.items.get(i);
            if (tag.getTagID().equalsIgnoreCase(tagId)) {

                tag.setChildren(childrenJson);
                tag.setUnreadCount("0");
                tag.updateUnreadCount(false);
                break;
            }
        }

        notifyDataSetChanged();

        ArrayList<ModuleTag> tags = this.items;
        Gson gson = new Gson();
        String json = gson.toJson(tags);
        return json;
    }

    /**
     * Holds the image cell's views, looked up once when the cell is created.
     */
    public static class ModuleTagImageViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public RoundishImageView iconView;
        public AppCompatTextView nameView;
        public AppCompatTextView unreadBadge;

        public ModuleTagImageViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            iconView = itemView.findViewById(R.id.icon_view);
            nameView = itemView.findViewById(R.id.name_view);
            unreadBadge = itemView.findViewById(R.id.unread_badge);
        }
    }

    /**
     * The text cell's title uses name_view like the image cell, but its badge has its own id.
     */
    public static class ModuleTagTextViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout background;
        public AppCompatTextView titleView;
        public AppCompatTextView unreadBadge;

        public ModuleTagTextViewHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.background);
            titleView = itemView.findViewById(R.id.name_view);
            unreadBadge = itemView.findViewById(R.id.text_unread_badge);
        }
    }
}
