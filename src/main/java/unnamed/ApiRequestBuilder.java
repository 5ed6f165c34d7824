/*
 * Static helpers turn the signed-in user's stored preferences, device facts from AppUtils2 and
 * caller data into org.json request bodies. Most builders put fields into a fresh JSONObject. The
 * support, attachment, tag and entry builders instead join strings into JSON text and then parse
 * it. Every method catches any exception, passes it to ErrorLogger under TAG, and still returns:
 * the put-based builders return whatever was filled before the failure, and the text-based ones
 * return null. Apart from ApplicationLoader's preferences, no state is kept between calls, so the
 * methods can be called in any order.
 */
package unnamed;

import android.provider.Settings;
import android.text.TextUtils;

import com.application.beans.LeaderBoardTab;
import com.application.beans.OfflineReport;
import com.application.beans.OfflineSync;
import com.application.beans.QuizQuestion;
import com.application.beans.RCUSave;
import com.application.beans.TaskInfo;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRequestBuilder {

    /**
     * Tag passed to ErrorLogger by every catch block in this class, so all failures here are
     * logged under one label.
     */
    public static final String TAG = "d40";

    /**
     * Combines the stored email, access token and user ID with a full device profile: push token,
     * device and app identifiers, time zone, screen size, manufacturer, model, OS version and root
     * status.
     */
    public static JSONObject buildRegistrationInfo() {


        JSONObject mpin = new JSONObject();
        try {

            // Calendar.getInstance uses the default time zone, so Timezone and DeviceTime reflect
            // the phone's settings at the moment of the call.
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = calendar.getTimeZone();
            mpin.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserEmailAddress());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("EmployeeLoginDeviceType", "android");

            // An empty or missing push token is sent as "1", so this field is never blank. The
            // sign-up and device-info builders use the same rule.
            mpin.put("EmployeeLoginDevicePushNotificationID", TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getFcmRegistrationToken()) ? "1" : ApplicationLoader.getInstance().getPreferences().getFcmRegistrationToken());
            mpin.put("EmployeeDeviceID", AppUtils2.getDeviceId());
            mpin.put("EmployeeAppVersion", AppUtils2.getVersionName());
            mpin.put("EmployeeAppBuildNumber", AppUtils2.getVersionName());

            mpin.put("Timezone", tz.getID());
            // Epoch milliseconds, read from the same Calendar as the zone ID, so both values
            // describe one instant.
            mpin.put("DeviceTime", calendar.getTimeInMillis());
            mpin.put("IsTablet", "false");
            mpin.put("EmployeeDeviceSize", AppUtils2.getDeviceSize());
            mpin.put("EmployeeDeviceResolution", AppUtils2.getDeviceSize());
            mpin.put("EmployeeDeviceManufacturer", AppUtils2.getDeviceManufacturer());
            mpin.put("EmployeeDeviceModel", AppUtils2.getDeviceModel());
            mpin.put("EmployeeDeviceOSVersion", AppUtils2.getOsVersion());
            // Root status is sent as the string "1" or "0", not as a JSON boolean.
            mpin.put("EmployeeDeviceIsRooted", RootUtils.isDeviceRooted() ? "1" : "0");
            mpin.put("EmployeeDeviceID", AppUtils2.getDeviceId());
            String android_id = android.provider.Settings.Secure.getString(ApplicationLoader.getInstance()
                            .getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            mpin.put("EmployeeAndroidID", android_id);
            // nameUUIDFromBytes returns a type 3, MD5-based UUID, so the same ANDROID_ID always
            // maps to the same GUID. If ANDROID_ID comes back null, getBytes throws here and the
            // catch logs it. The returned object then has no GUID and no EmployeeOTP.
            UUID guid = UUID.nameUUIDFromBytes(android_id.getBytes());
            mpin.put("EmployeeAndroidGUID", guid);

            // Always sent as an empty string in this request.
            mpin.put("EmployeeOTP", "");
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Unlike the other account builders, reads no identity from preferences. The first argument
     * fills both the email and username fields, and the second fills the OTP and password fields.
     */
    public static JSONObject buildSignUpRequest(String password, String verificationCode) {


        JSONObject mpin = new JSONObject();
        try {

            // Time fields are taken from this Calendar just as in buildRegistrationInfo, so both
            // requests report the device clock in the same format.
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = calendar.getTimeZone();
            mpin.put("EmployeeEmailAddress", password);
            mpin.put("EmployeeUsername", password);
            mpin.put("EmployeeDeviceManufacturer", AppUtils2.getDeviceManufacturer());
            mpin.put("EmployeeDeviceModel", AppUtils2.getDeviceModel());


            mpin.put("EmployeeLoginDevicePushNotificationID", TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getFcmRegistrationToken()) ? "1" : ApplicationLoader.getInstance().getPreferences().getFcmRegistrationToken());
            mpin.put("EmployeeDeviceOSVersion", AppUtils2.getOsVersion());
            mpin.put("EmployeeAppVersion", AppUtils2.getVersionName());
            mpin.put("EmployeeAppBuildNumber", AppUtils2.getVersionName());
            mpin.put("EmployeeDeviceID", AppUtils2.getDeviceId());

            String android_id = android.provider.Settings.Secure.getString(ApplicationLoader.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            mpin.put("EmployeeAndroidID", android_id);
            UUID guid = UUID.nameUUIDFromBytes(android_id.getBytes());
            mpin.put("EmployeeAndroidGUID", guid);

            mpin.put("IsTablet", "false");
            mpin.put("Timezone", tz.getID());
            mpin.put("DeviceTime", calendar.getTimeInMillis());

            mpin.put("EmployeeDeviceSize", AppUtils2.getDeviceSize());
            mpin.put("EmployeeDeviceResolution", AppUtils2.getDeviceSize());
            mpin.put("EmployeeLoginDeviceType", "android");

            // encodePassword still runs here, so if it throws, the catch ends the method before
            // any OTP or password field is written.
            String pin = AppUtils2.encodePassword(verificationCode);
            mpin.put("EmployeeOTP", pin);
            mpin.put("EmployeePassword", pin);

            // the plain values below replace the encoded ones
            mpin.put("EmployeeOTP", verificationCode);
            mpin.put("EmployeePassword", verificationCode);
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Smallest authenticated body: the stored email, token and user ID, plus the app version and
     * device type.
     */
    public static JSONObject buildBasicInfoRequest() {

        JSONObject mpin = new JSONObject();
        try {

            mpin.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserEmailAddress());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("EmployeeAppVersion", AppUtils2.getVersionName());
            mpin.put("EmployeeLoginDeviceType", "android");
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return mpin;
    }


    /**
     * Builds a local failure object shaped like a server reply: success false and status_code 500.
     * The message goes under both errorMessage and message, so code that reads either key finds
     * it.
     */
    public static JSONObject buildErrorResponse(String msg) {
        JSONObject mpin = new JSONObject();

        try {
            mpin.put("errorMessage", msg);
            mpin.put("success", false);
            mpin.put("status_code", 500);
            mpin.put("message", msg);
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Copies each RCUSave's getters into one keyed object, in list order, and wraps the array
     * under "data". A null list throws at size(); the exception is caught, and the result is an
     * empty object with no "data" key.
     */
    public static JSONObject rcuSavesToJson(ArrayList<RCUSave> rcuSaveArrayList) {

        JSONObject main = new JSONObject();
        try {
            JSONArray rcuSaves = new JSONArray();

            for (int i = 0; i < rcuSaveArrayList.size(); i++) {
                JSONObject rcuSave = new JSONObject();

                rcuSave.put("RCUSaveId", rcuSaveArrayList.get(i).getmId());
                rcuSave.put("RCUSaveUnqId", rcuSaveArrayList.get(i).getmUniqueId());
                rcuSave.put("RCUSaveTitle", rcuSaveArrayList.get(i).getmTitle());
                rcuSave.put("RCUSaveFieldId", rcuSaveArrayList.get(i).getmFieldId());
                rcuSave.put("RCUSaveTypeElement", rcuSaveArrayList.get(i).getmTypeElement());
                rcuSave.put("RCUSaveLabel", rcuSaveArrayList.get(i).getmLabel());
                rcuSave.put("RCUSaveValue", rcuSaveArrayList.get(i).getmValue());
                rcuSave.put("RCUSaveValuePosition", rcuSaveArrayList.get(i).getmValuePosition());
                rcuSave.put("RCUSaveValueOthers", rcuSaveArrayList.get(i).getmValueOthers());
                rcuSave.put("RCUSaveCreated", rcuSaveArrayList.get(i).getmCreated());
                rcuSave.put("RCUSaveUpdated", rcuSaveArrayList.get(i).getmUpdated());
                rcuSave.put("RCUSaveModuleId", rcuSaveArrayList.get(i).getmModuleId());

                rcuSaves.put(rcuSave);
            }
            // "data" is added only after the loop finishes, so a failure partway through leaves no
            // partial array in the result.
            main.put("data", rcuSaves);


            // This return and the one after the catch return the same object. The only difference
            // is whether "data" was added.
            return main;
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return main;
    }

    /**
     * Same shape as rcuSavesToJson: one object per leaderboard entry, wrapped under "data". The
     * Ranking field comes from getmRank and the profile picture URL from getmEmployeeProfile.
     */
    public static JSONObject leaderBoardToJson(ArrayList<LeaderBoardTab> leaderBoardTabArrayList) {

        JSONObject main = new JSONObject();
        try {
            JSONArray rcuSaves = new JSONArray();

            for (int i = 0; i < leaderBoardTabArrayList.size(); i++) {
                JSONObject rcuSave = new JSONObject();

                rcuSave.put("NextMilestonePoints", leaderBoardTabArrayList.get(i).getmNextMilestonePoints());
                rcuSave.put("NextMilestone", leaderBoardTabArrayList.get(i).getmNextMilestone());
                rcuSave.put("EmployeeProfilePictureURL", leaderBoardTabArrayList.get(i).getmEmployeeProfile());
                rcuSave.put("EmployeeID", leaderBoardTabArrayList.get(i).getmEmployeeId());
                rcuSave.put("Title", leaderBoardTabArrayList.get(i).getmTitle());
                rcuSave.put("Subtitle", leaderBoardTabArrayList.get(i).getmSubTitle());
                rcuSave.put("TotalPoints", leaderBoardTabArrayList.get(i).getmTotalPoints());
                rcuSave.put("Ranking", leaderBoardTabArrayList.get(i).getmRank());
                rcuSave.put("TabName", leaderBoardTabArrayList.get(i).getmTabName());

                rcuSaves.put(rcuSave);
            }

            main.put("data", rcuSaves);


        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return main;
    }

    /**
     * Writes each OfflineReport's module, action, action value, API type, broadcast ID and
     * timestamp into one element of the "data" array.
     */
    public static JSONObject offlineReportsToJson(ArrayList<OfflineReport> reports) {

        JSONObject main = new JSONObject();
        try {
            JSONArray rcuSaves = new JSONArray();

            for (int i = 0; i < reports.size(); i++) {
                JSONObject rcuSave = new JSONObject();

                rcuSave.put("OfflineReportModuleId", reports.get(i).getmModuleId());
                rcuSave.put("OfflineReportActionId", reports.get(i).getmActionId());
                rcuSave.put("OfflineReportActionValue", reports.get(i).getmActionValue());
                rcuSave.put("OfflineReportApiType", reports.get(i).getmApiType());
                rcuSave.put("OfflineReportBroadcastId", reports.get(i).getmBroadcastId());
                rcuSave.put("OfflineReportTimeStamp", reports.get(i).getmTimeStamp());

                rcuSaves.put(rcuSave);
            }

            main.put("data", rcuSaves);


        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return main;
    }

    /**
     * Each OfflineSync's URL, stored JSON payload, request type and flag become one element under
     * "data", keeping the list order.
     */
    public static JSONObject offlineSyncsToJson(ArrayList<OfflineSync> reports) {

        JSONObject main = new JSONObject();
        try {
            JSONArray rcuSaves = new JSONArray();

            for (int i = 0; i < reports.size(); i++) {
                JSONObject rcuSave = new JSONObject();

                rcuSave.put("OfflineSyncURL", reports.get(i).getmURL());
                rcuSave.put("OfflineSyncJSON", reports.get(i).getmJSON());
                rcuSave.put("OfflineSyncRequestType", reports.get(i).getmRequestType());
                rcuSave.put("OfflineSyncFlag", reports.get(i).getmFlag());

                rcuSaves.put(rcuSave);
            }

            main.put("data", rcuSaves);


        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return main;
    }

    /**
     * Marks the body with category "logOut" next to the stored identity and token.
     */
    public static JSONObject buildLogOutRequest() {

        JSONObject mpin = new JSONObject();
        try {
            mpin.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserEmailAddress());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            mpin.put("category", "logOut");
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("EmployeeLoginDeviceType", "android");
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Refreshes what the server holds for this device: identity, app version, time zone, device
     * time and push token. It leaves out the hardware profile that buildRegistrationInfo sends.
     */
    public static JSONObject buildDeviceInfoRequest() {

        JSONObject mpin = new JSONObject();
        try {

            Calendar calendar = Calendar.getInstance();
            TimeZone tz = calendar.getTimeZone();
            mpin.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserEmailAddress());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("EmployeeAppVersion", AppUtils2.getVersionName());
            mpin.put("EmployeeLoginDeviceType", "android");
            mpin.put("Timezone", tz.getID());
            mpin.put("DeviceTime", calendar.getTimeInMillis());
            mpin.put("EmployeeLoginDevicePushNotificationID", TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getFcmRegistrationToken()) ? "1" : ApplicationLoader.getInstance().getPreferences().getFcmRegistrationToken());

        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return mpin;
    }


    /**
     * Writes the JSON text by hand and then parses it, so the method returns null whenever the
     * assembled text does not parse.
     */
    public static JSONObject buildSupportRequest(String name, String email, String mobile, String company, String comments, String moduleId, String contentId, String fileNames) {

        StringBuilder builder = new StringBuilder();
        JSONObject returnJson = null;
        try {

            builder.append("{");
            builder.append("\"EmployeeID\":");
            // The user ID, contentId and moduleId are placed between quotes without escaping. They
            // must not contain a quote or backslash, or parsing fails and null is returned.
            builder.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            builder.append("\"ContentID\":");
            builder.append("\"" + contentId + "\",");
            builder.append("\"ModuleID\":");
            builder.append("\"" + moduleId + "\",");
            builder.append("\"CustomerName\":");
            // JSONObject.quote escapes the free-text fields and wraps them in quotes, so names and
            // comments may contain any characters.
            builder.append(JSONObject.quote(name) + ",");
            builder.append("\"CustomerEmailAddress\":");
            builder.append(JSONObject.quote(email) + ",");
            builder.append("\"CustomerMobileNumber\":");
            builder.append(JSONObject.quote(mobile) + ",");
            builder.append("\"CompanyName\":");
            builder.append(JSONObject.quote(company) + ",");
            builder.append("\"Comments\":");
            builder.append(JSONObject.quote(comments) + ",");
            builder.append("\"Files\":");
            // fileNames is inserted raw between brackets, so it must already be comma-separated
            // JSON values. For example "\"a.jpg\",\"b.pdf\"" becomes ["a.jpg","b.pdf"], and an
            // empty string gives [].
            builder.append("[" + fileNames + "]");
            builder.append("}");
            returnJson = new JSONObject(builder.toString());
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return returnJson;
    }

    /**
     * Identical to buildSupportRequest except that the raw list is stored under Attachments
     * instead of Files.
     */
    public static JSONObject buildAttachmentsRequest(String name, String email, String mobile, String company, String comments, String moduleId, String contentId, String attachmentNames) {

        StringBuilder builder = new StringBuilder();
        JSONObject returnJson = null;
        try {

            builder.append("{");
            builder.append("\"EmployeeID\":");
            builder.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            builder.append("\"ContentID\":");
            builder.append("\"" + contentId + "\",");
            builder.append("\"ModuleID\":");
            builder.append("\"" + moduleId + "\",");
            builder.append("\"CustomerName\":");
            builder.append(JSONObject.quote(name) + ",");
            builder.append("\"CustomerEmailAddress\":");
            builder.append(JSONObject.quote(email) + ",");
            builder.append("\"CustomerMobileNumber\":");
            builder.append(JSONObject.quote(mobile) + ",");
            builder.append("\"CompanyName\":");
            builder.append(JSONObject.quote(company) + ",");
            builder.append("\"Comments\":");
            builder.append(JSONObject.quote(comments) + ",");
            builder.append("\"Attachments\":");
            // attachmentNames follows the same raw rule: it must be comma-separated JSON values,
            // or the result is null.
            builder.append("[" + attachmentNames + "]");
            builder.append("}");
            returnJson = new JSONObject(builder.toString());
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return returnJson;
    }

    /**
     * Holds only the user ID, module and a raw tag list. For example tags "\"x\",\"y\"" gives Tags
     * ["x","y"].
     */
    public static JSONObject buildTagsRequest(String moduleId, String tags) {
        StringBuilder builder = new StringBuilder();
        JSONObject returnJson = null;
        try {

            builder.append("{");
            builder.append("\"EmployeeID\":");
            builder.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            builder.append("\"ModuleID\":");
            builder.append("\"" + moduleId + "\",");
            builder.append("\"Tags\":");
            builder.append("[" + tags + "]");
            builder.append("}");
            returnJson = new JSONObject(builder.toString());
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return returnJson;
    }

    /**
     * Generic body: the caller's category and id, plus the stored email and access token. No user
     * ID is included.
     */
    public static JSONObject buildCategoryRequest(String category, String id) {

        JSONObject mpin = new JSONObject();
        try {
            mpin.put("category", category);
            mpin.put("id", id);
            mpin.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserEmailAddress());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Sends the PIN exactly as passed in, next to the stored user ID, with no encoding.
     */
    public static JSONObject buildMpinRequest(String mpinStr) {

        JSONObject mpin = new JSONObject();
        try {
            mpin.put("EmployeeMPin", mpinStr);
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Pairs the MPIN already held in preferences with the new temporary pin passed in. The
     * argument does not replace EmployeeMPin.
     */
    public static JSONObject buildTemporaryPinRequest(String mpinStr) {

        JSONObject mpin = new JSONObject();
        try {
            mpin.put("EmployeeMPin", ApplicationLoader.getInstance().getPreferences().getUserMpin());
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("TemporaryPin", mpinStr);
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }


    /**
     * Fills FileID with "0", and through the next overload also AttendanceEmployeeID. All three
     * overloads end in buildBroadcastActionRequest.
     */
    public static JSONObject buildActionRequest(String userId, String moduleId, String actionId, String actionValue) {
        return buildActionRequestWithValue(userId, moduleId, "0", actionId, actionValue);
    }

    public static JSONObject buildActionRequestWithValue(String userId, String moduleId, String fileId, String actionId, String actionValue) {
        return buildBroadcastActionRequest(userId, moduleId, fileId, "0", actionId, actionValue);
    }

    /**
     * The userId argument is written as BroadcastID, while EmployeeID comes from preferences. The
     * accessToken field is also read through getUserId.
     */
    public static JSONObject buildBroadcastActionRequest(String userId, String moduleId, String fileId, String broadcastEmployeeId, String actionId, String actionValue) {

        JSONObject mpin = new JSONObject();
        try {
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("BroadcastID", userId);
            mpin.put("ModuleID", moduleId);
            mpin.put("ActionID", actionId);
            // An empty action value becomes "1". An empty or null fileId or broadcastEmployeeId
            // becomes "0", so passing "0" or an empty string gives the same body.
            mpin.put("ActionValue", TextUtils.isEmpty(actionValue) ? "1" : actionValue);
            mpin.put("FileID", TextUtils.isEmpty(fileId) ? "0" : fileId);
            mpin.put("AttendanceEmployeeID", TextUtils.isEmpty(broadcastEmployeeId) ? "0" : broadcastEmployeeId);
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Reports an action on a file for the stored user; actionId ends up in ActionValue.
     */
    public static JSONObject buildFileActionRequest(String fileId, String userId, String actionId) {

        JSONObject mpin = new JSONObject();
        try {
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            mpin.put("FileID", fileId);
            // The userId argument fills ActionID. The next line uses actionId only when userId is
            // non-empty and actionId is not "null" in any letter case. For example ("5","2") gives
            // "2", while ("5","null") or ("","2") gives "1".
            mpin.put("ActionID", userId);
            // the value falls back to "1" without an action id or a usable value
            mpin.put("ActionValue", (TextUtils.isEmpty(userId) ? false : !TextUtils.isEmpty(actionId) && !(actionId).equalsIgnoreCase("null")) ? actionId : "1");
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Only questions with both an answer ID and an answer value are sent. If the list is empty,
     * get(0) throws after the identity, score and attempt fields are set, so the result has no
     * BroadcastID and no Questions.
     */
    public static JSONObject buildTrainingQuizSubmit(ArrayList<QuizQuestion> quizQuestions, String score, String time, String statusId, String moduleId, long timeTaken) {
        JSONObject mpin = new JSONObject();

        try {
            mpin.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserEmailAddress());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            mpin.put("category", "training");
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("AttemptNumber", statusId);
            mpin.put("trainingQuizScore", score);
            mpin.put("trainingQuizTimeTaken", time);
            mpin.put("BroadcastID", quizQuestions.get(0).getBroadcastID());
            mpin.put("ModuleID", moduleId);
            mpin.put("SubmitTime", Calendar.getInstance().getTimeInMillis());
            // timeTaken is in milliseconds and is truncated to whole seconds. For example 2500
            // becomes "2".
            mpin.put("TimeTaken", String.valueOf(timeTaken / 1000));


            JSONArray quizInfo = new JSONArray();
            for (int i = 0; i < quizQuestions.size(); i++) {
                // Questions that are skipped leave no entry at all, so the server gets only
                // answered questions.
                if (!TextUtils.isEmpty(quizQuestions.get(i).getUserAnswerId()) && !TextUtils.isEmpty(quizQuestions.get(i).getUserAnswerValue())) {

                    JSONObject info = new JSONObject();
                    info.put("QuestionID", quizQuestions.get(i).getQuestionID());
                    info.put("BroadcastID", quizQuestions.get(i).getBroadcastID());

                    JSONArray answers = new JSONArray();


                    int answersCount = 1;

                    // A checkbox answer holds several choices joined by ",,". For example value
                    // "Red,,Blue" with ID "4,,9" gives two Answers entries, {4, Red} and {9,
                    // Blue}. Other elements, or a single choice, send one entry with the strings
                    // unchanged.
                    if (quizQuestions.get(i).getElement().equalsIgnoreCase("checkbox")
                            && quizQuestions.get(i).getUserAnswerValue().contains(",,")) {
                        answersCount = quizQuestions.get(i).getUserAnswerValue().split(",,").length;
                    }

                    String[] userAnswerIds = new String[]{};
                    // The ID string is split only when the value has several parts, and the loop
                    // runs over the value's part count. The ID must therefore have at least as
                    // many ",," parts. Fewer IDs throw inside the loop, and the whole Questions
                    // array is lost.
                    if (answersCount > 1 && !TextUtils.isEmpty(quizQuestions.get(i).getUserAnswerId())) {
                        userAnswerIds = quizQuestions.get(i).getUserAnswerId().split(",,");
                    }

                    String[] userAnswers = new String[]{};
                    if (answersCount > 1 && !TextUtils.isEmpty(quizQuestions.get(i).getUserAnswerValue())) {
                        userAnswers = quizQuestions.get(i).getUserAnswerValue().split(",,");
                    }

                    // Each answer part becomes its own object, so one checkbox question can
                    // contribute several Answers entries.
                    for (int k = 0; k < answersCount; k++) {
                        JSONObject form = new JSONObject();
                        if (answersCount > 1) {
                            form.put("AnswerID", TextUtils.isEmpty(quizQuestions.get(i).getUserAnswerId()) ? "0" : userAnswerIds[k]);
                            form.put("AnswerValue", TextUtils.isEmpty(quizQuestions.get(i).getUserAnswerValue()) ? "0" : userAnswers[k]);
                        } else {
                            form.put("AnswerID", TextUtils.isEmpty(quizQuestions.get(i).getUserAnswerId()) ? "0" : quizQuestions.get(i).getUserAnswerId());
                            form.put("AnswerValue", quizQuestions.get(i).getUserAnswerValue());
                        }
                        answers.put(form);
                    }
                    info.put("Answers", answers);
                    quizInfo.put(info);
                }
            }
            mpin.put("Questions", quizInfo);

        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Unlike the quiz submit, every question is included, answered or not. ModuleID is read from
     * the first question rather than passed in, and category is the caller's type.
     */
    public static JSONObject buildQuizFeedbackRequest(ArrayList<QuizQuestion> quizQuestions, String statusId, String time, String type, long timeTaken) {
        JSONObject mpin = new JSONObject();
        try {

            mpin.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserEmailAddress());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            mpin.put("category", type);
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("BroadcastID", quizQuestions.get(0).getBroadcastID());
            mpin.put("AttemptNumber", statusId);
            mpin.put("ModuleID", quizQuestions.get(0).getModuleID());
            mpin.put("SubmitTime", Calendar.getInstance().getTimeInMillis());
            mpin.put("TimeTaken", String.valueOf(timeTaken / 1000));

            JSONArray feedbackArray = new JSONArray();
            for (int i = 0; i < quizQuestions.size(); i++) {
                JSONObject questionJSON = new JSONObject();

                questionJSON.put("FeedbackID", quizQuestions.get(i).getQuestionID());

                String strAnswer = "";
                // The answer value is used before the ID. Multi-choice separators ",," become
                // single commas, so "A,,B" is sent as "A,B".
                if (!TextUtils.isEmpty(quizQuestions.get(i).getUserAnswerValue())) {
                    strAnswer = quizQuestions.get(i).getUserAnswerValue().replaceAll(",,", ",");
                } else {

                    // An ID that is empty, "-1" or "0" means no answer and is sent as the marker
                    // OPTIONAL_NOT_ANSWERED. Any other ID is sent with the same comma change.
                    if (TextUtils.isEmpty(quizQuestions.get(i).getUserAnswerId())
                            || quizQuestions.get(i).getUserAnswerId().equalsIgnoreCase("-1")
                            || quizQuestions.get(i).getUserAnswerId().equalsIgnoreCase("0")) {
                        strAnswer = "OPTIONAL_NOT_ANSWERED";
                    } else {
                        strAnswer = quizQuestions.get(i).getUserAnswerId().replaceAll(",,", ",");
                    }

                }
                questionJSON.put("Response", strAnswer);
                feedbackArray.put(questionJSON);
            }


            mpin.put("Feedbacks", feedbackArray);
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * entryId is inserted raw into a list. For example "3,7" gives EntryID [3,7]. Text that is not
     * valid list content makes the result null.
     */
    public static JSONObject buildEntryRequest(String entryId) {
        StringBuilder builder = new StringBuilder();
        JSONObject returnJson = null;
        try {

            builder.append("{");
            builder.append("\"EmployeeID\":");
            builder.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");

            builder.append("\"EntryID\":");
            builder.append("[" + entryId + "]");
            builder.append("}");
            returnJson = new JSONObject(builder.toString());
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return returnJson;
    }

    /**
     * Sends every question, answered or not, with its element type and raw answer value. The quiz
     * ID comes from the first question, so an empty list leaves only the email, token, category
     * and subcategory.
     */
    public static JSONObject buildMobcastQuizSubmit(ArrayList<QuizQuestion> quizQuestions, String score, String time) {
        JSONObject mpin = new JSONObject();

        try {
            mpin.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserEmailAddress());
            mpin.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            mpin.put("category", "mobcast");
            mpin.put("subcategory", "quiz");
            mpin.put("mobcastQuizId", quizQuestions.get(0).getBroadcastID());
            mpin.put("mobcastQuizScore", score);
            mpin.put("mobcastQuizTimeTaken", time);

            JSONArray quizInfo = new JSONArray();
            for (int i = 0; i < quizQuestions.size(); i++) {
                JSONObject form = new JSONObject();
                // Each element repeats the quiz ID so it can be read on its own. The answer value
                // keeps any ",," separators as they are.
                form.put("mobcastQuizId", quizQuestions.get(i).getBroadcastID());
                form.put("mobcastQuizQueId", quizQuestions.get(i).getQuestionID());
                form.put("mobcastQuizQueType", quizQuestions.get(i).getElement());
                form.put("mobcastQuizAnswer", quizQuestions.get(i).getUserAnswerValue());
                quizInfo.put(form);
            }
            mpin.put("mobcastQuizInfo", quizInfo);

        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * One {TaskID, IsCompleted} object per task, in list order, with the caller's approver ID next
     * to the stored user ID.
     */
    public static JSONObject buildTaskCompletionRequest(ArrayList<TaskInfo> taskInfos, String approver) {
        JSONObject mpin = new JSONObject();

        try {
            mpin.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            mpin.put("ApproverID", approver);

            JSONArray tasks = new JSONArray();
            for (int i = 0; i < taskInfos.size(); i++) {
                TaskInfo form = taskInfos.get(i);
                JSONObject task = new JSONObject();
                task.put("TaskID", form.getTaskID());
                task.put("IsCompleted", form.getIsCompleted());
                tasks.put(task);
            }
            mpin.put("Tasks", tasks);

        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }

        return mpin;
    }

    /**
     * Returns a bare array, not wrapped under "data", with the stored user ID repeated in every
     * element. If an exception occurs, the elements added before it are kept.
     */
    public static JSONArray offlineReportsArray(ArrayList<OfflineReport> reports) {

        JSONArray offline = new JSONArray();

        try {

            for (int i = 0; i < reports.size(); i++) {
                JSONObject form = new JSONObject();
                form.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                form.put("BroadcastID", reports.get(i).getmBroadcastId());
                form.put("ModuleID", reports.get(i).getmModuleId());
                form.put("ActionID", reports.get(i).getmActionId());
                form.put("ActionValue", reports.get(i).getmActionValue());
                offline.put(form);
            }
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return offline;
    }

    /**
     * Parses each string as a JSON object. The first string that fails to parse ends the loop, so
     * the array holds only the strings before it.
     */
    public static JSONArray stringsToJsonArray(ArrayList<String> jsons) {

        JSONArray offline = new JSONArray();

        try {

            for (int i = 0; i < jsons.size(); i++) {
                JSONObject form = new JSONObject(jsons.get(i));
                offline.put(form);
            }
        } catch (Exception e) {
            ErrorLogger.error(TAG, e);
        }
        return offline;
    }
}
