/*
 * Binds each entry of paths to a file thumbnail, and sends a tap on the remove control to
 * removeListener as the row's current adapter position. The adapter never changes paths itself.
 * For a thumbnail to go away, the listener's owner has to edit the list and then call updateItems
 * or a notify method so the strip is redrawn.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures attached to a new grievance, shown as a strip of thumbnails from their files. The cross
 * on a thumbnail reports its position to the remove listener, which takes it off the list.
 */
public class ImagePathAdapter extends RecyclerView.Adapter<ImagePathAdapter.ImageViewHolder> {

    public static final String TAG = "ImagePathAdapter";

    public LayoutInflater inflater;
    /**
     * Held by reference, not copied. It may be null, which getItemCount treats as an empty strip.
     */
    public List<String> paths;
    public OnRemoveListener removeListener;

    public interface OnRemoveListener {
        void onRemove(int position);
    }

    public ImagePathAdapter(Context context, List<String> paths) {
        this.inflater = LayoutInflater.from(context);
        this.paths = paths;
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Replaces the list reference and redraws every row, since no item-level change events are
     * sent. Passing null empties the strip.
     */
    public void updateItems(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.beans_item_image_path, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        try {
            holder.imageView.setImageURI(Uri.fromFile(new File(paths.get(position))));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.beans_image_path_image);
            // The listener is set once per holder and reads the position at tap time, so a
            // recycled holder reports the row it shows now, not the one it was created for.
            itemView.findViewById(R.id.beans_image_path_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while a row is being removed or a layout
                    // is pending, so a second quick tap on a disappearing thumbnail is dropped
                    // instead of reporting -1.
                    if (removeListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        removeListener.onRemove(getAdapterPosition());
                }
            });
        }
    }
}
