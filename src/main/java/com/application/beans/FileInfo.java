/*
 * Holds one file record's attributes as strings and moves it between four forms: a Cursor row,
 * ContentValues for insert, a JsonData object, and an Android Parcel. Both static readers walk a
 * cursor from its first row, build one FileInfo per row, close the cursor and return the list
 * sorted by FileInfoSort in descending numeric FileID order. The product reader maps a different
 * column set and fills the fields it lacks with fixed values. Several getters replace an empty
 * value with "0" in the field itself, so reading them, including through insertIntoDatabase,
 * changes the object's state.
 */
package com.application.beans;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AppUtils2;
import unnamed.JsonData;
import unnamed.Logger;

public class FileInfo implements Parcelable {
    /**
     * Factory the platform uses to rebuild instances from a Parcel; createFromParcel delegates to
     * the Parcel constructor, so it depends on the field order written by writeToParcel.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
    /**
     * Log tag shared by insertIntoDatabase and FileInfoSort when they report a caught exception.
     */
    private static final String TAG = FileInfo.class.getSimpleName();
    /**
     * Every field starts as "", so an unset field reads as empty rather than null; setters, cursor
     * values and parcel reads can still store null.
     */
    private String ModuleID = "";
    private String BroadcastID = "";
    private String TagID = "";
    private String GroupID = "";
    private String QuestionID = "";
    private String ModuleName = "";
    private String FileID = "";
    private String Type = "";
    private String Name = "";
    /**
     * IsRead and IsSharing hold flag text; getIsRead and getIsSharing treat only "1" or "true", in
     * any case, as set.
     */
    private String IsRead = "";
    private String IsSharing = "";
    private String Priority = "";
    private String RemoteURL = "";
    private String RemoteURLPath = "";
    private String ThumbnailURL = "";
    private String ThumbnailURLPath = "";
    private String Size = "";
    private String Language = "";
    private String PageCount = "";
    private String Duration = "";
    /**
     * Meta is carried only by the parcel methods and getMeta/setMeta; neither database reader,
     * insertIntoDatabase nor dataSetter touches it.
     */
    private String Meta = "";

    /**
     * Fields keep their "" defaults; the cursor readers use this and then fill each field through
     * the setters.
     */
    public FileInfo() {
    }

    /**
     * Reads the 21 fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one method without the other shifts every later value into the wrong
     * field.
     */
    public FileInfo(Parcel in) {
        this.ModuleID = in.readString();
        this.BroadcastID = in.readString();
        this.TagID = in.readString();
        this.GroupID = in.readString();
        this.QuestionID = in.readString();
        this.ModuleName = in.readString();
        this.FileID = in.readString();
        this.Type = in.readString();
        this.Name = in.readString();
        this.IsRead = in.readString();
        this.IsSharing = in.readString();
        this.Priority = in.readString();
        this.RemoteURL = in.readString();
        this.RemoteURLPath = in.readString();
        this.ThumbnailURL = in.readString();
        this.ThumbnailURLPath = in.readString();
        this.Size = in.readString();
        this.Language = in.readString();
        this.PageCount = in.readString();
        this.Duration = in.readString();
        this.Meta = in.readString();
    }

