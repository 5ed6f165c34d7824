// Stand-in for the cursor loader the celebration screens use under this name: AndroidX's
// CursorLoader (androidx.loader.content.CursorLoader), which runs the content-provider query off
// the main thread and reloads when the rows change. All the work is the served class's.
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

public class CelebrationCursorLoader extends CursorLoader {

    public static final String TAG = "CelebrationCursorLoader";

    public CelebrationCursorLoader(Context context, Uri uri, String[] projection, String selection,
                                   String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
