/*
 * Keeps the app's settings and signed-in state in two private SharedPreferences stores. The cache
 * store holds tokens, the user's profile, module ids, configuration strings, timestamps and
 * switches. The temp store holds the few values that must outlive a logout. Each setter takes a
 * new editor from its store, writes one key and commits, and each getter returns a fixed default
 * while its key is absent. clearSession wipes the cache store but writes back the action ids,
 * login and module configuration and the push token. setInvalidToken builds on clearSession to
 * reset the app and reopen the splash screen, at most once every eight seconds per instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.application.beans.Actions;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.util.Calendar;

public class AppPreferences {
    /**
     * Every setter replaces one of these fields with a fresh editor from edit() before writing and
     * commits it before returning. No write depends on an editor left over from an earlier call.
     */
    public SharedPreferences.Editor tempEditor, cacheEditor;
    /**
     * cachePrefs is the store that clearSession wipes. tempPrefs keeps the rating flag, temp user
     * id, invalid-token flag, feedback types and quiz-attempt flag across that wipe; in this class
     * only clearAll clears it.
     */
    public SharedPreferences tempPrefs, cachePrefs;
    /**
     * Wall-clock milliseconds of the last reset started by setInvalidToken. It is kept in memory
     * only and starts at 0 for each instance, so the first invalid-token report on an instance
     * always passes the eight-second check.
     */
    public long lastRestartTime = 0;

    //Constructor
    public AppPreferences(Context context) {
        // reload opens both stores again with names built the same way. A change to either name
        // must be made in both places, or the two methods will read different files.
        cachePrefs = context.getSharedPreferences("com.example.portal".replaceAll(".", "") + "Cache", Context.MODE_PRIVATE);
        tempPrefs = context.getSharedPreferences("com.example.portal".replaceAll(".", "") + "tempCache", Context.MODE_PRIVATE);
    }

    /**
     * clearSession reaches the cache store through this getter on the shared instance from
     * ApplicationLoader, so it can wipe every key in one edit.
     */
    public SharedPreferences getCachePrefs() {
        return cachePrefs;
    }

    /**
     * Snapshots the values that must survive, clears the cache store, then writes the snapshots
     * back before SessionCleaner runs. When the stored action ids are still the default "{}",
     * nothing is handed to Actions. In that case the login and module configuration are not
     * written back either, so they fall back to their getters' defaults. The push token is written
     * back in every case.
     */
    public void clearSession() {
        String actionId = ApplicationLoader.getInstance().getPreferences().getApplicationActionId();
        String loginConfiguration = ApplicationLoader.getInstance().getPreferences().getLoginConfiguration();
        String moduleConfig = ApplicationLoader.getInstance().getPreferences().getModuleConfig();
        // Actions receives the stored action ids, parsed as a JSON object, before the store is
        // touched. It receives them again after the restore below.
        if (!actionId.equalsIgnoreCase("{}")) {
            Actions.getInstance().dataSetter(new JsonTreeParser().parse(actionId).getAsJsonObject());
        }
        String fcmToken = ApplicationLoader.getInstance().getPreferences().getFcmRegistrationToken();
        // The clear goes through the shared instance from ApplicationLoader rather than this one.
        // commit writes synchronously, so the restore below starts from an empty store. For
        // example, with accessToken, _userId_ and ModuleIdTraining stored, all three are gone
        // after this commit, getAccessToken returns null and isLoggedOut reports true.
        SharedPreferences.Editor editor = ApplicationLoader.getInstance().getPreferences().getCachePrefs().edit();
        editor.clear();
        editor.commit();
        // Restore the configuration and push token wiped by the clear
        if (!actionId.equalsIgnoreCase("{}")) {
            Actions.getInstance().dataSetter(new JsonTreeParser().parse(actionId).getAsJsonObject());
            // If no module configuration was stored, the snapshot is null. putString with null
            // removes the key in SharedPreferences, so getModuleConfig still returns null after
            // the restore.
            ApplicationLoader.getInstance().getPreferences().setApplicationActionId(actionId);
            ApplicationLoader.getInstance().getPreferences().setLoginConfiguration(loginConfiguration);
            ApplicationLoader.getInstance().getPreferences().setModuleConfig(moduleConfig);
        }
        // A null snapshot is written as null here, which leaves the key absent, so
        // getFcmRegistrationToken keeps returning null.
        ApplicationLoader.getInstance().getPreferences().setFcmRegistrationToken(fcmToken);
        SessionCleaner.clean(ApplicationLoader.getAppContext());
    }

    /**
     * Returns null when no access token is stored. isLoggedOut depends on exactly this null, and
     * clearSession produces it.
     */
    public String getAccessToken() {
        return cachePrefs.getString("accessToken", null);
    }

    public void setAccessToken(String accessToken) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("accessToken", accessToken);
        cacheEditor.commit();
    }

    /**
     * These employee values are written as given, without passing through sanitize.
     */
    public void setEmployeeStore(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("EmployeeStore", value);
        cacheEditor.commit();
    }

    public void setEmployeeBrand(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("EmployeeBrand", value);
        cacheEditor.commit();
    }

    public void setEmployeeSupervisor(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("EmployeeSupervisor", value);
        cacheEditor.commit();
    }

    /**
     * The product library, login configuration, action ids and manager dashboard default to the
     * string "{}". Callers that parse them as JSON therefore get an empty object rather than null
     * before anything is stored. The module configuration below defaults to null instead.
     */
    public String getMetaProductLibrary() {
        return cachePrefs.getString("metaProductLibrary", "{}");
    }

    public void setMetaProductLibrary(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("metaProductLibrary", value);
        cacheEditor.commit();
    }

    /**
     * clearSession carries this value across the wipe only when action ids are also stored.
     */
    public String getLoginConfiguration() {
        return cachePrefs.getString("LoginConfiguration", "{}");
    }

    public void setLoginConfiguration(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("LoginConfiguration", value);
        cacheEditor.commit();
    }

    public String getModuleConfig() {
        return cachePrefs.getString("ModuleConfig", null);
    }

    public void setModuleConfig(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("ModuleConfig", value);
        cacheEditor.commit();
    }

    public int getNotificationId() {
        return cachePrefs.getInt("NotificationId", 434);
    }

    public void setNotificationId(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("NotificationId", value);
        cacheEditor.commit();
    }

    /**
     * Each module id getter returns -1 until its setter has stored an id, so -1 marks a module
     * whose id is not yet known. All of these ids live in the cache store and return to -1 after
     * clearSession.
     */
    public int getModuleIdMobcast() {
        return cachePrefs.getInt("ModuleIdMobcast", -1);
    }

    public void setModuleIdMobcast(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdMobcast", value);
        cacheEditor.commit();
    }

    public int getModuleIdConference() {
        return cachePrefs.getInt("ModuleIdConference", -1);
    }

    public void setModuleIdConference(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdConference", value);
        cacheEditor.commit();
    }


    public int getModuleIdCustomLeaderboard() {
        return cachePrefs.getInt("ModuleIdCustomLeaderboard", -1);
    }

    public void setModuleIdCustomLeaderboard(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdCustomLeaderboard", value);
        cacheEditor.commit();
    }

    public int getModuleIdTarget() {
        return cachePrefs.getInt("ModuleIdTarget", -1);
    }

    public void setModuleIdTarget(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdTarget", value);
        cacheEditor.commit();
    }

    public int getModuleIdFeedback() {
        return cachePrefs.getInt("ModuleIdFeedback", -1);
    }

    public void setModuleIdFeedback(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdFeedback", value);
        cacheEditor.commit();
    }

    public int getModuleIdTraining() {
        return cachePrefs.getInt("ModuleIdTraining", -1);
    }

    public void setModuleIdTraining(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdTraining", value);
        cacheEditor.commit();
    }

    public int getModuleIdTodo() {
        return cachePrefs.getInt("ModuleIdTodo", -1);
    }

    public void setModuleIdTodo(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdTodo", value);
        cacheEditor.commit();
    }

    public int getModuleIdRcu() {
        return cachePrefs.getInt("ModuleIdRCU", -1);
    }

    public void setModuleIdRcu(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdRCU", value);
        cacheEditor.commit();
    }

    public int getModuleIdRecruitment() {
        return cachePrefs.getInt("ModuleIdRecruitment", -1);
    }

    public void setModuleIdRecruitment(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdRecruitment", value);
        cacheEditor.commit();
    }

    public int getModuleIdKnowledgeBank() {
        return cachePrefs.getInt("ModuleIdKnowledgeBank", -1);
    }

    public void setModuleIdKnowledgeBank(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdKnowledgeBank", value);
        cacheEditor.commit();
    }

    public int getModuleIdAssessment() {
        return cachePrefs.getInt("ModuleIdAssessment", -1);
    }

    public void setModuleIdAssessment(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdAssessment", value);
        cacheEditor.commit();
    }

    public int getModuleIdSalesAssist() {
        return cachePrefs.getInt("ModuleIdSalesAssist", -1);
    }

    public void setModuleIdSalesAssist(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdSalesAssist", value);
        cacheEditor.commit();
    }

    public int getModuleIdBroadcast() {
        return cachePrefs.getInt("ModuleIdBroadcast", -1);
    }

    public void setModuleIdBroadcast(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdBroadcast", value);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public int getModuleIdAward() {
        return cachePrefs.getInt("ModuleIdAward", -1);
    }

    public void setModuleIdAward(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdAward", value);
        cacheEditor.commit();
    }

    public int getModuleIdBirthday() {
        return cachePrefs.getInt("ModuleIdBirthday", -1);
    }

    public int getModuleIdEmailDeclaration() {
        return cachePrefs.getInt("ModuleIdEmailDeclaration", -1);
    }

    public void setModuleIdEmailDeclaration(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdEmailDeclaration", value);
        cacheEditor.commit();
    }

    public int getModuleIdCertificate() {
        return cachePrefs.getInt("ModuleIdCertificate", -1);
    }

    public int getModuleIdEvent() {
        return cachePrefs.getInt("ModuleIdEvent", -1);
    }

    public void setModuleIdEvent(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdEvent", value);
        cacheEditor.commit();
    }

    public int getModuleIdEventAttendance() {
        return cachePrefs.getInt("ModuleIdEventAttendance", -1);
    }

    public void setModuleIdEventAttendance(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdEventAttendance", value);
        cacheEditor.commit();
    }

    public int getModuleIdCustomTodo() {
        return cachePrefs.getInt("ModuleIdCustomTodo", -1);
    }

    public void setModuleIdCustomTodo(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdCustomTodo", value);
        cacheEditor.commit();
    }

    public int getModuleIdCustomTodoApproval() {
        return cachePrefs.getInt("ModuleIdCustomTodoApproval", -1);
    }

    public void setModuleIdCustomTodoApproval(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ModuleIdCustomTodoApproval", value);
        cacheEditor.commit();
    }

    /**
     * Each profile getter reads its key, passes a non-null value through normalize and returns
     * null when the key is absent. The matching setter passes the value through sanitize before
     * storing it. normalize must undo whatever sanitize does, or values stored before and after a
     * change to either will read back differently.
     */
    public String getUserId() {
        String value = cachePrefs.getString("_userId_", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserId(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("_userId_", value);
        cacheEditor.commit();
    }

    public String getUserName() {
        String value = cachePrefs.getString("_userName_", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserName(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("_userName_", value);
        cacheEditor.commit();
    }

    /**
     * Returns "existing" while no user type is stored, including right after clearSession.
     */
    public String getUserType() {
        return cachePrefs.getString("_userType_", "existing");
    }

    public String getUserDisplayName() {
        String value = cachePrefs.getString("userDisplayName", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserDisplayName(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userDisplayName", value);
        cacheEditor.commit();
    }

    public String getUserEmailAddress() {
        String value = cachePrefs.getString("userEmailAddress", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserEmailAddress(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userEmailAddress", value);
        cacheEditor.commit();
    }

    public String getUserMobileNumber() {
        String value = cachePrefs.getString("userMobileNumber", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserMobileNumber(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userMobileNumber", value);
        cacheEditor.commit();
    }

    public String getUserEmployeeId() {
        String value = cachePrefs.getString("userEmployeeId", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserEmployeeId(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userEmployeeId", value);
        cacheEditor.commit();
    }

    /**
     * Designation, line of business and role are stored as given, without sanitize. isAdmin reads
     * the UserRole key written by setUserRole.
     */
    public void setUserDesignation(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("userDesignation", value);
        cacheEditor.commit();
    }

    public void setUserLocation(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userLocation", value);
        cacheEditor.commit();
    }

    public String getUserDoj() {
        String value = cachePrefs.getString("userDOJ", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserDoj(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userDOJ", value);
        cacheEditor.commit();
    }

    public void setUserDob(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userDOB", value);
        cacheEditor.commit();
    }

    public String getUserProfileImageLink() {
        String value = cachePrefs.getString("userProfileImageLink", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserProfileImageLink(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userProfileImageLink", value);
        cacheEditor.commit();
    }

    public void setUserProfileImagePath(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userProfileImagePath", value);
        cacheEditor.commit();
    }

    public String getUserQrCodeImageLink() {
        String value = cachePrefs.getString("userQRCodeImageLink", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserQrCodeImageLink(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userQRCodeImageLink", value);
        cacheEditor.commit();
    }

    public void setUserLob(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("UserLOB", value);
        cacheEditor.commit();
    }

    public void setUserRole(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("UserRole", value);
        cacheEditor.commit();
    }

    /**
     * The MPIN and the temporary MPIN are separate keys in the cache store. clearSession drops
     * both, since neither is among the values it writes back.
     */
    public String getUserMpin() {
        String value = cachePrefs.getString("userMPIN", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserMpin(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userMPIN", value);
        cacheEditor.commit();
    }

    public String getUserTempMpin() {
        String value = cachePrefs.getString("userTempMPIN", null);
        if (value != null)
            value = normalize(value);
        return value;
    }

    public void setUserTempMpin(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("userTempMPIN", value);
        cacheEditor.commit();
    }

    public void setLastMpinState(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("mLastMPINState", value);
        cacheEditor.commit();
    }

    /**
     * Returns 0 while no attempts are recorded. The count lives in the cache store, so
     * clearSession resets it to 0.
     */
    public int getAttemptCount() {
        return cachePrefs.getInt("mAttemptCount", 0);
    }

    public void setAttemptCount(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("mAttemptCount", value);
        cacheEditor.commit();
    }

    /**
     * Returns -1 while no failed MPIN attempt has a recorded time. The stored long is boxed into
     * the returned Long.
     */
    public Long getLastFailedAttemptMpinTimeStamp() {
        return cachePrefs.getLong("mLastFailedAttemptMPINTimeStamp", -1L);
    }

    /**
     * A null argument throws NullPointerException, because putLong takes a primitive long and the
     * Long is unboxed. The same holds for the other setters here that take a Long.
     */
    public void setLastFailedAttemptMpinTimeStamp(Long value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mLastFailedAttemptMPINTimeStamp", value);
        cacheEditor.commit();
    }

    /**
     * Returns -1 until a token time is stored.
     */
    public Long getLastAuthorizationTokenTimeStamp() {
        return cachePrefs.getLong("mLastAuthorizationTokenTimeStamp", -1L);
    }

    public void setLastAuthorizationTokenTimeStamp(Long value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mLastAuthorizationTokenTimeStamp", value);
        cacheEditor.commit();
    }

    public Long getAppRatePopUpTimeStamp() {
        return cachePrefs.getLong("mAppRatePopUpTimeStamp", -1L);
    }

    public void setAppRatePopUpTimeStamp(Long value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mAppRatePopUpTimeStamp", value);
        cacheEditor.commit();
    }

    /**
     * Returns 0 until a count is stored. The count lives in the cache store, unlike isAppRated,
     * which lives in the temp store.
     */
    public int getAppRateCount() {
        return cachePrefs.getInt("AppRateCount", 0);
    }

    public void setAppRateCount(int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("AppRateCount", value);
        cacheEditor.commit();
    }

    public void setLastBootDevice(Long value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mLastBootDevice", value);
        cacheEditor.commit();
    }

    public void setLastAppOpenTimeStamp(Long value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mLastAppOpenTimeStamp", value);
        cacheEditor.commit();
    }

    public void setAppInBackgroundTimeStamp(Long value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("mAppInBackgroundTimeStamp", value);
        cacheEditor.commit();
    }

    public void setAppLaunchFromBackground(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("isAppLaunchFromBackground", value);
        cacheEditor.commit();
    }

    /**
     * Stores the current wall-clock time in milliseconds under a key built from the location, so
     * each location is throttled on its own. isHitWindowExpired reads the same key through
     * getLastHitTime.
     */
    public void setLastHitTime(String location) {
        long time = Calendar.getInstance().getTimeInMillis();
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("LastHit_" + location, time);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public final long getLastHitTime(String location) {
        return cachePrefs.getLong("LastHit_" + location, 0L);
    }

    /**
     * throttleTime is in minutes. Returns true once that many minutes have passed since
     * setLastHitTime was last called for the same location. Example: a hit stored at 1,000,000 ms
     * with throttleTime 15 gives 1,000,000 + 900,000 = 1,900,000; the result is false at 1,899,999
     * and true from 1,900,000 on.
     */
    public boolean isHitWindowExpired(String location, int throttleTime) {
        long lastHitTime = getLastHitTime(location);
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // A location never recorded reads back 0, which counts as expired, so the first call for
        // each location goes through.
        if (lastHitTime == 0)
            return true;

        // The product is computed in int before being added to the long. throttleTime must
        // therefore stay at or below 35,791 minutes for the milliseconds to fit in an int.
        lastHitTime = lastHitTime + (throttleTime * 60 * 1000);
        return (currentTime >= lastHitTime);
    }

    /**
     * Kept in the temp store, so the rating flag survives clearSession; clearAll resets it to
     * false.
     */
    public boolean isAppRated() {
        return tempPrefs.getBoolean("isAppRated", false);
    }

    public void setAppRated(boolean value) {
        tempEditor = tempPrefs.edit();
        tempEditor.putBoolean("isAppRated", value);
        tempEditor.commit();
    }

    public void setDevScreenshotEnabled(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("mDevScreenSchotEnableMode", value);
        cacheEditor.commit();
    }

    /**
     * Defaults to false. isSecureFlagEnabled returns the opposite of this value.
     */
    public boolean isDevScreenshotEnabled() {
        return cachePrefs.getBoolean("mDevScreenSchotEnableMode", false);
    }

    public boolean isResetRequestUsingTempPin() {
        return cachePrefs.getBoolean("isResetRequestUsingTempPin", false);
    }

    public void setResetRequestUsingTempPin(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("isResetRequestUsingTempPin", value);
        cacheEditor.commit();
    }

    public boolean isSyncAlarmService() {
        return cachePrefs.getBoolean("isSyncAlarmService", false);
    }

    public String getAppUpdateMessage() {
        return cachePrefs.getString("AppUpdateMessage", null);
    }

    public void setAppUpdateMessage(String appUpdateMessage) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("AppUpdateMessage", appUpdateMessage);
        cacheEditor.commit();
    }

    /**
     * The temp user id lives in the temp store, so it is still readable after clearSession and
     * becomes null only after clearAll.
     */
    public String getTempUserId() {
        return tempPrefs.getString("mTempUserId", null);
    }

    public void setTempUserId(String value) {
        tempEditor = tempPrefs.edit();
        tempEditor.putString("mTempUserId", value);
        tempEditor.commit();
    }

    public String getAppLanguageCode() {
        return cachePrefs.getString("appLanguageCode", "en");
    }

    public void setLoginOtpNotReceived(boolean isReceived) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("isAttemptedToLoginDidntReceiveOTP", isReceived);
        cacheEditor.commit();
    }

    public boolean isCourseQuizAttempt() {
        return tempPrefs.getBoolean("courseQuizeAttempt", false);
    }

    /**
     * Writes go to the temp store, even though they use the cacheEditor field. The quiz-attempt
     * flag therefore survives clearSession like the other temp values.
     */
    public void setCourseQuizAttempt(boolean value) {
        cacheEditor = tempPrefs.edit();
        cacheEditor.putBoolean("courseQuizeAttempt", value);
        cacheEditor.commit();
    }

    /**
     * Defaults to true while the key is absent. The stats and Firestore flags below default to
     * false.
     */
    public boolean isMultipleReadAllowed() {
        return cachePrefs.getBoolean("IsMultipleReadAllowed", true);
    }

    /**
     * Only "true" or "1", in any case, give true; "yes", "0" or "" give false. A null argument
     * throws NullPointerException from equalsIgnoreCase before anything is written.
     */
    public void setMultipleReadAllowed(String value) {
        boolean isMultipleRead = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1");
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("IsMultipleReadAllowed", isMultipleRead);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public boolean isUserActiveStatsReportAllowed() {
        return cachePrefs.getBoolean("IsUserActiveStatsReportAllowed", false);
    }

    public void setUserActiveStatsReportAllowed(String value) {
        // Parses the argument with the same rule as setMultipleReadAllowed. An unrecognised string
        // stores false, which matches this flag's default.
        boolean isStatsAllowed = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1");
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("IsUserActiveStatsReportAllowed", isStatsAllowed);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public boolean isFireStoreAllowed() {
        return cachePrefs.getBoolean("IsFireStoreAllowed", false);
    }

    public void setFireStoreAllowed(String value) {
        // Parses the argument with the same rule as the two setters above.
        boolean isStatsAllowed = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1");
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("IsFireStoreAllowed", isStatsAllowed);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    /**
     * Defaults to false, so a refresh is reported only after setMobcastRefreshNeeded(true) has
     * been called.
     */
    public boolean isMobcastRefreshNeeded() {
        return cachePrefs.getBoolean("mRefreshMobcastWithNewDataAvail", false);
    }

    public void setMobcastRefreshNeeded(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("mRefreshMobcastWithNewDataAvail", value);
        cacheEditor.commit();
    }

    public void setTrainingRefreshNeeded(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("mRefreshTrainingWithNewDataAvail", value);
        cacheEditor.commit();
    }

    /**
     * Limits are kept per module by appending the module id to the key. For example, module "12"
     * gives the key "ImageUploadLimit_12". A module with no stored limit reads 0. The video, audio
     * and document limits below follow the same scheme.
     */
    public void setImageUploadLimit(String moduleId, int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("ImageUploadLimit_" + moduleId, value);
        cacheEditor.commit();
    }

    public int getImageUploadLimit(String moduleId) {
        return cachePrefs.getInt("ImageUploadLimit_" + moduleId, 0);
    }

    public void setVideoUploadLimit(String moduleId, int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("VideoUploadLimit_" + moduleId, value);
        cacheEditor.commit();
    }

    public int getVideoUploadLimit(String moduleId) {
        return cachePrefs.getInt("VideoUploadLimit_" + moduleId, 0);
    }

    public void setAudioUploadLimit(String moduleId, int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("AudioUploadLimit_" + moduleId, value);
        cacheEditor.commit();
    }

    public int getAudioUploadLimit(String moduleId) {
        return cachePrefs.getInt("AudioUploadLimit_" + moduleId, 0);
    }

    public void setDocumentUploadLimit(String moduleId, int value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("DocumentUploadLimit_" + moduleId, value);
        cacheEditor.commit();
    }

    public int getDocumentUploadLimit(String moduleId) {
        return cachePrefs.getInt("DocumentUploadLimit_" + moduleId, 0);
    }

    /**
     * Fingerprint unlock, interactive landscape and crop default to true while their keys are
     * absent.
     */
    public boolean isFingerprintUnlockEnabled() {
        return cachePrefs.getBoolean("setFingerPrintUnlockEnable", true);
    }

    public void setFingerprintUnlockEnabled(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("setFingerPrintUnlockEnable", value);
        cacheEditor.commit();
    }

    public boolean isInteractiveLandscape() {
        return cachePrefs.getBoolean("mIsInteractiveLandscape", true);
    }

    public void setInteractiveLandscape(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("mIsInteractiveLandscape", value);
        cacheEditor.commit();
    }

    public boolean isCropWork() {
        return cachePrefs.getBoolean("misCropWork", true);
    }

    public void setMisCropWork(boolean crop) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("misCropWork", crop);
        cacheEditor.commit();
    }

    /**
     * The flag lives in the temp store, so it is not erased by the clearSession that
     * setInvalidToken runs.
     */
    public boolean isInvalidToken() {
        return tempPrefs.getBoolean("isInValidToken", false);
    }

    /**
     * Passing true resets the app unless a reset already happened on this instance within the last
     * eight seconds. Passing false only stores the flag. In both cases the flag is written last.
     */
    public void setInvalidToken(boolean isInValid) {
        if (isInValid) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Repeated reports are collapsed. For example, with resets requested at 10,000 ms and
            // 15,000 ms, the second is skipped because 5,000 is not more than 8,000. A third
            // request at 18,001 ms resets again.
            if ((currentTime - lastRestartTime) > 8000) {
                lastRestartTime = currentTime;
                // Clear all prefs once.
                ApplicationLoader.getInstance().getPreferences().clearSession();

                AppUtils2.resetAppState();

                // Files under AppConstants.APP_DIR are deleted after the preferences are already
                // cleared.
                File sdPath = new File(AppConstants.APP_DIR);
                AppUtils2.deleteFileOrDirectory(sdPath);

                // Show splash screen
                Intent intent = new Intent(ApplicationLoader.getAppContext(), SplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
                // context rather than an Activity. Combined with FLAG_ACTIVITY_CLEAR_TASK, the
                // existing task is removed and the splash screen becomes its only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ApplicationLoader.getAppContext().startActivity(intent);
            }
        }
        // This write runs on every call, including calls skipped by the eight-second window. It
        // also runs after the reset, so the stored flag reflects the latest call.
        tempEditor = tempPrefs.edit();
        tempEditor.putBoolean("isInValidToken", isInValid);
        tempEditor.commit();
    }

    /**
     * Defaults to "{}". clearSession compares against exactly this string, ignoring case, to
     * decide whether to hand action ids to Actions and whether to restore the configuration.
     */
    public String getApplicationActionId() {
        return cachePrefs.getString("ApplicationActionId", "{}");
    }

    public void setApplicationActionId(String actionId) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("ApplicationActionId", actionId);
        cacheEditor.commit();
    }

    public String getApplicationManagerDashboard() {
        return cachePrefs.getString("ApplicationManagerDashboard", "{}");
    }

    public void setApplicationManagerDashboard(String managerDashboard) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("ApplicationManagerDashboard", managerDashboard);
        cacheEditor.commit();
    }

    /**
     * Read through normalize like the profile values. clearSession carries this token across the
     * wipe, so it survives a logout.
     */
    public String getFcmRegistrationToken() {
        String fcmToken = cachePrefs.getString("FCMRegistrationToken", null);
        if (fcmToken != null)
            fcmToken = normalize(fcmToken);
        return fcmToken;
    }

    public void setFcmRegistrationToken(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("FCMRegistrationToken", value);
        cacheEditor.commit();
    }

    /**
     * Each URL has its own key, made by appending the URL to a fixed prefix. For example, "a.mp4"
     * gives "setPositionVideoViewa.mp4". A URL never saved reads 0, and both reads and writes log
     * the URL with the position.
     */
    public long getVideoPosition(String url) {
        long pos = cachePrefs.getLong("setPositionVideoView" + url, 0);
        Logger.debug("VIDEOLOADDURATION", url + " : " +pos);
        return pos;
    }

    public void setVideoPosition(String url, long position) {
        Logger.debug("VIDEOSAVEDURATION", url + " : " +position);
        cacheEditor = cachePrefs.edit();
        cacheEditor.putLong("setPositionVideoView" + url, position);
        cacheEditor.commit();
    }

    /**
     * Returns -1 when no audio position is kept. clearCachedData sets the same value.
     */
    public int getPositionAudioPlay() {
        return cachePrefs.getInt("setPositionAudioPlay", -1);
    }

    public void setPositionAudioPlay(int pos) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("setPositionAudioPlay", pos);
        cacheEditor.commit();
    }

    /**
     * The conference and to-do manager view ids default to the string "-1", not null.
     */
    public String getConferenceViewId() {
        return cachePrefs.getString("setViewIdConference", "-1");
    }

    public void setConferenceViewId(String uuid) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("setViewIdConference", uuid);
        cacheEditor.commit();
    }

    public String getTodoManagerViewId() {
        return cachePrefs.getString("setViewIdTodoManager", "-1");
    }

    public void setTodoManagerViewId(String uuid) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("setViewIdTodoManager", uuid);
        cacheEditor.commit();
    }

    public String getRcuDrafts() {
        return cachePrefs.getString("mRCUSaveDrafts", null);
    }

    public void setRcuDrafts(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mRCUSaveDrafts", value);
        cacheEditor.commit();
    }

    public String getBirthdayYear() {
        return cachePrefs.getString("BirthdayYear", null);
    }

    public void setBirthdayYear(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("BirthdayYear", value);
        cacheEditor.commit();
    }

    public boolean isUnreadTagCall() {
        return cachePrefs.getBoolean("UnreadTagCall", false);
    }

    public void setUnreadTagCall(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("UnreadTagCall", value);
        cacheEditor.apply();
        cacheEditor.commit();
    }

    public String getBackUpOfflineSync() {
        return cachePrefs.getString("mBackUpOfflineSync", null);
    }

    public void setBackUpOfflineSync(String data) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mBackUpOfflineSync", data);
        cacheEditor.commit();
    }

    public String getBackUpOfflineReport() {
        return cachePrefs.getString("mBackUpOfflineReport", null);
    }

    public void setBackUpOfflineReport(String data) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mBackUpOfflineReport", data);
        cacheEditor.commit();
    }

    /**
     * When nothing is stored, the default is the string form of a new JsonMap, built on each call.
     */
    public String getAppProfileConfiguration() {
        return cachePrefs.getString("AppProfileConfiguration", new JsonMap().toString());
    }

    public void setAppProfileConfiguration(String profileConfiguration) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("AppProfileConfiguration", profileConfiguration);
        cacheEditor.commit();
    }

    public int getNotificationUnreadCount() {
        return cachePrefs.getInt("NotificationUnreadCount", 0);
    }

    /**
     * The old count is read before the write so a change can be detected. For example, going from
     * 3 to 5 sets UnreadTagCall to true, while writing 5 over 5 leaves that flag as it was. The
     * flag is set through the shared instance from ApplicationLoader.
     */
    public void setNotificationUnreadCount(int value) {
        int currentUnreadCount = getNotificationUnreadCount();
        cacheEditor = cachePrefs.edit();
        cacheEditor.putInt("NotificationUnreadCount", value);
        cacheEditor.apply();
        cacheEditor.commit();
        if (value != currentUnreadCount) {
            ApplicationLoader.getInstance().getPreferences().setUnreadTagCall(true);
        }
    }

    public boolean isChatSound() {
        return cachePrefs.getBoolean("mChatSound", false);
    }

    public boolean isShowBirthdayAnimation() {
        return cachePrefs.getBoolean("ShowBirthdayAnimation", false);
    }

    public void setShowBirthdayAnimation(boolean value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putBoolean("ShowBirthdayAnimation", value);
        cacheEditor.commit();
    }

    public String getEventDeclineReason() {
        return cachePrefs.getString("mEventDeclineReason", null);
    }

    public void setEventDeclineReason(String data) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mEventDeclineReason", data);
        cacheEditor.commit();
    }

    /**
     * Returns 5 while no theme is stored.
     */
    public int getAppTheme() {
        return cachePrefs.getInt("AppTheme", 5);
    }

    public String getPostTags() {
        return cachePrefs.getString("PostTags", null);
    }

    public void setPostTags(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("PostTags", value);
        cacheEditor.commit();
    }

    public void setScormAuthToken(String value) {
        cacheEditor = cachePrefs.edit();
        value = sanitize(value);
        cacheEditor.putString("ScormAuthToken", value);
        cacheEditor.commit();
    }

    /**
     * The key defaults to an empty string rather than null, so a missing token reads as empty and
     * the null check never skips normalize.
     */
    public String getScormAuthToken() {
        String token = cachePrefs.getString("ScormAuthToken", "");
        if (token != null)
            token = normalize(token);
        return token;
    }

    /**
     * The module id is appended to the key with no separator. A module with no stored tag reads an
     * empty string.
     */
    public void setDiscussionForumTag(String moduleId, String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("DiscussionForumTag" + moduleId, value);
        cacheEditor.commit();
    }

    public String getDiscussionForumTag(String moduleId) {
        return cachePrefs.getString("DiscussionForumTag" + moduleId, "");
    }

    /**
     * apply makes the value readable at once from memory and writes it to disk in the background.
     * The value is kept in the temp store, so it survives clearSession.
     */
    public void setFeedbackTypes(String value) {
        tempEditor = tempPrefs.edit();
        tempEditor.putString("mFeedbackTypes", value);
        tempEditor.apply();
    }

    public String getFeedbackTypes() {
        return tempPrefs.getString("mFeedbackTypes", null);
    }

    public void setAwardMessage(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("mAwardMessage", value);
        cacheEditor.commit();
    }

    public String getAwardMessage() {
        return cachePrefs.getString("mAwardMessage", null);
    }

    /**
     * The key is stored in the cache store as given. It is not among the values clearSession
     * writes back, so a session clear removes it.
     */
    public void setEncryptionKey(String value) {
        cacheEditor = cachePrefs.edit();
        cacheEditor.putString("cbA78h2whbjacTych", value);
        cacheEditor.commit();
    }

    public String getEncryptionKey() {
        return cachePrefs.getString("cbA78h2whbjacTych", null);
    }

    // Values are stored unchanged.
    public final String sanitize(String value) {
        return value;
    }

    // Values are read back unchanged.
    public final String normalize(String value) {
        return value;
    }

    /**
     * The editor is used directly rather than through cacheEditor, and the write is committed
     * synchronously.
     */
    public void setGrievanceImagesSynced(final boolean isSynced) {
        cachePrefs.edit().putBoolean("grievance_images_synced", isSynced).commit();
    }

    // ---------------------------------------------------------------------------------------------
    // Values the screens and services read besides those above, each under its own key, and a few
    // read from the values above.

    public boolean isAdmin() { return "admin".equalsIgnoreCase(cachePrefs.getString("UserRole", "")); }

    // Sign-in: the token of the server's Authorization-Token header, the bearer token of every
    // request; the access token is another value (EmployeeDetail stores the employee id there)
    public String getAuthToken() { return cachePrefs.getString("authToken", null); }
    public void setAuthToken(String value) { cachePrefs.edit().putString("authToken", value).commit(); }
    /**
     * True whenever no access token is stored, for example right after clearSession or after
     * setAccessToken(null).
     */
    public boolean isLoggedOut() { return getAccessToken() == null; }

    /** Clears the session and also the values kept across sessions. */
    public void clearAll() {
        // The order matters: clearSession wipes and rebuilds the cache store first, then the temp
        // store is emptied. Afterwards isAppRated and isInvalidToken read false and getTempUserId
        // returns null, while the action ids, configuration and push token that clearSession wrote
        // back remain.
        clearSession();
        tempPrefs.edit().clear().commit();
    }

    // PIN
    public boolean isMpinSetupPending() { return cachePrefs.getBoolean("MpinSetupPending", false); }
    /**
     * The pending-setup flag defaults to false. The password expiry date is null until one is
     * stored.
     */
    public void setMpinSetupPending(boolean value) { cachePrefs.edit().putBoolean("MpinSetupPending", value).commit(); }
    public String getPasswordExpiryDate() { return cachePrefs.getString("PasswordExpiryDate", null); }

    // Module settings and the metadata sent with the module list
    public String getModuleDetails(String moduleId) { return getModuleConfig(); }
    /**
     * Comment liking and reporting are switched per module under "CommentLike_" and
     * "CommentReport_" keys with the module id appended. A module without a stored value has both
     * enabled.
     */
    public boolean isCommentLikeEnabled(String moduleId) { return cachePrefs.getBoolean("CommentLike_" + moduleId, true); }
    public boolean isCommentReportEnabled(String moduleId) { return cachePrefs.getBoolean("CommentReport_" + moduleId, true); }

    // Switches
    public boolean isSecureFlagEnabled() { return !isDevScreenshotEnabled(); }
    /**
     * Ads are off and feature access is on until values are stored.
     */
    public boolean isAdsEnabled() { return cachePrefs.getBoolean("AdsEnabled", false); }
    public boolean isFeatureAccessEnabled() { return cachePrefs.getBoolean("FeatureAccessEnabled", true); }
    public boolean isFullscreenMode() { return cachePrefs.getBoolean("FullscreenMode", false); }
    public void setFullscreenMode(boolean value) { cachePrefs.edit().putBoolean("FullscreenMode", value).commit(); }
    public void setOfflineSyncPending(boolean value) { cachePrefs.edit().putBoolean("OfflineSyncPending", value).commit(); }
    /**
     * Records the current wall-clock time in milliseconds each time it is called, overwriting the
     * previous time.
     */
    public void markNetworkAvailable() { cachePrefs.edit().putLong("NetworkAvailableAt", System.currentTimeMillis()).commit(); }

    // Birthday greeting, once a year
    public boolean isBirthdayWishShown() { return cachePrefs.getBoolean("BirthdayWishShown", false); }
    /**
     * The flag lives in the cache store, so clearSession sets it back to false.
     */
    public void setBirthdayWishShown(boolean value) { cachePrefs.edit().putBoolean("BirthdayWishShown", value).commit(); }

    // Positions of the player and of the last opened item of a list (-1: none)
    public String getItemPosition() { return cachePrefs.getString("ItemPosition", "-1"); }
    /**
     * The position is kept as a string. "-1" means no item was opened.
     */
    public void setItemPosition(String value) { cachePrefs.edit().putString("ItemPosition", value).commit(); }
    /**
     * Parses the stored string, so the default "-1" gives -1. A stored value that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    public int getLastOpenedPosition() { return Integer.parseInt(getItemPosition()); }
    /** A list screen starts with no item opened. */
    public void resetState() { setItemPosition("-1"); }

    /** Forgets the positions kept for the content last shown. */
    public void clearCachedData() {
        // Only the list position and the audio position are reset. Video positions are kept per
        // URL and are left untouched.
        setItemPosition("-1");
        setPositionAudioPlay(-1);
    }

    /** Opens the two stores again, so values written by another instance are read. */
    public void reload() {
        Context context = ApplicationLoader.getAppContext();
        // Uses the application context from ApplicationLoader rather than the constructor's
        // context, and replaces both store fields. The store names are built exactly as in the
        // constructor.
        cachePrefs = context.getSharedPreferences("com.example.portal".replaceAll(".", "") + "Cache", Context.MODE_PRIVATE);
        tempPrefs = context.getSharedPreferences("com.example.portal".replaceAll(".", "") + "tempCache", Context.MODE_PRIVATE);
    }
}
