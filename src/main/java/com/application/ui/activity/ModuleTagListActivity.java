/*
 * Shows one level of a module's tag tree and moves down it. The level arrives either as JSON from
 * the intent or from the tags request. In both cases showTags parses it, keeps only visible tags,
 * records each tag's children JSON in childrenByTag, sorts by priority and hands the result to the
 * adapter. openTag, called back from the adapter, uses that map to open the next level here with
 * the same module id. When a tag has nothing below it, openTag opens the broadcast list filtered
 * by that tag instead.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.ModuleTag;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.ModuleTagAdapter;

/**
 * The tags of a module whose content is listed by tag (extras "moduleId", "title"; "tags", the
 * JSON array of a parent tag's children, when it opens a level down). The tags are fetched from
 * the server when not given, shown by ModuleTagAdapter, and a tag opens its children here again
 * or, without children, the module's broadcasts of that tag.
 */
public class ModuleTagListActivity extends BaseActivity {

    public static final String TAG = ModuleTagListActivity.class.getSimpleName();
    public String moduleId;
    public String title;
    public RecyclerView recyclerView;
    public ModuleTagAdapter adapter;
    // The children of each tag, as the server sent them, by tag id
    public HashMap<String, String> childrenByTag = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_module_tag_list);
            moduleId = getIntent().getStringExtra("moduleId");
            title = getIntent().getStringExtra("title");
            ((AppCompatTextView) findViewById(R.id.module_tag_title)).setText(title);
            recyclerView = findViewById(R.id.module_tag_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ModuleTagAdapter(this);
            recyclerView.setAdapter(adapter);
            String tags = getIntent().getStringExtra("tags");
            // Given tags skip the request entirely, which is how lower levels open without the
            // network.
            if (!TextUtils.isEmpty(tags)) {
                showTags(tags);
            } else {
                fetchTags();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void fetchTags() {
        try {
            // When offline, a toast is shown and the list stays empty. Nothing retries the
            // request.
            if (!AppUtils2.isNetworkAvailable()) {
                AppUtils.showToast(this, getString(R.string.login_offline));
                return;
            }
            ApiTask task = new ApiTask(this, true, getString(R.string.login_please_wait), null,
                    "https://app.example/api/tags/" + moduleId, 0, TAG);
            task.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (AppUtils2.isSuccessResponse(response)) {
                            // The data field is turned back into JSON text so fetched and
                            // passed-in levels share the showTags path. A missing data field
                            // throws here and is logged.
                            showTags(new JsonParser().parse(response).getAsJsonObject().get("data").toString());
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The visible tags of a JSON array, in their order of priority
    public final void showTags(String json) {
        try {
            ArrayList<ModuleTag> tags = new ArrayList<>();
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonObject object = array.get(i).getAsJsonObject();
                ModuleTag tag = new ModuleTag(object);
                // Only a hidden flag of exactly "0" keeps the tag, and any other value skips it.
                if (!"0".equals(tag.getIsHidden())) {
                    continue;
                }
                if (object.has("Children") && !object.get("Children").isJsonNull()) {
                    // Children are kept as raw JSON text, the same form the next level receives in
                    // its "tags" extra.
                    childrenByTag.put(tag.getTagID(), object.get("Children").toString());
                }
                tags.add(tag);
            }
            java.util.Collections.sort(tags, new java.util.Comparator<ModuleTag>() {
                @Override
                public int compare(ModuleTag a, ModuleTag b) {
                    // Priorities compare as integers, so "10" sorts after "9". A non-numeric
                    // priority throws, and the exception is caught below, leaving the adapter with
                    // its previous items.
                    return Integer.compare(Integer.parseInt(a.getPriority()), Integer.parseInt(b.getPriority()));
                }
            });
            adapter.replaceItems(tags);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Called by ModuleTagAdapter when a tag is tapped
    public void openTag(ModuleTag tag) {
        try {
            Intent intent;
            String children = childrenByTag.get(tag.getTagID());
            // An empty children array counts as no children, so such a tag opens its broadcasts
            // like a leaf.
            if (!TextUtils.isEmpty(children) && !children.equals("[]")) {
                intent = new Intent(this, ModuleTagListActivity.class);
                intent.putExtra("tags", children);
            } else {
                intent = new Intent(this, BroadcastRecyclerActivity.class);
                intent.putExtra("TagID", tag.getTagID());
                intent.putExtra("IsTagListEnabled", "true");
                intent.putExtra("category", AppUtils2.getModuleCategory(moduleId));
            }
            // Both targets receive the module id and the tag's name as title, so each level keeps
            // the module and shows the tag it came from.
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("title", tag.getTagName());
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
            // The tag's content is now seen
            adapter.updateUnreadCount(tag.getTagID(), 0);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
