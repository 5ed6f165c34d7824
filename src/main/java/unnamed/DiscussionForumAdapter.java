/*
 * Feeds a RecyclerView with discussion forum posts followed by one footer row. setItems and
 * updateItemStats change the items list and refresh the view, and onCreateViewHolder and
 * onBindViewHolder choose the post or footer layout by view type. Binding a post fills its counts,
 * date, linkified title, author, avatar and first attachment. It also wires like and open-details
 * taps to the host activity chosen by mode. Binding the footer shows a closing message, or asks
 * the host for more rows while hasMore is true and loading is false.
 */
package unnamed;

import com.application.R;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Actions;
import com.application.beans.DiscussionForumItem;
import com.application.beans.FileInfo;
import com.application.beans.MobcastComment;
import com.application.beans.Universal;
import com.application.ui.activity.DiscussionForumActivity;
import com.application.ui.activity.DiscussionForumSearchActivity;
import com.application.ui.activity.WebViewActivity;
import com.application.ui.view.CircleImageView;
import com.application.ui.view.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONObject;

public class DiscussionForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity. Card taps and footer loads cast it to DiscussionForumActivity when mode is 1
     * or to DiscussionForumSearchActivity when mode is 2, so it must match the mode or the cast
     * throws ClassCastException.
     */
    public BaseActivity3 activity;
    public ArrayList<DiscussionForumItem> items = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * Together with hasMore this decides the footer: only hasMore true with loading false makes a
     * bind request more rows.
     */
    public boolean loading = false;
    public boolean hasMore = true;
    /**
     * Passed to WebViewActivity as its title when a link inside a post is tapped.
     */
    public String title = "";
    public int mode = 0;
    public static final String TAG = "fx";

    /**
     * Link span that opens its URL in WebViewActivity and draws the link text at a scaled size.
     */
    public class ScaledUrlSpan extends URLSpan {
        public final float textScale;

        public ScaledUrlSpan(String url, float textScale) {
            super(url);
            this.textScale = textScale;
        }

        @Override
        public void onClick(View view) {
            String url = getURL().replaceAll("http:", "https:");
            Intent intent = new Intent(DiscussionForumAdapter.this.activity, WebViewActivity.class);
            intent.putExtra("title", DiscussionForumAdapter.this.title);
            intent.putExtra("activityTitle", "open");
            intent.putExtra("link", url);
            DiscussionForumAdapter.this.activity.startActivity(intent);
            AppUtils.applyForwardTransition(DiscussionForumAdapter.this.activity);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // super applies the standard link color and underline first, then the size is scaled;
            // for example, 40px at scale 0.8 draws at 32px.
            super.updateDrawState(textPaint);
            textPaint.setTextSize(textPaint.getTextSize() * this.textScale);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    // One extra row for the footer when the list has items
    public final int getDisplayCount() {
        int size = this.items.size();
        // An empty list gives zero rows, so no footer appears either; 5 items give 6 rows, with
        // the footer at position 5.
        return size > 0 ? size + 1 : size;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public DiscussionForumAdapter(BaseActivity3 baseActivity, String title, int mode) {
        this.activity = baseActivity;
        this.inflater = LayoutInflater.from(baseActivity);
        this.title = title;
        this.mode = mode;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView messageView;
        public ProgressWheel progressView;

        public FooterViewHolder(View view) {
            super(view);
            this.messageView = view.findViewById(R.id.message_view);
            this.progressView = view.findViewById(R.id.progress_view);
            AppUtils2.applyTypeface(this.messageView);
        }
    }

    /**
     * Copies fresh replies and counts onto the first item whose broadcast and module IDs both
     * match, ignoring case, and stores the liked flag as the string form of the boolean. The view
     * is refreshed even when nothing matched, and any exception, such as from a null ID, is logged
     * instead of thrown.
     */
    public void updateItemStats(String broadcastId, String moduleId, ArrayList<MobcastComment> replies, DiscussionForumItem discussionForumItem) {
        try {
            int i = 0;
            while (i < this.items.size()) {
                if (this.items.get(i).getBroadcastID().equalsIgnoreCase(broadcastId) && this.items.get(i).getModuleID().equalsIgnoreCase(moduleId)) {
                    this.items.get(i).setReplies(replies);
                    this.items.get(i).setReplyCount(discussionForumItem.getReplyCount());
                    this.items.get(i).setLikeCount(discussionForumItem.getLikeCount());
                    this.items.get(i).setIsLiked(String.valueOf(discussionForumItem.getIsLiked()));
                    break;
                }
                i++;
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setItems(ArrayList<DiscussionForumItem> newItems) {
        // Clears and refills the adapter's own list instead of keeping newItems, so the list
        // instance the adapter hands to the host activity on load-more stays the same.
        this.items.clear();
        for (int i = 0; i < newItems.size(); i++) {
            this.items.add(newItems.get(i));
        }
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public AppCompatTextView replyCountView;
        public AppCompatTextView likeView;
        public AppCompatTextView titleView;
        public AppCompatTextView authorView;
        public AppCompatImageView thumbnailView;
        public AppCompatImageView playIconView;
        public CircleImageView profileImageView;
        public AppCompatTextView dateView;

        public ItemViewHolder(View view) {
            super(view);
            // Any exception while looking up views or applying typefaces is printed, and every
            // field after the failing step stays unassigned.
            try {
                this.container = view.findViewById(R.id.card_container);
                this.replyCountView = view.findViewById(R.id.card_reply_count_view);
                this.likeView = view.findViewById(R.id.card_like_view);
                this.titleView = view.findViewById(R.id.card_title_view);
                this.authorView = view.findViewById(R.id.card_author_view);
                this.thumbnailView = view.findViewById(R.id.card_thumbnail_view);
                this.playIconView = view.findViewById(R.id.card_play_icon);
                this.profileImageView = view.findViewById(R.id.card_profile_image);
                this.dateView = view.findViewById(R.id.card_date_view);
                AppUtils2.applyTypeface(this.titleView);
                AppUtils2.applyTypeface(this.authorView);
                AppUtils2.applyTypeface(this.replyCountView);
                AppUtils2.applyTypeface(this.likeView);
                AppUtils2.applyTypeface(this.dateView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return getDisplayCount();
    }

    // 1: footer row, 2: forum item
    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with 3 items, positions 0 to 2 are posts and 3
        // is the footer.
        return position == getDisplayCount() - 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final DiscussionForumItem discussionForumItem = items.get(position);
                itemViewHolder.replyCountView.setText("  " + AppUtils2.formatCount(discussionForumItem.getReplyCount()));
                itemViewHolder.dateView.setText("  " + AppUtils2.formatDateTime(discussionForumItem.getSentDate(), discussionForumItem.getSentTime()));
                if (discussionForumItem.getIsLiked()) {
                    itemViewHolder.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart_filled_icon, 0, 0, 0);
                    // This no-op listener replaces any like handler left on a recycled holder, so
                    // tapping an already liked post does nothing.
                    itemViewHolder.likeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else {
                    itemViewHolder.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart_icon, 0, 0, 0);
                    itemViewHolder.likeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Universal universal = new Universal();
                            universal.setModuleID(discussionForumItem.getModuleID());
                            universal.setBroadcastID(discussionForumItem.getBroadcastID());
                            // The flag is checked again at tap time because the handler was bound
                            // earlier.
                            if (!discussionForumItem.getIsLiked()) {
                                itemViewHolder.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart_filled_icon, 0, 0, 0);
                                // Builds the like action request with value "1". It is sent at
                                // once when the network is available; otherwise it goes to
                                // AppUtils2.queueOfflineRequest and an offline message is shown.
                                JSONObject request = ApiRequestBuilder.buildActionRequest(discussionForumItem.getBroadcastID(), discussionForumItem.getModuleID(), Actions.getInstance().getLike(), "1");
                                if (AppUtils2.isNetworkAvailable()) {
                                    SocialDataSync.getInstance2().requestData(DiscussionForumAdapter.this.activity, 1, "https://forum-host.example/api/discussion-forum/statistics", request.toString(), false, "", null);
                                } else {
                                    AppUtils2.queueOfflineRequest("https://forum-host.example/api/discussion-forum/statistics", request.toString(), 1);
                                    AppUtils2.showOfflineMessage(DiscussionForumAdapter.this.activity, 109);
                                }
                                // The count is raised locally without waiting for the server, so
                                // "7" becomes "8". The stored count must be an integer string, or
                                // parseInt throws NumberFormatException inside the click handler.
                                String newLikeCount = String.valueOf(Integer.parseInt(discussionForumItem.getLikeCount()) + 1);
                                DiscussionForumAdapter.this.items.get(position).setLikeCount(newLikeCount);
                                itemViewHolder.likeView.setText("  " + AppUtils2.formatCount(newLikeCount));
                                DiscussionForumAdapter.this.items.get(position).setIsLiked("1");
                            }
                        }
                    });
                }
                // Runs after both branches and shows the count currently stored on the item.
                itemViewHolder.likeView.setText("  " + AppUtils2.formatCount(discussionForumItem.getLikeCount()));
                String title = discussionForumItem.getTitle();
                // Only titles that look like they hold a link are parsed as HTML and linkified;
                // all other titles are set as plain text.
                if (title.contains("http:") || title.contains("https:") || title.contains("www.")) {
                    Spannable spannableString = new SpannableString(Html.fromHtml(title));
                    // Mask 1 is Linkify.WEB_URLS, so only web addresses become links.
                    Linkify.addLinks(spannableString, 1);
                    for (URLSpan urlSpan : spannableString.getSpans(0, spannableString.length(), URLSpan.class)) {
                        // Swaps each URLSpan for a ScaledUrlSpan over the same range at 0.8 scale;
                        // flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        spannableString.setSpan(new ScaledUrlSpan(urlSpan.getURL(), 0.8f), spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), 33);
                        spannableString.removeSpan(urlSpan);
                    }
                    itemViewHolder.titleView.setText(spannableString);
                    // Without LinkMovementMethod the spans would still draw, but taps would not
                    // reach them.
                    itemViewHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    itemViewHolder.titleView.setText(title);
                }
                itemViewHolder.authorView.setText(discussionForumItem.getBy());
                itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Modes other than 1 and 2 ignore taps on the card.
                        if (DiscussionForumAdapter.this.mode == 1) {
                            ((DiscussionForumActivity) DiscussionForumAdapter.this.activity).openDetails(discussionForumItem);
                        } else if (DiscussionForumAdapter.this.mode == 2) {
                            ((DiscussionForumSearchActivity) DiscussionForumAdapter.this.activity).openDetails(discussionForumItem);
                        }
                    }
                });
                // The placeholder is set first so a recycled holder does not keep the previous
                // post's picture when this post has none.
                itemViewHolder.profileImageView.setImageResource(R.drawable.user_icon_white);
                if (!TextUtils.isEmpty(discussionForumItem.getCreatedByProfilePicture())) {
                    ImageRequest imageRequest = ImageLoader.getInstance().load(discussionForumItem.getCreatedByProfilePicture());
                    imageRequest.resize(120, 120);
                    imageRequest.into(itemViewHolder.profileImageView);
                }
                // Only the first attachment is shown, and video_icon stays as the placeholder
                // until a thumbnail loads.
                ArrayList<FileInfo> fileInfo = discussionForumItem.getFileInfo();
                if (fileInfo.size() > 0) {
                    itemViewHolder.thumbnailView.setImageResource(R.drawable.video_icon);
                    if (!TextUtils.isEmpty(fileInfo.get(0).getType())) {
                        ImageRequest thumbnailRequest;
                        // Videos show the play icon and load their thumbnail URL. Other types hide
                        // the icon and load the remote URL, and an empty type keeps the
                        // placeholder.
                        if (fileInfo.get(0).getType().equalsIgnoreCase("video")) {
                            itemViewHolder.playIconView.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(fileInfo.get(0).getThumbnailURL())) {
                                thumbnailRequest = ImageLoader.getInstance().load(fileInfo.get(0).getThumbnailURL());
                                thumbnailRequest.into(itemViewHolder.thumbnailView);
                            }
                        } else {
                            itemViewHolder.playIconView.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(fileInfo.get(0).getRemoteURL())) {
                                thumbnailRequest = ImageLoader.getInstance().load(fileInfo.get(0).getRemoteURL());
                                thumbnailRequest.into(itemViewHolder.thumbnailView);
                            }
                        }
                    } else {
                        itemViewHolder.playIconView.setVisibility(View.GONE);
                    }
                    itemViewHolder.thumbnailView.setVisibility(View.VISIBLE);
                    // Returning here skips the hiding below, which applies only to posts without
                    // attachments.
                    return;
                }
                itemViewHolder.thumbnailView.setVisibility(View.GONE);
                itemViewHolder.playIconView.setVisibility(View.GONE);
            } else if (holder instanceof FooterViewHolder) {
                TextView messageView;
                // With hasMore true and loading false, binding the footer fetches the next page.
                // Any other state hides the progress wheel and shows a closing message.
                if (this.hasMore) {
                    if (this.loading) {
                        ((FooterViewHolder) holder).progressView.setVisibility(View.GONE);
                        AppCompatTextView textView = ((FooterViewHolder) holder).messageView;
                        // The message depends only on whether any items are loaded.
                        String message = this.items.size() <= 0 ? "It looks a little empty here! Check in a bit later :)" : "Great! You're all caught up.";
                        textView.setText(message);
                        messageView = ((FooterViewHolder) holder).messageView;
                    } else {
                        // Footer became visible: request the next page from the hosting activity
                        ((FooterViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).messageView.setText(Html.fromHtml(this.activity.getString(R.string.loading)));
                        // The adapter's own list goes to the host along with two false flags. Each
                        // early return here skips clearing the message click listener.
                        int currentMode = this.mode;
                        if (currentMode == 1) {
                            ((DiscussionForumActivity) this.activity).loadMoreFromDatabase(this.items, false, false);
                            return;
                        } else if (currentMode == 2) {
                            ((DiscussionForumSearchActivity) this.activity).goForLoadMoreDatabaseData(this.items, false, false);
                            return;
                        } else {
                            return;
                        }
                    }
                } else {
                    ((FooterViewHolder) holder).progressView.setVisibility(View.GONE);
                    AppCompatTextView textView = ((FooterViewHolder) holder).messageView;
                    String message = this.items.size() <= 0 ? "It looks a little empty here! Check in a bit later :)" : "Great! You're all caught up.";
                    textView.setText(message);
                    messageView = ((FooterViewHolder) holder).messageView;
                }
                // Removes any click listener from the message once a closing message is shown.
                messageView.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        try {
            // View types match getItemViewType: 1 builds the footer and 2 builds a post card. Any
            // other type, or a failed inflation, returns null.
            if (viewType == 1) {
                return new FooterViewHolder(this.inflater.inflate(R.layout.list_footer, viewGroup, false));
            }
            if (viewType == 2) {
                return new ItemViewHolder(this.inflater.inflate(R.layout.list_item_2, viewGroup, false));
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
