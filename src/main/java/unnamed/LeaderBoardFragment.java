/*
 * Shows a leaderboard: a single-column list of ranking rows from a Cursor and a rank panel for one
 * entry of the tabs list. newInstance stores the index string and tabs, onCreateView inflates the
 * layout and binds every view into fields, and setCursor, from LeaderBoardView, either fills the
 * adapter and rank panel or shows the no-results message. Tapping the date sends a broadcast. Each
 * step catches and logs its own exceptions, so a failure leaves the screen partly filled rather
 * than crashing.
 */
package unnamed;

import com.application.R;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.application.beans.LeaderBoardTab;
import com.application.ui.view.CircleImageView;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

/**
 * Fragment to hold the leaderboard details
 *
 * @see LeaderBoardView
 * @see BaseFragment
 */
public class LeaderBoardFragment extends BaseFragment implements LeaderBoardView {

    /**
     * Class tag
     */
    public static final String TAG = LeaderBoardFragment.class.getSimpleName();


    /**
     * Activity to hold the fragment
     */
    public Activity activity;


    /**
     * Fragment root view
     */
    public View rootView;



    /**
     * Header view of the recyclerview
     */
    public View headerView;

    /**
     * Span count for the recycler view
     */
    public int spanCount = 1;


    /**
     * Container holding empty message
     */
    public FrameLayout emptyContainer;


    /**
     * Recyclerview containing leaderboard items
     */
    public ObservableRecyclerView recyclerView;

    /**
     * Recyclerview's layout manager
     */
    public GridLayoutManager layoutManager;

    /**
     * Adapter for leaderboard list
     */
    public RankingCursorAdapter adapter;

    /**
     * Progress wheel for the view
     */
    public ProgressWheel progressWheel;

    //empty view elements
    /**
     * Layout empty message title
     */
    public AppCompatTextView emptyTitle;

    /**
     * Layout empty message
     */
    public AppCompatTextView emptyMessage;

    /**
     * Empty view retry button
     */
    public AppCompatButton retryButton;

    /**
     * Position in {@link #tabs} of the entry to show, as a string
     */
    public String employeeId;

    /**
     * Employee details associated with the login
     */
    public ArrayList<LeaderBoardTab> tabs;

    /**
     * To hold rank information of the current user associated with the login
     */
    public LinearLayout rankContainer;

    /**
     * Rank panel views filled by bindTabData from the selected tabs entry.
     */
    public AppCompatTextView rankLabel;

    public AppCompatTextView rankValue;

    public AppCompatTextView milestoneText;

    public AppCompatTextView dateText;

    public AppCompatTextView pointsToGoText;

    public CircleImageView avatarImage;


    /**
     * id is later parsed by bindTabData as an index into tabs, so it must be a decimal integer
     * string.
     */
    public static LeaderBoardFragment newInstance(String id, String title, ArrayList<LeaderBoardTab> tabs) {
        LeaderBoardFragment fragment = new LeaderBoardFragment();
        fragment.employeeId = id;
        fragment.tabs = tabs;
        return fragment;
    }


