/*
 * Picasso target for a type 2 chat thumbnail that was not yet on disk. While loading it shows the
 * holder's progress bar and hides the image, and on failure it shows a placeholder. On success it
 * saves the bitmap to path, shows it and wires the image to report an image click.
 * GrievanceChatAdapter creates one per such bind and keeps it as the image view's tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.application.R;
import com.application.beans.GrievanceChat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ThumbnailTarget implements Target {
  public final GrievanceChatAdapter adapter;
  public final String path;
  public final GrievanceChatAdapter.ChatViewHolder holder;
  public final GrievanceChat chat;

  public ThumbnailTarget(GrievanceChatAdapter grievanceChatAdapter, String path, GrievanceChatAdapter.ChatViewHolder chatViewHolder, GrievanceChat grievanceChat) {
    this.adapter = grievanceChatAdapter;
    this.path = path;
    this.holder = chatViewHolder;
    this.chat = grievanceChat;
  }

  @Override
  public void onPrepareLoad(Drawable drawable) {
    holder.progressBar.setVisibility(View.VISIBLE);
    holder.imageView.setVisibility(View.GONE);
  }

  @Override
  public void onBitmapFailed(Exception exc, Drawable drawable) {
    holder.progressBar.setVisibility(View.GONE);
    holder.imageView.setVisibility(View.VISIBLE);
    holder.imageView.setImageResource(R.drawable.img_quiz_placeholder);
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
    try {
      // Saving comes first, so if it throws, the catch only logs and the lines below are skipped:
      // the progress bar stays visible and the image stays hidden.
      AppUtils2.saveBitmap(bitmap, path);
      holder.imageView.setImageBitmap(bitmap);
      holder.progressBar.setVisibility(View.GONE);
      holder.imageView.setVisibility(View.VISIBLE);
      holder.imageView.setOnClickListener(new ThumbnailClickListener(this));
    } catch (Exception e) {
      Logger.error(GrievanceChatAdapter.getTag(), e);
    }
  }
}
