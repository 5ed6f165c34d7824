/*
 * Shows a list of users passed in through the launching intent, and logs when the list is scrolled
 * to its top or bottom edge. onCreate sets the order of work: read the users, find the views, give
 * the RecyclerView a vertical linear layout, then attach the adapter and the edge listener. The
 * adapter is built from the users field.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.MgtDashUserList;

import java.util.ArrayList;

import unnamed.BaseActivity2;
import unnamed.Logger;
import unnamed.ScrollEdgeListener;
import unnamed.UserListAdapter;

public class UserListActivity extends BaseActivity2 implements View.OnClickListener {
    public static UserListAdapter adapter;
    public ImageView backButton;
    public RecyclerView recyclerView;
    /**
     * Starts empty, so the adapter gets an empty list when the intent has no "TagID" extra.
     */
    public ArrayList<MgtDashUserList> users = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        // Users must be loaded before setupAdapter builds the adapter from the field, and
        // initViews must run before initLayoutManager because recyclerView is unset until
        // findViewById runs.
        loadUsersFromIntent();
        initViews();
        initLayoutManager();
        initData();
    }

    public final void loadUsersFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("TagID")) {
            // Replaces the empty default only when the extra is present.
            users = intent.getParcelableArrayListExtra("TagID");
        }
    }

    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the back icon act like the system back action.
                onBackPressed();
            }
        });
        this.recyclerView = findViewById(R.id.rv_users);
    }

    public final void initData() {
        setupAdapter();
    }

    public final void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setupAdapter() {
        adapter = new UserListAdapter(this, this.users);
        this.recyclerView.setAdapter(adapter);
        // Only the top and bottom edge callbacks do anything, and both go to logScrollEdge.
        this.recyclerView.addOnScrollListener(new ScrollEdgeListener(new ScrollEdgeListener.Callback() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onTopReached() {
                UserListActivity.this.logScrollEdge(true);
            }

            @Override
            public void onBottomReached() {
                UserListActivity.this.logScrollEdge(false);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        }));
    }



    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * True logs the top message and false logs the bottom message, both under the same "Activity "
     * tag.
     */
    public final void logScrollEdge(boolean topReached) {
        String message;
        if (topReached) {
            message = " onTopReached called";
        } else {
            message = " onBottomReached called";
        }
        Logger.debug("Activity ", message);
    }


}
