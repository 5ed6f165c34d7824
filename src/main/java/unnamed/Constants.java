package unnamed;

/**
 * Shared values the detail, quiz and capture screens pass to the snackbar helpers
 * (AppUtils2.showSnackbar, AppUtils2.showMessage, CommonUtils.showSnackbar,
 * Utilities.showSnackbar), and the picture folder of the grievance camera.
 */
public final class Constants {

    public static final String TAG = "Constants";

    /**
     * The alert style of a snackbar. The screens show offline notices, failed downloads, missing
     * fields and "Please wait while we submit..." under these names; all of them are the error
     * style, the same value other screens pass directly as AlertType.ERROR.
     */
    public static final AlertType ERROR = AlertType.ERROR;
    public static final AlertType ERROR_STYLE = ERROR;
    public static final AlertType ALERT = ERROR;
    public static final AlertType SNACKBAR_TYPE = ERROR;
    public static final AlertType SNACKBAR_STYLE = ERROR;
    public static final AlertType SNACKBAR_ERROR = ERROR;
    public static final AlertType SNACKBAR_DURATION = ERROR;
    public static final AlertType SNACKBAR_LENGTH = ERROR;
    public static final AlertType SNACKBAR_OFFLINE = ERROR;
    public static final AlertType SNACKBAR_NO_CONNECTION = ERROR;

    /** Folder under the public Pictures directory that holds photos taken for a grievance. */
    public static final String FILE_MANAGER_PATH = AppConstants.ALBUM_NAME;
}
