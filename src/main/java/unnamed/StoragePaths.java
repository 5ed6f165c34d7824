package unnamed;

/**
 * The app folder on external storage, under the name the preferences use for it; it is the same
 * folder as AppConstants.APP_DIR.
 */
public final class StoragePaths {
    public static final String TAG = "StoragePaths";

    public static final String appDirectoryPath = AppConstants.APP_DIR;
}
