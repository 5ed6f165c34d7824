/*
 * Shows the launch screen and decides which screen the app opens next. onCreate runs
 * readIntentExtras first. That sets syncRunning only for a signed-in user whose launch intent
 * carries positive numeric BroadcastID and ModuleID extras; otherwise it may record a view-intent
 * link or a browser stream URL in intentAction and appLinkData. Without a sync,
 * navigateToNextScreen waits and then opens the live-stream, main or login screen. With a sync,
 * startSyncService starts SyncService and syncReceiver waits for its status broadcast, which leads
 * either to openDetailScreen or to navigateToNextScreen. receiverRegistered tracks the receiver
 * across startSyncService, onResume and onPause, so it is registered once and removed on pause.
 */
package com.application.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.Universal;
import com.application.ui.service.SyncService;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.util.UUID;

import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ColorResolver;
import unnamed.LocaleContextWrapper;
import unnamed.MobcastContract;
import unnamed.ModuleContract;
import unnamed.NotificationCenterFragment;
import unnamed.ActivityNavigator;
import unnamed.ScreenTracker;
import unnamed.ThemeManager;
import unnamed.UserReportManager;
import unnamed.AppUtils2;
import unnamed.Logger;
import unnamed.PermissionRequester;

/**
 * Launch activity whose fields carry the launch intent's ids and link data from readIntentExtras
 * to the navigation and sync methods, so those methods only work after onCreate has read the
 * intent.
 */
public class SplashActivity extends BaseActivity {

    public static final String TAG = SplashActivity.class.getSimpleName();
    public AppCompatTextView messageView;
    public ImageView logoImage;
    public FrameLayout adContainer;
    public ProgressWheel progressWheel;
    /**
     * Decides between the sync path and plain navigation. readIntentExtras sets it, the retry
     * dialog's negative callback clears it, and both onResume and syncReceiver do nothing
     * sync-related while it is false.
     */
    public boolean syncRunning = false;
    /**
     * Wait before navigateToNextScreen leaves the splash: 2000 ms by default, lowered to 1000 ms
     * when an access token and a user id are both stored.
     */
    public int delayMillis = 2000;
    /**
     * intentAction and appLinkData start empty. intentAction is only ever replaced by a non-null
     * action or by fromBrowser, so its equalsIgnoreCase checks cannot hit null.
     */
    public String broadcastId, moduleId, intentAction = "", appLinkData = "";
    public Intent launchIntent;
    /**
     * Guards registerReceiver and unregisterReceiver so syncReceiver is registered at most once at
     * a time, whether startSyncService or onResume gets there first.
     */
    private boolean receiverRegistered = false;

