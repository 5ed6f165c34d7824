package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.application.utils.ApplicationLoader;

import java.io.File;
import androidx.core.content.FileProvider;

/**
 * Opens a downloaded file in another app: the preferred app (e.g. the office viewer) when it is
 * installed, else any app that shows that type of file; when none can, the preferred app's store
 * page is opened so the user can install it.
 */
public class FileShareHelper {

    public static final String TAG = FileShareHelper.class.getSimpleName();

    public static void openFile(Activity activity, String path, String mimeType, String preferredPackage) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uriFor(activity, new File(path)), mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (preferredPackage != null && isInstalled(activity, preferredPackage)) {
                intent.setPackage(preferredPackage);
            }
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(true);
            } else if (preferredPackage != null) {
                openStorePage(activity, preferredPackage);
            } else {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A content: Uri from the app's file provider (authority: package name + ".fileprovider");
     * a file: Uri where no provider is declared.
     */
    public static Uri uriFor(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            Logger.error(TAG, "no file provider, using a file uri: " + e);
        }
        return Uri.fromFile(file);
    }

    public static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
