/*
 * Binds a list of MobcastComment items to RecyclerView rows showing name, text, time and avatar,
 * and lets the user report comments posted by others. The report button opens a confirm dialog;
 * choosing Yes starts a background thread that posts the comment ID and current user ID as JSON,
 * then shows any "message" field of the reply as a toast on the UI thread. The list changes only
 * through addComment and updateComments, each followed by a full notifyDataSetChanged. Failures
 * are logged or printed rather than thrown.
 */
package unnamed;

import com.application.R;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.MobcastComment;
import com.application.ui.view.CircleImageView;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    public static final String TAG = "ww";
    /**
     * Backing list read by getItemCount and onBindViewHolder; the add and update methods change it
     * and then redraw every row.
     */
    public ArrayList<MobcastComment> comments = new ArrayList<>();
    public LayoutInflater inflater;
    public BaseActivity activity;

    public CommentAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Passing false for attachToRoot leaves adding the row view to the RecyclerView itself.
        View view = inflater.inflate(R.layout.inflate_comment_home_screen, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        // Any exception while binding is logged, which can leave a row only partly filled instead
        // of crashing the list.
        try {
            final MobcastComment comment = comments.get(position);
            holder.nameView.setText(comment.getEmployeeName());
            holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.commentView.setText(comment.getComment());

            // A timestamp with a space and a created-at text other than "a moment ago" is split on
            // spaces, and only its first two pieces go to formatDateTime. A value "D T" gives date
            // part D and time part T. Any other case shows getCreatedAt unchanged.
            if (comment.getCustomTimezoneTimestamp().contains(" ") && !comment.getCreatedAt().equalsIgnoreCase("a moment ago")) {
                String[] dateTimeArr = comment.getCustomTimezoneTimestamp().split(" ");
                holder.timeView.setText(AppUtils2.formatDateTime(dateTimeArr[0], dateTimeArr[1]));
            } else {
                holder.timeView.setText(comment.getCreatedAt());
            }

            holder.bodyLayout.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.VISIBLE);

            String url = comment.getEmployeeProfilePictureURL();
            // The literal string "null" counts as no picture. The placeholder and the error image
            // are the same drawable, so a failed load looks like a missing picture.
            if (TextUtils.isEmpty(url) || url.equals("null")) {
                holder.avatarView.setImageResource(R.drawable.ic_profile_picture);
            } else {
                ImageRequest imageRequest = ImageLoader.getInstance().load(url);
                imageRequest.placeholder(R.drawable.ic_profile_picture);
                imageRequest.error(R.drawable.ic_profile_picture);
                imageRequest.into(holder.avatarView);
            }

            // Users cannot report their own comments
            if (comment.getEmployeeID().equalsIgnoreCase(ApplicationLoader.getInstance().getPreferences().getUserId())) {
                // The ID match ignores case, and visibility is set in both branches because
                // holders are reused for other comments.
                holder.reportButton.setVisibility(View.GONE);
            } else {
                holder.reportButton.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind, so it captures the comment currently shown
            // in this holder.
            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showReportDialog(holder.reportButton, comment);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The dialog can be dismissed by cancelling; only Yes leads to a report, while No does
     * nothing.
     */
    public final void showReportDialog(final AppCompatTextView view, final MobcastComment comment) {
        try {
            AlertDialog2.AlertDialogBuilder amsImport = new AlertDialog2.AlertDialogBuilder(activity);
            amsImport.setTitle("Confirm");
            amsImport.setMessage("Are you sure you want to report this comment to the admin?");
            amsImport.setCancelable(true);
            amsImport.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        postAbuseReport((AppCompatTextView) view, comment);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            amsImport.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            amsImport.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void postAbuseReport(final AppCompatTextView view, final MobcastComment comment) {

        // Each confirmed report starts its own thread, so the network call stays off the main
        // thread.
        Thread mDownloadCatThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    JSONObject object = new JSONObject();
                    object.put("CommentID", comment.getEntryID());
                    object.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                    String mResponseObj = ApiClient.requestJsonObject(1,
                            "https://app.example/api/broadcast/abuse-comment", object, TAG, "", "");
                    try {
                        // An empty reply, or one without "message", ends silently. The toast is
                        // posted through runOnUiThread because this code runs on the worker
                        // thread.
                        if (!TextUtils.isEmpty(mResponseObj)) {
                            final JSONObject resObj = new JSONObject(mResponseObj);
                            if (resObj.has("message")) {
                                final Object o = resObj.get("message");
                                if (o != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "" + String.valueOf(o), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                    } catch (JSONException err) {
                        Logger.error(TAG, err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mDownloadCatThread.start();
    }

    /**
     * Appends without the duplicate check that updateComments performs.
     */
    public void addComment(MobcastComment comment) {
        comments.add(comment);
        notifyDataSetChanged();
    }

    /**
     * With refreshLatest the list is emptied first; otherwise incoming items already present by
     * equals are skipped. Existing [a, b] with incoming [b, c] and false gives [a, b, c].
     */
    public void updateComments(ArrayList<MobcastComment> commentsArr, boolean refreshLatest) {
        if (refreshLatest) comments.clear();
        MobcastComment comment;
        for (int i = 0; i < commentsArr.size(); i++) {
            comment = commentsArr.get(i);
            if (!comments.contains(comment)) {
                comments.add(comment);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding reuses these
     * references.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout bodyLayout, actionLayout;
        public AppCompatTextView nameView, commentView, timeView;
        public CircleImageView avatarView;
        public AppCompatTextView reportButton;
        public CommentViewHolder(View itemView) {
            super(itemView);
            bodyLayout = (LinearLayout) itemView.findViewById(R.id.comment_body_linearlayout);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.action_linearlayout);

            nameView = (AppCompatTextView) itemView.findViewById(R.id.comment_username);
            commentView = (AppCompatTextView) itemView.findViewById(R.id.comment_comment);
            timeView = (AppCompatTextView) itemView.findViewById(R.id.comment_timetag);

            avatarView = (CircleImageView) itemView.findViewById(R.id.comment_avatar_imageview);
            reportButton = (AppCompatTextView) itemView.findViewById(R.id.comment_report_action_textview);
        }
    }
}