    /**
     * Takes ownership of the cursor, which is closed on both the empty and the non-empty path, so
     * callers must not use it afterwards. The cursor must be non-null, since getColumnIndex runs
     * before any check. Column indexes are looked up once before iterating. Meta is not read here,
     * so it stays "" in every result.
     */
    public static ArrayList<FileInfo> retrieveFromDatabase(Cursor cursor) {
        int moduleIDIndex = cursor.getColumnIndex("_moduleid");
        int broadcastIDIndex = cursor.getColumnIndex("_broadcastid");
        int tagIDIndex = cursor.getColumnIndex("_tagid");
        int groupIDIndex = cursor.getColumnIndex("_groupid");
        int questionIDIndex = cursor.getColumnIndex("_questionid");
        int moduleNameIndex = cursor.getColumnIndex("_modulename");
        int fileIDIndex = cursor.getColumnIndex("_fileid");
        int typeIndex = cursor.getColumnIndex("_type");
        int nameIndex = cursor.getColumnIndex("_name");
        int isReadIndex = cursor.getColumnIndex("_isread");
        int isSharingIndex = cursor.getColumnIndex("_issharingenabled");
        int priorityIndex = cursor.getColumnIndex("_priority");
        int remoteURLIndex = cursor.getColumnIndex("_remoteurl");
        int remoteURLPathIndex = cursor.getColumnIndex("_remoteurlpath");
        int thumbnailURLIndex = cursor.getColumnIndex("_thumbnailurl");
        int thumbnailURLPathIndex = cursor.getColumnIndex("_thumbnailurlpath");
        int sizeIndex = cursor.getColumnIndex("_size");
        int languageIndex = cursor.getColumnIndex("_language");
        int pageCountIndex = cursor.getColumnIndex("_pagecount");
        int durationIndex = cursor.getColumnIndex("_duration");
        ArrayList<FileInfo> fileInfo2 = new ArrayList<>();
        // moveToFirst returns false when the result has no rows; the cursor is closed and an empty
        // list is returned, never null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return fileInfo2;
        }
        // A do-while is used because moveToFirst has already positioned on the first row; a loop
        // that began with moveToNext would skip it.
        do {
            FileInfo fileInfoObj = new FileInfo();
            fileInfoObj.setModuleID(cursor.getString(moduleIDIndex));
            fileInfoObj.setBroadcastID(cursor.getString(broadcastIDIndex));
            fileInfoObj.setTagID(cursor.getString(tagIDIndex));
            fileInfoObj.setGroupID(cursor.getString(groupIDIndex));
            fileInfoObj.setQuestionID(cursor.getString(questionIDIndex));
            fileInfoObj.setModuleName(cursor.getString(moduleNameIndex));
            fileInfoObj.setFileID(cursor.getString(fileIDIndex));
            fileInfoObj.setType(cursor.getString(typeIndex));
            fileInfoObj.setName(cursor.getString(nameIndex));
            fileInfoObj.setIsRead(cursor.getString(isReadIndex));
            fileInfoObj.setIsSharing(cursor.getString(isSharingIndex));
            fileInfoObj.setPriority(cursor.getString(priorityIndex));
            fileInfoObj.setRemoteURL(cursor.getString(remoteURLIndex));
            fileInfoObj.setRemoteURLPath(cursor.getString(remoteURLPathIndex));
            fileInfoObj.setThumbnailURL(cursor.getString(thumbnailURLIndex));
            fileInfoObj.setThumbnailURLPath(cursor.getString(thumbnailURLPathIndex));
            fileInfoObj.setSize(cursor.getString(sizeIndex));
            fileInfoObj.setLanguage(cursor.getString(languageIndex));
            fileInfoObj.setPageCount(cursor.getString(pageCountIndex));
            fileInfoObj.setDuration(cursor.getString(durationIndex));
            if (!fileInfo2.contains(fileInfoObj)) {
                fileInfo2.add(fileInfoObj);
            }
        } while (cursor.moveToNext());
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Sorting runs after all rows are read, so the result follows FileID, highest first, not
        // the query's own order; rows with FileIDs 3, 15 and 8 come back as 15, 8, 3.
        Collections.sort(fileInfo2, new FileInfoSort());
        return fileInfo2;
    }

    /**
     * Reads rows from the sales assist file columns into the same shape as retrieveFromDatabase.
     * Fields with no matching column get fixed values: BroadcastID "-1", GroupID and QuestionID
     * "0", ModuleName and Language "", PageCount "0", and IsRead "1", so getIsRead reports true
     * for every product file. It also closes the cursor and returns a FileID-descending list.
     */
    public static ArrayList<FileInfo> retrieveProductFromDatabase(Cursor cursor) {
        int pSRIndex = cursor.getColumnIndex("_sales_assist_file_module_id");
        int pSRIndex2 = cursor.getColumnIndex("_sales_assist_file_tag_id");
        int pSRIndex3 = cursor.getColumnIndex("_sales_assist_file_id");
        int pSRIndex4 = cursor.getColumnIndex("_sales_assist_file_type");
        int pSRIndex5 = cursor.getColumnIndex("_sales_assist_file_name");
        int pSRIndex6 = cursor.getColumnIndex("_sales_assist_file_is_shareable");
        int pSRIndex7 = cursor.getColumnIndex("_sales_assist_file_priority");
        int pSRIndex8 = cursor.getColumnIndex("_sales_assist_file_link");
        int pSRIndex9 = cursor.getColumnIndex("_sales_assist_file_path");
        int pSRIndex10 = cursor.getColumnIndex("_sales_assist_file_thumb_file_link");
        int pSRIndex11 = cursor.getColumnIndex("_sales_assist_file_thumb_file_path");
        int pSRIndex12 = cursor.getColumnIndex("_sales_assist_file_size");
        int pSRIndex13 = cursor.getColumnIndex("_sales_assist_file_meta");
        ArrayList<FileInfo> fileInfo = new ArrayList<>();
        // An empty result closes the cursor at once and returns an empty list.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return fileInfo;
        }
        do {
            FileInfo fileInfoObj = new FileInfo();
            fileInfoObj.setModuleID(cursor.getString(pSRIndex));
            fileInfoObj.setBroadcastID("-1");
            fileInfoObj.setTagID(cursor.getString(pSRIndex2));
            fileInfoObj.setGroupID("0");
            fileInfoObj.setQuestionID("0");
            fileInfoObj.setModuleName("");
            fileInfoObj.setFileID(cursor.getString(pSRIndex3));
            fileInfoObj.setType(cursor.getString(pSRIndex4));
            fileInfoObj.setName(cursor.getString(pSRIndex5));
            fileInfoObj.setIsRead("1");
            fileInfoObj.setIsSharing(cursor.getString(pSRIndex6));
            fileInfoObj.setPriority(cursor.getString(pSRIndex7));
            fileInfoObj.setRemoteURL(cursor.getString(pSRIndex8));
            fileInfoObj.setRemoteURLPath(cursor.getString(pSRIndex9));
            fileInfoObj.setThumbnailURL(cursor.getString(pSRIndex10));
            fileInfoObj.setThumbnailURLPath(cursor.getString(pSRIndex11));
            fileInfoObj.setSize(cursor.getString(pSRIndex12));
            fileInfoObj.setLanguage("");
            fileInfoObj.setPageCount("0");
            // the meta column is stored in the duration field
            fileInfoObj.setDuration(cursor.getString(pSRIndex13));
            if (!fileInfo.contains(fileInfoObj)) {
                fileInfo.add(fileInfoObj);
            }
        } while (cursor.moveToNext());
        if (cursor != null) {
            cursor.close();
        }
        // Same descending FileID order as retrieveFromDatabase, applied after every row is
        // collected.
        Collections.sort(fileInfo, new FileInfoSort());
        return fileInfo;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBroadcastID() {
        return this.BroadcastID;
    }

    public String getDuration() {
        return this.Duration;
    }

    public String getFileID() {
        return this.FileID;
    }

    public String getGroupID() {
        return this.GroupID;
    }

    /**
     * Normalizes a null or empty flag to "0" in the field before comparing, so after this call
     * IsRead is never empty and the parcel writes "0". "TRUE" or "1" gives true; "0", "false",
     * "yes" or "" give false.
     */
    public boolean getIsRead() {
        if (TextUtils.isEmpty(this.IsRead)) {
            this.IsRead = "0";
        }
        return this.IsRead.equalsIgnoreCase("true") || this.IsRead.equalsIgnoreCase("1");
    }

    public void setIsRead(String isRead) {
        this.IsRead = isRead;
    }

    /**
     * Same rule as getIsRead: an empty value is stored back as "0", and only "1" or "true" in any
     * case count as set.
     */
    public boolean getIsSharing() {
        if (TextUtils.isEmpty(this.IsSharing)) {
            this.IsSharing = "0";
        }
        return this.IsSharing.equalsIgnoreCase("true") || this.IsSharing.equalsIgnoreCase("1");
    }

    public void setIsSharing(String isSharing) {
        this.IsSharing = isSharing;
    }

    public String getLanguage() {
        return this.Language;
    }

    public String getMeta() {
        return this.Meta;
    }

    public String getModuleID() {
        return this.ModuleID;
    }

    public void setModuleID(String moduleID) {
        this.ModuleID = moduleID;
    }

    public String getModuleName() {
        return this.ModuleName;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getPageCount() {
        return this.PageCount;
    }

    /**
     * Stores "0" back into an empty or null priority, so insertIntoDatabase never writes an empty
     * _priority value.
     */
    public String getPriority() {
        if (TextUtils.isEmpty(this.Priority)) {
            this.Priority = "0";
        }
        return this.Priority;
    }

    /**
     * Stores "0" back into an empty or null question id, which also covers a null column read from
     * the cursor.
     */
    public String getQuestionID() {
        if (TextUtils.isEmpty(this.QuestionID)) {
            this.QuestionID = "0";
        }
        return this.QuestionID;
    }

    public String getRemoteURL() {
        return this.RemoteURL;
    }

    public void setRemoteURL(String remoteURL) {
        this.RemoteURL = remoteURL;
    }

    public String getRemoteURLPath() {
        return this.RemoteURLPath;
    }

    public void setRemoteURLPath(String remoteURLPath) {
        this.RemoteURLPath = remoteURLPath;
    }

    /**
     * Stores "0" back into an empty size; a null _size read from the cursor becomes "0" the first
     * time this is called.
     */
    public String getSize() {
        if (TextUtils.isEmpty(this.Size)) {
            this.Size = "0";
        }
        return this.Size;
    }

    public String getTagID() {
        return this.TagID;
    }

    public String getThumbnailURL() {
        return this.ThumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.ThumbnailURL = thumbnailURL;
    }

    public String getThumbnailURLPath() {
        return this.ThumbnailURLPath;
    }

    public void setThumbnailURLPath(String thumbnailURLPath) {
        this.ThumbnailURLPath = thumbnailURLPath;
    }

    public String getType() {
        return this.Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    /**
     * Builds a row keyed by the same column names retrieveFromDatabase reads. Values go through
     * the getters, so priority, question id, size and both flags are normalized to "0" on this
     * object as a side effect. Meta is not written. Any exception is logged and the partly filled
     * ContentValues is returned rather than thrown.
     */
    public ContentValues insertIntoDatabase() {
        ContentValues dataToInsert = new ContentValues();
        try {
            dataToInsert.put("_moduleid", getModuleID());
            dataToInsert.put("_broadcastid", getBroadcastID());
            dataToInsert.put("_tagid", getTagID());
            dataToInsert.put("_groupid", getGroupID());
            dataToInsert.put("_questionid", getQuestionID());
            dataToInsert.put("_modulename", getModuleName());
            dataToInsert.put("_fileid", getFileID());
            dataToInsert.put("_type", getType());
            dataToInsert.put("_name", getName());
            // _isread is put only when the flag is true; for an unread file the key is absent, so
            // this object supplies no value for that column.
            if (getIsRead()) {
                dataToInsert.put("_isread", Boolean.valueOf(getIsRead()));
            }
            // Flags are stored as Boolean rather than as the original text, so "TRUE" and "1" end
            // up as the same value.
            dataToInsert.put("_issharingenabled", Boolean.valueOf(getIsSharing()));
            dataToInsert.put("_priority", getPriority());
            dataToInsert.put("_remoteurl", getRemoteURL());
            dataToInsert.put("_remoteurlpath", getRemoteURLPath());
            dataToInsert.put("_thumbnailurl", getThumbnailURL());
            dataToInsert.put("_thumbnailurlpath", getThumbnailURLPath());
            dataToInsert.put("_size", getSize());
            dataToInsert.put("_language", getLanguage());
            dataToInsert.put("_pagecount", getPageCount());
            dataToInsert.put("_duration", getDuration());
            return dataToInsert;
        } catch (Exception ex) {
            Logger.error(TAG, ex);
            return dataToInsert;
        }
    }

    public void setBroadcastID(String broadcastID) {
        this.BroadcastID = broadcastID;
    }

    public void setDuration(String duration) {
        this.Duration = duration;
    }

    public void setFileID(String fileID) {
        this.FileID = fileID;
    }

    public void setGroupID(String groupID) {
        this.GroupID = groupID;
    }

    public void setLanguage(String language) {
        this.Language = language;
    }

    public void setMeta(String meta) {
        this.Meta = meta;
    }

    public void setModuleName(String moduleName) {
        this.ModuleName = moduleName;
    }

    public void setPageCount(String pageCount) {
        this.PageCount = pageCount;
    }

    public void setPriority(String priority) {
        this.Priority = priority;
    }

    public void setQuestionID(String questionID) {
        this.QuestionID = questionID;
    }

    public void setSize(String size) {
        this.Size = size;
    }

    public void setTagID(String tagID) {
        this.TagID = tagID;
    }

    /**
     * Copies values from a JSON object into this instance: a key that is present and not JSON null
     * overwrites its field via getAsString, and any other key leaves the field as it was, so
     * calling this on an existing object merges rather than resets. Fields are set in order, and
     * an exception stops the rest, leaving earlier fields updated and later ones unchanged; it is
     * printed, not rethrown.
     */
    public void dataSetter(JsonData mJsonObject) {
        try {
            if (mJsonObject.has("ModuleID") && !mJsonObject.get("ModuleID").isJsonNull()) {
                this.ModuleID = mJsonObject.get("ModuleID").getAsString();
            }
            if (mJsonObject.has("BroadcastID") && !mJsonObject.get("BroadcastID").isJsonNull()) {
                this.BroadcastID = mJsonObject.get("BroadcastID").getAsString();
            }
            if (mJsonObject.has("TagID") && !mJsonObject.get("TagID").isJsonNull()) {
                this.TagID = mJsonObject.get("TagID").getAsString();
            }
            if (mJsonObject.has("GroupID") && !mJsonObject.get("GroupID").isJsonNull()) {
                this.GroupID = mJsonObject.get("GroupID").getAsString();
            }
            if (mJsonObject.has("QuestionID") && !mJsonObject.get("QuestionID").isJsonNull()) {
                this.QuestionID = mJsonObject.get("QuestionID").getAsString();
            }
            if (mJsonObject.has("ModuleName") && !mJsonObject.get("ModuleName").isJsonNull()) {
                this.ModuleName = mJsonObject.get("ModuleName").getAsString();
            }
            if (mJsonObject.has("FileID") && !mJsonObject.get("FileID").isJsonNull()) {
                this.FileID = mJsonObject.get("FileID").getAsString();
            }
            if (mJsonObject.has("Type") && !mJsonObject.get("Type").isJsonNull()) {
                this.Type = mJsonObject.get("Type").getAsString();
            }
            if (mJsonObject.has("Name") && !mJsonObject.get("Name").isJsonNull()) {
                this.Name = mJsonObject.get("Name").getAsString();
            }
            // IsViewed is used only when the IsRead key is absent altogether: {IsViewed:1} sets
            // "1", while {IsRead:null, IsViewed:1} leaves IsRead unchanged.
            if (mJsonObject.has("IsRead")) {
                if (!mJsonObject.get("IsRead").isJsonNull()) {
                    this.IsRead = mJsonObject.get("IsRead").getAsString();
                }
            } else {
                if (mJsonObject.has("IsViewed") && !mJsonObject.get("IsViewed").isJsonNull()) {
                    this.IsRead = mJsonObject.get("IsViewed").getAsString();
                }
            }
            if (mJsonObject.has("IsSharing") && !mJsonObject.get("IsSharing").isJsonNull()) {
                this.IsSharing = mJsonObject.get("IsSharing").getAsString();
            }
            if (mJsonObject.has("Priority") && !mJsonObject.get("Priority").isJsonNull()) {
                this.Priority = mJsonObject.get("Priority").getAsString();
            }
            // RemoteURLPath is never read from the JSON; it is derived whenever RemoteURL is
            // given, from the file name and the file type that AppUtils2 takes from the URL.
            if (mJsonObject.has("RemoteURL") && !mJsonObject.get("RemoteURL").isJsonNull()) {
                this.RemoteURL = mJsonObject.get("RemoteURL").getAsString();
                String fileName = AppUtils2.getFileName(this.RemoteURL);
                int urlFileType = AppUtils2.getUrlFileType(this.RemoteURL);
                this.RemoteURLPath = AppUtils2.getLocalFilePath(urlFileType, false, fileName);
            }
            if (mJsonObject.has("ThumbnailURL") && !mJsonObject.get("ThumbnailURL").isJsonNull()) {
                this.ThumbnailURL = mJsonObject.get("ThumbnailURL").getAsString();
                // The thumbnail type comes from this.Type, not from the URL, so this relies on
                // Type having been read above; moving this block before the Type block would use
                // the old or empty type.
                int fileType = AppUtils2.getFileType(this.Type);
                String thumbnailPath = AppUtils2.getLocalFilePath(fileType, true, AppUtils2.getFileName(this.ThumbnailURL));
                this.ThumbnailURLPath = thumbnailPath;
                // For type code 9 with a URL containing "youtube", the path is rebuilt from
                // getYoutubeFileName instead of getFileName, replacing the value set just above.
                if (fileType == 9 && this.ThumbnailURL.contains("youtube")) {
                    this.ThumbnailURLPath = AppUtils2.getLocalFilePath(fileType, true, AppUtils2.getYoutubeFileName(this.ThumbnailURL));
                }
            }
            if (mJsonObject.has("Size") && !mJsonObject.get("Size").isJsonNull()) {
                this.Size = mJsonObject.get("Size").getAsString();
            }
            if (mJsonObject.has("Language") && !mJsonObject.get("Language").isJsonNull()) {
                this.Language = mJsonObject.get("Language").getAsString();
            }
            if (mJsonObject.has("PageCount") && !mJsonObject.get("PageCount").isJsonNull()) {
                this.PageCount = mJsonObject.get("PageCount").getAsString();
            }
            if (mJsonObject.has("Duration") && !mJsonObject.get("Duration").isJsonNull()) {
                this.Duration = mJsonObject.get("Duration").getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes fields in the Parcel constructor's order, with Meta last; flags goes unused because
     * only strings are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ModuleID);
        dest.writeString(this.BroadcastID);
        dest.writeString(this.TagID);
        dest.writeString(this.GroupID);
        dest.writeString(this.QuestionID);
        dest.writeString(this.ModuleName);
        dest.writeString(this.FileID);
        dest.writeString(this.Type);
        dest.writeString(this.Name);
        dest.writeString(this.IsRead);
        dest.writeString(this.IsSharing);
        dest.writeString(this.Priority);
        dest.writeString(this.RemoteURL);
        dest.writeString(this.RemoteURLPath);
        dest.writeString(this.ThumbnailURL);
        dest.writeString(this.ThumbnailURLPath);
        dest.writeString(this.Size);
        dest.writeString(this.Language);
        dest.writeString(this.PageCount);
        dest.writeString(this.Duration);
        dest.writeString(this.Meta);
    }

    // Orders files by numeric FileID, highest first
    public static class FileInfoSort implements Comparator<FileInfo> {
        /**
         * Both ids are parsed on every comparison: "12" against "7" gives -1, so 12 sorts first.
         * If either id is not an integer, such as "", null or "A1", the exception is logged and
         * the pair is treated as equal.
         */
        @Override
        public int compare(FileInfo o1, FileInfo o2) {
            try {
                int first = Integer.parseInt(o1.getFileID());
                int second = Integer.parseInt(o2.getFileID());
                if (first < second) {
                    return 1;
                }
                if (first > second) {
                    return -1;
                }
                return 0;
            } catch (Exception e) {
                Logger.error(FileInfo.TAG, e);
                return 0;
            }
        }
    }
}
