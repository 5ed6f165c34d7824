/*
 * Runs a live-streaming session inside a WebView. onCreate reads the launch intent, either a
 * parcelled item or an app-link string, into module, broadcast and employee ids plus a connection
 * mode. From these it builds a stream address and loads it with a bearer-token header once camera
 * and microphone permission are held; the permission result handler resumes that load. Deep-link
 * values arrive encoded and are decoded and checked before use. The page calls back through a
 * bridge named "Android" that can restart or close the screen, and closing first asks the page to
 * end streaming.
 */
package com.application.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;
import com.application.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlertDialog2;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity3;
import unnamed.Logger;

public class RTCLiveStreamingActivity extends BaseActivity3 {

  public final static String logTag = RTCLiveStreamingActivity.class.getSimpleName();

  public WebView webView;

  public String contentLiveStreamUrl;

  /**
   * Static, so it outlives a single screen; readIntentExtras and parseAppLinkData clear it before
   * each new launch is read.
   */
  public static String loadingUrl = null;

  public String mModuleId, title, mBroadcastId, rawId;

  public boolean isFromNotification = false;

  public Universal universal = new Universal();

  public Intent launchIntent;

  /**
   * Starts as "Other" and is later mapped to the mode segment of the address: "GoLive" gives
   * "broadcast", "Join" gives "room", "Other" gives "other".
   */
  public String connectionMode = "Other";

  public String mIsBroadcast = null;

  public String mEmployeeId = null;

  public boolean isFromDeepLink = false;

  public String deepLinkDATA = "";

  /**
   * Set to false only for a rejected deep link; startLiveStreaming then stops before building or
   * loading anything.
   */
  public boolean isLinkValid = true;

  public Toolbar toolbar;
  public ImageView backButton, secondaryIcon;
  public ImageView tertiaryIcon;

