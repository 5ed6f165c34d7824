/*
 * Runs a text search across several local content providers and shows the combined matches in a
 * list whose taps open the matching detail screen. The keyboard search key calls runSearch, which
 * cancels any unfinished SearchTask and starts a new one. On its worker thread the task calls the
 * per-source query methods, each of which appends Search rows to the shared allResults list.
 * onPostExecute then puts a copy of those rows into searchResults, rebuilds the adapter and wires
 * item clicks. A non-empty moduleId narrows every query to one module, and the search box is wired
 * 500 ms after view creation and again whenever the menu search item is chosen.
 */
package unnamed;

import com.application.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.MixPanel;
import com.application.beans.QuizQuestion;
import com.application.beans.Search;
import com.application.beans.Universal;
import com.application.ui.activity.EmailDeclarationRecyclerActivity;
import com.application.ui.activity.KnowledgeBankDocumentActivity;
import com.application.ui.activity.KnowledgeBankRecyclerActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.SalesAssistDetailActivity;
import com.application.ui.activity.SearchActivity;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.SearchBox;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

/**
 * The host activity must be a MotherActivity that also implements SearchHostCallbacks, because
 * onAttach casts the context to both; any other host makes attach fail with a ClassCastException.
 */
public class SearchFragment extends BaseFragment implements SearchListener {

