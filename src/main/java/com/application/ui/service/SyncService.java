/*
 * Downloads broadcast content from a server and stores each item through ContentSyncHelper,
 * running as an IntentService whose queued intents are handled one at a time on a worker thread.
 * onHandleIntent copies the intent extras into the instance fields, and the fetch and save methods
 * all read those fields. onHandleIntent must therefore set them before runSync is called. With no
 * post id, runSync fetches and saves every module type in a fixed order; with a post id and module
 * name, it handles only the matching module. It then broadcasts the response's status code. On
 * Android O and later, the service runs in the foreground behind a silent, low-importance sync
 * notification.
 */
package com.application.ui.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.application.R;
import com.application.beans.DatabaseListener;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppUtils2;
import unnamed.ContentSyncHelper;
import unnamed.Logger;
import unnamed.ApiClient;
import unnamed.NotificationHelper;

public class SyncService extends IntentService {
    /**
     * Used as the log tag and also passed to ApiClient on every request.
     */
    public static final String TAG = SyncService.class.getSimpleName();

    /**
     * -1 selects a full sync of all module types; any other value selects a single-post request
     * for the module named in moduleName. Reassigned from the "id" extra on each handled intent.
     */
    public int postId = -1;
    /**
     * Matched case-insensitively in runSync; null when the intent has no "module" extra, which
     * TextUtils.isEmpty treats as empty.
     */
    public String moduleName;
    /**
     * -1 means no override; otherwise it replaces the module type used in the request URL. It is
     * also passed as a string to several ContentSyncHelper save calls, so a full sync passes "-1".
     */
    public int moduleId = -1;
    /**
     * Passed through to ContentSyncHelper.saveQuestionBank; nothing in this class assigns it.
     */
    public boolean updateFlag = false;

