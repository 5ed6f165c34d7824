/*
 * Binds a list of FileInfo items to rows that show a name, a thumbnail, a sharing icon and a pair
 * of local/download icons, and handles taps on them. Each bind first hands the row to the
 * ItemBinder, then asks the owning activity whether the file at getRemoteURLPath is already
 * downloaded. A downloaded file is shown as its own image; other files get a thumbnail loaded
 * through ImageLoader into a Target. The thumbnail view's tag holds the row's current Target, so
 * callbacks from loads started for an earlier bind of a reused row are dropped. Taps open the
 * full-screen viewer, share, delete the local copy or download through the activity.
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.VideoLibraryFullDetailActivity;
import com.application.ui.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class FileListAdapter3 extends RecyclerView.Adapter<FileListAdapter3.FileViewHolder> {

    public static final String TAG = "py";
    /**
     * Called at the start of every bind. The lines after it set both icons' visibility again, so
     * whatever it sets on them can be overridden.
     */
    public final ItemBinder listener;
    /**
     * The adapter's own list. setFiles copies into it, and the full-screen viewer receives this
     * whole list along with the tapped position.
     */
    public ArrayList<FileInfo> files = new ArrayList<>();
    public LayoutInflater inflater;
    public VideoLibraryFullDetailActivity activity;
    /**
     * Filled from the constructor's instituteId. It is sent with the full-screen intent and turned
     * into a module name for the share event.
     */
    public String moduleId = "-1";

    public FileListAdapter3(VideoLibraryFullDetailActivity activity, String instituteId, String tenantId, ItemBinder listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.moduleId = instituteId;
        this.listener = listener;
    }

    /**
     * Acts only when the file has a thumbnail path. A thumbnail that exists on disk is shown at
     * once; otherwise the remote URL is loaded into a Target tagged on the thumbnail view.
     * Exceptions are logged and leave the row as it is.
     */
    public final void loadThumbnail(final FileInfo file, final FileViewHolder holder) {
        try {
            if (!TextUtils.isEmpty(file.getThumbnailURLPath())) {
                // A local thumbnail needs no network; the file itself is still to be downloaded.
                if (AppUtils2.fileExists(file.getThumbnailURLPath())) {
                    holder.thumbnail.setImageURI(Uri.parse(file.getThumbnailURLPath()));
                    holder.localIcon.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                // The bitmap is saved to the file's getRemoteURLPath before the
                                // tag check, so it is written even when the row now shows another
                                // file.
                                AppUtils2.saveBitmap(bitmap, file.getRemoteURLPath());
                                // The tag is cleared or replaced on every rebind, so a load that
                                // finishes after the row was reused for another item stops here.
                                if (holder.thumbnail.getTag() != this) {
                                    return;
                                }
                                holder.thumbnail.setImageBitmap(bitmap);
                                holder.progressWheel.setVisibility(View.GONE);
                                holder.thumbnail.setVisibility(View.VISIBLE);
                                // A successful load marks the file as local: the local icon is
                                // shown and the download icon hidden.
                                holder.localIcon.setVisibility(View.VISIBLE);
                                holder.downloadIcon.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            // Shows the wheel in place of the thumbnail while the load runs. This
                            // callback has no tag check.
                            holder.progressWheel.setVisibility(View.VISIBLE);
                            holder.thumbnail.setVisibility(View.GONE);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            // A stale failure must not hide a wheel, or swap in the placeholder,
                            // for the row's newer load.
                            if (holder.thumbnail.getTag() != this) {
                                return;
                            }
                            holder.progressWheel.setVisibility(View.GONE);
                            holder.thumbnail.setVisibility(View.VISIBLE);
                            holder.thumbnail.setImageResource(R.drawable.ic_smiley_app_bg);
                        }
                    };
                    // The tag is set before the load starts, so even a callback delivered during
                    // into() finds its own target. The tag also keeps a strong reference to the
                    // target for as long as the row shows this file.
                    holder.thumbnail.setTag(target);
                    ImageLoader.getInstance().load(file.getRemoteURL()).into(target);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, int position) {
        try {
            // files.get throws for a position outside the list. The outer catch only logs it, and
            // the row keeps its old content.
            final FileInfo file = files.get(position);
            try {
                listener.bindItem(holder, files, holder.getPosition(), holder.localIcon, holder.downloadIcon);
                holder.nameText.setText(file.getName());
                // A reused row drops its older loads and their progress wheel.
                holder.thumbnail.setTag(null);
                holder.progressWheel.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                // A downloaded file needs no thumbnail load; it is drawn from its own path further
                // down.
                if (activity.isFileDownloaded(file.getRemoteURLPath())) {
                    holder.localIcon.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setVisibility(View.GONE);
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.localIcon.setVisibility(View.GONE);
                    loadThumbnail(file, holder);
                }
                if(file.getIsSharing()) {
                    holder.sharingIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.sharingIcon.setVisibility(View.GONE);
                }
                // The listener is set again on every bind. Its list and position are read only
                // when tapped, so they follow later changes to the list.
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(activity, ImageFullScreenActivity.class);
                            intent.putExtra("object", files);
                            // The position is read at tap time rather than taken from the bind, so
                            // it stays correct after items move.
                            intent.putExtra("position", holder.getAdapterPosition());
                            intent.putExtra("moduleId", moduleId);
                            intent.putExtra("show_file_name", true);
                            activity.startActivity(intent);
                            ActivityNavigator.applyOpenTransition(activity);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
                // Acts only for files with a getRemoteURLPath. A downloaded file is first copied
                // to destPath. Only a successful copy is shared, and it is logged as a "File
                // Shared" event when a MixPanel instance exists. A file not yet downloaded is
                // instead handed to downloadFile with destPath as its target, and is not shared
                // here.
                holder.sharingIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!TextUtils.isEmpty(file.getRemoteURLPath())) {
                                String fileName = AppUtils2.getFileName(file.getRemoteURL());
                                String destPath = AppUtils2.getLocalFilePath(29, false, fileName);
                                if (activity.isFileDownloaded(file.getRemoteURLPath())) {
                                    if (AppUtils2.copyFile(new File(file.getRemoteURLPath()), new File(destPath))) {
                                        if(activity instanceof VideoLibraryFullDetailActivity) {
                                            activity.shareFile(destPath, 0);
                                            if (MixPanel.getInstance() != null) {
                                                MixPanel.getInstance().actionPerformed("File Shared", null, null,
                                                        activity.titleText, file.getName(), file.getFileID(), file.getType(), null, null, null, null,
                                                        null, null, AppUtils2.getModuleName(moduleId), null);
                                            }
                                        }
                                    }
                                } else {
                                    if(activity instanceof VideoLibraryFullDetailActivity) {
                                        activity.downloadFile(file, destPath, 0, holder.localIcon, holder.downloadIcon, true, false);
                                        // Shows the file only if it exists by the time
                                        // downloadFile returns. notifyDataSetChanged then rebinds
                                        // every row, this one included.
                                        if (activity.isFileDownloaded(file.getRemoteURLPath())) {
                                            holder.thumbnail.setImageURI(Uri.parse(file.getRemoteURLPath()));
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
                // Deletes the local copy and flips the icons without rebinding, so the thumbnail
                // keeps whatever image it already showed.
                holder.localIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AppUtils2.deleteFileOrDirectory(new File(file.getRemoteURLPath()));
                            holder.localIcon.setVisibility(View.GONE);
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
                holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Does nothing when the file is already downloaded. Otherwise it
                            // downloads to the file's own getRemoteURLPath, unlike the share tap,
                            // which downloads to destPath.
                            if (!activity.isFileDownloaded(file.getRemoteURLPath())) {
                                if(activity instanceof VideoLibraryFullDetailActivity) {
                                    activity.downloadFile(file, file.getRemoteURLPath(), 0, holder.localIcon, holder.downloadIcon, false, true);
                                    if (activity.isFileDownloaded(file.getRemoteURLPath())) {
                                        holder.thumbnail.setImageURI(Uri.parse(file.getRemoteURLPath()));
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
                // A non-local file with no thumbnail path is loaded from its remote URL here
                // (loadThumbnail loads the others). With no local file and no remote URL, the row
                // shows its local thumbnail if there is one, else the placeholder.
                if (activity.isFileDownloaded(file.getRemoteURLPath())) {
                    holder.thumbnail.setImageURI(Uri.parse(file.getRemoteURLPath()));
                } else if (!TextUtils.isEmpty(file.getRemoteURL()) && TextUtils.isEmpty(file.getThumbnailURLPath())) {
                    // Matches the Target in loadThumbnail, except that it leaves the local and
                    // download icons as the bind set them.
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                AppUtils2.saveBitmap(bitmap, file.getRemoteURLPath());
                                if (holder.thumbnail.getTag() != this) {
                                    return;
                                }
                                holder.thumbnail.setImageBitmap(bitmap);
                                holder.progressWheel.setVisibility(View.GONE);
                                holder.thumbnail.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            holder.progressWheel.setVisibility(View.VISIBLE);
                            holder.thumbnail.setVisibility(View.GONE);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            if (holder.thumbnail.getTag() != this) {
                                return;
                            }
                            holder.progressWheel.setVisibility(View.GONE);
                            holder.thumbnail.setVisibility(View.VISIBLE);
                            holder.thumbnail.setImageResource(R.drawable.ic_smiley_app_bg);
                        }
                    };
                    holder.thumbnail.setTag(target);
                    ImageLoader.getInstance().load(file.getRemoteURL()).into(target);
                } else if (TextUtils.isEmpty(file.getRemoteURL()) && (TextUtils.isEmpty(file.getThumbnailURLPath()) || !AppUtils2.fileExists(file.getThumbnailURLPath()))) {
                    holder.thumbnail.setImageResource(R.drawable.ic_smiley_app_bg);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Inflates one row per call without attaching it to parent, as RecyclerView expects. If
     * inflation throws, the error is logged and null is returned.
     */
    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View simpleViewHolder = inflater.inflate(R.layout.row_video_library_file, parent, false);
            FileViewHolder holder = new FileViewHolder(simpleViewHolder);
            return holder;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    public void setModuleId(String instituteId) {
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * show only after another setFiles call. A null argument throws after the list has already
     * been cleared, and no notify happens.
     */
    public void setFiles(ArrayList<FileInfo> files) {
        this.files.clear();
        this.files.addAll(files);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Lets the owner adjust each row before the adapter fills it. It receives the holder, the
     * whole list, the holder's position and the two icons.
     */
    public interface ItemBinder {
        void bindItem(FileViewHolder holder, ArrayList<FileInfo> data, int position,
                      ImageView localIcon, ImageView downloadIcon);
    }

    /**
     * Looks up each child view once, when the row is created, so binding needs no further
     * findViewById calls.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView localIcon;
        public ImageView downloadIcon;
        public AppCompatTextView nameText;
        public ImageView sharingIcon;
        public ProgressWheel progressWheel;

        public FileViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
            nameText = (AppCompatTextView) view.findViewById(R.id.nameText);
            sharingIcon= (ImageView) view.findViewById(R.id.sharingIcon);
            localIcon = (ImageView) view.findViewById(R.id.localIcon);
            downloadIcon = (ImageView) view.findViewById(R.id.downloadIcon);
        }
    }
}
