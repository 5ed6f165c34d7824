/*
 * A RecyclerView adapter that inflates one shared row layout per employee and fills it on bind
 * from the MgtDashUserList at that position. The list is held by reference, so changes to it
 * appear only after the caller notifies the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.MgtDashUserList;
import com.squareup.picasso.Picasso;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Employees of a management dashboard figure, one row each: picture, name and role, and their
 * reads out of the broadcasts sent to them. A null list (a screen opened without users) shows no
 * rows.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

    public static final String TAG = "UserListAdapter";

    public LayoutInflater inflater;
    /**
     * May be null; getItemCount then reports zero, so binding never reads it.
     */
    public ArrayList<MgtDashUserList> users;

    public UserListAdapter(Context context, ArrayList<MgtDashUserList> users) {
        this.inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved against it.
        return new UserViewHolder(inflater.inflate(R.layout.beans_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        try {
            MgtDashUserList user = users.get(position);
            String role = user.getEmployeeRole();
            // The role goes on a second line only when present; an empty or null role leaves just
            // the name, without a trailing newline.
            holder.nameView.setText(TextUtils.isEmpty(role) ? user.getEmployeeName() : user.getEmployeeName() + "\n" + role);
            // Reads over broadcasts: 12 reads of 20 broadcasts shows as "12/20".
            holder.readsView.setText(user.getTotalReads() + "/" + user.getTotalBroadcasts());
            // Rows are recycled, so both branches set visibility explicitly; otherwise a row
            // without a picture could keep showing the image view of the employee bound there
            // before.
            if (!TextUtils.isEmpty(user.getEmployeeProfilePictureURL())) {
                holder.pictureView.setVisibility(View.VISIBLE);
                Picasso.get().load(user.getEmployeeProfilePictureURL()).into(holder.pictureView);
            } else {
                holder.pictureView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A row that throws while binding is logged and keeps whatever it showed before,
            // instead of stopping the whole list.
            Logger.error(TAG, e);
        }
    }

    /**
     * Looks up the three views once per inflated row so each bind doesn't search the hierarchy
     * again.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView pictureView;
        public TextView nameView;
        public TextView readsView;

        public UserViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.beans_title_icon);
            nameView = itemView.findViewById(R.id.beans_title_text);
            readsView = itemView.findViewById(R.id.beans_title_detail);
        }
    }
}
