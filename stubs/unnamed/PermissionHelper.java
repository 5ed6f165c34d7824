package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Stand-in for the runtime permission helper library the app carries under this name (one
 * helper per screen, answers through the screen's callback). Written from its callers: request a
 * permission, explain first when Android says so, ask again after the explanation, and report
 * granted, declined or declined for good. The screen receives the answers when it implements
 * OnPermissionCallback.
 */
public class PermissionHelper {
    public static final String TAG = "PermissionHelper";
    public static final int REQUEST_CODE = 1;

    /** The answers a screen receives. */
    public interface OnPermissionCallback {
        void onPermissionGranted(String[] permissions);

        void onPermissionDeclined(String[] permissions);

        void onPermissionPreGranted(String permission);

        void onPermissionNeedExplanation(String permission);

        void onPermissionReallyDeclined(String permission);

        void onNoPermissionNeeded();
    }

    public final Activity activity;
    /** Ask again while the user declines (until declined for good). */
    public boolean forceAccepting;
    /** Explain a permission before asking again, when Android says an explanation is due. */
    public boolean showRationale = true;
    public String pendingPermission;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper getInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    public static int checkPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }

    public OnPermissionCallback callback() {
        return activity instanceof OnPermissionCallback ? (OnPermissionCallback) activity : null;
    }

    public PermissionHelper setForceAccepting(boolean force) {
        this.forceAccepting = force;
        return this;
    }

    public PermissionHelper setShowRationale(boolean show) {
        this.showRationale = show;
        return this;
    }

    /** Asks for the permission, or answers at once when it is not needed or already granted. */
    public void request(String permission) {
        OnPermissionCallback callback = callback();
        pendingPermission = permission;
        if (Build.VERSION.SDK_INT < 23) {
            if (callback != null) callback.onNoPermissionNeeded();
        } else if (checkPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) callback.onPermissionPreGranted(permission);
        } else if (showRationale && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            if (callback != null) callback.onPermissionNeedExplanation(permission);
        } else {
            requestAfterExplanation(permission);
        }
    }

    /** Asks Android for the permission, after the screen explained it. */
    public void requestAfterExplanation(String permission) {
        pendingPermission = permission;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    /** The answer of Android to the request. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        OnPermissionCallback callback = callback();
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> declined = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : declined).add(permissions[i]);
        }
        if (callback == null) return;
        if (!granted.isEmpty()) callback.onPermissionGranted(granted.toArray(new String[0]));
        for (String permission : declined) {
            // Android no longer asks once the user chose "don't ask again"
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callback.onPermissionReallyDeclined(permission);
            } else if (forceAccepting) {
                request(permission);
            }
        }
        if (!declined.isEmpty()) callback.onPermissionDeclined(declined.toArray(new String[0]));
    }

    /** Back from the app settings: the permission asked for is checked again. */
    public void onActivityForResult(int requestCode) {
        OnPermissionCallback callback = callback();
        if (pendingPermission == null || callback == null) return;
        if (checkPermission(activity, pendingPermission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted(new String[]{pendingPermission});
        } else {
            callback.onPermissionDeclined(new String[]{pendingPermission});
        }
    }
}
