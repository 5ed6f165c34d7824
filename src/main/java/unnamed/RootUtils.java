/*
 * A stateless check. It returns true at the first sign of root and false otherwise, including when
 * a check throws, so an error reads as not rooted.
 */
package unnamed;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted; the login request reports it to the server as
 * EmployeeDeviceIsRooted.
 */
public class RootUtils {
    public static final String TAG = "RootUtils";

    // Places where an su binary is installed on rooted devices.
    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su"};

    /**
     * A build signed with test keys, or an su binary on one of the usual paths, counts as rooted.
     */
    public static boolean isDeviceRooted() {
        try {
            String tags = Build.TAGS;
            // A null TAGS skips straight to the path checks instead of throwing.
            if (tags != null && tags.contains("test-keys")) {
                return true;
            }
            for (String path : SU_PATHS) {
                // Only existence is tested, not whether the file runs. A present /system/xbin/su,
                // for example, returns true at once.
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }
}
