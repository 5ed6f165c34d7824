/*
 * Lets the user walk a tag hierarchy stored in the MobcastTagTable content provider, pick leaf
 * tags, and hand the picks back to the caller. parentTags feeds the left RecyclerView, and each of
 * its entries carries its children, which the right RecyclerView shows. checkDataInAdapter
 * rebuilds this pair whenever the user drills into a tag or taps a breadcrumb chip. Child clicks
 * update selectedTags, which refreshSelectedView draws as chips, and selectedTagIds, which holds
 * the checked leaf ids. Every query filters on moduleId, so readIntentExtras must run after the
 * views are found and before anything else loads data; confirm and clear return all three lists as
 * extras with RESULT_OK.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.MobcastTag;
import com.application.ui.view.FilterSelectedView;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import unnamed.AppUtils2;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.MobcastTagTable;
import unnamed.ThemeManager;

/**
 * Lets the user pick filter tags from a parent/child tag hierarchy and returns the selection.
 */

public class TagFilterActivity extends BaseActivity {
    /**
     * Log tag passed to Logger for every message from this class.
     */
    public static final String TAG = TagFilterActivity.class.getSimpleName();
    public ImageView backButton;
    public Toolbar toolbar;
    public ObservableRecyclerView parentRecyclerView;
    public WrapLinearLayoutManager parentLayoutManager;
    public ParentTagAdapter parentAdapter;
    public ObservableRecyclerView childRecyclerView;
    public WrapLinearLayoutManager childLayoutManager;
    public ChildTagAdapter childAdapter;
    public AppCompatTextView clearButton;
    public AppCompatTextView confirmButton;
    public LinearLayout selectedLayout;
    /**
     * Tags listed in the left pane. The adapter reads this field directly and checkDataInAdapter
     * reassigns it, so changes appear only after a notify.
     */
    public ArrayList<MobcastTag> parentTags = new ArrayList<MobcastTag>();
    /**
     * Chips shown in selectedLayout, in the order they were added. After updateSelectedTags merges
     * siblings, one entry can hold several ids joined by "," and names joined by "/".
     */
    public ArrayList<MobcastTag> selectedTags = new ArrayList<MobcastTag>();
    /**
     * Module id sent with every provider query; it is set only from the "moduleId" extra.
     */
    public String moduleId;
    /**
     * Ids of the leaf tags currently checked, kept in step with each leaf's selected flag and
     * returned as the "tagFilter" extra.
     */
    public ArrayList<String> selectedTagIds = new ArrayList<>();
    public AppCompatTextView filterTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are found before readIntentExtras because it loads the root level
        // straight into parentRecyclerView, and initTagLoader themes the toolbar that initToolbar
        // found. An exception in any step skips the remaining steps and is only logged.
        try {
            setContentView(R.layout.activity_tag_filter_bottom_sheet);
            applyWindowSetup();
            initToolbar();
            initRecyclerViews();
            readIntentExtras();
            applyTextStyles();
            initTagLoader();
            initListeners();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Returns the children of tagId within moduleId, ordered by ascending priority. entry only
     * labels the debug line; it is 1, 2 or 3 from the addTagsFromCursor branches. A null or empty
     * cursor gives an empty list.
     */
    public final ArrayList<MobcastTag> queryChildTags(String tagId, int entry) {
        ArrayList<MobcastTag> childTags = new ArrayList<>();
        try {
            Cursor childCursor = getContentResolver().query(MobcastTagTable.CONTENT_URI, null, "_mobcast_tag_parent_id=? AND _mobcast_tag_module_id=?", new String[]{tagId, moduleId}, "_mobcast_tag_priority ASC");
            if (childCursor != null && childCursor.getCount() > 0) {
                // The cursor starts before its first row, and the count check above guarantees the
                // do-while body has a row to read.
                childCursor.moveToFirst();
                // Column indexes are looked up once, before the loop, and reused for every row.
                int mCurrentParentTagID = childCursor.getColumnIndex("_mobcast_tag_parent_id");
                int mCurrentTagID = childCursor.getColumnIndex("_mobcast_tag_id");
                int mCurrentModuleID = childCursor.getColumnIndex("_mobcast_tag_module_id");
                int mCurrentTagName = childCursor.getColumnIndex("_mobcast_tag_name");
                int mCurrentTagPriority = childCursor.getColumnIndex("_mobcast_tag_priority");
                try {
                    do {
                        MobcastTag mCurrentMobcastTag = new MobcastTag();
                        mCurrentMobcastTag.setmParentTagID(childCursor.getString(mCurrentParentTagID));
                        mCurrentMobcastTag.setmTagID(childCursor.getString(mCurrentTagID));
                        mCurrentMobcastTag.setmModuleID(childCursor.getString(mCurrentModuleID));
                        mCurrentMobcastTag.setmTagName(childCursor.getString(mCurrentTagName));
                        // Priority is stored as text and parsed here. A row whose value is not a
                        // number ends the loop at that row, keeping the rows already added.
                        mCurrentMobcastTag.setmPriority(Integer.parseInt(childCursor.getString(mCurrentTagPriority)));
                        childTags.add(mCurrentMobcastTag);
                    } while (childCursor.moveToNext());
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
            // The cursor is closed on both the empty and the filled path once reading is done.
            if (childCursor != null)
                childCursor.close();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        Logger.debug(TAG,  entry + ": Returning " + childTags.size() + " child tag of TagID " + tagId);
        return childTags;
    }

    /**
     * Empties tempTagList, refills it with exactly one tag whose children are loaded, and returns
     * the same list object. The tag comes from the first case that applies: with isSelectChild,
     * the entry at mChildSelection; otherwise mCurrentTags; otherwise the cursor's first row.
     * Example: given three children, isSelectChild and mChildSelection 1, the second child is
     * kept, the list is cleared, that child gets its own children, and the list ends holding only
     * it.
     */
    public final ArrayList<MobcastTag> addTagsFromCursor(Cursor mCurrentCursor, ArrayList<MobcastTag> tempTagList, MobcastTag mCurrentTags, boolean isSelectChild, int mCurrentSelectedPosition, int mChildSelection) {
        try {
            Logger.debug(TAG, "addMobcastTagObjectListFromDBToBeans");
            Logger.debug(TAG,  "mCursor size :: " + String.valueOf( (mCurrentCursor != null && mCurrentCursor.getCount() > 0 ? mCurrentCursor.getCount() : 0 ) ) );
            Logger.debug(TAG,  "mList size :: " + String.valueOf(tempTagList.size()));
            Logger.debug(TAG,  "mObj TagID :: " + (mCurrentTags != null ? mCurrentTags.getmTagID() : "null"));
            Logger.debug(TAG,  "isSelected :: " + isSelectChild);
            Logger.debug(TAG,  "mParentSelection :: " + mCurrentSelectedPosition);
            Logger.debug(TAG,  "mChildSelection :: " + mChildSelection);
            // Captured before the clear below, which would otherwise drop the child that must be
            // kept.
            MobcastTag mSelectedChildObj = null;
            if (isSelectChild) {
                mSelectedChildObj = tempTagList.get(mChildSelection);
            }
            if (tempTagList != null && tempTagList.size() > 0) {
                tempTagList.clear();
            }
            if (isSelectChild && mSelectedChildObj != null) {
                try {
                    // The drilled-into child gets its own children, ready for the right pane.
                    mSelectedChildObj.setmList(queryChildTags(mSelectedChildObj.getmTagID(),1));
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                tempTagList.add(mSelectedChildObj);
            } else if (mCurrentTags != null) {
                try {
                    // A chip's tag reloads its children here, so going back shows that level
                    // again.
                    mCurrentTags.setmList(queryChildTags(mCurrentTags.getmTagID(),2));
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                tempTagList.add(mCurrentTags);
            } else {
                // Only the first row is read, so the cursor must be non-null with at least one
                // row. Otherwise the exception is logged and the cleared list comes back empty.
                mCurrentCursor.moveToFirst();
                int mCurrentParentTagID = mCurrentCursor.getColumnIndex("_mobcast_tag_parent_id");
                int mCurrentTagID = mCurrentCursor.getColumnIndex("_mobcast_tag_id");
                int mCurrentModuleID = mCurrentCursor.getColumnIndex("_mobcast_tag_module_id");
                int mCurrentTagName = mCurrentCursor.getColumnIndex("_mobcast_tag_name");
                int mCurrentTagPriority = mCurrentCursor.getColumnIndex("_mobcast_tag_priority");
                MobcastTag mCurrentMobcastTag = new MobcastTag();
                mCurrentMobcastTag.setmParentTagID(mCurrentCursor.getString(mCurrentParentTagID));
                mCurrentMobcastTag.setmTagID(mCurrentCursor.getString(mCurrentTagID));
                mCurrentMobcastTag.setmTagName(mCurrentCursor.getString(mCurrentTagName));
                mCurrentMobcastTag.setmModuleID(mCurrentCursor.getString(mCurrentModuleID));
                mCurrentMobcastTag.setmPriority(Integer.parseInt(mCurrentCursor.getString(mCurrentTagPriority)));
                try {
                    // Children are loaded at once so the caller can show them in the right pane
                    // without another query.
                    mCurrentMobcastTag.setmList(queryChildTags(mCurrentMobcastTag.getmTagID(),3));
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                tempTagList.add(mCurrentMobcastTag);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return tempTagList;
    }

    /**
     * Merges one tag into selectedTags. A non-child tag is appended unless an entry with the same
     * id, ignoring case, exists. A child tag is matched by parent id. In add mode (isMultiSelect
     * false, addTag true) its id is appended after "," and its name after "/". In remove mode
     * (isMultiSelect true) it is taken out of the matching entry, or the entry is dropped if it
     * holds a single id. With no match the tag is appended.
     */
    public final boolean updateSelectedTags(MobcastTag mObjToBeUpdated, boolean isChildObj, boolean addTag, boolean isMultiSelect) {
        try {
            boolean isNewObject = true;
            if (selectedTags != null && selectedTags.size() > 0) {
                for (int index = 0; index < selectedTags.size(); index++) {
                    if (!isChildObj) {
                        if (selectedTags.get(index).getmTagID().equalsIgnoreCase(mObjToBeUpdated.getmTagID())) {
                            isNewObject = false;
                            break;
                        }
                    } else {
                        if (!isMultiSelect) {
                            if (selectedTags.get(index).getmParentTagID().equalsIgnoreCase(mObjToBeUpdated.getmParentTagID())) {
                                isNewObject = false;
                                if (addTag) {
                                    // Example: an entry with id "12" and name "Red", plus a
                                    // sibling with id "15" named "Blue", becomes "12,15" and
                                    // "Red/Blue".
                                    selectedTags.get(index).setmTagID(selectedTags.get(index).getmTagID() + "," + mObjToBeUpdated.getmTagID());
                                    selectedTags.get(index).setmTagName(selectedTags.get(index).getmTagName() + "/" + mObjToBeUpdated.getmTagName());
                                }
                            }
                        } else {
                            if (selectedTags.get(index).getmParentTagID().equalsIgnoreCase(mObjToBeUpdated.getmParentTagID())) {
                                isNewObject = false;
                                if (selectedTags.get(index).getmTagID().contains(",")) {
                                    // After splitting, ids and names are paired by position, so
                                    // this relies on no name containing "/" and no id containing
                                    // ",". For "12,15" and "Red/Blue", removing "15" leaves "12"
                                    // and "Red".
                                    ArrayList<String> mCurrentParentIDList = new ArrayList<>(Arrays.asList(selectedTags.get(index).getmTagID().split(",")));
                                    ArrayList<String> mCurrentParentNameList = new ArrayList<>(Arrays.asList(selectedTags.get(index).getmTagName().split("/")));
                                    try {
                                        for (int index2 = 0; index2 < mCurrentParentIDList.size(); index2++) {
                                            if (mCurrentParentIDList.get(index2).equalsIgnoreCase(mObjToBeUpdated.getmTagID())) {
                                                mCurrentParentIDList.remove(index2);
                                                mCurrentParentNameList.remove(index2);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                    }
                                    selectedTags.get(index).setmTagID(StringUtils.join(mCurrentParentIDList, ","));
                                    selectedTags.get(index).setmTagName(StringUtils.join(mCurrentParentNameList, "/"));
                                } else {
                                    // An entry holding one id is removed outright rather than
                                    // emptied.
                                    selectedTags.remove(index);
                                }
                            }
                        }
                    }
                }
            }
            // Also reached for a child tag whose parent id matched no entry, so the first pick
            // under a parent starts a new chip.
            if (isNewObject) {
                selectedTags.add(mObjToBeUpdated);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * Only themes the toolbar, so initToolbar must have set toolbar first.
     */
    public final void initTagLoader() {
        try {
            ThemeManager.getInstance(this).applyToolbarTheme(this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Rebuilds parentTags and the child pane for one level. With isSelected it drills into child
     * mChildSelection of parentTags[mSelectedPosition]. With mSearchParentTagId it reuses
     * selectedTags[mSelectedPosition] as the level's tag. Otherwise it reads the children of
     * mParentTagId from the provider. Callers use ("0", false, false, 0, 0) for the root, a
     * non-leaf child click to drill down, and a chip click to go back.
     */
    public final void checkDataInAdapter(String mParentTagId, boolean mSearchParentTagId, boolean isSelected, int mSelectedPosition, int mChildSelection) {
        try {
            Logger.debug(TAG,  "checkDataInAdapter :: " + "mParentTagId " + mParentTagId + " :: " + "mSearchParentTagId " + mSearchParentTagId + " :: isSelected " + isSelected + " :: " + "mSelectedPosition " + mSelectedPosition + " :: " + "mChildSelection " + mChildSelection);
            Cursor mCurrentCursor = null;
            // Drilling reuses child objects that are already loaded, so the provider is queried
            // only for the other two cases.
            if (!isSelected) {
                mCurrentCursor = getContentResolver().
                        query(MobcastTagTable.CONTENT_URI, null, "_mobcast_tag_parent_id=? AND _mobcast_tag_module_id=?",
                                new String[]{mParentTagId, moduleId}, "_mobcast_tag_priority ASC");
            }
            ArrayList<MobcastTag> mCurrentList;
            if (!mSearchParentTagId) {
                if (isSelected) {
                    // This is the selected parent's own child list, which addTagsFromCursor clears
                    // and refills in place with the chosen child.
                    mCurrentList = parentTags.get(mSelectedPosition).getmList();
                } else {
                    mCurrentList = parentTags;
                }
                mCurrentList = addTagsFromCursor(mCurrentCursor, mCurrentList, null, isSelected, mSelectedPosition, mChildSelection);
            } else {
                // A fresh list is passed so that selectedTags is not cleared. The chip's tag
                // object itself becomes the level's entry, with its children loaded.
                mCurrentList = addTagsFromCursor(mCurrentCursor, new ArrayList<MobcastTag>(), selectedTags.get(mSelectedPosition), isSelected, mSelectedPosition, mChildSelection);
            }
            // The adapter reads this field, so the new list takes effect on the next notify.
            parentTags = mCurrentList;
            if (parentTags.size() > 0) {
                // The adapter is created and attached once; later rebuilds only post a refresh.
                if (parentAdapter == null) {
                    parentAdapter = new ParentTagAdapter();
                    parentRecyclerView.setAdapter(parentAdapter);
                } else {
                    notifyParentAdapter(-1, true);
                }
                // addTagsFromCursor leaves a single entry, which is marked selected so its row is
                // highlighted.
                parentTags.get(0).setSelected(true);
                // The child pane is replaced only when that entry has children; otherwise it keeps
                // showing the previous adapter.
                if (parentTags.get(0).getmList().size() > 0) {
                    childAdapter = null;
                    childAdapter = new ChildTagAdapter(parentTags.get(0).getmList(), 0);
                    childRecyclerView.setAdapter(childAdapter);
                    notifyChildAdapter(-1, true);
                    notifyParentAdapter(-1, true);
                }
            }
            if (mCurrentCursor != null)
                mCurrentCursor.close();


            // Loading the root resets the chips. readIntentExtras restores saved chips after its
            // root load, so those chips survive this clear.
            if (mParentTagId.equalsIgnoreCase("0")) {
                selectedLayout.setVisibility(View.GONE);
                selectedTags.clear();
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * With isRemove true, drops the last entry of selectedTags whether or not it is a leaf; with
     * false the list is left as is. A non-empty list costs one or two provider queries through
     * isTagLeafNode.
     */
    public final void removeSelectedTag(MobcastTag mobjToBeChecked, boolean isRemove) {
        try {
            if (selectedTags != null && selectedTags.size() > 0) {
                if (isTagLeafNode(selectedTags.get(selectedTags.size() - 1).getmTagID()) && isRemove) {
                    selectedTags.remove(selectedTags.size() - 1);
                } else if (!isTagLeafNode(selectedTags.get(selectedTags.size() - 1).getmTagID()) && isRemove) {
                    selectedTags.remove(selectedTags.size() - 1);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads moduleId first and loads the root level, which also clears selectedTags, then restores
     * the caller's saved state. Each saved list replaces the current one only when it is present
     * and non-empty, so an absent extra keeps what the root load produced.
     */
    public final void readIntentExtras() {

        Intent mIntent = getIntent();
        try {
            Bundle mBundle = mIntent.getExtras();

            if (mBundle != null) {
                if (mBundle.containsKey("moduleId")) {
                    // Without this extra no root level is loaded and parentAdapter stays null.
                    moduleId = mBundle.getString("moduleId");
                    checkDataInAdapter("0", false, false, 0, 0);
                }

                if (mBundle.containsKey("tag_parent_list")) {
                    ArrayList<MobcastTag> mTempParentList = mBundle.getParcelableArrayList("tag_parent_list");
                    if (parentTags != null && mTempParentList != null && mTempParentList.size() > 0) {
                        parentTags.clear();
                        // Contents are copied into the existing list, which the parent adapter
                        // already reads after the root load.
                        parentTags.addAll(mTempParentList);
                    }
                }

                if (mBundle.containsKey("tag_child_list")) {
                    ArrayList<MobcastTag> mTempChildList = mBundle.getParcelableArrayList("tag_child_list");

                    if (selectedTags != null && mTempChildList != null && mTempChildList.size() > 0) {
                        selectedTags.clear();
                        selectedTags.addAll(mTempChildList);
                    }
                }

                if (mBundle.containsKey("tagFilter")) {
                    ArrayList<String> mTempTagIds = mBundle.getStringArrayList("tagFilter");

                    if (selectedTagIds != null && mTempTagIds != null && mTempTagIds.size() > 0) {
                        selectedTagIds.clear();
                        selectedTagIds.addAll(mTempTagIds);
                    }
                }

                if (parentTags != null && parentTags.size() > 0) {
                    if (selectedTags != null && selectedTags.size() > 0) {
                        // Chips are redrawn and the panes refreshed only when both saved lists are
                        // present.
                        refreshSelectedView();
                        if (parentAdapter != null) {
                            parentAdapter.notifyDataSetChanged();
                            notifyParentAdapter(-1, true);
                        }
                        // selectParentTag runs for every entry flagged selected, so when several
                        // are flagged, the last one's children end up in the right pane.
                        for (int index = 0; index < parentTags.size(); index++) {
                            if (parentTags.get(index).isSelected()) {
                                selectParentTag(index);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Finds the toolbar, the title and the back button. backButton must be set before
     * setClickListeners attaches its listener.
     */
    public final void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            filterTitle = (AppCompatTextView) findViewById(R.id.artist_name);
            filterTitle.setText("Filter By");
            backButton = (ImageView) findViewById(R.id.cancel_button);
            setToolbar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Finds both panes, the two buttons and the chip row. Each pane gets its own
     * WrapLinearLayoutManager, since a RecyclerView layout manager can serve only one view.
     */
    public final void initRecyclerViews() {
        try {
            childRecyclerView = (ObservableRecyclerView) findViewById(R.id.child_recyclerView);
            parentRecyclerView = (ObservableRecyclerView) findViewById(R.id.parent_recyclerView);
            clearButton = (AppCompatTextView) findViewById(R.id.clear_button);
            confirmButton = (AppCompatTextView) findViewById(R.id.confirm_button);
            selectedLayout = (LinearLayout) findViewById(R.id.selected_layout);
            parentLayoutManager = new WrapLinearLayoutManager(this);
            childLayoutManager = new WrapLinearLayoutManager(this);
            parentRecyclerView.setLayoutManager(parentLayoutManager);
            childRecyclerView.setLayoutManager(childLayoutManager);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A tag is a leaf when no row in the module names it as parent; only the row count is checked.
     * If the query throws, the tag counts as a leaf. Each call queries the provider, including
     * once per child row bind.
     */
    public final boolean isTagLeafNode(String mTagId) {
        boolean isLeafNode = true;
        try {
            Cursor childCursor = getContentResolver().query(MobcastTagTable.CONTENT_URI, null, "_mobcast_tag_parent_id=? AND _mobcast_tag_module_id=?", new String[]{mTagId, moduleId}, null);
            if (childCursor != null && childCursor.getCount() > 0) {
                isLeafNode = false;
            }
            if (childCursor != null)
                childCursor.close();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        Logger.debug(TAG, mTagId + " :: " + "isTagLeafNode :: " + isLeafNode);
        return isLeafNode;
    }

    /**
     * Wires the three buttons, so clearButton, confirmButton and backButton must already be found.
     */
    public final void setClickListeners() {
        try {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The root reload runs first and the lists are emptied afterwards, so the
                        // result carries three empty lists.
                        checkDataInAdapter("0", false, false, 0, 0);
                        parentTags.clear();
                        selectedTags.clear();
                        selectedTagIds.clear();
                        Intent nIntent = new Intent();
                        nIntent.putParcelableArrayListExtra("tag_parent_list", parentTags);
                        nIntent.putParcelableArrayListExtra("tag_child_list", selectedTags);
                        nIntent.putStringArrayListExtra("tagFilter", selectedTagIds);
                        setResult(RESULT_OK, nIntent);
                        finish();
                        AppUtils.applyBackTransition(TagFilterActivity.this);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No result is set, so the caller receives RESULT_CANCELED with no data.
                    finish();
                    AppUtils.applyBackTransition(TagFilterActivity.this);
                }
            });


            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent nIntent = new Intent();
                        // Returns the current level, the chips and the checked ids under the keys
                        // readIntentExtras reads, so reopening the screen with them restores this
                        // state.
                        nIntent.putParcelableArrayListExtra("tag_parent_list", parentTags);
                        nIntent.putParcelableArrayListExtra("tag_child_list", selectedTags);
                        nIntent.putStringArrayListExtra("tagFilter", selectedTagIds);
                        setResult(RESULT_OK, nIntent);
                        finish();
                        AppUtils.applyBackTransition(TagFilterActivity.this);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Needs initRecyclerViews to have found both buttons first.
     */
    public final void applyTextStyles() {
        try {
            AppUtils2.applyTypeface(clearButton);
            AppUtils2.applyTypeface(confirmButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initListeners() {
        setClickListeners();
    }

    /**
     * Builds a new child adapter for parentTags[selection], passing the index so child clicks can
     * find their parent, then refreshes both panes. selection must be a valid index.
     */
    public final void selectParentTag(int selection) {

        childAdapter = null;
        childAdapter = new ChildTagAdapter(parentTags.get(selection).getmList(), selection);
        childRecyclerView.setAdapter(childAdapter);
        notifyChildAdapter(-1, true);
        notifyParentAdapter(-1, true);
    }

    /**
     * Posts the refresh to a Handler on the calling thread's looper, so it runs after the current
     * work, such as a setAdapter call, completes. (p, true) changes row p. (-1, true) changes the
     * whole range. (p, false) with p above 0 removes row p. (-1, false) changes the whole range
     * when it is non-empty. Every call in this class passes (-1, true).
     */
    public final void notifyChildAdapter(int position, boolean hasDeleted) {
        try {
            final int currentPosition = position;
            final boolean hasTagDeleted = hasDeleted;
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (currentPosition != -1 && hasTagDeleted) {
                            if (childRecyclerView.getAdapter().getItemCount() >= currentPosition) {
                                childRecyclerView.getAdapter().notifyItemChanged(currentPosition);
                            }
                        } else {
                            if (currentPosition == -1 && hasTagDeleted) {
                                childRecyclerView.getAdapter().notifyItemRangeChanged(0, childAdapter.getItemCount());
                            } else {
                                if (currentPosition != -1 && !hasTagDeleted) {
                                    if (childRecyclerView.getAdapter().getItemCount() >= currentPosition && currentPosition > 0) {
                                        childRecyclerView.getAdapter().notifyItemRemoved(currentPosition);
                                    }
                                } else {
                                    if (childAdapter.getItemCount() <= 0)
                                        return;
                                    childRecyclerView.getAdapter().notifyItemRangeChanged(0, childAdapter.getItemCount());
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Same posting and position rules as notifyChildAdapter, applied to the parent pane.
     * parentAdapter must exist before the posted task runs.
     */
    public final void notifyParentAdapter(int position, boolean hasDeleted) {
        try {
            final int currentPosition = position;
            final boolean hasTagDeleted = hasDeleted;
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (currentPosition != -1 && hasTagDeleted) {
                            if (parentRecyclerView.getAdapter().getItemCount() >= currentPosition) {
                                parentRecyclerView.getAdapter().notifyItemChanged(currentPosition);
                            }
                        } else {
                            if (currentPosition == -1 && hasTagDeleted) {
                                parentRecyclerView.getAdapter().notifyItemRangeChanged(0, parentAdapter.getItemCount());
                            } else {
                                if (currentPosition != -1 && !hasTagDeleted) {
                                    if (parentRecyclerView.getAdapter().getItemCount() >= currentPosition && currentPosition > 0) {
                                        parentRecyclerView.getAdapter().notifyItemRemoved(currentPosition);
                                    }
                                } else {
                                    if (parentAdapter.getItemCount() <= 0)
                                        return;
                                    parentRecyclerView.getAdapter().notifyItemRangeChanged(0, parentAdapter.getItemCount());
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Binds parentTags live, so it shows whatever list the field holds at refresh time.
     */
    public class ParentTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return parentTags.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                // The selected flag picks the row background, marking which tag's children the
                // right pane shows.
                if (parentTags.get(position).isSelected()) {
                    ((ParentTagViewHolder) holder).titleView.setBackgroundColor(getResources().getColor(R.color.item_selected_color));
                } else {
                    ((ParentTagViewHolder) holder).titleView.setBackgroundColor(getResources().getColor(R.color.window_default));
                }
                ((ParentTagViewHolder) holder).titleView.setText(parentTags.get(position).getmTagName());
                ((ParentTagViewHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Single selection: every flag is cleared before the tapped one is
                            // set.
                            for (int index = 0; index < parentTags.size(); index++) {
                                parentTags.get(index).setSelected(false);
                            }
                            parentTags.get(position).setSelected(true);
                            // Only tags with children swap the right pane, and selectParentTag's
                            // notify is also what redraws the highlight.
                            if (parentTags.get(position).getmList().size() > 0) {
                                selectParentTag(position);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, since RecyclerView attaches item
            // views itself.
            return new ParentTagViewHolder(LayoutInflater.from(TagFilterActivity.this).inflate(R.layout.itemview_parent_tag_filter, parent, false));
        }

        public class ParentTagViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView titleView;

            public ParentTagViewHolder(View itemView) {
                super(itemView);
                titleView = (AppCompatTextView) itemView.findViewById(R.id.parent_tag_text);
            }
        }
    }

    /**
     * Shows one parent's child list. Clicks use mSelectedParentPosition to read the parent from
     * parentTags, so that index must still match parentTags when a row is tapped.
     */
    public class ChildTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<MobcastTag> mChildBeans;
        public int mSelectedParentPosition;

        public ChildTagAdapter(ArrayList<MobcastTag> mList, int mParentSelection) {
            // Keeps the list reference, so rows reflect the child beans' selected flags as they
            // are toggled.
            this.mChildBeans = mList;
            mSelectedParentPosition = mParentSelection;
        }

        @Override
        public int getItemCount() {
            return mChildBeans.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                ((ChildTagViewHolder) holder).titleView.setText(mChildBeans.get(position).getmTagName());
                // Only leaves get a check icon. Non-leaves use INVISIBLE, which keeps the row
                // layout aligned.
                if (isTagLeafNode(mChildBeans.get(position).getmTagID())) {
                    ((ChildTagViewHolder) holder).checkIcon.setVisibility(View.VISIBLE);
                    if (mChildBeans.get(position).isSelected()) {
                        ((ChildTagViewHolder) holder).checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_blue));
                    } else {
                        ((ChildTagViewHolder) holder).checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_blue_inactive));
                    }
                } else {
                    ((ChildTagViewHolder) holder).checkIcon.setVisibility(View.INVISIBLE);
                }

                ((ChildTagViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        try {
                            // New MobcastTag objects are built from the parent's and the tapped
                            // child's fields. Later setters on selectedTags entries, such as the
                            // "," and "/" merges, therefore leave the displayed beans unchanged.
                            MobcastTag mParentCurrentTagObj = new MobcastTag(parentTags.get(mSelectedParentPosition).getmModuleID(), parentTags.get(mSelectedParentPosition).getmBroadcastID(), parentTags.get(mSelectedParentPosition).getmTagID(), parentTags.get(mSelectedParentPosition).getmTagName(), parentTags.get(mSelectedParentPosition).getmType(), parentTags.get(mSelectedParentPosition).getmPosition(), parentTags.get(mSelectedParentPosition).isSelected(), parentTags.get(mSelectedParentPosition).getmPriority(), parentTags.get(mSelectedParentPosition).getmParentTagID(), parentTags.get(mSelectedParentPosition).getmList());
                            MobcastTag mCurrentChildObj = new MobcastTag(mChildBeans.get(position).getmModuleID(), mChildBeans.get(position).getmBroadcastID(), mChildBeans.get(position).getmTagID(), mChildBeans.get(position).getmTagName(), mChildBeans.get(position).getmType(), mChildBeans.get(position).getmPosition(), mChildBeans.get(position).isSelected(), mChildBeans.get(position).getmPriority(), mChildBeans.get(position).getmParentTagID(), mChildBeans.get(position).getmList());

                            // Tapping a non-leaf drills down. Parent and child are appended as
                            // chips unless already present by id, and then the tapped child
                            // becomes the level's entry.
                            if (!isTagLeafNode(mChildBeans.get(position).getmTagID())) {
                                // isRemove false leaves selectedTags unchanged.
                                removeSelectedTag(mCurrentChildObj, false);
                                updateSelectedTags(mParentCurrentTagObj, false, false, false);
                                updateSelectedTags(mCurrentChildObj, false, false, false);
                                checkDataInAdapter(mChildBeans.get(position).getmTagID(), false, true, mSelectedParentPosition, position);
                            } else {
                                if (!isTagLeafNode(mChildBeans.get(position).getmTagID())) {
                                    return;
                                }

                                // The flag before toggling picks the mode: false adds the leaf to
                                // its parent's chip, true removes it.
                                updateSelectedTags(mCurrentChildObj, true, true, mChildBeans.get(position).isSelected());
                                // After the merge, the last chip is dropped.
                                removeSelectedTag(mCurrentChildObj, true);
                                // Toggled only after updateSelectedTags has read the old value
                                // above.
                                mChildBeans.get(position).setSelected(mChildBeans.get(position).isSelected() ? false : true);
                                if (mChildBeans.get(position).isSelected()) {
                                    // selectedTagIds mirrors the new flag; remove deletes the
                                    // first equal id string.
                                    selectedTagIds.add (mChildBeans.get (position).getmTagID ());
                                } else {
                                    selectedTagIds.remove (mChildBeans.get (position).getmTagID ());
                                }
                                // A whole-range refresh redraws every check icon.
                                notifyChildAdapter(-1, true);
                            }
                            // Chips are rebuilt after each tap, both for drilling and for
                            // toggling.
                            refreshSelectedView();
                        }
                        catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            } catch (Exception e){
                Logger.error(TAG, e);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChildTagViewHolder(LayoutInflater.from(TagFilterActivity.this).inflate(R.layout.itemview_child_tag_filter, parent, false));
        }

        public class ChildTagViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView titleView;
            public ImageView checkIcon;
            public LinearLayout itemLayout;

            public ChildTagViewHolder(View itemView) {
                super(itemView);
                titleView = (AppCompatTextView) itemView.findViewById(R.id.child_tag_text);
                checkIcon = (ImageView) itemView.findViewById(R.id.child_tag_check_icon);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.tag_item_layout);
            }
        }
    }

    /**
     * Rebuilds the chip row from selectedTags on every call, with one FilterSelectedView per
     * entry. The row is shown when the list is non-empty and hidden otherwise.
     */
    public final void refreshSelectedView() {
        try {
            if (selectedTags != null && selectedTags.size() > 0) {
                selectedLayout.removeAllViews();
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                for (int index = 0; index < selectedTags.size(); index++) {
                    FilterSelectedView selectedItem = new FilterSelectedView(TagFilterActivity.this);
                    selectedItem.setText(selectedTags.get(index).getmTagName());
                    // Copied to a final local because the anonymous listener captures it.
                    final int currentPosition = index;
                    selectedItem.getFilterLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Logger.debug(TAG,  selectedTags.get(currentPosition).getmTagName());
                                // The first chip returns to the root, which also clears
                                // selectedTags and hides the row. Any other chip k reloads the
                                // level from selectedTags[k] through mSearchParentTagId.
                                if (currentPosition == 0) {
                                    checkDataInAdapter("0", false, false, 0, 0);
                                } else {
                                    checkDataInAdapter(selectedTags.get(currentPosition).getmParentTagID(), true, false, currentPosition, 0);
                                }

                                // These steps trim entries that follow the tapped chip before the
                                // row is redrawn.
                                for (int index = currentPosition + 1; index < selectedTags.size(); index++) {
                                    selectedTags.remove(index);
                                }
                                try {
                                    if (currentPosition == 0) {
                                        selectedLayout.setVisibility(View.GONE);
                                        selectedTags.clear();
                                    }
                                    if (selectedTags.size() > currentPosition + 1)
                                        selectedTags.remove(currentPosition + 1);
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                                // Redraws the row from the trimmed list, attaching fresh listeners
                                // with updated indexes.
                                refreshSelectedView();
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }
                    });
                    selectedLayout.addView(selectedItem);
                }
                selectedLayout.setVisibility(View.VISIBLE);
                // forceLayout marks the row to be measured again on the next layout pass.
                selectedLayout.forceLayout();
            } else {
                selectedLayout.setVisibility(View.GONE);
                selectedLayout.forceLayout();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
