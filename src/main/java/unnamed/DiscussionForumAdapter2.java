/*
 * Feeds a RecyclerView with one discussion thread: a header row for the DiscussionForumItem, one
 * row per MobcastComment, and a trailing loading or end footer. getTotalItemCount and
 * getItemViewType fix the layout: position 0 is the header, positions 1..n map to
 * comments.get(position - 1), and the last position is the footer once any comment exists.
 * onCreateViewHolder inflates the layout for each row and onBindViewHolder fills it and wires taps
 * that call back into DiscussionForumDetailsActivity for liking, deleting, reporting and paging.
 * addComment and removeComment edit the shared comments list, adjust the item's reply count,
 * notify the ItemChangeListener and refresh the header's reply counter through the view reference
 * the header holder stores when it is built. setListener should be called before those methods or
 * a header like, because they call the listener directly.
 */
package unnamed;

import com.application.R;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Actions;
import com.application.beans.DiscussionForumItem;
import com.application.beans.FileInfo;
import com.application.beans.MobcastComment;
import com.application.beans.Universal;
import com.application.ui.activity.DiscussionForumDetailsActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.ui.activity.WebViewActivity;
import com.application.ui.pagerui.RoundishImageView;
import com.application.ui.view.CircleImageView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holders of three kinds are returned under the plain RecyclerView.ViewHolder type, so binding
 * picks the branch with instanceof checks rather than by re-reading the view type.
 */
