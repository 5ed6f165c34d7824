/*
 * Lists saved drafts for one module and lets the user open or delete them. On start it reads the
 * module id from the launching intent, moves any drafts backed up as JSON in preferences into the
 * draft table, then reloads draftsList from that table and shows the list or an empty state. Each
 * draft row gets a date header label when its day differs from the entry before it, and a
 * sticky-header divider decoration groups rows. Opening a draft hands its id to
 * CPVRecyclerActivity and closes this screen. Deleting removes the draft's rows from the table and
 * rebuilds the list from the database.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.RCU;
import com.application.ui.view.ObservableRecyclerView;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.DecorationBase;
import unnamed.Logger;
import unnamed.RCUSaveTable;
import unnamed.ScreenTracker;
import unnamed.StickyHeaderDecoration;
import unnamed.ThemeManager;

/**
 * Screen that shows stored drafts; draftsList is shared state read by the adapter and rewritten by
 * refreshRAEList and deleteDraft.
 */
public class CPVSaveRecyclerActivity extends BaseActivity {
    public static final String TAG = CPVSaveRecyclerActivity.class.getSimpleName();
    public Toolbar mToolbar;
    public ImageView mBackButton;
    public AppCompatTextView mTitleTxt;
    public LinearLayout mEmptyLayout;
    public AppCompatTextView mEmptyTitleTxt, mEmptyDescTxt;
    public AppCompatButton mEmptyActionButton;
    public Intent mIntent;
    /**
     * Each RCU here reuses generic fields: mId holds the draft's unique id, mValue its title, mMin
     * the formatted creation time, mMax the raw creation value and mLabel the optional day header.
     */
    public ArrayList<RCU> draftsList = new ArrayList<>();
    public ObservableRecyclerView rcyDraftRecyclerView;
    public DraftAdapter mAdapter;
    /**
     * Module filter for the draft query; it may be null or empty when the intent carries no
     * "moduleId" extra.
     */
    public String moduleId;
    /**
     * Kept so the divider decoration is added only once across repeated refreshes.
     */
    public RecyclerView.ItemDecoration mItemDecor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpv_save_recycler);

        // The order matters: readIntent must run before initUI because loading drafts filters on
        // moduleId, and setupToolbar must run before setupBannerAds and handleUIEvents, which use
        // mToolbar and mBackButton.
        applyWindowSetup();
        readIntent();
        setupToolbar();
        initUI();
        setupBannerAds();
        handleUIEvents();
    }

    public final void readIntent() {
        try {
            mIntent = getIntent();
            // getStringExtra yields null when the extra is absent; showNoData then falls back to
            // the "Capture" module name.
            moduleId = mIntent.getStringExtra("moduleId");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupToolbar() {
        try {
            mToolbar = findViewById(R.id.rcuSaveRecyclerActivity_toolBar);
            mTitleTxt = findViewById(R.id.rcuSaveRecyclerActivity_toolBar_headerTitleTV_headerTitleTV);
            mTitleTxt.setText("Drafts");
            mBackButton = findViewById(R.id.backBTN);
            // Making the toolbar the action bar is what routes the home button to
            // onOptionsItemSelected.
            setSupportActionBar(mToolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initUI() {
        try {
            FrameLayout mAdsFrameLayout = findViewById(R.id.layout_ads_in_recycler);
            rcyDraftRecyclerView = findViewById(R.id.recycler_view);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CPVSaveRecyclerActivity.this);
            rcyDraftRecyclerView.setLayoutManager(layoutManager);
            mEmptyLayout = findViewById(R.id.rcu_emptyIncLayout);
            mEmptyTitleTxt = findViewById(R.id.rcu_emptyIncLayout_emptyTitleTxt);
            mEmptyDescTxt = findViewById(R.id.rcu_emptyIncLayout_emptyDescTxt);
            mEmptyActionButton = findViewById(R.id.rcu_emptyIncLayout_addSectionsBTN);
            // The empty state's action button is always hidden on this screen.
            mEmptyActionButton.setVisibility(View.GONE);

            //Restore data if available
            restoreRCUDraftsFromBackUp();
            refreshRAEList();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    //Restore RCU drafts from backup
    public final void restoreRCUDraftsFromBackUp() {
        try {
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getRcuDrafts())) {
                JSONObject object = new JSONObject(ApplicationLoader.getInstance().getPreferences().getRcuDrafts());
                JSONArray wrapArray = object.getJSONArray("data");
                for (int i = 0; i < wrapArray.length(); i++) {
                    JSONObject mJob = wrapArray.getJSONObject(i);
                    ContentValues mValues = new ContentValues();
                    mValues.put("_rcusave_unq_id", mJob.optString("RCUSaveId"));
                    mValues.put("_rcusave_unq_id_", mJob.optString("RCUSaveUnqId"));
                    mValues.put("_rcusave_title_", mJob.optString("RCUSaveTitle"));
                    mValues.put("_rcusave_field_id", mJob.optString("RCUSaveFieldId"));
                    mValues.put("_rcusave_type_element", mJob.optString("RCUSaveTypeElement"));
                    mValues.put("_rcusave_label", mJob.optString("RCUSaveLabel"));
                    mValues.put("_rcusave_value_position", mJob.optString("RCUSaveValuePosition"));
                    mValues.put("_rcusave_value", mJob.optString("RCUSaveValue"));
                    mValues.put("_rcusave_value_others", mJob.optString("RCUSaveValueOthers"));
                    mValues.put("_rcusave_created", mJob.optString("RCUSaveCreated"));
                    mValues.put("_rcusave_updated", mJob.optString("RCUSaveUpdated"));
                    mValues.put("_rcusave_module_id", mJob.optString("RCUSaveModuleId"));
                    getContentResolver().insert(RCUSaveTable.CONTENT_URI, mValues);
                }
                // The backup is cleared only after every row has been inserted, so the restore
                // runs once; if parsing or an insert throws, the preference stays set and earlier
                // inserted rows remain.
                ApplicationLoader.getInstance().getPreferences().setRcuDrafts(null);
                Logger.debug(TAG, "restoreRCUDraftsFromBackUp::restored");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void handleUIEvents() {
        try {
            // Finishing with the back transition mirrors the home-button handling in
            // onOptionsItemSelected.
            mBackButton.setOnClickListener(view -> {
                finish();
                AppUtils.applyBackTransition(CPVSaveRecyclerActivity.this);
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupBannerAds() {
        try {
            // Only applies the theme to the toolbar found in setupToolbar.
            ThemeManager.getInstance(CPVSaveRecyclerActivity.this).applyToolbarTheme(CPVSaveRecyclerActivity.this, CPVSaveRecyclerActivity.this, mToolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mViewId = item.getItemId();
        // Returns true for the home item after closing the screen; other items go to the
        // superclass.
        switch (mViewId) {
            case android.R.id.home:
                finish();
                AppUtils.applyBackTransition(CPVSaveRecyclerActivity.this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Rebuilds the on-screen list from the database: clears draftsList, reloads it, then either
     * attaches a fresh adapter or shows the empty state.
     */
    public final void refreshRAEList() {
        try {
            //Remove all the records from the list
            if (draftsList != null && draftsList.size() > 0) {
                draftsList.clear();
            }

            //Get data from DB
            loadRCUDraftsInList();

            //Check if there is data
            if (draftsList != null && draftsList.size() > 0) {
                if (mAdapter != null) {
                    mAdapter = null;
                }
                // A new adapter is set on each refresh rather than notifying the old one, so the
                // RecyclerView redraws everything from the reloaded list.
                mAdapter = new DraftAdapter();
                rcyDraftRecyclerView.setAdapter(mAdapter);
                //Group the list
                if (mItemDecor == null) {
                    StickyHeaderDecoration.Builder builder = new StickyHeaderDecoration.Builder(CPVSaveRecyclerActivity.this);
                    builder.setColor(AppUtils2.getDividerColor());
                    builder.setSizeResId(R.dimen.list_divider_height);
                    mItemDecor = builder.build();
                    rcyDraftRecyclerView.addItemDecoration(mItemDecor);
                }
                rcyDraftRecyclerView.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
            } else {
                showNoData();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Queries the draft table for moduleId, newest first by _rcusave_created, with a GROUP BY on
     * _rcusave_created carried inside the selection text, and turns each row into an RCU appended
     * to draftsList. Errors while reading one row's title or date are logged and that row keeps
     * going with whatever fields were set.
     */
    public final void loadRCUDraftsInList() {
        Cursor mCursor = null;
        try {
            mCursor = getContentResolver().query(RCUSaveTable.CONTENT_URI, null,
                    "_id IS NOT NULL  AND _rcusave_module_id=?) GROUP BY ( _rcusave_created", new String[]{moduleId},
                    "_rcusave_created DESC");
            // An empty or null cursor leaves draftsList empty, which makes refreshRAEList show the
            // empty state.
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                int counter = 0;
                do {
                    RCU rdb = new RCU();
                    rdb.setmId(mCursor.getString(mCursor.getColumnIndex("_rcusave_unq_id")));

                    try {
                        rdb.setmValue(mCursor.getString(mCursor.getColumnIndex("_rcusave_title_")));
                        // The created column holds epoch milliseconds as text; it is kept raw in
                        // mMax for later date comparison and formatted for display in mMin.
                        rdb.setmMin(AppUtils2.formatDateTime(Long.parseLong(mCursor.getString(mCursor.getColumnIndex("_rcusave_created")))));
                        rdb.setmMax(mCursor.getString(mCursor.getColumnIndex("_rcusave_created")));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    try {
                        // A row gets a day label only when it is first or its formatted day
                        // differs from the previous entry's. Example: drafts created today at
                        // 10:00 and 09:00 and yesterday at 18:00 give labels on the first and
                        // third rows only, so each day starts with one header.
                        if (counter == 0) {
                            String selDate = AppUtils2.formatDate(Long.parseLong(rdb.getmMax()));
                            rdb.setmLabel(selDate);
                        } else {
                            if (!AppUtils2.formatDate(Long.parseLong(draftsList.get(counter - 1).getmMax()))
                                    .equalsIgnoreCase(AppUtils2.formatDate(Long.parseLong(rdb.getmMax())))) {
                                String selDate = AppUtils2.formatDate(Long.parseLong(rdb.getmMax()));
                                rdb.setmLabel(selDate);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    // Rows whose unique id is already in draftsList are skipped, so a draft
                    // appears once even if several rows share its id.
                    if (isNewDraft(rdb.getmId())) {
                        draftsList.add(rdb);
                    }
                    counter++;
                } while (mCursor.moveToNext());
            }
            if (mCursor != null) {
                mCursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Hides the list and fills the empty state's title and description from string resources plus
     * the module name, using "Capture" when no moduleId was passed.
     */
    public final void showNoData() {
        try {
            rcyDraftRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(moduleId)) {
                mEmptyTitleTxt.setText(getResources().getString(R.string.empty_title_prefix) + " " + AppUtils2.getModuleName("Capture"));
                mEmptyDescTxt.setText(getResources().getString(R.string.empty_desc_prefix) + " " + AppUtils2.getModuleName("Capture") + ", it will show up here.");
            } else {
                mEmptyTitleTxt.setText(getResources().getString(R.string.empty_title_prefix) + " " + AppUtils2.getModuleName(moduleId));
                mEmptyDescTxt.setText(getResources().getString(R.string.empty_desc_prefix) + " " + AppUtils2.getModuleName(moduleId) + ", it will show up here.");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Check if RDB is new or existing
     *
     * @param _ID - ID to checked
     * @return - Return true if the id is new
     */
    public final boolean isNewDraft(String _ID) {
        try {
            if (draftsList != null && draftsList.size() > 0) {
                for (int i = 0; i < draftsList.size(); i++) {
                    if (draftsList.get(i).getmId().equalsIgnoreCase(_ID)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Tracks the screen on every resume, not just the first start.
            ScreenTracker.trackScreen("CPV Draft", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    //Recycler View Adapter
    public class DraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {
        public final String logTag = DraftAdapter.class.getSimpleName();
        public LayoutInflater inflater;

        public DraftAdapter() {
            inflater = LayoutInflater.from(CPVSaveRecyclerActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the single view type 0, so onCreateViewHolder always inflates the
            // draft row layout.
            return getItemType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DraftViewHolder(inflater.inflate(R.layout.item_cpv_save_draft, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof DraftViewHolder) {
                bindItem(viewHolder, position);
            }
        }

        @Override
        public int getItemCount() {
            return draftsList.size();
        }

        /**
         * Holds the row's text views and the open and delete touch areas; the card container is
         * looked up but not kept.
         */
        public class DraftViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView titleText;
            public AppCompatTextView dateText;
            public AppCompatTextView labelText;
            public LinearLayout openLayout, deleteLayout;

            public DraftViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.rcuSaveView_Txt_title);
                dateText = view.findViewById(R.id.rcuSaveView_Txt_train_date);
                labelText = view.findViewById(R.id.rcuSaveView_Txt_label_date);
                LinearLayout containerLayout = view.findViewById(R.id.rcuSaveView_LL_cardContainerLayout);
                openLayout = view.findViewById(R.id.rcuSaveView_LL_open);
                deleteLayout = view.findViewById(R.id.rcuSaveView_LL_delete);
            }
        }

        public int getItemType(int position) {
            return 0;
        }

        /**
         * Fills the title, shows the day label only when one was set and the formatted time when
         * present, and wires the open and delete actions to this position.
         */
        public final void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
            try {
                ((DraftViewHolder) viewHolder).titleText.setText(draftsList.get(position).getmValue());
                if (!TextUtils.isEmpty(draftsList.get(position).getmLabel())) {
                    ((DraftViewHolder) viewHolder).labelText.setVisibility(View.VISIBLE);
                    ((DraftViewHolder) viewHolder).labelText.setText(draftsList.get(position).getmLabel());
                } else {
                    ((DraftViewHolder) viewHolder).labelText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(draftsList.get(position).getmMin())) {
                    ((DraftViewHolder) viewHolder).dateText.setText(draftsList.get(position).getmMin());
                }
                ((DraftViewHolder) viewHolder).openLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the editor activity in draft mode with the draft id and module id,
                        // clearing any instances above it, and closes this list.
                        Intent mIntent = new Intent(CPVSaveRecyclerActivity.this, CPVRecyclerActivity.class);
                        mIntent.putExtra("isOpenFromDraft", true);
                        mIntent.putExtra("mDraftId", draftsList.get(position).getmId());
                        mIntent.putExtra("moduleId", moduleId);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                        AppUtils.applyForwardTransition(CPVSaveRecyclerActivity.this);
                        finish();
                    }
                });
                ((DraftViewHolder) viewHolder).deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is captured at bind time and passed to the confirmation
                        // dialog.
                        showDeleteDialog(position);
                    }
                });
            } catch (Exception e) {
                Logger.error(logTag, e);
            }
        }

        @Override
        public boolean shouldHideDivider(int i, RecyclerView recyclerView) {
            // Returning false keeps a divider under every row.
            return false;
        }
    }

    /**
     * Deletes all table rows with the draft's unique id, drops the entry from draftsList, then
     * reloads from the database or shows the empty state when nothing is left.
     */
    public final void deleteDraft(int position) {
        try {
            getContentResolver().
                    delete(RCUSaveTable.CONTENT_URI, "_rcusave_unq_id=?", new String[]{draftsList.get(position).getmId()});
            //Remove the item in the list
            draftsList.remove(position);
            if (draftsList != null && draftsList.size() > 0) {
                //Refresh the list
                refreshRAEList();
            } else {
                if (draftsList.size() == 0) {
                    //If the list is empty nothing to show there.
                    showNoData();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Asks for confirmation; only the positive button deletes the draft at the given position, and
     * both buttons dismiss the dialog.
     */
    public final void showDeleteDialog(final int position) {
        try {
            AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(CPVSaveRecyclerActivity.this);
            builder.setTitle("Are you sure you want to delete the draft?");
            builder.setTitleColor(AppUtils2.getThemeColor());
            builder.setContent("");
            builder.setContentColor(AppUtils2.getThemeColor());
            builder.setPositiveText("YES");
            builder.setPositiveColor(AppUtils2.getThemeColor());
            builder.setNegativeText(getResources().getString(R.string.dialog_cancel));
            builder.setNegativeColor(AppUtils2.getThemeColor());
            builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onNegativeClick(AlertDialogBuilder alertDialogBuilder) {
                    alertDialogBuilder.dismiss();
                }

                @Override
                public void onPositiveClick(AlertDialogBuilder alertDialog) {
                    // Delete runs before dismiss, so the list is already refreshed when the dialog
                    // closes.
                    deleteDraft(position);
                    alertDialog.dismiss();
                }

            });
            builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
