/*
 * Opens with a list of users passed in under "TagID", hands it to a SelectUserAdapter kept in the
 * static sharedAdapter field, and narrows the shown rows as the search text changes. onCreate
 * reads the extras before building the adapter, so setUsers receives the incoming list. It binds
 * the views before the layout manager and adapter are attached. The back icon and system back
 * share onBackPressed, while Done builds the same result separately.
 */
package com.application.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.SelectedUserList;
import com.application.ui.view.SearchBox;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity2;
import unnamed.SelectUserAdapter;

/**
 * Lets the user pick users and returns the adapter's full user list under "TagList" when leaving
 * with back or Done.
 */
public class SelectUserListActivity extends BaseActivity2
        implements View.OnClickListener {

    /**
     * Static, so it holds the adapter of the most recently created instance; filterUsers and both
     * result paths read it from here.
     */
    public static SelectUserAdapter sharedAdapter = null;
    /**
     * Starts empty and is replaced by the "TagID" list when the caller supplies one.
     */
    public ArrayList<SelectedUserList> selectedUsers = new ArrayList<>();
    protected AppCompatTextView doneButton;
    private ImageView backButton;
    public RecyclerView recyclerView;
    private SearchBox searchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        readIntentExtras();
        initViews();
        setupLayoutManager();
        setupAdapter();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Relies on sharedAdapter having been created in onCreate; the result is set before finish
        // so the caller receives it.
        intent.putParcelableArrayListExtra("TagList", sharedAdapter.getAllUsers());
        setResult(Activity.RESULT_OK, intent);
        finish();
        AppUtils.applyBackTransition(SelectUserListActivity.this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without the extra, selectedUsers keeps its empty initial list.
        if (intent != null && intent.hasExtra("TagID")) {
            selectedUsers = intent.getParcelableArrayListExtra("TagID");
        }
    }

    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchBox = findViewById(R.id.edtSearch);
        backButton = findViewById(R.id.action_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed so the back icon returns the same result as system
                // back.
                onBackPressed();
            }
        });

        doneButton = findViewById(R.id.toolbar_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done returns the adapter's full list, with the choices made on screen, under
                // "TagList".
                Intent intent = new Intent();
                // With no adapter the result is still RESULT_OK but carries no "TagList" extra.
                if (sharedAdapter != null) {
                    intent.putParcelableArrayListExtra("TagList", sharedAdapter.getAllUsers());
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
                AppUtils.applyBackTransition(SelectUserListActivity.this);
            }
        });

        searchBox.setIcon(R.id.searchicon, this);
        searchBox.setActionListener(this);
        searchBox.getSearchEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null or empty text is passed as "", so the adapter always receives a non-null
                // query.
                if (!TextUtils.isEmpty(s))
                    filterUsers(s.toString());
                else
                    filterUsers("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void filterUsers(String query) {
        // Text typed before the adapter exists is ignored.
        if (sharedAdapter != null) {
            sharedAdapter.filterUsers(query);
        }
    }

    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupAdapter() {
        createAdapter();
    }

    public void createAdapter() {
        sharedAdapter = new SelectUserAdapter(this);
        recyclerView.setAdapter(sharedAdapter);
        // Hands the adapter the incoming selection, or the empty default list when no "TagID"
        // extra was sent.
        sharedAdapter.setUsers(selectedUsers);
    }
}