    /**
     * Attaches the date listener again on each resume; setCursor also sets it once data arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        setDateClickListener();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    public static String getLogTag() {
        return TAG;
    }

    /**
     * Bind views
     *
     * @param v Parent {@link View}
     */
    public final void bindViews(View v) {
        try {
            activity = getActivity();
            recyclerView = (ObservableRecyclerView) v.findViewById(R.id.recycler_view);
            // Inflated with no parent and passed to the adapter when it is first created.
            headerView =
                    LayoutInflater.from(this.activity).inflate(R.layout.item_leaderboard_header, null);
            emptyContainer = (FrameLayout) v.findViewById(R.id.frag_container_empty);
            progressWheel = (ProgressWheel) v.findViewById(R.id.progress_wheel);
            emptyTitle = (AppCompatTextView) v.findViewById(R.id.txt_empty_title);
            emptyMessage = (AppCompatTextView) v.findViewById(R.id.txt_empty_message);
            retryButton = (AppCompatButton) v.findViewById(R.id.btn_retry);

            // With spanCount 1 the grid lays rows out in one column.
            layoutManager = new GridLayoutManager(activity, spanCount);
            recyclerView.setLayoutManager(layoutManager);

            // Start state until setCursor runs: retry hidden, progress shown.
            retryButton.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
            ApplicationLoader.getInstance().getPreferences().getUserId();

            rankContainer = (LinearLayout) v.findViewById(R.id.ll_rank);

            avatarImage = (CircleImageView) v.findViewById(R.id.civ_ranks);
            AppCompatTextView text = (AppCompatTextView) v.findViewById(R.id.txt_nextmillestone);
            rankLabel = (AppCompatTextView) v.findViewById(R.id.txt_rank);

            rankValue = (AppCompatTextView) v.findViewById(R.id.txt_value);

            milestoneText = (AppCompatTextView) v.findViewById(R.id.txt_milstone);
            pointsToGoText = (AppCompatTextView) v.findViewById(R.id.txt_points_to_go);
            dateText = (AppCompatTextView) v.findViewById(R.id.txt_date);


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Hides the progress wheel and list and shows the no-results title and message; the retry
     * button stays hidden as set in bindViews.
     */
    public final void showEmptyView() {
        try {
            progressWheel.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyTitle.setText(activity.getResources().getString(R.string.empty_title_no_results));
            emptyMessage.setText(activity.getResources().getString(R.string.empty_message_no_results));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Update the adapter for leaderboard list
     *
     * @param cursor Leaderboard cursor
     */
    public final void updateAdapter(Cursor cursor) {
        try {
            // Makes the list visible again in case an earlier empty view hid it.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setItemAnimator(new FadeItemAnimator());
            recyclerView.setHasFixedSize(false);
            // The first cursor creates the adapter with the header view; later cursors are swapped
            // into that same adapter, so the header and any wrappers are kept.
            if (this.adapter == null) {
                this.adapter = new RankingCursorAdapter(this.activity, cursor, headerView);
                // On Honeycomb or above the adapter is set inside HeaderAdapterWrapper around
                // AdapterWrapper; otherwise it is set directly.
                if (AppUtils.isHoneycombOrAbove()) {
                    recyclerView
                            .setAdapter(
                                    new HeaderAdapterWrapper(
                                            new AdapterWrapper(
                                                    adapter)));
                } else {
                    recyclerView.setAdapter(adapter);
                }

            } else {
                this.adapter.swapCursor(cursor);
                // Redraws every row, since the new cursor may differ in any position.
                this.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        try {
            bindViews(rootView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return rootView;
    }

    /**
     * Bind the milestone, points to go, rank, date and profile image of the selected entry
     */
    public final void bindTabData() {
        try {
            // With no tabs there is nothing to show, so the rank panel is hidden.
            if (tabs == null || tabs.size() <= 0) {
                rankContainer.setVisibility(View.GONE);
                return;
            }

            // employeeId is parsed as the index, so "2" picks the third entry. The panel shows
            // only when that entry has a non-empty employee id. A non-numeric or out-of-range
            // value throws, is logged, and leaves the panel's visibility as it was.
            if (tabs.get(Integer.parseInt(employeeId)) != null && !TextUtils.isEmpty(tabs.get(Integer.parseInt(employeeId)).getmEmployeeId())) {
                rankContainer.setVisibility(View.VISIBLE);
            } else {
                rankContainer.setVisibility(View.GONE);
                return;
            }

            // Each text is set only when it is non-empty and not the literal "null" in any case,
            // so "NULL" is skipped and the view keeps its earlier text.
            if (!TextUtils.isEmpty(tabs.get(Integer.parseInt(employeeId)).getmNextMilestonePoints()) && !tabs.get(Integer.parseInt(employeeId)).getmNextMilestonePoints().equalsIgnoreCase("null")) {
                pointsToGoText.setText(tabs.get(Integer.parseInt(employeeId)).getmNextMilestonePoints()+" points to go!");
            }

            if (!TextUtils.isEmpty(tabs.get(Integer.parseInt(employeeId)).getmNextMilestone()) && !tabs.get(Integer.parseInt(employeeId)).getmNextMilestone().equalsIgnoreCase("null")) {
                milestoneText.setText(tabs.get(Integer.parseInt(employeeId)).getmNextMilestone());
            }

            if (!TextUtils.isEmpty(tabs.get(Integer.parseInt(employeeId)).getmRank()) && !tabs.get(Integer.parseInt(employeeId)).getmRank().equalsIgnoreCase("null")) {

                rankValue.setText(tabs.get(Integer.parseInt(employeeId)).getmRank());
                // The label is set only with a valid rank, so it stays as laid out when the rank
                // is missing.
                rankLabel.setText("Rank");
            }

            // The date is set unconditionally, with no "null" check, unlike the fields above.
            dateText.setText(tabs.get(Integer.parseInt(employeeId)).getmDate());

            // With an empty profile value no image request is made, so the avatar keeps whatever
            // it showed before.
            if (!TextUtils.isEmpty(tabs.get(Integer.parseInt(employeeId)).getmEmployeeProfile())) {
                ImageRequest glideRequest = ImageLoader.getInstance()
                        .load(tabs.get(Integer.parseInt(employeeId)).getmEmployeeProfile());
                glideRequest.resize(150, 150);
                glideRequest.into(avatarImage);

            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * setOnClickListener replaces any earlier listener, so repeated calls from onResume and
     * setCursor leave exactly one.
     */
    public final void setDateClickListener(){
        try {
            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The intent carries only this action; any receivers registered for it
                        // react to the tap, and the fragment itself changes nothing.
                        Intent mintent = new Intent("com.application.ui.activity.LeaderBoardMotherActivity.LEADERBOARD_DATE");
                        ApplicationLoader.getInstance().getApplicationContext().sendBroadcast(mintent);
                    } catch (Exception ex){

                        Logger.error(TAG,ex);
                    }


                }
            });
        } catch (Exception e){
            Logger.error(TAG,e);
        }
    }


    @Override
    public void setCursor(Cursor cursor) {
        try {
            // A null or empty cursor counts as no data and leads to the empty view.
            if (cursor != null && cursor.getCount() > 0) {
                // A null progressWheel is taken to mean bindViews has not run, so the views are
                // bound from rootView before use.
                if(progressWheel == null){
                    bindViews(rootView);
                }
                progressWheel.setVisibility(View.GONE);
                // The adapter is updated before the rank panel and listener are filled, so the
                // list appears even if bindTabData fails.
                updateAdapter(cursor);
                bindTabData();
                setDateClickListener();


                // Undoes an earlier empty view by hiding its container.
                if (emptyContainer.getVisibility() != View.GONE) {
                    emptyContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                // Notifies the adapter set on the list, which on Honeycomb or above is the outer
                // wrapper rather than adapter.
                recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                progressWheel.setVisibility(View.GONE);
                showEmptyView();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
