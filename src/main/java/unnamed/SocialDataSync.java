/*
 * Fetches broadcast posts, bulk comments, discussion-forum items and replies, and view/like
 * statistics from a remote API, and hands results to caller-supplied listeners. Posts go to
 * ContentSyncHelper save methods along with a ContentResolver, and comments and counts are written
 * through content providers. The bulk comment sync runs on its own plain thread. Each other fetch
 * is an AsyncTask started by a thin instance method: the request is built and sent in
 * doInBackground, and onPostExecute delivers the result unless the caller's Activity has been
 * destroyed. Broadcast posts are parsed in onPostExecute, saved per type, converted to Universal
 * items and delivered once the converted count reaches the number of handled items. Statistics are
 * grouped by module into one bulk request, and the totals are written onto the read-status rows
 * that the comment sync also saves.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.application.beans.Actions;
import com.application.beans.Announcement;
import com.application.beans.ApiResponse;
import com.application.beans.Award;
import com.application.beans.BaseBroadcast;
import com.application.beans.BulkComment;
import com.application.beans.CompletionListener;
import com.application.beans.CustomLeaderBoard;
import com.application.beans.DatabaseListener;
import com.application.beans.DiscussionForumCommentCompletionListener;
import com.application.beans.DiscussionForumCompletionListener;
import com.application.beans.DiscussionForumItem;
import com.application.beans.Event;
import com.application.beans.MobcastComment;
import com.application.beans.ProductLibrary;
import com.application.beans.QuizList;
import com.application.beans.Recruitment;
import com.application.beans.ResponseListener;
import com.application.beans.Todo;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a lazily created shared instance plus nested AsyncTask types. The static comment-sync
 * methods need no instance, while the load and request methods are instance methods that only
 * create and start a task.
 */
public class SocialDataSync {

    /**
     * Set by getInstance2 on its first call and never cleared here; once it is set, the
     * constructor refuses to build another object.
     */
    public static SocialDataSync instance;
    /**
     * Used as the log tag and passed as the tag argument to the ApiClient calls made by this class
     * and its nested tasks.
     */
    public static final String TAG = "es";

    public static String getTag() {
        return TAG;
    }

