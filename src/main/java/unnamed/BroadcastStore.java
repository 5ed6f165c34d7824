/*
 * Runs content-provider reads and upserts on background threads for a lazily created shared
 * instance, and reports back through CompletionListener on the main thread. queryMessages turns
 * tag, group, or module and broadcast filters into one selection, adds archive, timestamp and
 * expiry conditions, reads at most ten rows from the read-status table and passes the parsed
 * Universal list to the listener. save chooses lookup keys by target table, updates the matching
 * row if one exists and otherwise inserts, then notifies the listener with an empty list. Both can
 * raise a progress dialog first, and both hold the caller's context only through a weak reference.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.application.R;
import com.application.beans.CompletionListener;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class BroadcastStore {

    /**
     * Log tag that both tasks read through getTag.
     */
    public static final String TAG = "iu";
    /**
     * Set only by getInstance, and stays null until its first call.
     */
    public static BroadcastStore instance;

    /**
     * Direct construction succeeds only while instance is still null, and the object it makes is
     * not stored; once getInstance has run, any further new BroadcastStore() throws.
     */
    public BroadcastStore() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the  single instance of this class");
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static BroadcastStore getInstance() {
        if (instance == null) {
            instance = new BroadcastStore();
        }

        return instance;
    }

    /**
     * Non-empty tagIds take precedence over groupId, which takes precedence over moduleId with
     * broadcastId; a non-empty topic_UnixTimestamp limits results to strictly older rows and
     * changes the status codes the listener receives.
     */
    public void queryMessages(Activity context, boolean isArchived, String moduleId, String broadcastId, String groupId,
                              String[] tagIds, String topicId, String topic_UnixTimestamp,
                              boolean showLoader, String message, CompletionListener listener) {
        // The weak reference lets the activity be collected while the query is pending, and
        // onPostExecute checks the activity before calling back.
        final WeakReference<Activity> contextWeakReference = new WeakReference<>(context);
        QueryTask task = new QueryTask(contextWeakReference, isArchived, moduleId, broadcastId, groupId, tagIds, topicId, topic_UnixTimestamp, showLoader, message, listener);
        // The thread-pool executor lets several queries run at once, unlike save, whose execute()
        // goes to AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    public void save(Context context, ContentResolver resolver, Uri uri, ContentValues content, boolean showLoader, String message, CompletionListener listener) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        SaveTask task = new SaveTask(contextWeakReference, resolver, uri, content, showLoader, message, listener);
        // execute() uses the default serial executor, so saves run one after another in submission
        // order and each save sees the rows written by earlier ones.
        task.execute();
    }

    /**
     * Performs one upsert: onPreExecute may show the dialog on the main thread, doInBackground
     * does the provider work on a worker thread, and onPostExecute notifies the listener on the
     * main thread.
     */
    public static class SaveTask extends AsyncTask<String, Void, String> {
        /**
         * Weak so the task does not keep the context alive; it is read only to show the dialog.
         */
        public WeakReference<Context> contextWeakReference;
        public ContentResolver resolver;
        public ContentValues values;
        public boolean showLoader;
        public String message;
        public CompletionListener listener;
        public Uri uri;

        public SaveTask(WeakReference<Context> contextWeakReference, ContentResolver resolver, Uri uri, ContentValues values, boolean showLoader, String message, CompletionListener listener) {
            this.contextWeakReference = contextWeakReference;
            this.resolver = resolver;
            this.uri = uri;
            this.values = values;
            this.showLoader = showLoader;
            this.message = message;
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Falls back to the app's loading string when message is null or empty.
            if (showLoader)
                AppUtils.showProgressDialog(contextWeakReference.get(), TextUtils.isEmpty(message) ? ApplicationLoader.getInstance().getString(R.string.loading) : message);
        }

        // Updates the matching row if one exists, otherwise inserts the values
        @Override
        public String doInBackground(String... strings) {
            try {
                Cursor cursor = null;
                // Starts true, so a URI matching none of the tables below, or a lookup that finds
                // no row, ends in an insert, unless a branch clears the flag regardless.
                boolean doInsert = true;
                // compareTo equality requires the exact table URI; a URI with an appended row id
                // matches no branch and goes straight to insert.
                if (uri.compareTo(ReadStatusContract.CONTENT_URI) == 0) {
                    String moduleId = "";
                    String broadcastId = "";

                    if (values.containsKey("_moduleid")) {
                        moduleId = values.getAsString("_moduleid");
                    }

                    if (values.containsKey("_broadcastid")) {
                        broadcastId = values.getAsString("_broadcastid");
                    }

                    // Read-status rows are keyed by module and broadcast together; with both
                    // present, an existing pair is updated and a missing one is inserted.
                    if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(broadcastId)) {
                        cursor = resolver.query(uri, null, "_moduleid=? AND _broadcastid=?", new String[]{moduleId, broadcastId}, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            resolver.update(uri, values, "_moduleid=? AND _broadcastid=? ", new String[]{moduleId, broadcastId});
                            doInsert = false;
                        }
                    } else {
                        // With only a module id, every row of that module is updated, and doInsert
                        // is cleared even when no row matched, so nothing is inserted. With
                        // neither id, doInsert stays true and the values are inserted.
                        if (!TextUtils.isEmpty(moduleId)) {
                            cursor = resolver.query(uri, null, "_moduleid=?", new String[]{moduleId}, null);
                            if (cursor != null && cursor.getCount() > 0) {
                                resolver.update(uri, values, "_moduleid=? ", new String[]{moduleId});
                            }
                            doInsert = false;
                        }
                    }

                } else if (uri.compareTo(FileContract.CONTENT_URI) == 0) {
                    String fileId = "";

                    if (values.containsKey("_fileid")) {
                        fileId = values.getAsString("_fileid");
                    }

                    // File rows are matched on _fileid alone.
                    cursor = resolver.query(uri, null, "_fileid=?", new String[]{fileId}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        resolver.update(uri, values, "_fileid=? ", new String[]{fileId});
                        doInsert = false;
                    }

                } else if (uri.compareTo(MobcastCommentTable.CONTENT_URI) == 0) {
                    String entryId = "";

                    if (values.containsKey("entryid")) {
                        entryId = values.getAsString("entryid");
                    }

                    // Comment rows use the unprefixed entryid column, while banner rows below use
                    // _entryid.
                    cursor = resolver.query(uri, null, "entryid=?", new String[]{entryId}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        resolver.update(uri, values, "entryid=? ", new String[]{entryId});
                        doInsert = false;
                    }

                } else if (uri.compareTo(QuestionBankAttemptContract.CONTENT_URI) == 0) {
                    // A question attempt is identified by module, broadcast and question id, and
                    // question type takes the place of the question id when that is absent. If
                    // module or broadcast is missing, or both question fields are, no lookup runs
                    // and the values are inserted.
                    String moduleId = "";
                    String broadcastId = "";
                    String questionId = "";
                    String questionType = "";

                    if (values.containsKey("_moduleid")) {
                        moduleId = values.getAsString("_moduleid");
                    }

                    if (values.containsKey("_broadcastid")) {
                        broadcastId = values.getAsString("_broadcastid");
                    }

                    if (values.containsKey("_questionid")) {
                        questionId = values.getAsString("_questionid");
                    }

                    if (values.containsKey("_questiontype")) {
                        questionType = values.getAsString("_questiontype");
                    }

                    if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(broadcastId) && !TextUtils.isEmpty(questionId)) {
                        cursor = resolver.query(uri, null, "_moduleid=? AND _broadcastid=? AND _questionid=?", new String[]{moduleId, broadcastId, questionId}, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            resolver.update(uri, values, "_moduleid=? AND _broadcastid=? AND _questionid=? ", new String[]{moduleId, broadcastId, questionId});
                            doInsert = false;
                        }
                    } else if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(broadcastId) && !TextUtils.isEmpty(questionType)) {
                        cursor = resolver.query(uri, null, "_moduleid=? AND _broadcastid=? AND _questiontype=?", new String[]{moduleId, broadcastId, questionType}, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            resolver.update(uri, values, "_moduleid=? AND _broadcastid=? AND _questiontype=? ", new String[]{moduleId, broadcastId, questionType});
                            doInsert = false;
                        }
                    }
                } else if (uri.compareTo(TodoTable.CONTENT_URI) == 0) {
                    String taskId = "";
                    String broadcastId = "";

                    if (values.containsKey("_taskid")) {
                        taskId = values.getAsString("_taskid");
                    }

                    if (values.containsKey("_broadcastid")) {
                        broadcastId = values.getAsString("_broadcastid");
                    }

                    cursor = resolver.query(uri, null, "_taskid=? AND _broadcastid=?", new String[]{taskId, broadcastId}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        resolver.update(uri, values, "_taskid=? AND _broadcastid=? ", new String[]{taskId, broadcastId});
                        doInsert = false;
                    }

                } else if (uri.compareTo(BannerContract.CONTENT_URI) == 0) {
                    String entryId = "";

                    if (values.containsKey("_entryid")) {
                        entryId = values.getAsString("_entryid");
                    }

                    // Banner rows are matched on _entryid alone.
                    cursor = resolver.query(uri, null, "_entryid=?", new String[]{entryId}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        resolver.update(uri, values, "_entryid=? ", new String[]{entryId});
                        doInsert = false;
                    }

                }
                // Each branch opens at most one cursor and uses it only for its row count, so this
                // single close covers every path that gets this far.
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                if (doInsert) {
                    resolver.insert(uri, values);
                }
            } catch (Exception e) {
                // Errors are logged and swallowed, so onPostExecute still runs and the listener is
                // called whether or not the write succeeded.
                Logger.error(BroadcastStore.getTag(), e);
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // A non-null listener gets a new empty list, codes 4000 and 4001 and false, whatever
            // the outcome of the write.
            if (listener != null)
                listener.onCompleteAction(new ArrayList<>(), 4000, 4001, false);
        }
    }

    /**
     * Reads one page of read-status rows that match the filters, and logs the built selection and
     * arguments at debug level before querying.
     */
    public static class QueryTask extends AsyncTask<String, Void, String> {
        public WeakReference<Activity> activityRef;
        public boolean isArchived;
        public String broadcastId, groupId, moduleId, unixTimeStamp;
        public String[] tagIds;
        public boolean showLoader;
        public String message;
        public CompletionListener listener;
        /**
         * Starts empty, so the listener receives an empty list when no row is found or the query
         * fails.
         */
        public ArrayList<Universal> universals = new ArrayList<>();

        public QueryTask(WeakReference<Activity> activityRef, boolean isArchived, String moduleId, String broadcastId, String groupId,
                  String[] tagIds, String topicId, String topic_unixTimeStamp, boolean showLoader, String message, CompletionListener listener) {
            this.activityRef = activityRef;
            this.isArchived = isArchived;
            this.broadcastId = broadcastId;
            this.groupId = groupId;
            this.moduleId = moduleId;
            // Holds the topic timestamp, which drives both the older-than filter and the status
            // codes sent back.
            this.unixTimeStamp = topic_unixTimeStamp;
            this.tagIds = tagIds;
            this.showLoader = showLoader;
            this.message = message;
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Unlike SaveTask, passes message as given, with no fallback loading string.
            if (showLoader)
                AppUtils.showProgressDialog(activityRef.get(), message);
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                String selection = null;
                String selectionArgs[] = null;
                // Arrays.toString gives "[]" for an empty array, so an empty tag array falls back
                // to group or module filters. A null array falls back to the same filters.
                if (tagIds != null && !Arrays.toString(tagIds).equalsIgnoreCase("[]")) {
                    // One ? per tag keeps tag values out of the SQL text. Example: tags {"12", " 3
                    // 4"} give placeholders "?,?" and arguments ["12", "34"], because each run of
                    // whitespace is removed.
                    StringBuilder placeholders = new StringBuilder();
                    selectionArgs = new String[tagIds.length];
                    for (int i = 0; i < tagIds.length; i++) {
                        if (i > 0)
                            placeholders.append(",");
                        placeholders.append("?");
                        selectionArgs[i] = String.valueOf(tagIds[i]).replaceAll("\\s+", "");
                    }
                    // Archived queries match on the archive tag column and live ones on the tag
                    // column, so the same tags select different rows in each mode.
                    String colName = "";
                    if (isArchived)
                        colName = "_archivetagid";
                    else
                        colName = "_tagid";

                    selection = colName + " IN (" + placeholders + ")";
                } else {
                    // Without usable tags, a non-empty groupId wins; otherwise module with
                    // broadcast is used, then module alone.
                    if (!TextUtils.isEmpty(groupId)) {
                        selection = "_groupid=?";
                        selectionArgs = new String[]{groupId};
                    } else {
                        if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(broadcastId)) {
                            selection = "_moduleid=? AND _broadcastid=?";
                            selectionArgs = new String[]{moduleId, broadcastId};
                        } else {
                            if (!TextUtils.isEmpty(moduleId)) {
                                selection = "_moduleid=?";
                                selectionArgs = new String[]{moduleId};
                            }
                        }
                    }
                }
                // Archive state is added as a literal condition that takes no argument.
                if (isArchived) {
                    selection += " AND _isarchived = 1 ";
                } else {
                    selection += " AND _isarchived = 0 ";
                }

                // The older-than argument goes last, which matches the order of the ? marks.
                // Example: tag arguments ["12", "34"] plus timestamp "500" become ["12", "34",
                // "500"] for "_tagid IN (?,?) AND _isarchived = 0 AND _unixtimestamp < ?".
                if (!TextUtils.isEmpty(unixTimeStamp)) {
                    selection += " AND _unixtimestamp < ?";
                    if (selectionArgs == null) {
                        selectionArgs = new String[]{unixTimeStamp};
                    } else {
                        // copyOf grows the array by one slot and keeps the earlier arguments in
                        // place.
                        selectionArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                        selectionArgs[selectionArgs.length - 1] = unixTimeStamp;
                    }
                }

                // The current time in milliseconds is written into the SQL text, so it adds no
                // argument; rows are kept when their expiry is later than now, and rows with
                // expiry 0 are kept at any time.
                selection += " AND  (_contentexpiry > " + System.currentTimeMillis() + " OR _contentexpiry = 0 ) ";

                Logger.debug(getTag(), selection);
                Logger.debug(getTag(), Arrays.toString(selectionArgs));

                Cursor cursor = null;
                if (selection != null) {
                    if (selectionArgs != null) {
                        // Sorted by priority, then newest first, and the LIMIT 10 added to the
                        // sort order caps each read at ten rows.
                        cursor = activityRef.get().getContentResolver().query(ReadStatusContract.CONTENT_URI, null, selection, selectionArgs, "_priority DESC, _unixtimestamp DESC LIMIT 10");
                        // The list is replaced only when rows come back, so an empty result leaves
                        // the initial empty list in place.
                        if (cursor != null && cursor.getCount() > 0)
                            universals = Universal.retrieveFromDatabase(cursor);
                        if (cursor != null && !cursor.isClosed())
                            cursor.close();
                    } else {
                        cursor = activityRef.get().getContentResolver().query(ReadStatusContract.CONTENT_URI, null, selection, null, "_priority DESC, _unixtimestamp DESC LIMIT 10");
                        if (cursor != null && cursor.getCount() > 0)
                            universals = Universal.retrieveFromDatabase(cursor);
                        if (cursor != null && !cursor.isClosed())
                            cursor.close();
                    }
                }

            } catch (Exception e) {
                // Failures are logged, including the one that follows when a collected activity
                // makes get() return null, and onPostExecute still reports whatever list is held.
                Logger.error(BroadcastStore.getTag(), e);
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Skips the callback only when the activity is still referenced and already destroyed;
            // a null or collected reference still lets the callback run.
            if (activityRef == null || activityRef.get() == null || !activityRef.get().isDestroyed()) {
                // Sends code 3002 with a true flag when no timestamp was given, and 3003 with
                // false when one was.
                if (listener != null)
                    listener.onCompleteAction(universals, 3000, TextUtils.isEmpty(unixTimeStamp) ? 3002 : 3003, TextUtils.isEmpty(unixTimeStamp));
            }
        }
    }


}
