/*
 * Shows product library documents in a RecyclerView, ordered by numeric file id, with each row
 * showing a name, a type icon and a download or delete button. setFiles copies and sorts the list,
 * then refreshes. Binding wires the row click to the activity's onFileClicked, the download button
 * to the activity's downloadFile with a completion listener, and the delete button to removing the
 * file at the item's remote URL path. Button visibility comes from activity.isFileAvailable at
 * bind time, and the click handlers flip it directly afterwards. Failures while inflating, binding
 * or finding views are logged under TAG instead of being thrown.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.FileInfo;
import com.application.ui.activity.ProductLibraryDocumentsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Adapter for product library documents, with download and delete actions per file.
 */
public class FileListAdapter2
        extends RecyclerView.Adapter<FileListAdapter2.FileViewHolder> {
    /**
     * Tag passed to every Logger.error call in this file.
     */
    public static final String TAG = "cy";
    /**
     * The adapter keeps this list instance for its whole life, and setFiles only replaces its
     * contents.
     */
    public ArrayList<FileInfo> files = new ArrayList<>();

    public LayoutInflater inflater;
    public ProductLibraryDocumentsActivity activity;

    public FileListAdapter2(ProductLibraryDocumentsActivity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Static accessor that the anonymous click and download listeners use to reach the activity.
     */
    public static ProductLibraryDocumentsActivity getActivity(FileListAdapter2 adapter) {
        return adapter.activity;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        try {
            // If inflation throws, the error is logged and null is returned in place of a holder.
            return new FileViewHolder(this.inflater.inflate(R.layout.item_file, (ViewGroup) viewGroup, false));
        } catch (Exception exception) {
            Logger.error(TAG, exception);
            return null;
        }
    }

    public void setFiles(ArrayList<FileInfo> arrayList) {
        // The elements are copied into the adapter's own list, so the caller's list is never
        // reordered, and later changes to it do not show here.
        this.files.clear();
        this.files.addAll(arrayList);
        Collections.sort(this.files, new Comparator<FileInfo>() {

            @Override
            public int compare(FileInfo fileInfo, FileInfo fileInfo2) {
                // Ids are compared as numbers, so "9" sorts before "10", not after it as text
                // would. A non-numeric id makes parseInt throw NumberFormatException, which
                // setFiles does not catch.
                return Integer.compare(Integer.parseInt(fileInfo.getFileID()), Integer.parseInt(fileInfo2.getFileID()));
            }
        });
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder fileViewHolder, int position) {
        try {
            // Holders are recycled, so every listener below is set again on each bind and captures
            // this row's fileInfo, not a previous one.
            FileInfo fileInfo = this.files.get(position);
            FileViewHolder.getNameView(fileViewHolder).setText((CharSequence) fileInfo.getName());
            int iconRes = AppUtils2.getFileType(fileInfo.getType());
            FileViewHolder.getItemLayout(fileViewHolder).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap anywhere on the row layout hands the whole FileInfo to the activity.
                    FileListAdapter2.getActivity(FileListAdapter2.this).onFileClicked(fileInfo);
                }
            });
            ThemeManager.applyIconDrawable(FileViewHolder.getIconView(fileViewHolder), this.activity.getResources(), true, iconRes, 0);
            FileViewHolder.getDeleteButton(fileViewHolder).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The remote URL path is used as a local file path here. The buttons are then
                    // swapped without checking whether the delete succeeded.
                    AppUtils2.deleteFileOrDirectory(new File(fileInfo.getRemoteURLPath()));
                    FileViewHolder.getDeleteButton(fileViewHolder).setVisibility(View.GONE);
                    FileViewHolder.getDownloadButton(fileViewHolder).setVisibility(View.VISIBLE);
                }
            });
            FileViewHolder.getDownloadButton(fileViewHolder).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // On success, isFileAvailable is checked again before the buttons change. A
                    // failed download and a missing file show the same message.
                    FileListAdapter2.getActivity(FileListAdapter2.this).downloadFile(fileInfo, new DownloadTask.DownloadListener() {

                        @Override
                        public void onDownloadComplete(boolean success) {
                            try {
                                if (success) {
                                    boolean downloaded = FileListAdapter2.getActivity(FileListAdapter2.this).isFileAvailable(fileInfo.getRemoteURLPath());
                                    if (downloaded) {
                                        ProductLibraryDocumentsActivity activity = FileListAdapter2.getActivity(FileListAdapter2.this);
                                        AppUtils.showToast(activity, "File Downloaded Successfully");
                                        FileViewHolder.getDeleteButton(fileViewHolder).setVisibility(View.VISIBLE);
                                        FileViewHolder.getDownloadButton(fileViewHolder).setVisibility(View.GONE);
                                    } else {
                                        ProductLibraryDocumentsActivity activity = FileListAdapter2.getActivity(FileListAdapter2.this);
                                        String message = FileListAdapter2.getActivity(FileListAdapter2.this).getResources().getString(R.string.disetdlbrary_download_fail_msg);
                                        AppUtils.showToast(activity, message);
                                    }
                                } else {
                                    ProductLibraryDocumentsActivity activity = FileListAdapter2.getActivity(FileListAdapter2.this);
                                    String message = FileListAdapter2.getActivity(FileListAdapter2.this).getResources().getString(R.string.disetdlbrary_download_fail_msg);
                                    AppUtils.showToast(activity, message);
                                }
                                return;
                            }
                            catch (Exception exception) {
                                // Errors inside the completion callback are printed, not sent to
                                // Logger, and leave the buttons as they were.
                                exception.printStackTrace();
                                return;
                            }
                        }
                    });
                }
            });
            // Visibility is set in both branches because a recycled holder would otherwise keep
            // the previous row's buttons.
            if (this.activity.isFileAvailable(fileInfo.getRemoteURLPath())) {
                FileViewHolder.getDeleteButton(fileViewHolder).setVisibility(View.VISIBLE);
                FileViewHolder.getDownloadButton(fileViewHolder).setVisibility(View.GONE);
            } else {
                FileViewHolder.getDeleteButton(fileViewHolder).setVisibility(View.GONE);
                FileViewHolder.getDownloadButton(fileViewHolder).setVisibility(View.VISIBLE);
            }

            // This runs after the availability check, so for a "scorm" row it overrides both
            // buttons to hidden. A null type throws here, and the catch below logs it.
            if (fileInfo.getType().equalsIgnoreCase("scorm")) {
                FileViewHolder.getDeleteButton(fileViewHolder).setVisibility(View.GONE);
                FileViewHolder.getDownloadButton(fileViewHolder).setVisibility(View.GONE);
            }
            return;
        }
        catch (Exception exception) {
            // A failure partway through leaves the row bound only up to the failing step, such as
            // a name with no listeners.
            Logger.error(TAG, exception);
            return;
        }
    }

    /**
     * Holds the row's views looked up once by id. The adapter reaches them only through the static
     * getters below.
     */
    public static class FileViewHolder
            extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public AppCompatImageView iconView;
        public AppCompatImageView downloadButton;
        public AppCompatImageView deleteButton;
        public AppCompatTextView nameView;

        public FileViewHolder(View view) {
            super(view);
            try {
                this.itemLayout = view.findViewById(R.id.elView);
                this.iconView = view.findViewById(R.id.elTypeIcon);
                this.downloadButton = view.findViewById(R.id.deleteBtn);
                this.deleteButton = view.findViewById(R.id.delete);
                this.nameView = view.findViewById(R.id.elName);
                return;
            }
            catch (Exception exception) {
                Logger.error(TAG, exception);
                return;
            }
        }

        public static AppCompatTextView getNameView(FileViewHolder holder) {
            return holder.nameView;
        }

        public static LinearLayout getItemLayout(FileViewHolder holder) {
            return holder.itemLayout;
        }

        public static AppCompatImageView getIconView(FileViewHolder holder) {
            return holder.iconView;
        }

        public static AppCompatImageView getDeleteButton(FileViewHolder holder) {
            return holder.deleteButton;
        }

        public static AppCompatImageView getDownloadButton(FileViewHolder holder) {
            return holder.downloadButton;
        }

    }

}
