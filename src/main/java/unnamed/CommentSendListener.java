/*
 * Each click runs the same steps on either path: stop with a message when offline, reject empty
 * text with a toast and refocus, record an analytics event, start a CommentPostThread with the
 * text, and clear the input. The two paths differ only in which context shows messages, which
 * input is read, and the offline message resource; the post itself happens on the thread.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.application.R;
import com.application.beans.MixPanel;
import com.application.beans.Universal;

/**
 * Sends a typed comment, from one of two places: a feed card's reply field (adapter and input
 * set), or the comment sheet of a detail screen (owner set, with the module and broadcast ids
 * taken when updateCommentSection installs the listener). The fields of the other place stay null.
 */
public class CommentSendListener implements View.OnClickListener {
    /**
     * Feed-path context whose activity shows messages; null on the sheet path.
     */
    public final BroadcastAdapter adapter;
    public final AppCompatEditText input;
    public final Universal universal;

    /**
     * Non-null selects the sheet path here and in CommentPostThread.run.
     */
    public final BaseActivity3 owner;
    /**
     * Ids posted on the sheet path in place of universal's.
     */
    public final String moduleId;
    public final String broadcastId;

    public CommentSendListener(BroadcastAdapter adapter, AppCompatEditText input, Universal universal) {
        this.adapter = adapter;
        this.input = input;
        this.universal = universal;
        this.owner = null;
        this.moduleId = null;
        this.broadcastId = null;
    }

    public CommentSendListener(BaseActivity3 owner, Universal universal, String moduleId, String broadcastId) {

        this.owner = owner;
        this.universal = universal;
        this.moduleId = moduleId;
        this.broadcastId = broadcastId;
        this.adapter = null;
        this.input = null;
    }

    @Override
    public void onClick(View v) {
        if (owner != null) {
            onOwnerClick();
            return;
        }
        try {
            // An offline click stops here and leaves the typed text in place.
            if (!AppUtils2.isNetworkAvailable()) {
                AppUtils.showMessage(adapter.activity, adapter.activity.getString(R.string.Login_to_pick_or));
                return;
            }
            String comment = input.getText().toString();
            // Only an exactly empty string is rejected; whitespace-only text is sent.
            if (comment.equals("")) {
                Toast.makeText(adapter.activity, "Type something first.", Toast.LENGTH_SHORT).show();
                input.requestFocus();
            } else {
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed("Comment Sent", null, null, null, "", null, null, null, null, null, null, comment, universal.getTitle(), AppUtils2.getModuleName(universal.getModuleID()), null);
                }
                // The text is passed to the thread before the field is cleared, so clearing cannot
                // change what is posted; the field empties even if the post later fails.
                new CommentPostThread(this, comment).start();
                input.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The comment sheet's send: the same checks on the sheet's own input
    public final void onOwnerClick() {
        try {


            if (!AppUtils2.isNetworkAvailable()) {

                // The sheet path uses a different message resource than the feed path.
                AppUtils.showMessage(owner, owner.getString(R.string.connectionNotAvailable));
                return;
            }

            String comment = owner.commentInput.getText().toString();
            if (comment.equals("")) {
                Toast.makeText(owner, "Type something first.", Toast.LENGTH_SHORT).show();
                owner.commentInput.requestFocus();
            } else {

                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed("Comment Sent",
                            null, null, null, "", null, null, null, null, null, null, comment,
                            universal.getTitle(), AppUtils2.getModuleName(universal.getModuleID()),null);
                }

                new CommentPostThread(this, comment).start();

                owner.commentInput.setText("");

            }
        } catch (Exception e) {
            Logger.error(BaseActivity3.getTag(),e);
        }
    }
}
