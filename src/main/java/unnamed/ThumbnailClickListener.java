/*
 * Click handler that ThumbnailTarget installs after a download; it reports the tap as an image
 * click with the target's chat and the holder's position at tap time.
 */
package unnamed;

import android.view.View;

public class ThumbnailClickListener implements View.OnClickListener {
  public final ThumbnailTarget target;

  public ThumbnailClickListener(ThumbnailTarget thumbnailTarget) {
    this.target = thumbnailTarget;
  }

  @Override
  public void onClick(View view) {
    GrievanceChatAdapter.OnChatActionListener listener = GrievanceChatAdapter.getListener(target.adapter);
    listener.onImageClick(target.chat, target.holder.getAdapterPosition());
  }
}
