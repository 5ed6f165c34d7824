/*
 * Runs the home screen, a four-page pager switched by a bottom navigation bar, and does app-wide
 * startup work. onCreate runs its setup steps inside one try: token registration, view binding,
 * intent reading, pager and navigation setup, permission requests, a server version check, a
 * profile fetch and an optional in-app update check. When the screen is launched with id and
 * moduleId extras, it starts SyncService and waits for the service's broadcast in syncReceiver.
 * resolveModuleType and openNotificationTarget then pick and open the matching detail screen from
 * the same entryId and moduleId fields. Each onResume refreshes the unread badge, loads the
 * notification list into the content provider when its window allows, and shows a pending update
 * dialog again. The exit and rate dialogs are kept in fields so that onDestroy can dismiss them.
 */
package com.application.ui.activity;

import com.application.R;
import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.application.beans.Banner;
import com.application.beans.CompletionListener;
import com.application.beans.EmployeeDetail;
import com.application.beans.MixPanel;
import com.application.beans.MotherHeader;
import com.application.beans.Universal;
import com.application.receiver.NetworkChangeReceiver;
import com.application.ui.service.SyncService;
import com.application.ui.view.NonSwipeableViewPager;
import com.application.utils.ApplicationLoader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

import unnamed.AlertDialogBuilder;
import unnamed.ApiRequestBuilder;
import unnamed.ApiTask;
import unnamed.AppConstants;
import unnamed.AppSessionTracker;
import unnamed.AppUpdateInfo;
import unnamed.AppUpdateManager;
import unnamed.AppUpdateManagerFactory;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Badge;
import unnamed.BaseActivity2;
import unnamed.BroadcastStore;
import androidx.fragment.app.FragmentManager;
import unnamed.FunctionInput;
import unnamed.InstallState;
import unnamed.InstallStateUpdatedListener;
import com.google.firebase.iid.InstanceIdResult;
import unnamed.JsonParser;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.ApiClient;
import unnamed.MobcastContract;
import unnamed.MotherPagerAdapter;
import unnamed.NotificationCenterFragment;
import unnamed.NotificationColumns;
import unnamed.OnCompleteListener;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.ScreenTracker;
import unnamed.SearchHostCallbacks;
import unnamed.SearchListener;
import unnamed.SocialDataSync;
import unnamed.UserReportManager;

public class MotherActivity extends BaseActivity2 implements SearchHostCallbacks {

    public static final String TAG = MotherActivity.class.getSimpleName();
    /**
     * Holds the rate-app dialog built by showRateAppDialog, so onDestroy can dismiss it if it is
     * still showing; showUpdateDialog does not store its dialog here.
     */
    public AlertDialogBuilder updateDialog = null;
    /**
     * Request code passed to startUpdateFlowForResult in both update paths and matched in
     * onActivityResult to read how the update flow ended.
     */
    public int updateRequestCode = 18;

    {
        // created but never kept
        new SecureRandom();
    }

    /**
     * Set in bindViews; setupViewPager, handleNavItemSelected, the keyboard hiding calls and the
     * badge code all assume bindViews ran first.
     */
    public NonSwipeableViewPager viewPager;
    public BottomNavigationViewEx bottomNavigation;
    public MotherPagerAdapter pagerAdapter;
    /**
     * Created on the first call to updateNotificationBadge and reused by every later call.
     */
    public Badge badgeView;
    /**
     * Shown by startSyncIfNeeded and dismissed by syncReceiver; a non-null value is also the
     * condition that lets syncReceiver go on to open the target.
     */
    public LoadingDialog progressDialog;
    /**
     * Filled by buildHeaders with four entries, one for each pager page.
     */
    public ArrayList<MotherHeader> headers;
    public RelativeLayout rootLayout;
    public SearchListener dialogHolder;

    /**
     * Raw string extras from the launching intent; startSyncIfNeeded, resolveModuleType and
     * openNotificationTarget parse them with Integer.parseInt, so a non-numeric value throws there
     * and is logged.
     */
    public String entryId, moduleId;
    /**
     * Both flags are set true together only for a mandatory server update; while updateAvailable
     * stays true, every onResume shows the update dialog again.
     */
    public boolean updateAvailable = false, updateMandatory = false;
    /**
     * syncRequested becomes true only when both the id and moduleId extras are non-empty; it gates
     * the sync start and the receiver unregistration in onDestroy.
     */
    public boolean syncRequested = false, isFromNotification = false;
    public boolean isFromLogin = false;
    public AlertDialogBuilder exitDialog = null;

