/*
 * Shows a list of Capture items in a RecyclerView and plays audio captures through one shared
 * player. Each row inflates custom_capture. bindCapture fills in the title and size. For image
 * captures it loads the remote URL; for other types it shows the thumbnail path and a rotating
 * icon, and only audio rows get the play/pause frame. Tapping play calls handleAudioClick. That
 * call either pauses the current capture and stores its position, or goes through playCapture,
 * which releases the old player, marks only this capture as playing and starts from the stored
 * position. Each of these state changes ends in notifyDataSetChanged, so the icons are redrawn
 * from each Capture's playing flag.
 */
package unnamed;

import com.application.R;
import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Capture;
import com.application.ui.view.CircleImageView;
import com.application.ui.view.DontPressWithParentImageView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One player field is shared by all rows. playCapture, stopPlaybackAndReset and releasePlayer
 * replace it or set it to null, so code must check it for null before using it.
 */
public class CaptureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * bindCapture reads this to show or hide every row's remove button; only setCaptures changes
     * it.
     */
    public boolean showRemove = true;
    public static final String TAG = "ex";
    public LayoutInflater inflater;
    public Activity activity;
    public OnItemClickListener listener;
    public ArrayList<Capture> captures = new ArrayList<>();
    /**
     * Non-image rows pick an icon by position modulo the array length, so position 5 gets the
     * second icon.
     */
    public int[] icons = {R.drawable.ic_capture_1, R.drawable.ic_capture_2, R.drawable.ic_capture_3, R.drawable.ic_capture_4};
    public AttachmentConfig player;

    public CaptureAdapter(Activity activity, AttachmentConfig player) {
        this.activity = activity;
        this.player = player;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_capture, parent, false);
        RecyclerView.ViewHolder viewHolder = new CaptureViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds a CaptureViewHolder, so this check passes for every
        // holder it creates.
        if (holder instanceof CaptureViewHolder) {
            bindCapture((CaptureViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return captures.size();
    }

    public class CaptureViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public AppCompatTextView sizeView;
        public AppCompatTextView thumbnailPathView;
        public AppCompatTextView titleView;
        public CircleImageView avatarView;
        public ImageView iconView;
        public DontPressWithParentImageView removeButton;
        public FrameLayout overlayFrame;

        public FrameLayout audioFrame;
        public DontPressWithParentImageView playButton;
        public AppCompatTextView audioLabel;

        /**
         * The remove button and the overlay frame both report to the adapter listener through
         * onClick. The play button does too, until bindCapture replaces its listener on audio
         * rows.
         */
        public CaptureViewHolder(View itemView) {
            super(itemView);

            titleView = (AppCompatTextView) itemView.findViewById(R.id.itemTitle);
            sizeView = (AppCompatTextView) itemView.findViewById(R.id.itemSize);
            thumbnailPathView = (AppCompatTextView) itemView.findViewById(R.id.itemThumbnailPath);
            avatarView = (CircleImageView) itemView.findViewById(R.id.itemAvatar);
            iconView = (ImageView) itemView.findViewById(R.id.itemIcon);
            removeButton = (DontPressWithParentImageView) itemView.findViewById(R.id.removeButton);
            overlayFrame = (FrameLayout) itemView.findViewById(R.id.overlayFrame);

            removeButton.setOnClickListener(this);
            overlayFrame.setOnClickListener(this);

            audioFrame = (FrameLayout) itemView.findViewById(R.id.audioFrame);
            playButton = (DontPressWithParentImageView) itemView.findViewById(R.id.btnPlay);
            audioLabel = (AppCompatTextView) itemView.findViewById(R.id.audioLabel);

            playButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The adapter position can be NO_POSITION while the item is being removed or the list
            // is rebuilt, so the click is dropped rather than indexing captures with -1.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, captures.get(position), position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Capture capture, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself, not a copy. Later edits to that list reach the adapter but
     * are only redrawn after another notify call.
     */
    public void setCaptures(boolean show, ArrayList<Capture> upComingLinks) {
        showRemove = show;
        captures = upComingLinks;
        notifyDataSetChanged();
    }

    /**
     * Fills one row. For a null capture, the title, size, media and audio views keep what the
     * recycled holder had, but the remove button is still set. Any exception is logged under TAG
     * and stops the rest of the binding.
     */
    public final void bindCapture(CaptureViewHolder holder, int position) {
        try {
            final Capture currentCapture = captures.get(position);
            if (currentCapture != null) {
                holder.titleView.setText(AppUtils2.getFileName(currentCapture.getmFilePath()));
                holder.sizeView.setText(currentCapture.getmFileSize());

                // Image captures load the remote URL into the avatar, fitted and center-cropped,
                // and hide the path text and icon. Other types show both again, which matters
                // because recycled holders keep their earlier visibility.
                if (currentCapture.getType().toLowerCase().equalsIgnoreCase("image")) {
                    ImageRequest imageRequest = ImageLoader.getInstance().load(currentCapture.getRemoteURL());
                    imageRequest.fit();
                    imageRequest.centerCrop();
                    imageRequest.into(holder.avatarView);
                    holder.thumbnailPathView.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.GONE);
                } else {
                    holder.thumbnailPathView.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.thumbnailPathView.setText(currentCapture.getmFileThumbnailPath());
                    // The icon is icons[position % 4], so position 6 gives index 2.
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(icons[position % icons.length]));
                }

                if (currentCapture.getType().equalsIgnoreCase("audio")) {
                    holder.audioFrame.setVisibility(View.VISIBLE);
                    // The icon follows the capture's playing flag, which handleAudioClick and
                    // playCapture update before redrawing.
                    if (currentCapture.isPlaying()) {
                        holder.playButton.setImageResource(R.drawable.ic_pause_filled);
                    } else {
                        holder.playButton.setImageResource(R.drawable.ic_play_filled);
                    }
                    // This is set on every bind so the lambda refers to the capture now shown in
                    // this recycled holder.
                    holder.playButton.setOnClickListener(v -> handleAudioClick(currentCapture, holder, v));

                } else {
                    holder.audioFrame.setVisibility(View.GONE);
                }

            }
            if (showRemove) {
              holder.removeButton.setVisibility(View.VISIBLE);
            } else {
                holder.removeButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }


    /**
     * Pauses only when a player exists, is playing, and this capture is the one flagged as
     * playing; the saved position lets a later play resume there. Any other case, including a tap
     * on a different row, restarts through playCapture. The final notify redraws every play/pause
     * icon.
     */
    private void handleAudioClick(Capture capture, CaptureViewHolder holder, View v) {
        try {
            if (player != null && player.isPlaying() && capture.isPlaying()) {
                player.pause();
                capture.setPlaying(false);
                capture.setCurrentPosition(player.getCurrentPosition());
            } else {
                playCapture(capture, holder);
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The old player is released first, then all flags are cleared so only
     * this capture shows as playing. prepare runs synchronously, and the completion listener is
     * attached before start.
     */
    public final void playCapture(Capture capture, CaptureViewHolder holder) {
        releasePlayer();

        // releasePlayer sets the field to null when it succeeds, so this normally builds a fresh
        // player for every play.
        if (player == null) player = new AttachmentConfig();

        resetPlayback();
        capture.setPlaying(true);

        try {
            player.setDataSource(capture.getmFilePath());
            player.prepare();
            player.setOnCompletionListener(mp -> onPlaybackComplete(holder, mp));
        } catch (IOException e) {
            e.printStackTrace();
            capture.setPlaying(false);
            return;
        }

        // This runs only once prepare has succeeded; a bad path clears the playing flag and
        // returns above.
        player.seekTo(capture.getCurrentPosition());
        player.start();
    }

    /**
     * Runs when a track ends. It clears all flags and releases the player, then resets the icon
     * and hides the audio label of the holder that started playback.
     */
    private void onPlaybackComplete(CaptureViewHolder holder, MediaPlayer mp) {
        clearPlayingFlags(captures);
        stopPlaybackAndReset(holder.playButton, holder.audioLabel);
        notifyDataSetChanged();
    }

    public final void resetPlayback() {
        clearPlayingFlags(captures);
        notifyDataSetChanged();
    }

    /**
     * Works on the list passed in, not the field; every caller here passes the field.
     */
    public final void clearPlayingFlags(ArrayList<Capture> captures) {
        for (int i = 0; i < captures.size(); i++) {
            captures.get(i).setPlaying(false);
        }
    }

    /**
     * Stops, resets and releases the player, then sets the field to null. The view updates happen
     * only when a player was present.
     */
    public final void stopPlaybackAndReset(DontPressWithParentImageView playBack, AppCompatTextView audioLabel) {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
            playBack.setImageResource(R.drawable.ic_play_filled);
            audioLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception while stopping is swallowed, and the notify inside the try is then skipped.
     */
    public void releasePlayer() {
        try {
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
                player = null;
            }
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
