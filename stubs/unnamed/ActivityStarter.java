package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for AndroidX's ContextCompat.startActivity under the name the app's Custom Tabs code
 * uses: starts the activity with the given options (start animations), handing on to the served
 * ContextCompat.
 */
public class ActivityStarter {

    public static final String TAG = "ActivityStarter";

    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }
}
