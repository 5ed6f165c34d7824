/*
 * Shows the knowledge bank as a drill-down of tag rows: each row is a wrap layout of chips holding
 * the child tags of the chip tapped in the row above, read from a local tag table. When the tag
 * table is empty, or cached tags exist and the screen opens again, the content is downloaded. Its
 * tag tree is flattened into the tag table, and its checklists, FAQs and documents are written to
 * a content table on a background executor. tagList and the children of tagContainer are kept in
 * step, one entry per visible row at the same index, and selectTag trims both below the tapped row
 * before appending the next one. A childless tag that has content rows enables the open button,
 * which opens either a single document directly or a list screen of that content type.
 */
package com.application.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.application.R;
import com.application.beans.KnowledgeBankTag;
import com.application.beans.Tag;
import com.application.ui.view.FlowLayout;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.ChipsLayout;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.DashboardContract;
import unnamed.KnowledgeBankContract;
import unnamed.KnowledgeBankTagUris;
import unnamed.Logger;
import unnamed.ScreenTracker;
import unnamed.ThemeManager;

public class KnowledgeBankActivity extends BaseActivity {

    public static final String logTag = KnowledgeBankActivity.class.getSimpleName();
    public Context context;
    public Intent intent;
    /**
     * One entry per row of chips shown in tagContainer, at the same index; addChips, selectTag and
     * openSelectedItem all index it by row number, so it must grow and shrink together with
     * tagContainer's children.
     */
    public ArrayList<KnowledgeBankTag> tagList;
    public Toolbar toolbar;
    public String title;
    public AppCompatTextView titleView;
    public ImageView backButton;
    public LinearLayout tagContainer;
    public ArrayList<String> visitedTagIds = new ArrayList<>();
    public LayoutInflater inflater;
    public AppCompatButton clearButton;
    public AppCompatButton openButton;
    public String selectedTagId;
    /**
     * Row index and chip index of the leaf tag picked last; openSelectedItem reads the tag's
     * display name back from tagList with these two.
     */
    public int selectedParentIndex,selectedTagIndex;
    /**
     * Set together with selectedTagId by selectTag and reset by clearTagSelection; either one
     * being set lets openSelectedItem run its query.
     */
    public boolean hasSelection = false;
    public int unselectedColor, selectedColor;
    private int unselectedTextColor;
    /**
     * Raised only while fetchContent's success handler rebuilds the root row, so a still-empty tag
     * table at that point does not start another download.
     */
    private boolean rebuildingFromResponse;
    public RelativeLayout contentLayout;
    public ProgressWheel progressWheel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_knowledge_bank);
            applyWindowSetup();

            // initToolbarViews must run before applyIntentTitle, which writes into the titleView
            // found there, and initViews must run before bindButtonListeners, which sets listeners
            // on the buttons it finds.
            initToolbarViews();
            applyIntentTitle();
            initViews();
            bindButtonListeners();
            initToolbarNavigation();

            // Runs after initViews has tried to fill tagList from the cache: a filled list means
            // cached tags are shown, so the download is a silent refresh; an empty list means
            // initViews has already asked for a full download.
            refreshContentIfLoaded();
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Replaces the module name set by initToolbarViews with the caller's title extra in upper
     * case; if the extra is absent, toUpperCase throws on null, the exception is logged and the
     * module name stays.
     */
    public final void applyIntentTitle() {
        try {
            intent = getIntent();
            title = intent.getStringExtra("title");
            titleView.setText(title.toUpperCase());
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Finds the toolbar views and shows the module name as a default title before applyIntentTitle
     * runs.
     */
    public final void initToolbarViews() {
        try {
            toolbar = findViewById(R.id.toolbar_layout);
            titleView = findViewById(R.id.title);
            titleView.setText(AppUtils2.getModuleName("KnowledgeBank"));
            backButton = findViewById(R.id.left_icon);
            setToolbar(toolbar);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    public final void initViews() {
        try {
            tagContainer = (LinearLayout) findViewById(R.id.tag_container);
            NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
            inflater = LayoutInflater.from(this);
            // Colors are read once here and reused by addChips and updateChipColors for every
            // chip.
            unselectedTextColor = getResources().getColor(R.color.gray_text_color);
            unselectedColor = getResources().getColor(R.color.separator_color_light);
            selectedColor = getResources().getColor(R.color.btn_blue);
            progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
            contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
            clearButton = (AppCompatButton) findViewById(R.id.clear);
            openButton = (AppCompatButton) findViewById(R.id.open);
            context = KnowledgeBankActivity.this;
            // Comes last because addTagRow may call fetchContent, which uses progressWheel and
            // contentLayout, and its rows need the inflater and colors assigned above.
            addTagRow(null, "CORE Home", true, 0);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    // Returns true when a row of child tags was added for the given parent.
    public final boolean addTagRow(String parentId, String parentName, boolean isRoot, int tagRowIndex) {
        try {
            visitedTagIds.add(parentId);
            Cursor cursor;
            // Root tags are stored with parent id "0" by storeContent, so the root query ignores
            // parentId; child rows also sort by tag id to break priority ties.
            if (isRoot) {
                cursor = getContentResolver().query(KnowledgeBankTagUris.CONTENT_URI, null, "_knowledge_bank_tag_parent_id=?", new String[]{"0"}, "_knowledge_bank_tag_priority ASC");
            } else {
                cursor = getContentResolver().query(KnowledgeBankTagUris.CONTENT_URI, null, "_knowledge_bank_tag_parent_id=?", new String[]{parentId}, "_knowledge_bank_tag_priority ASC, _knowledge_bank_tag_id ASC");
            }

            if (cursor != null && cursor.getCount() > 0) {
                // Appends one KnowledgeBankTag for this row to tagList; the root row is built at
                // row index 0, others at tagRowIndex, e.g. tapping a chip in row 1 builds row 2.
                addTagsFromCursor(cursor, isRoot ? 0 : tagRowIndex, parentName);

                if (tagList.size() > 0) {
                    // The new tagList entry must exist before the view is built, because addChips
                    // reads it by tagRowIndex.
                    addTagRowView(parentId, isRoot, tagRowIndex);
                    cursor.close();
                    return true;
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // An empty root query means nothing is cached yet, so a full download is started
                // unless this call is itself the rebuild inside that download's success handler.
                if (isRoot && !rebuildingFromResponse) {
                    fetchContent(false);
                }
                // Also reached when a non-root tag has no children, which selectTag treats as a
                // leaf.
                return false;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return false;
    }

    /**
     * Inflates one row, hides its title for the root, which has no parent to name, and fills it
     * with chips before appending it as the last child of tagContainer, matching the last tagList
     * entry.
     */
    public final void addTagRowView(String parentId, boolean isRoot, int tagRowIndex) {
        try {
            @SuppressLint("InflateParams")
            LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.row_tags_chips, null, false);
            AppCompatTextView titleText = (AppCompatTextView) rowLayout.findViewById(R.id.txt_sub_title_layout);
            FlowLayout chipLayout = (FlowLayout) rowLayout.findViewById(R.id.fl_tags_chips_layout);

            if (isRoot) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
            }

            addChips(tagRowIndex, titleText, chipLayout);
            tagContainer.addView(rowLayout);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    // Downloads the knowledge bank; on refresh the tag rows are rebuilt only if the stored JSON changed.
    public final void fetchContent(final boolean isRefresh) {
        try {
            // With no network nothing happens: the progress wheel is not shown and any cached rows
            // stay as they are.
            if (AppUtils2.isNetworkAvailable()) {
                // A first load hides the content behind the progress wheel; a refresh runs in the
                // background over rows already on screen.
                if (!isRefresh) {
                    progressWheel.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
                // Endpoint path ends with the module id and the current user's id.
                String apiUrl = "https://app.example/api/broadcast/posts/" + AppUtils2.getModuleId("KnowledgeBank") + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                ApiTask apiTask = new ApiTask(KnowledgeBankActivity.this, false, getResources().getString(R.string.loading_please_wait_text), null, apiUrl, 0, logTag);

                // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread
                // pool lets this request run alongside other tasks.
                if (AppUtils.isHoneycombOrAbove()) {
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
                } else {
                    apiTask.execute();
                }

                apiTask.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String callbackResult) {
                        try {
                            if (AppUtils2.isSuccessResponse(callbackResult)) {
                                // The tag table is rewritten synchronously before any row is
                                // rebuilt; the content tables are rewritten later on a background
                                // executor.
                                storeContent(callbackResult);
                                if (!isRefresh) {
                                    // The flag keeps addTagRow from starting another download if
                                    // the response held no root tags.
                                    rebuildingFromResponse = true;
                                    addTagRow(null, "HOAD Home", true, 0);
                                    rebuildingFromResponse = false;

                                    // Caches the raw response under the module tag; the refresh
                                    // branch compares later responses against this row.
                                    ContentValues values = new ContentValues();
                                    values.put("_json", callbackResult);
                                    values.put("_tag", "KnowledgeBank");
                                    values.put("_timeStamp", System.currentTimeMillis());
                                    getContentResolver().insert(DashboardContract.CONTENT_URI, values);

                                    progressWheel.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);
                                } else if (isRefresh) {
                                    // Only a changed response is written back and triggers a
                                    // rebuild; the tag table has already been replaced by
                                    // storeContent either way.
                                    Cursor cursor = getContentResolver().query(DashboardContract.CONTENT_URI, null, "_tag=?", new String[]{"KnowledgeBank"}, null);

                                    if (cursor != null && cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        String dbJsonResult = cursor.getString(cursor.getColumnIndex("_json"));

                                        // The comparison ignores case, so responses differing only
                                        // in letter case count as unchanged; an empty cached row
                                        // is never replaced here.
                                        if (!TextUtils.isEmpty(dbJsonResult) && !callbackResult.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("_json")))) {
                                            ContentValues values = new ContentValues();
                                            values.put("_json", callbackResult);
                                            values.put("_tag", "KnowledgeBank");
                                            values.put("_timeStamp", System.currentTimeMillis());
                                            getContentResolver().update(DashboardContract.CONTENT_URI, values, "_tag=?", new String[]{"KnowledgeBank"});
                                            AppUtils.showToast(KnowledgeBankActivity.this, "Content Refershed!");
                                            // Rebuilds every row from the new tag table and drops
                                            // the current selection.
                                            clearTagSelection();
                                        }
                                    }

                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }

                            // Runs for success and failure alike: any server message is shown, and
                            // on a first load the progress wheel is hidden.
                            if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(callbackResult))) {
                                AppUtils.showToast(KnowledgeBankActivity.this, AppUtils2.getResponseMessage(callbackResult));

                                if (!isRefresh) {
                                    progressWheel.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(logTag, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Needs initViews and initToolbarViews to have found the three buttons first; a null button
     * throws inside this single try, so the listeners after it are not set.
     */
    public final void bindButtonListeners() {
        try {
            applyButtonTheme(clearButton);
            applyButtonTheme(openButton);

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearTagSelection();
                }
            });

            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSelectedItem();
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    AppUtils.applyBackTransition(KnowledgeBankActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Only a non-empty tagList, filled from cached tags during initViews, leads to a refresh
     * download.
     */
    public final void refreshContentIfLoaded() {
        try {
            if (tagList != null && tagList.size() > 0) {
                fetchContent(true);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Replaces all stored tags with the response's tag tree, then rewrites the checklist, FAQ and
     * document rows on a background executor.
     */
    public void storeContent(String result) {
        try {
            if (AppUtils2.isSuccessResponse(result)) {
                final JSONObject response = new JSONObject(result);
                try {
                    // Any failure reading meta.Tags skips the tag rewrite entirely and keeps the
                    // old tags, since the delete below comes after this read.
                    JSONArray arrayTags = response.getJSONObject("meta").getJSONArray("Tags");

                    // Clears every tag before inserting, so tags absent from the new response
                    // disappear.
                    getContentResolver().delete(KnowledgeBankTagUris.CONTENT_URI, null, null);

                    for (int i = 0; i < arrayTags.length(); i++) {
                        JSONObject jsonParentTags = arrayTags.getJSONObject(i);

                        ContentValues parentTagValues = new ContentValues();
                        parentTagValues.put("_knowledge_bank_tag_id", jsonParentTags.getString("TagID"));
                        parentTagValues.put("_knowledge_bank_module_id", jsonParentTags.getString("ModuleID"));
                        parentTagValues.put("_knowledge_bank_tag_name", jsonParentTags.getString("TagName"));
                        parentTagValues.put("_knowledge_bank_tag_priority", jsonParentTags.getString("Priority"));
                        // Top-level tags are stored with parent "0" whatever the response says,
                        // which is the value the root query in addTagRow matches.
                        parentTagValues.put("_knowledge_bank_tag_parent_id", "0");
                        getContentResolver().insert(KnowledgeBankTagUris.CONTENT_URI, parentTagValues);

                        // A top-level tag without a Children array throws from getJSONArray; this
                        // is caught and logged, and the loop moves on to the next top-level tag.
                        try {
                            JSONArray arrayChildrenTags = jsonParentTags.getJSONArray("Children");

                            for (int j = 0; j < arrayChildrenTags.length(); j++) {
                                JSONObject jsonChildTags = arrayChildrenTags.getJSONObject(j);

                                ContentValues childTagValues = new ContentValues();
                                childTagValues.put("_knowledge_bank_tag_id", jsonChildTags.getString("TagID"));
                                childTagValues.put("_knowledge_bank_module_id", jsonChildTags.getString("ModuleID"));
                                childTagValues.put("_knowledge_bank_tag_name", jsonChildTags.getString("TagName"));
                                childTagValues.put("_knowledge_bank_tag_parent_id", jsonChildTags.getString("ParentTagID"));
                                childTagValues.put("_knowledge_bank_tag_priority", jsonChildTags.getString("Priority"));
                                getContentResolver().insert(KnowledgeBankTagUris.CONTENT_URI, childTagValues);

                                // Deeper levels go through insertTagsRecursive; a missing Children
                                // array at this level marks a leaf and is ignored silently.
                                try {
                                    JSONArray arrayChildTags = jsonChildTags.getJSONArray("Children");
                                    insertTagsRecursive(arrayChildTags);
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(logTag, e);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(logTag, e);
                }

                // The response object is captured and read on another thread; the three sections
                // are in separate try blocks, so a failure in one still leaves the others written.
                AppUtils2.backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data;
                        try {
                            // Without a data object no content table is touched.
                            data = response.getJSONObject("data");
                        } catch (Exception e) {
                            Logger.error(logTag, e);
                            return;
                        }

                        try {
                            // Checklists are deleted before their array is read, so a response
                            // with no Checklists array still empties them; FAQs and documents
                            // below are deleted only after their array is found.
                            getContentResolver().delete(KnowledgeBankContract.CONTENT_URI, "_knowledge_bank_type=?", new String[]{"checklists"});
                            JSONArray arrayChecklists = data.getJSONArray("Checklists");

                            for (int i = 0; i < arrayChecklists.length(); i++) {
                                JSONObject jsonChecklist = arrayChecklists.getJSONObject(i);
                                ContentValues values = new ContentValues();
                                values.put("_knowledge_bank_id", jsonChecklist.getString("BroadcastID"));
                                values.put("_knowledge_bank_title", jsonChecklist.getString("Title"));
                                values.put("_knowledge_bank_desc", jsonChecklist.getString("Description"));
                                // IsOptional must be numeric; a non-numeric value throws, ends
                                // this loop and keeps the checklists inserted so far.
                                values.put("_knowledge_bank_is_optional", Integer.parseInt(jsonChecklist.getString("IsOptional")));
                                values.put("_knowledge_bank_tag_id", jsonChecklist.getString("TagID"));
                                values.put("_knowledge_bank_priority", jsonChecklist.getString("Priority"));
                                values.put("_knowledge_bank_type", "checklists");
                                // The list screen finds a tag's content by its module too
                                values.put("_knowledge_bank_module_id", AppUtils2.getModuleId("KnowledgeBank"));
                                // Prefixing the type keeps unique ids distinct when a checklist,
                                // FAQ and document share a broadcast id, e.g. "checklists-7" and
                                // "faqs-7".
                                values.put("_knowledge_bank_unique_id", "checklists-"+jsonChecklist.getString("BroadcastID"));
                                getContentResolver().insert(KnowledgeBankContract.CONTENT_URI, values);
                            }
                        } catch (Exception e) {
                            Logger.error(logTag, e);
                        }

                        try {
                            JSONArray arrayFaqs = data.getJSONArray("FAQs");
                            getContentResolver().delete(KnowledgeBankContract.CONTENT_URI, "_knowledge_bank_type=?", new String[]{"faqs"});

                            for (int i = 0; i < arrayFaqs.length(); i++) {
                                JSONObject jsonFaq = arrayFaqs.getJSONObject(i);
                                ContentValues values = new ContentValues();
                                values.put("_knowledge_bank_id", jsonFaq.getString("BroadcastID"));
                                values.put("_knowledge_bank_title", jsonFaq.getString("Title"));
                                values.put("_knowledge_bank_desc", jsonFaq.getString("Description"));
                                values.put("_knowledge_bank_tag_id", jsonFaq.getString("TagID"));
                                values.put("_knowledge_bank_priority", jsonFaq.getString("Priority"));
                                values.put("_knowledge_bank_type", "faqs");
                                values.put("_knowledge_bank_module_id", AppUtils2.getModuleId("KnowledgeBank"));
                                values.put("_knowledge_bank_unique_id", "faqs-"+jsonFaq.getString("BroadcastID"));
                                getContentResolver().insert(KnowledgeBankContract.CONTENT_URI, values);
                            }
                        } catch (Exception e) {
                            Logger.error(logTag, e);
                        }

                        try {
                            JSONArray arrayDocuments = data.getJSONArray("Documents");
                            getContentResolver().delete(KnowledgeBankContract.CONTENT_URI, "_knowledge_bank_type=?", new String[]{"documents"});

                            for (int i = 0; i < arrayDocuments.length(); i++) {
                                JSONObject jsonDocument = arrayDocuments.getJSONObject(i);
                                ContentValues values = new ContentValues();
                                values.put("_knowledge_bank_id", jsonDocument.getString("BroadcastID"));
                                values.put("_knowledge_bank_title", jsonDocument.getString("Title"));
                                // Documents store their Content field as the description, unlike
                                // checklists and FAQs, which use Description.
                                values.put("_knowledge_bank_desc", jsonDocument.getString("Content"));
                                values.put("_knowledge_bank_tag_id", jsonDocument.getString("TagID"));
                                values.put("_knowledge_bank_priority", jsonDocument.getString("Priority"));
                                values.put("_knowledge_bank_type", "documents");
                                values.put("_knowledge_bank_module_id", AppUtils2.getModuleId("KnowledgeBank"));
                                values.put("_knowledge_bank_unique_id", "documents-"+jsonDocument.getString("BroadcastID"));
                                getContentResolver().insert(KnowledgeBankContract.CONTENT_URI, values);
                            }
                        } catch (Exception e) {
                            Logger.error(logTag, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Depth-first: each tag is inserted with its own ParentTagID before its Children, which a
     * nested call inserts; an entry without Children ends that branch silently, while a bad field
     * in one tag stops its remaining siblings because the outer catch wraps the whole loop.
     */
    public final void insertTagsRecursive(JSONArray array) {
        try {
            for (int index = 0; index < array.length(); index++) {
                JSONObject jsonTags = array.getJSONObject(index);

                ContentValues parentTagValues = new ContentValues();
                parentTagValues.put("_knowledge_bank_tag_id", jsonTags.getString("TagID"));
                parentTagValues.put("_knowledge_bank_module_id", jsonTags.getString("ModuleID"));
                parentTagValues.put("_knowledge_bank_tag_name", jsonTags.getString("TagName"));
                parentTagValues.put("_knowledge_bank_tag_parent_id", jsonTags.getString("ParentTagID"));
                parentTagValues.put("_knowledge_bank_tag_priority", jsonTags.getString("Priority"));
                getContentResolver().insert(KnowledgeBankTagUris.CONTENT_URI, parentTagValues);

                try{
                    JSONArray tags = jsonTags.getJSONArray("Children");
                    insertTagsRecursive(tags);
                }catch (Exception e){}
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Turns each cursor row into a Tag stamped with the row index and appends one KnowledgeBankTag
     * holding them, named after the parent whose chip was tapped. The cursor must hold at least
     * one row, as addTagRow checks, because the do-while reads the first row without a check.
     */
    public final void addTagsFromCursor(Cursor cursor, int position, String globalTitle) {
        try {
            int KEY_KNOWLEDGE_BANK_TAG_ID = cursor.getColumnIndex("_knowledge_bank_tag_id");
            int KEY_KNOWLEDGE_BANK_TAG_NAME = cursor.getColumnIndex("_knowledge_bank_tag_name");
            int KEY_KNOWLEDGE_BANK_TAG_PARENT_ID = cursor.getColumnIndex("_knowledge_bank_tag_parent_id");
            int KEY_KNOWLEDGE_BANK_TAG_PRIORITY = cursor.getColumnIndex("_knowledge_bank_tag_priority");

            if (tagList == null) {
                tagList = new ArrayList<>();
            }

            KnowledgeBankTag knowledgeBankTag = new KnowledgeBankTag();
            ArrayList<Tag> listTags = new ArrayList<>();

            Tag tag;
            cursor.moveToFirst();
            do {
                tag = new Tag();
                tag.setmTagId(cursor.getString(KEY_KNOWLEDGE_BANK_TAG_ID));
                tag.setmTagName(cursor.getString(KEY_KNOWLEDGE_BANK_TAG_NAME));
                // The type slot holds the parent tag id.
                tag.setmType(cursor.getString(KEY_KNOWLEDGE_BANK_TAG_PARENT_ID));
                tag.setmPriority(cursor.getString(KEY_KNOWLEDGE_BANK_TAG_PRIORITY));
                tag.setmPosition(position);

                if (tag.isSelected()) {
                    knowledgeBankTag.setmTagName(tag.getmTagName());
                }
                listTags.add(tag);
            } while (cursor.moveToNext());

            if (listTags.size() > 0) {
                knowledgeBankTag.setmListTag(listTags);
            }
            tagList.add(knowledgeBankTag);

            // In the root calls shown, tagList is null or empty beforehand, so the root entry is
            // at index 0; any other row is the entry just appended at the end.
            if (position == 0) {
                tagList.get(0).setmTagName(globalTitle);
            } else {
                tagList.get(tagList.size() - 1).setmTagName(globalTitle);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Adds a chip to flowLayout for each tag of row parentIndex in list order, so chip i matches
     * tag i, which updateChipColors relies on; the title view gets the parent name.
     */
    public final void addChips(final int parentIndex, AppCompatTextView txt_sub_title_layout, final FlowLayout flowLayout) {
        try {
            final ArrayList<Tag> tags = tagList.get(parentIndex).getmListTag();

            for (int i = 0; i < tags.size(); i++) {
                // Each tag in a row carries that row's index from addTagsFromCursor, so this check
                // passes for all of them while tagList and the rows stay aligned.
                if (tags.get(i).getmPosition() == parentIndex) {
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                            FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels: 8 left and right, 4 top, 8 bottom.
                    layoutParams.setMargins(8, 4, 8, 8);

                    // Copied to a final local so the click listener keeps this chip's index.
                    final int pos = i;
                    final ChipsLayout chip = new ChipsLayout(this);
                    chip.setText(tags.get(i).getmTagName());

                    // Selected and unselected chips use a text color that contrasts with their background.
                    if(tags.get(i).isSelected()) {
                        chip.getChipLayout().setBackgroundColor(selectedColor);
                        chip.getChipTextLayout().setTextColor(Color.WHITE);
                    }
                    else {
                        chip.getChipTextLayout().setTextColor(unselectedTextColor);
                        chip.getChipLayout().setBackgroundColor(unselectedColor);
                    }
                    chip.setLayoutParams(layoutParams);
                    chip.getChipLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Logger.debug(logTag, "Chip : " + chip.getChipTextLayout().getText().toString() + " : Clicked");
                                // Clears every tag in this row so at most the tapped one ends up
                                // selected.
                                for(int j=0; j<tags.size(); j++){
                                    tags.get(j).setSelected(false);
                                }

                                if (tags.get(pos).isSelected()) {
                                    tags.get(pos).setSelected(false);
                                    updateChipColors(tags, flowLayout);
                                } else {
                                    tags.get(pos).setSelected(true);
                                    updateChipColors(tags, flowLayout);
                                    // Passes the chip index and row index so selectTag can trim
                                    // the rows below and record where the leaf tag lives.
                                    selectTag(tags.get(pos).getmTagId(), tags.get(pos).getmTagName(), pos, parentIndex);
                                }
                            } catch (Exception e) {
                                Logger.error(logTag, e);
                            }
                        }
                    });
                    flowLayout.addView(chip);
                }
            }
            txt_sub_title_layout.setText(tagList.get(parentIndex).getmTagName());
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Recolors chip i from tag i's selection state; relies on addChips having added exactly one
     * chip per tag in order.
     */
    public final void updateChipColors(ArrayList<Tag> tags, FlowLayout flowLayout){
        try{
            if(tags!=null && tags.size()>0){
                for(int i=0; i<tags.size(); i++) {
                    ChipsLayout chip = (ChipsLayout) flowLayout.getChildAt(i);
                    if(tags.get(i).isSelected()) {
                        chip.getChipLayout().setBackgroundColor(selectedColor);
                        chip.getChipTextLayout().setTextColor(Color.WHITE);
                    }
                    else {
                        chip.getChipLayout().setBackgroundColor(unselectedColor);
                        chip.getChipTextLayout().setTextColor(unselectedTextColor);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    // Drops the rows below the tapped one, then either shows the child tags or enables the open button.
    public final void selectTag(String tagId, String tagName, int tagPos, int parentIndex){
        try{
            // Example: with rows 0, 1 and 2 shown and a chip tapped in row 0, two passes each
            // remove index 1 from both tagList and tagContainer, leaving one row, and the children
            // are then appended as row 1.
            if(parentIndex<tagList.size()-1){
                int size = tagList.size();
                for(int i=parentIndex+1; i<size; i++){
                    tagList.remove(parentIndex+1);
                    tagContainer.removeViewAt(parentIndex+1);
                }
            }
        }
        catch (Exception e) {
            Logger.error(logTag, e);
        }

        // A separate try, so the children are still looked up even if trimming failed.
        try{
            tagContainer.forceLayout();
            // A tag with children gets a new row and no open target; only a childless tag is
            // checked for content.
            if(!addTagRow(tagId, tagName, false, parentIndex + 1)){
                // Any content row for this tag, of any type, makes it openable.
                Cursor cursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null, "_knowledge_bank_tag_id=?", new String[]{tagId}, "_knowledge_bank_tag_id ASC");
                if(cursor!=null && cursor.getCount()>0) {
                    selectedTagId = tagId;
                    selectedParentIndex = parentIndex;
                    selectedTagIndex = tagPos;
                    openButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_button_bg));
                    hasSelection = true;
                }
                else{
                    selectedTagId = null;
                    openButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.disabled_button_bg));
                    hasSelection = false;
                }
                if(cursor!=null){
                    cursor.close();
                }
            }else{
                selectedTagId = null;
                openButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.disabled_button_bg));
                hasSelection = false;
            }
        }
        catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Looks up the content rows of the selected leaf tag and reads type, title and id from the
     * first row. Example: a tag with a single document row opens that document directly; a tag
     * with one or three FAQ rows opens the list screen with type faqs and the tag's id and name.
     */
    public final void openSelectedItem(){
        try{
            if(!TextUtils.isEmpty(selectedTagId) || hasSelection) {
                Cursor cursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null, "_knowledge_bank_tag_id=?", new String[]{selectedTagId}, "_knowledge_bank_tag_id ASC");
                int cursorCount = 0;
                String type = null, title = null, id=null;
                // When a tag has rows of several types, only the first row's type decides which
                // screen and list type are used.
                if(cursor!=null && cursor.getCount()>0) {
                    cursor.moveToFirst();
                    type = cursor.getString(cursor.getColumnIndex("_knowledge_bank_type"));
                    title = cursor.getString(cursor.getColumnIndex("_knowledge_bank_title"));
                    id = cursor.getString(cursor.getColumnIndex("_knowledge_bank_id"));
                    cursorCount = cursor.getCount();
                }
                if(cursor!=null){
                    cursor.close();
                }

                if(!TextUtils.isEmpty(type)){
                    Intent intent;
                    // Only a lone document skips the list; its own broadcast id and title are
                    // passed instead of the tag's.
                    if(cursorCount==1 && type.equalsIgnoreCase("documents")){
                        intent = new Intent(KnowledgeBankActivity.this, KnowledgeBankDocumentActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("title", title);
                        intent.putExtra("type", "documents");
                    }
                    else {
                        if(type.equalsIgnoreCase("documents")){
                            intent = new Intent(context, KnowledgeBankRecyclerActivity.class);
                            intent.putExtra("type", "documents");
                        }
                        else if(type.equalsIgnoreCase("faqs")){
                            intent = new Intent(context, KnowledgeBankRecyclerActivity.class);
                            intent.putExtra("type", "faqs");
                        }
                        else if(type.equalsIgnoreCase("checklists")){
                            intent = new Intent(context, KnowledgeBankRecyclerActivity.class);
                            intent.putExtra("type", "checklists");
                        }
                        else {
                            intent = new Intent(context, KnowledgeBankRecyclerActivity.class);
                            intent.putExtra("type", type);
                        }

                        intent.putExtra("id", selectedTagId);
                        // The tag name comes from the row and chip indexes recorded by selectTag;
                        // only rows below that row are trimmed, so the entry is still the tapped
                        // row.
                        intent.putExtra("title", tagList.get(selectedParentIndex).getmListTag().get(selectedTagIndex).getmTagName());
                    }
                    // Both screens find the content by its module too
                    intent.putExtra("moduleId", AppUtils2.getModuleId("KnowledgeBank"));
                    startActivity(intent);
                    AppUtils.applyForwardTransition(KnowledgeBankActivity.this);
                }
            }
        }catch (Exception e){
            Logger.error(logTag, e);
        }
    }

    /**
     * Removes every row from front to back in both tagList and tagContainer so they stay aligned,
     * disables the open button, then rebuilds the root row from the tag table.
     */
    public final void clearTagSelection(){
        try{
            // If tagList is still null, this throws and is logged, and the rebuild below still
            // runs.
            int size = tagList.size();
            for(int i=0; i<size; i++){
                tagList.remove(0);
                tagContainer.removeViewAt(0);
            }
            tagContainer.forceLayout();
            openButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.disabled_button_bg));
        }
        catch (Exception e) {
            Logger.error(logTag, e);
        }

        try{
            // The root name only goes into the hidden title of the root row.
            addTagRow(null, "HOAD Home", true, 0);
            selectedTagId = null;
            hasSelection = false;
        }
        catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Needs the toolbar found by initToolbarViews.
     */
    public final void initToolbarNavigation(){
        try{
            ThemeManager.getInstance(KnowledgeBankActivity.this).applyToolbarTheme(KnowledgeBankActivity.this, KnowledgeBankActivity.this, toolbar);
        }
        catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_knowledge_bank, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow closes the screen with the same back transition as the toolbar's back
        // button.
        if (id == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(KnowledgeBankActivity.this);
            return true;
        } else if (id == R.id.action_search) {
            // Opens search with a knowledge bank category and a module filter flag.
            Intent search = new Intent(KnowledgeBankActivity.this, SearchActivity.class);
            search.putExtra("category", "knowledgebank");
            search.putExtra("moduleFilter", true);
            startActivity(search);
            AppUtils.applyForwardTransition(KnowledgeBankActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // The back transition is applied after the default back handling has run.
            finish();
            AppUtils.applyBackTransition(KnowledgeBankActivity.this);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Recorded on every resume, including returns from the document and list screens.
            ScreenTracker.trackScreen("KnowledgeBank List", KnowledgeBankActivity.this);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }
}
