/*
 * Forwards connection callbacks into a ResultController, holding that controller's lock for the
 * whole of each callback so status and pending-flag updates never overlap.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionStateListener implements ServiceListener {
    public final ResultController controller;

    public ConnectionStateListener(ResultController resultController) {
        this.controller = resultController;
    }

    /**
     * The bridge argument is accepted and not stored.
     */
    public ConnectionStateListener(ResultController resultController, ControllerBridge controllerBridge) {
        this(resultController);
    }

    @Override
    public final void onStateChanged(int reason, boolean flag) {
        ResultController.getLock(this.controller).lock();
        try {
            // State-change calls alternate. The first sets the pending flag and gives only the
            // reason to the delegate. The next clears the flag and dispatches both reason and
            // flag. Then the cycle starts again.
            if (ResultController.isStateChangePending(this.controller)) {
                ResultController.setStateChangePending(this.controller, false);
                ResultController.dispatchStateChange(this.controller, reason, flag);
            } else {
                ResultController.setStateChangePending(this.controller, true);
                ResultController.getDelegate(this.controller).handleStateChange(reason);
            }
        } finally {
            ResultController.getLock(this.controller).unlock();
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        ResultController.getLock(this.controller).lock();
        try {
            // Success and failure both record a status and then call updateState under the same
            // lock.
            ResultController.setConnectionStatus(this.controller, ConnectionStatus.SUCCESS);
            ResultController.updateState(this.controller);
        } finally {
            ResultController.getLock(this.controller).unlock();
        }
    }

    @Override
    public final void onFailure(com.google.android.gms.common.ConnectionResult connectionResult) {
        ResultController.getLock(this.controller).lock();
        try {
            ResultController.setConnectionStatus(this.controller, connectionResult);
            ResultController.updateState(this.controller);
        } finally {
            ResultController.getLock(this.controller).unlock();
        }
    }
}
