/*
 * Shows label/value pairs from UserProfile objects in a RecyclerView, using the profile_custom row
 * layout. setProfiles copies the given entries into the adapter's own list and redraws.
 * onBindViewHolder then logs both strings and sets both texts for each row.
 */
package unnamed;

import com.application.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.UserProfile;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
    public static final String TAG = "ey";
    public ArrayList<UserProfile> profiles = new ArrayList<>();
    public LayoutInflater inflater;

    public ProfileAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public ProfileAdapter.ProfileViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        try {
            final View v = inflater.inflate(R.layout.profile_custom, parent, false);
            final ProfileAdapter.ProfileViewHolder holder = new ProfileViewHolder(v);
            return holder;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final ProfileAdapter.ProfileViewHolder holder, final int position) {
        // A bad index or a null profile throws inside the try and is logged under a separate tag,
        // so the recycled row keeps its old text.
        try {
            final UserProfile user = this.profiles.get(position);

            Logger.debug(TAG, ">> >> "+user.getLabel());
            Logger.debug(TAG, ">> >> "+user.getValue());

            holder.labelView.setText(user.getLabel());
            holder.valueView.setText(user.getValue());

        } catch (Exception e) {
            Logger.error("GRILIST", e);
        }
    }

    @Override
    public int getItemCount() {
        return this.profiles.size();
    }

    /**
     * Copies the entries, so later edits to the caller's list do not reach the adapter. Passing
     * null throws from addAll after the old list has already been cleared.
     */
    public void setProfiles(final ArrayList<UserProfile> entry_list) {
        this.profiles.clear();
        this.profiles.addAll(entry_list);
        notifyDataSetChanged();
    }

    public static class ProfileViewHolder extends RecyclerView.ViewHolder  {
        public AppCompatTextView labelView;
        public AppCompatTextView valueView;

        /**
         * If a cast fails, the exception is printed and any fields not yet assigned stay null.
         */
        public ProfileViewHolder(final View v) {
            super(v);
            try {
                LinearLayout root = (LinearLayout) v.findViewById(R.id.rootContainer);
                this.labelView = (AppCompatTextView) v.findViewById(R.id.text_label);
                this.valueView = (AppCompatTextView) v.findViewById(R.id.text_value);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

}
