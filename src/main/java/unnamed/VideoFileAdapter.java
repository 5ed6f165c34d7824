/*
 * Shows video files in a RecyclerView, one row per FileInfo, and wires each row's thumbnail,
 * share, delete and download icons to actions on the hosting library activity. setFiles replaces
 * the list wholesale. Each bind first hands the row to the ItemBinder, then sets the name and the
 * icon visibility from the file's download and sharing state. Download state comes from the
 * activity, looked up by remote path. Download and share clicks call notifyDataSetChanged, so
 * every row rebinds and picks up the new state. Errors in binding and in clicks are logged, not
 * thrown.
 */
package unnamed;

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
import com.application.ui.activity.VideoLibraryFullDetailActivity;
import com.application.ui.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;

public class VideoFileAdapter extends RecyclerView.Adapter<VideoFileAdapter.FileViewHolder> {
    public static final String TAG = "qy";
    /**
     * The adapter's own copy of the items, which setFiles clears and refills rather than keeping
     * the caller's list.
     */
    public ArrayList<FileInfo> files = new ArrayList<>();
    public LayoutInflater inflater;
    public VideoLibraryFullDetailActivity mActivity;
    public final VideoFileAdapter.ItemBinder listener;
    /**
     * Folder id sent with the share analytics event; it defaults to "-1", but the constructor
     * overwrites it.
     */
    public String foldreId = "-1";

    /**
     * Lets the activity customise a row before the adapter applies its own text and visibility, so
     * anything set here for the name or icons may be overwritten.
     */
    public interface ItemBinder {
        void bind(FileViewHolder viewHolder, ArrayList<FileInfo> files, int position, ImageView imgFileTypeDelete, ImageView imgFileTypeDownload);
    }

    public VideoFileAdapter(VideoLibraryFullDetailActivity activity, String fileId, String keyword, VideoFileAdapter.ItemBinder listener) {
        this.mActivity = activity;
        this.inflater = LayoutInflater.from(this.mActivity);
        this.foldreId = fileId;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(VideoFileAdapter.FileViewHolder holder, int position) {
        try {
            FileInfo fileInfo = files.get(position);
            try {
                // Passes getAdapterPosition rather than position, and the two can differ while
                // adapter updates are pending.
                listener.bind(holder, files, holder.getAdapterPosition(), holder.deleteIcon, holder.downloadIcon);
                holder.nameText.setText(fileInfo.getName());
                // Exactly one of delete and download is visible: a downloaded file offers delete,
                // and any other file offers download.
                if (mActivity.isFileDownloaded(fileInfo.getRemoteURLPath()))
                {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setVisibility(View.GONE);
                }
                else
                {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.deleteIcon.setVisibility(View.GONE);
                }

                if (fileInfo.getIsSharing())
                {
                    holder.shareIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.shareIcon.setVisibility(View.GONE);
                }

                // Listeners are set again on every bind and replace those of the item a recycled
                // row showed before, so each click acts on the file captured here.
                holder.thumbnail.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            mActivity.openPdf(fileInfo, holder.deleteIcon, holder.downloadIcon);
                            AppUtils.applyForwardTransition(mActivity);

                        }
                        catch(Exception e)
                        {
                            Logger.error(TAG, e);
                        }
                    }
                });

                holder.shareIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // A file without a remote path does nothing when shared.
                            if(!TextUtils.isEmpty(fileInfo.getRemoteURLPath()))
                            {
                                boolean isTemporoyVideo = false;
                                String localFilePath = AppUtils2.getLocalFilePath(29, isTemporoyVideo, AppUtils2.getFileName(fileInfo.getRemoteURL()));
                                // A downloaded file is copied to the local path and shared from
                                // there. The share event is reported only when the copy succeeds
                                // and the analytics instance exists.
                                if (mActivity.isFileDownloaded(fileInfo.getRemoteURLPath()))
                                {
                                    if (AppUtils2.copyFile(new File(fileInfo.getRemoteURLPath()), new File(localFilePath)))
                                    {
                                        if (mActivity instanceof VideoLibraryFullDetailActivity) {
                                            mActivity.shareFile(localFilePath, 0);
                                            if(MixPanel.getInstance() != null)
                                                MixPanel.getInstance().actionPerformed("File Shared", null, null, mActivity.titleText, fileInfo.getName(), fileInfo.getFileID(), fileInfo.getType(), null, null, null, null, null, null, AppUtils2.parseId(foldreId), null);
                                        }
                                    }
                                }
                                else
                                {
                                    if (mActivity instanceof VideoLibraryFullDetailActivity) {
                                        // Otherwise the file is downloaded straight to the share
                                        // path with the row's icons and the flags true and false,
                                        // the reverse of the download-icon click.
                                        mActivity.downloadFile(fileInfo, localFilePath, 4, holder.deleteIcon, holder.downloadIcon, true, false);
                                        // Rebinds all rows so their icon states are recomputed
                                        // from isFileDownloaded.
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            Logger.error(TAG, e);
                        }
                    }
                });


                holder.deleteIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // Deletes the file at getRemoteURLPath and flips the icons directly,
                            // without notifying the adapter; the next bind recomputes them from
                            // isFileDownloaded.
                            AppUtils2.deleteFileOrDirectory(new File(fileInfo.getRemoteURLPath()));
                            holder.deleteIcon.setVisibility(View.GONE);
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                        }
                        catch(Exception e)
                        {
                            Logger.error(TAG, e);
                        }
                    }
                });


                holder.downloadIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // Skips the download when the file is already on disk. The download
                            // goes to getRemoteURLPath itself, the same path that isFileDownloaded
                            // and delete use.
                            if(!mActivity.isFileDownloaded(fileInfo.getRemoteURLPath()))
                            {
                                if (mActivity instanceof VideoLibraryFullDetailActivity) {
                                    mActivity.downloadFile(fileInfo, fileInfo.getRemoteURLPath(), 4, holder.deleteIcon, holder.downloadIcon, false, true);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                        catch(Exception e)
                        {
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
    public VideoFileAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileViewHolder holder = null;
        try {
            View view = inflater.inflate(R.layout.video_file_item, parent, false);
            holder = new VideoFileAdapter.FileViewHolder(view);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return holder;
    }

    public void setFilterText(String filterText) {

    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show until setFiles is called again, then redraws every row.
     */
    public void setFiles(ArrayList<FileInfo> files) {
        this.files.clear();
        this.files.addAll(files);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binds do not search the view
     * tree.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public AppCompatTextView nameText;
        public ImageView shareIcon;
        public ImageView deleteIcon;
        public ImageView downloadIcon;

        public FileViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.vpi__tab_indicator);
            ProgressWheel uploadProgress = (ProgressWheel)view.findViewById(R.id.trainingBtn);
            nameText = (AppCompatTextView) view.findViewById(R.id.file_label);
            shareIcon = view.findViewById(R.id.download_doc_share);
            deleteIcon = view.findViewById(R.id.download_delete);
            downloadIcon = (ImageView) view.findViewById(R.id.download);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
