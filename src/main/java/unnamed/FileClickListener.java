/*
 * Click handler that FileTarget installs after a download; it reports the tap as a document click
 * with the target's chat and the holder's position at tap time.
 */
package unnamed;

import android.view.View;

public class FileClickListener implements View.OnClickListener {
  public final FileTarget target;

  public FileClickListener(FileTarget fileTarget) {
    this.target = fileTarget;
  }

  @Override
  public void onClick(View view) {
    GrievanceChatAdapter.OnChatActionListener listener = GrievanceChatAdapter.getListener(target.adapter);
    listener.onDocumentClick(target.chat, target.holder.getAdapterPosition());
  }
}
