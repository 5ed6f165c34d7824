package unnamed;

import android.view.View;
import android.widget.Toast;

import com.application.beans.MixPanel;
import com.application.beans.Universal;

/**
 * Sends the comment typed in owner. moduleId and broadcastId are taken when updateCommentSection
 * installs the listener.
 */
public class CommentSendListener implements View.OnClickListener {

    public final BaseActivity3 owner;
    public final String moduleId;
    public final String broadcastId;
    public final Universal universal;

    public CommentSendListener(BaseActivity3 owner, Universal universal, String moduleId, String broadcastId) {

        this.owner = owner;
        this.universal = universal;
        this.moduleId = moduleId;
        this.broadcastId = broadcastId;
    }

    @Override
    public void onClick(View v) {


        try {
            // Without a network connection, only a message is shown and the input is kept.
            if (!AppUtils2.isNetworkAvailable()) {

                AppUtils.showMessage(owner, owner.getString(R.string.connectionNotAvailable));
                return;
            }

            String comment = owner.commentInput.getText().toString();
            // Only an exactly empty string is refused. Whitespace-only text is sent.
            if (comment.equals("")) {
                Toast.makeText(owner, "Type something first.", Toast.LENGTH_SHORT).show();
                owner.commentInput.requestFocus();
            } else {

                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed("Comment Sent",
                            null, null, null, "", null, null, null, null, null, null, comment,
                            universal.getTitle(), AppUtils2.getModuleName(universal.getModuleID()),null);
                }

                // The post runs off the UI thread. The input is cleared right after the thread
                // starts, before the server replies.
                new CommentPostThread(this, comment).start();

                owner.commentInput.setText("");

            }

        } catch (Exception e) {
            Logger.error(BaseActivity3.getTag(),e);
        }
    }

}
