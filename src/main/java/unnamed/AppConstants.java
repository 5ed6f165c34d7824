package unnamed;

import android.os.Environment;

/**
 * Folder names and storage paths of the app. The camera screens put their photos in a folder
 * of the app's name under the public Pictures directory; downloaded content, cache and temporary
 * files live under one app folder on external storage, which sign-out, a blocked user, a reset
 * PIN and the "delete all data" gesture wipe in parts or whole.
 */
public final class AppConstants {

    public static final String TAG = "AppConstants";

    /** Album (folder) under Pictures for photos taken in the app; the app's name. */
    public static final String ALBUM_NAME = "Nilkamal";

    /** The app's folder on external storage: everything the app stores as files is below it. */
    public static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ALBUM_NAME;

    /** Downloaded content (files of broadcasts, courses, thumbnails). */
    public static final String FILES_DIR = APP_DIR + "/Files";

    /** Cached files, which can be fetched again. */
    public static final String CACHE_DIR = APP_DIR + "/Cache";

    /** Temporary files (captures and uploads in progress). */
    public static final String TEMP_FILES_PATH = APP_DIR + "/Temp";
}
