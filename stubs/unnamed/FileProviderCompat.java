package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stand-in for AndroidX FileProvider under the name the app's files use: hands on to
 * FileProvider.getUriForFile, which gives a content: Uri for a file that other apps may open.
 */
public class FileProviderCompat {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