public class DiscussionForumAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the log tag for every Logger.error call in the catch blocks below.
     */
    public static final String TAG = "gx";

    /**
     * Serves both as the Context for inflating and starting activities and as the target of the
     * like, delete, report and load-more callbacks.
     */
    public DiscussionForumDetailsActivity activity;
    /**
     * List index i is shown at adapter position i + 1 because the header takes position 0. The
     * same list instance is handed to activity.loadMoreFromDatabase, so the activity works on the
     * adapter's own data.
     */
    public ArrayList<MobcastComment> comments = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * While false, every bind of the footer shows the progress wheel and asks the activity for
     * more rows. Once true, the footer shows a closing message instead.
     */
    public boolean reachedEnd = false;
    /**
     * Read once in the constructor and compared case-insensitively with each comment's author ID
     * to decide whether a long press offers delete or report.
     */
    public String employeeId = "";
    public String moduleId = "";
    public String title = "";
    public DiscussionForumItem forumItem;
    /**
     * Stays null until a header holder is constructed, then points at that header's reply count
     * view, so addComment and removeComment can update the header without rebinding it.
     */
    public AppCompatTextView replyCountView = null;
    /**
     * Gets the updated forum item after a header like, an added comment or a removed comment.
     */
    public ItemChangeListener listener;

    /**
     * The position argument is -1 when a comment was added, and the adapter position passed in
     * otherwise.
     */
    public interface ItemChangeListener {
        public void onItemChanged(DiscussionForumItem forumItem, int position);
    }

    /**
     * The employee ID comes from the application preferences at construction time. A later change
     * of user is not picked up by an existing adapter.
     */
    public DiscussionForumAdapter2(DiscussionForumDetailsActivity activity, String moduleId, String title, DiscussionForumItem forumItem) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        employeeId = ApplicationLoader.getInstance().getPreferences().getUserId();
        this.forumItem = forumItem;
        this.moduleId = moduleId;
        this.title = title;
    }

    /**
     * viewType 0 inflates the header, 1 the loading footer, and any other value a comment row,
     * matching the VIEW_TYPE_* constants. If inflation throws, the exception is printed and null
     * is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        try {
            if (viewType == 0) {
                View rowView = inflater.inflate(R.layout.item_discussion_forum_header, viewGroup, false);
                DiscussionHeaderViewHolder holder = new DiscussionHeaderViewHolder(rowView);
                return holder;

            } else if (viewType == 1) {
                View rowView = inflater.inflate(R.layout.item_list_loading_footer, viewGroup, false);
                EndOfListViewHolder holder = new EndOfListViewHolder(rowView);
                return holder;
            } else {
                View rowView = inflater.inflate(R.layout.item_discussion_forum_comment, viewGroup, false);
                CommentViewHolder holder = new CommentViewHolder(rowView);
                return holder;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All three branches rebuild every listener on each bind, because a recycled holder still
     * carries the listeners from the row it showed before.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is printed and swallowed, so a row can be left partly
        // filled.
        try {
            if (holder instanceof CommentViewHolder) {

                // The header occupies position 0, so the comment is taken from position - 1. For
                // example, position 1 shows comments.get(0).
                final MobcastComment mobcastComment = comments.get(position - 1);
                String commentText = mobcastComment.getComment();

                // HTML parsing and link detection run only when the text looks like it contains a
                // web address. Any other text is set verbatim, tags included.
                if (commentText.contains("http:") || commentText.contains("https:") || commentText.contains("www.")) {


                    // Html.fromHtml returns an immutable Spanned. Copying it into a
                    // SpannableString lets Linkify and setSpan attach spans to it.
                    Spanned sp = Html.fromHtml(commentText);
                    Spannable s = new SpannableString(sp);

                    // Marks each web address in the text with a URLSpan covering its exact
                    // character range.
                    Linkify.addLinks(s, Linkify.WEB_URLS);


                    // getSpans returns a snapshot array, so spans can be removed while looping.
                    // Each URLSpan is swapped for a ScaledUrlSpan over the same range, so the link
                    // draws at 80% size and a tap opens WebViewActivity.
                    for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
                        s.setSpan(new ScaledUrlSpan(u.getURL(), 0.8f), s.getSpanStart(u), s.getSpanEnd(u), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        s.removeSpan(u);
                    }

                    ((CommentViewHolder) holder).commentTextView.setText(s);
                    ((CommentViewHolder) holder).commentTextView.setMovementMethod(LinkMovementMethod.getInstance());

                } else
                    ((CommentViewHolder) holder).commentTextView.setText(commentText);

                ((CommentViewHolder) holder).nameView.setText(mobcastComment.getEmployeeName());
                ((CommentViewHolder) holder).likeCountView.setText(AppUtils2.formatCount(mobcastComment.getLikeCount()));

                // The like icon comes from the stored flag, and the tap handler below keeps it in
                // step when the state changes.
                if (mobcastComment.getIsLiked())
                    ((CommentViewHolder) holder).likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ppt_like_on, 0, 0, 0);
                else
                    ((CommentViewHolder) holder).likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ppt_like_off, 0, 0, 0);

                // A comment whose author matches the signed-in employee offers deletion on long
                // press. Every other comment offers a report instead.
                if (employeeId.equalsIgnoreCase(mobcastComment.getEmployeeID())) {
                    ((CommentViewHolder) holder).commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Passes the entry ID as a string together with the adapter position,
                            // not the list index, so it lines up with removeComment(position).
                            // Returning false leaves the long click unconsumed.
                            activity.confirmDeleteComment(mobcastComment.getEntryID() + "", position);
                            return false;
                        }
                    });
                } else {
                    ((CommentViewHolder) holder).commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The report path receives the same entry ID string and adapter
                            // position as the delete path.
                            activity.confirmReportComment(mobcastComment.getEntryID() + "", position);
                            return false;
                        }
                    });
                }

                ((CommentViewHolder) holder).likeCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The liked state is read from the list when the tap happens, not when the
                        // row was bound. The icon is switched before the activity is asked to send
                        // the request, so the user sees the change at once.
                        if (comments.get(position - 1).getIsLiked()) {
                            ((CommentViewHolder) holder).likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ppt_like_off, 0, 0, 0);
                            activity.unlikeReply(mobcastComment.getEntryID() + "");

                            comments.get(position - 1).setIsLiked("0");
                            // An unlike lowers the count but never below 0. For example "5"
                            // becomes "4", and "0" stays "0" because -1 fails the >= 0 test.
                            String likeCount = (Integer.parseInt(mobcastComment.getLikeCount()) - 1 >= 0) ? (Integer.parseInt(mobcastComment.getLikeCount()) - 1) + "" : "0";
                            comments.get(position - 1).setLikeCount(likeCount);
                            ((CommentViewHolder) holder).likeCountView.setText(AppUtils2.formatCount(likeCount));
                        } else {
                            ((CommentViewHolder) holder).likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ppt_like_on, 0, 0, 0);
                            activity.likeReply(mobcastComment.getEntryID() + "");
                            // A like adds one with no upper bound, so "7" becomes "8". parseInt
                            // expects the stored count to be a plain decimal string.
                            String likeCount = (Integer.parseInt(mobcastComment.getLikeCount())) + 1 + "";
                            comments.get(position - 1).setLikeCount(likeCount);
                            ((CommentViewHolder) holder).likeCountView.setText(AppUtils2.formatCount(likeCount));
                            comments.get(position - 1).setIsLiked("1");
                        }
                    }
                });

                ((CommentViewHolder) holder).profileImageView.setImageResource(R.drawable.ic_profile_placeholder);
                // The placeholder is set first so a recycled row does not keep showing the
                // previous author's picture. A download is only requested when a URL exists, and
                // it is resized to 120 by 120.
                if (!TextUtils.isEmpty(mobcastComment.getEmployeeProfilePictureURL())) {
                    ImageRequest imageRequest = ImageLoader.getInstance().load(mobcastComment.getEmployeeProfilePictureURL());
                    imageRequest.resize(120, 120);
                    imageRequest.into(((CommentViewHolder) holder).profileImageView);
                }

                // The custom-timezone timestamp is preferred, and createdAt is used when it is
                // empty.
                String date = mobcastComment.getCustomTimezoneTimestamp();
                if (TextUtils.isEmpty(date))
                    date = mobcastComment.getCreatedAt();

                // A value containing a space is split and its first two pieces go to
                // formatDateTime as date and time. "a moment ago" also contains spaces but is left
                // out of splitting, and that case and the no-space case both show createdAt as
                // stored.
                if (date.contains(" ") && (!date.equalsIgnoreCase("a moment ago"))) {
                    String[] dateAndTime = date.split(" ");
                    ((CommentViewHolder) holder).dateView.setText(AppUtils2.formatDateTime(dateAndTime[0], dateAndTime[1]));
                } else
                    ((CommentViewHolder) holder).dateView.setText(mobcastComment.getCreatedAt());


                // Only the first FileInfo in the list decides the preview, however many files the
                // comment has.
                ArrayList<FileInfo> fileInfos = mobcastComment.getFileInfo();
                if (fileInfos.size() > 0) {

                    ((CommentViewHolder) holder).attachmentImageView.setImageResource(R.drawable.img_quiz_placeholder);

                    // Without a type, the placeholder stays, the play icon is hidden, and the
                    // attachment view is still made visible below.
                    if (!TextUtils.isEmpty(fileInfos.get(0).getType())) {

                        // A "video" attachment, matched in any letter case, shows the play icon
                        // and loads its thumbnail. Any other typed file loads its remote URL
                        // directly as the image.
                        if (fileInfos.get(0).getType().equalsIgnoreCase("video")) {

                            ((CommentViewHolder) holder).playIconView.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(fileInfos.get(0).getThumbnailURL())) {
                                ImageRequest imageRequest = ImageLoader.getInstance().load(fileInfos.get(0).getThumbnailURL());
                                imageRequest.into(((CommentViewHolder) holder).attachmentImageView);
                            }

                        } else {
                            ((CommentViewHolder) holder).playIconView.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(fileInfos.get(0).getRemoteURL())) {
                                ImageRequest imageRequest = ImageLoader.getInstance().load(fileInfos.get(0).getRemoteURL());
                                imageRequest.into(((CommentViewHolder) holder).attachmentImageView);
                            }
                        }
                    } else {
                        ((CommentViewHolder) holder).playIconView.setVisibility(View.GONE);
                    }

                    ((CommentViewHolder) holder).attachmentImageView.setVisibility(View.VISIBLE);

                } else {
                    ((CommentViewHolder) holder).attachmentImageView.setVisibility(View.GONE);
                    ((CommentViewHolder) holder).playIconView.setVisibility(View.GONE);
                }

                ((CommentViewHolder) holder).playIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the first attached file in VideoFullScreenActivity, starting at
                        // time 0 with the seek bar shown and the adapter's module ID passed along.
                        if (mobcastComment != null) {

                            ArrayList<FileInfo> fileInfos = mobcastComment.getFileInfo();
                            if (fileInfos.size() > 0) {
                                try {

                                    // The extras name the file by local path, remote link, size
                                    // and file ID, and name the owning broadcast by the comment's
                                    // broadcast ID.
                                    Intent intent = new Intent(activity, VideoFullScreenActivity.class);
                                    intent.putExtra("path", fileInfos.get(0).getRemoteURLPath());
                                    intent.putExtra("filelink", fileInfos.get(0).getRemoteURL());
                                    intent.putExtra("filesize", fileInfos.get(0).getSize());
                                    intent.putExtra("time", 0);
                                    intent.putExtra("id", mobcastComment.getBroadcastID());
                                    intent.putExtra("fileid", fileInfos.get(0).getFileID());
                                    intent.putExtra("category", "");
                                    intent.putExtra("moduleId", moduleId);
                                    intent.putExtra("ishideseekbar", false);
                                    activity.startActivity(intent);
                                    // Runs right after startActivity so the forward transition
                                    // applies to the screen being opened.
                                    AppUtils.applyForwardTransition(activity);

                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }
                        }
                    }
                });

                ((CommentViewHolder) holder).attachmentImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tapping the preview does something only when the play icon is hidden,
                        // meaning a non-video attachment. Video rows are opened through the play
                        // icon instead.
                        if (((CommentViewHolder) holder).playIconView.getVisibility() == View.GONE) {
                            if (mobcastComment != null) {

                                ArrayList<FileInfo> commentFileInfos = mobcastComment.getFileInfo();
                                if (fileInfos.size() > 0) {

                                    try {
                                        Intent intent = new Intent(activity, ImageFullScreenActivity.class);
                                        // Only a file typed "image" opens the full-screen viewer,
                                        // as a one-item list starting at position 0. Any other
                                        // type does nothing.
                                        if (commentFileInfos.get(0).getType().equalsIgnoreCase("image")) {
                                            ArrayList<FileInfo> list = new ArrayList<>();
                                            list.add(commentFileInfos.get(0));
                                            intent.putExtra("object", list);
                                            intent.putExtra("position", 0);
                                            // No local variable shadows title here, so this is the
                                            // adapter's title field.
                                            intent.putExtra("title", title);
                                            activity.startActivity(intent);
                                            AppUtils.applyForwardTransition(activity);
                                        }
                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                    }
                                }
                            }
                        }
                    }
                });


            } else if (holder instanceof EndOfListViewHolder) {
                // The footer has two states chosen by reachedEnd. The end state hides the progress
                // wheel and removes any click handler left from an earlier bind.
                if (reachedEnd) {
                    ((EndOfListViewHolder) holder).progressWheel.setVisibility(View.GONE);
                    ((EndOfListViewHolder) holder).footerText.setText((comments.size() > 0) ? "Great! You're all caught up." : "It looks a little empty here! Check in a bit later :)");
                    ((EndOfListViewHolder) holder).footerText.setOnClickListener(null);
                } else {
                    ((EndOfListViewHolder) holder).progressWheel.setVisibility(View.VISIBLE);
                    ((EndOfListViewHolder) holder).footerText.setText(Html.fromHtml(activity.getString(R.string.list_end_footer)));
                    // Paging is driven by binding. Each time the footer scrolls into view and the
                    // end has not been reached, the activity is asked to load more into the shared
                    // comments list.
                    activity.loadMoreFromDatabase(comments, false, false);
                }
            } else if (holder instanceof DiscussionHeaderViewHolder) {


                // With a null forumItem nothing in the header is bound, so a recycled header keeps
                // its earlier contents.
                if (forumItem != null) {

                    ((DiscussionHeaderViewHolder) holder).replyCountView.setText("  " + AppUtils2.formatCount(forumItem.getReplyCount()));
                    ((DiscussionHeaderViewHolder) holder).likeCountView.setText("  " + AppUtils2.formatCount(forumItem.getLikeCount()));
                    ((DiscussionHeaderViewHolder) holder).dateView.setText("  " + AppUtils2.formatDateTime(forumItem.getSentDate(), forumItem.getSentTime()));

                    // A liked item gets a listener that does nothing, which replaces any like
                    // handler left on the view, so the item can't be liked twice from this row.
                    if (forumItem.getIsLiked()) {
                        ((DiscussionHeaderViewHolder) holder).likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_forum_like_on, 0, 0, 0);
                        ((DiscussionHeaderViewHolder) holder).likeCountView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });


                    } else {

                        ((DiscussionHeaderViewHolder) holder).likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_forum_like_off, 0, 0, 0);
                        ((DiscussionHeaderViewHolder) holder).likeCountView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Universal universal = new Universal();
                                universal.setModuleID(forumItem.getModuleID());
                                universal.setBroadcastID(forumItem.getBroadcastID());

                                // Checked again at tap time, because the first tap sets isLiked to
                                // "1" and later taps on the same bound view must not send another
                                // like.
                                if (!forumItem.getIsLiked()) {

                                    ((DiscussionHeaderViewHolder) holder).likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_forum_like_on, 0, 0, 0);
                                    // Builds the like action request for this broadcast and
                                    // module, with "1" as the value.
                                    JSONObject params = ApiRequestBuilder.buildActionRequest(forumItem.getBroadcastID(), forumItem
                                            .getModuleID(), Actions.getInstance().getLike(), "1");
                                    // Online, the request is sent right away. Offline, it is
                                    // queued for later and a message is shown. Both paths mark the
                                    // item liked straight away.
                                    if (AppUtils2.isNetworkAvailable()) {
                                        forumItem.setIsLiked("1");
                                        SocialDataSync.getInstance2().requestData(activity, 1, "https://forum.example/api/discussion-forum/statistics", params.toString(), false, "", null);

                                    } else {
                                        forumItem.setIsLiked("1");
                                        AppUtils2.queueOfflineRequest("https://forum.example/api/discussion-forum/statistics", params.toString(), 1);
                                        AppUtils2.showOfflineMessage(activity, 109);
                                    }

                                    // The listener receives the item together with the header's
                                    // adapter position.
                                    listener.onItemChanged(forumItem, position);
                                    // The like count goes up by one locally, so "12" becomes "13",
                                    // without waiting for a server reply.
                                    String likeCount = Integer.parseInt(forumItem.getLikeCount()) + 1 + "";
                                    forumItem.setLikeCount(likeCount);
                                    ((DiscussionHeaderViewHolder) holder).likeCountView.setText("  " + AppUtils2.formatCount(likeCount));
                                    forumItem.setIsLiked("1");
                                }
                            }
                        });
                    }

                    // This local title shadows the adapter's title field for the rest of the
                    // header branch, including the anonymous listeners declared after it.
                    String title = forumItem.getTitle();

                    // Uses the same link handling as comment text: HTML and link spans only when a
                    // web address seems present, with scaled in-app links.
                    if (title.contains("http:") || title.contains("https:") || title.contains("www.")) {


                        Spanned sp = Html.fromHtml(title);
                        Spannable s = new SpannableString(sp);

                        Linkify.addLinks(s, Linkify.WEB_URLS);


                        for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
                            s.setSpan(new ScaledUrlSpan(u.getURL(), 0.8f), s.getSpanStart(u), s.getSpanEnd(u), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            s.removeSpan(u);
                        }

                        ((DiscussionHeaderViewHolder) holder).titleView.setText(s);
                        ((DiscussionHeaderViewHolder) holder).titleView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else
                        ((DiscussionHeaderViewHolder) holder).titleView.setText(title);

                    ((DiscussionHeaderViewHolder) holder).authorView.setText(forumItem.getBy());

                    ((DiscussionHeaderViewHolder) holder).profileImageView.setImageResource(R.drawable.ic_profile_placeholder);
                    // The author picture is reset to the placeholder and then loaded at 120 by 120
                    // only when a URL is set, as for comment rows.
                    if (!TextUtils.isEmpty(forumItem.getCreatedByProfilePicture())) {
                        ImageRequest imageRequest = ImageLoader.getInstance().load(forumItem.getCreatedByProfilePicture());
                        imageRequest.resize(120, 120);
                        imageRequest.into(((DiscussionHeaderViewHolder) holder).profileImageView);
                    }

                    // As in comments, only the first attached file decides the header preview, the
                    // play icon and which URL is loaded.
                    ArrayList<FileInfo> fileInfos = forumItem.getFileInfo();
                    if (fileInfos.size() > 0) {

                        ((DiscussionHeaderViewHolder) holder).attachmentImageView.setImageResource(R.drawable.img_quiz_placeholder);

                        if (!TextUtils.isEmpty(fileInfos.get(0).getType())) {

                            if (fileInfos.get(0).getType().equalsIgnoreCase("video")
                                    ) {

                                ((DiscussionHeaderViewHolder) holder).playIconView.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(fileInfos.get(0).getThumbnailURL())) {
                                    ImageRequest imageRequest = ImageLoader.getInstance().load(fileInfos.get(0).getThumbnailURL());
                                    imageRequest.into(((DiscussionHeaderViewHolder) holder).attachmentImageView);
                                }
                            } else {

                                ((DiscussionHeaderViewHolder) holder).playIconView.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(fileInfos.get(0).getRemoteURL())) {
                                    ImageRequest imageRequest = ImageLoader.getInstance().load(fileInfos.get(0).getRemoteURL());
                                    imageRequest.into(((DiscussionHeaderViewHolder) holder).attachmentImageView);
                                }
                            }

                        } else {
                            ((DiscussionHeaderViewHolder) holder).playIconView.setVisibility(View.GONE);
                        }

                        ((DiscussionHeaderViewHolder) holder).attachmentImageView.setVisibility(View.VISIBLE);

                    } else {
                        ((DiscussionHeaderViewHolder) holder).attachmentImageView.setVisibility(View.GONE);
                        ((DiscussionHeaderViewHolder) holder).playIconView.setVisibility(View.GONE);
                    }


                    ((DiscussionHeaderViewHolder) holder).playIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts VideoFullScreenActivity for the item's first file with the
                            // same extras as the comment video handler, using the item's broadcast
                            // ID.
                            if (forumItem != null) {

                                ArrayList<FileInfo> fileInfos = forumItem.getFileInfo();
                                if (fileInfos.size() > 0) {
                                    try {

                                        Intent intent = new Intent(activity, VideoFullScreenActivity.class);
                                        intent.putExtra("path", fileInfos.get(0).getRemoteURLPath());
                                        intent.putExtra("filelink", fileInfos.get(0).getRemoteURL());
                                        intent.putExtra("filesize", fileInfos.get(0).getSize());
                                        intent.putExtra("time", 0);
                                        intent.putExtra("id", forumItem.getBroadcastID());
                                        intent.putExtra("fileid", fileInfos.get(0).getFileID());
                                        intent.putExtra("category", "");
                                        intent.putExtra("moduleId", moduleId);
                                        intent.putExtra("ishideseekbar", false);
                                        activity.startActivity(intent);

                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                    }
                                }
                            }
                        }
                    });

                    ((DiscussionHeaderViewHolder) holder).attachmentImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Like the comment handler, this acts only when the play icon is
                            // hidden, and it opens the viewer only for an "image" file.
                            if (((DiscussionHeaderViewHolder) holder).playIconView.getVisibility() == View.GONE) {
                                if (forumItem != null) {

                                    ArrayList<FileInfo> itemFileInfos = forumItem.getFileInfo();
                                    if (fileInfos.size() > 0) {

                                        try {
                                            Intent intent = new Intent(activity, ImageFullScreenActivity.class);
                                            if (itemFileInfos.get(0).getType().equalsIgnoreCase("image")) {
                                                ArrayList<FileInfo> list = new ArrayList<>();
                                                list.add(itemFileInfos.get(0));
                                                intent.putExtra("object", list);
                                                intent.putExtra("position", 0);
                                                // The qualified name is needed because the local
                                                // title declared above would otherwise be captured
                                                // here instead of the adapter's title.
                                                intent.putExtra("title", DiscussionForumAdapter2.this.title);
                                                activity.startActivity(intent);
                                                AppUtils.applyForwardTransition(activity);
                                            }
                                        } catch (Exception e) {
                                            Logger.error(TAG, e);
                                        }
                                    }
                                }
                            }
                        }
                    });


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * contains relies on MobcastComment.equals, so an equal comment is not inserted twice. A new
     * one goes to index 0, which shows directly under the header.
     */
    public void addComment(MobcastComment comment) {
        if (!comments.contains(comment))
            comments.add(0, comment);

        try {

            // The reply count goes up even when the comment was already present. For example, "4"
            // becomes "5".
            String replyCount = (Integer.parseInt(forumItem.getReplyCount()) + 1) + "";
            forumItem.setReplyCount(replyCount);
            // -1 tells the listener no specific position is involved.
            listener.onItemChanged(forumItem, -1);

            // Updates the header text in place. If the listener call above threw, this line is
            // skipped and the exception is logged.
            if (replyCountView != null)
                replyCountView.setText("  " + AppUtils2.formatCount(replyCount));

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        // A full refresh redraws the header, every shifted comment and the footer.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's changes show up in the adapter.
     */
    public ArrayList<MobcastComment> getComments() {
        return comments;
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Takes effect on the footer's next bind.
     */
    public void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
    }

    /**
     * position is an adapter position, so the list index removed is position - 1. For example,
     * position 3 removes comments.get(2).
     */
    public void removeComment(int position) {
        try {

            try {
                // The reply count is lowered first, independently of the removal, and has no lower
                // bound: "1" becomes "0" and "0" becomes "-1".
                String replyCount = (Integer.parseInt(forumItem.getReplyCount()) - 1) + "";
                forumItem.setReplyCount(replyCount);
                listener.onItemChanged(forumItem, position);

                if (replyCountView != null)
                    replyCountView.setText("  " + AppUtils2.formatCount(replyCount));
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            // Removing the top comment (position 1) triggers a full refresh. Other positions call
            // notifyItemRemoved with the list index.
            if (comments.size() > 0 && (position == 1)) {
                comments.remove(position - 1);
                notifyDataSetChanged();
            } else {
                comments.remove(position - 1);
                notifyItemRemoved(position - 1);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            // Runs after both branches and after any logged failure, so the whole list is redrawn
            // in every case.
            notifyDataSetChanged();
        }


    }

    @Override
    public int getItemCount() {
        // Delegates to getTotalItemCount so the count and the view-type lookup share one rule for
        // the footer.
        return getTotalItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 comments the total is 5: position 0 is the header, positions 1 to 3 are comments
        // and position 4 is the footer. With no comments the total is 1 and position 0 is the
        // header.
        if (position == 0)
            return VIEW_TYPE_HEADER;
        else if (position == getTotalItemCount() - 1)
            return VIEW_TYPE_FOOTER;
        else
            return VIEW_TYPE_CONTENT;
    }

    // header + comments, plus a footer row once there is at least one comment
    public final int getTotalItemCount() {
        // With 0 comments the count is 1 and no footer row exists, so the footer's load-more call
        // can't fire. With 2 comments it is 3 + 1 = 4.
        int count = comments.size() + 1;
        if (count > 1) {
            count = count + 1;
        }
        return count;
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list, so
     * later edits to that list don't reach the adapter.
     */
    public void setComments(ArrayList<MobcastComment> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Holds the footer's message text and progress wheel, and applies the app typeface to the text
     * once at creation.
     */
    public class EndOfListViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView footerText;
        public ProgressWheel progressWheel;

        public EndOfListViewHolder(View itemView) {
            super(itemView);
            footerText = (AppCompatTextView) itemView.findViewById(R.id.footer_text);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progressWheel);


            AppUtils2.applyTypeface(footerText);
        }
    }

    /**
     * Being static, this holder can't touch adapter state. If any view lookup throws, the
     * exception is printed and the fields not yet set stay null.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView dateView;
        public AppCompatImageView attachmentImageView;
        public AppCompatImageView playIconView;
        public CircleImageView profileImageView;
        public AppCompatTextView commentTextView;
        public AppCompatTextView nameView;
        public AppCompatTextView likeCountView;
        public LinearLayout commentLayout;

        public CommentViewHolder(View itemView) {

            super(itemView);
            try {

                commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
                dateView = (AppCompatTextView) itemView.findViewById(R.id.date);
                commentTextView = (AppCompatTextView) itemView.findViewById(R.id.comment_text);
                nameView = (AppCompatTextView) itemView.findViewById(R.id.name);
                profileImageView = (CircleImageView) itemView.findViewById(R.id.profile_picture);
                likeCountView = (AppCompatTextView) itemView.findViewById(R.id.like_count);

                attachmentImageView = itemView.findViewById(R.id.attachment_image);
                playIconView = itemView.findViewById(R.id.play_icon_view);


                AppUtils2.applyTypeface(commentTextView);
                AppUtils2.applyTypeface(nameView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Declared as an inner class so its constructor can give the adapter a direct reference to the
     * reply count view.
     */
    public class DiscussionHeaderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;
        public AppCompatTextView replyCountView;
        public AppCompatTextView likeCountView;
        public AppCompatTextView dateView;
        public RoundishImageView attachmentImageView;
        public AppCompatImageView playIconView;
        public AppCompatTextView authorView;
        public CircleImageView profileImageView;

        public DiscussionHeaderViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            replyCountView = itemView.findViewById(R.id.reply_count);
            likeCountView = itemView.findViewById(R.id.header_like_count);
            authorView = itemView.findViewById(R.id.author_name);
            profileImageView = itemView.findViewById(R.id.header_profile_picture);
            attachmentImageView = itemView.findViewById(R.id.header_attachment_image);
            playIconView = itemView.findViewById(R.id.header_play_icon_view);
            dateView = (AppCompatTextView) itemView.findViewById(R.id.date);

            // Publishes this header's reply count view to the adapter. Each new header holder
            // replaces the previous reference.
            DiscussionForumAdapter2.this.replyCountView = replyCountView;

            AppUtils2.applyTypeface(titleView);
            AppUtils2.applyTypeface(likeCountView);
            AppUtils2.applyTypeface(replyCountView);
            AppUtils2.applyTypeface(dateView);
        }
    }

    /**
     * These values must match the literals 0 and 1 tested in onCreateViewHolder, with anything
     * else treated as a comment row.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_CONTENT = 2;


    /**
     * A link span that opens its address inside the app and draws its text at a scale factor,
     * which is 0.8 everywhere in this adapter.
     */
    public class ScaledUrlSpan extends URLSpan {
        public final float scale;

        public ScaledUrlSpan(String url, float scale) {
            super(url);
            this.scale = scale;
        }

        @Override
        public void onClick(View view) {
            String url = getURL();

            // The pattern "http:" has no regex metacharacters, so each occurrence becomes
            // "https:". Links that already use "https:" do not match and are left unchanged.
            url = url.replaceAll("http:", "https:");

            Intent intent = new Intent(activity, WebViewActivity.class);
            // title here is the adapter's field, since the span is an inner class of the adapter.
            intent.putExtra("title", title);
            intent.putExtra("activityTitle", "open");
            intent.putExtra("link", url);
            activity.startActivity(intent);
            AppUtils.applyForwardTransition(activity);
        }

        /**
         * Calls the base URLSpan styling first and then scales the size. For example, 40 px text
         * is drawn at 32 px with a scale of 0.8.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            tp.setTextSize(tp.getTextSize() * scale);
        }
    }
}
