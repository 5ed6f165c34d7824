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
    public static final String IMAGE_FOLDER = ALBUM_NAME;
    public static final String IMAGE_FOLDER_NAME = ALBUM_NAME;
    public static final String IMAGE_DIRECTORY = ALBUM_NAME;
    public static final String IMAGE_DIRECTORY_NAME = ALBUM_NAME;
    public static final String IMAGE_DIRECTORY_TITLE = ALBUM_NAME;
    public static final String DIRECTORY_NAME = ALBUM_NAME;
    public static final String DIRECTORY_LABEL = ALBUM_NAME;

    /** The app's folder on external storage: everything the app stores as files is below it. */
    public static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ALBUM_NAME;
    public static final String STORAGE_ROOT = APP_DIR;

    /** Downloaded content (files of broadcasts, courses, thumbnails). */
    public static final String FILES_DIR = APP_DIR + "/Files";
    public static final String PRIMARY_PATH = FILES_DIR;

    /** Cached files, which can be fetched again. */
    public static final String CACHE_DIR = APP_DIR + "/Cache";
    public static final String SECONDARY_PATH = CACHE_DIR;
    public static final String CACHE_FILES_PATH = CACHE_DIR;

    /** Temporary files (captures and uploads in progress). */
    public static final String TEMP_FILES_PATH = APP_DIR + "/Temp";
}