  public String[] requiredPermissions = {
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.CAMERA
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rtc_life_streaming);
    // Order matters: the extras must be read before the content can start streaming, and
    // setupToolbar needs mModuleId for its fallback title. setupBackButton needs backButton, which
    // setupToolbar finds.
    readIntentExtras();
    loadUniversalContent();
    setupToolbar();
    setupBackButton();
  }

  public final void readIntentExtras() {

    loadingUrl = null;

    launchIntent = getIntent();

    mEmployeeId = ApplicationLoader.getInstance()
        .getPreferences().getUserId();

    try {

      if (launchIntent != null) {

        if (launchIntent.hasExtra("id")) {

          // If reading the id as a string throws, it is read as an int and turned into text,
          // giving "-1" when the extra is absent.
          try {

            rawId =
                launchIntent.getStringExtra("id");
          } catch (Exception e) {
            e.printStackTrace();
            rawId =
                launchIntent.getIntExtra("id", -1)
                    + "";
          }

          mBroadcastId = rawId;
        }

        if (launchIntent.hasExtra("moduleId")) {

          mModuleId = launchIntent.getStringExtra("moduleId");

        }

        if (launchIntent.hasExtra("category")) {

          String Category = launchIntent.getStringExtra("category");

        }

        if (launchIntent.hasExtra("isFromNotification")) {

          isFromNotification =
              launchIntent.getBooleanExtra("isFromNotification", false);
        }

        // A parcelled item overrides any ids read above, and its approver value picks the mode:
        // "true" joins, "false" goes live, anything else is "Other", and an empty value keeps the
        // default.
        if (launchIntent.hasExtra("universal_object")) {

          universal = launchIntent.getParcelableExtra("universal_object");

          rawId = universal.getBroadcastID();

          mModuleId = universal.getModuleID();

          mBroadcastId = universal.getBroadcastID();

          if (!TextUtils.isEmpty(universal.getApproverID())) {

            switch (universal.getApproverID()) {
              case "true":
                connectionMode = "Join";
                break;
              case "false":
                connectionMode = "GoLive";
                break;
              default:
                connectionMode = "Other";
            }
          }

          if (launchIntent.hasExtra("comingfrom")) {
            int moduleId = launchIntent.getIntExtra("comingfrom", 0);
            if (MixPanel.getInstance() != null) {
              MixPanel.getInstance()
                  .screenVisitedDetails(mModuleId, universal, moduleId);
            }
          }
        }

        // Link data is parsed last, so its ids replace those taken from the item or the plain
        // extras.
        if (launchIntent.hasExtra("appLinkIntentData")) {
          parseAppLinkData();
        }
      }
    } catch (Exception e) {
      // Any failure is only logged, so fields set before the exception keep their values and the
      // screen carries on with them.
      Logger.error(logTag, e);
    }
  }

  public final void loadUniversalContent() {

    if (universal != null) {

      String title = universal.getTitle();

      String body = universal.getDescription();

      boolean isLike = universal.getIsLike();

      boolean isSharingEnabled = universal.getIsSharingEnabled();

      String likeCount = universal.getLikeCount();

      String viewCount = universal.getViewCount();

      String link = universal.getLink();

      String by = universal.getBy();

      String sentDate = universal.getSentDate();

      String sentTime = universal.getSentTime();

      boolean isRead = universal.getIsRead();

      String actionURL = universal.getActionURL();

      ArrayList<FileInfo> array_list = universal.getmArrayListFileInfo();

      // Only the first file entry is read, for its remote address. Streaming starts whether or not
      // the list has entries.
      if (array_list != null && array_list.size() > 0) {

        FileInfo fileInfo = array_list.get(0);

        if (fileInfo != null) {
          contentLiveStreamUrl = fileInfo.getRemoteURL();
          Logger.debug(logTag, "mContentLiveStreamURL " + contentLiveStreamUrl);
        }
      }
      startLiveStreaming();
    } else if (isFromDeepLink) {

      startLiveStreaming();
    }
  }

  public final void setupToolbar() {

    try {

      toolbar = (Toolbar) findViewById(R.id.toolbar_rtc_live);
      TextView toolbarTitleTextView =
          (AppCompatTextView) findViewById(R.id.toolbar_title_rtc_live);
      backButton = (ImageView) findViewById(R.id.back_arrow_rtc_live);
      secondaryIcon = (ImageView) findViewById(R.id.image_view_toolbar_secondary);
      tertiaryIcon = (ImageView) findViewById(R.id.image_view_toolbar_tertiary);

      secondaryIcon.setVisibility(View.GONE);
      tertiaryIcon.setVisibility(View.GONE);

      // Falls back to the module's title when no title has been set.
      if (TextUtils.isEmpty(title))
        title = AppUtils2.getModuleTitle(mModuleId);

      toolbarTitleTextView.setText(title);
      toolbarTitleTextView.setTextColor(getResources().getColor(R.color.white));
      setToolbar(toolbar);

    } catch (Exception e) {

      Logger.error(logTag, e);
    }
  }

  public final void setupBackButton() {

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  public final void startLiveStreaming(String... params) {

    int sdkVersion = Build.VERSION.SDK_INT;

    // The mode taken from a link is overwritten here. For example, a link ending in "broadcast"
    // leaves connectionMode at "Other", so mIsBroadcast becomes "other"; only a link ending in
    // "room" gives "room".
    if (!TextUtils.isEmpty(connectionMode)) {

      switch (connectionMode) {

        case "GoLive":

          mIsBroadcast = "broadcast";
          break;
        case "Join":

          mIsBroadcast = "room";
          break;
        case "Other":

          mIsBroadcast = "other";
          break;
        default:
          break;
      }
    }

    Logger.debug(logTag, "mModuleId : " +
        mModuleId);

    Logger.debug(logTag, "mBroadcastId : " +
        mBroadcastId);

    Logger.debug(logTag, "mEmployeeId : " +
        mEmployeeId);

    Logger.debug(logTag, "ConnectionMode : " +
        connectionMode);

    Logger.debug(logTag, "mIsBroadcast : " +
        mIsBroadcast);

    Logger.debug(logTag, "isFromDeepLink : " +
        isFromDeepLink);

    Logger.debug(logTag, "deepLinkDATA : " +
        deepLinkDATA);

    if (isFromDeepLink) {

      if (!TextUtils.isEmpty(mIsBroadcast)) {

        // Link values are decoded only when mIsBroadcast is non-empty. Without the decoding, the
        // encoded text would go into the address as is.
        if (!TextUtils.isEmpty(mBroadcastId)) {
          mBroadcastId = decodeDeepLinkValue(mBroadcastId);
        }

        if (!TextUtils.isEmpty(mModuleId)) {
          mModuleId = decodeDeepLinkValue(mModuleId);
        }

        // Deep links may only join an existing room
        if (!mIsBroadcast.equalsIgnoreCase("room")
            || isDotSegment(mBroadcastId)
            || isDotSegment(mModuleId)) {

          // The toast shows at once and the screen closes 2000 ms later; the network branch below
          // returns early on this flag.
          isLinkValid = false;

          AppUtils.showToast(RTCLiveStreamingActivity.this, "Invalide link");

          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

              onBackPressed();
            }
          }, 2000);
        }
      }
    }

    if (AppUtils2.isNetworkAvailable()) {

      if (!isLinkValid) {
        return;
      }

      // All four values are needed. Each is passed through Uri.encode, so a slash inside a value
      // becomes %2F and stays inside its own path segment.
      if (!TextUtils.isEmpty(mModuleId) &&
          !TextUtils.isEmpty(mBroadcastId) &&
          !TextUtils.isEmpty(mEmployeeId) &&
          !TextUtils.isEmpty(mIsBroadcast)) {

        loadingUrl =
            "https://streaming.example/api/live-stream/golive/" +
                Uri.encode(mModuleId) + "/" +
                Uri.encode(mBroadcastId) + "/" +
                Uri.encode(mEmployeeId) + "/" +
                Uri.encode(mIsBroadcast);

        Logger.debug(logTag, "loadingUrl : " + loadingUrl);

        // checkSelfPermission and requestPermissions exist only from Android M. Below M the page
        // loads at once.
        if (sdkVersion >= Build.VERSION_CODES.M) {

          if (!hasAllPermissions()) {

            requestMissingPermissions();

            return;
          }
        }

        loadWebView();
      } else if (!TextUtils.isEmpty(loadingUrl)) {

        if (sdkVersion >= Build.VERSION_CODES.M) {

          if (!hasAllPermissions()) {

            requestMissingPermissions();

            return;
          }
        }

        loadWebView();
      }
    } else {

      AppUtils.showToast(RTCLiveStreamingActivity.this,
          getResources().getString(com.application.R.string.Media_no_network_msg));
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          onBackPressed();
        }
      }, 2000);
    }
  }

  /**
   * Returns false as soon as either the microphone or the camera permission is not granted.
   */
  public final boolean hasAllPermissions() {

    for (String permission : requiredPermissions) {
      if (checkSelfPermission(permission)
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }

    return true;
  }

  public final void requestMissingPermissions() {
    List<String> permissionsToRequest = new ArrayList<>();

    for (String permission : requiredPermissions) {
      if (checkSelfPermission(permission)
          != PackageManager.PERMISSION_GRANTED) {
        permissionsToRequest.add(permission);
      }
    }

    // Request code 101 ties this request to onRequestPermissionsResult. Only the permissions still
    // missing are asked for.
    requestPermissions(
        permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 101);
  }

  @Override
  public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                         int[] grantResults) {

    super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);

    if (permsRequestCode == 101) {

      // Stops at the first denial. If the system would show a rationale, a dialog offers to ask
      // again or to leave. If not, nothing loads and the screen stays blank. An empty result array
      // skips the loop and loads the page.
      for (int i = 0; i < grantResults.length; i++) {

        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

          if (shouldShowRequestPermissionRationale(permissions[i])) {

            AlertDialog2.AlertDialogBuilder alertDialogBuilder =
                new AlertDialog2.AlertDialogBuilder(RTCLiveStreamingActivity.this);

            alertDialogBuilder.setMessage("You have to grant permissions for this feature");

            alertDialogBuilder.setPositiveButton("Allow",
                (dialog, which) -> retryPermissionRequest(dialog, which));

            alertDialogBuilder.setNegativeButton("Cancel",
                (dialog, which) -> dismissAndExit(dialog, which));

            AlertDialog2 alertDialog = alertDialogBuilder.create();
            alertDialog.show();
          }

          return;
        }
      }

      loadWebView();
    }
  }

  public final void loadWebView() {

    webView = (WebView) findViewById(R.id.wvMeeting);

    configureWebView(webView);

    Map<String, String> headers = new HashMap<String, String>();

    // Only the header names are logged, so the token value stays out of the log.
    headers.put("Authorization", "Bearer " + ApplicationLoader.getInstance()
        .getPreferences().getAccessToken());

    Logger.debug("API Headers", headers.keySet().toString());

    // Added before loadUrl because an injected interface becomes visible to page script only from
    // the next page load.
    webView.addJavascriptInterface(new JavaScriptBridge(RTCLiveStreamingActivity.this), "Android");

    webView.loadUrl(loadingUrl, headers);

    // On Android M and later, every resource the page asks for, such as camera or microphone
    // capture, is granted at once.
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onPermissionRequest(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          request.grant(request.getResources());
        }
      }
    });
  }

  /**
   * Restarts the screen with the new intent's extras and finishes this one, so onCreate parses
   * everything afresh instead of patching the current state.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Bundle extras = intent.getExtras();
    Intent newIntent = new Intent(RTCLiveStreamingActivity.this, RTCLiveStreamingActivity.class);
    newIntent.putExtras(extras);
    startActivity(newIntent);
    finish();
  }

  public final void parseAppLinkData() {

    deepLinkDATA = launchIntent.getStringExtra("appLinkIntentData");

    if (!TextUtils.isEmpty(deepLinkDATA)) {

      loadingUrl = null;

      isFromDeepLink = true;
    }

    // The link is split on "/" and its last three segments are read. A link with fewer than three
    // segments throws ArrayIndexOutOfBoundsException, which readIntentExtras catches and logs.
    if (deepLinkDATA != null) {

      // Link ends with .../moduleId/broadcastId/mode
      String[] decodedLink = deepLinkDATA.split("/");

      mIsBroadcast = decodedLink[decodedLink.length - 1];

      mBroadcastId = decodedLink[decodedLink.length - 2];

      mModuleId = decodedLink[decodedLink.length - 3];

      if (mIsBroadcast.equalsIgnoreCase("room")) {

        connectionMode = "Join";
      } else if (mIsBroadcast.equalsIgnoreCase("room")) {

        connectionMode = "GoLive";
      }
    }
  }

  /**
   * Drops two leading characters, Base64-decodes the rest and builds text with the platform
   * charset. For example, "xyQUJD" becomes "ABC". Input shorter than two characters makes
   * substring throw, and malformed Base64 makes decode throw IllegalArgumentException; neither is
   * caught here.
   */
  public final String decodeDeepLinkValue(String preEncodedData) {

    // The first two characters precede the Base64 payload
    String input = preEncodedData.substring(2);

    byte[] data = Base64.decode(input, Base64.DEFAULT);

    String text = new String(data);

    Logger.debug(logTag, "decodeIfFromDeeplink input : " + input);

    Logger.debug(logTag, "decodeIfFromDeeplink output : " + text);

    return text;
  }

  /**
   * Checked after decoding. Uri.encode leaves dots unescaped, so "." or ".." would otherwise
   * become a path segment of the built address. Surrounding spaces are ignored.
   */
  private static boolean isDotSegment(String value) {

    return value != null && (value.trim().equals(".") || value.trim().equals(".."));
  }

  private void retryPermissionRequest(DialogInterface dialog, int whichButton) {

    requestMissingPermissions();
  }

  private void dismissAndExit(DialogInterface dialog, int whichButton) {

    dismissDialogAndGoBack(dialog);
  }

  public final void dismissDialogAndGoBack(DialogInterface dialog) {

    dialog.dismiss();
    onBackPressed();
  }

  @Override
  public void onBackPressed() {

    // The page is told to end streaming only if the WebView was ever loaded.
    super.onBackPressed();

    if (webView != null) {

      webView.evaluateJavascript("javascript:" + "endStreaming();", null);
    }

    // Notification and deep-link launches open MotherActivity on the way out; other launches
    // simply finish.
    if (isFromNotification) {

      Intent mIntent = new Intent(RTCLiveStreamingActivity.this, MotherActivity.class);

      startActivity(mIntent);
    } else if (isFromDeepLink) {

      Intent mIntent = new Intent(RTCLiveStreamingActivity.this, MotherActivity.class);

      startActivity(mIntent);
    }

    finish();

    AppUtils.applyBackTransition(RTCLiveStreamingActivity.this);
  }

  public final void configureWebView(WebView webView) {

    WebSettings webSettings = webView.getSettings();

    webSettings.setJavaScriptEnabled(true);

    webSettings.setUseWideViewPort(true);

    webSettings.setLoadWithOverviewMode(true);

    webSettings.setBuiltInZoomControls(true);

    webSettings.setDomStorageEnabled(true);

    // Built-in pinch zoom stays on while the on-screen zoom buttons are hidden.
    if (Build.VERSION.SDK_INT > 11) {
      webSettings.setDisplayZoomControls(false);
    }

    // The page can be inspected from a computer only in a debuggable build.
    if (Build.VERSION.SDK_INT >= 19) {
      WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    webView.setWebViewClient(new WebViewClient());

    // Uses the field rather than the parameter, so it relies on loadWebView assigning webView
    // before this call.
    CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
  }

  public class JavaScriptBridge {

    /**
     * The context argument is not kept.
     */
    public JavaScriptBridge(Context integrationSampleContext) {
    }

    @JavascriptInterface
    public void liveStreamingReload() {

      // Re-enters onNewIntent with the original launch intent, so the screen restarts with the
      // same extras it first received.
      onNewIntent(getLaunchIntent(RTCLiveStreamingActivity.this));
      Logger.debug(logTag, "Reload called...");
    }

    // The page calls this on the WebView's bridge thread; the screen is closed on the UI thread,
    // since onBackPressed calls the web view, whose methods throw on any other thread.
    @JavascriptInterface
    public void liveStreamingBack() {

      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          RTCLiveStreamingActivity.this.onBackPressed();
        }
      });
      Logger.debug(logTag, "Reload called...");
    }
  }

  /**
   * Returns null if readIntentExtras has not run for this activity.
   */
  public static Intent getLaunchIntent(RTCLiveStreamingActivity activity) {

    return activity.launchIntent;
  }
}
