/*
 * Shows a list of employees from a database cursor. onCreateView inflates the layout and finds the
 * list and the empty view, and setCursor relies on both, so it must be called after onCreateView.
 * setCursor chooses between the empty view and the list based on the row count. For a non-empty
 * cursor it installs a new adapter whose rows show each employee's name and a picture loaded from
 * a URL.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.ui.view.CircleImageView;
import com.squareup.picasso.Callback;

public class EmployeeListFragment extends Fragment implements LeaderBoardView {
    public static final String TAG = EmployeeListFragment.class.getSimpleName();

    public AppCompatTextView emptyView;
    public RecyclerView recyclerView;
    public DividerItemDecoration itemDecoration;

    @Override
    public void setCursor(Cursor cursor) {
        // Any exception, such as one caused by a null cursor or by views that have not been
        // created yet, is logged and swallowed, and the views stay as they were.
        try {
            emptyView.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(cursor.getCount() > 0 ? View.VISIBLE : View.GONE);

            // An empty cursor leaves any previous adapter in place, hidden behind the empty view.
            if (cursor.getCount() > 0) {
                // Each non-empty call creates a fresh adapter and layout manager.
                EmployeeAdapter adapter = new EmployeeAdapter(getContext(), cursor);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(adapter);
                // The divider is created and added only once, so repeated calls do not stack
                // dividers on the list.
                if (itemDecoration == null) {
                    itemDecoration = new DividerItemDecoration(getContext(), 0);
                    recyclerView.addItemDecoration(itemDecoration);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_leaderboard, container, false);

        recyclerView = view.findViewById(R.id.recycler_employees);
        emptyView = view.findViewById(R.id.empty_view);

        return view;
    }

    public class EmployeeAdapter extends CursorRecyclerAdapter<EmployeeAdapter.EmployeeViewHolder> {

        public EmployeeAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public void bindView(EmployeeViewHolder holder, Cursor cursor) {

            // Columns are looked up by name every time a row is bound.
            holder.nameView.setText(cursor.getString(cursor.getColumnIndex("employee_name")));
            String avatarUrl = cursor.getString(cursor.getColumnIndex("employee_picture_url"));
            String picturePath = cursor.getString(cursor.getColumnIndex("employee_picture_file_path"));

            // With a URL, the image is fetched resized to 120 by 120 and replaced by the
            // account-circle icon if loading fails. Without a URL, the square avatar placeholder
            // is shown.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageRequest imageRequest = ImageLoader.getInstance().load(avatarUrl);
                imageRequest.resize(120, 120);
                imageRequest.into(holder.avatarView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception exception) {
                        holder.avatarView.setImageResource(R.drawable.ic_account_circle_24dp);
                    }
                });
            } else {
                holder.avatarView.setImageResource(R.drawable.ic_avatar_square_24dp);
            }
        }

        @Override
        public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the row without attaching it to parent, because RecyclerView adds the row
            // itself.
            return new EmployeeViewHolder(LayoutInflater.from(EmployeeListFragment.this.getActivity()).inflate(R.layout.list_item_employees, parent, false));
        }

        /**
         * Finds the avatar and name views once per row, so binding does not search the layout
         * again.
         */
        public class EmployeeViewHolder extends RecyclerView.ViewHolder {

            public CircleImageView avatarView;
            public AppCompatTextView nameView;

            public EmployeeViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.imageview_profile_picture);
                nameView = itemView.findViewById(R.id.textview_name);
            }
        }
    }
}
