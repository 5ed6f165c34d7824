/*
 * Runs a local substring search over several content-provider tables as the user types, shows the
 * matches in a sectioned list, and opens the matching detail screen on tap. onCreate reads the
 * launch extras into scope fields and binds views, then after a delay wires the search box, whose
 * text watcher and search key feed runSearch. runSearch starts a SearchTask. Off the UI thread,
 * the task clears the shared collectedItems list, lets the search* methods append header and
 * result rows to it, and copies it. onPostExecute then swaps that copy into items, the list the
 * adapter shows. A newer query cancels the running task, and onDestroy does too; a cancelled task
 * skips onPostExecute, so its rows never reach the screen.
 */
package com.application.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.MixPanel;
import com.application.beans.Search;
import com.application.beans.Universal;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.SearchBox;
import com.application.ui.view.WrapLinearLayoutManager;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity2;
import unnamed.EmailDeclarationTagUris;
import unnamed.EmailDeclarationUris;
import unnamed.FadeItemAnimator;
import unnamed.KnowledgeBankContract;
import unnamed.KnowledgeBankTagUris;
import unnamed.LocaleContextWrapper;
import unnamed.Logger;
import unnamed.ReadStatusContract;
import unnamed.SalesAssistTagUris;
import unnamed.SalesAssistUris;
import unnamed.ScreenTracker;
import unnamed.SearchAdapter;
import unnamed.StickyHeaderDecoration;

/**
 * Manage search activity Implementation
 */
public class SearchActivity extends BaseActivity2 {
    /**
     * Used as the log tag for every Logger.error call in this class.
     */
    public static final String TAG = SearchActivity.class.getSimpleName();

    /*Values read from the intent extras*/
    public boolean moduleFilter = false; //if from module its search scope will be module specific
    /**
     * Scope filters from the launch intent. An empty string means no filter, so TextUtils.isEmpty
     * on these picks which WHERE clause each search method builds. category has no default and
     * stays null when the extra is absent.
     */
    public String category, moduleId = "", groupId = "", tagId = "", title = "", searchTitle = "";
    /**
     * readIntentExtras sets at most one of knowledgeBankOnly, salesAssistOnly and
     * emailDeclarationOnly, from an if/else-if chain on category. SearchTask consults them only
     * when moduleFilter is true.
     */
    public boolean knowledgeBankOnly = false, salesAssistOnly = false;
    public boolean emailDeclarationOnly = false;
    public Intent intent;
    public SearchBox searchBox;

    /*ProgressWheel is shown while a search is in progress*/
    public ProgressWheel progressWheel;
    public ImageView clearButton;

