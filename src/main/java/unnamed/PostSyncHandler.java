package unnamed;

import android.content.Context;

/**
 * Runs after an offline sync: items whose archive date has come are flagged archived
 * (RemoteWipe.archiveOldBroadcasts, on its own thread).
 */
public class PostSyncHandler {

    public static void handle(Context context) {
        RemoteWipe.archiveOldBroadcasts(context);
    }
}