    /**
     * Taken from SearchActivity's simple name, so every log entry from this fragment appears under
     * that activity's tag.
     */
    private final static String TAG = SearchActivity.class.getSimpleName();
    /**
     * Set from getActivity() both in onAttach and in initViews; used to build intents, the adapter
     * and the layout manager.
     */
    private Context context;
    private Toolbar toolbar;
    private AppCompatEditText searchEditText;
    private ImageView clearButton;
    private SearchBox searchBox;
    private RecyclerView recyclerView;
    private WrapLinearLayoutManager layoutManager;
    private FrameLayout emptyLayout;
    private AppCompatTextView noResultsText;
    private AppCompatButton clearSearchButton;
    private ProgressWheel progressWheel;
    /**
     * The list the adapter currently shows; each finished task replaces it wholesale, and the
     * click handlers index into it by adapter position, so it must remain the list the current
     * adapter was built with.
     */
    private ArrayList<Search> searchResults = new ArrayList<Search>();
    private SearchAdapter adapter;
    private SearchHostCallbacks hostCallbacks;
    /**
     * The most recent task; runSearch and onDestroy cancel it only while its status is not
     * FINISHED.
     */
    private SearchTask searchTask;
    /**
     * Accumulator filled by the search methods on the worker thread; containsBroadcastId scans it
     * to drop duplicate knowledge-bank title hits.
     */
    private ArrayList<Search> allResults = new ArrayList<Search>();
    /**
     * When false, a task that was not cancelled runs no queries and finishes with an empty result,
     * which shows the no-results message.
     */
    private boolean searchEnabled = true;
    /**
     * When null or empty (TextUtils.isEmpty treats both alike), every query searches all modules;
     * otherwise each selection adds a module-id equality test in front of the text match.
     */
    private String moduleId;
    /**
     * Built on the first non-empty result set and kept, so later result sets reuse the same
     * divider instead of adding another.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reports the screen view on each resume; a failure is only logged and does not stop
            // the fragment from resuming.
            ScreenTracker.trackScreen("Search", getActivity());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Search universal items first
     *
     * @param query search query
     */
    private void searchUniversalItems(String query) {
        // Searches the read-status table by title, author, award receiver name and description,
        // and turns each matching Universal into a Search row of item type 1.
        try {
            Cursor mCursor;
            // The query is bound through selection arguments rather than pasted into the SQL, and
            // each argument is wrapped in % so the match is a substring test; for example "loan"
            // matches a title "Home loan rates".
            if (!TextUtils.isEmpty(moduleId)) {
                // Rows are ordered by module id and then newest timestamp first, so results from
                // one module stay grouped in the list.
                mCursor = getActivity().getContentResolver().query(ReadStatusContract.CONTENT_URI, null, "_moduleid=? AND (_title LIKE ? OR _by LIKE ? OR _awardreceivername LIKE ? OR _description LIKE ?)", new String[]{moduleId, "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%"}, "_moduleid ASC, _unixtimestamp DESC");
            } else {
                mCursor = getActivity().getContentResolver().query(ReadStatusContract.CONTENT_URI, null, "_title LIKE ? OR _by LIKE ? OR _awardreceivername LIKE ? OR _description LIKE ?", new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%"}, "_moduleid ASC, _unixtimestamp DESC");
            }

            // An empty cursor adds nothing, but it still reaches the close below.
            if (mCursor != null && mCursor.getCount() > 0) {
                // Universal rows are built by Universal.retrieveFromDatabase rather than by
                // reading columns here.
                ArrayList<Universal> list = Universal.retrieveFromDatabase(mCursor);
                for (int i = 0; i < list.size(); i++) {
                    Universal universal = list.get(i);
                    Search search = new Search();
                    // Item type 1 is used only for rows from this source; every other source sets
                    // 2.
                    search.setmItemType(1);
                    search.setModuleID(universal.getModuleID());
                    search.setBroadcastID(universal.getBroadcastID());
                    search.setmTitle(universal.getTitle());
                    // The numeric type and the display module name are derived through AppUtils2
                    // from the Universal's stored type and module id; the module name later drives
                    // the category mapping in the click handler.
                    search.setmType(AppUtils2.getTypeId(universal.getType()));
                    search.setmModule(AppUtils2.getModuleName(universal.getModuleID()));
                    // The Universal is kept on the row so the click handler can pass it to the
                    // detail activity and, for QuestionBank rows, read its question list.
                    search.setmUniversal(universal);
                    allResults.add(search);
                }
            }
            if (mCursor != null) {
                mCursor.close();
            }


        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Search email declaration items by title and description
     *
     * @param query search query
     */
    private void searchEmailDeclarationItems(String query) {

        // Searches email declarations by title and description and labels each row with its tag
        // name, looked up from the tag table.
        try {
            Cursor mCursor;
            if (!TextUtils.isEmpty(moduleId)) {
                // Newest declarations come first, because the ordering is by declaration id
                // descending.
                mCursor = getActivity().getContentResolver().query(EmailDeclarationUris.CONTENT_URI, null, "_email_declaration_module_id=? AND (_email_declaration_title LIKE ? OR _email_declaration_desc LIKE ?)", new String[]{moduleId, "%" + query + "%", "%" + query + "%"}, "_email_declaration_id DESC");
            } else {
                mCursor = getActivity().getContentResolver().query(EmailDeclarationUris.CONTENT_URI, null, "_email_declaration_title LIKE ? OR _email_declaration_desc LIKE ?", new String[]{"%" + query + "%", "%" + query + "%"}, "_email_declaration_id DESC");
            }

            if (mCursor != null && mCursor.getCount() > 0) {
                // Moving to the first row and then using do-while is valid because the count check
                // guarantees at least one row.
                mCursor.moveToFirst();
                do {
                    Search search = new Search();
                    search.setmItemType(2);
                    // The declaration's tag id, not its own id, is stored as the broadcast id, and
                    // the click handler later sends it as the "id" extra.
                    search.setBroadcastID(mCursor.getString(mCursor.getColumnIndex("_email_declaration_tag_id")));
                    search.setmTitle(mCursor.getString(mCursor.getColumnIndex("_email_declaration_title")));
                    // This module name routes a container tap to EmailDeclarationRecyclerActivity.
                    search.setmModule("DocumentsBank");
                    search.setModuleID(mCursor.getString(mCursor.getColumnIndex("_email_declaration_module_id")));
                    search.setmBy(mCursor.getString(mCursor.getColumnIndex("_email_declaration_type")));


                    // One extra query runs for each matching declaration to fetch its tag, so the
                    // cost grows with the number of matches.
                    Cursor tagCursor = getActivity().getContentResolver().query(EmailDeclarationTagUris.CONTENT_URI, null, "_email_declaration_tag_id=?", new String[]{mCursor.getString(mCursor.getColumnIndex("_email_declaration_tag_id"))}, null);
                    if (tagCursor != null && tagCursor.getCount() > 0) {
                        tagCursor.moveToFirst();
                        // When no tag row exists, mTag stays unset and the opened screen gets no
                        // tag title.
                        search.setmTag(tagCursor.getString(tagCursor.getColumnIndex("_email_declaration_tag_name")));
                    }

                    if (tagCursor != null) {
                        tagCursor.close();
                    }

                    // Added without the duplicate check that knowledge-bank title rows go through.
                    allResults.add(search);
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
     * Search knowledge bank items by title, skipping items already found
     *
     * @param query search query
     */
    private void searchKnowledgeBankTitles(String query) {

        // Called only from the end of searchKnowledgeBankKeywordItems, when allResults already
        // holds the universal rows and keyword hits, so only titles not already found are added.
        try {
            Cursor mCursor;
            if (!TextUtils.isEmpty(moduleId)) {
                // Only titles are matched here; keyword matches were handled by the caller just
                // before.
                mCursor = getActivity().getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null, "_knowledge_bank_module_id=? AND (_knowledge_bank_title LIKE ?)", new String[]{moduleId, "%" + query + "%"}, "_knowledge_bank_id DESC");
            } else {
                mCursor = getActivity().getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null, "_knowledge_bank_title LIKE ?", new String[]{"%" + query + "%"}, "_knowledge_bank_id DESC");
            }

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    Search search = new Search();
                    search.setmItemType(2);
                    // The knowledge-bank id is the broadcast id, while mDesc carries the tag id,
                    // which createDetailIntent and the click handler use for items whose type is
                    // not "documents".
                    search.setBroadcastID(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_id")));
                    search.setmTitle(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_title")));
                    search.setmModule("KnowledgeBank");
                    search.setModuleID(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_module_id")));
                    search.setmBy(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_type")));
                    search.setmDesc(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_tag_id")));


                    // The per-row tag lookup gives the title used by the fallback intent in
                    // createDetailIntent.
                    Cursor tagCursor = getActivity().getContentResolver().query(KnowledgeBankTagUris.CONTENT_URI, null, "_knowledge_bank_tag_id=?", new String[]{mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_tag_id"))}, null);
                    if (tagCursor != null && tagCursor.getCount() > 0) {
                        tagCursor.moveToFirst();
                        search.setmTag(tagCursor.getString(tagCursor.getColumnIndex("_knowledge_bank_tag_name")));
                    }

                    if (tagCursor != null) {
                        tagCursor.close();
                    }

                    // For example, an item with id "42" matched both by keyword "tax" and by title
                    // "Tax guide" appears once, as the keyword row; because the check ignores case
                    // and covers every source, a universal row with the same id string also
                    // suppresses it.
                    if (!containsBroadcastId(search.getBroadcastID()))
                        allResults.add(search);
                } while (mCursor.moveToNext());

            }


            if (mCursor != null) {
                mCursor.close();
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as context for the whole life of the fragment.
        this.context = getActivity();
        // The host is cast to SearchHostCallbacks and the fragment registers itself on the host as
        // its dialogHolder.
        hostCallbacks = (SearchHostCallbacks) context;
        ((MotherActivity) context).dialogHolder = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // searchEditText stays null until setupSearchBox has run, which happens 500 ms after
            // view creation; any exception from hiding the keyboard is only logged.
            AppUtils.hideKeyboard(searchEditText);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Search knowledge bank items by keywords, then by title
     *
     * @param query search query
     */
    private void searchKnowledgeBankKeywordItems(String query) {
        // Keyword matches are collected first and title matches after them, so when an item
        // matches both ways its keyword row is the one kept.
        try {

            Cursor mCursor;
            if (!TextUtils.isEmpty(moduleId)) {
                // Keywords are matched as substrings, in the same way as the other sources.
                mCursor = getActivity().getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null, "_knowledge_bank_module_id=? AND (_knowledge_bank_keywords LIKE ?)", new String[]{moduleId, "%" + query + "%"}, "_knowledge_bank_id DESC");
            } else {
                mCursor = getActivity().getContentResolver().query(KnowledgeBankContract.CONTENT_URI, null, "_knowledge_bank_keywords LIKE ?", new String[]{"%" + query + "%"}, "_knowledge_bank_id DESC");
            }

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    Search search = new Search();
                    search.setmItemType(2);
                    search.setBroadcastID(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_id")));
                    search.setmTitle(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_title")));
                    search.setmModule("KnowledgeBank");
                    search.setModuleID(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_module_id")));
                    search.setmBy(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_type")));
                    search.setmDesc(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_tag_id")));

                    Cursor tagCursor = getActivity().getContentResolver().query(KnowledgeBankTagUris.CONTENT_URI, null, "_knowledge_bank_tag_id=?", new String[]{mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_tag_id"))}, null);
                    if (tagCursor != null && tagCursor.getCount() > 0) {
                        tagCursor.moveToFirst();
                        search.setmTag(tagCursor.getString(tagCursor.getColumnIndex("_knowledge_bank_tag_name")));
                    }

                    if (tagCursor != null) {
                        tagCursor.close();
                    }

                    // No duplicate check is made here, so a keyword hit is always added.
                    allResults.add(search);
                } while (mCursor.moveToNext());

            }


            if (mCursor != null) {
                mCursor.close();
            }


            // The title pass runs only after the keyword cursor is closed, inside the same try
            // block, so an exception during the keyword pass skips the title pass too.
            searchKnowledgeBankTitles(query);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Retrieve sales assist matching items
     *
     * @param query search query
     */
    private void searchSalesAssistItems(String query) {
        // Searches sales-assist items by title and description and tags each row with its tag
        // name.
        try {
            Cursor mCursor;
            if (!TextUtils.isEmpty(moduleId)) {
                // The narrowed and unnarrowed queries differ only in the module-id test; both
                // order by newest item id first.
                mCursor = getActivity().getContentResolver().query(SalesAssistUris.CONTENT_URI, null, "_sales_assist_module_id=? AND (_sales_assist_title LIKE ? OR _sales_assist_desc LIKE ?)", new String[]{moduleId, "%" + query + "%", "%" + query + "%"}, "_sales_assist_id DESC");
            } else {
                mCursor = getActivity().getContentResolver().query(SalesAssistUris.CONTENT_URI, null, "_sales_assist_title LIKE ? OR _sales_assist_desc LIKE ?", new String[]{"%" + query + "%", "%" + query + "%"}, "_sales_assist_id DESC");
            }

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    Search search = new Search();
                    search.setmItemType(2);
                    search.setBroadcastID(mCursor.getString(mCursor.getColumnIndex("_sales_assist_id")));
                    search.setmTitle(mCursor.getString(mCursor.getColumnIndex("_sales_assist_title")));
                    // This module name routes a container tap to SalesAssistDetailActivity and
                    // maps to the "salesAssist" category.
                    search.setmModule("ProductPortfolio");
                    // mBy is never set for these rows; only the knowledge-bank paths read it.
                    search.setModuleID(mCursor.getString(mCursor.getColumnIndex("_sales_assist_module_id")));

                    Cursor tagCursor = getActivity().getContentResolver().query(SalesAssistTagUris.CONTENT_URI, null, "_sales_assist_tag_id=?", new String[]{mCursor.getString(mCursor.getColumnIndex("_sales_assist_tag_id"))}, null);
                    if (tagCursor != null && tagCursor.getCount() > 0) {
                        tagCursor.moveToFirst();
                        // The tag name is sent as the "title" extra when the item is opened.
                        search.setmTag(tagCursor.getString(tagCursor.getColumnIndex("_sales_assist_tag_name")));
                    }

                    if (tagCursor != null) {
                        tagCursor.close();
                    }

                    allResults.add(search);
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
     * Build the intent that opens a knowledge bank result
     *
     * @param position result position
     * @return intent for the result
     */
    private Intent createDetailIntent(int position) {
        // Used only for KnowledgeBank rows: a type equal to "documents" (ignoring case) opens the
        // document screen with the item's own id, and any other type opens the recycler screen
        // with the tag id from mDesc.
        Intent intent = null;
        try {

            // If getmBy() is null, equalsIgnoreCase throws, the catch logs it and intent stays
            // null, which sends control to the fallback below.
            if (searchResults.get(position).getmBy().equalsIgnoreCase("documents")) {
                intent = new Intent(context, KnowledgeBankDocumentActivity.class);
                intent.putExtra("type", searchResults.get(position).getmBy());
                intent.putExtra("id", searchResults.get(position).getBroadcastID());
                intent.putExtra("title", searchResults.get(position).getmTitle());
            } else {
                intent = new Intent(context, KnowledgeBankRecyclerActivity.class);
                intent.putExtra("type", searchResults.get(position).getmBy());
                intent.putExtra("id", searchResults.get(position).getmDesc());
                intent.putExtra("title", searchResults.get(position).getmTitle());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        // The fallback opens the recycler screen titled by the tag name; the caller adds the id
        // extra afterwards, so it still gets one.
        if (intent == null) {
            intent = new Intent(context, KnowledgeBankRecyclerActivity.class);
            intent.putExtra("type", searchResults.get(position).getmBy());
            intent.putExtra("title", searchResults.get(position).getmTag());
        }
        return intent;
    }

    /**
     * Initialize Application Toolbar
     *
     * @param v root view
     */
    private void initToolbar(View v) {
        try {
            // The toolbar is styled but hidden; the search box takes its place on screen.
            toolbar = v.findViewById(R.id.toolbar);
            toolbar.setTitle("Search");
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
            // The toolbar stays hidden even though onSearchTermChanged keeps updating its title.
            toolbar.setVisibility(View.GONE);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Initialize views
     *
     * @param v root view
     */
    private void initViews(View v) {
        try {
            // The views must be found here before setupSearchBox, the clear listener and the task
            // callbacks touch them; a missing view leaves its field null and later calls on it
            // fail inside their own catch blocks.
            searchBox = v.findViewById(R.id.searchBox);
            recyclerView = v.findViewById(R.id.recyclerView);
            emptyLayout = v.findViewById(R.id.emptyLayout);
            AppCompatTextView noResultsTitle = v.findViewById(R.id.noDataText);
            noResultsText = v.findViewById(R.id.noResultsText);
            clearSearchButton = v.findViewById(R.id.clearSearchButton);
            AppCompatTextView retryButton = v.findViewById(R.id.retryButton);
            FrameLayout errorLayout = v.findViewById(R.id.errorLayout);


            context = getActivity();
            // A WrapLinearLayoutManager is set before any adapter exists, so the list is ready
            // when the first results arrive.
            layoutManager = new WrapLinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Check existing broadcastIds
     *
     * @param broadcastId id to look for
     * @return true if a result already has this id
     */
    private boolean containsBroadcastId(String broadcastId) {
        // A linear scan with a case-insensitive comparison, called once per title hit, so the
        // title pass costs about hits times existing rows.
        try {
            if (allResults != null && allResults.size() > 0) {
                for (int i = 0; i < allResults.size(); i++) {
                    // If an earlier row has a null broadcast id, this throws; the catch logs it
                    // and the method returns false, so the new row is added.
                    if (allResults.get(i).getBroadcastID().equalsIgnoreCase(broadcastId))
                        return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * Initialize the search box and its listeners
     */
    public void setupSearchBox() {
        // Runs once from scheduleSetup and again on each menu search tap; it needs toolbar and
        // searchBox from initToolbar and initViews.
        try {
            toolbar.setTitle("");
            toolbar.setVisibility(View.GONE);
            // The reveal animates from the menu search item's position, so the options menu
            // inflated in onCreateOptionsMenu has to exist first.
            searchBox.revealFromMenuItem(R.id.menu_search, getActivity());
            searchBox.attachActivity(getActivity());
            searchEditText = searchBox.getSearchEditText();
            clearButton = searchBox.getClearButton();
            // The edit text, the clear button and the progress wheel all belong to the search box,
            // so they stay null until this runs.
            progressWheel = searchBox.getProgressWheel();

            searchBox.setMenuListener(new SearchBox.MenuListener() {
            });

            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        AppUtils.hideKeyboard(v);
                        return true;
                    }
                    return false;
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
                public void onSearchTermChanged(String searchTerm) {
                    try {
                        toolbar.setTitle(searchTerm);
                        // The spinner is hidden again by runSearch for empty or one-character
                        // queries, or by the task when it finishes or is cancelled.
                        progressWheel.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

            });

            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only text that becomes empty calls runSearch from typing, which hides the
                    // spinner and the list; a non-empty query is run only by the keyboard search
                    // key.
                    if (TextUtils.isEmpty(s)) {
                        runSearch(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The first tap on the clear icon empties the field and hides the list; a tap while
            // the field is already empty closes the search box.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (searchEditText.getEditableText().toString().length() > 0) {
                            // Emptying the text also fires onTextChanged above, which calls
                            // runSearch with an empty string.
                            searchEditText.setText("");
                            hideRecyclerView();
                        } else {
                            searchBox.closeSearch();
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            // On the keyboard search key, runs whatever text is in the field and returns true so
            // the keyboard does not handle the action again.
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies the menu_search item that onOptionsItemSelected and the search box reveal both
        // depend on.
        inflater.inflate(R.menu.menu_searchbox, menu);
    }

    /**
     * Run search query
     *
     * @param query search query
     */
    private void runSearch(String query) {
        // For example, "" hides the spinner and the list; "a" is too short, so the spinner and the
        // list are hidden; "ab" shows the spinner, cancels an unfinished task, starts a new one
        // and returns early, so the old results stay visible until new ones arrive.
        try {
            if (TextUtils.isEmpty(query)) {
                progressWheel.setVisibility(View.INVISIBLE);
            } else {
                if (query.length() > 1) {
                    progressWheel.setVisibility(View.VISIBLE);
                    // cancel(true) also interrupts the worker thread, and a cancelled task runs
                    // onCancelled instead of onPostExecute, so its rows are never shown.
                    if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                        searchTask.cancel(true);
                    }
                    searchTask = new SearchTask(query);
                    // The queries run off the UI thread because each one may perform many
                    // content-provider reads.
                    searchTask.execute();
                    return;
                } else {
                    progressWheel.setVisibility(View.INVISIBLE);
                }
            }
            hideRecyclerView();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Show no result for the specified query
     *
     * @param query search query
     */
    private void showNoResultsMessage(String query) {
        // When the query is empty, the message text from the previous search is kept, but the
        // empty layout is still shown.
        try {
            if (!TextUtils.isEmpty(query) && query.contains("-100000000")) {
                noResultsText.setText("No results found!");
            } else if (!TextUtils.isEmpty(query)) {
                noResultsText.setText("No results found for " + query);
            }

            // The list is hidden and the empty layout shown together, so exactly one of them is
            // visible after a search with no results.
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            clearSearchButton.setText("CLEAR");

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Setup Clear Button
     */
    private void setupClearButton() {
        try {
            F1(clearSearchButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * set clear button listener on button click
     */
    private void setupClearListener() {
        // Resets the screen: runSearch("") hides the spinner and the list, the field is emptied,
        // and the empty layout is hidden too, which leaves a blank area.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    runSearch("");
                    searchEditText.setText("");
                    AppUtils.hideKeyboard(v);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }

    /**
     * Update Search Adapter on post execute
     */
    private void updateResults() {
        // Called from onPostExecute only after it has checked that searchResults is non-empty.
        try {
            if (searchResults != null && searchResults.size() > 0) {
                // The adapter is always recreated for a new result set
                adapter = null;
                if (adapter == null) {
                    // A fresh adapter is built on the new list, so positions in click callbacks
                    // always refer to this result set.
                    adapter = new SearchAdapter(context, searchResults);
                    recyclerView.setItemAnimator(new FadeItemAnimator());
                    recyclerView.setHasFixedSize(false);
                    recyclerView.setAdapter(adapter);
                    if (itemDecoration == null) {
                        // The decoration is colored with the app theme, sized from divider_height,
                        // and asks the adapter that existed when it was built which dividers to
                        // show.
                        StickyHeaderDecoration.Builder builder = new StickyHeaderDecoration.Builder(context);
                        builder.setColor(AppUtils2.getThemeColor());
                        builder.setSizeResId(R.dimen.divider_height);
                        builder.setVisibilityProvider(adapter);
                        itemDecoration = builder.build();
                        recyclerView.addItemDecoration(itemDecoration);
                    }
                } else {
                    adapter.setItems(searchResults);
                    notifyAdapterChange(-1, true);
                }

                // The click listener belongs to the adapter, so it has to be attached again to
                // every new adapter.
                setupItemClicks();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * SearchAdapter Item Click
     */
    private void setupItemClicks() {
        // Each tap resolves an intent from the tapped view and the row's module, adds the shared
        // extras, and opens the detail screen.
        try {
            if (adapter != null) {
                adapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            Intent intent = null;
                            // Two views of a row are clickable: the item layout opens content by
                            // type id, and the container opens a module-specific screen.
                            switch (view.getId()) {
                                case R.id.search_list_item_layout:
                                    // The intent depends only on the row's numeric type, which
                                    // searchUniversalItems set from the Universal's type.
                                    intent = AppUtils2.getContentIntent(getActivity(), searchResults.get(position).getmType());
                                    break;
                                case R.id.search_list_item_container: {

                                    // For rows from any other module, a container tap finds no
                                    // intent and nothing opens.
                                    if (searchResults.get(position).getmModule().equalsIgnoreCase("ProductPortfolio")) {
                                        intent = new Intent(context, SalesAssistDetailActivity.class);
                                        intent.putExtra("title", searchResults.get(position).getmTag());
                                    } else if (searchResults.get(position).getmModule().equalsIgnoreCase("KnowledgeBank")) {
                                        intent = createDetailIntent(position);
                                    } else if (searchResults.get(position).getmModule().equalsIgnoreCase("DocumentsBank")) {
                                        intent = new Intent(context, EmailDeclarationRecyclerActivity.class);
                                        intent.putExtra("title", searchResults.get(position).getmTag());
                                    }

                                    break;
                                }
                            }

                            // A null intent, for example an unmatched module on a container tap,
                            // means the tap does nothing.
                            if (intent != null) {

                                // Every route first gets the broadcast id as "id"; the
                                // KnowledgeBank and QuestionBank branches below may replace it.
                                intent.putExtra("id", searchResults.get(position).getBroadcastID());

                                String module = searchResults.get(position).getmModule();
                                String moduleStr = module;
                                // Maps the display module name to the category string the detail
                                // screens receive; a module not listed is passed on unchanged.
                                if (module.equalsIgnoreCase("Announcement") || module.equalsIgnoreCase("OnboardingBroadcast")) {
                                    moduleStr = "mobcast";
                                } else if (module.equalsIgnoreCase("TargetedNotification")) {
                                    moduleStr = "TargetedNotification";
                                } else if (module.equalsIgnoreCase("Course")) {
                                    moduleStr = "training";
                                } else if (module.equalsIgnoreCase("Award")) {
                                    moduleStr = "award";
                                } else if (module.equalsIgnoreCase("Event")) {
                                    moduleStr = "event";
                                } else if (module.equalsIgnoreCase("KnowledgeBank")) {
                                    moduleStr = "knowledgebank";

                                    // Matches createDetailIntent: items whose type is not
                                    // "documents" are opened by tag id, so "id" is replaced by
                                    // mDesc.
                                    if (!searchResults.get(position).getmBy().equalsIgnoreCase("documents")) {
                                        intent.putExtra("id", searchResults.get(position).getmDesc());
                                    }

                                } else if (module.equalsIgnoreCase("ProductPortfolio")) {
                                    moduleStr = "salesAssist";
                                } else if (module.equalsIgnoreCase("Survey")) {
                                    moduleStr = "feedback_module";
                                } else if (module.equalsIgnoreCase("Recruitment")) {
                                    moduleStr = "Recruitment";
                                } else if (module.equalsIgnoreCase("QuestionBank")) {
                                    moduleStr = "QuestionBank";

                                    // Opens the quiz at its first question; an empty question list
                                    // throws at get(0), and the catch logs it, so nothing opens.
                                    ArrayList<QuizQuestion> arrayList = searchResults.get(position).getmUniversal().getmArrayListQuestions();
                                    intent.putExtra("id", arrayList.get(0).getBroadcastID());
                                    intent.putParcelableArrayListExtra("course", arrayList);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("parentBroadcastId", searchResults.get(position).getModuleID());
                                }

                                // Category, module id and the Universal are added last, so they
                                // are present on every route; rows that are not universal send a
                                // null Universal.
                                intent.putExtra("category", moduleStr);
                                intent.putExtra("moduleId", searchResults.get(position).getModuleID());
                                intent.putExtra("universal_object", searchResults.get(position).getmUniversal());
                                AppUtils2.startDetailActivity(getActivity(), intent, searchResults.get(position).getmUniversal(), 4);
                                // The keyboard is hidden after the launch so it is not left open
                                // when the user comes back.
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
     * Apply the stored screenshot setting to the window
     */
    public void applySecureScreenSetting() {
        try {
            // Reads the stored screenshot preference; when it is enabled the secure flag is
            // cleared, otherwise it is set.
            setSecureScreen(ApplicationLoader.getInstance().getPreferences().isDevScreenshotEnabled());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Clears FLAG_SECURE on the window when true, sets it otherwise
     *
     * @param secureScreen True | False
     */
    public void setSecureScreen(boolean secureScreen) {
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                // FLAG_SECURE applies to the whole activity window, not only this fragment, and it
                // stays set after the fragment leaves.
                if (secureScreen) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the framework would not call onCreateOptionsMenu, and the menu item
        // that the search box reveals from would not exist.
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.search_layout, container, false);
        try {
            // The order matters: the toolbar and views must be found before the delayed search-box
            // setup and the clear listeners use them.
            applySecureScreenSetting();
            initToolbar(v);
            initViews(v);
            scheduleSetup();
            initListeners();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return v;
    }

    /**
     * schedule initialization of search box
     */
    private void scheduleSetup() {
        // Delayed by 500 ms; until it runs, searchEditText, clearButton and progressWheel are
        // null, and calls on them end in their catch blocks.
        AppUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                setupSearchBox();
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        try {
            // Cancelling here stops a finished search from touching views of a fragment that is
            // being destroyed.
            if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                searchTask.cancel(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        super.onDestroy();
    }

    /**
     * Initialize listeners
     */
    private void initListeners() {
        setupClearButton();
        setupClearListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Choosing the search item sets up the search box again, including the reveal animation,
        // and consumes the event.
        if (item.getItemId() == R.id.menu_search) {
            setupSearchBox();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * notify adapter change after each query
     *
     * @param position changed position, -1 for the whole list
     * @param isInsert true for an insert or full refresh
     */
    private void notifyAdapterChange(final int position, final boolean isInsert) {
        // The work is posted to a Handler on the calling thread, so the notification runs after
        // the current call returns. For example, (-1, true) refreshes every row; (3, true)
        // refreshes row 3 when the count is at least 3; (3, false) removes row 3; (0, false) does
        // nothing, because removal needs a position above zero.
        try {
            new Handler().post(new Runnable() {
                public void run() {
                    try {

                        if (position != -1 && isInsert) {
                            if (recyclerView.getAdapter().getItemCount() >= position) {
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }
                        } else if (position == -1 && isInsert) {
                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        } else if (position != -1 && !isInsert) {
                            if (recyclerView.getAdapter().getItemCount() >= position && position > 0) {
                                recyclerView.getAdapter().notifyItemRemoved(position);
                            }
                        } else {
                            if (adapter.getItemCount() > 0)
                                recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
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
     * hide recycler view
     */
    private void hideRecyclerView() {
        try {
            recyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Search Task
     */
    public class SearchTask extends AsyncTask<Void, Void, Void> {

        /**
         * Kept as typed; each search call receives a lowercased copy.
         */
        private String query;
        /**
         * Starts empty, so if the worker throws before the copy is made, onPostExecute shows the
         * no-results message.
         */
        private ArrayList<Search> results = new ArrayList<Search>();

        public SearchTask(String searchQuery) {
            this.query = searchQuery;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Results from the previous query are dropped here, on the worker, which starts
                // only after any older task has ended, so the new task starts from an empty list.
                allResults.clear();
                // Cancellation is checked only once before the queries start; a task cancelled
                // mid-way still runs all its queries, but its results are not shown.
                if (!isCancelled()) {
                    if (searchEnabled) {
                        //First Filter Universal Items
                        searchUniversalItems(query.toLowerCase());
                        searchKnowledgeBankKeywordItems(query.toLowerCase());
                        searchSalesAssistItems(query.toLowerCase());
                        searchEmailDeclarationItems(query.toLowerCase());
                    }
                } else {
                    searchUniversalItems(query.toLowerCase());
                    searchKnowledgeBankKeywordItems(query.toLowerCase());
                    searchSalesAssistItems(query.toLowerCase());
                    searchEmailDeclarationItems(query.toLowerCase());
                }

                // The rows are copied here and handed to the list the adapter reads in
                // onPostExecute, on the UI thread, which a cancelled search skips.
                results = new ArrayList<Search>(allResults);
                //Analytics
                if (MixPanel.getInstance() != null) {
                    // The analytics event carries the lowercased query and is sent only when the
                    // MixPanel instance is not null.
                    MixPanel.getInstance().actionPerformed("Search", "Global", null, null, null, null, null, null, null, null, null, null, null, null, query.toLowerCase());
                }

            } catch (Exception e) {
                Logger.error(TAG, e);
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The list is replaced on the UI thread, so the adapter and the click handlers
                // never see a list that is still being filled.
                searchResults = results;
                if ((searchResults != null) && (searchResults.size() > 0)) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    updateResults();
                } else {
                    // An empty result reuses the query as typed in the no-results message.
                    showNoResultsMessage(query);

                }
                // The spinner is hidden whether or not results were found.
                progressWheel.setVisibility(View.INVISIBLE);

            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            try {
                // A cancelled task only hides the spinner; it leaves the list and the empty layout
                // as they were.
                progressWheel.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

        }
    }
}
