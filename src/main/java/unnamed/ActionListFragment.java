/*
 * Shows rows from a database cursor (an action value, an employee name and an avatar image) in a
 * RecyclerView, or an empty-state view when the cursor has no rows. onCreateView inflates the
 * layout and stores recyclerView and emptyView, so setCursor must run after it because it uses
 * both fields. Each non-empty cursor gets a new ActionAdapter, whose bindView fills one row per
 * cursor position and loads that row's avatar. Exceptions in every step are logged under TAG and
 * swallowed, not thrown.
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

public class ActionListFragment extends Fragment implements LeaderBoardView {

    /**
     * Used as the tag for every Logger.error call in this class and its adapter.
     */
    public static final String TAG = ActionListFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public AppCompatTextView emptyView;

    /**
     * Stays null until the first non-empty cursor arrives, and is then kept for the life of the
     * fragment.
     */
    public DividerItemDecoration itemDecoration;

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void setCursor(Cursor cursor) {
        try {
            // The two visibilities are complementary: a count of 0 shows only emptyView, and a
            // count of 3 shows only the list.
            emptyView.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(cursor.getCount() > 0 ? View.VISIBLE : View.GONE);

            if (cursor.getCount() > 0) {
                // Each non-empty cursor replaces the previous adapter with a new one, and the
                // layout manager is replaced too.
                ActionAdapter adapter = new ActionAdapter(getActivity(), cursor);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapter);

                // The decoration is added only once, even if the cursor is shown again
                if (itemDecoration == null) {
                    itemDecoration = new DividerItemDecoration(getActivity(), 0);
                    recyclerView.addItemDecoration(itemDecoration);
                }
            }
        } catch (Exception e) {
            // If this runs before onCreateView, the null views throw here, and the call is only
            // logged.
            Logger.error(TAG, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        try {
            recyclerView = view.findViewById(R.id.recyclerView);
            emptyView = view.findViewById(R.id.emptyView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return view;
    }

    public class ActionAdapter extends CursorRecyclerAdapter<ActionAdapter.ActionViewHolder> {

        public ActionAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public void bindView(final ActionViewHolder holder, Cursor cursor) {
            try {
                // Fields are set in order, so an exception stops the rest of this row from being
                // bound and the catch below only logs it.
                holder.actionText.setText(cursor.getString(cursor.getColumnIndex("action_value")));
                holder.nameText.setText(cursor.getString(cursor.getColumnIndex("employee_name")));
                String imgUrl = cursor.getString(cursor.getColumnIndex("employee_picture_url"));
                cursor.getString(cursor.getColumnIndex("employee_picture_file_path"));
                // A null or empty URL skips the network load and shows the avatar placeholder
                // instead.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageRequest request = ImageLoader.getInstance().load(imgUrl);
                    // Scales the loaded image to 120 by 120 pixels before it goes into the
                    // circular view.
                    request.resize(120, 120);
                    request.into(holder.avatar, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    // A failed load shows the profile placeholder, which is a
                                    // different drawable from the one used when no URL exists.
                                    holder.avatar.setImageResource(R.drawable.profile_placeholder);
                                }
                            });
                } else {
                    holder.avatar.setImageResource(R.drawable.avatar_placeholder);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, because RecyclerView adds the item
            // view itself.
            return new ActionViewHolder(LayoutInflater.from(ActionListFragment.this.getContext()).inflate(R.layout.partial_action_leaderboard_list_item, parent, false));
        }

        public class ActionViewHolder extends RecyclerView.ViewHolder {

            public CircleImageView avatar;

            public AppCompatTextView actionText;

            public AppCompatTextView nameText;

            /**
             * Looks up the three child views once per holder, so bindView can reuse them for each
             * recycled row.
             */
            public ActionViewHolder(View itemView) {
                super(itemView);

                avatar = itemView.findViewById(R.id.avatar);
                actionText = itemView.findViewById(R.id.action);
                nameText = itemView.findViewById(R.id.name);
            }
        }
    }
}
