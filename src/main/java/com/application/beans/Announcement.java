/*
 * Models an announcement broadcast that adds three comment-related strings to the fields inherited
 * from BaseBroadcast. The two comment arrays are held as serialized JSON text and parsed again on
 * demand. The Parcel constructor and writeToParcel handle the base fields first and then these
 * three strings in the same order, and that order must stay in step. saveValuesIntoDatabase stores
 * each embedded comment in the comment table and each file entry in the file table. It then stores
 * the broadcast row in the read-status table, passing the caller's completion listener only to
 * that last save.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.BroadcastStore;
import unnamed.FileInfoTable;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParseException;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.MobcastCommentTable;
import unnamed.ReadStatusContract;

public class Announcement extends BaseBroadcast implements Parcelable {

    private static final String TAG = Announcement.class.getSimpleName();
    /**
     * BroadcastComments and RecentComment hold JSON array text and default to "[]", so parsing
     * them yields an empty array. TotalBroadcastComments is kept exactly as the server string.
     */
    private String BroadcastComments = "[]", TotalBroadcastComments = "", RecentComment = "[]";

    public Announcement() {
    }

    /**
     * Reads the base fields through super and then the three strings in exactly the order
     * writeToParcel writes them. Any change to one side must be mirrored on the other.
     */
    public Announcement(Parcel in) {
        super(in);
        BroadcastComments = in.readString();
        TotalBroadcastComments = in.readString();
        RecentComment = in.readString();
    }

    /**
     * Parcelable factory that Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            return new Announcement(in);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };

    @Override
    public void dataSetter(unnamed.JsonObjectNode jSonData) {

        try {

            super.dataSetter(jSonData); // Set the base broadcast data

            // The value is kept only when it really is a JSON array. Any other type leaves the
            // previous text, "[]" on a new object.
            if (jSonData.has("BroadcastComments") && !jSonData.get("BroadcastComments").isJsonNull() && jSonData.get("BroadcastComments").isJsonArray())
                BroadcastComments = jSonData.get("BroadcastComments").getAsJsonArray().toString();
            if (jSonData.has("TotalBroadcastComments") && !jSonData.get("TotalBroadcastComments").isJsonNull())
                TotalBroadcastComments = jSonData.get("TotalBroadcastComments").getAsString();
            if (jSonData.has("RecentComment") && !jSonData.get("RecentComment").isJsonNull() && jSonData.get("RecentComment").isJsonArray())
                RecentComment = jSonData.get("RecentComment").getAsJsonArray().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        // Returns no special-content flags, since only strings are written here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, followed by the three strings in the order the Parcel constructor
        // reads them back.
        super.writeToParcel(dest, flags);
        dest.writeString(BroadcastComments);
        dest.writeString(TotalBroadcastComments);
        dest.writeString(RecentComment);
    }

    /**
     * Parses the stored text on every call. Null or empty text is replaced by "[]" and written
     * back to the field. A JsonParseException is logged and an empty array is returned, so callers
     * always get an array object.
     */
    public JsonArray getBroadcastComments() {
        try {
            if (TextUtils.isEmpty(BroadcastComments))
                BroadcastComments = "[]";

            JsonParser parser = new JsonParser();
            JsonArray Arr = parser.parse(BroadcastComments).getAsJsonArray();
            return Arr;
        } catch (JsonParseException e) {
            Logger.error(TAG, e);
        }
        return new JsonArray();
    }

    public String getTotalBroadcastComments() {
        return TotalBroadcastComments;
    }

    public String getRecentComment() {
        return RecentComment;
    }

    /**
     * These setters store the given text as is; malformed comment text only shows up later, when
     * getBroadcastComments parses it.
     */
    public void setBroadcastComments(String broadcastComments) {
        BroadcastComments = broadcastComments;
    }

    public void setTotalBroadcastComments(String totalBroadcastComments) {
        TotalBroadcastComments = totalBroadcastComments;
    }

    public void setRecentComment(String recentComment) {
        RecentComment = recentComment;
    }

    /**
     * Builds one read-status row from the base getters plus the comment count and recent comment.
     * The full comment array is not included, because saveValuesIntoDatabase writes those comments
     * to their own table. On an exception the partly filled values are logged and still returned.
     */
    public ContentValues insertIntoDatabase() {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("_moduleid", getModuleID());
            contentValues.put("_broadcastid", getBroadcastID());
            contentValues.put("_title", getTitle());
            contentValues.put("_description", getDescription());
            contentValues.put("_by", getBy());
            contentValues.put("_priority", getPriority());
            contentValues.put("_grouptype", getGroupType());
            contentValues.put("_groupid", getGroupID());
            contentValues.put("_tagid", getTagID());
            contentValues.put("_viewcount", getViewCount());
            contentValues.put("_likecount", getLikeCount());
            contentValues.put("_congratulatedcount", getCongratulatedCount());

            contentValues.put("_senton", getSentOn());
            contentValues.put("_sentdate", getSentDate());
            contentValues.put("_senttime", getSentTime());
            contentValues.put("_type", getType());

            contentValues.put("_isread", getIsRead());
            contentValues.put("_islike", getIsLike());

            contentValues.put("_issharingenabled", getIsSharingEnabled());
            contentValues.put("_iscommentenabled", getIsCommentEnabled());
            contentValues.put("_isdownloadable", getIsDownloadable());

            contentValues.put("_link", getLink());
            contentValues.put("_thumbpath", getThumbPath());
            contentValues.put("_thumblink", getThumbLink());

            contentValues.put("_isexpirydateset", getIsExpiryDateSet());
            contentValues.put("_expirydate", getExpiryDate());
            contentValues.put("_expirytime", getExpiryTime());
            contentValues.put("_showexpiry", getShowExpiry());
            contentValues.put("_unixtimestamp", getUnixTimestamp());
            contentValues.put("_contentexpiry", getContentExpiry());
            contentValues.put("_sharing", getSharing());
            contentValues.put("_sharecount", getShareCount());
            contentValues.put("_points", getPoints());
            contentValues.put("_tags", getTags());
            // The _actionsettings column is filled from getActionName().
            contentValues.put("_actionsettings", getActionName());
            contentValues.put("_livestreamsettings", getLiveStreamSettings());
            contentValues.put("_choosesection", getChooseSection());
            contentValues.put("_limitedseats", getLimitedSeats());
            contentValues.put("_commentssettings", getCommentsSettings());
            contentValues.put("_urlsettings", getURLSettings());
            contentValues.put("_actionurl", getActionURL());
            contentValues.put("_linkedbroadcast", getLinkedBroadcast());
            contentValues.put("_hidestatsview", getHideStatsView());

            contentValues.put("_totalbroadcastcomments", getTotalBroadcastComments());
            contentValues.put("_recentcomment", getRecentComment());
            contentValues.put("_isarchived", getIsArchived());
            contentValues.put("_archivedate", getArchiveDate());
            contentValues.put("_archivetagid", getArchiveTagID());

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        return contentValues;
    }

    /**
     * Save order: the comment rows, then the file-info rows, then the broadcast row. Only the
     * final save receives completionListener, so the listener belongs to the broadcast row, which
     * is issued after all the others.
     */
    public void saveValuesIntoDatabase(ContentResolver contentResolver, CompletionListener completionListener) {

        JsonArray broadcastComments = getBroadcastComments(); // To save comments in Comment table
        for (int i = 0; i < broadcastComments.size(); i++) {
            // Each array element must be a JSON object, which is turned into a MobcastComment and
            // then into that comment's own ContentValues.
            JsonObject comment = broadcastComments.get(i).getAsJsonObject();

            MobcastComment mobcastComment = new MobcastComment();
            mobcastComment.dataSetter(comment);
            ContentValues commentsContentValues = mobcastComment.insertIntoDatabase();
            // Comment rows are saved with a null listener, so the caller is not notified about
            // them individually.
            BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), contentResolver, MobcastCommentTable.CONTENT_URI, commentsContentValues, false, "", null);
        }

        ArrayList<FileInfo> mArrayListFileInfo = getmArrayListFileInfo();
        for (int i = 0; i < mArrayListFileInfo.size(); i++) {
            FileInfo fileInfo = mArrayListFileInfo.get(i);
            ContentValues contentValuesFileInfo = fileInfo.insertIntoDatabase(); // To save the values from File Info Array
            BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), contentResolver, FileInfoTable.CONTENT_URI, contentValuesFileInfo, false, "", null);

        }

        ContentValues contentValues = insertIntoDatabase(); // Insert the broadcast data into the read status table
        BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), contentResolver, ReadStatusContract.CONTENT_URI, contentValues, false, "", completionListener);
    }

}
