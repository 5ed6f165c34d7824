package unnamed;

import com.application.beans.FcmTuple;

/**
 * Carries out a push's remote-wipe-content command: the items the push names are removed from
 * the device (RemoteWipe.wipeFromNotification).
 */
public class ContentCleaner {

    public static void clearContent(FcmTuple fcmTuple) {
        RemoteWipe.wipeFromNotification(fcmTuple);
    }
}
