/*
 * Holds one comment or reply as plain strings plus a list of attached FileInfo items, and moves it
 * between JSON, a SQLite cursor, ContentValues and an Android Parcel. dataSetter fills it from a
 * server JSON object, retrieveFromDatabase and insertIntoDatabase map nine fields to and from
 * table columns, and the Parcel constructor and writeToParcel carry all twelve fields. Equality
 * depends only on the numeric entry id, which retrieveFromDatabase uses to drop repeated rows. The
 * like count, liked flag and file list travel through JSON and Parcel but are not written to or
 * read from the database.
 */
package com.application.beans;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.Logger;

public class MobcastComment implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel, which routes to the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<MobcastComment> CREATOR = new Parcelable.Creator<MobcastComment>() {
        public MobcastComment createFromParcel(Parcel in) {
            return new MobcastComment(in);
        }

        public MobcastComment[] newArray(int size) {
            return new MobcastComment[size];
        }
    };
    private static final String TAG = MobcastComment.class.getSimpleName();
    private String ModuleID = "";
    private String BroadcastID = "";
    private String EntryID = "";
    private String EmployeeID = "";
    private String Comment = "";
    private String CustomTimezoneTimestamp = "";
    private String CreatedAt = "";
    private String EmployeeName = "";
    private String EmployeeProfilePictureURL = "";
    /**
     * Like count and liked flag are kept as strings and default to "0" until JSON or a setter
     * supplies other values.
     */
    private String LikeCount = "0";
    private String IsLiked = "0";
    private ArrayList<FileInfo> mFileInfo = new ArrayList<FileInfo>();

    public MobcastComment() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    public MobcastComment(Parcel in) {
        ModuleID = in.readString();
        BroadcastID = in.readString();
        EntryID = in.readString();
        EmployeeID = in.readString();
        Comment = in.readString();
        CustomTimezoneTimestamp = in.readString();
        CreatedAt = in.readString();
        EmployeeName = in.readString();
        EmployeeProfilePictureURL = in.readString();
        LikeCount = in.readString();
        IsLiked = in.readString();
        // Reads the list that writeTypedList wrote, building each element through FileInfo's own
        // CREATOR.
        mFileInfo = in.createTypedArrayList(FileInfo.CREATOR);
    }

    /**
     * EntryID comes first in the parameter list, ahead of ModuleID and BroadcastID, so callers
     * must pass arguments in that order. The custom timestamp is set to empty, and the like fields
     * and file list keep their defaults.
     */
    public MobcastComment(String EntryID, String ModuleID, String BroadcastID,
                          String EmployeeID, String Comment, String CreatedAt,
                          String EmployeeName, String EmployeeProfilePictureURL) {

        this.ModuleID = ModuleID;
        this.BroadcastID = BroadcastID;
        this.EntryID = EntryID;
        this.EmployeeID = EmployeeID;
        this.Comment = Comment;
        this.CustomTimezoneTimestamp = "";
        this.CreatedAt = CreatedAt;
        this.EmployeeName = EmployeeName;
        this.EmployeeProfilePictureURL = EmployeeProfilePictureURL;
    }

    /**
     * Builds one object per cursor row, reading only the nine columns that insertIntoDatabase
     * writes. It closes the cursor before returning, so the caller must not use it afterwards. An
     * empty cursor gives an empty list.
     */
    public static ArrayList<MobcastComment> retrieveFromDatabase(Cursor cursor) {

        // table columns
        final int moduleIDIndex = cursor
                .getColumnIndex("moduleid");
        final int broadcastIDIndex = cursor
                .getColumnIndex("broadcastid");
        final int entryIDIndex = cursor
                .getColumnIndex("entryid");
        final int commentIndex = cursor
                .getColumnIndex("comment");
        final int createdAtIndex = cursor
                .getColumnIndex("createdat");
        final int customTimeZoneTimestampIndex = cursor
                .getColumnIndex("customtimestamp");
        final int employeeIDIndex = cursor
                .getColumnIndex("employeeid");
        final int employeeNameIndex = cursor
                .getColumnIndex("employeename");
        final int employeeProfilePictureIndex = cursor
                .getColumnIndex("employeeprofilepictureurl");

        final ArrayList<MobcastComment> mobcastComments = new ArrayList<MobcastComment>();
        if (cursor.moveToFirst()) do {
            MobcastComment mobcastComment = new MobcastComment();

            mobcastComment.setModuleID(cursor.getString(moduleIDIndex));
            mobcastComment.setBroadcastID(cursor.getString(broadcastIDIndex));
            mobcastComment.setEntryID(cursor.getString(entryIDIndex));
            mobcastComment.setComment(cursor.getString(commentIndex));
            mobcastComment.setCreatedAt(cursor.getString(createdAtIndex));
            mobcastComment.setCustomTimezoneTimestamp(cursor
                    .getString(customTimeZoneTimestampIndex));
            mobcastComment.setEmployeeID(cursor.getString(employeeIDIndex));
            mobcastComment.setEmployeeName(cursor.getString(employeeNameIndex));
            mobcastComment.setEmployeeProfilePictureURL(cursor
                    .getString(employeeProfilePictureIndex));

            // contains relies on equals, so a later row whose nonzero entry id matches an earlier
            // one is skipped and the first row wins. Rows with entry id 0, or with ids that do not
            // parse, never count as equal, so each of them is added.
            if (!mobcastComments.contains(mobcastComment))
                mobcastComments.add(mobcastComment);
        } while (cursor.moveToNext());
        if (cursor != null)
            cursor.close();
        return mobcastComments;
    }

    /**
     * Fields whose keys are absent or JSON null keep their current values, so calling this on a
     * populated object only overwrites what the JSON supplies.
     */
    public void dataSetter(JsonObject data) {
        try {
            // The id comes from the first key present among CommentID, EntryID and ReplyID.
            // Because these are else-if branches, a CommentID key holding null stops the search
            // and leaves EntryID unchanged, even if EntryID or ReplyID has a value.
            if (data.has("CommentID")) {
                if (!data.get("CommentID").isJsonNull()) {
                    this.EntryID = data.get("CommentID").getAsString();
                }
            } else if (data.has("EntryID")) {
                if (!data.get("EntryID").isJsonNull()) {
                    this.EntryID = data.get("EntryID").getAsString();
                }
            } else if (data.has("ReplyID")
                    && !data.get("ReplyID").isJsonNull()) {
                this.EntryID = data.get("ReplyID").getAsString();
            }

            if (data.has("ModuleID") && !data.get("ModuleID").isJsonNull()) {
                this.ModuleID = data.get("ModuleID").getAsString();
            }

            if (data.has("BroadcastID")
                    && !data.get("BroadcastID").isJsonNull()) {
                this.BroadcastID = data.get("BroadcastID").getAsString();
            }
            if (data.has("EmployeeID") && !data.get("EmployeeID").isJsonNull()) {
                this.EmployeeID = data.get("EmployeeID").getAsString();
            }

            // The same rule applies here: "Comment" takes precedence, and "Reply" is read only
            // when no "Comment" key exists at all.
            if (data.has("Comment")) {
                if (!data.get("Comment").isJsonNull()) {
                    this.Comment = data.get("Comment").getAsString();
                }
            } else if (data.has("Reply") && !data.get("Reply").isJsonNull()) {
                this.Comment = data.get("Reply").getAsString();
            }

            // "Timestamp" is the fallback key for the creation time and is used only when
            // "CreatedAt" is absent.
            if (data.has("CreatedAt")) {
                if (!data.get("CreatedAt").isJsonNull()) {
                    this.CreatedAt = data.get("CreatedAt").getAsString();
                }
            } else if (data.has("Timestamp")
                    && !data.get("Timestamp").isJsonNull()) {
                this.CreatedAt = data.get("Timestamp").getAsString();
            }

            if (data.has("CustomTimezoneTimestamp")
                    && !data.get("CustomTimezoneTimestamp").isJsonNull()) {
                this.CustomTimezoneTimestamp = data.get(
                        "CustomTimezoneTimestamp").getAsString();
            }
            if (data.has("EmployeeName")
                    && !data.get("EmployeeName").isJsonNull()) {
                this.EmployeeName = data.get("EmployeeName").getAsString();
            }

            if (data.has("EmployeeProfilePictureURL")
                    && !data.get("EmployeeProfilePictureURL").isJsonNull()) {
                this.EmployeeProfilePictureURL = data.get(
                        "EmployeeProfilePictureURL").getAsString();
            }

            if (data.has("LikeCount")
                    && !data.get("LikeCount").isJsonNull()) {
                this.LikeCount = data.get("LikeCount").getAsString();
            }

            if (data.has("IsLiked")
                    && !data.get("IsLiked").isJsonNull()) {
                this.IsLiked = data.get("IsLiked").getAsString();
            }

            // The existing attachments are cleared only when FileInfo is a real array. An empty
            // array gives an empty list, while a missing or non-array value keeps the old list.
            if (data.has("FileInfo")
                    && !data.get("FileInfo").isJsonNull()
                    && data.get("FileInfo").isJsonArray()) {
                JsonArray fileInfoArray = data.get("FileInfo").getAsJsonArray();
                mFileInfo.clear();
                for (int index = 0; index < fileInfoArray.size(); index++) {
                    // getAsJsonObject throws if an element is not an object. The catch below then
                    // logs it, leaving the files added before that element in the list.
                    JsonObject fileInfo = fileInfoArray.get(index).getAsJsonObject();
                    FileInfo mFile = new FileInfo();
                    mFile.dataSetter(fileInfo);
                    this.mFileInfo.add(mFile);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {

        // Two comments are equal only when both entry ids parse to the same nonzero int. For
        // example, "42" and "42" are equal, while "0" and "0", or "" and "", are not. A
        // non-numeric id throws inside getEntryID, which is logged, and the result is false.
        if (o instanceof MobcastComment) {
            try {
                int thisObject = this.getEntryID();
                int otherObject = ((MobcastComment) o).getEntryID();

                return otherObject != 0 && thisObject == otherObject;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return false;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getComment() {
        return Comment;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public String getCustomTimezoneTimestamp() {
        // TextUtils.isEmpty is true for null as well as "", so a null read from the cursor or
        // Parcel is replaced and stored as "".
        if (TextUtils.isEmpty(CustomTimezoneTimestamp))
            CustomTimezoneTimestamp = "";
        return CustomTimezoneTimestamp;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getEmployeeProfilePictureURL() {
        return EmployeeProfilePictureURL;
    }

    /**
     * Normalizes a null or empty id to "0" in the field itself, then parses it. "" gives 0 and
     * "17" gives 17, while a non-numeric string such as "abc" throws NumberFormatException to the
     * caller.
     */
    public int getEntryID() {
        if (TextUtils.isEmpty(EntryID))
            EntryID = "0";
        return Integer.parseInt(EntryID);
    }

    public ArrayList<FileInfo> getFileInfo() {
        return mFileInfo;
    }

    public boolean getIsLiked() {
        if (TextUtils.isEmpty(LikeCount))
            LikeCount = "0";
        // Only "true" in any letter case, or "1", count as liked. "0", "false", "yes" and "" all
        // give false.
        return IsLiked.equalsIgnoreCase("true") || IsLiked.equalsIgnoreCase("1") ? true : false;
    }

    public String getLikeCount() {
        // A null or empty count is replaced by "0" and stored back, so later reads return "0".
        if (TextUtils.isEmpty(LikeCount))
            LikeCount = "0";
        return LikeCount;
    }

    public String getModuleID() {
        return ModuleID;
    }

    /**
     * The column names must match those read in retrieveFromDatabase. If an exception occurs
     * partway through, it is logged and the partly filled ContentValues is still returned.
     */
    public ContentValues insertIntoDatabase() {

        final ContentValues values = new ContentValues();
        try {
            values.put("moduleid",
                    this.getModuleID());
            values.put(
                    "broadcastid",
                    this.getBroadcastID());
            // entryid is stored as an int through getEntryID. A non-numeric id throws here, so
            // only moduleid and broadcastid are in the returned values.
            values.put("entryid",
                    this.getEntryID());
            values.put("comment",
                    this.getComment());
            values.put("createdat",
                    this.getCreatedAt());
            // Goes through the getter, so a null timestamp is written as "" rather than as SQL
            // NULL.
            values.put(
                    "customtimestamp",
                    this.getCustomTimezoneTimestamp());
            values.put(
                    "employeeid",
                    this.getEmployeeID());
            values.put(
                    "employeename",
                    this.getEmployeeName());
            values.put(
                    "employeeprofilepictureurl",
                    this.getEmployeeProfilePictureURL());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return values;
    }

    public void setBroadcastID(String BroadcastID) {
        this.BroadcastID = BroadcastID;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public void setCreatedAt(String CreatedAt) {
        this.CreatedAt = CreatedAt;
    }

    public void setCustomTimezoneTimestamp(String CustomTimezoneTimestamp) {
        this.CustomTimezoneTimestamp = CustomTimezoneTimestamp;
    }

    public void setEmployeeID(String EmployeeID) {
        this.EmployeeID = EmployeeID;
    }

    public void setEmployeeName(String EmployeeName) {
        this.EmployeeName = EmployeeName;
    }

    public void setEmployeeProfilePictureURL(String EmployeeProfilePictureURL) {
        this.EmployeeProfilePictureURL = EmployeeProfilePictureURL;
    }

    public void setEntryID(String EntryID) {
        this.EntryID = EntryID;
    }

    /**
     * Stores the caller's list itself, so a later dataSetter call that clears and refills
     * mFileInfo also changes the list the caller holds.
     */
    public void setFileInfo(ArrayList<FileInfo> mFileInfo) {
        this.mFileInfo = mFileInfo;
    }

    public void setIsLiked(String IsLiked) {
        this.IsLiked = IsLiked;
    }

    public void setLikeCount(String LikeCount) {
        this.LikeCount = LikeCount;
    }

    public void setModuleID(String ModuleID) {
        this.ModuleID = ModuleID;
    }

    /**
     * Writes the same twelve values in the same order as the Parcel constructor reads them. Raw
     * fields are written, not getters, so a null stays null across the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ModuleID);
        dest.writeString(BroadcastID);
        dest.writeString(EntryID);
        dest.writeString(EmployeeID);
        dest.writeString(Comment);
        dest.writeString(CustomTimezoneTimestamp);
        dest.writeString(CreatedAt);
        dest.writeString(EmployeeName);
        dest.writeString(EmployeeProfilePictureURL);
        dest.writeString(LikeCount);
        dest.writeString(IsLiked);
        dest.writeTypedList(mFileInfo);
    }
}
