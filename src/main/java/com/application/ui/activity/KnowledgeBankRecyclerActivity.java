/*
 * Shows one Knowledge Bank tag's entries, read from a content provider and filtered by the tag id,
 * type and module id passed in the launching Intent, as a checklist, a document list or an FAQ
 * list. onCreate must run its steps in order: the toolbar views come first so the passed title can
 * be written into them, and the Intent extras must be read before initViews runs the query that
 * needs them. The shared tags list feeds the inner TagAdapter, whose click listeners write answers
 * and expand flags back into it. For checklists, the submit button checks those answers and opens
 * a dialog with the outcome.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.KnowledgeBankTag;
import com.application.beans.MixPanel;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.WrapLinearLayoutManager;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import unnamed.BaseActivity;
import unnamed.FadeItemAnimator;
import unnamed.KnowledgeBankContract;
import unnamed.DecorationBase;
import unnamed.ActivityNavigator;
import unnamed.ScreenTracker;
import unnamed.StickyHeaderDecoration;
import unnamed.ThemeManager;
import unnamed.AppUtils2;
import unnamed.Logger;

/**
 * Activity that owns the rows in tags; the nested adapter and its listeners read and change those
 * same objects, so row state outlives view recycling.
 */
public class KnowledgeBankRecyclerActivity extends BaseActivity {

    public static final String TAG = KnowledgeBankRecyclerActivity.class.getSimpleName();

    public Intent intent;

    public Toolbar toolbar;

    public AppCompatTextView subtitleView;

    public ImageView backButton;

    public ObservableRecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefreshLayout;

    public FrameLayout emptyView;

    public AppCompatTextView emptyTitleView;

    public AppCompatTextView emptyDescriptionView;

    public AppCompatButton hiddenButton;

    public ProgressWheel progressWheel;

    public WrapLinearLayoutManager layoutManager;

    /**
     * Rows loaded from the provider in query order; shared with TagAdapter, which reads its size
     * and items on every bind.
     */
    public ArrayList<KnowledgeBankTag> tags;

    /**
     * Values read from the Intent; type ("checklists", "documents" or "faqs", matched ignoring
     * case) picks the row layout, the submit button and its listener.
     */
    public String type, id, title, moduleId;

    /**
     * Kept so that showTagList adds the sticky header decoration only once, even when it runs
     * again.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    public TagAdapter tagAdapter;

    public FrameLayout footerContainer;

    public AppCompatButton submitButton;

    /**
     * The calls below depend on their order: readIntentExtras writes into subtitleView, which
     * initToolbar looks up, and initViews queries with id, type and moduleId, which
     * readIntentExtras sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knowledge_bank_recycler);

        applyWindowSetup();

        initToolbar();

        readIntentExtras();

        initViews();

        setupConfig();

        setupListeners();

    }

    /**
     * Queries the content provider for this tag's entries and then shows either the list or the
     * empty state.
     */
    public final void loadTagsFromDatabase() {

        try {

            // The selection matches on tag id, type and module id together; rows are sorted by
            // priority and then tag id, and that order becomes the list order.
            Cursor cursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI,
                    null,
                    "_knowledge_bank_tag_id=? AND _knowledge_bank_type=? AND _knowledge_bank_module_id=?",
                    new String[]{id, type, moduleId},
                    "_knowledge_bank_priority ASC, _knowledge_bank_tag_id ASC");


            // An empty or null cursor goes straight to the empty state, which keeps loadTags from
            // reading the first row of an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {

                loadTags(cursor);

                // tags can still be empty here if loadTags threw before it added its first row, so
                // the list only shows when at least one tag was built.
                if(tags.size() > 0) {

                    /** Show list*/

                    showTagList();

                }

                else {

                    showEmptyState();

                }

            }

            else {

                showEmptyState();

            }

