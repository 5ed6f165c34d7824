/*
 * Marks or removes broadcast records held in content providers. It archives broadcasts by date,
 * cancels listed ones, and deletes records for listed or notified broadcasts.
 * archiveOldBroadcasts, cancelBroadcasts and wipeModuleBroadcasts each start a new thread and
 * return at once, so callers get no result or exception back. deleteRecords is the shared delete
 * path: wipeRecords calls it directly, wipeModuleBroadcasts reaches it through wipeRecords, and
 * wipeFromNotification calls it as well. It removes rows from both the read-status table and the
 * notification table, and every method prints exceptions rather than throwing them.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.application.beans.BaseBroadcast;
import com.application.beans.FcmTuple;
import com.application.utils.ApplicationLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemoteWipe {

    public static void wipeRecords(ContentResolver contentResolver, String from, String module_id, String broadcast_id) {
        deleteRecords(contentResolver, from, module_id, broadcast_id);
    }

    public static void archiveOldBroadcasts(final Context context) {
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The zero-padded year-month-day format makes string comparison order like
                        // dates, so any archive date up to and including today matches.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String currentDate = simpleDateFormat.format(new Date());
                        ContentResolver contentResolver = context.getContentResolver();
                        ContentValues values = new ContentValues();
                        values.put("_isarchived", "1");
                        // Rows with an empty archive date are excluded by the LENGTH check before
                        // the date comparison.
                        String where = "LENGTH(_archivedate) > 0 AND _archivedate<= '" + currentDate + "'";
                        contentResolver.update(ReadStatusContract.CONTENT_URI, values, where, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void cancelBroadcasts(final Context context, final JsonArray cancellationList) {
        try {

            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        ContentResolver contentResolver = context.getContentResolver();
                        ContentValues values = new ContentValues();
                        values.put("_iscancelled", "1");
                        // Each list entry is decoded into module and broadcast ids by
                        // BaseBroadcast.dataSetter, then flagged with its own update, reusing the
                        // same values.
                        for (int i = 0; i < cancellationList.size(); i++) {
                            JsonObject keyPair = cancellationList.get(i).getAsJsonObject();
                            BaseBroadcast baseBroadcast = new BaseBroadcast();
                            baseBroadcast.dataSetter(keyPair);
                            contentResolver.update(ReadStatusContract.CONTENT_URI, values, "_moduleid=? AND _broadcastid=?", new String[]{baseBroadcast.getModuleID(), baseBroadcast.getBroadcastID()});

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void wipeModuleBroadcasts(final Context context, final JsonArray wipeList) {
        try {

            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        ContentResolver contentResolver = context.getContentResolver();
                        // Each entry is deleted through wipeRecords, tagged with the "FROM MODULE
                        // API" source label for logging.
                        for (int i = 0; i < wipeList.size(); i++) {
                            JsonObject keyPair = wipeList.get(i).getAsJsonObject();
                            BaseBroadcast baseBroadcast = new BaseBroadcast();
                            baseBroadcast.dataSetter(keyPair);
                            wipeRecords(contentResolver, "FROM MODULE API", baseBroadcast.getModuleID(), baseBroadcast.getBroadcastID());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the calling thread and takes its resolver from the application context.
     */
    public static void wipeFromNotification(FcmTuple fcmData) {
        try {
            deleteRecords(ApplicationLoader.getAppContext().getContentResolver(), "FROM NOTIFICATION", fcmData.getModuleID(), fcmData.getBroadcastID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecords(ContentResolver contentResolver, String from, String module_id, String broadcast_id) {
        try {
            // The source label only appears in this log line; it does not change what is deleted.
            Logger.debug("REMOTEWIPE", from+" :: "+module_id +" :: "+broadcast_id);
            // Each id of the comma-separated list is bound as its own argument.
            List<String> args = new ArrayList<>();
            args.add(module_id);
            StringBuilder placeholders = new StringBuilder();
            if (broadcast_id != null) {
                // For example, "7, 9,,12" binds module_id then "7", "9" and "12" against "?,?,?".
                // Blank entries are dropped, so a null or all-blank id yields an empty IN list.
                for (String id : broadcast_id.split(",")) {
                    if (id.trim().isEmpty()) continue;
                    placeholders.append(placeholders.length() == 0 ? "?" : ",?");
                    args.add(id.trim());
                }
            }
            contentResolver.delete(ReadStatusContract.CONTENT_URI, "_moduleid=? AND _broadcastid IN (" + placeholders + ")", args.toArray(new String[0]));
            // Here broadcast_id is bound whole as a single argument, so only a row whose stored id
            // equals the full string matches.
            contentResolver.delete(NotificationColumns.NOTIFICATION_URI, "_notification_module_id=? AND _notification_broadcast_id=?", new String[]{module_id, broadcast_id});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
