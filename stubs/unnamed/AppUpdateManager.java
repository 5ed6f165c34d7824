package unnamed;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Stand-in for Play Core's AppUpdateManager under the name the home screen uses: it wraps the
 * served manager and hands every call on to it, converting the update info to the app's name for
 * it.
 */
public class AppUpdateManager {

    public final com.google.android.play.core.appupdate.AppUpdateManager manager;

    public AppUpdateManager(com.google.android.play.core.appupdate.AppUpdateManager manager) {
        this.manager = manager;
    }

    public FunctionInput<AppUpdateInfo> getAppUpdateInfo() {
        return FunctionInput.of(manager.getAppUpdateInfo().continueWith(task -> new AppUpdateInfo(task.getResult())));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        manager.registerListener(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        manager.unregisterListener(listener);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return manager.startUpdateFlowForResult(info.info, updateType, activity, requestCode);
    }

    public FunctionInput<Void> completeUpdate() {
        return FunctionInput.of(manager.completeUpdate());
    }
}
