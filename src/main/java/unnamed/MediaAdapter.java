/*
 * setFiles copies the given entries into the adapter's own list, so later changes to the caller's
 * list reach the rows only through another setFiles call. A bind fills in the name, the thumbnail
 * (local file first, then the network through Picasso) and the share icon's visibility, and wires
 * the thumbnail to play. play starts VideoFullScreenActivity with the path to play plus the link,
 * size and id.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.FileInfo;
import com.application.ui.activity.VideoFullScreenActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Videos of a library item, one card each with the thumbnail and name. Every bind first hands the
 * row, the list and the row's save and share icons to the screen's setup listener, which points
 * the screen's buttons at that video. A tap on the thumbnail plays the video full screen, from
 * its saved copy when there is one, else streamed from its URL.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    public static final String TAG = "MediaAdapter";

    public Activity activity;
    public LayoutInflater inflater;
    public SetupListener listener;
    /**
     * Owned by the adapter and never reassigned; setFiles only replaces its contents.
     */
    public ArrayList<FileInfo> videos = new ArrayList<>();

    public interface SetupListener {
        void onSetupView(ViewHolder holder, ArrayList<FileInfo> videoList, int position, ImageView menu_icon, ImageView share);
    }

    public MediaAdapter(Activity activity, SetupListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    public void setFiles(ArrayList<FileInfo> videos) {
        // Clearing before addAll makes this a full replacement, e.g. 5 old videos and 3 new ones
        // leave exactly 3 rows.
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.beans_item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final FileInfo video = videos.get(position);
            // Runs before the row's own views are filled, and again on every rebind of a holder
            // (for example after scrolling), each time with the new position.
            if (listener != null)
                listener.onSetupView(holder, videos, position, holder.menuIcon, holder.shareIcon);
            holder.nameView.setText(video.getName());
            String thumbnailPath = video.getThumbnailURLPath();
            // The local thumbnail is used only when its path is non-empty and the file exists now;
            // otherwise a non-empty thumbnail URL is loaded with Picasso.
            if (!TextUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).exists()) {
                holder.thumbnail.setImageURI(Uri.fromFile(new File(thumbnailPath)));
            } else if (!TextUtils.isEmpty(video.getThumbnailURL())) {
                Picasso.get().load(video.getThumbnailURL()).into(holder.thumbnail);
            }
            // GONE instead of INVISIBLE, so the icon takes no space in rows whose video is not
            // shared.
            holder.shareIcon.setVisibility(video.getIsSharing() ? View.VISIBLE : View.GONE);
            // The listener captures this row's video, and each bind sets a new one, so a recycled
            // thumbnail always plays the video it currently shows.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(video);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void play(FileInfo video) {
        try {
            // saved is true only for a non-empty path to a file that exists now; e.g. the path of
            // a deleted download falls back to getRemoteURL.
            boolean saved = !TextUtils.isEmpty(video.getRemoteURLPath()) && new File(video.getRemoteURLPath()).exists();
            Intent intent = new Intent(activity, VideoFullScreenActivity.class);
            intent.putExtra("path", saved ? video.getRemoteURLPath() : video.getRemoteURL());
            // The remote link, size and id are sent in both cases, so the player has them even
            // when it plays the local copy.
            intent.putExtra("filelink", video.getRemoteURL());
            intent.putExtra("filesize", video.getSize());
            intent.putExtra("fileid", video.getFileID());
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Static, so it holds no reference to the adapter; it only looks up the four views, and all
     * click handling is set in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;
        public ImageView menuIcon;
        public ImageView shareIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.beans_media_thumbnail);
            nameView = itemView.findViewById(R.id.beans_media_name);
            menuIcon = itemView.findViewById(R.id.beans_media_menu);
            shareIcon = itemView.findViewById(R.id.beans_media_share);
        }
    }
}
