package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's shared helpers (AppUtils2) under the name some screens use; the members it adds are
 * the ones those screens call by other names.
 */
public class Utilities extends AppUtils2 {
    public static final String TAG = "Utilities";

    /** Where Back leads from a screen opened from a notification (see getModuleListIntent). */
    public static Intent getHomeIntent(Activity activity, String category, String moduleId, String groupType,
                                       String groupId, String tagId, boolean fromNotificationCenter, boolean fromNotification) {
        return getModuleListIntent(activity, category, moduleId, groupType, groupId, tagId, fromNotificationCenter, fromNotification);
    }

    /** A form date ("yyyy-MM-dd") as shown. */
    public static String toDisplayText(String value) {
        return formatDate(value);
    }

    /** Logs how the server answered; returns whether it succeeded. */
    public static boolean processResponse(String response) {
        boolean success = isSuccessResponse(response);
        Logger.debug(TAG, success ? "Request done: " + getResponseMessage(response) : "Request failed: " + getErrorMessage(response));
        return success;
    }

    public static int getDirectoryPath(String type) {
        return getFolderType(type);
    }

    /** The style of the app's alert dialogs. */
    public static int getDialogStyle() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }
}
