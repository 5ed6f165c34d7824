package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;

/**
 * Stand-in for the Play services client whose private state ConnectionStateListener reaches;
 * nothing shows what it holds, so each accessor throws.
 */
public final class ResultController {

    public static Lock getLock(ResultController controller) {
        throw new UnsupportedOperationException("ResultController.getLock");
    }

    public static boolean isStateChangePending(ResultController controller) {
        throw new UnsupportedOperationException("ResultController.isStateChangePending");
    }

    public static void setStateChangePending(ResultController controller, boolean pending) {
        throw new UnsupportedOperationException("ResultController.setStateChangePending");
    }

    public static void dispatchStateChange(ResultController controller, int reason, boolean flag) {
        throw new UnsupportedOperationException("ResultController.dispatchStateChange");
    }

    public static Delegate getDelegate(ResultController controller) {
        throw new UnsupportedOperationException("ResultController.getDelegate");
    }

    public static void setConnectionStatus(ResultController controller, ConnectionResult status) {
        throw new UnsupportedOperationException("ResultController.setConnectionStatus");
    }

    public static void updateState(ResultController controller) {
        throw new UnsupportedOperationException("ResultController.updateState");
    }

    public interface Delegate {
        void handleStateChange(int reason);
    }
}
