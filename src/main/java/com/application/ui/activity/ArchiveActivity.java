/*
 * Shows one level of a tag tree as a list of archived items. The tags arrive as a JSON array
 * string in the "TagList" extra, are parsed into Tag objects and handed to ArchiveAdapter.
 * onCreate runs the setup steps in a fixed order: intent data first, then views, and the adapter
 * last, since each step reads fields set by the ones before it. A tapped tag with children opens
 * another ArchiveActivity holding only those children, so each level of the tree is its own screen
 * and back returns up one level. A leaf tag opens its documents, and openTagBroadcasts opens the
 * archived broadcasts for a tag.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Tag;
import com.application.beans.TagReporting;
import com.application.beans.Universal;

import java.util.ArrayList;

import unnamed.JsonParser;
import unnamed.BaseActivity;
import unnamed.AppUtils;
import unnamed.ArchiveAdapter;
import unnamed.ThemeManager;
import unnamed.AppUtils2;
import unnamed.JsonArray;
import unnamed.Logger;

/**
 * class responsible for showing list of archived data
 */
public class ArchiveActivity extends BaseActivity  {

    public static final String TAG = ArchiveActivity.class.getSimpleName();

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public AppCompatTextView emptyTitleText;
    public AppCompatTextView emptyMessageText;
    public AppCompatButton loadMoreButton;
    public ArchiveAdapter adapter;
    public Toolbar toolbar;
    public ImageView backButton;
    /**
     * Stays null when the intent has no "TagList" extra; initAdapter then shows the empty view
     * instead of parsing.
     */
    public String tagList = null;
    public String title = "";
    /**
     * Defaults to "0" when no extra is given; it is passed on to child screens, broadcast lists
     * and reporting.
     */
    public String moduleId = "0";

    //region OnCreate activity methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archived_product_v2);

        applyWindowSetup();
        // Must run before initToolbar and initAdapter, which read title, moduleId and tagList.
        readIntentData();
        // Views must be found before the toolbar, button, listener and adapter steps use them.
        initViews();
        // Also finds backButton, which setListeners needs, so this must run before setListeners.
        initToolbar();
        applyTheme();
        setupButtons();
        setListeners();
        initLayoutManager();
        // Runs last because loading tags fills the adapter and updates the empty view, which both
        // need the earlier steps.
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //endregion

    //region Private methods

