// Stand-in for the audio player the attachment lists use under this name: Android's MediaPlayer
// (android.media.MediaPlayer). The attachment adapters build one when none is given and call only
// MediaPlayer's own methods on it, so the platform class does all the work.
package unnamed;

import android.media.MediaPlayer;

public class AttachmentConfig extends MediaPlayer {

    public static final String TAG = "AttachmentConfig";
}
