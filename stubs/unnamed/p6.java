package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for AndroidX's FileProvider under the one-letter name p6 that some of the app's files
 * use: a subclass of the FileProvider stand-in giving getUriForFile under its short name e().
 */
public class p6 extends FileProviderCompat {

    /** getUriForFile: a content: Uri through which other apps may open the file. */
    public static Uri e(Context context, String authority, File file) {
        return getUriForFile(context, authority, file);
    }
}
