/*
 * Binds a list of FileInfo entries to file rows inside a SalesAssistFullDetailActivity. setFiles
 * replaces the list, onCreateViewHolder inflates one row layout, and onBindViewHolder fills each
 * row. A row gets a thumbnail read from local storage or fetched by Picasso and saved, the file
 * name, and a download/open button pair chosen by whether the activity reports the file present.
 * It also gets click handlers for playing, sharing, deleting and fetching the file. moduleId and
 * contentId from the constructor travel into the play intent and the share tracking, and errors
 * throughout are logged under TAG instead of being thrown.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.ui.activity.SalesAssistFullDetailActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.ui.view.ProgressWheel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;

public class FileInfoAdapter extends RecyclerView.Adapter<FileInfoAdapter.FileViewHolder> {

    public static final String TAG = "dy";

    /**
     * Created once from the activity in the constructor and reused for every row inflation.
     */
    public LayoutInflater inflater;

    /**
     * Provides the context for inflation, intents and messages. It answers whether a file is
     * present through isFileAvailable and carries out sharing and downloads for the rows.
     */
    public SalesAssistFullDetailActivity activity;

    /**
     * The adapter's own list: setFiles copies entries into it, so later structural changes to the
     * caller's list do not reach the adapter.
     */
    public ArrayList<FileInfo> files = new ArrayList<>();

    /**
     * The constructor replaces these defaults. Both values go into the play intent, and moduleId
     * also names the module in share tracking.
     */
    public String moduleId = "-1", contentId = "-1";

    public FileInfoAdapter(SalesAssistFullDetailActivity activity, String
            moduleId, String contentId) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.moduleId = moduleId;
        this.contentId = contentId;
    }

    /**
     * Clears and refills rather than reassigning, which keeps the same list instance. A null
     * argument throws NullPointerException from addAll after the list has already been emptied.
     */
    public void setFiles(
            ArrayList<FileInfo> files) {
        this.files.clear();
        this.files.addAll(files);
        // Redraws every row, since no finer change information is tracked.
        notifyDataSetChanged();
    }

    @Override
    public FileViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // If inflation fails, the error is logged and null is returned instead of a holder.
        try {
            final View v = inflater.inflate(
                    R.layout.layout_item_file_blog, parent, false);
            return new FileViewHolder(v);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return null;
    }

    /**
     * When a file exists at thumbnailURLPath, that file is shown. Otherwise thumbnailURL is
     * fetched with Picasso and the bitmap is written to that same path, so later binds find it
     * locally. An empty thumbnail path does nothing, so a recycled view keeps whatever image it
     * showed before.
     */
    public final void loadThumbnail(final FileInfo fileInfo,
                                    final FileViewHolder holder) {
        try {
            if (!TextUtils.isEmpty(fileInfo.getThumbnailURLPath())) {
                final boolean exists = AppUtils2
                        .fileExists(fileInfo.getThumbnailURLPath());

                if (exists) {
                    holder.thumbnail
                            .setImageURI(Uri.parse(fileInfo.getThumbnailURLPath()));
                } else {
                    final Target picassoTarget = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap,
                                                   Picasso.LoadedFrom from) {
                            try {
                                // Saving comes first: if it throws, neither the bitmap nor the
                                // visibility change is applied and the error is only logged.
                                AppUtils2.saveBitmap(bitmap, fileInfo
                                        .getThumbnailURLPath());
                                holder.thumbnail
                                        .setImageBitmap(bitmap);
                                holder.thumbnail
                                        .setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            // A failed fetch makes the thumbnail visible with the generic file
                            // icon instead.
                            holder.thumbnail
                                    .setVisibility(View.VISIBLE);
                            holder.thumbnail
                                    .setImageResource(R.drawable.placeholder_mob_file_icon);
                        }
                    };
                    Picasso.get().load(fileInfo.getThumbnailURL())
                            .into(picassoTarget);
                    // Picasso holds targets only weakly, so storing the anonymous target in the
                    // view's tag keeps it reachable until one of its callbacks arrives.
                    holder.thumbnail.setTag(picassoTarget);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBindViewHolder(
            FileViewHolder holder, int position) {
        // Any failure while binding is logged, not thrown. The inner try around the listener setup
        // catches its own errors, so a listener failure does not undo the view updates already
        // made.
        try {
            final FileInfo info = files.get(position);

            // Rows without a remote path hide the whole thumbnail container and never start a
            // thumbnail load.
            if (!TextUtils.isEmpty(info.getRemoteURLPath())) {
                holder.container.setVisibility(View.VISIBLE);
                loadThumbnail(info, holder);
            } else {
                holder.container.setVisibility(View.GONE);
            }

            // An empty name leaves the text unchanged, so a recycled row can still show the name
            // of the item it held before.
            if (!TextUtils.isEmpty(info.getName())) {
                holder.nameView.setText(info.getName());
            }

            // The activity's check of the remote path picks the button pair. When the file is
            // present, downloadButton is shown and openButton hidden; when it is absent, the
            // reverse. Their click handlers below delete or fetch the file to match.
            final boolean exists = activity
                    .isFileAvailable(info.getRemoteURLPath());

            if (exists) {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.openButton.setVisibility(View.GONE);
            } else {
                holder.openButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setVisibility(View.GONE);
            }

            // The sharing icon appears only for items flagged for sharing.
            if (info.getIsSharing()) {
                holder.sharingIcon.setVisibility(View.VISIBLE);
            } else {
                holder.sharingIcon.setVisibility(View.GONE);
            }

            // Every bind replaces the click listeners, each capturing this row's info and holder,
            // so a recycled holder never acts on the item it showed before.
            try {
                holder.playButton.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // Play targets the full-screen video screen, with contentId,
                                    // the fixed category "mobcast" and moduleId as extras before
                                    // either branch below runs.
                                    final Intent intent = new Intent(
                                            activity,
                                            VideoFullScreenActivity.class);
                                    intent.putExtra("id",
                                            contentId);
                                    intent.putExtra(
                                            "category",
                                            "mobcast");
                                    intent.putExtra(
                                            "moduleId",
                                            moduleId);
                                    // This branch checks the remote path with AppUtils2.fileExists
                                    // rather than the activity's isFileAvailable check that drives
                                    // the buttons.
                                    final boolean exists = AppUtils2
                                            .fileExists(info.getRemoteURLPath());
                                    // With a local copy, the path extra is that local file, and
                                    // the remote link, size and file id are added alongside it.
                                    if (exists) {
                                        intent.putExtra(
                                                "path",
                                                info.getRemoteURLPath());
                                        intent.putExtra(
                                                "filelink",
                                                info.getRemoteURL());
                                        intent.putExtra(
                                                "filesize",
                                                info.getSize());
                                        intent.putExtra(
                                                "fileid",
                                                info.getFileID());
                                        try {
                                            activity.startActivity(
                                                    intent);
                                            // The opening transition is applied right after
                                            // startActivity for the screen just launched.
                                            ActivityNavigator.applyOpenTransition(activity);
                                        } catch (Exception e) {
                                            Logger.error(TAG, e);
                                        }

                                    } else {
                                        // Without a local copy, the screen opens only when a
                                        // network is available, and both the path and link extras
                                        // carry the remote URL.
                                        final boolean networkAvailable = AppUtils2
                                                .isNetworkAvailable();
                                        if (networkAvailable) {
                                            intent.putExtra(
                                                    "path",
                                                    info.getRemoteURL());
                                            intent.putExtra(
                                                    "filelink",
                                                    info.getRemoteURL());
                                            intent.putExtra(
                                                    "filesize",
                                                    info.getSize());
                                            intent.putExtra(
                                                    "fileid",
                                                    info.getFileID());
                                            try {
                                                activity.startActivity(
                                                        intent);
                                                ActivityNavigator.applyOpenTransition(activity);
                                            } catch (Exception e) {
                                                Logger.error(TAG, e);
                                            }

                                        } else {
                                            // When there is no local file and no network, only the
                                            // no-network message is shown and nothing is launched.
                                            ActivityNavigator.showMessage(
                                                    activity,
                                                    activity.getResources()
                                                            .getString(
                                                                    R.string.error_nonetwork));
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }
                        });

                holder.sharingIcon
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // Sharing does nothing for items without a remote path.
                                    if (!TextUtils.isEmpty(info
                                            .getRemoteURLPath())) {


                                        // The destination of the shared copy comes from
                                        // AppUtils2.getLocalFilePath, using the file name that
                                        // AppUtils2 extracts from the remote URL.
                                        final String fileName = AppUtils2.getFileName(info
                                                .getRemoteURL());

                                        final String path = AppUtils2.getLocalFilePath(
                                                29,
                                                false, fileName);

                                        final boolean exists = activity
                                                .isFileAvailable(info.getRemoteURLPath());

                                        // A present file is copied to that destination and the
                                        // copy is shared. If the copy fails, nothing is shared or
                                        // tracked.
                                        if (exists) {

                                            final boolean fileCopied = AppUtils2
                                                    .copyFile(new File(
                                                            info.getRemoteURLPath()),
                                                            new File(
                                                                    path));

                                            if (fileCopied) {
                                                // activity is declared with this type, so the check
                                                // passes whenever activity is not null.
                                                if (activity instanceof SalesAssistFullDetailActivity) {
                                                    activity.shareFileIntent(path,
                                                            1);

                                                    // The "File Shared" event is recorded only after the
                                                    // share call, and only when a MixPanel instance
                                                    // exists. It carries the screen title, the file's
                                                    // name, id and type, and the module name for
                                                    // moduleId.
                                                    final MixPanel mixPanel = MixPanel
                                                            .getInstance();

                                                    if (mixPanel != null) {


                                                        mixPanel.actionPerformed(
                                                                "File Shared",
                                                                null,
                                                                null,
                                                                activity.title,
                                                                info.getName(),
                                                                info.getFileID(),
                                                                info.getType(),
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                AppUtils2.getModuleName(
                                                                        moduleId),
                                                                null);
                                                    }
                                                }
                                            }

                                        } else {
                                            // A missing file is instead downloaded to the share
                                            // destination. The row's two buttons are handed to the
                                            // activity with the flags true and false, the reverse
                                            // of the open button's call.
                                            if (activity instanceof SalesAssistFullDetailActivity) {
                                                activity.downloadFile(
                                                        info,
                                                        path,
                                                        1,
                                                        holder.downloadButton,
                                                        holder.openButton,
                                                        true,
                                                        false);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }
                        });

                holder.downloadButton
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // downloadButton is the button shown while the file is
                                    // present. Clicking it deletes the local file at the remote
                                    // path, then hides itself and shows openButton.
                                    AppUtils2.deleteFileOrDirectory(new File(info
                                            .getRemoteURLPath()));
                                    holder.downloadButton
                                            .setVisibility(View.GONE);
                                    holder.openButton
                                            .setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }
                        });
                holder.openButton
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // openButton starts a download only while the file is absent,
                                    // and it saves to the remote path itself. When the activity
                                    // reports the file present, the click does nothing.
                                    final boolean exists = activity
                                            .isFileAvailable(info.getRemoteURLPath());
                                    if (!exists) {
                                        if (activity instanceof SalesAssistFullDetailActivity) {
                                            activity.downloadFile(
                                                    info,
                                                    info.getRemoteURLPath(),
                                                    1,
                                                    holder.downloadButton,
                                                    holder.openButton,
                                                    false,
                                                    true);
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }
                        });

            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        // One row per file, with no header or footer rows.
        return files.size();
    }

    /**
     * Caches one row's view references so each bind can reach them without looking them up again.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {

        public ImageView preview, thumbnail, downloadButton,
                openButton, sharingIcon, playButton;

        public AppCompatTextView nameView;

        public ConstraintLayout container;

        public FileViewHolder(View itemView) {
            super(itemView);
            final VideoView videoPreview = itemView
                    .findViewById(R.id.videoPreview);
            preview = itemView.findViewById(R.id.preview);
            final ProgressWheel progress = itemView.findViewById(R.id.progress);
            final AppCompatTextView moreView = itemView.findViewById(R.id.moreView);
            container = itemView.findViewById(R.id.container);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            playButton = itemView.findViewById(R.id.playButton);
            nameView = itemView.findViewById(R.id.nameView);
            final AppCompatTextView titleView = itemView
                    .findViewById(R.id.titleView);
            sharingIcon = itemView.findViewById(R.id.sharingIcon);
            downloadButton = itemView.findViewById(R.id.downloadButton);
            openButton = itemView.findViewById(R.id.openButton);
        }

    }
}