    public SyncService() {
        super("SyncService");
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate()");
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Promotes the service before any intent is handled, using the notification whose
            // channel buildNotification creates.
            startForeground(21126, buildNotification());
        }
    }

    public final void runSync() {
        try {
            // Stays null on the full-sync path and when no module name matches, so the broadcast
            // status code is then -1.
            String broadcastDataStr = null;
            // The full sync saves each module as soon as it is fetched, so a failed or
            // unsuccessful response for one type does not stop the types after it.
            if (postId == -1) {
                saveAnnouncements(fetchBroadcast(AppUtils2.getModuleTypeId("Announcement")));
                saveCourses(fetchBroadcast(AppUtils2.getModuleTypeId("Course")));
                saveEvents(fetchBroadcast(AppUtils2.getModuleTypeId("Event")));
                saveConferences(fetchBroadcast(AppUtils2.getModuleTypeId("Conference")));
                saveSurveys(fetchBroadcast(AppUtils2.getModuleTypeId("Survey")));
                saveQuestionBank(fetchBroadcast(AppUtils2.getModuleTypeId("QuestionBank")));
                saveTargetedNotifications(fetchBroadcast(AppUtils2.getModuleTypeId("TargetedNotification")));
                saveAwards(fetchBroadcast(AppUtils2.getModuleTypeId("Award")));

            } else if (postId != -1 && !TextUtils.isEmpty(moduleName)) {
                if (moduleName.equalsIgnoreCase("Announcement") || moduleName
                        .equalsIgnoreCase("OnboardingBroadcast")) {
                    broadcastDataStr = fetchBroadcast(AppUtils2.getModuleTypeId("Announcement"));
                    saveAnnouncements(broadcastDataStr);
                } else if (moduleName.equalsIgnoreCase("Recruitment")) {
                    // Recruitment is the only module that goes through fetchRecruitment, and it is
                    // reached only with a post id, never in the full sync.
                    broadcastDataStr = fetchRecruitment(AppUtils2.getModuleTypeId("Recruitment"));
                    saveRecruitments(broadcastDataStr);
                } else if (moduleName.equalsIgnoreCase("Course")) {
                    broadcastDataStr = fetchBroadcast(AppUtils2.getModuleTypeId("Course"));
                    saveCourses(broadcastDataStr);
                } else if (moduleName.equalsIgnoreCase("Event")) {
                    broadcastDataStr = fetchBroadcast(AppUtils2.getModuleTypeId("Event"));
                    saveEvents(broadcastDataStr);
                } else if (moduleName.equalsIgnoreCase("Conference")) {
                    broadcastDataStr = fetchBroadcast(AppUtils2.getModuleTypeId("Conference"));
                    saveConferences(broadcastDataStr);
                } else if (moduleName.equalsIgnoreCase("Survey")) {
                    broadcastDataStr = fetchBroadcast(AppUtils2.getModuleTypeId("Survey"));
                    saveSurveys(broadcastDataStr);
                } else if (moduleName.equalsIgnoreCase("QuestionBank")) {
                    broadcastDataStr = fetchBroadcast(AppUtils2.getModuleTypeId("QuestionBank"));
                    saveQuestionBank(broadcastDataStr);
                } else if (moduleName.equalsIgnoreCase("Award")) {
                    broadcastDataStr = fetchBroadcast(AppUtils2.getModuleTypeId("Award"));
                    saveAwards(broadcastDataStr);
                } else if (moduleName.equalsIgnoreCase("TargetedNotification")) {
                    broadcastDataStr = fetchBroadcast(AppUtils2.getModuleTypeId("TargetedNotification"));
                    saveTargetedNotifications(broadcastDataStr);
                }
            }

            // Receivers must register for this action string, which matches the class's fully
            // qualified name.
            Intent intent = new Intent("com.application.ui.service.SyncService");
            try {
                // The status code is read as a string field and parsed to an int. For example,
                // {"status_code":"200"} yields 200. If parsing throws, putExtra is skipped and the
                // broadcast goes out with no statusCode extra at all.
                intent.putExtra("statusCode",
                        !TextUtils.isEmpty(broadcastDataStr) ? Integer.parseInt(new JSONObject(broadcastDataStr).getString("status_code")) : -1);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // Sent even when the fetch or save failed, so a listener learns that the sync has
            // finished either way.
            sendBroadcast(intent);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public String fetchBroadcast(int dataModuleType) {
        try {
            // A moduleId passed in the intent overrides the type looked up from the module name
            // for a single-post request; a full sync always uses each module's own type.
            if (moduleId != -1 && postId != -1) {
                dataModuleType = moduleId;
            }

            String apiUrl = null;

            if (postId == -1) {
                // The full-sync URL ends with the module type and then the stored user id as path
                // segments.
                apiUrl = "https://sync.example/api/broadcast/posts/" + dataModuleType + "/" + ApplicationLoader
                        .getInstance().getPreferences()
                        .getUserId();
            } else if (postId != -1 && !TextUtils.isEmpty(moduleName)) {
                // The single-post URL puts the post id between the type and the user id. For
                // example, type 3, post 57 and user 9 give the segments 3/57/9.
                apiUrl =
                        "https://sync.example/api/broadcast/" + dataModuleType + "/" + postId + "/" + ApplicationLoader
                                .getInstance()
                                .getPreferences().getUserId();
            }
            // apiUrl stays null only when a post id is set but the module name is empty. In that
            // case, no request is made and null is returned.
            if (!TextUtils.isEmpty(apiUrl)) {
                // Any exception from the request or from reading preferences is logged below, and
                // the method returns null; every save method receives that null.
                return ApiClient.requestJsonObject(0, apiUrl, new JSONObject(), TAG, null, null);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }


    /**
     * Builds the same two URL shapes as fetchBroadcast. The difference is that a set moduleId
     * replaces the type even when postId is -1.
     */
    public String fetchRecruitment(int dataModuleType) {
        try {
            if (moduleId != -1) {
                dataModuleType = moduleId;
            }

            String apiUrl = null;

            if (postId == -1) {
                apiUrl = "https://sync.example/api/broadcast/posts/" + dataModuleType + "/" + ApplicationLoader
                        .getInstance().getPreferences()
                        .getUserId();
            } else if (postId != -1 && !TextUtils.isEmpty(moduleName)) {
                apiUrl =
                        "https://sync.example/api/broadcast/" + dataModuleType + "/" + postId + "/" + ApplicationLoader
                                .getInstance()
                                .getPreferences().getUserId();
            }
            if (!TextUtils.isEmpty(apiUrl)) {
                return ApiClient.requestJsonObject(0, apiUrl, new JSONObject(), TAG, null, null);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    public Notification buildNotification() {
        // FLAG_IMMUTABLE exists from API 23, so it is added only there. Tapping the notification
        // opens SplashActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 12485, new Intent(this, SplashActivity.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);


        try {

            NotificationManager manager = (NotificationManager) ApplicationLoader.applicationContext.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                manager = (NotificationManager) ApplicationLoader.applicationContext.getSystemService(Context
                        .NOTIFICATION_SERVICE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must match the one passed to the builder below, or the
                // notification has no channel on O and later. Sound is cleared so that the
                // repeated sync notification stays silent.
                NotificationChannel channel = new NotificationChannel("my_channel_03", ApplicationLoader.applicationContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }


        NotificationHelper.Builder mBuilder = new NotificationHelper.Builder(getApplicationContext(), "my_channel_03");
        mBuilder.setLargeIcon(null);
        mBuilder.setOngoing(true);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText("Syncing Saved Data");

        // Uses the platform's stock sync icon rather than an app drawable.
        mBuilder.setSmallIcon(android.R.drawable.stat_notify_sync);
        mBuilder.setContentIntent(contentIntent);

        return mBuilder.build();
    }

    public final void saveQuestionBank(String broadcastDataStr) {
        try {
            // Nothing is saved unless AppUtils2.isSuccessResponse accepts the raw response, which
            // may be null when the fetch failed.
            if (AppUtils2.isSuccessResponse(broadcastDataStr)) {
                JSONObject dataJson = new JSONObject(broadcastDataStr);

                // In a full sync, every element of "data" is saved. For example, three entries
                // lead to three saveQuestionBank calls. For a single post, only element 0 is used.
                if (postId == -1 || TextUtils.isEmpty(moduleName)) {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    for (int i = 0; i < updatesArr.length(); i++) {
                        ContentSyncHelper.saveQuestionBank(updatesArr.getJSONObject(i), updateFlag, false);
                    }
                } else {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    // An empty "data" array makes getJSONObject(0) throw JSONException, which is
                    // caught and logged, so nothing is stored.
                    ContentSyncHelper.saveQuestionBank(updatesArr.getJSONObject(0), updateFlag, false);

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void saveAwards(String broadcastDataStr) {

        try {
            if (AppUtils2.isSuccessResponse(broadcastDataStr)) {
                JSONObject dataJson = new JSONObject(broadcastDataStr);
                // Runs before the awards are saved. It catches its own exceptions, so a response
                // without congratulate templates still has its awards stored.
                saveCongratulateTemplates(dataJson);

                if (postId == -1 || TextUtils.isEmpty(moduleName)) {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    for (int i = 0; i < updatesArr.length(); i++) {
                        // The completion listener does nothing, so this loop does not wait on or
                        // react to each database write.
                        ContentSyncHelper.saveAwardFromJson(updatesArr.getJSONObject(i), getContentResolver(), new
                                DatabaseListener() {
                                    @Override
                                    public void onCompleteAction(Object obj) {
                                    }
                                });
                    }
                } else {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    ContentSyncHelper.saveAwardFromJson(updatesArr.getJSONObject(0), getContentResolver(), new
                            DatabaseListener() {
                                @Override
                                public void onCompleteAction(Object obj) {
                                }
                            });

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void saveConferences(String broadcastDataStr) {
        try {
            if (AppUtils2.isSuccessResponse(broadcastDataStr)) {
                JSONObject dataJson = new JSONObject(broadcastDataStr);

                if (postId == -1 || TextUtils.isEmpty(moduleName)) {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    for (int i = 0; i < updatesArr.length(); i++) {

                        // Each conference also receives the whole response object, so
                        // ContentSyncHelper can read fields outside the item itself.
                        ContentSyncHelper.saveConference(updatesArr.getJSONObject(i), dataJson, String.valueOf(moduleId));
                    }
                } else {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    ContentSyncHelper.saveConference(updatesArr.getJSONObject(0), dataJson, String.valueOf(moduleId));

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void saveEvents(String broadcastDataStr) {
        try {
            if (AppUtils2.isSuccessResponse(broadcastDataStr)) {
                JSONObject dataJson = new JSONObject(broadcastDataStr);

                if (postId == -1 || TextUtils.isEmpty(moduleName)) {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    for (int i = 0; i < updatesArr.length(); i++) {
                        ContentSyncHelper.saveEventFromJson(updatesArr.getJSONObject(i), getContentResolver(), new
                                DatabaseListener() {
                                    @Override
                                    public void onCompleteAction(Object obj) {
                                    }
                                });
                    }
                } else {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    ContentSyncHelper.saveEventFromJson(updatesArr.getJSONObject(0), getContentResolver(), new
                            DatabaseListener() {
                                @Override
                                public void onCompleteAction(Object obj) {
                                }
                            });

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void saveSurveys(String broadcastDataStr) {
    }

    public void saveAnnouncements(String broadcastDataStr) {
        try {
            if (AppUtils2.isSuccessResponse(broadcastDataStr)) {
                JSONObject dataJson = new JSONObject(broadcastDataStr);

                if (postId == -1 || TextUtils.isEmpty(moduleName)) {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    for (int i = 0; i < updatesArr.length(); i++) {
                        // Announcements are stored through saveMobcast, with the full response and
                        // the module id as a string.
                        ContentSyncHelper.saveMobcast(updatesArr.getJSONObject(i), dataJson, String.valueOf(moduleId));
                    }
                } else {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    ContentSyncHelper.saveMobcast(updatesArr.getJSONObject(0), dataJson, String.valueOf(moduleId));

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    public void saveRecruitments(String broadcastDataStr) {
        try {
            if (AppUtils2.isSuccessResponse(broadcastDataStr)) {
                JSONObject dataJson = new JSONObject(broadcastDataStr);

                if (postId == -1 || TextUtils.isEmpty(moduleName)) {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    for (int i = 0; i < updatesArr.length(); i++) {
                        // Reached only through the single-post path in runSync, so moduleName is
                        // set and the else branch is the one normally taken.
                        ContentSyncHelper.saveRecruitmentFromJson(updatesArr.getJSONObject(i), getContentResolver(), new
                                DatabaseListener() {
                                    @Override
                                    public void onCompleteAction(Object obj) {
                                    }
                                });
                    }
                } else {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    ContentSyncHelper.saveRecruitmentFromJson(updatesArr.getJSONObject(0), getContentResolver(), new
                            DatabaseListener() {
                                @Override
                                public void onCompleteAction(Object obj) {
                                }
                            });

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void saveTargetedNotifications(String broadcastDataStr) {
        try {
            if (AppUtils2.isSuccessResponse(broadcastDataStr)) {
                JSONObject dataJson = new JSONObject(broadcastDataStr);

                if (postId == -1 || TextUtils.isEmpty(moduleName)) {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    for (int i = 0; i < updatesArr.length(); i++) {
                        ContentSyncHelper.saveTargetedNotification(updatesArr.getJSONObject(i), dataJson, String.valueOf(moduleId));
                    }
                } else {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    ContentSyncHelper.saveTargetedNotification(updatesArr.getJSONObject(0), dataJson, String.valueOf(moduleId));

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void saveCourses(String broadcastDataStr) {
        try {
            if (AppUtils2.isSuccessResponse(broadcastDataStr)) {
                JSONObject dataJson = new JSONObject(broadcastDataStr);

                if (postId == -1 || TextUtils.isEmpty(moduleName)) {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    for (int i = 0; i < updatesArr.length(); i++) {
                        // Courses are stored through saveTraining. Every course call here passes
                        // false as its last argument.
                        ContentSyncHelper.saveTraining(updatesArr.getJSONObject(i), dataJson, String.valueOf(moduleId),
                                false);
                    }
                } else {
                    JSONArray updatesArr = dataJson.getJSONArray("data");
                    ContentSyncHelper.saveTraining(updatesArr.getJSONObject(0), dataJson, String.valueOf(moduleId), false);

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads meta.Congratulate.Templates and stores it as one comma-separated string. Any missing
     * level throws, and the exception is logged, leaving the stored award message unchanged.
     */
    public final void saveCongratulateTemplates(JSONObject dataJson) {
        try {
            JSONObject meta = dataJson.getJSONObject("meta");
            JSONObject congratulate = meta.getJSONObject("Congratulate");
            JSONArray templates = congratulate.getJSONArray("Templates");

            // Flattens the array text by stripping every quote and bracket. For example, ["Well
            // done","Great job"] becomes Well done,Great job. Quotes or brackets inside a template
            // are stripped too.
            String templatesArrstr = templates.toString();
            templatesArrstr = templatesArrstr.replace("\"", "");
            templatesArrstr = templatesArrstr.replace("[", "");
            templatesArrstr = templatesArrstr.replace("]", "");
            ApplicationLoader.getInstance().getPreferences().setAwardMessage(templatesArrstr.toString());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // Without an access token or a network connection, the intent is dropped silently: no
            // fields change, no sync runs and no status broadcast is sent.
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getAccessToken()) && AppUtils2.isNetworkAvailable()) {
                try {
                    intent.getBooleanExtra("isFromApp", false);
                    // Each field is reassigned from the extras with its default, so values from an
                    // earlier intent do not carry over into this one.
                    postId = intent.getIntExtra("id", -1);
                    moduleName = intent.getStringExtra("module");
                    moduleId = intent.getIntExtra("moduleId", -1);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                // Runs on the IntentService worker thread, so the blocking network requests inside
                // runSync stay off the main thread.
                runSync();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
