/*
 * Binds file entries to rows that show a name, a thumbnail, a progress wheel and share, delete and
 * download buttons, with every action delegated to the host detail activity. Each bind checks
 * whether the file's local path is available. If it is, the row shows the delete button and an
 * image from that path. If not, it shows the download button and takes its image from a local
 * thumbnail file or from a remote fetch. Fetched bitmaps are saved to the local path, and the
 * thumbnail's view tag marks the current fetch so that callbacks from a recycled row's older fetch
 * are ignored.
 */
package unnamed;

import com.application.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.SalesAssistFullDetailActivity;
import com.application.ui.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    /**
     * Log tag passed to Logger.error from every catch block.
     */
    public static final String TAG = "ay";
    /**
     * Adapter-owned list of entries; setFiles replaces its contents, and the full-screen intent
     * sends this list.
     */
    public ArrayList<FileInfo> files = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * The host activity supplies file checks, downloads and sharing, and also serves as the
     * Context for inflation and intents.
     */
    public SalesAssistFullDetailActivity activity;
    /**
     * Set by the constructor; it is passed to the viewer intent and to the module-name lookup when
     * a share is logged.
     */
    public String moduleId = "-1";

    /**
     * Caches an inflater from the activity so that onCreateViewHolder can reuse it.
     */
    public FileListAdapter(SalesAssistFullDetailActivity activity, String categoryId, String module) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.moduleId = categoryId;
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        // Both try blocks log and swallow errors, so a failing entry leaves its row partly bound
        // instead of stopping the list.
        try {
            final FileInfo info = files.get(position);
            try {
                holder.nameText.setText(info.getName());
                // A reused row drops its older load and that load's progress wheel.
                holder.thumbnail.setTag(null);
                holder.progressWheel.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                // The local file is present, so delete is shown and download hidden; the image is
                // set from the local path further down, and no fetch is started here.
                if (activity.isFileAvailable(info.getRemoteURLPath())) {
                    //Set Delete Button Visibility
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                } else {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.GONE);
                    // Not yet local: loadThumbnail handles a non-empty thumbnail path, and an
                    // empty one is left to the remote fetch near the end of this method.
                    loadThumbnail(info, holder);
                }
                // Share visibility depends only on the entry's sharing flag, whatever its download
                // state.
                if (info.getIsSharing()) {
                    holder.shareButton.setVisibility(View.VISIBLE);
                } else {
                    holder.shareButton.setVisibility(View.GONE);
                }

                // The click sends the whole list, this bind's position and the module id to the
                // full-screen viewer, then runs the open transition on the activity.
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(activity, ImageFullScreenActivity.class);
                            intent.putExtra("object", files);
                            intent.putExtra("position", position);
                            intent.putExtra("moduleId", moduleId);
                            activity.startActivity(intent);
                            ActivityNavigator.applyOpenTransition(activity);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });

                // Share copies the local file to a second path that AppUtils2.getLocalFilePath
                // builds from the remote URL's file name, then shares that copy. Tracking fires
                // only when the copy succeeds and the analytics singleton exists. If the file is
                // not local yet, a download toward the share path is started instead, with the
                // last two flags set the other way round from the download button's call, and all
                // rows are rebound.
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Nothing happens when the local path is empty.
                            if (!TextUtils.isEmpty(info.getRemoteURLPath())) {
                                String nsAppStorageSDDir = AppUtils2.getLocalFilePath(29, false, AppUtils2.getFileName(info.getRemoteURL()));
                                if (activity.isFileAvailable(info.getRemoteURLPath())) {
                                    boolean success = AppUtils2.copyFile(new File(info.getRemoteURLPath()), new File(nsAppStorageSDDir));
                                    if (success && activity instanceof SalesAssistFullDetailActivity) {
                                        activity.shareFileIntent(nsAppStorageSDDir, 0);
                                        if (MixPanel.getInstance() != null)
                                            MixPanel.getInstance().actionPerformed("File Shared", null, null, activity.title, info.getName(), info.getFileID(), info.getType(), null, null, null, null, null, null, AppUtils2.getModuleName(moduleId), null);
                                    }
                                } else if (activity instanceof SalesAssistFullDetailActivity) {
                                    activity.downloadFile(info, nsAppStorageSDDir, 0, holder.deleteButton, holder.downloadButton, true, false);
                                    // This check runs right after downloadFile returns, so the
                                    // image is set only if the file is already present by then;
                                    // notifyDataSetChanged rebinds all rows either way.
                                    if (activity.isFileAvailable(info.getRemoteURLPath()))
                                        holder.thumbnail.setImageURI(Uri.parse(info.getRemoteURLPath()));
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });

                // Deletes the local file and switches the row to the download state without a
                // rebind, so the thumbnail keeps its current image until the next bind.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AppUtils2.deleteFileOrDirectory(new File(info.getRemoteURLPath()));
                            holder.deleteButton.setVisibility(View.GONE);
                            holder.downloadButton.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
                // Downloads to the local path itself, and only when the file is not yet present; a
                // tap after the file exists does nothing.
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!activity.isFileAvailable(info.getRemoteURLPath())) {
                                if (activity instanceof SalesAssistFullDetailActivity) {
                                    activity.downloadFile(info, info.getRemoteURLPath(), 0, holder.deleteButton, holder.downloadButton, false, true);
                                    if (activity.isFileAvailable(info.getRemoteURLPath()))
                                        holder.thumbnail.setImageURI(Uri.parse(info.getRemoteURLPath()));
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });

                // This runs after the listeners are set, and it shows the local file whenever it
                // exists. Otherwise the remote fetch below runs only when a remote URL exists and
                // no thumbnail path was given, the one case loadThumbnail leaves out.
                if (activity.isFileAvailable(info.getRemoteURLPath())) {
                    holder.thumbnail.setImageURI(Uri.parse(info.getRemoteURLPath()));
                } else {
                    if (!TextUtils.isEmpty(info.getRemoteURL()) && TextUtils.isEmpty(info.getThumbnailURLPath())) {
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                try {
                                    // The bitmap is saved before the tag check, so even an
                                    // outdated load writes the file; only the row's current load
                                    // updates the view.
                                    AppUtils2.saveBitmap(bitmap, info.getRemoteURLPath());
                                    if (holder.thumbnail.getTag() != this) return;
                                    holder.thumbnail.setImageBitmap(bitmap);
                                    holder.progressWheel.setVisibility(View.GONE);
                                    holder.thumbnail.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // The thumbnail is hidden behind the progress wheel only while
                                // this target is still the row's current one.
                                if (holder.thumbnail.getTag() != this) return;
                                holder.progressWheel.setVisibility(View.VISIBLE);
                                holder.thumbnail.setVisibility(View.GONE);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                // On failure the placeholder image replaces the spinner.
                                if (holder.thumbnail.getTag() != this) return;
                                holder.progressWheel.setVisibility(View.GONE);
                                holder.thumbnail.setVisibility(View.VISIBLE);
                                holder.thumbnail.setImageResource(R.drawable.img_quiz_placeholder);
                            }

                        };
                        // The target is stored on the view so that something keeps a reference to
                        // it while the load is still running, and so a reused row ignores older loads.
                        holder.thumbnail.setTag(target);
                        ImageLoader.getInstance().load(info.getRemoteURL()).into(target);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Inflates the row layout without attaching it; the parent supplies only layout parameters.
     */
    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = inflater.inflate(R.layout.item_file_list, parent, false);
            return new FileViewHolder(view);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /**
     * Copies the given entries into the adapter's own list and rebinds every row; an empty
     * argument clears the list.
     */
    public void setFiles(ArrayList<FileInfo> files) {
        this.files.clear();
        this.files.addAll(files);
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing when the thumbnail path is empty. When the path is set but the file is missing,
     * the image is fetched from the remote URL and saved to the local path. On success the row
     * then switches to the delete state, which the fetch in onBindViewHolder leaves unchanged.
     */
    public final void loadThumbnail(final FileInfo info, final FileViewHolder holder) {
        try {
            if (!TextUtils.isEmpty(info.getThumbnailURLPath())) {
                // A local thumbnail is shown at once, and the row's buttons stay in the
                // not-downloaded state.
                if (AppUtils2.fileExists(info.getThumbnailURLPath())) {
                    holder.thumbnail.setImageURI(Uri.parse(info.getThumbnailURLPath()));
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                } else {
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                AppUtils2.saveBitmap(bitmap, info.getRemoteURLPath());
                                if (holder.thumbnail.getTag() != this) return;
                                holder.thumbnail.setImageBitmap(bitmap);
                                holder.progressWheel.setVisibility(View.GONE);
                                holder.thumbnail.setVisibility(View.VISIBLE);
                                holder.deleteButton.setVisibility(View.VISIBLE);
                                holder.downloadButton.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            if (holder.thumbnail.getTag() != this) return;
                            holder.progressWheel.setVisibility(View.VISIBLE);
                            holder.thumbnail.setVisibility(View.GONE);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            if (holder.thumbnail.getTag() != this) return;
                            holder.progressWheel.setVisibility(View.GONE);
                            holder.thumbnail.setVisibility(View.VISIBLE);
                            holder.thumbnail.setImageResource(R.drawable.img_quiz_placeholder);
                        }
                    };
                    // As in onBindViewHolder, the tag is set before the load starts, so
                    // onPrepareLoad already passes its check.
                    holder.thumbnail.setTag(target);
                    ImageLoader.getInstance().load(info.getRemoteURL()).into(target);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Looks up the six row views once for each inflated row so that binding can reuse them; the
     * casts assume the view types in item_file_list.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView nameText;
        public ImageView thumbnail, shareButton, deleteButton, downloadButton;
        public ProgressWheel progressWheel;

        public FileViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progress_wheel);
            nameText = (AppCompatTextView) itemView.findViewById(R.id.name);
            shareButton = (ImageView) itemView.findViewById(R.id.img_share);
            deleteButton = (ImageView) itemView.findViewById(R.id.img_delete);
            downloadButton = (ImageView) itemView.findViewById(R.id.img_download);
        }
    }

}
