/*
 * Shows a web page inside the activity and adds auth-token and username headers to the first load
 * and to links on the same host. When a page whose URL contains "goodbye" is reached, it records
 * the current training course or portfolio file as read. onCreate binds the views and reads intent
 * extras into shared fields (url, category, courses, position, universal, fileInfo). For
 * cross-links it first fetches the link on a background task and configures the WebView from the
 * JSON reply; otherwise it configures the WebView at once. MyWebViewClient, onPageFinished and the
 * JavaScript bridge all lead into handleGoodbyePage, which pageFinishedCount limits to a single
 * read mark. Prev/next controls reopen neighbouring courses through QuizNavigator, and the WebView
 * is torn down on back, home or destroy.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.beans.FileInfo;
import com.application.beans.Universal;
import com.application.ui.view.SmoothProgressBar;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.ScreenTracker;
import unnamed.AlertDialog2;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.ApiClient;
import unnamed.ThemeManager;
import unnamed.QuizNavigator;
import unnamed.UserReportManager;
import unnamed.AppUtils2;
import unnamed.FileContract;
import unnamed.Logger;
import unnamed.BaseActivity2;

public class WebViewActivity extends BaseActivity2 {
    public static final String TAG        = WebViewActivity.class.getSimpleName();

    /**
     * Page to show, taken from the "link" extra or, for cross-links, from the fetched JSON; its
     * host decides which navigations get the extra headers in shouldOverrideUrlLoading.
     */
    public String url;
    /**
     * When true, the link is not in the intent and is fetched by LoadPostsTask; the file-access,
     * plugin and autoplay settings in configureWebView are then left at WebView defaults.
     */
    public boolean isCrossLink = false;
    /**
     * Set only on the non-cross-link path, as "" plus the extra, so a missing extra becomes the
     * text "null" rather than null; "training" and "ExtendedProductPortfolio" choose how
     * markItemRead records the read.
     */
    public String category;
    public WebView webView;
    public FrameLayout contentLayout;
    public FrameLayout webViewContainer;
    public SmoothProgressBar progressBar;
    public Bundle savedInstanceState;
    /**
     * Index into courses, -1 when the intent has no "position"; navigation and read marking both
     * require it to be valid.
     */
    public int position;
    public ArrayList<Course> courses;
    public ImageView backButton;
    public AppCompatTextView navNextText;
    public AppCompatTextView navPrevText;
    public ImageView fullscreenIcon;
    public ImageView fullscreenButton;
    public Toolbar toolbar;
    public String title = "";
    public ImageView closeButton;
    public AppCompatTextView titleText;
    /**
     * Enables overview mode and a wide viewport in configureWebView so the page is fitted to the
     * screen width.
     */
    public boolean isTermsCondition;

    public FileInfo fileInfo;
    /**
     * Default instance, replaced by the "universal_object" extra when present; its archived flag
     * stops read statistics from being sent.
     */
    public Universal universal = new Universal();
    public String moduleId;
    public Intent intent;

    /**
     * Starts from the "IsRead" extra and is passed to isFeatureEnabled in markFileInfoRead; the
     * portfolio branch of markItemRead sets it true just before that call.
     */
    public boolean isRead = false;

    /**
     * Gate for handleGoodbyePage, which acts only while this is 0. It is raised only when the file
     * id is non-empty and universal is not archived; otherwise every goodbye load repeats the read
     * mark.
     */
    public int pageFinishedCount = 0;

    public int themeColor = 0;

    /**
     * Reads the stored flag before flipping it. From false, this enables auto-rotation, requests
     * landscape and stores true; the next tap requests portrait and stores false. The
     * action_fullscreen menu item repeats the same logic.
     */
    public View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (ApplicationLoader.getInstance().getPreferences().isFullscreenMode()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                }
                else {
                    enableAutoRotation();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                }
                ApplicationLoader.getInstance().getPreferences().setFullscreenMode(!ApplicationLoader.getInstance().getPreferences().isFullscreenMode());
            }
            catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    /**
     * Opens the next course, or closes the activity when the current one is last. For example,
     * with 3 courses, position 1 opens index 2, while position 2 finishes with the back
     * transition.
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (category.equalsIgnoreCase("training")
                        && position != -1
                        && courses != null
                        && courses.size() > 0) {

                    if (courses.size() > (position + 1)) {
                        QuizNavigator.getInstance(WebViewActivity.this,
                                universal,
                                courses,
                                (position + 1),
                                moduleId)
                                .openCurrentFile();
                    } else {
                        WebViewActivity.this.finish();
                        AppUtils.applyBackTransition(WebViewActivity.this);
                    }
                }
            }
            catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    /**
     * Called last in onCreate, after toolbar and progressBar are bound, so both views exist when
     * the theme colour is applied.
     */
    public final void applyTheme() {
        try {
            themeColor = ApplicationLoader.getInstance().getPreferences().getAppTheme();
            ThemeManager.getInstance(this).applyToolbarThemeAlt(
                    this, this, toolbar);
            ThemeManager.setProgressBarColor(themeColor, progressBar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Runs on LoadPostsTask's background thread; the path is built from the module id and the
     * stored user id. Returns the raw response text, or null if the request throws, and the caller
     * judges it with isSuccessResponse.
     */
    public String fetchPosts(String moduleId) {
        String result = null;
        try {
            String broadcastLink = "https://broadcast.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
            JSONObject jsonObject = new JSONObject();
            result = ApiClient.requestJsonObject(0, broadcastLink, jsonObject, TAG, null, null);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
        return result;
    }

    /**
     * Runs on the UI thread from onPostExecute. A successful reply sets url from data.Link, then
     * wires navigation and lets configureWebView load it; any other reply leaves the page
     * unloaded. Concatenating with "" turns a JSON null into the text "null".
     */
    public final void loadLinkFromJson(String result) {
        try {
            if (AppUtils2.isSuccessResponse(result)) {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonData = jsonObject.getJSONObject("data");
                url = "" + jsonData.get("Link");
                setNavigationListeners();
                configureWebView();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
            try {
                // This callback runs on a WebView background thread, while WebView getters such as
                // getUrl belong on the UI thread, so the logging and goodbye check are posted
                // there. The request itself is passed to super, so no response is replaced.
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run()  {
                        try {
                            Logger.debug(TAG, "MyWebViewClient shouldInterceptRequest webview : "
                                    + view.getUrl());
                            Logger.debug(TAG, "MyWebViewClient shouldInterceptRequest webview : "
                                    + view.getOriginalUrl());

                            // WebResourceRequest.getUrl exists only from API 21.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Logger.debug(TAG, "MyWebViewClient shouldInterceptRequest request : "
                                        + request.getUrl());

                                String mUrl = "" +request.getUrl();
                                // Catches goodbye URLs that arrive as sub-resources, such as
                                // frames or scripted requests, which onPageFinished does not
                                // report.
                                handleGoodbyePage(mUrl);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            catch (final Exception e) {
                e.printStackTrace();
            }
            return super.shouldInterceptRequest(view, request);
        }
        @Override
	    public void onPageFinished(WebView view, String url) {
	        Logger.debug(TAG, "MyWebViewClient onPageFinished : " + url);
	        super.onPageFinished(view, url);
	        // Second route into the goodbye check, for top-level page loads; the pageFinishedCount
	        // gate keeps the two routes from recording twice.
	        handleGoodbyePage(url);
	        if (progressBar != null) {
	            progressBar.setVisibility(View.GONE);
            }
	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        Logger.debug(TAG, "MyWebViewClient onPageStarted : " + url);
	        if (progressBar != null) {
	            progressBar.setVisibility(View.VISIBLE);
            }
	    }

        @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        try {
                Logger.debug(TAG, "MyWebViewClient shouldOverrideUrlLoading : "
                        + url + " : " + view.getUrl());
            }
            catch (Exception e) {
	            e.printStackTrace();
            }
            // Links with no host, links to another host, or any link while url is null are left to
            // the WebView without headers. A link on the same host as url is reloaded with the
            // auth token, username and password headers.
            Uri target = Uri.parse(url);
            if (WebViewActivity.this.url == null || target.getHost() == null
                    || !target.getHost().equalsIgnoreCase(Uri.parse(WebViewActivity.this.url).getHost())) {
                return false;
            }
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("X-MOODLEHOSTAUTHTOKEN", ApplicationLoader.getInstance().getPreferences().getScormAuthToken());
            String username = "" + ApplicationLoader.getInstance().getPreferences().getUserName();
            username = username.toLowerCase();
            extraHeaders.put("X-MOBCASTUSERNAME", username);
            extraHeaders.put("X-MOBCASTPASSWORD", "PASSWORD_PREFIX@" + username);
            Logger.debug("X-MOBCASTUSERNAME", username);
	        view.loadUrl(url, extraHeaders);
	        return false;
	    }

        /**
         * Maps the primary SSL error code to a message; codes not listed here fall through to the
         * generic text.
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            try {
                String message = "";
                AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(WebViewActivity.this);

                int errorCode = error.getPrimaryError();
                if (errorCode == SslError.SSL_DATE_INVALID) {
                    message = "The SSL certificate has not a valid date.";
                } else if (errorCode == SslError.SSL_INVALID) {
                    message = "The SSL certificate is not valid.";
                } else if (errorCode == SslError.SSL_UNTRUSTED) {
                    message = "The SSL certificate authority is not trusted.";
                } else if (errorCode == SslError.SSL_EXPIRED) {
                    message = "The SSL certificate has expired.";
                } else if (errorCode == SslError.SSL_IDMISMATCH) {
                    message = "The SSL certificate hostname mismatch.";
                } else if (errorCode == SslError.SSL_NOTYETVALID) {
                    message = "The SSL certificate is not yet valid.";
                } else {
                    message = "The SSL certificate has some unknown error.";
                }

                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                // Not cancelable, so only the Cancel button resolves the handler.
                builder.setCancelable(false);
                // The page is not loaded past a certificate error; the dialog only tells why.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            handler.cancel();
                        }
                        catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
                builder.create().show();
            }
            catch (Exception e) {
                // If the dialog cannot be built or shown, the handler is cancelled here so the
                // pending load is still resolved.
                try {
                    handler.cancel();
                }
                catch (Exception e1) {
                    Logger.error(TAG, e1);
                }
                Logger.error(TAG, e);
            }

        }
    }

    /**
     * Any URL containing "goodbye" matches, which already covers "goodbye.html". It may be called
     * from a background thread (the bridge or interception), so the UI work is posted with
     * runOnUiThread.
     */
    public final void handleGoodbyePage(String url) {
        try {
            if (pageFinishedCount < 1) {
                Logger.debug("onPageFinished", url);
                if (url.contains("goodbye.html")|| url.contains("goodbye")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                markItemRead();
                            }
                            catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                            try {
                                if (category.equalsIgnoreCase("training")) {
                                    // courses and position are re-read from the intent, and the
                                    // prev/next bar is shown only when a later item exists; on the
                                    // last item nothing is changed here.
                                    courses = intent.getParcelableArrayListExtra("course");
                                    position = intent.getIntExtra("position", -1);

                                    if (courses != null && courses.size() > 0 && position != -1) {
                                        if ((courses.size() > position + 1)) {
                                            navPrevText.setVisibility(View.VISIBLE);
                                            navNextText.setVisibility(View.VISIBLE);
                                            applyWindowSetup();
                                            setNavigationListeners();
                                        }
                                    }
                                }
                            }
                            catch (Exception e) {
                                Logger.error(TAG, e);
                            }

                        }
                    });
                }
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

	/**
	 * Registered as "Android" in configureWebView, so page scripts can call these methods; they
	 * run on a WebView thread, not the UI thread. markItRead passes the URL through the same
	 * guarded goodbye check as the client callbacks.
	 */
	public class JavascriptBridge {
		public Context context;
		public JavascriptBridge(Context c) {
			context = c;
		}

        @JavascriptInterface
		public void markItRead(String url) {
			handleGoodbyePage(url);
		}

		@JavascriptInterface
		public void showToast(String message) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Load posts.
	 */
	public class LoadPostsTask extends AsyncTask<Void, Void, Void> {

		public String result;
		public boolean success = false;
		/**
		 * The constructor always overwrites this default with the module id it receives.
		 */
		public String moduleId = "0";
		public LoadingDialog progressDialog = null;

		public LoadPostsTask(String moduleId) {
		    this.moduleId = moduleId;
        }

		@Override
		public void onPreExecute() {
			super.onPreExecute();
            // Created on the UI thread before the fetch starts and dismissed in onPostExecute
            // whether or not the fetch succeeds.
            progressDialog = new LoadingDialog(WebViewActivity.this);
			progressDialog.setMessage(ApplicationLoader.getAppContext().getResources().
					getString(
							R.string.progress_dialog_message_loading));
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {

			try {
				result = fetchPosts(moduleId);
				// success is only set when a response text comes back; a thrown request leaves it
				// false, so onPostExecute shows the error message.
				success = AppUtils2.isSuccessResponse(result) ? true : false;
			} catch (Exception e) {
				Logger.error(TAG, e);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
			}
			return null;
		}

		@Override
		public void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			try {
				if (success) {
                    // loadLinkFromJson checks the response again before reading data.Link.
                    loadLinkFromJson(result);
				} else {
					AppUtils.showMessage(WebViewActivity.this, AppUtils2
							.getErrorMessage(result));
				}

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
			} catch (Exception e) {
				Logger.error(TAG, e);
			}

		}
	}

    /**
     * Read intent extras.
     */
    public final void readIntentExtras() {
        // Expects bindToolbarViews to have run, because titleText, fullscreenIcon and closeButton
        // are used directly. The whole body shares one try, so an exception stops every extra
        // after it from being read.
        try {
            intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Set<String> keys = bundle.keySet();
                    for (String key : keys) {
                        // Logs every extra, with absent values shown as "NULL".
                        Logger.debug(TAG, key + " : " + (bundle.get(key) != null ? bundle.get(key) : "NULL"));
                    }
                }

                if (intent.hasExtra("universal_object")) {
                    universal = intent.getParcelableExtra("universal_object");
                }

                // Defaults first; only the scorm branch below shows the fullscreen and close
                // controls again.
                titleText.setText("Web");
                fullscreenIcon.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);

                if (intent.hasExtra("moduleId")) {
                    moduleId = intent.getStringExtra("moduleId");
                }

                isRead = intent.getBooleanExtra("IsRead", false);

                if (intent.hasExtra("object")) {
                    fileInfo = intent.getParcelableExtra("object");
                }

                isCrossLink = intent.getBooleanExtra("IsCrossLink", false);
                // For non-cross-links, "activityTitle" must be present, since its value is
                // compared directly; its value picks the terms, help, open or scorm setup.
                if (!isCrossLink) {
                    bindToolbarViews();
                    if (intent.getStringExtra("activityTitle")
                            .equalsIgnoreCase("termsprivacy")) {
                        url = intent.getStringExtra("link");
                        intent.getBooleanExtra("out", true);
                        applyWindowSetup();
                        titleText.setText("Terms & Privacy Policy");
                    } else if (intent.getStringExtra("activityTitle")
                            .equalsIgnoreCase("help")) {
                        toolbar.setTitle(getResources().getString(
                                R.string.help_support));
                        titleText.setText(getResources().getString(
                                R.string.help_support));
                    } else if (intent.getStringExtra("activityTitle")
                            .equalsIgnoreCase("open")) {
                        url = intent.getStringExtra("link");
                        intent.getBooleanExtra("out", true);
                        if (intent.hasExtra("title")) {
                            title = intent.getStringExtra("title");
                        }
                        toolbar.setTitle(title);
                        titleText.setText(title);
                        applyWindowSetup();
                    }
                    else if (intent.getStringExtra("activityTitle")
                            .equalsIgnoreCase("scorm")) {
                        url = intent.getStringExtra("link");
                        intent.getStringExtra("path");

                        if (universal != null) {
                            title = universal.getTitle();
                        }
                        contentLayout.setVisibility(View.GONE);
                        fullscreenIcon.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        applyWindowSetup();
                        toolbar.setTitle("");
                        titleText.setText("");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    }

                    category = "" + intent.getStringExtra("category");
                    if (category.equalsIgnoreCase("training")) {
                        courses = intent.getParcelableArrayListExtra("course");
                        position = intent.getIntExtra("position", -1);
                        // Prev/next listeners are attached only when a course list and a valid
                        // position were passed.
                        if (courses != null && courses.size() > 0 && position != -1) {
                            setNavigationListeners();
                        }
                    }
                }
                if (intent.hasExtra("IsTermsCondition")) {
                    isTermsCondition = intent.getBooleanExtra(
                            "IsTermsCondition", false);
                }
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Reloads url without the extra headers that configureWebView and shouldOverrideUrlLoading
        // attach.
        if (id == R.id.action_reload) {
            reloadPage();
            return true;
        }
        // The WebView is released before finish so its page, timers and cache are dropped right
        // away.
        if (id == android.R.id.home) {
            releaseWebView();
            finish();
            AppUtils.applyBackTransition(this);
            return true;
        }
        if (id == R.id.action_browser) {
            try {
                // Hands url to an external app; a failure such as no app being able to open it is
                // logged and reported as not handled.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            catch (Exception e) {
                Logger.error(TAG, e);
                return false;
            }
        }
        // Same toggle as fullscreenClickListener: the stored flag is read, the orientation is set,
        // then the flag is flipped.
        if (id == R.id.action_fullscreen) {
            if (ApplicationLoader.getInstance().getPreferences().isFullscreenMode()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
            else {
                enableAutoRotation();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            }
            ApplicationLoader.getInstance().getPreferences().setFullscreenMode(!ApplicationLoader.getInstance().getPreferences().isFullscreenMode());

            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Runs up to three times: in onCreate before extras are read, inside readIntentExtras, and
     * again for cross-links. On the first run moduleId is still null, so the titles read "Web";
     * later runs show the module title once moduleId is known.
     */
    public final void bindToolbarViews() {
        try {
            contentLayout = findViewById(R.id.content);
            toolbar = findViewById(R.id.toolbar);
            titleText = findViewById(R.id.toolbar_title);
            backButton = findViewById(R.id.btn_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the back and close buttons share onBackPressed, so they release the
                    // WebView the same way.
                    onBackPressed();
                }
            });
            closeButton = findViewById(R.id.btn_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            fullscreenIcon = findViewById(R.id.img_fullscreen);
            fullscreenButton = findViewById(R.id.btn_fullscreen);
            fullscreenButton.setOnClickListener(fullscreenClickListener);
            fullscreenIcon.setOnClickListener(fullscreenClickListener);
            toolbar.setTitle(TextUtils.isEmpty(moduleId) ? "Web" : AppUtils2.getModuleTitle(moduleId));
            titleText.setText(!TextUtils.isEmpty(moduleId) ? AppUtils2.getModuleTitle(moduleId) : "Web");
            setToolbar(toolbar);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Must run before configureWebView and the lifecycle callbacks, which use webView without
     * binding it themselves.
     */
    public final void bindWebViewViews() {
        try {
            FrameLayout mainLayout = findViewById(R.id.layout_main);
            webView = findViewById(R.id.webview);

            progressBar = findViewById(R.id.progressbar);
            navPrevText = findViewById(R.id.prev);
            navNextText = findViewById(R.id.next);
            webViewContainer = findViewById(R.id.fl_container);
            closeButton = findViewById(R.id.btn_close);

            fullscreenIcon = findViewById(R.id.img_fullscreen);
            fullscreenButton = findViewById(R.id.btn_fullscreen);

            fullscreenButton.setOnClickListener(fullscreenClickListener);
            fullscreenIcon.setOnClickListener(fullscreenClickListener);

            // From API 21, third-party cookies are a per-WebView setting; older versions only have
            // the global accept flag.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
            else {
                CookieManager.getInstance().setAcceptCookie(true);
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Configure web view.
     */

	public final void configureWebView() {
        // Requires webView to be bound and url to be set. It is called from onCreate for direct
        // links and from loadLinkFromJson for cross-links.
        try {
            webView.setWebViewClient(new MyWebViewClient());
            try {
                if (isTermsCondition) {
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setUseWideViewPort(true);
                }
                // JavaScript, the bridge, zoom, DOM storage and saved form data are all set only
                // inside this version check.
                if (AppUtils.isHoneycombOrAbove()) {
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setDisplayZoomControls(false);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.addJavascriptInterface(new JavascriptBridge(this), "Android");
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setSaveFormData(true);
                    webView.getSettings().setSavePassword(true);
                    // File and content access, plugins and autoplay without a gesture are set only
                    // for direct links, not for cross-links.
                    if (!isCrossLink) {
                        webView.getSettings().setAllowFileAccessFromFileURLs(false);
                        webView.getSettings().setSupportMultipleWindows(true);
                        webView.getSettings().setAllowFileAccess(true);
                        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                        webView.getSettings().setAllowContentAccess(true);
                        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    }
                }
            }
            catch (Exception e) {
                Logger.error(TAG, e);
            }
            // The same header set is rebuilt in shouldOverrideUrlLoading, so later same-host links
            // carry identical credentials.
            Map<String, String> extraHeaders = new HashMap<String, String>();

            extraHeaders.put("X-MOODLEHOSTAUTHTOKEN", ApplicationLoader.getInstance().getPreferences().getScormAuthToken());
            String username = "" + ApplicationLoader.getInstance().getPreferences().getUserName();
            username = username.toLowerCase();
            extraHeaders.put("X-MOBCASTUSERNAME", username);
            extraHeaders.put("X-MOBCASTPASSWORD", "PASSWORD_PREFIX@" + username);

            Logger.debug("X-MOBCASTUSERNAME", username);

            // The first load is skipped when a saved state is held, so that history restored by
            // onRestoreInstanceState is not replaced.
            if (savedInstanceState == null) {
                webView.loadUrl(url, extraHeaders);
            }

            applyWindowSetup();
            // Consuming long presses blocks text selection and the context menu inside the page.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            webView.setLongClickable(false);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
	}

    /**
     * In the training branch, courses and a valid position are required; without them the lookup
     * throws and is logged. Rows whose _fileid matches get "_isread" set to the string "true".
     */
    public final void markItemRead() {
        try {
            ContentValues cv = new ContentValues();
            Logger.debug(TAG, "mCategory : " + category);
            if (category.equalsIgnoreCase("training")) {

                cv.put("_isread", String.valueOf(true));
                getContentResolver().update(FileContract.CONTENT_URI, cv,
                        "_fileid=?",
                        new String[]{courses.get(position).getmFileID()});

                // Statistics are sent before the in-memory flag is set, so isFeatureEnabled sees
                // the course's read state from before this visit.
                markTrainingItemRead();

                courses.get(position).setRead(true);
            }
            else if (category.equalsIgnoreCase("ExtendedProductPortfolio")) {
                isRead = true;
                cv.put("_isread", String.valueOf(true));
                getContentResolver().update(FileContract.CONTENT_URI, cv,
                        "_fileid=?",
                        new String[]{fileInfo.getFileID()});
                markFileInfoRead(fileInfo);
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sends a view statistic for the current course and raises pageFinishedCount, but only when
     * the file id is non-empty and universal is not archived; otherwise the goodbye gate stays
     * open.
     */
    public final void markTrainingItemRead() {
        try {
            String mFileId = courses.get(position).getmFileID();
            String mBroadcastID = courses.get(position).getmBroadcastID();
            Logger.debug(TAG, "mFileId : " + mFileId);
            if (!TextUtils.isEmpty(mFileId) && universal != null && !universal.getIsArchived()) {
                if (isFeatureEnabled(courses.get(position).isRead())) {
                    UserReportManager.updateFileStatistics(mFileId, Actions.getInstance().getView(), "");
                }
                pageFinishedCount++;
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Portfolio counterpart of markTrainingItemRead; it uses the given fileInfo's id and the
     * activity's isRead flag.
     */
    public final void markFileInfoRead(FileInfo fileInfo) {
        try {
            String mFileId = fileInfo.getFileID();
            String mBroadcastID = fileInfo.getBroadcastID();
            Logger.debug(TAG, "mFileId : " + mFileId);
            if (!TextUtils.isEmpty(mFileId) && universal != null && !universal.getIsArchived()) {
                if (isFeatureEnabled(isRead)) {
                    UserReportManager.updateFileStatistics(mFileId, Actions.getInstance().getView(), "");
                }
                pageFinishedCount++;
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void reloadPage() {
        if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 5000);
	}

    /**
     * Restores the back/forward history written by onSaveInstanceState and keeps the bundle in the
     * field that configureWebView checks.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        webView.saveState(bundle);
    }

    /**
     * The null check covers the case where releaseWebView has already destroyed the view.
     * pauseTimers pauses timers for every WebView in the process, not only this one.
     */
    @Override
    public void onPause() {
    	try {
			if (webView != null) {
				webView.onPause();
                webView.pauseTimers();
			}
		}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
        super.onPause();

    }

    @Override
    public void onResume() {
        // Reverses onPause by resuming the timers and the view; if the view was already released,
        // the failure is logged.
        super.onResume();
        try {
            ScreenTracker.trackScreen("WebView", this);
            webView.resumeTimers();
            webView.onResume();
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
    	try {
			// releaseWebView nulls the field after destroying it, so this check stops a second
			// destroy.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
		}
    	catch(Exception e) {
    		e.printStackTrace();
    	}

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up
        // to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Order matters: views are bound before readIntentExtras uses them, and extras are read before
     * the WebView is configured. Cross-links defer configuration until LoadPostsTask returns the
     * link.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        applyWindowSetup();
        bindToolbarViews();
        bindWebViewViews();
        readIntentExtras();
        if (!isCrossLink) {
            setNavigationListeners();
            configureWebView();
        }
        else {
            // Binds again now that readIntentExtras has set moduleId, since the cross-link path
            // skips the bind inside readIntentExtras; the toolbar then shows the module title.
            bindToolbarViews();
            // When offline, no task runs and the page stays empty with no message.
            if (AppUtils2.isNetworkAvailable()) {

                if (AppUtils.isHoneycombOrAbove()) {
                    // Runs on the thread pool so it is not queued behind other AsyncTasks; the
                    // Void array passed in is ignored by doInBackground.
                    new LoadPostsTask(moduleId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new Void[]{null, null, null});
                } else {
                    new LoadPostsTask(moduleId).execute();
                }
            }
        }
        applyTheme();
    }

    @Override
    public void onBackPressed() {
        // super already starts finishing the activity; the WebView is released afterwards, so its
        // page and timers stop before the transition runs.
        super.onBackPressed();
        try {
            releaseWebView();
            this.finish();
            AppUtils.applyBackTransition(this);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Loading a blank page first stops the current page and its media. The container is emptied
     * and history and cache (including disk files) are cleared before destroy. Nulling the field
     * makes the later onPause and onDestroy checks skip the view.
     */
    public void releaseWebView() {
        try {
            webView.loadUrl("about:blank");
            webViewContainer.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.pauseTimers();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * method sets the orientation of device to sensor based
     */
    public final void enableAutoRotation() {
        try {
            Settings.System.putInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            Settings.System.putInt(this.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_180);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Can be called several times from onCreate, readIntentExtras, loadLinkFromJson and
     * handleGoodbyePage; each call only replaces the same two listeners. Prev requires position
     * above 0, so position 0 does nothing, and position 2 opens index 1.
     */
    public final void setNavigationListeners() {
        try {
            navPrevText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (category.equalsIgnoreCase("training")
                                && position > 0
                                && courses != null
                                && courses.size() > position) {
                            QuizNavigator.getInstance(WebViewActivity.this,
                                    universal,
                                    courses,
                                    (position - 1),
                                    moduleId)
                                    .openCurrentFile();
                        }
                    }
                    catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            // Next shares navClickListener, which closes the activity on the last course instead
            // of moving on.
            navNextText.setOnClickListener(navClickListener);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
