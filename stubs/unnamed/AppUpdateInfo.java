package unnamed;

/**
 * Stand-in for Play Core's AppUpdateInfo under the name the home screen uses: it wraps the
 * served com.google.android.play.core.appupdate.AppUpdateInfo and hands every call on to it.
 */
public class AppUpdateInfo {

    public final com.google.android.play.core.appupdate.AppUpdateInfo info;

    public AppUpdateInfo(com.google.android.play.core.appupdate.AppUpdateInfo info) {
        this.info = info;
    }

    /** 1 no update, 2 update available, 3 an update flow in progress (UpdateAvailability). */
    public int updateAvailability() {
        return info.updateAvailability();
    }

    /** 0 flexible, 1 immediate (AppUpdateType). */
    public boolean isUpdateTypeAllowed(int updateType) {
        return info.isUpdateTypeAllowed(updateType);
    }

    /** The download/install state, e.g. 11 downloaded (InstallStatus). */
    public int installStatus() {
        return info.installStatus();
    }
}
