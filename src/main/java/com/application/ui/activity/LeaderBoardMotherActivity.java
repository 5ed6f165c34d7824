/*
 * Fetches the user's leaderboards once, stores them, and shows one board at a time. The ApiTask
 * response goes to storeBoards, which clears the leaderboard table, keeps a LeaderBoardTab per
 * board in tabs, inserts each board's ranks with the board's index as rank_type, and adds a tab.
 * Selecting a tab calls showBoard, which builds that board's fragment and gives it a cursor over
 * the rows of that rank_type. tabs and the table must be filled for an index before its tab is
 * added, since adding the first tab selects it and runs showBoard at once.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.application.R;
import com.application.beans.LeaderBoardTab;
import com.application.utils.ApplicationLoader;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.LeaderBoardFragment;
import unnamed.LeaderboardContract;
import unnamed.Logger;

/**
 * The leaderboard, which LeaderBoardFragment names as its host (the action of its date broadcast):
 * a tab for each board the server ranks the user on (LeaderBoardTab: the board's name and the
 * user's rank, points, next milestone and date, under the keys ApiRequestBuilder writes them with),
 * each shown in a LeaderBoardFragment. The boards' ranks are kept in the leaderboard table, with
 * the tab's position as rank_type, and handed to the fragment as its cursor.
 */
public class LeaderBoardMotherActivity extends BaseActivity {

    public static final String TAG = LeaderBoardMotherActivity.class.getSimpleName();
    /**
     * Indexed in step with the tabs and with rank_type, so position i refers to the same board in
     * all three.
     */
    public ArrayList<LeaderBoardTab> tabs = new ArrayList<>();
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_leaderboard_mother);
            tabLayout = findViewById(R.id.tab_layout);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    showBoard(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            ApiTask apiTask = new ApiTask(this, true, getString(R.string.loading_please_wait_text), null,
                    "https://app.example/api/leaderboard/" + ApplicationLoader.getInstance().getPreferences().getUserId(), 0, TAG);
            apiTask.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(String response) {
                    // Unsuccessful answers are dropped, leaving the screen without tabs.
                    if (AppUtils2.isSuccessResponse(response)) {
                        storeBoards(response);
                    }
                }
            });
            apiTask.execute();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Keeps each board of the answer as a tab and its ranks as rows of the table, then shows the tabs
    public final void storeBoards(String response) {
        try {
            JSONArray boards = new JSONObject(response).getJSONArray("data");
            // Old rows are removed first so rank_type values from an earlier fetch don't mix with
            // the new boards.
            getContentResolver().delete(LeaderboardContract.CONTENT_URI, null, null);
            for (int i = 0; i < boards.length(); i++) {
                JSONObject board = boards.getJSONObject(i);
                tabs.add(new LeaderBoardTab(board.optString("TabName"), board.optString("EmployeeID"), board.optString("Title"),
                        board.optString("Subtitle"), board.optString("EmployeeProfilePictureURL"), board.optString("TotalPoints"),
                        board.optString("Ranking"), board.optString("NextMilestone"), board.optString("NextMilestonePoints"),
                        board.optString("Date")));
                // getJSONArray throws when Ranks is missing, which ends the loop. The boards after
                // that one are then never shown.
                JSONArray ranks = board.getJSONArray("Ranks");
                for (int j = 0; j < ranks.length(); j++) {
                    JSONObject rank = ranks.getJSONObject(j);
                    ContentValues values = new ContentValues();
                    // The board's position in the answer ties its rows to the tab at the same
                    // position.
                    values.put("rank_type", i);
                    values.put("rank", rank.optString("Ranking"));
                    values.put("name", rank.optString("EmployeeName"));
                    values.put("employee_id", rank.optString("EmployeeID"));
                    values.put("store", rank.optString("Store"));
                    values.put("total_points", rank.optString("TotalPoints"));
                    values.put("profile_picture_url", rank.optString("EmployeeProfilePictureURL"));
                    getContentResolver().insert(LeaderboardContract.CONTENT_URI, values);
                }
                // The first tab added is selected, which shows its board
                tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).getmTabName()));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The board of a tab: its fragment, given the tab's position and its ranks
    public final void showBoard(int position) {
        try {
            LeaderBoardFragment fragment = LeaderBoardFragment.newInstance(String.valueOf(position), tabs.get(position).getmTabName(), tabs);
            // commitNow attaches the fragment synchronously, so it is in place before setCursor is
            // called on it.
            getSupportFragmentManager().beginTransaction().replace(R.id.leaderboard_container, fragment).commitNow();
            // Only this board's rows are selected, ordered by the rank column.
            Cursor cursor = getContentResolver().query(LeaderboardContract.CONTENT_URI, null, "rank_type=?",
                    new String[]{String.valueOf(position)}, "rank ASC");
            fragment.setCursor(cursor);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
