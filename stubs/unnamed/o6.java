package unnamed;

import android.content.Context;

/**
 * Stand-in for AndroidX's ContextCompat under the one-letter name o6 that some of the app's files
 * use: a subclass of the ContextCompat stand-in (which already gives checkSelfPermission as a())
 * adding getColor under its short name d().
 */
public class o6 extends ContextCompat {

    /** getColor: the color of the resource for the context's theme. */
    public static int d(Context context, int id) {
        return getColor(context, id);
    }
}