    //setting custom theme color
    public final void applyTheme() {
        try {
            ThemeManager.getInstance(this).applyToolbarTheme(this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    //getting intent data
    public final void readIntentData() {
        try {

            if (getIntent().hasExtra("moduleId")) {
                moduleId = getIntent().getStringExtra("moduleId");
            }

            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            }

            if (getIntent().hasExtra("TagList")) {
                tagList = getIntent().getStringExtra("TagList");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initToolbar() {
        try {
            toolbar = findViewById(R.id.header_bar_common);
            AppCompatTextView tv_title = findViewById(R.id.tv_title_common);
            backButton = findViewById(R.id.iv_back_common);


            // A non-empty title from the intent wins; a missing or empty one falls back to the
            // module name for moduleId.
            tv_title.setText(!TextUtils.isEmpty(title) ? title : AppUtils2.getModuleName(moduleId));
            tv_title.setTextColor(getResources().getColor(R.color.white));

            setToolbar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * This method is used to initialize views.
     */
    public final void initViews() {
        try {
            recyclerView = findViewById(R.id.bottom_sheet_rv);
            emptyLayout = findViewById(R.id.layout_no_new_text);
            emptyTitleText = findViewById(R.id.tv_no_new_text);
            emptyMessageText = findViewById(R.id.tv_no_more_broadcast);
            loadMoreButton = findViewById(R.id.btn_load_more);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Opens the archived broadcasts of the clicked tag
     */
    public void openTagBroadcasts(Tag tag) {
        try {
            // Without a network only a toast is shown and no screen is started.
            if (AppUtils2.isNetworkAvailable()) {

                Intent intent = new Intent(this, BroadcastRecyclerActivity.class);
                intent.putExtra("TagID", tag.getmTagId());
                intent.putExtra("moduleId", moduleId);
                // IsFilterEnabled is sent as the string "false", while IsArchived is sent as a
                // boolean.
                intent.putExtra("IsFilterEnabled", String.valueOf(false));
                intent.putExtra("IsArchived", true);
                startActivity(intent);
                AppUtils.applyForwardTransition(this);
            } else {
                Toast.makeText(this, getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Opens the nested tags of the clicked tag, or its documents if it has no children
     */
    public void openTag(Tag tag) {
        String strJsonChildren = tag.getmChildren();
        // A null or empty children string becomes "[]", so a tag without children takes the leaf
        // branch; for example "" becomes "[]", size 0, and the documents screen opens.
        strJsonChildren = TextUtils.isEmpty(strJsonChildren) ? "[]" : strJsonChildren;

        JsonArray children = new JsonParser().parse(strJsonChildren).getAsJsonArray();
        if (children.size() > 0) {
            // The child array is passed on as the new screen's TagList, keeping the same title and
            // moduleId.
            Intent intent = new Intent(this, ArchiveActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("TagList", children.toString());
            startActivity(intent);
        } else {

            Universal universal = tag.getUniversal();
            if (universal == null){
                // Both toast branches return early, so the forward transition at the end runs only
                // when a screen was started.
                Toast.makeText(this,"Content not found.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (universal.getmArrayListFileInfo().size() <= 0){
                Toast.makeText(this,"File/s not found.", Toast.LENGTH_SHORT).show();
                return;
            }else {
                Intent intent = new Intent(this, ProductLibraryDocumentsActivity.class);
                intent.putExtra("universal_object", universal);
                startActivity(intent);
            }

        }
        AppUtils.applyForwardTransition(this);
    }

    public void saveReportingData(String data) {
        try {
            // Stores reporting data under the current moduleId; any failure is only logged.
            TagReporting.getInstance().saveDataForReporting(moduleId, data);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }



    /**
     * A method to show Error message in Recycler view On Empty
     */
    public final void updateEmptyView(int size) {
        if (size <= 0) {
            // The title joins the no_new_text string and the module name with a single space.
            emptyTitleText.setText(getResources().getString(R.string.no_new_text) + " " + AppUtils2.getModuleName(moduleId));
            emptyMessageText.setText(getResources().getString(R.string.no_broadcast_msg_for_expired_product));
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the load more button
     */
    public final void setupButtons() {
        try {
            applyButtonTheme(loadMoreButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Parses every array element into a Tag and marks it as a last element when its children array
     * is empty. If parsing throws, the error is logged, the adapter keeps no items and the empty
     * view is not updated.
     */
    public final void loadTags(String tagList) {
        try {
            JsonArray tagArray = new JsonParser().parse(tagList).getAsJsonArray();
            ArrayList<Tag> tagArrayList = new ArrayList<>();
            for (int i = 0; i < tagArray.size(); i++) {
                Tag tag = new Tag();
                tag.dataSetter(tagArray.get(i).getAsJsonObject());
                tagArrayList.add(tag);
                String strJsonChildren = tag.getmChildren();
                // Same empty-to-"[]" rule as openTag, so lastElement matches the leaf branch taken
                // on click.
                strJsonChildren = TextUtils.isEmpty(strJsonChildren) ? "[]" : strJsonChildren;
                JsonArray children = new JsonParser().parse(strJsonChildren).getAsJsonArray();
                // For example, children "[{...}]" gives size 1 and lastElement false, while ""
                // gives size 0 and true.
                if (children.size() <= 0) {
                    tag.setLastElement(true);
                } else {
                    tag.setLastElement(false);
                }
            }

            // The whole list is handed over once, after the loop, and the empty view then follows
            // its size.
            adapter.setItems(tagArrayList);
            updateEmptyView(tagArrayList.size());

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initAdapter() {
        adapter = new ArchiveAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A missing TagList counts as zero items and shows the empty message.
        if (tagList == null) {
            updateEmptyView(0);
        } else {
            loadTags(tagList);
        }
    }

    public final void initLayoutManager() {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region Listeners

    public final void setListeners() {

        // The click handler is empty, so tapping load more does nothing.
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //endregion

    //region Override methods

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after super closes the screen, and a back transition is then applied.
        finish();
        AppUtils.applyBackTransition(this);
    }

    //endregion
}
