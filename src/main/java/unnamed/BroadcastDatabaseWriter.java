/*
 * Runs one ContentResolver query on the broadcast table filtered by _broadcastid. It converts the
 * rows with Universal.retrieveFromDatabase and copies the first row's fields into a
 * DependentBroadcastID. The cursor is closed in finally on every path, including a failed
 * conversion.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.application.beans.DependentBroadcastID;
import com.application.beans.Universal;

import java.util.ArrayList;

/**
 * Reads the broadcast another broadcast depends on (its linked broadcast) from the broadcast
 * table, for the prompt that sends the user to it first.
 */
public class BroadcastDatabaseWriter {

    public static final String TAG = BroadcastDatabaseWriter.class.getSimpleName();

    /**
     * The stored broadcast with that id; an empty one (read state false, no ids) when it is not
     * stored.
     */
    public static DependentBroadcastID getDependentBroadcast(Context context, String broadcastId) {
        // Created before the query, so every path returns a non-null object, including a failed
        // query or a null cursor.
        DependentBroadcastID dependent = new DependentBroadcastID();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BroadcastContract.CONTENT_URI, null,
                    "_broadcastid=?", new String[]{broadcastId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<Universal> list = Universal.retrieveFromDatabase(cursor);
                if (list.size() > 0) {
                    // If several rows share the id, only the first one returned is used; no sort
                    // order is given, so the provider's order decides which.
                    Universal universal = list.get(0);
                    dependent.setBroadcastID(universal.getBroadcastID());
                    dependent.setModuleID(universal.getModuleID());
                    dependent.setTitle(universal.getTitle());
                    dependent.setType(universal.getType());
                    dependent.setIsApproved(universal.getIsApproved());
                    dependent.setGroupID(universal.getGroupID());
                    dependent.setTagID(universal.getTagID());
                    dependent.setLinkedBroadcastID(universal.getLinkedBroadcast());
                    dependent.setRead(universal.getIsRead());
                }
            }
        } catch (Exception e) {
            // A failed query or conversion is logged and the fields copied so far are kept.
            Logger.error(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dependent;
    }
}