    /**
     * Assigned only in setupAppUpdates, which onCreate skips when the update window has not yet
     * expired.
     */
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One try covers every step, so an exception in any step skips all later ones.
        // readIntentExtras must come before startSyncIfNeeded because it sets syncRequested,
        // entryId and moduleId, and bindViews must come before the pager and navigation setup.
        try {
            setContentView(R.layout.activity_mother);

            registerFcmToken();
            applyWindowSetup();
            bindViews();
            readIntentExtras();
            setupViewPager();
            setupBottomNavigation();
            requestPermissions();
            checkAppVersion();
            fetchProfile();
            registerNetworkReceiver();
            checkRateAppPrompt();
            startSyncIfNeeded();

            // Offers the in-app update only when the "app_update" window has expired.
            // onActivityResult restarts that window when the user cancels the update flow, so a
            // declined update is not offered again on every launch.
            if (ApplicationLoader.getInstance().getPreferences().isHitWindowExpired("app_update", 4320)) {
                setupAppUpdates();
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupAppUpdates() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Install progress for a flow started by handleUpdateInfo is reported to this listener,
        // which is why it is registered before the update info is requested.
        installStateListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                // 11: downloaded, 4: installed
                if (state.installStatus() == 11) {
                    // Prompts the user to finish the install; the snackbar's action calls
                    // completeUpdate.
                    showRetrySnackbar();
                } else if (state.installStatus() == 4) {
                    if (appUpdateManager != null) {
                        // The listener removes itself after installation because no later state
                        // needs handling.
                        appUpdateManager.unregisterListener(installStateListener);
                    }
                } else {
                    Log.e(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
                }
            }
        };

        appUpdateManager.registerListener(installStateListener);

        // The update info arrives asynchronously and only the success path is handled, so a failed
        // lookup does nothing.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateInfo));
    }

