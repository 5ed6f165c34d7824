/*
 * Resolves a failed connection for a started ResolutionHelper using the ResultSource's
 * ConnectionResult. It either launches the result's resolution intent, shows an error dialog,
 * waits for an update, or reports the failure to the owner.
 */
package unnamed;

import android.app.Dialog;
import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ErrorResolutionTask implements Runnable {
    public final ResolutionHelper owner;
    public final ResultSource resultProvider;

    public ErrorResolutionTask(ResolutionHelper resolutionHelper, ResultSource connectionResultProvider) {
        this.owner = resolutionHelper;
        this.resultProvider = connectionResultProvider;
    }

    @Override
    public final void run() {
        // Once the owner is no longer started, a task that runs late does nothing.
        if (this.owner.isStarted) {
            ConnectionResult result = this.resultProvider.getConnectionResult();
            if (result.hasResolution()) {
                // The resolution is wrapped in a GoogleApiActivity intent tagged with the source's
                // client id and started with request code 1.
                this.owner.b.startActivityForResult(GoogleApiActivity.b(this.owner.b(), (PendingIntent) Preconditions.checkNotNull(result.getResolution()), this.resultProvider.getClientId(), false), 1);
            } else if (this.owner.apiAvailability.isUserResolvableError(result.getErrorCode())) {
                this.owner.apiAvailability.showErrorDialogFragment(this.owner.b(), this.owner.b, result.getErrorCode(), 2, this.owner);
            } else if (result.getErrorCode() == 18) {
                Dialog dialog = DialogUtils.showUpdatingDialog(this.owner.b(), this.owner);
                this.owner.apiAvailability.registerUpdateListener(this.owner.b().getApplicationContext(), new UpdateListener(this, dialog));
            } else {
                this.owner.onResolutionFailed(result, this.resultProvider.getClientId());
            }
        }
    }
}
