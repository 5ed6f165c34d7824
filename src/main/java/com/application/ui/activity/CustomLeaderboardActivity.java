/*
 * Shows a leaderboard broadcast once the parent's readUniversal has loaded it into universal. Its
 * title goes to the header text, and its data list is parsed into CustomLeaders. The leaders are
 * handed to the adapter together with the description, and the broadcast is then marked read.
 */
package com.application.ui.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.CustomLeaders;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonParser;
import unnamed.LeaderboardAdapter;
import unnamed.Logger;

/**
 * A contest's leaderboard from the feed ("CustomLeaderboard" cards): the broadcast's title, and
 * its data list (rank, two titles and points of each leader, CustomLeaders) in LeaderboardAdapter
 * under the broadcast's description as header.
 */
public class CustomLeaderboardActivity extends UniversalDetailActivity {

    public static final String TAG = CustomLeaderboardActivity.class.getSimpleName();
    public AppCompatTextView titleText;
    public RecyclerView recyclerView;
    public LeaderboardAdapter adapter;
    /**
     * Starts empty and is replaced by the result of parseLeaders. It stays empty when
     * readUniversal fails.
     */
    public ArrayList<CustomLeaders> leaders = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_custom_leaderboard);
            titleText = findViewById(R.id.custom_leaderboard_title);
            recyclerView = findViewById(R.id.custom_leaderboard_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new LeaderboardAdapter(this);
            recyclerView.setAdapter(adapter);
            // Everything that reads universal sits behind this check. When readUniversal returns
            // false, the adapter is never given leaders and markRead is not called.
            if (readUniversal()) {
                titleText.setText(universal.getTitle());
                leaders = parseLeaders(universal.getDataList());
                adapter.setLeaders(leaders, universal.getDescription());
                markRead();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The data list is the JSON array of leaders the server sent with the broadcast
    public static ArrayList<CustomLeaders> parseLeaders(String dataList) {
        // Filled as entries parse, so a failure partway still returns the leaders read before it.
        ArrayList<CustomLeaders> list = new ArrayList<>();
        try {
            // A data list that isn't a JSON array throws here, and an empty list is returned. If
            // an entry midway isn't an object, the list is cut short at that entry: with three
            // entries where the second fails, only the first comes back.
            JsonArray array = new JsonParser().parse(dataList).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                CustomLeaders leader = new CustomLeaders();
                leader.dataSetter(array.get(i).getAsJsonObject());
                list.add(leader);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return list;
    }
}