    /**
     * Starts a flexible update flow when one is available and allowed. Otherwise, if an earlier
     * download has already finished, it shows the snackbar again so the user can complete the
     * install.
     */
    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // 2: update available, 0: flexible update type
        if (appUpdateInfo.updateAvailability() == 2
                && appUpdateInfo.isUpdateTypeAllowed(0)) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (appUpdateInfo.installStatus() == 11) {
            showRetrySnackbar();
        } else {
            Log.e(TAG, "checkForAppUpdateAvailability: something else");
        }
    }

    public final void showRetrySnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar up until its action is taken or it is dismissed,
        // because the downloaded update installs only after completeUpdate.
        Snackbar snackbar =
                Snackbar.make(
                        rootLayout,
                        getString(R.string.msg_update_downloaded),
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.action_retry), view -> onUpdateSnackbarAction(view));
        snackbar.setActionTextColor(getResources().getColor(R.color.yellow_dark));
        snackbar.show();
    }

    private void onUpdateSnackbarAction(View view) {
        // Guarded because appUpdateManager stays null when setupAppUpdates did not run.
        if (appUpdateManager != null) {
            appUpdateManager.completeUpdate();
        }
    }

    /**
     * Called from onResume, so an update flow already in progress is picked up again when the user
     * returns to this screen.
     */
    private void handleUpdateResume(AppUpdateInfo appUpdateInfo) {
        // 3: developer-triggered update in progress
        if (appUpdateInfo.updateAvailability() == 3) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Passes the result to each attached fragment whose simple class name matches
            // ProfileFragment, ignoring case; other fragments get nothing from here.
            FragmentManager fragManager = getSupportFragmentManager();
            if (fragManager.getFragments().size() > 0) {
                for (int i = 0; i < fragManager.getFragments().size(); i++) {
                    Fragment frag = (Fragment) fragManager.getFragments().get(i);
                    if (frag != null && frag.getClass().getSimpleName().equalsIgnoreCase("ProfileFragment")) {
                        frag.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }

            if (requestCode == updateRequestCode) {
                switch (resultCode) {
                    // A cancelled update flow records the hit time, which restarts the
                    // "app_update" window checked in onCreate.
                    case RESULT_CANCELED:
                        ApplicationLoader.getInstance().getPreferences().setLastHitTime("app_update");
                        break;
                    case 1: // update flow failed
                        AppUtils.showToast(this, getString(R.string.msg_in_app_update_failed));
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void registerFcmToken() {
        try {
            // The token lookup runs asynchronously; a failed task, a null result or an empty token
            // leaves the stored token unchanged.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(FunctionInput<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        Logger.debug(TAG, "FCM Registration Token : failed");
                        return;
                    }

                    InstanceIdResult instanceIdResult = task.getResult();

                    if (null != instanceIdResult) {
                        String token = instanceIdResult.getToken();

                        Logger.debug(TAG, "FCM Registration Token : received");

                        if (!TextUtils.isEmpty(token))
                            ApplicationLoader.getInstance().getPreferences().setFcmRegistrationToken(token);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook, called by the layout listener from watchKeyboardLayout when the keyboard appears
     * to be open.
     */
    public final void onKeyboardOpened() {
    }

    /**
     * Must run before setupViewPager, setupBottomNavigation and watchKeyboardLayout, which all use
     * the views found here.
     */
    public final void bindViews() {
        try {
            viewPager = findViewById(R.id.vp_main);
            bottomNavigation = findViewById(R.id.bnv_main);
            AppCompatEditText edtHiddenFocus = findViewById(R.id.et_hidden_focus);
            AppUtils.hideKeyboard(viewPager);
            rootLayout = findViewById(R.id.rl_main_root);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupBottomNavigation() {
        try {
            // Every selection goes to handleNavItemSelected, and returning true lets the
            // navigation bar show the tapped item as selected.
            bottomNavigation.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem item) {
                            handleNavItemSelected(item);
                            return true;
                        }
                    });

            bottomNavigation.c(false);
            bottomNavigation.e(false);
            bottomNavigation.d(false);
            bottomNavigation.s(true);
            bottomNavigation.m(26.0F, 26.0F);
            bottomNavigation.r(11.0F);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setupViewPager() {
        try {
            // The adapter gets the four headers from buildHeaders. The Home visit is logged here
            // because the pager starts on page 0 and no navigation event reports it.
            headers = buildHeaders();
            pagerAdapter = new MotherPagerAdapter(getSupportFragmentManager(), headers);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPagingEnabled(false);
            if (MixPanel.getInstance() != null) {
                MixPanel.getInstance().screenVisited("Home", null, null, null);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds four identical headers with the same title and an unread count of "0"; four matches
     * pages 0 to 3 chosen in handleNavItemSelected. The headers field is reassigned as well as
     * returned.
     */
    public final ArrayList<MotherHeader> buildHeaders() {
        headers = new ArrayList<>();
        MotherHeader summary = new MotherHeader();
        summary.setmTitle(getResources().getString(R.string.tab_title));
        summary.setmUnreadCount("0");
        headers.add(summary);
        summary = new MotherHeader();
        summary.setmTitle(getResources().getString(R.string.tab_title));
        summary.setmUnreadCount("0");
        headers.add(summary);
        summary = new MotherHeader();
        summary.setmTitle(getResources().getString(R.string.tab_title));
        summary.setmUnreadCount("0");
        headers.add(summary);
        summary = new MotherHeader();
        summary.setmTitle(getResources().getString(R.string.tab_title));
        summary.setmUnreadCount("0");
        headers.add(summary);
        return headers;
    }

    /**
     * Maps each navigation id to a page: home 0, search 1, notifications 2, profile 3. An unknown
     * id leaves the page unchanged, but the badge is still refreshed and the keyboard still
     * hidden.
     */
    public final void handleNavItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.nav_home:
                    viewPager.setCurrentItem(0);
                    applyWindowSetup();
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().screenVisited("Home", null, null, null);
                    }
                    break;
                case R.id.nav_search:
                    viewPager.setCurrentItem(1);
                    applyWindowSetup();
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().screenVisited("Search", "Global", null, null);
                    }
                    break;
                case R.id.nav_notifications:
                    viewPager.setCurrentItem(2);
                    applyWindowSetup();
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().screenVisited("Notification List", null, null, null);
                    }
                    break;
                case R.id.nav_profile:
                    viewPager.setCurrentItem(3);
                    applyWindowSetup();
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().screenVisited("Profile", null, null, null);
                    }
                    break;
            }

            updateBadgeCount();

            AppUtils.hideKeyboard(viewPager);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads the unread count, saves it to preferences and passes it to the badge, so the stored
     * count and the badge match after each call.
     */
    public final void updateBadgeCount() {
        try {
            int unreadCount = AppUtils2.getUnreadNotificationCount(this);
            ApplicationLoader.getInstance().getPreferences().setNotificationUnreadCount(unreadCount);
            updateNotificationBadge(unreadCount);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void watchKeyboardLayout() {
        try {
            this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // The root view's height minus this layout's height grows when the
                        // keyboard takes screen space, and a gap above 100 pixels counts as open.
                        // For example, a 2000 px root and a 1200 px layout give 800, which calls
                        // the hook.
                        int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                        if (heightDiff > 100) {
                            onKeyboardOpened();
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
    public void onResume() {
        super.onResume();
        // On each resume this refreshes the badge, logs the screen, asks for notifications
        // (limited by their own window) and clears the launch-from-background flag.
        try {
            showPendingUpdateDialog();
            updateBadgeCount();
            ScreenTracker.trackScreen("Home", this);
            watchKeyboardLayout();
            fetchNotifications();
            ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(false);
            // Kept last: appUpdateManager is assigned only in setupAppUpdates, so when that did
            // not run this call throws and the catch logs it after the earlier steps have already
            // run.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateResume(appUpdateInfo));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Dismisses any dialogs still showing, so they do not remain attached to a destroyed window.
     * The sync receiver stays registered while the screen is paused (the permission prompt pauses
     * it before the sync ends) and is unregistered here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Guarded by syncRequested because the receiver is registered only when it is true;
            // this try keeps an unregister failure from blocking the dialog dismissals below.
            if (syncRequested) unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        AppUtils2.dismissProgressDialog();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    public final void showPendingUpdateDialog() {
        try {
            // Uses the message saved by checkAppVersion and falls back to the default update text
            // when none is stored; updateMandatory decides whether an ignore button appears.
            if (updateAvailable)
                showUpdateDialog(!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getAppUpdateMessage()) ? ApplicationLoader.getInstance().getPreferences().getAppUpdateMessage() : getResources().getString(R.string.msg_update_app), updateMandatory);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void showExitDialog() {
        try {
            // The dialog is kept in exitDialog so onDestroy can dismiss it; cancel only closes it,
            // and OK passes this activity to PermissionRequester.finishAffinity.
            AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this);

            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setTitleColor(AppUtils2.getThemeColor());

            builder.setContent("Do you want to exit " + getResources().getString(R.string.app_name) + "?");
            builder.setContentColor(AppUtils2.getThemeColor());

            builder.setPositiveText("OK");
            builder.setPositiveColor(AppUtils2.getThemeColor());

            builder.setNegativeText("CANCEL");
            builder.setNegativeColor(AppUtils2.getThemeColor());

            builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onNegativeClick(AlertDialogBuilder dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(AlertDialogBuilder dialog) {
                    try {
                        dialog.dismiss();
                        PermissionRequester.finishAffinity(MotherActivity.this);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            exitDialog = builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void showRateAppDialog() {
        try {
            // Not cancelable, so it closes only through a button. Remind later stamps the current
            // time and adds one to the prompt count read by checkRateAppPrompt. The positive
            // button opens the update URI, marks the app as rated so later checks stop, and sends
            // feedback.
            AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this);

            builder.setTitle(String.format(getResources().getString(R.string.dialog_rate_title), getResources().getString(R.string.app_name)));
            builder.setTitleColor(AppUtils2.getThemeColor());

            builder.setContent(getResources().getString(R.string.dialog_rate_message));
            builder.setContentColor(AppUtils2.getThemeColor());

            builder.setPositiveText(getResources().getString(R.string.dialog_rate_positive));
            builder.setPositiveColor(AppUtils2.getThemeColor());

            builder.setNegativeText(getResources().getString(R.string.title_remind_later));
            builder.setNegativeColor(AppUtils2.getThemeColor());

            builder.setCancelable(false);

            builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onNegativeClick(AlertDialogBuilder dialog) {
                    try {
                        dialog.dismiss();
                        ApplicationLoader.getInstance().getPreferences().setAppRatePopUpTimeStamp(System.currentTimeMillis());
                        ApplicationLoader.getInstance().getPreferences().setAppRateCount(ApplicationLoader.getInstance().getPreferences().getAppRateCount() + 1);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onPositiveClick(AlertDialogBuilder dialog) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, AppUtils2.getUpdateUri(MotherActivity.this));
                        startActivity(intent);
                        ApplicationLoader.getInstance().getPreferences().setAppRated(true);
                        dialog.dismiss();
                        sendAppFeedback();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            updateDialog = builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void checkRateAppPrompt() {
        try {
            // No prompt is shown when the app is already rated or when the stored timestamp is -1.
            if (ApplicationLoader.getInstance().getPreferences().isAppRated()) {
                return;
            }

            if (ApplicationLoader.getInstance().getPreferences().getAppRatePopUpTimeStamp() == -1) {
                return;
            }
            boolean isRateTime;
            // Before any reminder (count 0) the wait after the stored time must exceed five days,
            // and after a reminder three days. Example: a stamp four days old gives no prompt at
            // count 0 but a prompt at count 1.
            if (ApplicationLoader.getInstance().getPreferences().getAppRateCount() == 0) {
                isRateTime = System.currentTimeMillis() - ApplicationLoader.getInstance().getPreferences().getAppRatePopUpTimeStamp() > TimeUnit.DAYS.toMillis((long) 5);
            } else {
                isRateTime = System.currentTimeMillis() - ApplicationLoader.getInstance().getPreferences().getAppRatePopUpTimeStamp() > TimeUnit.DAYS.toMillis((long) 3);
            }
            if (isRateTime) {
                showRateAppDialog();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void sendAppFeedback() {
        try {
            // Posts the request to a background queue so the network call stays off the main
            // thread; it is sent only when online, and any failure is dropped without logging.
            AppUtils2.backgroundQueue.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject params = ApiRequestBuilder.buildDeviceInfoRequest();
                        if (AppUtils2.isNetworkAvailable()) {
                            ApiClient.requestJsonObject(2, "https://portal.example/api/employee/app-feedback", params, TAG, null, null);
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 12 to 15 all go to AppUtils2.handlePermissionResult; requestPermissions
        // here uses 15, and any other code is ignored.
        switch (requestCode) {
            case 12:
            case 13:
            case 14:
            case 15:
                AppUtils2.handlePermissionResult(this, permissions, grantResults);
                break;
        }
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request, so when all
     * are granted no prompt appears. The check runs only when AppUtils.isMarshmallowOrAbove
     * returns true.
     */
    public final void requestPermissions() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.clear();
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    permissions.add(Manifest.permission.CAMERA);
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED)
                    permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                    permissions.add(Manifest.permission.READ_CALENDAR);
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                    permissions.add(Manifest.permission.WRITE_CALENDAR);
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                if (permissions.size() > 0) {
                    PermissionRequester.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 15);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void checkAppVersion() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                // Puts the current version name in the URL; the reply's data.IsOptional decides
                // which branch below runs.
                String url = "https://portal.example/api/version/check/android/" + AppUtils2.getVersionName();
                JSONObject params = ApiRequestBuilder.buildRegistrationInfo();
                ApiTask apiTask = new ApiTask(this, false, getResources().getString(R.string.progress_registering), params, url, 0, TAG);
                if (AppUtils.isHoneycombOrAbove())
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                else
                    apiTask.execute();
                apiTask.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (AppUtils2.isSuccessResponse(response)) {
                                JSONObject jsonObject = new JSONObject(response);
                                // "0" or "false" means a mandatory update: both flags are set so
                                // onResume keeps showing the dialog again, and that dialog has no
                                // ignore button.
                                if (jsonObject.getJSONObject("data").getString("IsOptional").equalsIgnoreCase("0") || jsonObject.getJSONObject("data").getString("IsOptional").equalsIgnoreCase("false")) {
                                    updateAvailable = true;
                                    updateMandatory = true;
                                    showUpdateDialog(jsonObject.getJSONObject("data").getString("Message"), true);
                                    ApplicationLoader.getInstance().getPreferences().setAppUpdateMessage(jsonObject.getJSONObject("data").getString("Message"));
                                } else if (jsonObject.getJSONObject("data").getString("IsOptional").equalsIgnoreCase("1") || jsonObject.getJSONObject("data").getString("IsOptional").equalsIgnoreCase("true")) {
                                    // An optional update is shown once; the flags stay false so
                                    // onResume does not show it again, though the message is still
                                    // saved.
                                    updateAvailable = false;
                                    updateMandatory = false;
                                    showUpdateDialog(jsonObject.getJSONObject("data").getString("Message"), false);
                                    ApplicationLoader.getInstance().getPreferences().setAppUpdateMessage(jsonObject.getJSONObject("data").getString("Message"));
                                } else {
                                    // Any other IsOptional value, or a failed response, clears the
                                    // saved message and both flags.
                                    updateAvailable = false;
                                    updateMandatory = false;
                                    ApplicationLoader.getInstance().getPreferences().setAppUpdateMessage(null);
                                }
                            } else {
                                updateAvailable = false;
                                updateMandatory = false;
                                ApplicationLoader.getInstance().getPreferences().setAppUpdateMessage(null);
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
     * An empty message falls back to the default text. Mandatory dialogs get no negative button
     * and cannot be cancelled; optional ones offer an ignore button, which clears both update
     * flags.
     */
    public final void showUpdateDialog(String message, boolean isMandatory) {
        try {
            if (TextUtils.isEmpty(message)) {
                message = getResources().getString(R.string.msg_update_app);
            }

            AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this);

            builder.setTitle(getResources().getString(R.string.title_update_app));
            builder.setTitleColor(AppUtils2.getThemeColor());

            builder.setContent(message);
            builder.setContentColor(AppUtils2.getThemeColor());

            builder.setPositiveText(getResources().getString(R.string.action_update));
            builder.setPositiveColor(AppUtils2.getThemeColor());
            builder.setCancelable(false);
            builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onNegativeClick(AlertDialogBuilder dialog) {
                    super.onNegativeClick(dialog);
                    dialog.dismiss();
                    updateAvailable = false;
                    updateMandatory = false;
                }

                @Override
                public void onPositiveClick(AlertDialogBuilder dialog) {
                    try {
                        // The positive button opens the app's store listing and leaves the dialog
                        // open.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=in.mobcast.nilkamal"));
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

            if (!isMandatory) {
                builder.setNegativeText(getResources().getString(R.string.title_ignore));
                builder.setNegativeColor(AppUtils2.getThemeColor());
            }
            builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Runs only when readIntentExtras set syncRequested and the device is online. Example: id "42"
     * and moduleId "3" start SyncService with id 42 and the module name AppUtils2 returns for 3. A
     * non-numeric id throws after the dialog is shown and before the service starts, and the
     * exception is logged.
     */
    public final void startSyncIfNeeded() {
        try {
            if (syncRequested && AppUtils2.isNetworkAvailable()) {
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(this);
                }
                if (progressDialog != null) {
                    progressDialog.setMessage("Requesting...");
                    progressDialog.show();
                }
                Intent intent = new Intent(this, SyncService.class);
                intent.putExtra("id", Integer.parseInt(entryId));
                intent.putExtra("module", AppUtils2.getModuleName(Integer.parseInt(moduleId)));
                PermissionChecker.startForegroundService(this, intent);
                registerReceiver(syncReceiver, new IntentFilter("com.application.ui.service.SyncService"));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void registerNetworkReceiver() {
        try {
            // The network check with code 103 runs before registration, and the
            // NetworkChangeReceiver instance is created inline without being kept in a field.
            AppUtils2.ensureNetworkAccess(this, 103);
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(new NetworkChangeReceiver(), intentFilter);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void fetchProfile() {
        try {
            // Runs only when online; a successful reply goes to applyProfileResponse and a failed
            // one is ignored.
            if (AppUtils2.isNetworkAvailable()) {
                JSONObject params = ApiRequestBuilder.buildRegistrationInfo();
                ApiTask apiTask = new ApiTask(this, false, getResources().getString(R.string.progress_registering), params, "https://portal.example/api/employee/profile", 2, TAG);
                if (AppUtils.isHoneycombOrAbove())
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                else
                    apiTask.execute();
                apiTask.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (AppUtils2.isSuccessResponse(response)) {
                                applyProfileResponse(response);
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
     * Stores the employee fields from data through EmployeeDetail and, if present,
     * meta.AppProfileConfiguration as a string. The meta step and the block check each have their
     * own try, so a failure in one does not skip the other.
     */
    public final void applyProfileResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("data");
            EmployeeDetail employeeDetail = new EmployeeDetail(new JsonParser().parse(object.toString()).getAsJsonObject());
            employeeDetail.setUserDetailsAppPreferences();
            String employeeName = "" + employeeDetail.getEmployeeName();
            String fullName = employeeName;
            if (!TextUtils.isEmpty(fullName.toLowerCase())) fullName.toLowerCase().equalsIgnoreCase("null");
            try {
                if (jsonObject.has("meta")) {
                    JSONObject meta = jsonObject.getJSONObject("meta");
                    if (meta.has("AppProfileConfiguration")) {
                        ApplicationLoader.getInstance().getPreferences().setAppProfileConfiguration(meta.get("AppProfileConfiguration").toString());
                    }
                }
            } catch (JSONException e) {
                Logger.error(TAG, e);
            }
            try {
                // Boolean.parseBoolean is true only for "true" ignoring case, so null or any other
                // value leaves the user unblocked. For a blocked user, local files, cache folders
                // and the session are cleared, and the splash screen restarts if the app is in
                // front.
                boolean isBlocked = Boolean.parseBoolean(employeeDetail.getIsBlocked());
                if (isBlocked) {
                    UserReportManager.blockEmployee(null, null, null);
                    AppUtils2.clearCache();
                    AppUtils2.deleteFileOrDirectory(new File(AppConstants.FILES_DIR));
                    AppUtils2.deleteFileOrDirectory(new File(AppConstants.CACHE_DIR));
                    ApplicationLoader.getInstance().getPreferences().clearSession();
                    AppSessionTracker.getInstance().endSession();
                    restartSplashIfInForeground();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Scans up to 100 running tasks and treats the app as in front when any task's top activity
     * has a package equal to the app_package_name string. The clear-task flags start the splash in
     * a new, empty task, so no earlier screen stays below it.
     */
    public final void restartSplashIfInForeground() {
        try {
            ActivityManager am = (ActivityManager) ApplicationLoader.getAppContext().getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);

            boolean isForeground = false;
            for (int i = 0; i < taskInfo.size(); i++) {
                if ((taskInfo.get(i).topActivity.getPackageName()).equalsIgnoreCase(ApplicationLoader.getAppContext().getResources().getString(R.string.app_package_name))) {
                    isForeground = true;
                }
            }
            if (isForeground) {
                Intent intent = new Intent(ApplicationLoader.getAppContext(), SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Both id and moduleId must be non-empty to request a sync; isFromNotification and isFromLogin
     * default to false when absent.
     */
    public final void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("id")) entryId = intent.getStringExtra("id");
            if (intent.hasExtra("moduleId")) moduleId = intent.getStringExtra("moduleId");
            isFromNotification = intent.getBooleanExtra("isFromNotification", false);
            Logger.debug(TAG, "isFromNotification : " + isFromNotification);
            isFromLogin = intent.getBooleanExtra("isFromLogin", false);
            Logger.debug(TAG, "isFromLogin : " + isFromLogin);
            if (!TextUtils.isEmpty(entryId) && !TextUtils.isEmpty(moduleId)) {
                syncRequested = true;
                // startSyncIfNeeded() registers this same receiver again. onDestroy() unregisters
                // it whenever syncRequested is true.
                registerReceiver(syncReceiver, new IntentFilter("com.application.ui.service.SyncService"));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void fetchNotifications() {
        try {
            // Fetches at most once per "notifications_" window and only when online.
            if (AppUtils2.isNetworkAvailable() && ApplicationLoader.getInstance().getPreferences().isHitWindowExpired("notifications_", 60)) {
                String url = "https://portal.example/api/notifications/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                ApiTask apiTask = new ApiTask(this, false, getResources().getString(R.string.progress_notifications), null, url, 0, TAG);
                if (AppUtils.isHoneycombOrAbove())
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                else
                    apiTask.execute();
                apiTask.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The hit time is recorded on any response, including a failed one, before
                        // parsing, so an error reply still waits out the window.
                        ApplicationLoader.getInstance().getPreferences().setLastHitTime("notifications_");
                        try {
                            if (AppUtils2.isSuccessResponse(response)) {
                                saveNotifications(response);
                            }
                        } catch (Exception e) {
                            Logger.error("NOTICOUNT", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Replaces the notification table with the server list: every row is deleted, then one row is
     * inserted for each array element, and finally the badge is refreshed.
     */
    public void saveNotifications(String response) {
        try {
            if (AppUtils2.isSuccessResponse(response)) {
                JSONObject jsonObj = new JSONObject(response);
                try {
                    // If data is missing, getJSONArray throws before the delete, so the existing
                    // rows are kept.
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    getContentResolver().delete(NotificationColumns.NOTIFICATION_URI, null, null);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A missing required field throws and ends the loop: rows already inserted
                        // stay, later ones are not written, and updateBadgeCount is skipped.
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        ContentValues cv = new ContentValues();
                        cv.put("_notification_id", jsonobject.getString("EntryID"));
                        cv.put("_notification_employee_id", jsonobject.getString("EmployeeID"));
                        cv.put("_notification_title", jsonobject.getString("Title"));
                        cv.put("_notification_message", jsonobject.getString("Message"));
                        cv.put("_notification_broadcast_id", jsonobject.getString("BroadcastID"));
                        cv.put("_notification_is_read", jsonobject.getString("IsRead"));
                        cv.put("_notification_timestamp", jsonobject.getString("CustomTimezoneTimestamp"));
                        cv.put("_notification_type", jsonobject.getJSONObject("TypeID").getString("TypeName"));
                        // The timestamp is stored twice, once as the server string and once as the
                        // value AppUtils2.parseTimestamp returns.
                        cv.put("_notification_timestamp_", AppUtils2.parseTimestamp(jsonobject.getString("CustomTimezoneTimestamp")));
                        // The module, display name and tag fields each have their own try, so a
                        // missing optional field is logged and the row is still inserted.
                        try {
                            cv.put("_notification_module_id", jsonobject.getJSONObject("ModuleID").getString("ModuleID"));
                            cv.put("_notification_module_name", jsonobject.getJSONObject("ModuleID").getString("ModuleName"));
                            cv.put("_notification_module_clientname", jsonobject.getJSONObject("ModuleID").getString("ModuleClientName"));
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                        try {
                            if (jsonobject.has("DisplayModuleName")) {
                                cv.put("_notification_display_module_name", jsonobject.getString("DisplayModuleName"));
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                        try {
                            if (jsonobject.has("TagHierarchy")) {
                                cv.put("_notification_display_tag_ierarchy", jsonobject.getString("TagHierarchy"));
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                        getContentResolver().insert(NotificationColumns.NOTIFICATION_URI, cv);
                    }
                    updateBadgeCount();
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The first call builds a QBadgeView from the blue color and bottomNavigation.f(2) and keeps
     * it in badgeView; later calls reuse that badge and pass it only the new count.
     */
    public final void updateNotificationBadge(int count) {
        try {
            Badge badge = badgeView;
            if (badge == null) {
                int badgeColor = PermissionChecker.getColor(this, R.color.blue);
                QBadgeView newBadge = new QBadgeView(this);
                newBadge.b(count);
                newBadge.c(badgeColor);
                newBadge.d(26.0F, 2.0F, true);
                newBadge.a(bottomNavigation.f(2));
                badgeView = newBadge;
            } else {
                badge.b(count);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Returns the type code that openNotificationTarget switches on. Announcement reads the stored
     * type of entryId from the mobcast table and gives -1 when no row exists. Course, Event,
     * Survey, Recruitment and Conference map to fixed codes 32, 13, 10, 17 and 36, and any other
     * module or a parse failure returns -1.
     */
    public final int resolveModuleType() {
        try {
            int type;
            String module = AppUtils2.getModuleName(Integer.parseInt(moduleId));
            if (module.equalsIgnoreCase("Announcement")) {
                type = -1;
                Cursor cursor = getContentResolver().query(MobcastContract.CONTENT_URI, new String[]{"_mobcast_id", "_mobcast_type"}, "_mobcast_id=?", new String[]{entryId}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    type = AppUtils2.getTypeId(cursor.getString(cursor.getColumnIndex("_mobcast_type")));
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) cursor.close();
                return type;
            } else if (module.equalsIgnoreCase("Course")) {
                return 32;
            } else if (module.equalsIgnoreCase("Event")) {
                return 13;
            } else if (module.equalsIgnoreCase("Survey")) {
                return 10;
            } else if (module.equalsIgnoreCase("Recruitment")) {
                return 17;
            } else if (module.equalsIgnoreCase("Conference")) {
                return 36;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        try {
            // Back never leaves directly; it always asks first through the exit dialog.
            showExitDialog();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void openBanner(final Banner banner, boolean fromDevice) {
        try {
            // With fromDevice, the banner's broadcast is read from local storage first, and a
            // network load is tried only when nothing is stored; either path opens only the first
            // item returned.
            if (fromDevice) {
                BroadcastStore.getInstance().queryMessages(this, false, banner.getmModuleID(), banner.getmBroadcastID(), "",
                        new String[]{}, "", "", true, "Refreshing...", new CompletionListener() {

                            @Override
                            public void onCompleteAction(final ArrayList<Universal> sections, int currentPage, int totalPages, boolean isOnline) {
                                if (sections.size() == 0) {
                                    if (AppUtils2.isNetworkAvailable()) {
                                        SocialDataSync.getInstance2().loadBroadcasts(MotherActivity.this, banner.getmModuleID(), banner.getmBroadcastID(), "", "", "",
                                                false, "", "", false, "Requesting...", new CompletionListener() {
                                                    @Override
                                                    public void onCompleteAction(final ArrayList<Universal> sections, int currentPage, int totalPages, boolean isOnline) {
                                                        if (sections.size() == 0) {
                                                            Toast.makeText(MotherActivity.this, "No content received", Toast.LENGTH_SHORT).show();
                                                            AppUtils2.dismissProgressDialog();
                                                        } else {
                                                            Universal section = sections.get(0);
                                                            openUniversalContent(section);
                                                        }
                                                    }
                                                }, true);
                                    } else {
                                        // Offline with nothing stored, the user gets a toast and
                                        // no request is made.
                                        Toast.makeText(MotherActivity.this, getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Universal section = sections.get(0);
                                    openUniversalContent(section);
                                }
                            }
                        });
            } else {
                // Not from the device: the banner's external URL opens in WebViewActivity under
                // the banner category.
                Intent in = new Intent(MotherActivity.this, WebViewActivity.class);
                in.putExtra("category", "banner");
                in.putExtra("moduleId", banner.getmModuleID());
                in.putExtra("title", banner.getmTitle());
                in.putExtra("activityTitle", "open");
                in.putExtra("link", banner.getmExternalURL());
                startActivity(in);
                AppUtils.applyForwardTransition(MotherActivity.this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void openUniversalContent(Universal section) {
        try {
            // Converts the item's type and module id into the codes
            // NotificationCenterFragment.openContent takes; a non-numeric module id throws and is
            // logged.
            NotificationCenterFragment.openContent(this, section.getModuleID(), section.getBroadcastID(),
                    AppUtils2.getTypeId(section.getType()), section.getTitle(),
                    AppUtils2.getModuleName(Integer.parseInt(section.getModuleID())), false, 5);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Registered for the SyncService action; it acts only when progressDialog exists, then
     * dismisses the dialog and opens the synced item.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    openNotificationTarget();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    public final void openNotificationTarget() {
        try {
            // A code with no case below, such as -1, leaves intent null and nothing starts.
            int type = resolveModuleType();
            Intent intent = null;
            switch (type) {
                case 0: // image
                    intent = new Intent(MotherActivity.this, ImageDetailActivity.class);
                    break;
                case 1: // video
                    intent = new Intent(MotherActivity.this, VideoDetailActivity.class);
                    break;
                case 2: // audio
                    intent = new Intent(MotherActivity.this, AudioDetailActivity.class);
                    break;
                case 3: // document
                    intent = new Intent(MotherActivity.this, DocDetailActivity.class);
                    break;
                case 4: // pdf
                    intent = new Intent(MotherActivity.this, PdfDetailActivity.class);
                    break;
                case 5: // ppt
                    intent = new Intent(MotherActivity.this, PptDetailActivity.class);
                    break;
                case 6: // xls
                    intent = new Intent(MotherActivity.this, XlsDetailActivity.class);
                    break;
                case 32: // course
                    intent = new Intent(MotherActivity.this, CourseActivity.class);
                    break;
                case 13: // event
                    intent = new Intent(MotherActivity.this, EventDetailActivity.class);
                    break;
                case 17: // recruitment
                    intent = new Intent(MotherActivity.this, RecruitmentDetailActivity.class);
                    break;
                case 8: // text
                    intent = new Intent(MotherActivity.this, TextDetailActivity.class);
                    break;
                case 36: // conference
                    intent = new Intent(MotherActivity.this, ConferenceDetailActivity.class);
                    break;
                case 10: // survey
                    intent = new Intent(MotherActivity.this, FeedbackActivity.class);
                    break;
                case 11: // quiz
                    intent = new Intent(MotherActivity.this, QuizActivity.class);
                    break;
                case 33: // assessment
                    intent = new Intent(MotherActivity.this, AssessmentCourseActivity.class);
                    break;
            }
            if (intent != null) {
                // Survey items open only when isFeedbackAllowed returns true.
                if (type == 10) {
                    if (!isFeedbackAllowed()) {
                        return;
                    }
                }
                intent.putExtra("id", entryId);
                // the detail screens take the broadcast itself from this extra; the push stored it
                Universal stored = NotificationCenterFragment.getContentFromDatabase(moduleId, entryId);
                if (stored != null) intent.putExtra("universal_object", stored);
                intent.putExtra("isFromNotification", true);
                intent.putExtra("category", AppUtils2.getCategory(AppUtils2.getModuleName(Integer.parseInt(moduleId))));
                // Surveys use the feedback_module category in place of the one derived from the
                // module name.
                if (type == 10) {
                    intent.putExtra("category", "feedback_module");
                }
                // The clear-task flags replace this activity's task with the detail screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // SyncService is started again here, this time without id or module extras.
                Intent synchIntent = new Intent(this, SyncService.class);
                PermissionChecker.startForegroundService(this, synchIntent);
                startActivity(intent);
                AppUtils.applyForwardTransition(MotherActivity.this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final boolean isFeedbackAllowed() {
        try {
            // With all three values parsed from "0", totalUses > 0 fails and the method returns
            // true. A false result needs totalUses above zero and currentUsageTime at least equal
            // to allowedUsageTime.
            int totalUses = Integer.parseInt("0");
            int allowedUsageTime = Integer.parseInt("0");
            int currentUsageTime = Integer.parseInt("0");
            if (totalUses > 0 && currentUsageTime >= allowedUsageTime) {
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return true;
    }
}
