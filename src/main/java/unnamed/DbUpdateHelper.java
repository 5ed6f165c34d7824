/*
 * Turns a ContentValues update into a selection when the caller gives none, then runs the provider
 * update either inline or on a new thread. One shared instance comes from getInstance.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Updates rows of the app's content provider, now or on a background thread. Without a selection
 * the row is the one the values name by their id columns (columns ending in "id", e.g. "_fileid"),
 * so values {_fileid: 7, _isread: true} mark file 7 read and no other row.
 */
public class DbUpdateHelper {

    public static final String TAG = DbUpdateHelper.class.getSimpleName();

    /**
     * Created lazily by getInstance. The class keeps no state of its own.
     */
    public static DbUpdateHelper instance;

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized DbUpdateHelper getInstance() {
        if (instance == null) {
            instance = new DbUpdateHelper();
        }
        return instance;
    }

    public void update(Context context, final ContentResolver resolver, final Uri uri, final ContentValues values,
                       boolean inBackground, String selection, String[] selectionArgs) {
        try {
            String where = selection;
            String[] args = selectionArgs;
            if (TextUtils.isEmpty(where)) {
                StringBuilder builder = new StringBuilder();
                ArrayList<String> idValues = new ArrayList<>();
                for (String key : values.keySet()) {
                    // The suffix test ignores letter case, so "_fileId" counts too. Each match
                    // becomes an equality joined with AND, e.g. {_fileid: 7, _userid: 3} gives
                    // "_fileid=? AND _userid=?" with "7" and "3", in keySet order.
                    if (key.toLowerCase().endsWith("id")) {
                        builder.append(builder.length() == 0 ? "" : " AND ").append(key).append("=?");
                        // The id columns also stay in values, so the update writes the same ids
                        // back into the row.
                        idValues.add(values.getAsString(key));
                    }
                }
                if (idValues.isEmpty()) {
                    // Nothing names the row: the whole table is never updated by accident.
                    Logger.debug(TAG, "update of " + uri + " skipped: no selection and no id column");
                    return;
                }
                where = builder.toString();
                args = idValues.toArray(new String[0]);
            }
            // Final copies for the anonymous Runnable, which can capture only final locals.
            final String finalWhere = where;
            final String[] finalArgs = args;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The number of rows updated is not checked. Zero matching rows passes
                        // silently.
                        resolver.update(uri, values, finalWhere, finalArgs);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            };
            if (inBackground) {
                // A new thread per call, so two background updates of the same row can land in
                // either order.
                new Thread(task, TAG).start();
            } else {
                // Runs on the caller's thread, so when called from the UI thread, the database
                // work happens there.
                task.run();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