    /**
     * The guard fires only after getInstance2 has stored an instance, so objects made with new
     * before that first call are still created.
     */
    public SocialDataSync() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the  single instance of this class");
        }
    }

    /**
     * Creates the instance on the first call and returns the cached object on every later call.
     */
    public static SocialDataSync getInstance2() {
        if (instance == null) {
            instance = new SocialDataSync();
        }
        return instance;
    }

    /**
     * Takes an array of request objects, each naming a module, a broadcast and a timestamp, as
     * built by syncCommentsForBroadcast, and returns at once. The request, parsing and saves all
     * run on a new thread, so the outer catch only covers setting that thread up. For each
     * broadcast entry in the response it saves every comment and then a read-status row holding
     * the comment total and the latest comment.
     */
    public static void syncBulkComments(JsonArray json) {

        try {
            final JsonArray jsonElements = json;
            // The application context is used rather than an Activity, so the thread does not
            // depend on any screen staying alive.
            final Context context = ApplicationLoader.getAppContext();
            final ContentResolver contentResolver = context.getContentResolver();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {

                        String url = "https://api.company.example/api/comments/bulk/fetch";
                        Logger.debug(SocialDataSync.getTag(), url);
                        // The Gson array is rebuilt as an org.json JSONArray through its string
                        // form because requestJsonArray takes the org.json type.
                        String resp = ApiClient.requestJsonArray(1, url, new JSONArray(jsonElements.toString()), SocialDataSync.getTag(), null, null);
                        // Starts as an empty object, so a blank response, or one that fails to
                        // parse, has no "data" member and the method ends without touching the
                        // database.
                        JsonObject rootObject = new JsonObject();
                        if (!TextUtils.isEmpty(resp)) {
                            try {
                                rootObject = new JsonParser().parse(resp).getAsJsonObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // "data" must be present and non-null; if it is present but not an array,
                        // getAsJsonArray throws and the outer catch logs it, skipping every entry.
                        if (rootObject.has("data") && !rootObject.get("data").isJsonNull()) {
                            JsonArray responseArray;
                            responseArray = rootObject.get("data").getAsJsonArray();
                            for (int i = 0; i < responseArray.size(); i++) {
                                BulkComment comment = new BulkComment();
                                try {
                                    // The entry's comments arrive as a JSON string that is parsed
                                    // into its own array next; an unparsable string sends this
                                    // entry to the per-entry catch.
                                    comment.dataSetter(responseArray.get(i).getAsJsonObject());

                                    JsonArray commentArray = new JsonParser().parse(comment.getBroadcastComments()).getAsJsonArray();

                                    // The total counts the comments stored before this fetch and
                                    // the fetched ones, each entry id once: the saves below are only
                                    // queued, so the table does not hold the new ones yet.
                                    HashSet<String> entryIds = new HashSet<>();
                                    // Collects the entryid of every comment already stored for
                                    // this module and broadcast; a null cursor leaves the set
                                    // empty, so the total then counts only the fetched comments.
                                    Cursor storedCursor = contentResolver.query(CommentsContract.CONTENT_URI, null, "moduleid=? AND broadcastid=?", new String[]{String.valueOf(comment.getModuleID()), String.valueOf(comment.getBroadcastID())}, null);
                                    if (storedCursor != null) {
                                        while (storedCursor.moveToNext()) {
                                            entryIds.add(storedCursor.getString(storedCursor.getColumnIndex("entryid")));
                                        }
                                        storedCursor.close();
                                    }

                                    // Each fetched comment is converted to ContentValues, its
                                    // entryid joins the set, and the values go to BroadcastStore
                                    // for the comments table; a comment that is both stored and
                                    // fetched is counted once.
                                    for (int cmntIndx = 0; cmntIndx < commentArray.size(); cmntIndx++) {
                                        MobcastComment cmnt = new MobcastComment();
                                        cmnt.dataSetter(commentArray.get(cmntIndx).getAsJsonObject());
                                        ContentValues values = cmnt.insertIntoDatabase();
                                        entryIds.add(values.getAsString("entryid"));
                                        BroadcastStore.getInstance().save(context, contentResolver, CommentsContract.CONTENT_URI, values, false, "", null);
                                    }

                                    /// Saving Read/Like etc Status
                                    ContentValues readStatusCV = new ContentValues();
                                    readStatusCV.put("_moduleid", comment.getModuleID());
                                    readStatusCV.put("_broadcastid", comment.getBroadcastID());
                                    // For example, stored entry ids 1, 2 and 3 plus fetched ids 3
                                    // and 4 give the set {1, 2, 3, 4}, so the total written is
                                    // "4".
                                    readStatusCV.put("_totalbroadcastcomments", String.valueOf(entryIds.size()));
                                    if (commentArray.size() > 0) {
                                        JsonArray recentComment = new JsonArray();
                                        // The last element of the fetched array is wrapped in a
                                        // one-element array and stored as the recent comment; with
                                        // no fetched comments the values carry no recent comment
                                        // at all.
                                        recentComment.add(commentArray.get(commentArray.size() - 1));
                                        readStatusCV.put("_recentcomment", recentComment.toString());
                                    }
                                    // Written after the comment loop, so the total and the recent
                                    // comment reflect this entry's whole fetched array.
                                    BroadcastStore.getInstance().save(context, contentResolver, ReadStatusContract.CONTENT_URI, readStatusCV, false, "", null);
                                } catch (Exception e) {
                                    // A failure in one entry is logged and the loop moves on to
                                    // the next entry; nothing here undoes the saves already handed
                                    // over for the failed entry.
                                    Logger.error(SocialDataSync.getTag(), e);
                                }
                            } // for loop
                        }

                    } catch (Exception e) {
                        Logger.error(SocialDataSync.getTag(), e);
                    }
                }
            };
            thread.start();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Looks up the newest stored comment's timestamp for one broadcast and sends it as the
     * Timestamp of a one-entry bulk request. With nothing stored, or if the lookup throws, the
     * timestamp is sent empty. Returns as soon as syncBulkComments has started its thread.
     */
    public static void syncCommentsForBroadcast(String mobudleID, String broadcastID) {
        try {
            String timeStamp = "";
            try {
                // timestamp of the newest stored comment
                String sql = "moduleid=? AND broadcastid=?";
                String[] args = {mobudleID, broadcastID};

                // Sorting by entryid descending puts the row with the highest entryid first, and
                // its createdat is taken as the newest timestamp.
                Cursor mCursor = ApplicationLoader.getInstance().getContentResolver().query(CommentsContract.CONTENT_URI, null, sql, args, "entryid DESC");
                if (mCursor != null && mCursor.getCount() > 0) {
                    mCursor.moveToFirst();
                    timeStamp = mCursor.getString(mCursor.getColumnIndex("createdat"));
                }

                if (mCursor != null) {
                    mCursor.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            // Builds the one-element array in the shape syncBulkComments sends, with ModuleID,
            // BroadcastID and Timestamp keys.
            JsonArray allCommentsJsonArra = new JsonArray();
            JsonObject eachObject = new JsonObject();
            eachObject.addProperty("ModuleID", mobudleID);
            eachObject.addProperty("BroadcastID", broadcastID);
            eachObject.addProperty("Timestamp", timeStamp);
            allCommentsJsonArra.add(eachObject);
            syncBulkComments(allCommentsJsonArra);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * AsyncTask that requests one page of broadcast posts in doInBackground, then parses and saves
     * them in onPostExecute on the main thread, converting each saved item into a Universal in
     * tempList. The request code handed to the listener tells the caller which path was taken:
     * 1001 when no cursor was used, 1002 for the older cursor and 1003 for the newer cursor.
     */
    public static class BroadcastFetchTask extends AsyncTask<String, Void, String> {
        public String broadcastID;
        public String moduleID;
        /**
         * "0" selects the request paths that ignore listType; the constructor maps null or empty
         * to "0".
         */
        public String sinceId = "0";
        public String listType, offset;
        public String extraKey;
        /**
         * Paging cursors appended to the path; a non-empty newer cursor is used only when
         * loadFromNewerStream is set.
         */
        public String newerCursor, olderCursor;
        /**
         * Set in onPostExecute to whether the response passes isValidJson; parsing only happens
         * when it is true.
         */
        public boolean hasMore;
        public boolean showProgress;
        public WeakReference<Activity> activityRef;
        public CompletionListener listener;
        /**
         * Not read by the task itself; it is passed back unchanged in every listener call.
         */
        public boolean flag;
        public boolean loadFromNewerStream;
        public boolean useCache = false;
        public String param1 = "";
        public String param2 = "";
        public String param3 = "";
        /**
         * Stays 1001 unless responseRequest picks a cursor path, which sets 1003 for newer and
         * 1002 for older.
         */
        public int requestCode = 1001;
        /**
         * Accumulates converted items across save callbacks; its size, compared with the
         * handled-item count, decides when the listener fires.
         */
        public ArrayList<Universal> tempList = new ArrayList<>();

        public BroadcastFetchTask(WeakReference<Activity> activityRef, String moduleID, String broadcastID, String sinceId, String listType, String offset, boolean loadFromNewerStream, String newerCursor, String olderCursor, boolean showProgress, String extraKey, CompletionListener compListener, boolean flag, boolean useCache, String param1, String param2, String param3) {
            this.activityRef = activityRef;
            this.broadcastID = broadcastID;
            this.moduleID = moduleID;
            // Keeps sinceId non-null, so the equalsIgnoreCase calls in responseRequest cannot fail
            // on it.
            this.sinceId = !TextUtils.isEmpty(sinceId) ? sinceId : "0";
            this.listType = listType;
            this.offset = offset;
            this.newerCursor = newerCursor;
            this.olderCursor = olderCursor;
            this.loadFromNewerStream = loadFromNewerStream;
            this.listener = compListener;
            this.flag = flag;
            this.useCache = useCache;
            this.showProgress = showProgress;
            this.extraKey = extraKey;
            this.param1 = param1;
            this.param2 = param2;
            this.param3 = param3;
        }

        @Override
        public String doInBackground(String... arrayList) {
            return responseRequest();
        }

        /**
         * Builds the path from module, broadcast and user ID, appends at most one paging segment,
         * and picks one of three ApiClient calls. Any exception is logged and null is returned,
         * which onPostExecute treats as a malformed response.
         */
        public final String responseRequest() {
            String resp = null;
            try {
                String url = "";
                // A module alone selects the posts path, and module plus broadcast replaces it
                // with the single-broadcast path. With no module the URL stays empty and only a
                // paging segment can be appended.
                if (!TextUtils.isEmpty(moduleID)) {
                    url = "https://api.company.example/api/broadcast/posts/" + moduleID + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                }

                if (!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(broadcastID)) {
                    url = "https://api.company.example/api/broadcast/" + moduleID + "/" + broadcastID + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                }
                boolean isNewerOrOder = false;
                // The newer segment wins when both cursors are set and loadFromNewerStream is
                // true. If loadFromNewerStream is true but the newer cursor is empty, a non-empty
                // older cursor is still used.
                if (loadFromNewerStream && !TextUtils.isEmpty(newerCursor)) {
                    url += "/" + newerCursor + "/newer";
                    isNewerOrOder = true;
                    requestCode = 1003;
                } else if (!TextUtils.isEmpty(olderCursor)) {
                    url += "/" + olderCursor + "/older"; /// older
                    requestCode = 1002;
                }

                // Case table: sinceId "0" without a newer segment uses requestWithCache with only
                // the offset. sinceId "0" with a newer segment uses executeRequest, the only path
                // that passes param1 to param3. Any other sinceId uses requestWithCache with
                // listType and offset.
                if (sinceId.equalsIgnoreCase("0") && !isNewerOrOder) {
                    // An empty or null offset is sent as "", so null never reaches ApiClient as
                    // the offset.
                    if (TextUtils.isEmpty(offset)) {
                        resp = ApiClient.requestWithCache(0, url, new JSONObject().toString(), TAG, "", "", "", false, useCache);
                    } else {
                        resp = ApiClient.requestWithCache(0, url, new JSONObject().toString(), TAG, "", offset, "", false, useCache);
                    }
                } else if (sinceId.equalsIgnoreCase("0")) {
                    if (TextUtils.isEmpty(offset)) {
                        resp = ApiClient.executeRequest(0, url, new JSONObject().toString(), TAG, "", "", "", false, useCache, param1, param2, param3);
                    } else {
                        resp = ApiClient.executeRequest(0, url, new JSONObject().toString(), TAG, "", offset, "", false, useCache, param1, param2, param3);
                    }
                } else {
                    resp = ApiClient.requestWithCache(0, url, new JSONObject().toString(), TAG, listType, offset, "", false, useCache);
                }

            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            return resp;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            Logger.debug(TAG + "-TimeStamp", "onPostExecute at :" + System.currentTimeMillis());

            if (activityRef != null && activityRef.get() != null) {
                if (activityRef.get().isDestroyed()) {
                    return;
                }
            }

            boolean isJsonObjectResponse;
            // A null or empty result, as from a failed request, is treated as a malformed
            // response and is not parsed.
            isJsonObjectResponse = !TextUtils.isEmpty(result) && new JsonParser().parse(result).isJsonObject();

            if (isJsonObjectResponse) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.dataSetter(new JsonParser().parse(result).getAsJsonObject());
                Logger.debug(TAG, "parseResponseData " + apiResponse.getData());
                // An empty data array delivers an empty list here. parseResponse still runs below,
                // but with zero items it makes no further listener call, although it still saves
                // the broadcast settings from meta.
                if (apiResponse.getData().equalsIgnoreCase("[]")) {
                    if (listener != null) {
                        Logger.debug(TAG, "completionListener listener detected with list size " + tempList.size());
                        tempList = new ArrayList<>();
                        listener.onCompleteAction(tempList, 1000, requestCode, this.flag);
                    } else {
                        Logger.debug(TAG, "Null completionListener listener detected");
                    }
                }

                // Only a response that isValidJson accepts is parsed and saved.
                hasMore = AppUtils2.isValidJson(result);
                if (hasMore) {
                    parseResponse(result);
                }
            } else {

                if (listener != null) {
                    tempList = new ArrayList<>();
                    Logger.debug(TAG, "completionListener listener detected with list size 0 due to malformed JSON");
                    listener.onCompleteAction(tempList, 1000, requestCode, this.flag);
                } else {
                    Logger.debug(TAG, "Null completionListener listener detected");
                }
            }
        }

        /**
         * Called from onPostExecute, so the saves start on the main thread. The data array is
         * filtered to handled types, each item goes to the ContentSyncHelper save for its type,
         * and each saved object comes back through convertAndAdd with the filtered count as its
         * target size. Broadcast settings from meta are saved after all items have been
         * dispatched.
         */
        public final void parseResponse(String resp) {
            try {
                boolean isValidJSONInput = AppUtils2.isValidJson(resp);
                if (isValidJSONInput) {
                    ApiResponse apiRes = new ApiResponse();
                    apiRes.dataSetter(new JsonParser().parse(resp).getAsJsonObject());
                    JsonArray dataArray;
                    try {
                        // If data is not a JSON array, or any item is not an object, the inner
                        // catch logs it, and neither the items nor the broadcast settings are
                        // saved.
                        JsonArray allItems = new JsonParser().parse(apiRes.getData()).getAsJsonArray();
                        // Only items with a handled Type count toward the completion total.
                        dataArray = handledItems(allItems);
                        // When every item has an unhandled type, no conversion can reach the
                        // target, so the listener is called once here with the empty list; with
                        // zero items nothing is called here.
                        if (dataArray.size() == 0 && allItems.size() > 0 && listener != null) {
                            listener.onCompleteAction(tempList, 1000, requestCode, this.flag);
                        }

                        ContentResolver contentResolver = ApplicationLoader.getAppContext().getContentResolver();
                        for (int i = 0; i < dataArray.size(); i++) {
                            JsonObject jsonObject;
                            jsonObject = dataArray.get(i).getAsJsonObject();
                            String type = "";
                            if (jsonObject.has("Type") && !jsonObject.get("Type").isJsonNull()) {
                                type = jsonObject.get("Type").getAsString();
                            }

                            // This Type check repeats the filter in handledItems, so every item
                            // reaching this point has a non-empty Type and a type ID that one of
                            // the branches below handles.
                            if (!TextUtils.isEmpty(type)) {
                                // dispatch on the numeric broadcast type
                                int typeId = AppUtils2.getTypeId(type);

                                if (typeId == 8 || typeId == 0 || typeId == 1 || typeId == 2 || typeId == 4 || typeId == 3 || typeId == 5 || typeId == 6
                                        || typeId == 9) {
                                    // The save reports its object through a DatabaseListener, and
                                    // only an Announcement is converted; a callback with any other
                                    // object, or no callback, leaves tempList short of the target.
                                    ContentSyncHelper.saveAnnouncement(jsonObject, contentResolver, new DatabaseListener() {
                                        @Override
                                        public void onCompleteAction(Object o) {
                                            if (o instanceof Announcement)
                                                BroadcastFetchTask.this.convertAndAdd((Announcement) o, dataArray.size());
                                        }
                                    });
                                } else if (typeId == 14
                                ) {
                                    ContentSyncHelper.saveAward(jsonObject, contentResolver, new DatabaseListener() {
                                        @Override
                                        public void onCompleteAction(Object o) {
                                            if (o instanceof Award)
                                                BroadcastFetchTask.this.convertAndAdd((Award) o, dataArray.size());
                                        }
                                    });
                                } else if (typeId == 13
                                        || typeId == 36
                                ) {
                                    ContentSyncHelper.saveEvent(jsonObject, contentResolver, new DatabaseListener() {
                                        @Override
                                        public void onCompleteAction(Object o) {
                                            if (o instanceof Event)
                                                BroadcastFetchTask.this.convertAndAdd((Event) o, dataArray.size());
                                        }
                                    });
                                } else if (typeId == 45) {
                                    ContentSyncHelper.saveEvent(jsonObject, contentResolver, new DatabaseListener() {
                                        @Override
                                        public void onCompleteAction(Object o) {
                                            if (o instanceof Event)
                                                BroadcastFetchTask.this.convertAndAdd((Event) o, dataArray.size());
                                        }
                                    });


                                } else if (typeId == 17) {

                                    ContentSyncHelper.saveRecruitment(jsonObject, contentResolver, new DatabaseListener() {
                                        @Override
                                        public void onCompleteAction(Object o) {
                                            if (o instanceof Recruitment)
                                                BroadcastFetchTask.this.convertAndAdd((Recruitment) o, dataArray.size());
                                        }
                                    });
                                } else if (typeId == 37 ||
                                        typeId == 39 ||
                                        typeId == 40
                                        ) {

                                    Todo baseTodo = ContentSyncHelper.saveTodo(jsonObject, contentResolver);
                                    BroadcastFetchTask.this.convertAndAdd(baseTodo, dataArray.size());

                                } else if (typeId == 10 ||
                                        typeId == 32 ||
                                        typeId == 33) {

                                    ContentSyncHelper.saveQuizList(jsonObject, contentResolver, new DatabaseListener() {
                                        @Override
                                        public void onCompleteAction(Object o) {
                                            if (o instanceof QuizList)
                                                BroadcastFetchTask.this.convertAndAdd((QuizList) o, dataArray.size());
                                        }
                                    });

                                } else if (typeId == 41) {

                                    CustomLeaderBoard clb = ContentSyncHelper.saveCustomLeaderBoard(jsonObject, contentResolver);
                                    BroadcastFetchTask.this.convertAndAdd(clb, dataArray.size());

                                } else if (typeId == 42) {

                                    ProductLibrary pl = ContentSyncHelper.saveProductLibrary(jsonObject, contentResolver);
                                    BroadcastFetchTask.this.convertAndAdd(pl, dataArray.size());
                                    // Each product-library item writes the same response meta to
                                    // preferences.
                                    AppPreferences requestPayload = ApplicationLoader.getInstance().getPreferences();
                                    requestPayload.setMetaProductLibrary(apiRes.getMeta());
                                }
                            }
                        }

                        /// Saving meta information related to broadcasts
                        ContentSyncHelper.saveBroadcastSettings(new JsonParser().parse(apiRes.getMeta()).getAsJsonObject(), moduleID);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps only items whose Type is present, non-null and non-empty and maps to an ID in this
         * list. The list must match the dispatch branches in parseResponse exactly, because its
         * size is the target that convertAndAdd counts toward. For example, three items where one
         * maps to an ID outside the list give a target of 2.
         */
        private static JsonArray handledItems(JsonArray all) {
            JsonArray handled = new JsonArray();
            for (int i = 0; i < all.size(); i++) {
                JsonObject item = all.get(i).getAsJsonObject();
                if (item.has("Type") && !item.get("Type").isJsonNull() && !TextUtils.isEmpty(item.get("Type").getAsString())
                        && Arrays.asList(0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 13, 14, 17, 32, 33, 36, 37, 39, 40, 41, 42, 45).contains(AppUtils2.getTypeId(item.get("Type").getAsString()))) {
                    handled.add(item);
                }
            }
            return handled;
        }

        /**
         * Copies the common fields and then the type-specific ones into a new Universal, appends
         * it to tempList, and compares the new size with size, the handled-item count passed from
         * parseResponse.
         */
        public final void convertAndAdd(BaseBroadcast o, int size) {
            // Here we can add entry for all types of broadcast
            Universal broadcast = new Universal();

            // The instanceof chain decides which specific fields are copied; an object of a type
            // not listed, or null, still adds a Universal with no fields set.
            if (o instanceof Award) {
                Award awd = (Award) o;
                broadcast.setCommonProperties(awd);
                broadcast.setAwardReceiverName(awd.getAwardReceiverName());
                broadcast.setAwardReceiverEmployeeID(awd.getAwardReceiverEmployeeID());
                broadcast.setAwardDate(awd.getAwardDate());
                broadcast.setWishCount(awd.getWishCount());
                broadcast.setIsCongratulated(awd.getIsCongratulated());
                broadcast.setIsMessaged(awd.getIsMessaged());
            } else if (o instanceof Event) {
                Event event = (Event) o;
                broadcast.setCommonProperties(event);
                broadcast.setIsTrainingCall(event.getIsTrainingCall());
                broadcast.setIsCancelled(event.getIsCancelled());
                broadcast.setTrainerName(event.getTrainerName());
                broadcast.setStartDate(event.getStartDate());
                broadcast.setStartTime(event.getStartTime());
                broadcast.setEndDate(event.getEndDate());
                broadcast.setEndTime(event.getEndTime());
                broadcast.setVenue(event.getVenue());
                broadcast.setTotalInvited(event.getTotalInvited());
                broadcast.setTotalGoing(event.getTotalGoing());
                broadcast.setIsGoing(event.getIsGoing());
                broadcast.setApproverID(event.getApproverID());
            } else if (o instanceof Recruitment) {
                Recruitment rec = (Recruitment) o;
                broadcast.setCommonProperties(rec);
                broadcast.setContactName(rec.getContactName());
                broadcast.setContactEmailAddress(rec.getContactEmailAddress());
                broadcast.setPublicURL(rec.getPublicURL());
                broadcast.setIsSelfApplied(rec.getIsSelfApplied());
            } else if (o instanceof Announcement) {
                Announcement an = (Announcement) o;
                broadcast.setCommonProperties(an);
                // The Announcement's comments object is stored in its string form.
                broadcast.setBroadcastComments(an.getBroadcastComments().toString());
                broadcast.setTotalBroadcastComments(an.getTotalBroadcastComments());
                broadcast.setRecentComment(an.getRecentComment());
            } else if (o instanceof Todo) {
                Todo todo = (Todo) o;
                broadcast.setCommonProperties(todo);
                broadcast.setDeadline(todo.getDeadline());
                broadcast.setIsApproved(todo.getIsApproved());
                broadcast.setTodoManagerSelection(todo.getTodoManagerSelection());
                broadcast.setApproverID(todo.getApproverID());
                broadcast.setApproverName(todo.getApproverName());
                broadcast.setReporteeRemark(todo.getReporteeRemark());
                broadcast.setApproverRemark(todo.getApproverRemark());
                broadcast.setSubmittedBy(todo.getSubmittedBy());
                broadcast.setSubmittedByEmpID(todo.getSubmittedByEmployeeID());
                broadcast.setAttachments(todo.getAttachments());
            } else if (o instanceof QuizList) {
                QuizList quizList = (QuizList) o;
                broadcast.setCommonProperties(quizList);
            } else if (o instanceof CustomLeaderBoard) {
                CustomLeaderBoard customLeaderBoard = (CustomLeaderBoard) o;
                broadcast.setCommonProperties(customLeaderBoard);
                broadcast.setDataList(customLeaderBoard.getDataList());
                broadcast.setSelfData(customLeaderBoard.getSelfData());
                broadcast.setHeaderTitle1(customLeaderBoard.getHeaderTitle1());
                broadcast.setHeaderTitle2(customLeaderBoard.getHeaderTitle2());
                broadcast.setHeaderTitle3(customLeaderBoard.getHeaderTitle3());
                broadcast.setListType(customLeaderBoard.getListType());
            } else if (o instanceof ProductLibrary) {
                ProductLibrary productLibrary = (ProductLibrary) o;
                broadcast.setCommonProperties(productLibrary);
                broadcast.setContentText(productLibrary.getContentText());
                broadcast.setContentAccess(productLibrary.getContentAccess());
                broadcast.setIsApproved(productLibrary.getApprovalStatus());
            }
            tempList.add(broadcast);

            // The listener fires once, only when the number of converted items equals the number
            // of items with a handled Type. An item whose save never calls back keeps the count
            // short, and the listener is then never called.
            // For example, 5 handled items with one save that never calls back reach 4 of 5 and
            // nothing is delivered.
            if (tempList.size() == size) {
                if (listener != null) {
                    Logger.debug(TAG, "completionListener listener detected with list size " + tempList.size());
                    listener.onCompleteAction(tempList, 1000, requestCode, this.flag);
                } else {
                    Logger.debug(TAG, "Null completionListener listener detected");
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                AppUtils2.showProgressDialog(activityRef.get(), extraKey);
            }
        }
    } /// end of BroadcastFetchTask


    /**
     * Delegates with useCache false.
     */
    public void loadBroadcasts(Activity activity, String moduleID, String broadcastID, String numberOfItemsString, String listType, String offset, boolean loadFromNewerStream, String newerCursor, String olderCursor, boolean showProgress, String extraKey, CompletionListener listener, boolean flag) {
        loadBroadcastsWithFlag(activity, moduleID, broadcastID, numberOfItemsString, listType, offset, loadFromNewerStream, newerCursor, olderCursor, showProgress, extraKey, listener, flag, false);
    }

    /**
     * Delegates with empty param1 to param3, which only the newer-cursor request path sends.
     */
    public void loadBroadcastsWithFlag(Activity activity, String moduleID, String broadcastID, String numberOfItemsString, String listType, String offset, boolean loadFromNewerStream, String newerCursor, String olderCursor, boolean showProgress, String extraKey, CompletionListener listener, boolean flag, boolean useCache) {
        executeBroadcastTask(activity, moduleID, broadcastID, numberOfItemsString, listType, offset, loadFromNewerStream, newerCursor, olderCursor, showProgress, extraKey, listener, flag, useCache, "", "", "");
    }

    /**
     * Starts one BroadcastFetchTask; the weak reference lets the Activity be collected while the
     * request runs.
     */
    public void executeBroadcastTask(Activity activity, String moduleID, String broadcastID, String numberOfItemsString, String listType, String offset, boolean loadFromNewerStream, String newerCursor, String olderCursor, boolean showProgress, String extraKey, CompletionListener listener, boolean flag, boolean useCache, String param1, String param2, String param3) {

        WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        // numberOfItemsString is passed in the sinceId position, so an empty value becomes "0" and
        // picks a request path that ignores listType.
        BroadcastFetchTask task = new BroadcastFetchTask(activityRef, moduleID, broadcastID, numberOfItemsString, listType, offset, loadFromNewerStream, newerCursor, olderCursor, showProgress, extraKey, listener, flag, useCache, param1, param2, param3);
        // THREAD_POOL_EXECUTOR lets several fetches run at once instead of queueing on AsyncTask's
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * AsyncTask that posts a discussion-forum list request, parses the returned items on the
     * background thread, and hands the list to the listener on the main thread.
     */
    public static class DiscussionListTask extends AsyncTask<String, Void, String> {
        public String moduleID;
        public String listType;
        public String searchKeyword;
        public String newerOffset, olderOffset;
        public boolean loadNewer;
        public boolean showProgress;
        public boolean isValid;
        public WeakReference<Activity> activityRef;
        public DiscussionForumCompletionListener listener;
        public boolean flag;
        /**
         * Never changed in this task, so every listener call carries 1001.
         */
        public int requestCode = 1001;
        public String progressText;

        /**
         * Filled by parseItems in doInBackground and delivered as is; it stays empty when the
         * request fails or the response is invalid, and the listener receives it in either case.
         */
        public ArrayList<DiscussionForumItem> list = new ArrayList<>();

        public DiscussionListTask(WeakReference<Activity> activityRef, String moduleID, String listType, String searchKeyword, boolean loadNewer, String newerOffset, String olderOffSet, boolean showProgress, String progressText, DiscussionForumCompletionListener compListener, boolean flag) {
            this.activityRef = activityRef;
            this.moduleID = moduleID;
            this.newerOffset = newerOffset;
            this.olderOffset = olderOffSet;
            this.loadNewer = loadNewer;
            this.listener = compListener;
            this.flag = flag;
            this.listType = listType;
            this.searchKeyword = searchKeyword;
            this.showProgress = showProgress;
            this.progressText = progressText;
        }

        /**
         * Logs the exception and returns null instead of throwing when ApiClient fails.
         */
        public final String requestPost(int type, String url, String body) {
            try {
                return ApiClient.request(type, url, body, TAG, "", "", "", false);
            } catch (Exception e) {
                Logger.error(getTag(), e);
            }
            return null;
        }

        /**
         * Without a module ID the URL is empty.
         */
        public final String buildUrl() {
            String url = "";
            try {
                if (!TextUtils.isEmpty(moduleID)) {
                    url = "https://api.company.example/api/discussion-forum/list";
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return url;
        }

        @Override
        public String doInBackground(String... arrayList) {
            String url = buildUrl();
            Logger.debug(TAG, url);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ListType", (this.listType));
            jsonObject.addProperty("ModuleID", moduleID);
            jsonObject.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());

            if (!TextUtils.isEmpty(this.searchKeyword)) {
                jsonObject.addProperty("SearchKeyword", this.searchKeyword);
            }

            // A newer offset is used only with loadNewer set; otherwise a non-empty older offset
            // is sent, and with neither the body has no Type or Offset.
            if (loadNewer && !TextUtils.isEmpty(newerOffset)) {
                jsonObject.addProperty("Type", "Newer");
                jsonObject.addProperty("Offset", newerOffset);
            } else if (!TextUtils.isEmpty(olderOffset)) {
                jsonObject.addProperty("Type", "Older");
                jsonObject.addProperty("Offset", olderOffset);
            }
            final String jsonElement = jsonObject.toString();
            String resp = requestPost(1, url, jsonElement);

            // isValid records whether the response passes isValidJson; only then are items parsed.
            isValid = AppUtils2.isValidJson(resp);
            if (isValid) {
                parseItems(resp);
            }

            return resp;
        }

        /**
         * Parses "data" as an array and adds one DiscussionForumItem per element. If data is not
         * an array, or an element is not an object, the catch logs it and the items added before
         * the failure stay in the list.
         */
        public final void parseItems(String resp) {
            try {
                boolean isValidJSONInput = AppUtils2.isValidJson(resp);
                if (isValidJSONInput) {
                    ApiResponse apiRes = new ApiResponse();
                    apiRes.dataSetter(new JsonParser().parse(resp).getAsJsonObject());
                    JsonArray dataArray;
                    try {
                        dataArray = new JsonParser().parse(apiRes.getData()).getAsJsonArray();
                        for (int i = 0; i < dataArray.size(); i++) {
                            JsonObject jsonObject = dataArray.get(i).getAsJsonObject();

                            DiscussionForumItem discussionForumItem = new DiscussionForumItem();
                            discussionForumItem.dataSetter(jsonObject);
                            list.add(discussionForumItem);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            if (activityRef != null && activityRef.get() != null) {
                if (activityRef.get().isDestroyed()) {
                    return;
                }
            }

            if (this.listener != null) {
                this.listener.onCompleteAction(list, 1000, requestCode, this.flag);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                AppUtils2.showProgressDialog(activityRef.get(), this.progressText);
            }
        }
    }

    /**
     * Starts one DiscussionListTask on the thread pool executor with the Activity held weakly.
     */
    public void loadDiscussionForum(Activity activity, String moduleID, String listType, String searchKeyword, boolean loadNewer, String newerOffSet, String olderOffSet, boolean showProgress, String progressText, DiscussionForumCompletionListener listener, boolean flag) {
        WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        DiscussionListTask task = new DiscussionListTask(activityRef, moduleID, listType, searchKeyword, loadNewer, newerOffSet, olderOffSet, showProgress, progressText, listener, flag);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * AsyncTask that posts a bulk reply request for one broadcast and reply, parses the replies
     * into MobcastComment objects in the background, and hands them to the listener on the main
     * thread.
     */
    public static class DiscussionCommentsTask extends AsyncTask<String, Void, String> {
        public String broadcastID;
        public String replyID;
        public int requestCode = 1001;
        public boolean showProgress;
        public boolean isValid;
        public WeakReference<Activity> activityRef;
        public DiscussionForumCommentCompletionListener listener;
        public boolean flag;
        public String progressText;
        public ArrayList<MobcastComment> comments = new ArrayList<>();

        public DiscussionCommentsTask(WeakReference<Activity> activityRef, String broadcastID, String replyID, boolean loadNewer, String newerOffset, String olderOffSet, boolean showProgress, String progressText,
                                      DiscussionForumCommentCompletionListener compListener, boolean flag) {
            this.activityRef = activityRef;
            this.broadcastID = broadcastID;
            this.replyID = replyID;
            this.listener = compListener;
            this.flag = flag;
            this.showProgress = showProgress;
            this.progressText = progressText;
        }

        /**
         * The URL is empty when broadcastID is empty.
         */
        public final String buildUrl() {
            String url = "";
            try {
                if (!TextUtils.isEmpty(broadcastID)) {
                    url = "https://api.company.example/api/discussion-forum/reply/bulk/fetch";
                }

            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return url;
        }


        /**
         * Logs the exception and returns null instead of throwing when ApiClient fails.
         */
        public final String requestPost(int type, String url, String body) {
            try {
                return ApiClient.request(type, url, body, TAG, "", "", "", false);
            } catch (Exception e) {
                Logger.error(getTag(), e);
            }
            return null;
        }

        @Override
        public String doInBackground(String... arrayList) {
            String url = buildUrl();
            Logger.debug(TAG, url);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("BroadcastID", broadcastID);
            jsonObject.addProperty("ReplyID", replyID);
            jsonObject.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());

            final String jsonElement = jsonObject.toString();
            String resp = requestPost(1, url, jsonElement);

            isValid = AppUtils2.isValidJson(resp);
            if (isValid) {
                parseComments(resp);
            }

            return resp;
        }

        /**
         * Adds one MobcastComment per element of "data"; a failure part-way through keeps the
         * comments already added.
         */
        public final void parseComments(String resp) {

            try {
                boolean isValidJSONInput = AppUtils2.isValidJson(resp);
                if (isValidJSONInput) {
                    ApiResponse apiRes = new ApiResponse();
                    apiRes.dataSetter(new JsonParser().parse(resp).getAsJsonObject());
                    JsonArray dataArray;
                    try {
                        dataArray = new JsonParser().parse(apiRes.getData()).getAsJsonArray();
                        for (int i = 0; i < dataArray.size(); i++) {
                            JsonObject jsonObject = dataArray.get(i).getAsJsonObject();
                            MobcastComment comment = new MobcastComment();
                            comment.dataSetter(jsonObject);
                            comments.add(comment);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            if (activityRef != null && activityRef.get() != null) {
                if (activityRef.get().isDestroyed()) {
                    return;
                }
            }

            if (this.listener != null) {
                this.listener.onCompleteAction(comments, 1000, requestCode, flag);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                AppUtils2.showProgressDialog(activityRef.get(), this.progressText);
            }
        }
    }

    /**
     * Starts one DiscussionCommentsTask on the thread pool executor with the Activity held weakly.
     */
    public void loadDiscussionComments(Activity activity, String broadcastID, String replyID, boolean loadNewer, String newerOffSet, String olderOffSet, boolean showProgress, String progressText, DiscussionForumCommentCompletionListener listener, boolean flag) {
        WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        DiscussionCommentsTask task = new DiscussionCommentsTask(activityRef, broadcastID, replyID, loadNewer, newerOffSet, olderOffSet, showProgress, progressText, listener, flag);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }


    /**
     * AsyncTask that groups the given broadcasts by module and sends one bulk statistics request
     * with the action IDs each module's category needs. It then writes the returned totals into
     * the read-status rows, all in the background. Its onPreExecute and onPostExecute add nothing
     * to the base class.
     */
    public static class StatisticsSyncTask extends AsyncTask<String, Void, String> {
        public BaseActivity2 host;
        public ContentResolver cr;
        /**
         * True when the response passes isValidJson; only then are the statistics parsed.
         */
        public boolean hasStats;
        public ArrayList<Universal> list = new ArrayList<>();

        /**
         * The content resolver is taken from the host now, on the calling thread; a null list
         * keeps the empty default.
         */
        public StatisticsSyncTask(BaseActivity2 host, ArrayList<Universal> list) {
            this.host = host;
            cr = host.getContentResolver();
            if (list != null) {
                this.list = list;
            }
        }

        /**
         * Returns the raw response, or null when no module produced a request entry or an
         * exception was thrown.
         */
        public final String buildStatisticsRequest() {
            String resp = null;
            try {

                // Orders by numeric module ID, returning 1 when the first is larger and 0
                // otherwise; a non-numeric ID makes the comparison 0.
                Collections.sort(list, new Comparator<Universal>() {
                    @Override
                    public int compare(Universal universal, Universal universal2) {
                        int tp = 0;
                        try {
                            tp = Integer.parseInt(universal.getModuleID()) > Integer.parseInt(universal2.getModuleID()) ? 1 : 0;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        return tp;
                    }
                });

                // Maps each module ID to its broadcast IDs in list order. For example, items
                // (module 3, broadcast 10), (3, 11) and (5, 20) give 3 → [10, 11] and 5 → [20],
                // which become two request entries.
                HashMap<String, ArrayList<String>> modWiseUniversalsMap = new HashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    ArrayList<String> l = new ArrayList<>();
                    Universal universal = list.get(i);
                    if (modWiseUniversalsMap.containsKey(universal.getModuleID())) {
                        l = modWiseUniversalsMap.get(universal.getModuleID());
                        if (l == null) {
                            l = new ArrayList<>();
                        }
                        l.add(universal.getBroadcastID());
                        modWiseUniversalsMap.remove(universal.getModuleID());
                        modWiseUniversalsMap.put(universal.getModuleID(), l);
                    } else {
                        l.add(universal.getBroadcastID());
                        modWiseUniversalsMap.put(universal.getModuleID(), l);
                    }
                }

                JSONArray bulkStatsArray = new JSONArray();
                Iterator<Map.Entry<String, ArrayList<String>>> iterator = modWiseUniversalsMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    StringBuilder jsonStatRequest = new StringBuilder("{");

                    // Each entry is assembled as JSON text with EmployeeID, ShowEmployees "0",
                    // ModuleID, BroadcastID and ActionID.
                    jsonStatRequest.append("\"EmployeeID\":").append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");

                    jsonStatRequest.append("\"ShowEmployees\":").append("\"0\",");

                    Map.Entry<String, ArrayList<String>> eachModuleWiseMap = iterator.next();
                    jsonStatRequest.append("\"ModuleID\":").append("\"" + eachModuleWiseMap.getKey() + "\",");

                    ArrayList<String> broadcastIDList = eachModuleWiseMap.getValue();
                    // Broadcast IDs are joined without quotes, so each must be a valid JSON value
                    // such as a number. Otherwise the JSONObject parse below throws, and the outer
                    // catch drops the whole request and returns null.
                    String broadcastIDStatReq = StringUtils.join(broadcastIDList.toArray(), ",");
                    jsonStatRequest.append("\"BroadcastID\":").append("[" + broadcastIDStatReq + "],");

                    ArrayList<String> actionIDList = new ArrayList<>();

                    // The module's category picks the action IDs to ask for; a category not listed
                    // leaves the list empty and the module is skipped.
                    String mobCastType = AppUtils2.getModuleCategory(eachModuleWiseMap.getKey());
                    if (mobCastType.equalsIgnoreCase("mobcast")) {
                        actionIDList.add(Actions.getInstance().getRead());
                        actionIDList.add(Actions.getInstance().getLike());
                    } else if (mobCastType.equalsIgnoreCase("TargetedNotification")) {
                        actionIDList.add(Actions.getInstance().getRead());
                        actionIDList.add(Actions.getInstance().getLike());
                    } else if (mobCastType.equalsIgnoreCase("training")) {
                        actionIDList.add(Actions.getInstance().getRead());
                        actionIDList.add(Actions.getInstance().getLike());
                    } else if (mobCastType.equalsIgnoreCase("event")) {
                        actionIDList.add(Actions.getInstance().getRead());
                        actionIDList.add(Actions.getInstance().getLike());
                        actionIDList.add(Actions.getInstance().getAccept());
                        // The canceled action is asked for only when its ID differs from "1026".
                        if (!Actions.getInstance().getCanceled().equalsIgnoreCase("1026")) {
                            actionIDList.add(Actions.getInstance().getCanceled());
                        }
                    } else if (mobCastType.equalsIgnoreCase("conference")) {
                        actionIDList.add(Actions.getInstance().getRead());
                        actionIDList.add(Actions.getInstance().getLike());
                        actionIDList.add(Actions.getInstance().getAccept());
                        if (!Actions.getInstance().getCanceled().equalsIgnoreCase("1026")) {
                            actionIDList.add(Actions.getInstance().getCanceled());
                        }
                    } else if (mobCastType.equalsIgnoreCase("feedback")) {
                        actionIDList.add(Actions.getInstance().getRead());
                        actionIDList.add(Actions.getInstance().getLike());
                        actionIDList.add(Actions.getInstance().getAccept());
                    } else if (mobCastType.equalsIgnoreCase("todo")) {
                        actionIDList.add(Actions.getInstance().getRead());
                        actionIDList.add(Actions.getInstance().getLike());
                        actionIDList.add(Actions.getInstance().getAccept());
                        actionIDList.add(Actions.getInstance().getTodoApprovalStatus());
                    } else if (mobCastType.equalsIgnoreCase("award")) {
                        actionIDList.add(Actions.getInstance().getCongratulate());
                        actionIDList.add(Actions.getInstance().getMessage());
                    }

                    String actionIDStatReq = StringUtils.join(actionIDList.toArray(), ",");
                    jsonStatRequest.append("\"ActionID\":").append("[" + actionIDStatReq + "]").append("}");

                    // An entry is added only when it has at least one broadcast and at least one
                    // action.
                    if (broadcastIDList.size() > 0 && actionIDList.size() > 0) {
                        bulkStatsArray.put(new JSONObject(jsonStatRequest.toString()));
                    }

                }

                // No request is made when every module was skipped, and resp stays null.
                if (bulkStatsArray.length() > 0) {
                    String url = "https://api.company.example/api/statistics/bulk/fetch";
                    resp = ApiClient.requestJsonArrayWithTag(1, url, bulkStatsArray, getTag(), null, null, "application/x.vendor-api.v2+json");
                }
            } catch (Exception e) {
                Logger.error(getTag(), e);
            }

            return resp;
        }

        @Override
        public String doInBackground(String... arrayList) {
            String resp = buildStatisticsRequest();
            hasStats = AppUtils2.isValidJson(resp);
            if (hasStats) {
                parseStatistics(resp);
            }
            return resp;
        }

        /**
         * Reads "data" as an array and updates counts for each element that has a module ID, a
         * broadcast ID and a non-empty Actions array. A bad element is logged and skipped, while a
         * missing or non-array "data" ends parsing.
         */
        public final void parseStatistics(String resp) {
            try {
                JSONObject modIDBoradCastIDWiseStats = new JSONObject(resp);
                JSONArray dataArray = modIDBoradCastIDWiseStats.getJSONArray("data");

                for (int elementIDX = 0; elementIDX < dataArray.length(); elementIDX++) {
                    try {
                        JSONObject dataObj = dataArray.getJSONObject(elementIDX);
                        JSONArray actionArray = new JSONArray();

                        String modID = "";

                        if (dataObj.has("ModuleID")) {
                            // Concatenating with "" turns a numeric or string ID into a string for
                            // the where arguments.
                            modID = "" + dataObj.get("ModuleID");
                        }
                        String brdCastID = "";
                        if (dataObj.has("BroadcastID")) {
                            brdCastID = "" + dataObj.get("BroadcastID");
                        }

                        if (dataObj.has("Actions")) {
                            actionArray = dataObj.getJSONArray("Actions");
                        }
                        if (!TextUtils.isEmpty(modID) && !TextUtils.isEmpty(brdCastID) && actionArray.length() > 0) {
                            updateCounts(modID, brdCastID, actionArray);
                        }
                    } catch (Exception e) {
                        Logger.error(getTag(), e);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        /**
         * Collects one column per matching action into a single ContentValues and updates the
         * read-status row for this broadcast and module. Each ActionID is compared with every
         * known action, so one entry can set several columns if their IDs coincide. update only
         * changes existing rows, so a broadcast with no read-status row gets no counts.
         */
        public final void updateCounts(String modID, String brdCastID, JSONArray actionArray) {
            try {
                ContentValues readStatusCV = new ContentValues();

                for (int actionIDX = 0; actionIDX < actionArray.length(); actionIDX++) {
                    try {
                        JSONObject actionObj = actionArray.getJSONObject(actionIDX);
                        // Read maps to _viewcount, like to _likecount, share to _sharecount,
                        // accept to _totalgoing, congratulate to _congratulatedcount, wish to
                        // _wishcount and canceled to _iscancelled, each holding the Total string
                        // as received.
                        if (actionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getRead())) {
                            readStatusCV.put("_viewcount", actionObj.getString("Total"));
                        }

                        if (actionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getLike())) {
                            readStatusCV.put("_likecount", actionObj.getString("Total"));
                        }

                        if (actionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getShare())) {
                            readStatusCV.put("_sharecount", actionObj.getString("Total"));
                        }

                        if (actionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getAccept())) {
                            readStatusCV.put("_totalgoing", actionObj.getString("Total"));
                        }


                        if (actionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getCongratulate())) {
                            readStatusCV.put("_congratulatedcount", actionObj.getString("Total"));
                        }
                        if (actionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getWish())) {
                            readStatusCV.put("_wishcount", actionObj.getString("Total"));
                        }
                        if (actionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getCanceled())) {
                            readStatusCV.put("_iscancelled", actionObj.getString("Total"));
                        }

                        // Besides storing the total as _isapproved, a total of "2" calls
                        // updateTodoActions with "true" and "3" calls it with "false"; any other
                        // value only sets the column.
                        if (actionObj.getString("ActionID").equalsIgnoreCase(Actions.getInstance().getTodoApprovalStatus())) {
                            String total = actionObj.getString("Total");
                            readStatusCV.put("_isapproved", total);
                            try {
                                if (total.equalsIgnoreCase("2")) {
                                    ContentSyncHelper.updateTodoActions(host, modID, brdCastID, String.valueOf(true));
                                } else if (total.equalsIgnoreCase("3")) {
                                    ContentSyncHelper.updateTodoActions(host, modID, brdCastID, String.valueOf(false));
                                }
                            } catch (Exception e) {
                                Logger.error(getTag(), e);
                            }
                        }
                    } catch (Exception e) {
                        // A malformed action entry is logged and the loop moves on, keeping the
                        // columns gathered so far.
                        Logger.error(getTag(), e);
                    }

                } //// end of for

                String sql = "_broadcastid=? AND _moduleid=?";
                String[] args = {brdCastID, modID};
                // The where arguments follow the clause order: broadcast ID first, then module ID.
                cr.update(ReadStatusContract.CONTENT_URI, readStatusCV, sql, args);
                return;

            } catch (Exception e) {
                Logger.error(getTag(), e);
            }

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * execute() uses AsyncTask's default serial executor, so this task queues behind other tasks
     * started with execute().
     */
    public void sendStatistics(final BaseActivity2 host, ArrayList<Universal> broadcasts) {
        StatisticsSyncTask task = new StatisticsSyncTask(host, broadcasts);
        task.execute();
    }


    /**
     * AsyncTask for one generic request: it sends the given type, URL and body in the background
     * and reports success or failure to a ResponseListener on the main thread.
     */
    public static class ResponseRequestTask extends AsyncTask<String, Void, String> {
        public String url;
        public String body;
        public int requestType;
        public boolean showProgress = true;
        public String progressText = "";
        public boolean isValid;
        public WeakReference<Activity> activityRef;
        public ResponseListener listener;

        /**
         * When true, the progress dialog is dismissed after the listener runs.
         */
        public boolean refresh = false;


        public ResponseRequestTask(WeakReference<Activity> activityRef, int requestType, String url, String body, ResponseListener compListener, boolean showProgress, String progressText, boolean refresh) {
            this.activityRef = activityRef;
            this.requestType = requestType;
            this.url = url;
            this.body = body;
            this.listener = compListener;
            this.showProgress = showProgress;
            this.progressText = progressText;
            this.refresh = refresh;
        }

        public final String requestPost(int type, String url, String body) {
            try {
                return ApiClient.request(type, url, body, TAG, "", "", "", false);
            } catch (Exception e) {
                Logger.error(getTag(), e);
            }
            return null;
        }

        @Override
        public String doInBackground(String... arrayList) {
            String resp = requestPost(this.requestType, this.url, this.body);
            isValid = AppUtils2.isValidJson(resp);
            return resp;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                if (activityRef != null && activityRef.get() != null) {
                    if (activityRef.get().isDestroyed()) {
                        return;
                    }
                }

                if (this.listener != null) {
                    if (isValid) {
                        this.listener.onSuccessResponse(result);
                    } else {
                        this.listener.onFailureResponse(result);
                    }
                }

                // Dismissal depends on refresh, not showProgress, so it also runs when this task
                // showed no dialog.
                if (this.refresh) {
                    AppUtils2.dismissProgressDialog();
                }
            } catch (Exception e) {
                Logger.error(getTag(), e);
            }
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                AppUtils2.showProgressDialog(activityRef.get(), this.progressText);
            }
        }
    }

    /**
     * Passes true as requestProgress, so the dialog is dismissed when the response arrives.
     */
    public void requestData(Activity activity, int requestType, String url, String body, boolean showProgress, String progressText, ResponseListener listener) {
        requestDataWithProgress(activity, requestType, url, body, showProgress, progressText, listener, true);
    }

    /**
     * requestProgress becomes the task's refresh flag; the task runs on the thread pool executor
     * with the Activity held weakly.
     */
    public void requestDataWithProgress(Activity activity, int requestType, String url, String body, boolean showProgress, String progressText, ResponseListener listener, boolean requestProgress) {
        WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        ResponseRequestTask task = new ResponseRequestTask(activityRef, requestType, url, body, listener, showProgress, progressText, requestProgress);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

}