    /**
     * Scans the top-level modules (group id 0) in priority order, then id order, and stops at the
     * first one named LiveStream, ignoring case. A null or empty cursor, or an error before a
     * match, gives false.
     */
    public final boolean hasLiveStreamModule() {
        boolean isStreamEnabled = false;
        try {
            Cursor mCursor = getContentResolver().query(ModuleContract.CONTENT_URI, null, "_module_group_id=?", new String[]{"0"}, "_module_priority ASC, _module_id ASC");
            if (mCursor != null && mCursor.getCount() > 0){
                mCursor.moveToFirst();
                do{
                    String module_name = mCursor.getString(mCursor.getColumnIndex("_module_name"));
                    if (module_name.equalsIgnoreCase("LiveStream")){
                        isStreamEnabled = true;
                        break;
                    }
                }while(mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed()){
                mCursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return isStreamEnabled;
    }

    /**
     * Handles the broadcast SyncService sends under its class-name action. It acts only while
     * syncRunning is true: status 200, 201 or 400 opens the detail screen, and 401 does nothing,
     * so the splash stays. Any other code, including a missing statusCode read as -1, falls back
     * to navigateToNextScreen.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (syncRunning) {
                    int statusCode = intent.getIntExtra("statusCode", -1);
                    if (statusCode == 200 || statusCode == 201 || statusCode == 400) {
                        openDetailScreen();
                    } else if (statusCode != 401) {
                        navigateToNextScreen();
                    }
                }
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }
    };

    /**
     * Window features must be requested before setContentView, so setupWindowFlags runs first. The
     * views are bound before toggleProgressVisibility touches them. The extras are read before
     * that call, so syncRunning already holds its final value when the visible views and the next
     * step are chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setupWindowFlags();
            applyWindowSetup();
            setContentView(R.layout.activity_splash);
            try {
                logDeviceInfo();
                bindViews();
                readIntentExtras();
                toggleProgressVisibility();
                loadBanner();
                AppUtils2.onScreenCreated(TAG);
                if (syncRunning) {
                    startSyncService();
                } else {
                    navigateToNextScreen();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Hides the title bar and sets full screen unless ActivityNavigator reports full screen as
     * disabled. requestWindowFeature only takes effect before content is set, which is why
     * onCreate calls this first.
     */
    public final void setupWindowFlags() {
        if (!ActivityNavigator.isFullScreenDisabled()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public final void bindViews() {
        try {
            messageView = findViewById(R.id.splash_message);
            logoImage = findViewById(R.id.splash_image_view);
            adContainer = findViewById(R.id.adContainerView);
            progressWheel = findViewById(R.id.progressWheel);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills broadcastId, moduleId, intentAction and appLinkData from the launch intent and decides
     * syncRunning. When either id is missing or empty, a view intent becomes a LiveStream link,
     * and an intent with both the msg_from_browser and stream_url extras becomes a fromBrowser
     * link. When both ids are present, a sync may start and two delivery reports are written.
     */
    public final void readIntentExtras() {
        try {
            launchIntent = getIntent();
            broadcastId = launchIntent.getStringExtra("BroadcastID");
            moduleId = launchIntent.getStringExtra("ModuleID");
            Logger.debug(TAG, "Splash Screen >>>>>>>>>>>>>>>>>>>>> mId >>>>>>>> " + broadcastId);
            Logger.debug(TAG, "Splash Screen >>>>>>>>>>>>>>>>>>>>> mModuleId >>>>>>> " + moduleId);

            // App links
            intentAction = launchIntent.getAction() != null ? launchIntent.getAction() : "";

            if (TextUtils.isEmpty(broadcastId) || TextUtils.isEmpty(moduleId)) {
                if (intentAction.equalsIgnoreCase(Intent.ACTION_VIEW)) {
                    // Concatenating with an empty string turns a null data URI into the text null
                    // instead of throwing.
                    appLinkData = launchIntent.getData() + "";
                    // These ids are not numeric. syncRunning stays false on this path, so
                    // startSyncService and getModuleType, which parse the ids, are not reached
                    // from here.
                    moduleId = "LiveStream";
                    broadcastId = "LiveStream";
                } else {
                    if (launchIntent.hasExtra("msg_from_browser") && launchIntent.hasExtra("stream_url")) {
                        intentAction = "fromBrowser";
                        appLinkData = launchIntent.getStringExtra("stream_url");
                    }
                }
            } else {
                // A sync is started only for a signed-in user with two positive numeric ids. If
                // that check throws, for example on a non-numeric id, no sync is started.
                try{
                    if (ApplicationLoader.getInstance().getPreferences().getAccessToken() != null && ApplicationLoader.getInstance().getPreferences().getUserId() != null){
                        if (Integer.parseInt(moduleId) > 0 && Integer.parseInt(broadcastId) > 0){
                            syncRunning = true;
                        }
                    }
                } catch (Exception e){
                    Logger.error(TAG, e);
                    syncRunning = false;
                }

                // This check runs whether or not the user is signed in. With ids 5 and 12, two
                // reports are written, one marked Received and one marked Display. A non-numeric
                // id throws here, and the outer catch then skips the two debug lines below.
                if (Integer.parseInt(moduleId) > 0 && Integer.parseInt(broadcastId) > 0){
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, AppUtils2.getModuleName(Integer.parseInt(moduleId)),Actions.getInstance().getDelivered(), "Received");
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId, AppUtils2.getModuleName(Integer.parseInt(moduleId)),Actions.getInstance().getDelivered(), "Display");
                }
            }
            Logger.debug(TAG + " appLinkIntent", launchIntent.getAction());
            Logger.debug(TAG + " appLinkIntent", launchIntent.getData() + "");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * While a sync runs, only the progress wheel is shown. Otherwise the logo and message are
     * shown and the wheel is set to GONE, so it takes no layout space.
     */
    public final void toggleProgressVisibility() {
        try {
            if (!syncRunning) {
                logoImage.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
            } else {
                logoImage.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Passes this activity twice, together with adContainer, to ThemeManager.applyLayoutColor; a
     * failure is only logged and does not stop onCreate.
     */
    public final void loadBanner() {
        try {
            ThemeManager.getInstance(SplashActivity.this).applyLayoutColor(SplashActivity.this, SplashActivity.this, adContainer);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Attaches either the LocaleContextWrapper result or the plain context, depending on
     * AppUtils.isLocaleOverrideEnabled. This runs before onCreate, so every resource loaded later
     * comes from the context chosen here.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        try {
            if (AppUtils.isLocaleOverrideEnabled()) {
                super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
            } else {
                super.attachBaseContext(newBase);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The receiver is removed whenever it is registered; onResume registers it again while
            // a sync runs.
            if (receiverRegistered) {
                unregisterReceiver(syncReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Tracks the screen on every resume. It registers syncReceiver again for a running sync, so a
     * status broadcast sent after a pause and resume is still handled; broadcasts sent while the
     * receiver is unregistered are not received.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ScreenTracker.trackScreen("Splash", this);
            if (syncRunning) {
                if (!receiverRegistered) {
                    // The action must match the one SyncService broadcasts with; startSyncService
                    // builds the same filter.
                    IntentFilter filter = new IntentFilter("com.application.ui.service.SyncService");
                    registerReceiver(syncReceiver, filter);
                    receiverRegistered = true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Waits delayMillis through ActivityNavigator.runDelayed, then starts the next screen, applies
     * the opening transition and finishes the splash so that back does not return to it.
     */
    public final void navigateToNextScreen() {
        try{
            if (ApplicationLoader.getInstance().getPreferences().getAccessToken() != null && ApplicationLoader.getInstance().getPreferences().getUserId() != null){
                delayMillis = 1000;
            }

            ActivityNavigator.runDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent;
                    // The launch intent's extras are forwarded, so the BroadcastID and ModuleID
                    // extras also reach the next screen.
                    Bundle extras = getIntent().getExtras();
                    // Sign-in is checked again when the delay ends, and here the invalid-token
                    // flag also sends the user to ConfiguredLoginActivity. A signed-in user
                    // reaches RTCLiveStreamingActivity only when a LiveStream module exists and
                    // the launch was a view intent or fromBrowser; every other signed-in case
                    // opens MotherActivity.
                    if (ApplicationLoader.getInstance().getPreferences().getAccessToken() != null && ApplicationLoader.getInstance().getPreferences().getUserId() != null && !ApplicationLoader.getInstance().getPreferences().isInvalidToken()) {
                        if (hasLiveStreamModule()) {
                            if (intentAction.equalsIgnoreCase(Intent.ACTION_VIEW) || intentAction.equalsIgnoreCase("fromBrowser")) {
                                intent = new Intent(SplashActivity.this, RTCLiveStreamingActivity.class);
                            } else {
                                intent = new Intent(SplashActivity.this, MotherActivity.class);
                            }
                        } else {
                            intent = new Intent(SplashActivity.this, MotherActivity.class);
                        }
                        // appLinkData is passed on together with any extras of the launch intent.
                        if (extras != null) {
                            extras.putString("appLinkIntentData", appLinkData);
                            intent.putExtras(extras);
                        } else {
                            intent.putExtra("appLinkIntentData", appLinkData);
                        }
                    } else {
                        intent = new Intent(SplashActivity.this, ConfiguredLoginActivity.class);
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                    }
                    startActivity(intent);
                    ActivityNavigator.applyOpenTransition(SplashActivity.this);
                    finish();
                }

            }, delayMillis);
        } catch (Exception e){
            Logger.error(TAG, e);
        }
    }

    /**
     * Starts the synchronization service, or shows the retry dialog when the network is unavailable.
     */
    public final void startSyncService() {
        try {
            // The ids are parsed as integers. This is only reached with syncRunning true, which
            // readIntentExtras sets only for positive numeric ids.
            if (AppUtils2.isNetworkAvailable()) {
                // The ids are sent to the service as ints, along with the module name looked up
                // from the module id.
                Intent service = new Intent(SplashActivity.this, SyncService.class);
                service.putExtra("id", Integer.parseInt(broadcastId));
                service.putExtra("moduleId", Integer.parseInt(moduleId));
                service.putExtra("module", AppUtils2.getModuleName(Integer.parseInt(moduleId)));
                // In a normal launch this runs from onCreate before onResume, so the registration
                // below is the first one and onResume then skips it.
                ColorResolver.startForegroundService(SplashActivity.this, service);

                if (!receiverRegistered) {
                    IntentFilter filter = new IntentFilter("com.application.ui.service.SyncService");
                    registerReceiver(syncReceiver, filter);
                    receiverRegistered = true;
                }
            } else {
                // Without a network the service is not started and the receiver is not registered
                // here; the dialog lets the user try again.
                showRetryDialog();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so the user must answer it. RETRY calls
     * startSyncService again, which starts the service or shows this dialog once more. The
     * negative callback abandons the sync and continues with normal navigation.
     */
    public void showRetryDialog() {
        try {
            AlertDialogBuilder.DialogBuilder dialogBuilder = new AlertDialogBuilder.DialogBuilder(SplashActivity.this);
            dialogBuilder.setTitle(getResources().getString(R.string.something_went_wrong));
            dialogBuilder.setTitleColor(AppUtils2.getThemeColor());
            dialogBuilder.setContent(getResources().getString(R.string.no_internet_to_fetch_content));
            dialogBuilder.setContentColor(AppUtils2.getThemeColor());
            dialogBuilder.setPositiveText("RETRY");
            dialogBuilder.setPositiveColor(AppUtils2.getThemeColor());
            dialogBuilder.setCancelable(false);
            dialogBuilder.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onNegativeClick(AlertDialogBuilder dialog) {
                    super.onNegativeClick(dialog);
                    try {
                        dialog.dismiss();
                        // Clearing the flag stops onResume from registering the receiver again.
                        syncRunning = false;
                        navigateToNextScreen();
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }

                }

                @Override
                public void onPositiveClick(AlertDialogBuilder dialog) {
                    try {
                        dialog.dismiss();
                        startSyncService();
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });
            dialogBuilder.show();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Returns the mobcast type based on the moduleId.
     *
     * @return The mobcast type corresponding to the moduleId, or -1 if not found.
     */
    public final int getModuleType() {
        // Only Announcement reads a stored type: it finds the row whose _mobcast_id equals
        // broadcastId and converts its _mobcast_type with AppUtils2.getTypeId. The other module
        // names map to fixed codes that openDetailScreen's switch handles. An unknown name, a
        // missing row or a parse error leaves -1.
        int mobcastType = -1;
        try {
            int clssId = Integer.parseInt(moduleId);
            String moduleName = AppUtils2.getModuleName(clssId);
            if (moduleName.equalsIgnoreCase("Announcement")) {
                Cursor mCursor = getContentResolver().query(MobcastContract.CONTENT_URI,
                        new String[]{"_mobcast_id", "_mobcast_type"},
                        "_mobcast_id=?",
                        new String[]{broadcastId}, null);
                try {

                    if (mCursor != null && mCursor.getCount() > 0) {
                        mCursor.moveToFirst();
                        String typeStr = mCursor.getString(mCursor.getColumnIndex("_mobcast_type"));
                        mobcastType = AppUtils2.getTypeId(typeStr);
                    }
                } finally {
                    // Runs even if getTypeId throws, so the cursor is closed on every exit from
                    // the Announcement branch.
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
            } else if (moduleName.equalsIgnoreCase("Course")) {
                mobcastType = 32;
            } else if (moduleName.equalsIgnoreCase("Event")) {
                mobcastType = 13;
            } else if (moduleName.equalsIgnoreCase("Survey")) {
                mobcastType = 10;
            } else if (moduleName.equalsIgnoreCase("QuestionBank")) {
                mobcastType = 33;
            } else if (moduleName.equalsIgnoreCase("Award")) {
                mobcastType = 14;
            } else if (moduleName.equalsIgnoreCase("Recruitment")) {
                mobcastType = 17;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return mobcastType;
    }

    /**
     * Opens the screen that matches the code from getModuleType, passing the ids and the stored
     * broadcast with it.
     */
    public final void openDetailScreen() {
        try {
            int mobcastType = getModuleType();
            Intent intent;

            // Codes without a case, including -1, fall through to MotherActivity. For example, the
            // module name Event gives 13, which opens EventDetailActivity.
            switch (mobcastType) {
                case 0:
                    intent = new Intent(SplashActivity.this, ImageDetailActivity.class);
                    break;
                case 1:
                    intent = new Intent(SplashActivity.this, VideoDetailActivity.class);
                    break;
                case 2:
                    intent = new Intent(SplashActivity.this, AudioDetailActivity.class);
                    break;
                case 3:
                    intent = new Intent(SplashActivity.this, DocDetailActivity.class);
                    break;
                case 4:
                    intent = new Intent(SplashActivity.this, PdfDetailActivity.class);
                    break;
                case 5:
                    intent = new Intent(SplashActivity.this, PptDetailActivity.class);
                    break;
                case 6:
                    intent = new Intent(SplashActivity.this, XlsDetailActivity.class);
                    break;
                case 8:
                    intent = new Intent(SplashActivity.this, TextDetailActivity.class);
                    break;
                case 10:
                    intent = new Intent(SplashActivity.this, FeedbackActivity.class);
                    break;
                case 11:
                    intent = new Intent(SplashActivity.this, QuizActivity.class);
                    break;
                case 14:
                    intent = new Intent(SplashActivity.this, AwardDetailActivity.class);
                    break;
                case 13:
                    intent = new Intent(SplashActivity.this, EventDetailActivity.class);
                    break;
                case 32:
                    intent = new Intent(SplashActivity.this, CourseActivity.class);
                    break;
                case 17:
                    intent = new Intent(SplashActivity.this, RecruitmentDetailActivity.class);
                    break;
                case 33:
                    intent = new Intent(SplashActivity.this, AssessmentCourseActivity.class);
                    break;
                case 45:
                    intent = new Intent(SplashActivity.this, RTCLiveStreamingActivity.class);
                    break;
                default:
                    intent = new Intent(SplashActivity.this, MotherActivity.class);
                    break;
            }

            // When feedback is refused, code 10 returns here without starting anything, and the
            // splash stays open.
            if (mobcastType == 10 && !isFeedbackAllowed()){
                return;
            }

            // The ids are passed on as strings, as read from the launch intent, while SyncService
            // received them as ints.
            intent.putExtra("id", broadcastId);
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("category", AppUtils2.getModuleCategory(moduleId));
            // the detail screens take the broadcast itself from this extra; the push stored it
            Universal stored = NotificationCenterFragment.getContentFromDatabase(moduleId, broadcastId);
            if (stored != null) intent.putExtra("universal_object", stored);

            if (mobcastType == 45) {
                intent.putExtra("isFromNotification", true);
            }

            // Overwrites the category set above, so code 10 always carries feedback_module.
            if (mobcastType == 10) {
                intent.putExtra("category", "feedback_module");
            }

            // These flags start a new task and clear the old one, so the destination becomes the
            // root of the task; finish is still called for this instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            PermissionRequester.afterNavigation(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Returns false only when the allowed attempt count is positive and the user's attempt count
     * has reached it; a parse error is logged and gives true.
     */
    public final boolean isFeedbackAllowed() {
        try {
            int allowedAttempt = Integer.parseInt("0");
            if (allowedAttempt > 0) {
                int userAttempt = Integer.parseInt("0");
                if (userAttempt >= allowedAttempt) {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return true;
    }

    /**
     * Writes build, OS, display density and device identifier details to the debug log between two
     * separator lines. Any failure only prints the stack trace and ends the logging early.
     */
    public final void logDeviceInfo()
    {
        try{
            Logger.debug(TAG, "======================================");
            Logger.debug(TAG, " >> BRAND : "+Build.BRAND);
            Logger.debug(TAG, " >> DEVICE : "+Build.DEVICE);
            Logger.debug(TAG, " >> MODEL : "+Build.MODEL);
            Logger.debug(TAG, " >> PRODUCT : "+Build.PRODUCT);
            Logger.debug(TAG, " >> FINGERPRINT : "+Build.FINGERPRINT);

            Logger.debug(TAG, " >> APP VERSION NAME : 1.0.5");
            Logger.debug(TAG, " >> APP VERSION CODE : 5");

            Logger.debug(TAG, " >> ANDROID OS : "+Build.VERSION.SDK_INT);

            String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Logger.debug(TAG, " >> ANDROID ID : "+id);
            // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always yields the
            // same value; a null id throws here and skips the remaining lines.
            String uuId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            Logger.debug(TAG, " >> ANDROID UUID : "+uuId);

            // The push token itself is not written to the log
            String deviceToken = ApplicationLoader.getInstance().getPreferences().getFcmRegistrationToken();
            Logger.debug(TAG, " >> DEVICE FCM KEY : "+(TextUtils.isEmpty(deviceToken) ? "none" : "set"));

            // Only the six standard density buckets get a line, so any other dpi value logs no
            // density entry.
            int density = getResources().getDisplayMetrics().densityDpi;
            switch (density)
            {
                case DisplayMetrics.DENSITY_LOW:
                    Logger.debug(TAG, " >> DEVICE DENSITY : ldpi");
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    Logger.debug(TAG, " >> DEVICE DENSITY : mdpi");
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    Logger.debug(TAG, " >> DEVICE DENSITY : hdpi");
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    Logger.debug(TAG, " >> DEVICE DENSITY : xhdpi");
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    Logger.debug(TAG, " >> DEVICE DENSITY : xxhdpi");
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    Logger.debug(TAG, " >> DEVICE DENSITY : xxxhdpi");
                    break;

            }
            Logger.debug(TAG, "======================================");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
