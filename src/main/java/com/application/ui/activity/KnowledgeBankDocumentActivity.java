/*
 * Shows one knowledge bank document. It looks up the title and HTML description for the id, type
 * and module passed in the intent, then renders the description in a WebView, or an empty-state
 * message when there is none. onCreate finds the views; readIntentExtras fills the id fields and
 * calls loadDocumentFromDb, which stores docTitle and docDescription and hands off to showContent.
 * Theme and back-button wiring come after the content is requested. Back presses step through
 * WebView history before leaving the screen.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.application.R;
import com.application.ui.view.SmoothProgressBar;
import com.application.utils.ApplicationLoader;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.KnowledgeBankContract;
import unnamed.Logger;
import unnamed.ScreenTracker;
import unnamed.ThemeManager;

public class KnowledgeBankDocumentActivity extends BaseActivity {

    private static final String TAG = KnowledgeBankDocumentActivity.class.getSimpleName();
    // Toolbar declarations
    private Toolbar toolbar;
    private AppCompatTextView titleView;
    private ImageView backButton;
    private AppCompatTextView docTitleView;
    private WebView webView;
    private FrameLayout container;
    private SmoothProgressBar progressBar;

    private AppCompatTextView emptyTitleView;
    private AppCompatTextView emptyMessageView;
    private AppCompatButton actionButton;
    private Intent intent;
    private String type;
    private String id;
    private String title;
    private String moduleId;
    private String docTitle;
    private String docDescription;
    /**
     * Holds the app theme value read in initAnalytics and passed to setProgressBarColor; it is 0
     * until then.
     */
    private int userId = 0;

    /**
     * Apply the theme to the toolbar and the progress bar.
     */
    private void initAnalytics() {
        try {
            // The stored theme preference picks the progress bar colour.
            userId = ApplicationLoader.getInstance().getPreferences().getAppTheme();
            ThemeManager.getInstance(this).applyToolbarTheme(this,
                    this, toolbar);
            ThemeManager.setProgressBarColor(userId, progressBar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Load the document's title and description from the database
     */
    private void loadDocumentFromDb() {
        try {

            // Matches on id, type and module together; rows are ordered by tag id, so the row read
            // is the one with the lowest tag id.
            String selection = "_knowledge_bank_id=? AND _knowledge_bank_type=? AND _knowledge_bank_module_id=?";
            Cursor cursor = getContentResolver().query(KnowledgeBankContract.CONTENT_URI,
                    null, selection, new String[]{id, type, moduleId},
                    "_knowledge_bank_tag_id ASC");
            // With no matching row both doc fields stay null, which makes showContent show the
            // empty state.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                docTitle = cursor.getString(cursor.getColumnIndex("_knowledge_bank_title"));
                docDescription = cursor.getString(cursor.getColumnIndex("_knowledge_bank_desc"));
            }
            if (cursor != null)
                cursor.close();
            // Called after the cursor is closed, whether or not a row was found.
            showContent();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void readIntentExtras() {
        try {
            intent = getIntent();
            type = intent.getStringExtra("type");
            id = intent.getStringExtra("id");
            title = intent.getStringExtra("title");
            moduleId = intent.getStringExtra("moduleId");

            // finish() only requests the close, so the lookup below still runs for this call.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) finish();

            // Replaces the default kb_documents_title set in initToolbar with the intent title in
            // upper case.
            titleView.setText(title.toUpperCase());
            loadDocumentFromDb();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Setup the top toolbar
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (AppCompatTextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.kb_documents_title));
        backButton = (ImageView) findViewById(R.id.back_button);
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        try {
            FrameLayout rootView = (FrameLayout) findViewById(R.id.pdfViewerRoot);
            webView = (WebView) findViewById(R.id.mWebView);
            progressBar = (SmoothProgressBar) findViewById(R.id.progressBar);
            docTitleView = (AppCompatTextView) findViewById(R.id.doc_title);
            container = (FrameLayout) findViewById(R.id.content_container);

            emptyTitleView = (AppCompatTextView) findViewById(R.id.empty_state_title_view);
            emptyMessageView = (AppCompatTextView) findViewById(R.id.empty_state_message_view);
            actionButton = (AppCompatButton) findViewById(R.id.empty_state_action_button);
            // The empty state never shows an action button.
            actionButton.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Load the document description into the web view
     */
    private void setupWebView() {
        try {
            webView.setWebChromeClient(new ProgressChromeClient());
            webView.setWebViewClient(new PageViewClient());
            try {
                // Settings are applied only when AppUtils reports Honeycomb or above; pinch zoom
                // is enabled while the on-screen zoom controls stay hidden.
                if (AppUtils.isHoneycombOrAbove()) {
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setDisplayZoomControls(false);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setSaveFormData(true);
                    webView.getSettings().setSavePassword(true);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // The description is HTML text rather than a URL; relative links inside it resolve
            // against the given base URL.
            webView.loadDataWithBaseURL("http://www.google.com", docDescription, "text/html", "UTF-8", null);
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // Long presses are consumed and turned off, so no text selection or context menu
            // starts.
            webView.setLongClickable(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Setup the back button
     */
    private void setupBackButton() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    ActivityNavigator.applyExitTransition(KnowledgeBankDocumentActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    private class PageViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links are loaded in this same WebView rather than handed to another app.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar stays visible until the page reports 100 percent.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Show the empty state view
     */
    private void showEmptyState() {
        try {
            webView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Both messages name the module from moduleId, as the string prefix, a space and the
            // module name.
            emptyTitleView.setText(getResources().getString(R.string.empty_title_prefix) + " " + AppUtils2.getModuleName(moduleId));
            emptyMessageView.setText(getResources().getString(R.string.empty_message_prefix) + " " + AppUtils2.getModuleName(moduleId) + ", it will show up here.");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Show Content view
     */
    private void showContent() {
        try {
            if (!TextUtils.isEmpty(docTitle))
                docTitleView.setText(docTitle);

            // A title alone is not enough: without a description the web view is hidden and the
            // empty state is shown.
            if (!TextUtils.isEmpty(docDescription))
                setupWebView();
            else
                showEmptyState();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * readIntentExtras runs before initAnalytics, so the document is requested before the toolbar
     * and progress bar are themed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_bank_document);
        applyWindowSetup();
        initToolbar();
        initViews();
        readIntentExtras();
        initAnalytics();
        setupBackButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, e.g. after following a link, and leaves the
        // activity only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen the same way as the back button.
        if (id == android.R.id.home) {
            finish();
            ActivityNavigator.applyExitTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ScreenTracker.trackScreen("KnowledgeBank Document", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Adds the exit transition after the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityNavigator.applyExitTransition(this);
    }
}