    public Toolbar toolbar;
    /**
     * The search that is running or ran last. runSearch and onDestroy cancel it while its status
     * is anything other than FINISHED.
     */
    public SearchTask searchTask;
    /**
     * The last query long enough to search, meaning two or more characters; the retry button
     * reruns it.
     */
    public String query;
    /**
     * Rows the adapter displays. onPostExecute clears and refills this list on the UI thread
     * rather than replacing it, so the list object handed to SearchAdapter stays the same.
     */
    public ArrayList<Search> items = new ArrayList<>(); //Final Search Results
    /**
     * Scratch list that the search methods append to on the background thread. SearchTask clears
     * it at the start of each run and copies it when done.
     */
    public ArrayList<Search> collectedItems = new ArrayList<>(); //All Search Results
    /**
     * Set to this activity in bindViews. The layout manager, the adapter and the detail intents
     * all use it, so bindViews must run before them.
     */
    public Context context;
    /**
     * Created on the first showResults call and never removed, so later searches reuse this one
     * sticky-header decoration.
     */
    public RecyclerView.ItemDecoration headerDecoration;
    public WrapLinearLayoutManager layoutManager;
    public AppCompatEditText searchEditText;
    public RecyclerView resultsList;
    public SearchAdapter adapter;
    public FrameLayout emptyContainer;
    public AppCompatTextView messageText, emptyHint;
    public AppCompatButton retryButton;

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            // When AppUtils.isLocaleOverrideEnabled() is true, the base context is wrapped by
            // LocaleContextWrapper. A failure is logged, and the activity is then left without a
            // base context.
            super.attachBaseContext(AppUtils.isLocaleOverrideEnabled() ? LocaleContextWrapper.wrap(newBase) : newBase);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Searching Universal Broadcasts to iterate on
     */
    public final void searchUniversal(String query) {
        // Matches the query as a substring of title, by, award receiver or description in the
        // ReadStatusContract table, and appends one item-type-1 row per match. Scope precedence is
        // tagId, else groupId, else moduleId, else no filter, so a tag filter hides any group or
        // module filter. Rows come grouped by module id, with the newest timestamp first inside
        // each module.
        try {
            Cursor cursor;
            if (!TextUtils.isEmpty(tagId)) {
                // Each LIKE argument wraps the query in percent signs for a substring match; for
                // example, query "sal" binds "%sal%". The values go in as selection arguments, so
                // a % or _ the user types still acts as a wildcard.
                cursor = getContentResolver().query(ReadStatusContract.CONTENT_URI, null,
                        "_title LIKE ? OR _by LIKE ? OR _awardreceivername LIKE ? OR _description LIKE ? )  AND (_tagid=? ",
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", tagId},
                        "_moduleid ASC, _unixtimestamp DESC");
            } else if (!TextUtils.isEmpty(groupId)) {
                cursor = getContentResolver().query(ReadStatusContract.CONTENT_URI, null,
                        "_title LIKE ? OR _by LIKE ? OR _awardreceivername LIKE ? OR _description LIKE ? )  AND (_groupid=? ",
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", groupId},
                        "_moduleid ASC, _unixtimestamp DESC");
            } else if (!TextUtils.isEmpty(moduleId)) {
                cursor = getContentResolver().query(ReadStatusContract.CONTENT_URI, null,
                        "_title LIKE ? OR _by LIKE ? OR _awardreceivername LIKE ? OR _description LIKE ? )  AND (_moduleid=? ",
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", moduleId},
                        "_moduleid ASC, _unixtimestamp DESC");
            } else {
                cursor = getContentResolver().query(ReadStatusContract.CONTENT_URI, null,
                        "_title LIKE ? OR _by LIKE ? OR _awardreceivername LIKE ? OR _description LIKE ?",
                        new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%"},
                        "_moduleid ASC, _unixtimestamp DESC");
            }
            // No header item is added here, unlike the other search methods.
            if (cursor != null && cursor.getCount() > 0) {
                // Universal.retrieveFromDatabase turns the cursor into beans. Each bean is also
                // kept on its row through setmUniversal, so the click handler can pass it to the
                // detail screen.
                ArrayList<Universal> universalItems = Universal.retrieveFromDatabase(cursor);
                for (int i = 0; i < universalItems.size(); i++) {
                    Universal universal = universalItems.get(i);
                    Search search = new Search();
                    search.setmItemType(1); // 1 for search results
                    search.setModuleID(universal.getModuleID());
                    search.setBroadcastID(universal.getBroadcastID());
                    search.setmTitle(universal.getTitle());
                    search.setmType(AppUtils2.getTypeId(universal.getType()));
                    search.setmModule(AppUtils2.getModuleName(universal.getModuleID()));
                    search.setmUniversal(universal);
                    collectedItems.add(search);
                }
            }
            // The cursor is closed on both the empty and the non-empty path.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Appends email-declaration rows whose title or description contains the query, highest id
     * first, limited to moduleId when one was passed. Unlike the knowledge-bank title pass, it
     * does no duplicate check.
     */
    public final void searchEmailDeclarations(String query) {
        try {
            Cursor cursor;
            if (!TextUtils.isEmpty(moduleId)) {
                cursor = getContentResolver().query(EmailDeclarationUris.CONTENT_URI, null,
                        "_email_declaration_module_id=? AND (_email_declaration_title LIKE ? OR _email_declaration_desc LIKE ?)",
                        new String[]{moduleId, "%" + query + "%", "%" + query + "%"},
                        "_email_declaration_id DESC");
            } else {
                cursor = getContentResolver().query(EmailDeclarationUris.CONTENT_URI, null,
                        "_email_declaration_title LIKE ? OR _email_declaration_desc LIKE ?",
                        new String[]{"%" + query + "%", "%" + query + "%"},
                        "_email_declaration_id DESC");
            }
            // moveToFirst is needed before the do-while so the loop reads a valid row on its first
            // pass. The header row is added only when results exist and the search spans all
            // modules, since a module-scoped search shows a single section.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!moduleFilter) {
                    Search search = new Search();
                    search.setmItemType(0); // 0 for List header
                    search.setmTitle(AppUtils2.getModuleTitle("DocumentsBank"));
                    collectedItems.add(search);
                }
                do {
                    Search search = new Search();
                    search.setmItemType(2); // 2 for search results
                    // For these rows the broadcast id slot holds the tag id. The click handler
                    // later sends it on as the "id" extra.
                    search.setBroadcastID(cursor.getString(cursor.getColumnIndex("_email_declaration_tag_id")));
                    search.setmTitle(cursor.getString(cursor.getColumnIndex("_email_declaration_title")));
                    search.setmModule("DocumentsBank");
                    search.setModuleID(cursor.getString(cursor.getColumnIndex("_email_declaration_module_id")));
                    // The declaration type is kept in mBy.
                    search.setmBy(cursor.getString(cursor.getColumnIndex("_email_declaration_type")));
                    // This makes one extra query per result row to look up the tag name. A missing
                    // tag leaves mTag unset, and the click handler sends mTag as the detail
                    // screen's title.
                    Cursor tagCursor = getContentResolver().query(EmailDeclarationTagUris.CONTENT_URI, null, "_email_declaration_tag_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_email_declaration_tag_id"))}, null);
                    if (tagCursor != null && tagCursor.getCount() > 0) {
                        tagCursor.moveToFirst();
                        search.setmTag(tagCursor.getString(tagCursor.getColumnIndex("_email_declaration_tag_name")));
                    }
                    if (tagCursor != null) {
                        tagCursor.close();
                    }
                    collectedItems.add(search);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Second pass of the knowledge-bank search, called at the end of searchKnowledgeBankKeywords.
     * It matches titles only, and it skips any row whose id already appears anywhere in
     * collectedItems.
     */
    public final void searchKnowledgeBankTitles(String query) {
        try {
            Cursor cursor;

            if (!TextUtils.isEmpty(moduleId)) {
                cursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null,
                        "_knowledge_bank_module_id=? AND (_knowledge_bank_title LIKE ?)",
                        new String[]{moduleId, "%" + query + "%"},
                        "_knowledge_bank_id DESC");
            } else {
                cursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null, "_knowledge_bank_title LIKE ?",
                        new String[]{"%" + query + "%"},
                        "_knowledge_bank_id DESC");
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!moduleFilter) {
                    Search search = new Search();
                    search.setmItemType(0); // 0 for List header
                    search.setmTitle(AppUtils2.getModuleTitle("KnowledgeBank"));
                    collectedItems.add(search);
                }
                do {
                    Search search = new Search();
                    search.setmItemType(2); // 2 for search results
                    // On knowledge-bank rows the broadcast id is the entry id, mBy is the entry
                    // type and mDesc is the tag id. createDetailIntent and the click handler
                    // choose between entry id and tag id by type.
                    search.setBroadcastID(cursor.getString(cursor.getColumnIndex("_knowledge_bank_id")));
                    search.setmTitle(cursor.getString(cursor.getColumnIndex("_knowledge_bank_title")));
                    search.setmModule("KnowledgeBank");
                    search.setModuleID(cursor.getString(cursor.getColumnIndex("_knowledge_bank_module_id")));
                    search.setmBy(cursor.getString(cursor.getColumnIndex("_knowledge_bank_type")));
                    search.setmDesc(cursor.getString(cursor.getColumnIndex("_knowledge_bank_tag_id")));
                    Cursor tagCursor = getContentResolver().query(KnowledgeBankTagUris.CONTENT_URI, null, "_knowledge_bank_tag_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_knowledge_bank_tag_id"))}, null);
                    if (tagCursor != null && tagCursor.getCount() > 0) {
                        tagCursor.moveToFirst();
                        search.setmTag(tagCursor.getString(tagCursor.getColumnIndex("_knowledge_bank_tag_name")));
                    }
                    if (tagCursor != null) {
                        tagCursor.close();
                    }
                    // Example: an entry whose keywords and title both contain the query was
                    // already added by the keyword pass under the same id. containsBroadcastId
                    // returns true for it, so it is not added twice.
                    if (!containsBroadcastId(search.getBroadcastID()))
                        collectedItems.add(search);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Matches the query inside the keywords column and builds the same row shape as the title
     * pass. It then runs searchKnowledgeBankTitles, so SearchTask gets both passes from this one
     * call.
     */
    public final void searchKnowledgeBankKeywords(String query) {
        try {
            Cursor cursor;
            if (!TextUtils.isEmpty(moduleId)) {
                cursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null,
                        "_knowledge_bank_module_id=? AND (_knowledge_bank_keywords LIKE ?)",
                        new String[]{moduleId, "%" + query + "%"},
                        "_knowledge_bank_id DESC");
            } else {
                cursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null, "_knowledge_bank_keywords LIKE ?",
                        new String[]{"%" + query + "%"},
                        "_knowledge_bank_id DESC");
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!moduleFilter) {
                    Search search = new Search();
                    search.setmItemType(0); // 0 for List header
                    search.setmTitle(AppUtils2.getModuleTitle("KnowledgeBank"));
                    collectedItems.add(search);
                }
                do {
                    Search search = new Search();
                    search.setmItemType(2); // 2 for search results
                    search.setBroadcastID(cursor.getString(cursor.getColumnIndex("_knowledge_bank_id")));
                    search.setmTitle(cursor.getString(cursor.getColumnIndex("_knowledge_bank_title")));
                    search.setmModule("KnowledgeBank");
                    search.setModuleID(cursor.getString(cursor.getColumnIndex("_knowledge_bank_module_id")));
                    search.setmBy(cursor.getString(cursor.getColumnIndex("_knowledge_bank_type")));
                    search.setmDesc(cursor.getString(cursor.getColumnIndex("_knowledge_bank_tag_id")));
                    Cursor tagCursor = getContentResolver().query(KnowledgeBankTagUris.CONTENT_URI, null, "_knowledge_bank_tag_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_knowledge_bank_tag_id"))}, null);
                    if (tagCursor != null && tagCursor.getCount() > 0) {
                        tagCursor.moveToFirst();
                        search.setmTag(tagCursor.getString(tagCursor.getColumnIndex("_knowledge_bank_tag_name")));
                    }
                    if (tagCursor != null) {
                        tagCursor.close();
                    }
                    // This pass does no duplicate check; the title pass that follows filters
                    // against what it adds.
                    collectedItems.add(search);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // This call sits after the keyword cursor is closed but still inside the try, so an
            // exception in the keyword pass also skips the title pass.
            searchKnowledgeBankTitles(query);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Appends sales-assist rows whose title or description contains the query, highest id first. A
     * ProductPortfolio header is added when the search is not module-scoped. These rows set
     * neither mBy nor mDesc; on tap they open the full detail screen with the tag name as title.
     */
    public final void searchSalesAssist(String query) {
        try {
            Cursor cursor;
            if (!TextUtils.isEmpty(moduleId)) {
                cursor = getContentResolver().query(SalesAssistUris.CONTENT_URI, null,
                        "_sales_assist_module_id=? AND (_sales_assist_title LIKE ? OR _sales_assist_desc LIKE ?)",
                        new String[]{moduleId, "%" + query + "%", "%" + query + "%"},
                        "_sales_assist_id DESC");
            } else {
                cursor = getContentResolver().query(SalesAssistUris.CONTENT_URI, null,
                        "_sales_assist_title LIKE ? OR _sales_assist_desc LIKE ?",
                        new String[]{"%" + query + "%", "%" + query + "%"},
                        "_sales_assist_id DESC");
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!moduleFilter) {
                    Search search = new Search();
                    search.setmItemType(0); // 0 for List header
                    search.setmTitle(AppUtils2.getModuleTitle("ProductPortfolio"));
                    collectedItems.add(search);
                }
                do {
                    Search search = new Search();
                    search.setmItemType(2); // 2 for search results
                    // The broadcast id is the sales-assist entry id, which the click handler sends
                    // as the "id" extra.
                    search.setBroadcastID(cursor.getString(cursor.getColumnIndex("_sales_assist_id")));
                    search.setmTitle(cursor.getString(cursor.getColumnIndex("_sales_assist_title")));
                    search.setmModule("ProductPortfolio");
                    search.setModuleID(cursor.getString(cursor.getColumnIndex("_sales_assist_module_id")));
                    Cursor tagCursor = getContentResolver().query(SalesAssistTagUris.CONTENT_URI, null, "_sales_assist_tag_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_sales_assist_tag_id"))}, null);
                    if (tagCursor != null && tagCursor.getCount() > 0) {
                        tagCursor.moveToFirst();
                        search.setmTag(tagCursor.getString(tagCursor.getColumnIndex("_sales_assist_tag_name")));
                    }
                    if (tagCursor != null) {
                        tagCursor.close();
                    }
                    collectedItems.add(search);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Copies launch extras into the scope fields and derives the search box hint. With no extras
     * bundle, every field keeps its default and searchTitle stays empty. category is read without
     * a null check, so extras lacking it throw at equalsIgnoreCase. The catch logs that, and the
     * title, flags and analytics call are all skipped.
     */
    public final void readIntentExtras() {
        try {
            intent = getIntent();
            if (intent.getExtras() != null) {
                moduleFilter = intent.getBooleanExtra("moduleFilter", false);
                if (intent.hasExtra("category")) {
                    category = intent.getStringExtra("category");
                }
                if (intent.hasExtra("moduleId")) {
                    moduleId = intent.getStringExtra("moduleId");
                }
                if (intent.hasExtra("groupId")) {
                    groupId = intent.getStringExtra("groupId");
                }
                if (intent.hasExtra("TagID")) {
                    tagId = intent.getStringExtra("TagID");
                }
                if (intent.hasExtra("title")) {
                    title = intent.getStringExtra("title");
                }
                // The three module categories build the hint from the title AppUtils2 gives for
                // moduleId; for example, a module titled Library yields "Search Library". Any
                // other category uses the passed title, or the app name when that title is empty.
                if (category.equalsIgnoreCase("knowledgebank")) {
                    searchTitle = "Search " + AppUtils2.getModuleTitle(moduleId);
                    knowledgeBankOnly = true;
                } else if (category.equalsIgnoreCase("salesAssist")) {
                    searchTitle = "Search " + AppUtils2.getModuleTitle(moduleId);
                    salesAssistOnly = true;
                } else if (category.equalsIgnoreCase("emailDeclaration")) {
                    searchTitle = "Search " + AppUtils2.getModuleTitle(moduleId);
                    emailDeclarationOnly = true;
                } else {
                    searchTitle = TextUtils.isEmpty(title) ? "Search " + getResources().getString(R.string.app_name) : "Search " + title;
                }
                MixPanel mixPanel = MixPanel.getInstance();
                if (mixPanel != null) {
                    // replaceAll treats "Search " as a regular expression and removes every
                    // occurrence, so "Search Library" is reported as "Library".
                    mixPanel.screenVisited("Search", searchTitle.replaceAll("Search ", ""), null, null);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds the intent for the knowledge-bank row at this position in items. A "documents" row
     * opens the document screen with its entry id; any other type opens the recycler screen with
     * the tag id held in mDesc. If building fails, for example on a null mBy, the fallback below
     * builds a recycler intent titled with the tag name and carrying no id.
     */
    public final Intent createDetailIntent(int clickedItemPosition) {
        Intent intent = null;
        try {
            if (items.get(clickedItemPosition).getmBy().equalsIgnoreCase("documents")) {
                intent = new Intent(context, KnowledgeBankDocumentActivity.class);
                intent.putExtra("type", items.get(clickedItemPosition).getmBy());
                intent.putExtra("id", items.get(clickedItemPosition).getBroadcastID());
                intent.putExtra("title", items.get(clickedItemPosition).getmTitle());
            } else {
                intent = new Intent(context, KnowledgeBankRecyclerActivity.class);
                intent.putExtra("type", items.get(clickedItemPosition).getmBy());
                intent.putExtra("id", items.get(clickedItemPosition).getmDesc());
                intent.putExtra("title", items.get(clickedItemPosition).getmTitle());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // The fallback sits outside the try, so an index error here reaches the caller, whose own
        // catch logs it.
        if (intent == null) {
            intent = new Intent(context, KnowledgeBankRecyclerActivity.class);
            intent.putExtra("type", items.get(clickedItemPosition).getmBy());
            intent.putExtra("title", items.get(clickedItemPosition).getmTag());
        }
        return intent;
    }

    /**
     * The toolbar is hidden and left untitled. setupSearchBox hides it again and writes each typed
     * term into its title.
     */
    public final void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_holo);
        toolbar.setVisibility(View.GONE);
        setToolbar(toolbar);
    }

    /**
     * Looks up the result list and empty-state views and gives the list a WrapLinearLayoutManager.
     * It also sets context, which later steps depend on, so onCreate runs it before wiring the
     * retry button and scheduling the search box. A lookup failure is logged and leaves the
     * remaining fields null.
     */
    public final void bindViews() {
        try {
            searchBox = (SearchBox) findViewById(R.id.searchbox);
            resultsList = (RecyclerView) findViewById(R.id.search_list);
            emptyContainer = (FrameLayout) findViewById(R.id.empty_container);
            emptyHint = (AppCompatTextView) findViewById(R.id.no_results_retry_hint);
            messageText = (AppCompatTextView) findViewById(R.id.no_results_text);
            retryButton = (AppCompatButton) findViewById(R.id.no_results_retry_button);
            AppCompatTextView customAddressBtn = (AppCompatTextView) findViewById(R.id.customAddressBtn);
            FrameLayout customAddressBtnContainer = (FrameLayout) findViewById(R.id.customAddressBtnContainer);

            context = SearchActivity.this;
            layoutManager = new WrapLinearLayoutManager(context);
            resultsList.setLayoutManager(layoutManager);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /*To avoid duplicates while extracting results from various tables in database*/
    public final boolean containsBroadcastId(String broadcastId) {
        // Linear, case-insensitive scan of collectedItems, so each check costs one pass over every
        // row collected so far, headers included. Header rows have no id and never match. A null
        // argument throws inside the try once the list is non-empty, and is reported as not found.
        try {
            if (collectedItems != null && collectedItems.size() > 0) {
                for (int i = 0; i < collectedItems.size(); i++) {
                    if (broadcastId.equalsIgnoreCase(collectedItems.get(i).getBroadcastID()))
                        return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /*Displaying SearchBox*/
    public void setupSearchBox() {
        // Reveals the search box, takes its progress wheel, text field and clear button, and wires
        // typing, the search key and the clear button to runSearch and hideResults. It runs from
        // the delayed call in onCreate and again whenever the search menu item is chosen.
        try {
            toolbar.setTitle("");
            toolbar.setVisibility(View.GONE);
            searchBox.revealFromMenuItem(R.id.action_search, this);
            searchBox.attachActivity(this);
            // These fields are set only here, so runSearch and SearchTask rely on this method
            // having run before the first query.
            progressWheel = searchBox.getProgressWheel();
            searchEditText = searchBox.getSearchEditText();
            clearButton = searchBox.getClearButton();
            // The hint is the title readIntentExtras built, such as "Search Library".
            searchEditText.setHint(searchTitle);

            searchBox.setMenuListener(new SearchBox.MenuListener() {
            });

            //Handling Enter/Search Action
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        AppUtils.hideKeyboard(v);
                        handled = true;
                    }
                    return handled;
                }
            });
            searchBox.setSearchListener(new SearchBox.SearchListener() {

                @Override
                public void onSearchOpened() {
                }

                @Override
                public void onSearchClosed() {
                }

                @Override
                public void onSearchTermChanged(String term) {
                    try {
                        toolbar.setTitle(term);
                        // The wheel shows as soon as the term changes; runSearch or the task's
                        // completion hides it again.
                        progressWheel.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

            });

            //Text changed listener for searchEditText
            searchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every non-empty edit starts a search, and each run cancels the one before.
                    // Typing "abc" calls runSearch with "a", which only hides results, then
                    // searches "ab" and "abc". Clearing the text does not call runSearch.
                    if (!TextUtils.isEmpty(s))
                        runSearch(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            //Clear button listener
            clearButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // With text present, clearing it fires the watcher with empty text, which
                        // does not search, and the list is hidden. With the field already empty,
                        // the tap closes the search box.
                        if (searchEditText.getEditableText().toString().length() > 0) {
                            searchEditText.setText("");
                            hideResults();
                        } else {
                            searchBox.closeSearch();
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            //Handling Enter/Search Action
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // As the listener set last, this is the one TextView calls for the search key.
                    // It reruns the current text and returns true to consume the action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        try {
                            runSearch(searchEditText.getText().toString());
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the same back transition the home item uses in onOptionsItemSelected.
        super.onBackPressed();
        AppUtils.applyBackTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Extras are read first because setupSearchBox uses searchTitle as the
        // hint. bindViews must set context and retryButton before setupListeners themes and wires
        // that button. The search box setup is deferred through AppUtils.runDelayed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        applyWindowSetup();
        readIntentExtras();
        setupToolbar();
        bindViews();
        scheduleSearchBoxSetup();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // cancel(true) keeps an unfinished search from delivering onPostExecute to a destroyed
        // activity; AsyncTask calls onCancelled instead.
        try {
            if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED)
                searchTask.cancel(true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home closes the screen with the back transition; the search item reopens the search
            // box through setupSearchBox.
            case android.R.id.home:
                finish();
                AppUtils.applyBackTransition(this);
                return true;
            case R.id.action_search:
                setupSearchBox();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Hides the soft keyboard when the screen leaves the foreground, using resultsList as
            // the view passed to hideKeyboard.
            AppUtils.hideKeyboard(resultsList);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Screen tracking runs on every resume, not once per creation, so it fires again after
            // returning from a detail screen.
            ScreenTracker.trackScreen("Search", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /*Hides Search Results recyclerview*/
    public final void hideResults() {
        try {
            // Only the list is hidden. items, the adapter and the empty-state container stay as
            // they were, so an earlier no-results message can remain visible.
            resultsList.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /*Schedule setting up search whenever activity opens*/
    public final void scheduleSearchBoxSetup() {
        // The 500 passed to AppUtils.runDelayed postpones setupSearchBox past onCreate; the search
        // menu item also reaches the same method.
        AppUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                setupSearchBox();
            }
        }, 500);
    }

    /*Start Search*/
    public final void runSearch(String query) {
        // Every search trigger enters here. A query of two or more characters is stored in the
        // query field, shows the wheel, and starts a fresh SearchTask after cancelling any
        // unfinished one. Shorter or empty input hides the wheel and the list without searching.
        // Example: "a" only hides results; "ab" starts a task.
        try {
            if (!TextUtils.isEmpty(query)) {
                if (query.length() > 1) {
                    this.query = query;
                    progressWheel.setVisibility(View.VISIBLE);
                    if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED)
                        searchTask.cancel(true);
                    // A new task is built for each search because an AsyncTask instance can be
                    // executed only once.
                    searchTask = new SearchTask(query);
                    // execute() with no executor uses AsyncTask's serial executor. A new task
                    // therefore waits until the cancelled one returns from doInBackground, so two
                    // tasks never fill collectedItems at once.
                    searchTask.execute();
                    return;
                } else {
                    progressWheel.setVisibility(View.INVISIBLE);
                }
            } else {
                progressWheel.setVisibility(View.INVISIBLE);
            }
            // Reached only for empty or one-character input.
            hideResults();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the empty-state container in place of the list, with a message naming the query. The
     * two marker checks run in order, so a query containing the second marker ends up showing that
     * branch's prompt. The retry button and the hint are hidden in every case, including the
     * branch that relabels the button.
     */
    public final void showNoResults(String query) {
        try {
            if (!TextUtils.isEmpty(query) && query.contains("-100000000"))
                messageText.setText("No results found!");
            else if (!TextUtils.isEmpty(query))
                messageText.setText("No results found for " + query);

            if (!TextUtils.isEmpty(query) && query.contains("-200000000")) {
                messageText.setText("Type keyword you want to search for");
                retryButton.setText(getResources().getString(R.string.ok));
                retryButton.setVisibility(View.GONE);
            }

            // An empty query leaves messageText as an earlier search set it.
            resultsList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Uses the inherited applyButtonTheme; a failure is logged so onCreate can continue.
     */
    public final void setupRetryButton() {
        try {
            applyButtonTheme(retryButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupRetryListener() {
        // Retries with the last stored query. Before any search that field is null, and runSearch
        // treats null as empty and only hides results.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSearch(query);
                AppUtils.hideKeyboard(v);
            }
        });
    }

    /*Initialize and show results adapter*/
    public final void showResults() {
        // onPostExecute calls this once items holds at least one row. Each call installs a new
        // SearchAdapter over the shared items list, with a fade animator and no fixed size, since
        // the row count changes per search. The click listener is then attached to that new
        // adapter.
        try {
            if (items != null && items.size() > 0) {
                adapter = null;
                if (adapter == null) {
                    adapter = new SearchAdapter(context, items);
                    resultsList.setItemAnimator(new FadeItemAnimator());
                    resultsList.setHasFixedSize(false);
                    resultsList.setAdapter(adapter);
                    // The sticky header decoration takes its visibility provider from the adapter
                    // built on this first pass. It is added only once, so repeated searches do not
                    // stack decorations.
                    if (headerDecoration == null) {
                        headerDecoration = new StickyHeaderDecoration.Builder(context).setColor(AppUtils2.getHeaderColor()).setSizeResId(R.dimen.search_header_size).setVisibilityProvider(adapter).build();
                        resultsList.addItemDecoration(headerDecoration);
                    }
                } else {
                    adapter.setItems(items);
                    notifyAdapterChanged(-1, true);
                }
                setupItemClickListener();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Routes a tap by the view that was clicked. The image opens a content intent chosen by item
     * type, and the text opens a screen chosen by module name. Rows whose module matches none of
     * the three names, and taps on any other view, produce no intent and do nothing.
     */
    public final void setupItemClickListener() {
        try {
            if (adapter != null) {
                adapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int clickedItemPosition) {
                        try {
                            Intent intent = null;
                            switch (v.getId()) {
                                case R.id.image_view:
                                    // Universal rows carry the type id set in searchUniversal;
                                    // rows from the module tables never set mType.
                                    intent = AppUtils2.getContentIntent(SearchActivity.this, items.get(clickedItemPosition).getmType());
                                    break;
                                case R.id.textview_content:
                                    if (items.get(clickedItemPosition).getmModule().equalsIgnoreCase("ProductPortfolio")) {
                                        intent = new Intent(context, SalesAssistFullDetailActivity.class);
                                        intent.putExtra("title", items.get(clickedItemPosition).getmTag());
                                    } else if (items.get(clickedItemPosition).getmModule().equalsIgnoreCase("KnowledgeBank")) {
                                        intent = createDetailIntent(clickedItemPosition);
                                    } else if (items.get(clickedItemPosition).getmModule().equalsIgnoreCase("DocumentsBank")) {
                                        intent = new Intent(context, EmailDeclarationRecyclerActivity.class);
                                        intent.putExtra("title", items.get(clickedItemPosition).getmTag());
                                    }
                                    break;
                            }
                            // Shared extras. Every module first gets the broadcast id as "id".
                            // Knowledge-bank rows of any type other than documents then swap in
                            // the tag id from mDesc, matching createDetailIntent. Example: a
                            // documents row keeps its entry id, while any other type sends its tag
                            // id.
                            if (intent != null) {
                                intent.putExtra("id", items.get(clickedItemPosition).getBroadcastID());
                                String module = items.get(clickedItemPosition).getmModule();
                                // The category extra is rewritten to the spelling readIntentExtras
                                // checks: "KnowledgeBank" becomes "knowledgebank" and
                                // "ProductPortfolio" becomes "salesAssist". Other module names
                                // pass unchanged.
                                if (module.equalsIgnoreCase("KnowledgeBank")) {
                                    module = "knowledgebank";
                                    if (!items.get(clickedItemPosition).getmBy().equalsIgnoreCase("documents"))
                                        intent.putExtra("id", items.get(clickedItemPosition).getmDesc());
                                } else if (module.equalsIgnoreCase("ProductPortfolio")) {
                                    module = "salesAssist";
                                }
                                intent.putExtra("category", module);
                                intent.putExtra("moduleId", items.get(clickedItemPosition).getModuleID());
                                intent.putExtra("universal_object", items.get(clickedItemPosition).getmUniversal());
                                // The universal bean goes both in an extra and to
                                // startDetailActivity; rows from the module tables never set it.
                                AppUtils2.startDetailActivity(SearchActivity.this, intent, items.get(clickedItemPosition).getmUniversal(), 0x4);
                                AppUtils.hideKeyboard(searchEditText);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Both steps use retryButton, so onCreate runs this after bindViews.
     */
    public final void setupListeners() {
        setupRetryButton();
        setupRetryListener();
    }

    /**
     * @param position you wish to notify changes at
     * @param isAdded  true if item is added/ false if item is deleted
     */
    public final void notifyAdapterChanged(final int position, final boolean isAdded) {
        // Posts the update through a Handler bound to the calling thread's Looper, so it must be
        // called from a looper thread such as the UI thread. Position -1 with isAdded true
        // refreshes all rows, and another position refreshes that row. isAdded false removes the
        // row at position, and -1 with false refreshes all rows unless the adapter is empty.
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (position != -1 && isAdded) {
                            // Example: with 5 rows, position 3 refreshes row 3, while position 7
                            // does nothing.
                            if (resultsList.getAdapter().getItemCount() >= position)
                                resultsList.getAdapter().notifyItemChanged(position);
                        } else if (position == -1 && isAdded) {
                            resultsList.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        } else if (position != -1 && !isAdded) {
                            // Position 0 is never removed here. With 5 rows, position 2 is removed
                            // and position 0 is ignored.
                            if (resultsList.getAdapter().getItemCount() >= position && position > 0)
                                resultsList.getAdapter().notifyItemRemoved(position);
                        } else {
                            if (adapter.getItemCount() <= 0) return;
                            resultsList.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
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
     * Runs one query against the content providers off the UI thread and publishes the combined
     * rows on the UI thread. From doInBackground it reads the activity's scope flags and writes
     * the shared collectedItems list. The serial execution runSearch relies on keeps a single task
     * filling that list at a time.
     */
    public class SearchTask extends AsyncTask<Void, Void, Void> {
        public String query;
        /**
         * Per-task snapshot of collectedItems, taken at the end of doInBackground. It stays empty
         * if an exception comes first, and onPostExecute then shows no results.
         */
        private ArrayList<Search> results = new ArrayList<>();

        public SearchTask(String query) {
            this.query = query;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Clearing first drops the previous search's rows, since every source appends to
                // the same list.
                collectedItems.clear();
                if (!isCancelled()) {
                    // A module-scoped search uses one source, by precedence knowledge bank, sales
                    // assist, then email declaration, falling back to searchUniversal when no flag
                    // is set. Otherwise all four sources run in a fixed order, each skipped once
                    // the task is cancelled. That order sets the section order in the list and
                    // gives the knowledge-bank title pass the ids collected before it.
                    if (moduleFilter) {
                        if (knowledgeBankOnly)
                            searchKnowledgeBankKeywords(query.toLowerCase());
                        else if (salesAssistOnly)
                            searchSalesAssist(query.toLowerCase());
                        else if (emailDeclarationOnly)
                            searchEmailDeclarations(query.toLowerCase());
                        else
                            searchUniversal(query.toLowerCase());
                    } else {
                        if (!isCancelled())
                            searchUniversal(query.toLowerCase());
                        if (!isCancelled())
                            searchKnowledgeBankKeywords(query.toLowerCase());
                        if (!isCancelled())
                            searchSalesAssist(query.toLowerCase());
                        if (!isCancelled())
                            searchEmailDeclarations(query.toLowerCase());
                    }
                    // The collected rows are copied here and published to items on the UI thread
                    // in onPostExecute, which a cancelled search skips.
                    results = new ArrayList<>(collectedItems);
                    // The search is reported to analytics with the activity title even when
                    // nothing matched.
                    MixPanel mixPanel = MixPanel.getInstance();
                    if (mixPanel != null) {
                        mixPanel.actionPerformed("Search", title, null,
                                null, null, null, null, null, null, null,
                                null, null, null, null, query.toLowerCase());
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // items is emptied and refilled rather than reassigned, which keeps the list
                // object the adapter and the click handler read.
                items.clear();
                items.addAll(results);
                if (items != null && items.size() > 0) {
                    emptyContainer.setVisibility(View.GONE);
                    resultsList.setVisibility(View.VISIBLE);
                    showResults();
                } else {
                    // Zero rows, including after a failed search, show the empty state with the
                    // query in its original case.
                    showNoResults(query);
                }
                progressWheel.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            try {
                progressWheel.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }
}
