/*
 * Shows a Capture list in one of two row layouts chosen by mode, and holds a single
 * AttachmentConfig player for audio previews. playingPosition is the state shared between binding
 * and playback: togglePlay and stopPlayer change it and call notifyDataSetChanged, and
 * onBindViewHolder reads it to pick the pause or play icon. Row taps and remove taps go out
 * through OnItemClickListener, while play taps stay inside the adapter.
 */
package unnamed;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Capture;

import java.io.File;
import java.util.ArrayList;

/**
 * Files attached to a form before it is sent (the capture screen, mode 0, and the grievance form,
 * mode 1): a preview for pictures, the file name and size, a play button for recorded audio (kept
 * with the extension "mp3") and a remove button, whose id is "cancel" in mode 0 and "button_remove"
 * in mode 1 as each screen expects. Taps on a row or its remove button are reported with the view
 * and position; the screen removes the file when the remove button was tapped.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    public static final String TAG = "AttachmentAdapter";

    public Activity activity;
    public LayoutInflater inflater;
    public int mode;
    /**
     * May be null at construction; togglePlay builds one on demand, and stopPlayer releases it and
     * sets it to null, so after the first stop the constructor's instance is no longer held.
     */
    public AttachmentConfig player;
    // Row whose audio is playing, or -1.
    public int playingPosition = -1;
    public ArrayList<Capture> captures = new ArrayList<>();
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public AttachmentAdapter(Activity activity, int mode, AttachmentConfig player) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.mode = mode;
        this.player = player;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // Shows the screen's own list, so its later changes show on the next refresh.
    public void setItems(ArrayList<Capture> captures) {
        this.captures = captures;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so setItems(null) shows an empty list.
        return captures == null ? 0 : captures.size();
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any mode other than 0, not just 1, picks the form layout and its button_remove id.
        int layout = mode == 0 ? R.layout.beans_item_attachment : R.layout.beans_item_attachment_form;
        return new AttachmentViewHolder(inflater.inflate(layout, parent, false), mode == 0 ? R.id.cancel : R.id.button_remove);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        try {
            Capture capture = captures.get(position);
            String path = capture.getmFilePath();
            // The thumbnail path field is compared as the file's extension; null becomes "" so the
            // comparisons below never throw, and lowercasing lets "JPG" match "jpg".
            String extension = capture.getmFileThumbnailPath() == null ? "" : capture.getmFileThumbnailPath().toLowerCase();
            holder.nameView.setText(path == null ? "" : new File(path).getName());
            holder.sizeView.setText(capture.getmFileSize());
            // For example, a capture with "PNG" and a non-null path shows a preview, one with
            // "mp3" shows the play button instead, and any other value hides both.
            if (path != null && (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png"))) {
                holder.previewView.setVisibility(View.VISIBLE);
                holder.previewView.setImageURI(Uri.fromFile(new File(path)));
            } else {
                holder.previewView.setVisibility(View.GONE);
            }
            if (extension.equals("mp3")) {
                holder.playButton.setVisibility(View.VISIBLE);
                // Only the row equal to playingPosition shows pause, so after a redraw the
                // previously playing row turns back to play.
                holder.playButton.setImageResource(position == playingPosition ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            } else {
                holder.playButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Plays the audio of a row, or stops it when that row is already playing. Only one row plays
     * at a time; the button turns back to play when the audio ends.
     */
    public final void togglePlay(int position) {
        try {
            // Read before stopPlayer, which resets playingPosition to -1. For example, with row 2
            // playing, tapping row 2 just stops it, while tapping row 3 stops row 2 and starts row
            // 3.
            boolean wasPlaying = position == playingPosition;
            stopPlayer();
            if (!wasPlaying) {
                if (player == null)
                    player = new AttachmentConfig();
                player.setDataSource(captures.get(position).getmFilePath());
                player.prepare();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayer();
                    }
                });
                player.start();
                // Set only after start succeeds; if setDataSource or prepare throws, the catch
                // leaves -1, so no row shows pause.
                playingPosition = position;
            }
            // Needed even when stopPlayer already redrew, because starting a row changes that
            // row's icon.
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e);
            playingPosition = -1;
        }
    }

    /**
     * Stops and releases the player; the next play builds a new one.
     */
    public void stopPlayer() {
        try {
            if (player != null) {
                // Stop is called only on a playing player; release follows either way.
                if (player.isPlaying())
                    player.stop();
                player.release();
                player = null;
            }
            // Redraws only when a row was marked as playing, so a stop with nothing playing
            // changes nothing on screen.
            if (playingPosition != -1) {
                playingPosition = -1;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Not static, so holders can reach the adapter's listener and togglePlay.
     */
    public class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView previewView;
        public TextView nameView;
        public TextView sizeView;
        public ImageView playButton;

        public AttachmentViewHolder(View itemView, int removeId) {
            super(itemView);
            previewView = itemView.findViewById(R.id.beans_attachment_preview);
            nameView = itemView.findViewById(R.id.beans_attachment_name);
            sizeView = itemView.findViewById(R.id.beans_attachment_size);
            playButton = itemView.findViewById(R.id.beans_attachment_play);
            itemView.setOnClickListener(this);
            // The remove button and the row share one onClick, so the listener tells them apart by
            // the view it receives.
            itemView.findViewById(removeId).setOnClickListener(this);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION guards taps that arrive while the row is being removed or before
                    // the layout has settled.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        togglePlay(getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
