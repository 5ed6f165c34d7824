package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.application.beans.CourseTotal;
import com.application.beans.ModuleConfig;
import android.os.Parcelable;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared helpers: module names and categories read from the stored module list, the
 * broadcast type codes, server response checks, date and file helpers, local file paths, intents
 * to the detail and list screens, dialogs and the upgrade backup of queued rows.
 * It holds no reference to ApplicationLoader: the Application hands it its context and the way
 * to clear the stored session at start (appContext, sessionClearer), so the data layer, the beans
 * and the adapters can use these helpers without the app object and the screens it leads to.
 */
public class AppUtils2 {
    public static final String TAG = "AppUtils2";

    /** The application context, set by ApplicationLoader.onCreate. */
    public static Context appContext;
    /** Clears the stored session (AppPreferences.clearSession); set by ApplicationLoader.onCreate. */
    public static Runnable sessionClearer;

    /** Runs background work of the screens (reports, statistics, refresh tasks). */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    /** Runs background work one task after another. */
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /** A queue on its own thread for work posted as Runnables. */
    public static final Handler backgroundQueue;
    /** Labels of the options of a question, in the order they are shown. */
    public static final String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};

    static {
        HandlerThread queueThread = new HandlerThread("AppUtils2-queue");
        queueThread.start();
        backgroundQueue = new Handler(queueThread.getLooper());
    }

    // The content provider of the app and the tables this class reads or writes
    public static final String AUTHORITY = "content://com.application.sqlite.nilkamal.ApplicationDB/";
    public static final Uri MODULE_URI = Uri.parse(AUTHORITY + "module");
    public static final Uri NOTIFICATION_URI = Uri.parse(AUTHORITY + "notification");
    public static final Uri OFFLINE_SYNC_URI = Uri.parse(AUTHORITY + "offlineSync");
    /** The content tables emptied when the app data is cleared (queued requests are kept). */
    public static final String[] CONTENT_TABLES = {"tbl_broadcast", "tbl_comment", "tbl_file", "tbl_task",
            "tbl_questions", "tbl_course", "tbl_todo_manager", "tbl_todo_manager_task", "tbl_banner", "mobcast",
            "recruitment", "training", "event", "conference", "mobcastFileInfo", "trainingFileInfo",
            "mobcastFeedback", "trainingQuiz", "trainingOption", "knowledgeBank", "knowledgeBankTag",
            "stringifyJson", "salesAssist", "salesAssistTag", "salesAssistFile", "notification", "quiz",
            "quizQuestion", "quizOption", "emailDeclaration", "emailDeclarationTag", "module", "target",
            "targetFileInfo", "award_wishes", "leaderboard", "celebrations", "celebration_wishes",
            "grievances", "grievance_tags", "grievance_chats", "assessment", "assessmentFileInfo",
            "assessmentAttemptInfo", "assessmentSubmission", "points", "readUnread", "mobcastTag",
            "quizMediaFileInfo", "feedBackMediaFileInfo"};

    /**
     * Broadcast type names and their codes. The codes are the ones the screens switch on: the
     * card type of the feed, the detail screen opened, the icon shown.
     */
    public static final Map<String, Integer> TYPE_CODES = new HashMap<>();

    static {
        TYPE_CODES.put("image", 0);
        TYPE_CODES.put("video", 1);
        TYPE_CODES.put("audio", 2);
        TYPE_CODES.put("doc", 3);
        TYPE_CODES.put("pdf", 4);
        TYPE_CODES.put("ppt", 5);
        TYPE_CODES.put("xls", 6);
        TYPE_CODES.put("interactive", 24);
        TYPE_CODES.put("text", 8);
        TYPE_CODES.put("youtube", 9);
        TYPE_CODES.put("feedback", 10);
        TYPE_CODES.put("survey", 10);
        TYPE_CODES.put("quiz", 11);
        TYPE_CODES.put("event", 13);
        TYPE_CODES.put("award", 14);
        TYPE_CODES.put("recruitment", 17);
        TYPE_CODES.put("course", 32);
        TYPE_CODES.put("training", 32);
        TYPE_CODES.put("assessment", 33);
        TYPE_CODES.put("conference", 36);
        TYPE_CODES.put("todo", 37);
        TYPE_CODES.put("custom-todo", 39);
        TYPE_CODES.put("custom-todo-approval", 40);
        TYPE_CODES.put("contest", 41);
        TYPE_CODES.put("livestream", 45);
        TYPE_CODES.put("productlibrary", 42);
    }

    /** The detail screen of each type code. */
    public static final Map<Integer, String> DETAIL_SCREENS = new HashMap<>();

    static {
        String p = "com.application.ui.activity.";
        DETAIL_SCREENS.put(0, p + "ImageDetailActivity");
        DETAIL_SCREENS.put(1, p + "VideoDetailActivity");
        DETAIL_SCREENS.put(2, p + "AudioDetailActivity");
        DETAIL_SCREENS.put(3, p + "DocDetailActivity");
        DETAIL_SCREENS.put(4, p + "PdfDetailActivity");
        DETAIL_SCREENS.put(5, p + "PptDetailActivity");
        DETAIL_SCREENS.put(6, p + "XlsDetailActivity");
        DETAIL_SCREENS.put(24, p + "InteractiveDetailActivity");
        DETAIL_SCREENS.put(8, p + "TextDetailActivity");
        DETAIL_SCREENS.put(9, p + "VideoDetailActivity");
        DETAIL_SCREENS.put(10, p + "FeedbackActivity");
        DETAIL_SCREENS.put(11, p + "QuizActivity");
        DETAIL_SCREENS.put(13, p + "EventDetailActivity");
        DETAIL_SCREENS.put(14, p + "AwardDetailActivity");
        DETAIL_SCREENS.put(17, p + "RecruitmentDetailActivity");
        DETAIL_SCREENS.put(32, p + "CourseActivity");
        DETAIL_SCREENS.put(33, p + "AssessmentCourseActivity");
        DETAIL_SCREENS.put(36, p + "ConferenceDetailActivity");
        DETAIL_SCREENS.put(37, p + "TodoDetailActivity");
        DETAIL_SCREENS.put(39, p + "CustomTodoDetailActivity");
        DETAIL_SCREENS.put(40, p + "CustomTodoApprovalDetailActivity");
        DETAIL_SCREENS.put(45, p + "RTCLiveStreamingActivity");
    }

    /**
     * Module names (as the server names them) and the category the screens and the push handler
     * use for them. A module not listed here is its own category.
     */
    public static final Map<String, String> MODULE_CATEGORIES = new HashMap<>();

    static {
        MODULE_CATEGORIES.put("announcement", "mobcast");
        MODULE_CATEGORIES.put("mobcast", "mobcast");
        MODULE_CATEGORIES.put("onboarding", "onBoarding");
        MODULE_CATEGORIES.put("course", "training");
        MODULE_CATEGORIES.put("training", "training");
        MODULE_CATEGORIES.put("survey", "feedback");
        MODULE_CATEGORIES.put("feedback", "feedback");
        MODULE_CATEGORIES.put("event", "event");
        MODULE_CATEGORIES.put("conference", "conference");
        MODULE_CATEGORIES.put("recruitment", "Recruitment");
        MODULE_CATEGORIES.put("award", "award");
        MODULE_CATEGORIES.put("todo", "todo");
        MODULE_CATEGORIES.put("customtodo", "custom-todo");
        MODULE_CATEGORIES.put("customtodoapproval", "custom-todo-approval");
        MODULE_CATEGORIES.put("customleaderboard", "CustomLeaderboard");
        MODULE_CATEGORIES.put("questionbank", "QuestionBank");
        MODULE_CATEGORIES.put("targetednotification", "TargetedNotification");
        MODULE_CATEGORIES.put("knowledgebank", "knowledgebank");
        MODULE_CATEGORIES.put("productportfolio", "salesAssist");
        MODULE_CATEGORIES.put("documentsbank", "emailDeclaration");
    }

    /** The list screen of a module name; modules not listed open the broadcast list. */
    public static final Map<String, String> MODULE_SCREENS = new HashMap<>();

    static {
        String p = "com.application.ui.activity.";
        MODULE_SCREENS.put("knowledgebank", p + "KnowledgeBankActivityUI");
        MODULE_SCREENS.put("productportfolio", p + "SalesAssistActivity");
        MODULE_SCREENS.put("productlibrary", p + "ProductLibraryActivity");
        MODULE_SCREENS.put("documentsbank", p + "EmailDeclarationRecyclerActivity");
        MODULE_SCREENS.put("grievance", p + "GrievancesActivity");
        MODULE_SCREENS.put("discussionforum", p + "DiscussionForumActivity");
        MODULE_SCREENS.put("conference", p + "ConferenceRecyclerActivity");
        MODULE_SCREENS.put("eventattendance", p + "EventAttendanceRecyclerActivity");
        MODULE_SCREENS.put("dashboard", p + "ChartListActivity");
        MODULE_SCREENS.put("managerdashboard", p + "ManagerDashboardActivity");
        MODULE_SCREENS.put("contentdashboard", p + "ContentDashboardActivity");
        MODULE_SCREENS.put("rcu", p + "CPVRecyclerActivity");
        MODULE_SCREENS.put("birthday", p + "BirthdayActivity");
        MODULE_SCREENS.put("customleaderboard", p + "CustomLeaderboardActivity");
        MODULE_SCREENS.put("certificate", p + "CertificateListActivity");
    }

    /** Folder names of the local copies, by file type code. */
    public static final Map<Integer, String> FOLDERS = new HashMap<>();

    static {
        FOLDERS.put(0, "Images");
        FOLDERS.put(1, "Videos");
        FOLDERS.put(2, "Audio");
        FOLDERS.put(3, "Documents");
        FOLDERS.put(4, "Pdf");
        FOLDERS.put(5, "Presentations");
        FOLDERS.put(6, "Sheets");
        FOLDERS.put(9, "Youtube");
        FOLDERS.put(12, "Profile");
        FOLDERS.put(29, "Shared");
    }

    // Date formats the server sends and the ones shown
    public static final String SERVER_DATE = "yyyy-MM-dd";
    public static final String SERVER_TIME = "HH:mm:ss";
    public static final String SHOWN_DATE = "dd MMM yyyy";
    public static final String SHOWN_TIME = "hh:mm a";

    /** Module rows already read, by module id and by module name (lower case). */
    public static final Map<String, String[]> moduleCache = new HashMap<>();
    public static ProgressDialog progressDialog;
    public static Location lastLocation;
    // Rows kept across a database upgrade: the upgrading database and the rows of each table
    public static SQLiteDatabase upgradeDb;
    public static final Map<String, ArrayList<ContentValues>> upgradeRows = new HashMap<>();

    // ------------------------------------------------------------------ context and preferences

    public static Context context() {
        return appContext;
    }

    /**
     * The store AppPreferences keeps its values in (opened under the same name), for the few
     * values read here: the theme and the update flag.
     */
    public static SharedPreferences prefs() {
        return prefs(appContext);
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.example.portal".replaceAll(".", "") + "Cache", Context.MODE_PRIVATE);
    }

    public static String getStoredString(String key) {
        try {
            String stored = prefs().getString(key, null);
            // Without a stored value the key stands for a module, shown by its name
            return !TextUtils.isEmpty(stored) ? stored : getModuleTitle(key);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return key;
    }

    public static void clearUpdateFlag() {
        try {
            // The list was just refreshed from the server, so no refresh is due any more
            prefs().edit().putBoolean("mRefreshMobcastWithNewDataAvail", false).commit();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ------------------------------------------------------------------ network

    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** Tells the user when there is no connection; returns whether there is one. */
    public static boolean ensureNetworkAccess(Activity activity, int requestCode) {
        try {
            if (isNetworkAvailable()) return true;
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    // ------------------------------------------------------------------ server responses

    /** The response as a JSON object, or null when it is not one. */
    public static JSONObject toJson(String response) {
        try {
            if (TextUtils.isEmpty(response)) return null;
            Object value = new JSONTokener(response.trim()).nextValue();
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A response is successful when it is a JSON object whose "success" is true. */
    public static boolean isSuccessResponse(String response) {
        try {
            JSONObject json = toJson(response);
            return json != null && json.optBoolean("success", false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** The server answered and refused: a JSON object whose "success" is false. */
    public static boolean isFailureResponse(String response) {
        try {
            JSONObject json = toJson(response);
            return json != null && json.has("success") && !json.optBoolean("success", true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** The response is not a JSON object at all (empty, HTML, cut off). */
    public static boolean isInvalidResponse(String response) {
        return toJson(response) == null;
    }

    /** The response carries an error: an error message or an error status code. */
    public static boolean isErrorResponse(String response) {
        try {
            JSONObject json = toJson(response);
            if (json == null) return false;
            return !TextUtils.isEmpty(json.optString("errorMessage", "")) || json.optInt("status_code", 200) >= 400;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** Text that parses as a JSON object or array. */
    public static boolean isValidJson(String text) {
        try {
            if (TextUtils.isEmpty(text)) return false;
            Object value = new JSONTokener(text.trim()).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }

    /** A value that is neither empty nor the text "null". */
    public static boolean hasValue(String value) {
        return !TextUtils.isEmpty(value) && !value.trim().equalsIgnoreCase("null");
    }

    public static boolean hasContent(String response) {
        return hasValue(response) && isValidJson(response);
    }

    public static boolean isNullOrEmpty(String value) {
        return !hasValue(value);
    }

    /** The server's error text: "errorMessage", else "message", else a general one. */
    public static String getErrorMessage(String response) {
        try {
            JSONObject json = toJson(response);
            if (json != null) {
                String error = json.optString("errorMessage", "");
                if (hasValue(error)) return error;
                String message = json.optString("message", "");
                if (hasValue(message)) return message;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "Something went wrong. Please try again.";
    }

    /**
     * The error text of an answer that did not succeed, "" for one that did: the share screens
     * show it after the success message, so a success must not show its message twice.
     */
    public static String parseErrorMessage(String response) {
        return isSuccessResponse(response) ? "" : getErrorMessage(response);
    }

    /** The server's "message" text ("Message" in older answers), or "" when there is none. */
    public static String getResponseMessage(String response) {
        try {
            JSONObject json = toJson(response);
            if (json != null) {
                String message = json.optString("message", json.optString("Message", ""));
                if (hasValue(message)) return message;
                if (!json.optBoolean("success", false)) return getErrorMessage(response);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    // ------------------------------------------------------------------ modules

    /**
     * The stored module row (id, name, client name) whose id or name is the key, read once from
     * the module table the home screen fills. Null when no module matches.
     */
    public static String[] findModule(String key) {
        try {
            if (TextUtils.isEmpty(key)) return null;
            String cacheKey = key.toLowerCase(Locale.US);
            if (moduleCache.containsKey(cacheKey)) return moduleCache.get(cacheKey);
            Cursor cursor = appContext.getContentResolver().query(MODULE_URI,
                    new String[]{"_module_id", "_module_name", "_module_client_name", "_module_is_hidden"},
                    "_module_id=? OR _module_name=? COLLATE NOCASE", new String[]{key, key}, null);
            String[] row = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    row = new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)};
                }
                cursor.close();
            }
            // Only found rows are kept: a module list fetched later is still seen
            if (row != null) moduleCache.put(cacheKey, row);
            return row;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /** The server name of a module ("Announcement", "Course", "Event"...) from its id. */
    public static String getModuleName(String moduleId) {
        String[] row = findModule(moduleId);
        return row != null && hasValue(row[1]) ? row[1] : moduleId;
    }

    public static String getModuleName(int moduleId) {
        return getModuleName(String.valueOf(moduleId));
    }

    /** The name the client gave a module, shown as its title; the key when unknown. */
    public static String getModuleTitle(String key) {
        String[] row = findModule(key);
        if (row == null) return key;
        return hasValue(row[2]) ? row[2] : row[1];
    }

    /** The module title, or the fallback when the module is unknown. */
    public static String getModuleTitle(String key, String fallback) {
        return findModule(key) != null ? getModuleTitle(key) : fallback;
    }

    /** "<module title> <suffix>", e.g. the title of a module's posts. */
    public static String formatTitle(String suffix, String key) {
        return getModuleTitle(key) + " " + suffix;
    }

    /** The id of a module from its name or id, "" when unknown. */
    public static String getModuleId(String key) {
        String[] row = findModule(key);
        return row != null ? row[0] : "";
    }

    /** The id of a module as a number, -1 when unknown. */
    public static int getModuleTypeId(String key) {
        try {
            String id = getModuleId(key);
            if (TextUtils.isEmpty(id)) {
                // A category ("mobcast", "training"...) names the module of that category
                id = getModuleId(moduleOfCategory(key));
            }
            return Integer.parseInt(id);
        } catch (Exception e) {
            return -1;
        }
    }

    /** The module name whose category is the given one, or the text itself. */
    public static String moduleOfCategory(String category) {
        for (Map.Entry<String, String> entry : MODULE_CATEGORIES.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(category) && findModule(entry.getKey()) != null) {
                return entry.getKey();
            }
        }
        return category;
    }

    /** A number, or -1 when the text is not one. */
    public static Integer parseIdOrDefault(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public static String parseId(String value) {
        return String.valueOf(parseIdOrDefault(value));
    }

    /** The category of a module name (see MODULE_CATEGORIES). */
    public static String getCategory(String moduleNameOrId) {
        try {
            String name = moduleNameOrId;
            if (TextUtils.isDigitsOnly(moduleNameOrId)) name = getModuleName(moduleNameOrId);
            String category = MODULE_CATEGORIES.get(name.toLowerCase(Locale.US));
            return category != null ? category : name;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return moduleNameOrId;
    }

    public static String getModuleCategory(String moduleId) {
        return getCategory(getModuleName(moduleId));
    }

    public static String getModuleCategory(int moduleId) {
        return getModuleCategory(String.valueOf(moduleId));
    }

    /** The category extra screens expect: a survey is opened as a feedback module. */
    public static String getCategoryName(String category) {
        return "feedback".equalsIgnoreCase(category) ? "feedback_module" : category;
    }

    public static String getModuleKey(int moduleId) {
        return String.valueOf(moduleId);
    }

    /** A module is enabled while it is in the stored module list and not hidden. */
    public static boolean isModuleEnabled(String key) {
        String[] row = findModule(key);
        return row != null && !"1".equals(row[3]) && !"true".equalsIgnoreCase(row[3]);
    }

    /** The title of a group of modules ("G-" + group id), else of the tag's module. */
    public static String getGroupName(Activity activity, String groupId, String tagId) {
        try {
            if (hasValue(groupId) && !"0".equals(groupId)) {
                String[] row = findModule("G-" + groupId);
                if (row != null) return hasValue(row[2]) ? row[2] : row[1];
            }
            if (hasValue(tagId)) return getModuleTitle(tagId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    // ------------------------------------------------------------------ broadcast types

    /** The code of a broadcast type name (see TYPE_CODES), -1 for an unknown one. */
    public static int getTypeId(String type) {
        try {
            if (TextUtils.isEmpty(type)) return -1;
            Integer code = TYPE_CODES.get(type.trim().toLowerCase(Locale.US));
            return code != null ? code : -1;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return -1;
    }

    /** A mail declaration type "<n>" or a type name, as its code. */
    public static int parseMailType(String type) {
        Integer number = parseIdOrDefault(type);
        return number >= 0 ? number : getTypeId(type);
    }

    /** The element name of a capture form field type id. */
    public static String getElementType(int typeId) {
        switch (typeId) {
            case 1: return "shorttext";
            case 2: return "longtext";
            case 3: return "numeric";
            case 4: return "datetimepicker";
            case 5: return "ddsingle";
            case 6: return "file";
            case 7: return "geo";
            case 8: return "header";
            case 9: return "submit";
            case 10: return "searchfilter";
            // multi-select, single with "other", multi-select with "other"
            case 11: return "ddmultiple";
            case 12: return "ddsingleopen";
            case 13: return "ddmultipleopen";
            default: return "";
        }
    }

    // ------------------------------------------------------------------ intents

    /** An intent to a screen of the app by its class name. */
    public static Intent screenIntent(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    /** The detail screen of a type code, or null for a type without one. */
    public static Intent getContentIntent(Context context, int type) {
        String screen = DETAIL_SCREENS.get(type);
        return screen != null ? screenIntent(context, screen) : null;
    }

    public static Intent getContentIntent(Context context, String type) {
        return getContentIntent(context, getTypeId(type));
    }

    /**
     * Where Back leads from a detail screen: the home screen when it was opened from a
     * notification or the notification centre, else the list of its module, group and tag.
     */
    public static Intent getModuleListIntent(Activity activity, String category, String moduleId, String groupType,
                                             String groupId, String tagId, boolean fromNotificationCenter, boolean fromNotification) {
        Intent intent = null;
        try {
            if (fromNotificationCenter || fromNotification) {
                intent = screenIntent(activity, "com.application.ui.activity.MotherActivity");
                intent.putExtra("from_notification_center", fromNotificationCenter);
            } else {
                String screen = MODULE_SCREENS.get(("" + getModuleName(moduleId)).toLowerCase(Locale.US));
                intent = screenIntent(activity, screen != null ? screen : "com.application.ui.activity.BroadcastRecyclerActivity");
                intent.putExtra("category", category);
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("groupType", groupType);
                intent.putExtra("groupId", groupId);
                intent.putExtra("TagID", tagId);
                intent.putExtra("title", getModuleTitle(moduleId));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return intent;
    }

    /** Opens the list screen of a module of the home grid, or the modules of a group. */
    public static void openModuleScreen(Activity activity, ModuleConfig module) {
        try {
            Intent intent;
            if (module.isGroup()) {
                intent = screenIntent(activity, "com.application.ui.activity.BroadcastRecyclerActivity");
                intent.putExtra("groupId", module.getmModuleID().replace("G-", ""));
                intent.putExtra("groupType", module.getmGroupType());
            } else {
                String screen = MODULE_SCREENS.get(("" + module.getmName()).toLowerCase(Locale.US));
                intent = screenIntent(activity, screen != null ? screen : "com.application.ui.activity.BroadcastRecyclerActivity");
                intent.putExtra("groupId", module.getmGroupId());
                intent.putExtra("groupType", module.getmGroupType());
                // "-1": the top of the module's tag tree, where the tag-tree screens start
                intent.putExtra("id", "-1");
            }
            intent.putExtra("moduleId", module.getmModuleID());
            intent.putExtra("category", getCategory("" + module.getmName()));
            intent.putExtra("title", module.getmClientName());
            intent.putExtra("IsFilterEnabled", module.getIsFilterEnabled());
            intent.putExtra("IsTagListEnabled", module.getIsTagListEnabled());
            intent.putExtra("TagList", module.getBroadcastTags());
            // the conference list reads the module's tags (its tabs) under this name
            intent.putExtra("TagChildren", module.getBroadcastTags());
            intent.putExtra("UnreadCount", String.valueOf(module.getmUnread()));
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Opens a detail screen with its broadcast, for a result. */
    public static void startDetailActivity(Activity activity, Intent intent, Parcelable universal, int requestCode) {
        try {
            intent.putExtra("universal_object", universal);
            intent.putExtra("position", requestCode);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Opens the content loaded for a notification in its detail screen. */
    public static void launchContent(Activity activity, Intent intent, Parcelable universal, int position) {
        try {
            intent.putExtra("universal_object", universal);
            intent.putExtra("position", position);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The store page of this app, for the update dialog. */
    public static Uri getUpdateUri(Context context) {
        return Uri.parse("market://details?id=" + context.getPackageName());
    }

    /** Opens a local file in an app that shows its type. */
    public static void openFile(Context context, String path, int fileType) {
        try {
            String mime;
            switch (fileType) {
                case 0: mime = "image/*"; break;
                case 1: mime = "video/*"; break;
                case 2: mime = "audio/*"; break;
                case 4: mime = "application/pdf"; break;
                case 5: mime = "application/vnd.ms-powerpoint"; break;
                case 6: mime = "application/vnd.ms-excel"; break;
                default: mime = "application/msword";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Another app gets the file through the app's file provider, as raw file uris are refused from Android 7 on
            intent.setDataAndType(FileShareHelper.uriFor(context, new File(path)), mime);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void logIntent(String tag, Intent intent) {
        try {
            Logger.debug(tag, "Intent " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ------------------------------------------------------------------ background sync

    /** Starts a service of the app by its class name, with the request code that asked for it. */
    public static void startService(Context context, String className, int requestCode) {
        try {
            Intent intent = screenIntent(context, className);
            intent.putExtra("requestCode", requestCode);
            // The services go to the foreground themselves on Android 8 and later
            androidx.core.content.ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Sends the queued offline requests (the network came back, or new rows were queued). */
    public static void startOfflineSync(Context context, int requestCode) {
        startService(context, "com.application.ui.service.OfflineSyncService", requestCode);
    }

    /** Sends the queued rows, when online. */
    public static void sync(Context context, boolean enableLock, int requestCode) {
        if (isNetworkAvailable()) startOfflineSync(context, requestCode);
    }

    /** Fetches all content again. */
    public static void triggerSync(Context context, int requestCode) {
        startService(context, "com.application.ui.service.SyncService", requestCode);
    }

    /** Queues a request in the offline table; the offline sync sends it when online. */
    public static void queueOfflineRequest(String url, String json, int requestType) {
        try {
            ContentValues values = new ContentValues();
            values.put("_offline_sync_url", url);
            values.put("_offline_sync_json", json);
            values.put("_offline_sync_request_type", String.valueOf(requestType));
            appContext.getContentResolver().insert(OFFLINE_SYNC_URI, values);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Queues the request and sends the queue at once when online. */
    public static void sendPostRequest(String url, String json, int requestType) {
        queueOfflineRequest(url, json, requestType);
        sync(appContext, false, requestType);
    }

    /** Says that the action was saved and will be sent when online. */
    public static void showOfflineMessage(Activity activity, int requestCode) {
        try {
            Toast.makeText(activity, "You are offline. It will be sent when you are back online.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ------------------------------------------------------------------ upgrade of the database

    /** Reads every row of a table of the database being upgraded. */
    public static void keepRows(SQLiteDatabase db, String table) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            upgradeDb = db;
            cursor = db.query(table, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // The row id is left out so the rebuilt table numbers the rows again
                    if (!cursor.getColumnName(i).equals("_id")) values.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(values);
            }
        } catch (Exception e) {
            // A table the old schema did not have holds nothing to keep
            Logger.error(TAG, e);
        } finally {
            if (cursor != null) cursor.close();
        }
        upgradeRows.put(table, rows);
    }

    /** Keeps the queued offline requests across the upgrade. */
    public static void backupBeforeUpgrade(SQLiteDatabase db) {
        keepRows(db, "offlineSync");
    }

    /** Keeps the statistics not sent yet across the upgrade. */
    public static void saveBeforeUpgrade(SQLiteDatabase db) {
        keepRows(db, "offlineReport");
    }

    /** Keeps the capture form drafts across the upgrade. */
    public static void storeBeforeUpgrade(SQLiteDatabase db) {
        keepRows(db, "rcuCaptureSave");
    }

    /** Writes the kept rows into the rebuilt tables. */
    public static void restoreAfterUpgrade() {
        try {
            if (upgradeDb == null) return;
            for (Map.Entry<String, ArrayList<ContentValues>> entry : upgradeRows.entrySet()) {
                for (ContentValues values : entry.getValue()) {
                    upgradeDb.insert(entry.getKey(), null, values);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Lets go of the kept rows and asks for the content to be fetched again. */
    public static void resetAfterUpgrade() {
        try {
            upgradeRows.clear();
            upgradeDb = null;
            moduleCache.clear();
            if (appContext != null) prefs().edit().putBoolean("mRefreshMobcastWithNewDataAvail", true).commit();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ------------------------------------------------------------------ session and app data

    /** Clears the stored session through the app object, when it has started. */
    public static void clearStoredSession() {
        try {
            if (sessionClearer != null) sessionClearer.run();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Forgets what was read for the signed-in user (module rows, open dialog, location). */
    public static void resetSessionData() {
        try {
            moduleCache.clear();
            lastLocation = null;
            dismissProgressDialog();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** After the session was cleared: forget its data and remove its notifications. */
    public static void resetAppState() {
        try {
            resetSessionData();
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.cancelAll();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Empties the content tables and the cache folder. */
    public static void clearAppData() {
        try {
            ContentResolver resolver = appContext.getContentResolver();
            for (String table : CONTENT_TABLES) {
                try {
                    resolver.delete(Uri.parse(AUTHORITY + table), null, null);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
            clearCache();
            resetAppState();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Signs out: OfflineSyncService, started with "logOut", sends what is still queued with the
     * user's token, then the sign-out, and clears the stored session and the cached files when the
     * server confirms it (its logOutUser; nothing else starts that part).
     */
    public static void performLogout(Context context, boolean logOut, int requestCode) {
        try {
            Intent intent = screenIntent(context, "com.application.ui.service.OfflineSyncService");
            intent.putExtra("logOut", logOut);
            intent.putExtra("requestCode", requestCode);
            androidx.core.content.ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void clearCache() {
        try {
            deleteFileOrDirectory(appContext.getCacheDir());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Opens the app again from its launcher screen in a new task. */
    public static void restartApplication(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The stored QR code image is stale once its link changed: remove it so it is fetched again. */
    public static void refreshQrCodeImage() {
        try {
            deleteFileOrDirectory(new File(getLocalFilePath(12, false, "qrcode.png")));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** The number of notifications not read yet. */
    public static int getUnreadNotificationCount(Context context) {
        int count = 0;
        try {
            Cursor cursor = context.getContentResolver().query(NOTIFICATION_URI, new String[]{"_id"},
                    "_notification_is_read=?", new String[]{"false"}, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return count;
    }

    /** Keeps the last known location for the capture form. */
    public static void saveLocation(Context context, Location location) {
        lastLocation = location;
    }

    public static void resetCaptureState() {
        lastLocation = null;
    }

    /** Files may be downloaded while there is a connection and storage to keep them. */
    public static boolean canDownload() {
        try {
            return isNetworkAvailable() && new File(getAppDirectory()).getUsableSpace() > 0;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** The PIN sent to the server: the SHA-256 of the code, in Base64. */
    public static String encodePassword(String code) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(code.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    // ------------------------------------------------------------------ screen hooks

    /** Logs the screens and steps the callers mark with a code. */
    public static void logStep(String step) {
        Logger.debug(TAG, step);
    }

    public static void onScreenCreated(String screen) {
        logStep("Screen created: " + screen);
    }

    public static void initActivity(Activity activity, int code) {
        logStep("Screen " + activity.getClass().getSimpleName() + " opened (" + code + ")");
    }

    public static void handleResume(Activity activity) {
        logStep("Screen " + activity.getClass().getSimpleName() + " resumed");
    }

    public static void logEvent(Activity activity, int code) {
        logStep("Step " + code + " in " + activity.getClass().getSimpleName());
    }

    public static void setRequestCode(Activity activity, int code) {
        logStep("Request " + code + " from " + activity.getClass().getSimpleName());
    }

    /** Logs the permissions the user refused. */
    public static void handlePermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        try {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    logStep("Permission refused: " + permissions[i]);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ------------------------------------------------------------------ dialogs and messages

    public static void showProgressDialog(Activity activity, String message) {
        try {
            dismissProgressDialog();
            if (activity == null || activity.isFinishing()) return;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        progressDialog = null;
    }

    /** A snackbar on the view (a toast when there is none); an error alert stays up long. */
    public static void showSnackbar(Activity activity, View view, String message, AlertType style) {
        try {
            int length = style == AlertType.ERROR ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;
            if (view != null) {
                Snackbar.make(view, message, length).show();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void showToast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static String getDialogMessage() {
        return "Please wait...";
    }

    public static String getEmailMessage() {
        return "The document will be sent to your registered e-mail address.";
    }

    public static String getPinDialogMessage() {
        return "Do you want to reset your PIN?";
    }

    // ------------------------------------------------------------------ colours, fonts and sizes

    /** A colour attribute of the app theme. */
    public static int themeColor(int attr, int fallback) {
        try {
            TypedValue value = new TypedValue();
            if (appContext.getTheme().resolveAttribute(attr, value, true)) {
                return value.resourceId != 0 ? appContext.getResources().getColor(value.resourceId) : value.data;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return fallback;
    }

    /** The primary colour of the app theme. */
    public static int getThemeColor() {
        return themeColor(android.R.attr.colorPrimary, Color.DKGRAY);
    }

    /** The primary colour, lighter, behind list headers. */
    public static int getHeaderColor() {
        int color = getThemeColor();
        return Color.argb(40, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The divider colour of the theme. */
    public static int getDividerColor() {
        return themeColor(android.R.attr.colorControlHighlight, Color.LTGRAY);
    }

    public static Drawable getDefaultDivider() {
        return new ColorDrawable(getDividerColor());
    }

    public static Typeface getTypeface() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static void applyTypeface(TextView view) {
        try {
            if (view != null) view.setTypeface(getTypeface());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void applyBoldFont(TextView view) {
        try {
            if (view != null) view.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Count badges: bold, in the theme colour. */
    public static void styleCountView(TextView view) {
        try {
            applyBoldFont(view);
            if (view != null) view.setTextColor(getThemeColor());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Text shrinks to fit its view. */
    public static void autoSize(TextView view) {
        try {
            if (view != null) TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void linkifyText(TextView view) {
        try {
            if (view != null) Linkify.addLinks(view, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static int dpToPx(Context context, float dp) {
        return dpToPx(dp, context.getResources());
    }

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /** A tile of the module tag grid: a third of the screen width. */
    public static int getItemHeight() {
        return getScreenWidth() / 3;
    }

    // ------------------------------------------------------------------ device and app

    public static String getVersionName() {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    public static int getVersionCode() {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return 0;
    }

    public static String getDeviceId() {
        try {
            return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /** The screen size in pixels, "width x height". */
    public static String getDeviceSize() {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    // ------------------------------------------------------------------ numbers

    /** A count as shown on cards: 999, 1.2K, 3.4M. Text that is no number is shown as it is. */
    public static String formatCount(String count) {
        try {
            if (!hasValue(count)) return "0";
            long value = Long.parseLong(count.trim());
            if (value < 1000) return String.valueOf(value);
            if (value < 1000000) return trimDecimal(value / 1000.0) + "K";
            return trimDecimal(value / 1000000.0) + "M";
        } catch (Exception e) {
            return count;
        }
    }

    public static String trimDecimal(double value) {
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** A size in bytes as B, KB, MB or GB. */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** "<seats left> / <seats>" of an event with limited seats, "" when not limited. */
    public static String formatSeats(String limitedSeats, String totalGoing) {
        try {
            if (!hasValue(limitedSeats) || "0".equals(limitedSeats)) return hasValue(totalGoing) ? totalGoing : "0";
            int left = Integer.parseInt(limitedSeats) - (hasValue(totalGoing) ? Integer.parseInt(totalGoing) : 0);
            return Math.max(left, 0) + "/" + limitedSeats;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /**
     * Question count and time limit of a quiz broadcast. The broadcast (a Universal) is read
     * through its getters by name, so that this class does not need the broadcast bean, which
     * itself needs the app object; the data layer then builds without the screens.
     */
    public static CourseTotal totalsOf(Object universal) {
        CourseTotal total = new CourseTotal();
        try {
            List<?> questions = (List<?>) universal.getClass().getMethod("getmArrayListQuestions").invoke(universal);
            total.setmQuestionCount(questions != null ? questions.size() : 0);
            total.setmTotalTimer((String) universal.getClass().getMethod("getTimeLimit").invoke(universal));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return total;
    }

    // ------------------------------------------------------------------ durations

    /** A player position or length in milliseconds as a clock, "mm:ss". */
    public static String formatDuration(int millis) {
        int s = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Seconds as a clock with hours, "hh:mm:ss". */
    public static String formatDurationWithHours(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    /** Seconds as "<amount> <unit>": "45 secs", "2 mins", "1 hrs 5 mins". */
    public static String formatDuration(long seconds) {
        long s = Math.max(seconds, 0);
        if (s >= 3600) return (s / 3600) + " hrs " + ((s % 3600) / 60) + " mins";
        if (s >= 60) return (s / 60) + " mins" + (s % 60 > 0 ? " " + (s % 60) + " secs" : "");
        return s + " secs";
    }

    // ------------------------------------------------------------------ dates

    public static String reformat(String text, String from, String to) {
        try {
            Date date = new SimpleDateFormat(from, Locale.US).parse(text.trim());
            return new SimpleDateFormat(to, Locale.US).format(date);
        } catch (Exception e) {
            return text;
        }
    }

    public static long parseMillis(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(text.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A server date ("yyyy-MM-dd") as shown: "05 Mar 2024". */
    public static String formatDate(String date) {
        return reformat(date, SERVER_DATE, SHOWN_DATE);
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat(SHOWN_DATE, Locale.US).format(new Date(millis));
    }

    /** The date dayOffset days after the given day, as a form value ("yyyy-MM-dd"). */
    public static String formatDate(int dayOffset, Calendar day) {
        Calendar calendar = (Calendar) day.clone();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(SERVER_DATE, Locale.US).format(calendar.getTime());
    }

    public static String formatShortDate(String date, String time) {
        return reformat(date, SERVER_DATE, "dd MMM");
    }

    public static String formatDay(String date) {
        return reformat(date, SERVER_DATE, "EEE, dd MMM");
    }

    /** A server time ("HH:mm:ss" or "HH:mm") as "hh:mm a". */
    public static String formatTime(String time) {
        String t = time == null ? "" : time.trim();
        return reformat(t, t.length() > 5 ? SERVER_TIME : "HH:mm", SHOWN_TIME);
    }

    /**
     * A value large enough to be epoch milliseconds (after 1973) is shown as its time of day; a
     * smaller one is a span of seconds, shown as "<amount> <unit>".
     */
    public static String formatTime(long value) {
        if (value > 100000000000L) return new SimpleDateFormat(SHOWN_TIME, Locale.US).format(new Date(value));
        return formatDuration(value);
    }

    public static String formatDateTime(String date, String time) {
        return formatDate(date) + " " + formatTime(time);
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat(SHOWN_DATE + " " + SHOWN_TIME, Locale.US).format(new Date(millis));
    }

    /** "<by> • <date time>", the byline of a card. */
    public static String formatByLine(String by, String date, String time) {
        return (hasValue(by) ? by + " \u2022 " : "") + formatDateTime(date, time);
    }

    /** A server "yyyy-MM-dd HH:mm:ss" timestamp as shown. */
    public static String formatTimestamp(String timestamp) {
        try {
            if (!hasValue(timestamp)) return "";
            if (TextUtils.isDigitsOnly(timestamp)) {
                long value = Long.parseLong(timestamp);
                // Unix timestamps in seconds are made milliseconds
                return formatDateTime(value < 100000000000L ? value * 1000 : value);
            }
            return reformat(timestamp, SERVER_DATE + " " + SERVER_TIME, SHOWN_DATE + " " + SHOWN_TIME);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return timestamp;
    }

    /** A server date and time as epoch milliseconds, as text for sorting. */
    public static String getTimestamp(String date, String time) {
        return String.valueOf(parseMillis(date + " " + time, SERVER_DATE + " " + SERVER_TIME));
    }

    public static String parseTimestamp(String timestamp) {
        return String.valueOf(parseMillis(timestamp, SERVER_DATE + " " + SERVER_TIME));
    }

    public static String getExpiryMillis(String expiryDate) {
        long millis = parseMillis(expiryDate, SERVER_DATE + " " + SERVER_TIME);
        if (millis == 0) millis = parseMillis(expiryDate, SERVER_DATE);
        return String.valueOf(millis);
    }

    /** "Today", "Yesterday" or the date, over the notifications of one day. */
    public static String getDateHeader(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) return "Today";
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(day, today)) return "Yesterday";
        return formatDate(millis);
    }

    public static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** "Today, 10:30 AM", "Tomorrow, ..." or the date and time of an event. */
    public static String getDayTimeLabel(String date, String time) {
        long millis = parseMillis(date, SERVER_DATE);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String dayLabel;
        if (sameDay(day, now)) {
            dayLabel = "Today";
        } else {
            now.add(Calendar.DAY_OF_MONTH, 1);
            dayLabel = sameDay(day, now) ? "Tomorrow" : formatDate(date);
        }
        return dayLabel + ", " + formatTime(time);
    }

    /** The deadline of a task as shown, "Due 05 Mar 2024". */
    public static String formatDeadline(String deadline) {
        if (!hasValue(deadline)) return "";
        String date = deadline.trim().length() > 10 ? deadline.trim().substring(0, 10) : deadline.trim();
        return "Due " + formatDate(date);
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat(SHOWN_DATE + " " + SHOWN_TIME, Locale.US).format(new Date());
    }

    /** Whether the text, in the given format, is a moment already past. */
    public static boolean isPastDate(String format, String text) {
        long millis = parseMillis(text, format);
        return millis != 0 && millis < System.currentTimeMillis();
    }

    /** A stream is live from its start until two hours later. */
    public static boolean isLiveNow(String date, String time) {
        long start = parseMillis(date + " " + time, SERVER_DATE + " " + SERVER_TIME);
        long now = System.currentTimeMillis();
        return start != 0 && now >= start && now <= start + 2 * 3600 * 1000L;
    }

    /** Module screens name themselves after the module; the others after their tag. */
    public static String formatName(String name) {
        if (!hasValue(name)) return "";
        return name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1);
    }

    // ------------------------------------------------------------------ files

    /** The folder all local copies are kept under (cleared with the app's files). */
    public static String getAppDirectory() {
        return AppConstants.FILES_DIR;
    }

    /**
     * The local path of a file: <app folder>/<folder of its type>[/.thumbnails]/<name>. The folder
     * is made when missing.
     */
    public static String getLocalFilePath(int fileType, boolean thumbnail, String fileName) {
        try {
            String folder = FOLDERS.containsKey(fileType) ? FOLDERS.get(fileType) : "Others";
            File dir = new File(getAppDirectory(), folder + (thumbnail ? "/.thumbnails" : ""));
            if (!dir.exists()) dir.mkdirs();
            return new File(dir, fileName == null ? "" : fileName).getAbsolutePath();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /** A file kept under its key, in the folder of its type (by the file name). */
    public static String buildFilePath(String fileName, boolean thumbnail, String fileKey) {
        return getLocalFilePath(getUrlFileType(fileName), thumbnail, fileKey);
    }

    /** Where the file of a url is kept: by its type and name. */
    public static String getLocalPathFromUrl(String url) {
        return getLocalFilePath(getUrlFileType(url), false, getFileName(url));
    }

    /** The last part of a url or path, without its query. */
    public static String getFileName(String url) {
        try {
            if (TextUtils.isEmpty(url)) return "";
            String name = url;
            int query = name.indexOf('?');
            if (query >= 0) name = name.substring(0, query);
            return name.substring(name.lastIndexOf('/') + 1);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return "";
    }

    /** A name that keeps files of the same name apart: "<parent folder>_<name>". */
    public static String getFileKey(String url) {
        try {
            String path = Uri.parse(url).getPath();
            File file = new File(path == null ? url : path);
            String parent = file.getParentFile() != null ? file.getParentFile().getName() : "";
            return TextUtils.isEmpty(parent) ? file.getName() : parent + "_" + file.getName();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return getFileName(url);
    }

    /** A YouTube thumbnail (".../vi/<video id>/0.jpg") is kept as "<video id>.jpg". */
    public static String getYoutubeFileName(String url) {
        try {
            String path = Uri.parse(url).getPath();
            File file = new File(path);
            if (file.getParentFile() != null && !TextUtils.isEmpty(file.getParentFile().getName())) {
                return file.getParentFile().getName() + ".jpg";
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return getFileName(url);
    }

    /** The file type code of a type name ("image", "pdf"...) or, failing that, of a file name. */
    public static int getFileType(String type) {
        int code = getTypeId(type);
        if (code >= 0 && code <= 9) return code;
        return getUrlFileType(type);
    }

    public static int getFileTypeCode(String type) {
        // A course's rows name their content (quiz 11, feedback 10) besides files: those keep their code
        int code = getTypeId(type);
        return code >= 0 ? code : getFileType(type);
    }

    /** The file type code of a url or path, by its extension; 3 (document) when unknown. */
    public static int getUrlFileType(String url) {
        String name = getFileName(url).toLowerCase(Locale.US);
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        switch (extension) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return 0;
            case "mp4": case "3gp": case "mkv": case "mov": case "avi": case "webm":
                return 1;
            case "mp3": case "wav": case "m4a": case "aac": case "amr": case "ogg":
                return 2;
            case "pdf":
                return 4;
            case "ppt": case "pptx":
                return 5;
            case "xls": case "xlsx": case "csv":
                return 6;
            default:
                return 3;
        }
    }

    public static boolean isPdfFile(String path) {
        return getUrlFileType(path) == 4;
    }

    public static boolean fileExists(String path) {
        try {
            if (TextUtils.isEmpty(path)) return false;
            File file = new File(path);
            return file.exists() && file.length() > 0;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** Whether an insert gave back a row uri; logs the inserts that did not. */
    public static boolean isUriInserted(String tag, Uri uri) {
        if (uri == null) Logger.debug(tag, "Row not inserted");
        return uri != null;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFileOrDirectory(File file) {
        try {
            if (file == null || !file.exists()) return false;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) deleteFileOrDirectory(child);
            }
            return file.delete();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    public static boolean copyFile(File source, File destination) {
        try {
            if (source == null || !source.exists()) return false;
            if (destination.getParentFile() != null) destination.getParentFile().mkdirs();
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** Writes a bitmap to the path: PNG for ".png", JPEG otherwise. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try {
            if (bitmap == null || TextUtils.isEmpty(path)) return false;
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                return bitmap.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /** Copies a file picked from the server url into its local path, on the background queue. */
    public static void cacheFile(final int fileType, final boolean thumbnail, final boolean overwrite, final String url, final String localPath) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(localPath);
                    if (file.exists() && !overwrite) return;
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    InputStream in = new java.net.URL(url).openStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                    } finally {
                        in.close();
                        out.close();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }

    /**
     * The file path of a picked uri: a file uri's own path, a media row's data column, else a
     * copy of the content in the cache folder.
     */
    public static String getFilePathFromUri(Uri uri) {
        try {
            if (uri == null) return null;
            if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
            Cursor cursor = null;
            try {
                cursor = appContext.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (!TextUtils.isEmpty(path)) return path;
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            } finally {
                if (cursor != null) cursor.close();
            }
            File copy = new File(appContext.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + getFileName(uri.getLastPathSegment()));
            InputStream in = appContext.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            } finally {
                in.close();
                out.close();
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

}