            // The cursor is closed only after loadTags has copied every value it needs into
            // KnowledgeBankTag objects.
            if(cursor != null) {

                cursor.close();

            }

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * Turns each cursor row into a KnowledgeBankTag, in cursor order; the caller must pass a
     * cursor with at least one row.
     */
    public final void loadTags(Cursor cursor) {

        try {

            // Column indexes are looked up once, not for every row.
            int broadcastIdIndex = cursor.getColumnIndex("_knowledge_bank_id");
            int tagIdIndex = cursor.getColumnIndex("_knowledge_bank_tag_id");
            int titleIndex = cursor.getColumnIndex("_knowledge_bank_title");
            int descIndex = cursor.getColumnIndex("_knowledge_bank_desc");
            int optionIndex = cursor.getColumnIndex("_knowledge_bank_is_optional");
            int showNotAvailableIndex = cursor.getColumnIndex("_knowledge_bank_is_show_na");
            int prOther = cursor.getColumnIndex("_knowledge_bank_priority");

            KnowledgeBankTag tag = null;

            // Reuses the list and clears it, so a second load replaces the rows instead of adding
            // to them.
            if(tags == null) {

                tags = new ArrayList<>();

            }

            else if(tags != null && tags.size() > 0) {

                tags.clear();

            }

            // moveToFirst followed by do-while reads the first row before it tests moveToNext;
            // this depends on the caller's count > 0 check.
            cursor.moveToFirst();

            do {

                tag = new KnowledgeBankTag();

                tag.setBroadcastID(cursor.getString(broadcastIdIndex));
                tag.setmTagId(cursor.getString(tagIdIndex));
                tag.setmTitle(cursor.getString(titleIndex));

                // Only checklist descriptions are turned into bullet HTML; bindChecklistItem later
                // renders them with Html.fromHtml, while FAQ text is shown as stored.
                if (type.equalsIgnoreCase("checklists")) {

                    /** Show bullets at each new line */

                    tag.setmDescription(toBulletHtml(cursor.getString(descIndex).split("\n"),
                            cursor.getString(descIndex)));

                } else {

                    tag.setmDescription(cursor.getString(descIndex));

                }

                // isOptional() is true exactly when the stored value is "0"; the submit handler
                // lists tags with isOptional() true as mandatory when they are missing.
                tag.setOptional(cursor.getString(optionIndex).equalsIgnoreCase("0"));
                // Any value other than "0" (case ignored) turns on the not-available option for
                // the row.
                tag.setShowNotAvail(cursor.getString(showNotAvailableIndex).equalsIgnoreCase("0") ? false : true);
                // -1 marks a question not yet answered; 0, 1 and 2 are set by the no, yes and
                // not-available buttons, and isAllChecked looks for -1.
                tag.setIsCheckedNotNull(-1);
                // Priority is stored as the raw string; sorting has already been done by the
                // query.
                tag.setmPriority(cursor.getString(prOther));

                tags.add(tag);

            } while (cursor.moveToNext());

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * Turns each non-blank line into a bullet wrapped in line breaks. For example, "a\n\nb" gives
     * "<br/>&#8226;&nbsp;&nbsp;a<br/><br/>&#8226;&nbsp;&nbsp;b<br/>". If building the text throws,
     * the raw description is returned.
     */
    public final String toBulletHtml(String[] input, String defaultOutput) {

        try {

            /** Enforce line parts on new line and prepare html with bullets */

            SpannableStringBuilder builder = new SpannableStringBuilder();

            for (int i = 0; i < input.length; i++) {

                // Lines that are empty or hold only whitespace are skipped, so blank lines in the
                // description give no empty bullets.
                if (!TextUtils.isEmpty(StringUtils.trim(input[i]))) {

                    builder.append("<br/>" + "&#8226;" + "&nbsp;&nbsp;" + input[i] + "<br/>");

                }

            }

            // Returns the markup as a plain string; Html.fromHtml turns it into styled text later,
            // at bind time.
            return builder.toString();

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

        return defaultOutput;

    }

    /**
     * Reads type, id, title and moduleId from the launching Intent into fields that the query, the
     * adapter and the listeners use later.
     */
    public final void readIntentExtras() {

        try {

            intent = getIntent();

            type = intent.getStringExtra("type");

            id = intent.getStringExtra("id");

            title = intent.getStringExtra("title");

            moduleId = intent.getStringExtra("moduleId");

            // Without a type or an id the query has nothing to match, so the screen is closed.
            if(TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {

                finish();

            }

            // Replaces the module title set in initToolbar with the passed title in upper case,
            // for example "Home Loan" becomes "HOME LOAN".
            subtitleView.setText(title.toUpperCase());

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * Looks up the toolbar, title and back button and sets the toolbar as the action bar; it must
     * run before readIntentExtras, which writes to subtitleView.
     */
    public final void initToolbar() {

        try {

            toolbar = (Toolbar) findViewById(R.id.toolbar);

            subtitleView = (AppCompatTextView) findViewById(R.id.title);

            // A module title shown until readIntentExtras puts the item title in its place.
            subtitleView.setText(AppUtils2.getModuleTitle("KnowledgeBank"));

            backButton = (ImageView) findViewById(R.id.back_btn);

            // Set the toolbar
            setSupportActionBar(toolbar);

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * Binds the list, empty-state and footer views, sets up the layout manager and then loads the
     * data, so every view used by showTagList and showEmptyState exists before the load.
     */
    public final void initViews() {

        try {

            recyclerView = (ObservableRecyclerView) findViewById(R.id.recycler_view);

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

            emptyView = (FrameLayout) findViewById(R.id.empty_view);

            emptyTitleView = (AppCompatTextView) findViewById(R.id.fail_title);

            emptyDescriptionView = (AppCompatTextView) findViewById(R.id.fail_description);

            hiddenButton = (AppCompatButton) findViewById(R.id.retry_btn);

            submitButton = (AppCompatButton) findViewById(R.id.button_submit);

            footerContainer = (FrameLayout) findViewById(R.id.footer_container);

            /**
             * Assign progress wheel
             */

            progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

            /*
             * Layoutmanager
			 */

            layoutManager = new WrapLinearLayoutManager(this);

            recyclerView.setLayoutManager(layoutManager);

            // The retry button from the shared empty-state layout is hidden because there is
            // nothing here to retry.
            hiddenButton.setVisibility(View.GONE);

            // Pull to refresh is switched off; the data is loaded once, here.
            swipeRefreshLayout.setEnabled(false);

            // Must run after readIntentExtras, because the query uses id, type and moduleId.
            loadTagsFromDatabase();

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * Applies the theme manager's toolbar styling.
     */
    public final void setupConfig() {

        try {

            ThemeManager.getInstance(this).applyToolbarTheme(this, this, toolbar);

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * Sets the back button and, only for checklists, the submit button; runs after initViews so
     * both buttons have been found.
     */
    public final void setupListeners() {

        try {

            // Only checklist screens get a submit handler; for the other types submitButton gets
            // no listener here and showTagList does not make it visible.
            if(type.equalsIgnoreCase("checklists")) {

                submitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {

                            // With no adapter or no tags the click shows no dialog, but the
                            // tracking event below is still sent.
                            if(tagAdapter != null) {

                                if(tags != null && tags.size() > 0) {

                                    // The first gate: every row must have an answer; otherwise the
                                    // "Please choose all the options" dialog is shown.
                                    if(isAllChecked()) {

                                        /** Collect the titles of all mandatory documents that are still missing */

                                        StringBuilder mandatoryDocumentsBuilder = new StringBuilder();

                                        for(int i = 0; i < tags.size(); i++) {

                                            // Only tags with isOptional() true whose answer is not
                                            // yes (1) are looked at; yes always meets the need.
                                            if(tags.get(i).isOptional() &&
                                                    tags.get(i).getIsCheckedNotNull() != 1) {

                                                // Without a not-available option, any answer other
                                                // than yes lists the document.
                                                if(!tags.get(i).isShowNotAvail()) {

                                                    mandatoryDocumentsBuilder.append(tags.get(i).getmTitle() + "\n\n");

                                                }

                                                else if (tags.get(i).isShowNotAvail()) {

                                                    // With the not-available option, choosing it (2)
                                                    // counts as met; a no (0) still lists the document.
                                                    // Example: a tag with that option answered 0 is
                                                    // listed, and the same tag answered 2 is not.
                                                    if(tags.get(i).getIsCheckedNotNull() == 2) {}

                                                    else {

                                                        mandatoryDocumentsBuilder.append(tags.get(i).getmTitle() + "\n\n");

                                                    }

                                                }

                                            }

                                        }

                                        // Each listed title ends in two newlines, so an empty
                                        // builder means nothing mandatory is missing.
                                        if(!TextUtils.isEmpty(mandatoryDocumentsBuilder.toString())) {

                                            ActivityNavigator.showDialog(KnowledgeBankRecyclerActivity.this, title + " : Following documents are mandatory",
                                                    mandatoryDocumentsBuilder.toString());

                                        } else {

                                            ActivityNavigator.showDialog(KnowledgeBankRecyclerActivity.this, title, "You have collected all the relevant documents. Please proceed to next step");

                                        }

                                    } else {

                                        ActivityNavigator.showDialog(KnowledgeBankRecyclerActivity.this, title, "Please choose all the options from checklist");

                                    }

                                }

                            }

                            // Sent on every submit click, whatever the result.
                            ScreenTracker.trackEvent("KYC Checklist Submit", "KYC Checklist Submit");

                        }
                        catch (Exception e) {

                            Logger.error(TAG, e);

                        }

                    }

                });

            }

            // Closes the screen and plays the exit transition, the same as the toolbar home item.
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finish();
                    ActivityNavigator.applyExitTransition(KnowledgeBankRecyclerActivity.this);

                }

            });

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * Builds a new adapter over tags, attaches it and switches from the progress wheel to the
     * list.
     */
    public final void showTagList() {

        try {

            // A new adapter is made on each call; the existing decoration keeps the adapter passed
            // to it when it was first built as its visibility provider.
            tagAdapter = new TagAdapter();

            recyclerView.setItemAnimator(new FadeItemAnimator());
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(tagAdapter);

            // Adding a decoration again would draw its headers once more, so it is built only the
            // first time.
            if (itemDecoration == null) {

                itemDecoration = new StickyHeaderDecoration.Builder(this)
                        .setColor(AppUtils2.getThemeColor())
                        .setSizeResId(R.dimen.header_height)
                        .setVisibilityProvider(tagAdapter)
                        .build();

                recyclerView.addItemDecoration(itemDecoration);

            }

            /** Leave space for the submit button at the bottom */

            if(type.equalsIgnoreCase("checklists")) {

                // Gives a top margin of 18 raw pixels and a bottom margin of 42dp turned into
                // pixels, so the last row clears the submit button.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();

                params.setMargins(0, 18, 0, AppUtils2.dpToPx(this, 42f));

                swipeRefreshLayout.setLayoutParams(params);

            }

            if(type.equalsIgnoreCase("checklists")) {

                // Keeps nearly every row cached off screen; with 10 tags, 9 views are cached. This
                // lets rows skip a rebind when scrolled back into view.
                recyclerView.setItemViewCacheSize(tags.size() - 1);

                submitButton.setVisibility(View.VISIBLE);

                // Asks for a redraw of the footer that holds the submit button that has just
                // become visible.
                footerContainer.invalidate();

            }

            recyclerView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * Hides the list and progress wheel and shows a message built from the sorry strings and the
     * module title for moduleId.
     */
    public final void showEmptyState() {

        try {

            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            emptyTitleView.setText(getResources().getString(R.string.sorry_heading) + " " + AppUtils2.getModuleTitle(moduleId));
            emptyDescriptionView.setText(getResources().getString(R.string.sorry_subheading) + " " + AppUtils2.getModuleTitle(moduleId) + ", it will show up here.");

        }

        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * The home item closes the screen with the exit transition; the event is still handed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            finish();

            ActivityNavigator.applyExitTransition(this);

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Recycler view adapter starts here
     */

    public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DecorationBase.AdapterDelegate {

        /**
         * View types come from type alone, so every row in one adapter uses the same layout.
         */
        private static final int TYPE_CHECKLISTS = 0;

        private static final int TYPE_DOCUMENTS = 1;

        private static final int TYPE_FAQS = 2;

        /**
         * Tag for errors logged from inside the adapter.
         */
        public final String simpleName = TagAdapter.class.getSimpleName();

        public LayoutInflater inflater = LayoutInflater.from(KnowledgeBankRecyclerActivity.this);

        public TagAdapter() {

            getResources().getDrawable(R.drawable.abc_btn_radio_material);

            getResources().getDrawable(R.drawable.abc_btn_check_material);

            getResources().getColor(R.color.color_secondary_light);

            getResources().getColor(R.color.color_primary_light);

        }

        /**
         * Reads the activity's tags list directly, so any change to it is seen on the next layout.
         */
        @Override
        public int getItemCount() {

            return tags.size();

        }

        @Override
        public int getItemViewType(int position) {

            return resolveViewType(position);

        }

        /**
         * Depends only on type and not on position. Example: "FAQS" matches "faqs" (case ignored)
         * and gives TYPE_FAQS; any type other than documents or faqs gets the checklist layout.
         */
        public int resolveViewType(int position) {

            //ELSE -> CHECKLIST

            if(type.equalsIgnoreCase("documents")) {

                return TYPE_DOCUMENTS;

            }

            else if (type.equalsIgnoreCase("faqs")) {

                return TYPE_FAQS;

            }

            else {

                return TYPE_CHECKLISTS;

            }

        }

        /**
         * Sends work to the bind method that matches the holder class created in
         * onCreateViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ChecklistViewHolder) {

                bindChecklistItem(holder, position);

            }

            else if (holder instanceof DocumentViewHolder) {

                bindDocumentItem(holder, position);

            }

            else if (holder instanceof FaqViewHolder) {

                bindFaqItem(holder, position);

            }

        }

        /**
         * Fills a checklist row from its tag and sets fresh listeners that capture this position,
         * so clicks change the tag of the row they were bound for.
         */
        public final void bindChecklistItem(RecyclerView.ViewHolder holder, final int position) {
            try {

                ((ChecklistViewHolder) holder).title.setText(tags.get(position).getmTitle());

                ((ChecklistViewHolder) holder).description.setText(Html.fromHtml(tags.get(position).getmDescription()));

                // isSelected is the expand flag that the toggle button flips; it shows or hides
                // the details and sets the button text.
                if (tags.get(position).isSelected()) {

                    ((ChecklistViewHolder) holder).detailsContainer.setVisibility(View.VISIBLE);

                    ((ChecklistViewHolder) holder).toggleButton.setText("Less");

                } else {

                    ((ChecklistViewHolder) holder).detailsContainer.setVisibility(View.GONE);

                    ((ChecklistViewHolder) holder).toggleButton.setText("More");

                }

                // INVISIBLE, not GONE, keeps the option's space so the buttons line up whether or
                // not the option is shown.
                if (tags.get(position).isShowNotAvail()) {

                    ((ChecklistViewHolder) holder).notAvailableOption.setVisibility(View.VISIBLE);

                }

                else {

                    ((ChecklistViewHolder) holder).notAvailableOption.setVisibility(View.INVISIBLE);

                }

                // The toggle button is hidden but keeps its space when there is no description to
                // expand.
                if (!TextUtils.isEmpty(tags.get(position).getmDescription())) {

                    ((ChecklistViewHolder) holder).toggleButton.setVisibility(View.VISIBLE);

                }

                else {

                    ((ChecklistViewHolder) holder).toggleButton.setVisibility(View.INVISIBLE);

                }

                ((ChecklistViewHolder) holder).optionGroup.setTag(position);

                ((ChecklistViewHolder) holder).yesOption.setChecked(false);
                ((ChecklistViewHolder) holder).noOption.setChecked(false);
                ((ChecklistViewHolder) holder).notAvailableOption.setChecked(false);

                // The three buttons are first all unchecked, because a reused holder keeps the
                // checks of the row it last showed; then only the stored answer is checked again,
                // and -1 leaves all three empty.
                switch (tags.get(position).getIsCheckedNotNull()) {

                    case 0:
                        ((ChecklistViewHolder) holder).noOption.setChecked(true);
                        break;

                    case 1:
                        ((ChecklistViewHolder) holder).yesOption.setChecked(true);
                        break;

                    case 2:
                        ((ChecklistViewHolder) holder).notAvailableOption.setChecked(true);
                        break;

                }

                /** Set new listeners */

                ((ChecklistViewHolder) holder).yesOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Stores yes as 1, the only answer the submit handler always accepts
                            // for a mandatory document.
                            tags.get(position).setIsCheckedNotNull(1);
                        }
                        catch (Exception e) {
                            Logger.error(simpleName, e);
                        }
                    }
                });

                ((ChecklistViewHolder) holder).noOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Stores no as 0; the submit handler lists a mandatory document
                            // answered no.
                            tags.get(position).setIsCheckedNotNull(0);
                        }
                        catch (Exception e) {
                            Logger.error(simpleName, e);
                        }
                    }
                });

                ((ChecklistViewHolder) holder).notAvailableOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Stores not available as 2, which the submit handler accepts only
                            // when the tag offers that option.
                            tags.get(position).setIsCheckedNotNull(2);
                        }
                        catch (Exception e) {
                            Logger.error(simpleName, e);
                        }
                    }
                });

                ((ChecklistViewHolder) holder).toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // Flips the expand flag, then refreshes just this row so
                            // bindChecklistItem redraws the details and the "More"/"Less" text.
                            tags.get(position).setSelected(!tags.get(position).isSelected());

                            notifyItemChange(position, true);

                        } catch (Exception e) {
                            Logger.error(simpleName, e);
                        }
                    }
                });


            }

            catch (Exception ex) {

                Logger.error(simpleName, ex);

            }

        }

        /**
         * Sets a document row's title and makes a tap open that document's screen.
         */
        public final void bindDocumentItem(RecyclerView.ViewHolder holder, final int position) {

            try {

                ((DocumentViewHolder) holder).title.setText(tags.get(position).getmTitle());

                ((DocumentViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The new screen gets the row's broadcast id as "id", the fixed type
                        // "documents" and the same moduleId.
                        Intent intent = new Intent(KnowledgeBankRecyclerActivity.this, KnowledgeBankDocumentActivity.class);

                        intent.putExtra("id", tags.get(position).getBroadcastID());

                        intent.putExtra("title", tags.get(position).getmTitle());

                        intent.putExtra("type", "documents");

                        intent.putExtra("moduleId", moduleId);

                        startActivity(intent);

                        ActivityNavigator.applyOpenTransition(KnowledgeBankRecyclerActivity.this);

                        // The analytics event is sent only when a MixPanel instance exists, and it
                        // carries the tag name and the module title.
                        if (MixPanel.getInstance() != null) {

                            MixPanel.getInstance().actionPerformed("Tag Selected", null, null, tags.get(position).getmTagName(), null, null,
                                    null, null, null, null, null, null,
                                    null, AppUtils2.getModuleTitle(moduleId), null);

                        }

                    }

                });

            }

            catch (Exception ex) {

                Logger.error(simpleName, ex);

            }

        }

        /**
         * An FAQ row shows its description only while its expand flag is set; a tap on the row
         * flips the flag.
         */
        public final void bindFaqItem(RecyclerView.ViewHolder holder, final int position) {

            try {

                ((FaqViewHolder) holder).title.setText(tags.get(position).getmTitle());

                ((FaqViewHolder) holder).description.setText(tags.get(position).getmDescription());

                if (tags.get(position).isSelected()) {

                    ((FaqViewHolder) holder).description.setVisibility(View.VISIBLE);

                } else {

                    ((FaqViewHolder) holder).description.setVisibility(View.GONE);

                }

                ((FaqViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {

                            // Flips the flag and refreshes the row so bindFaqItem shows or hides
                            // the description.
                            tags.get(position).setSelected(!tags.get(position).isSelected());

                            notifyItemChange(position, true);

                        } catch (Exception e) {

                            Logger.error(simpleName, e);

                        }

                    }

                });

            }

            catch (Exception ex) {

                Logger.error(simpleName, ex);

            }

        }

        /**
         * Inflates the layout that matches the view type; unknown types fall back to the checklist
         * layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            switch (viewType) {

                case TYPE_CHECKLISTS:

                    return new ChecklistViewHolder(inflater.inflate(R.layout.layout_tag_checklist, viewGroup, false));

                case TYPE_DOCUMENTS:

                    return new DocumentViewHolder(inflater.inflate(R.layout.layout_tag_document, viewGroup, false));

                case TYPE_FAQS:

                    return new FaqViewHolder(inflater.inflate(R.layout.layout_tag_faq, viewGroup, false));

                default:

                    return new ChecklistViewHolder(inflater.inflate(R.layout.layout_tag_checklist, viewGroup, false));

            }

        }

        /**
         * Given to the sticky header decoration as its visibility provider; it returns false for
         * every position.
         */
        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {

            return false;

        }

        /**
         * Holds the views of one checklist row: title, description, three answer buttons, the
         * details toggle and the radio group.
         */
        public class ChecklistViewHolder extends RecyclerView.ViewHolder {

            public AppCompatTextView title;

            public AppCompatTextView description;

            public AppCompatRadioButton yesOption;

            public AppCompatRadioButton noOption;

            public AppCompatRadioButton notAvailableOption;

            public AppCompatButton toggleButton;

            public FrameLayout detailsContainer;

            public RadioGroup optionGroup;

            public ChecklistViewHolder(View itemView) {

                super(itemView);

                title = (AppCompatTextView) itemView.findViewById(R.id.checklist_title);

                description = (AppCompatTextView) itemView.findViewById(R.id.checklist_description);

                yesOption = (AppCompatRadioButton) itemView.findViewById(R.id.option_yes);

                noOption = (AppCompatRadioButton) itemView.findViewById(R.id.option_no);

                notAvailableOption = (AppCompatRadioButton) itemView.findViewById(R.id.option_na);

                toggleButton = (AppCompatButton) itemView.findViewById(R.id.toggle_details);

                detailsContainer = (FrameLayout) itemView.findViewById(R.id.details_container);

                optionGroup = (RadioGroup) itemView.findViewById(R.id.option_group);

                LinearLayout root = (LinearLayout) itemView.findViewById(R.id.root);

                try {

                    // The group listener is added only on checklist screens; it reads the row
                    // position that bindChecklistItem stores in the group's tag.
                    if (type.equalsIgnoreCase("checklists")) {

                        optionGroup.setOnClickListener(new RadioGroupClickListener(optionGroup));

                    }

                }

                catch (Exception e) {

                    Logger.error(simpleName, e);

                }

            }

        }

        /**
         * Group-level listener that copies the checked button into the tag whose position is
         * stored in the group's tag.
         */
        public class RadioGroupClickListener implements View.OnClickListener {

            public RadioGroup radioGroup;

            public RadioGroupClickListener(RadioGroup radioHolder) {
                this.radioGroup = radioHolder;
            }

            @Override
            public void onClick(View v) {

                try {

                    // The position comes from the tag set at bind time, so this fails if the group
                    // has not been bound yet; the catch below then logs the error.
                    int selectedPosition = (int) radioGroup.getTag();

                    // Maps the checked button id onto the same codes the button listeners use: yes
                    // 1, no 0, not available 2; any other id leaves the answer as it was.
                    int radioButtonId = radioGroup.getCheckedRadioButtonId();

                    if (radioButtonId == R.id.option_yes) {

                        tags.get(selectedPosition).setIsCheckedNotNull(1);

                    } else if (radioButtonId == R.id.option_no) {

                        tags.get(selectedPosition).setIsCheckedNotNull(0);

                    } else if (radioButtonId == R.id.option_na) {

                        tags.get(selectedPosition).setIsCheckedNotNull(2);

                    }

                    // -1 with true asks notifyItemChange to refresh every row instead of just one.
                    notifyItemChange(-1, true);

                } catch (Exception e) {

                    Logger.error(simpleName, e);

                }

            }

        };

        /**
         * Holds a document row's title and the container that takes taps.
         */
        public class DocumentViewHolder extends RecyclerView.ViewHolder {

            public AppCompatTextView title;

            public FrameLayout container;

            public DocumentViewHolder(View itemView) {

                super(itemView);

                title = (AppCompatTextView) itemView.findViewById(R.id.document_title);

                container = (FrameLayout) itemView.findViewById(R.id.document_container);

            }

        }

        /**
         * Holds an FAQ row's title, its collapsible description and the container that takes taps.
         */
        public class FaqViewHolder extends RecyclerView.ViewHolder {

            public AppCompatTextView title;

            public AppCompatTextView description;

            public FrameLayout container;

            public FaqViewHolder(View itemView) {

                super(itemView);

                title = (AppCompatTextView) itemView.findViewById(R.id.faq_title);

                description = (AppCompatTextView) itemView.findViewById(R.id.faq_description);

                container = (FrameLayout) itemView.findViewById(R.id.faq_container);

            }

        }

    }

    /**
     * The flag pair picks the notification: position with true means change one row, -1 with true
     * means change all rows, position with false means remove one row, and -1 with false means
     * change all rows if there are any.
     */
    public final void notifyItemChange(final int selectedPosition, final boolean isCheckedChanged) {

        /** Posts the adapter notification for the given position through a handler */

        try {

            // Handler() binds to the looper of the calling thread, which for these click listeners
            // is the main thread, so the notification runs on the UI thread.
            Handler handler = new Handler();

            handler.post(new Runnable() {

                @Override
                public void run() {

                    try {

                        // Example: position 3 with 5 items passes the count check and calls
                        // notifyItemChanged(3).
                        if (selectedPosition != -1 && isCheckedChanged) {

                            if (recyclerView.getAdapter().getItemCount() >= selectedPosition) {

                                recyclerView.getAdapter().notifyItemChanged(selectedPosition);

                            }

                        } else if (selectedPosition == -1 && isCheckedChanged) {

                            // Refreshes every row from 0 to the item count, for example after the
                            // radio group listener changes an answer.
                            recyclerView.getAdapter().notifyItemRangeChanged(0, tagAdapter.getItemCount());

                        } else if (selectedPosition != -1 && !isCheckedChanged) {

                            // Removal also requires a position above 0, so the first row is never
                            // removed through this branch.
                            if (recyclerView.getAdapter().getItemCount() >= selectedPosition && selectedPosition > 0) {

                                recyclerView.getAdapter().notifyItemRemoved(selectedPosition);

                            }

                        } else {

                            // Refreshes only when there are rows, so an empty list sends no range
                            // change.
                            if (tagAdapter.getItemCount() > 0) {

                                recyclerView.getAdapter().notifyItemRangeChanged(0, tagAdapter.getItemCount());

                            }

                        }

                    } catch (Exception e) {

                        Logger.error(TAG, e);

                    }

                }

            });

        }
        catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

    /**
     * Returns false at the first tag still at -1 (unanswered); otherwise true, and also true when
     * tags is null or empty or when the scan throws.
     */
    public final boolean isAllChecked() {

        try {

            if(tags != null && tags.size() > 0) {

                for(int i = 0; i < tags.size() ; i++) {

                    // Any recorded answer, including not available (2), counts as checked here.
                    if(tags.get(i).getIsCheckedNotNull() == -1) {

                        return false;

                    }

                }

                return true;

            }

        }
        catch (Exception e) {

            Logger.error(TAG, e);

        }

        return true;

    }

    /**
     * Reports the screen to ScreenTracker each time the activity resumes, not just when it is
     * first created.
     */
    @Override
    public void onResume() {

        super.onResume();

        try {

            ScreenTracker.trackScreen("KnowledgeBank InnerList", this);

        } catch (Exception e) {

            Logger.error(TAG, e);

        }

    }

}
