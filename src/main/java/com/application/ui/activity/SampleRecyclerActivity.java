/*
 * Shows a fixed list of twelve sample rows in a vertical RecyclerView and logs when scrolling
 * reaches either end. onCreate binds the back icon and the list and sets a linear layout manager.
 * populateAdapter then parses one bean from an inline JSON string, adds it to the list twelve
 * times and publishes the adapter through the static sampleAdapter field. onDestroy clears that
 * field only when this screen's list still holds the same adapter.
 */
package com.application.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.SampleBean;

import java.util.ArrayList;

import unnamed.BaseActivity2;
import unnamed.JsonTextParser;
import unnamed.Logger;
import unnamed.SampleAdapter;
import unnamed.ScrollEdgeListener;

public class SampleRecyclerActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * This static field holds the adapter of the current screen and is cleared when that screen is
     * destroyed.
     */
    public static SampleAdapter sampleAdapter;
    private static final String TAG = SampleRecyclerActivity.class.getSimpleName();
    private ImageView backButton;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_chat_list);
        initViews();
        setupLayoutManager();
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; this activity is registered as its click listener.
        if (v.getId() == R.id.back_icon) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps an older instance, destroyed after a newer one has published
        // its adapter, from clearing the newer adapter.
        if (recyclerView != null && sampleAdapter != null && recyclerView.getAdapter() == sampleAdapter) {
            sampleAdapter = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_icon);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadData() {
        populateAdapter();
    }

    private void logEdge(boolean isTop) {
        // The flag only chooses which of the two messages is logged.
        Logger.debug("Activity ", isTop ? " onTopReached called" : " onBottomReached called");
    }

    public void populateAdapter() {

        Logger.debug(TAG, "updateSearchAdapter() called. ");

        JsonTextParser jsonParser = new JsonTextParser();

        ArrayList<SampleBean> al_Sample = new ArrayList<>();

        SampleBean sampleBean = new SampleBean();
        // This one bean instance is added twelve times below, so every row shares one object and a
        // change to it shows in all rows.
        sampleBean.dataSetter(jsonParser.parse("{\"ItemOne\":\"Hello\",\"ItemTwo\":\"Hiiii\"}").getAsJsonObject());

        //add data to array
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);
        al_Sample.add(sampleBean);

        // Logs the list size, 12 for the list built above.
        Logger.debug(TAG, " al_Sample: " + al_Sample.size());

        //Add data to adapter
        sampleAdapter = new SampleAdapter(this, al_Sample);
        recyclerView.setAdapter(sampleAdapter);

        // Each call adds a new edge listener; calling populateAdapter again leaves the earlier
        // listener attached, so edge messages are logged once per call made.
        ScrollEdgeListener edgeListener = new ScrollEdgeListener(new ScrollEdgeListener.Callback() {
            @Override
            public void onTopReached() {
                logEdge(false);
            }

            @Override
            public void onBottomReached() {
                logEdge(true);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        recyclerView.addOnScrollListener(edgeListener);

    }
}
