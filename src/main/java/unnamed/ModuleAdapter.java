/*
 * Holds the list passed to the constructor or to setData by reference and binds each ModuleConfig
 * to a name, an unread badge and an icon. Taps are caught by the holder and passed to listener
 * with the tapped view and the row's current position. The fragment owns the list, so its edits
 * appear in the grid once the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.ModuleConfig;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The home screen's grid of modules and module groups: icon, client name and unread count of each.
 * A tap on a cell is reported with the cell view (moduleLayout) and its position; the fragment
 * opens the module at that position.
 */
public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {

    public static final String TAG = "ModuleAdapter";

    public Context context;
    public LayoutInflater inflater;
    /**
     * May be null; getItemCount then reports no cells, and a later setData restores them.
     */
    public ArrayList<ModuleConfig> modules;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public ModuleAdapter(Context context, ArrayList<ModuleConfig> modules) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.modules = modules;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // Takes the fragment's list itself; the caller refreshes the rows.
    public void setData(ArrayList<ModuleConfig> modules) {
        // Passing null empties the grid at the next refresh, since getItemCount then returns 0.
        this.modules = modules;
    }

    @Override
    public int getItemCount() {
        return modules == null ? 0 : modules.size();
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModuleViewHolder(inflater.inflate(R.layout.beans_item_module, parent, false));
    }

    /**
     * The icon comes from its saved file when there is one, else from its URL. The unread count
     * shows only when above zero.
     */
    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        try {
            ModuleConfig module = modules.get(position);
            // The client name wins whenever it is set; a null or empty one falls back to getmName,
            // e.g. client "" with name "Events" shows Events.
            holder.nameView.setText(TextUtils.isEmpty(module.getmClientName()) ? module.getmName() : module.getmClientName());
            // A count of 3 shows "3", while 0 or a negative count hides the badge. The else branch
            // is needed because a recycled cell may still show an earlier module's badge.
            if (module.getmUnread() > 0) {
                holder.unreadView.setText(String.valueOf(module.getmUnread()));
                holder.unreadView.setVisibility(View.VISIBLE);
            } else {
                holder.unreadView.setVisibility(View.GONE);
            }
            String iconPath = module.getmIconPath();
            // A non-empty icon path whose file no longer exists falls through to the URL, which
            // Picasso loads.
            if (!TextUtils.isEmpty(iconPath) && new File(iconPath).exists()) {
                holder.iconView.setImageURI(Uri.fromFile(new File(iconPath)));
            } else if (!TextUtils.isEmpty(module.getmIconURL())) {
                Picasso.get().load(module.getmIconURL()).into(holder.iconView);
            }
        } catch (Exception e) {
            // A failing cell is logged under TAG and left partly bound, without stopping the
            // others.
            Logger.error(TAG, e);
        }
    }

    /**
     * An inner class, so onClick reads the adapter's listener at tap time; a listener set after
     * the cells were created still receives their taps.
     */
    public class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View moduleLayout;
        public ImageView iconView;
        public TextView nameView;
        public TextView unreadView;

        public ModuleViewHolder(View itemView) {
            super(itemView);
            moduleLayout = itemView.findViewById(R.id.moduleLayout);
            iconView = itemView.findViewById(R.id.beans_module_icon);
            nameView = itemView.findViewById(R.id.beans_module_name);
            unreadView = itemView.findViewById(R.id.beans_module_unread);
            // Only moduleLayout takes the tap, not the whole item view, and moduleLayout is the
            // view passed on to onItemClick.
            moduleLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // During a data change or a removal animation the position is NO_POSITION, and the tap
            // is ignored rather than reported as -1.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
