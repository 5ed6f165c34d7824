/*
 * Adds one newly posted comment to the owning activity's comment list, scrolls to it and raises
 * both the shown count and the badge count by one. It reaches the activity through
 * postThread.sendListener.owner.
 */
package unnamed;

import com.application.beans.MobcastComment;

public class CommentAddRunnable implements Runnable {

    public final CommentPostThread postThread;
    public final MobcastComment comment;

    public CommentAddRunnable(CommentPostThread postThread, MobcastComment comment) {
        this.postThread = postThread;
        this.comment = comment;
    }

    @Override
    public void run() {

        try {

            // commentCount still holds the old total here, which equals the new comment's index:
            // with 3 comments the new one sits at 3, the list scrolls to 3, and then the count
            // becomes 4.
            postThread.sendListener.owner.commentAdapter.addComment(comment);
            postThread.sendListener.owner.commentList.smoothScrollToPosition(postThread.sendListener.owner.commentCount);
            postThread.sendListener.owner.commentCountView.setText(String.valueOf(++postThread.sendListener.owner.commentCount));
            postThread.sendListener.owner.updateCommentCount(postThread.sendListener.owner.commentCount);

        } catch (Exception e) {
            Logger.error(BaseActivity3.getTag(),e);
        }
    }
}
