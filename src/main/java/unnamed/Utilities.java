/*
 * Extending AppUtils2 lets callers reach all its static helpers through Utilities too, next to the
 * two added here.
 */
package unnamed;

/**
 * The app's shared helpers (AppUtils2) under the name some screens use; the members it adds are
 * the ones those screens call by other names.
 */
public class Utilities extends AppUtils2 {
    public static final String TAG = "Utilities";

    /** Logs how the server answered; returns whether it succeeded. */
    public static boolean processResponse(String response) {
        // The success check picks which message is logged: the response message on success, the
        // error message otherwise. The boolean goes back to the caller unchanged.
        boolean success = isSuccessResponse(response);
        Logger.debug(TAG, success ? "Request done: " + getResponseMessage(response) : "Request failed: " + getErrorMessage(response));
        return success;
    }

    /** The style of the app's alert dialogs. */
    public static int getDialogStyle() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }
}
