/*
 * Carries a custom leaderboard broadcast: three column header titles, a list type, and the
 * viewer's own entry and the full entry list, both kept as JSON array text. dataSetter fills these
 * from JSON after the base class reads the shared broadcast keys, and insertIntoDatabase maps
 * everything to named columns. saveValuesIntoDatabase stores that row and then one row per
 * attached FileInfo through BroadcastStore. The Parcel constructor and writeToParcel share one
 * field order, base fields first.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.JsonObject;
import unnamed.BroadcastStore;
import unnamed.ReadStatusContract;
import unnamed.FileInfoContract;

public class CustomLeaderBoard extends BaseBroadcast implements Parcelable {

    /**
     * SelfData and DataList hold serialized JSON arrays and start as the empty-array text "[]"
     * rather than an empty string.
     */
    private String HeaderTitle1 = "", HeaderTitle2 = "", HeaderTitle3 = "", ListType = "",
            SelfData = "[]", DataList = "[]";

    public CustomLeaderBoard() {
    }

    /**
     * Must read in the order writeToParcel writes: base fields, the three headers, list type,
     * SelfData, then DataList.
     */
    public CustomLeaderBoard(Parcel in) {
        super(in);
        this.HeaderTitle1 = in.readString();
        this.HeaderTitle2 = in.readString();
        this.HeaderTitle3 = in.readString();
        this.ListType = in.readString();
        this.SelfData = in.readString();
        this.DataList = in.readString();
    }

    public static final Creator<CustomLeaderBoard> CREATOR = new Creator<CustomLeaderBoard>() {
        public CustomLeaderBoard createFromParcel(Parcel in) {
            return new CustomLeaderBoard(in);
        }

        public CustomLeaderBoard[] newArray(int size) {
            return new CustomLeaderBoard[size];
        }
    };

    /**
     * Text keys are copied when present and not JSON null. SelfData and DataList are replaced only
     * when the value is a JSON array, which is then stored in its text form; an object or a string
     * there leaves the previous value. Errors are printed and swallowed, so keys handled before a
     * failure keep their new values.
     */
    @Override
    public void dataSetter(unnamed.JsonObjectNode dataJsonObject) {
        try {
            super.dataSetter(dataJsonObject);
            if (dataJsonObject.has("HeaderTitle1"))
                if (!dataJsonObject.get("HeaderTitle1").isJsonNull())
                    this.HeaderTitle1 = dataJsonObject.get("HeaderTitle1").getAsString();

            if (dataJsonObject.has("HeaderTitle2"))
                if (!dataJsonObject.get("HeaderTitle2").isJsonNull())
                    this.HeaderTitle2 = dataJsonObject.get("HeaderTitle2").getAsString();

            if (dataJsonObject.has("HeaderTitle3"))
                if (!dataJsonObject.get("HeaderTitle3").isJsonNull())
                    this.HeaderTitle3 = dataJsonObject.get("HeaderTitle3").getAsString();

            if (dataJsonObject.has("ListType"))
                if (!dataJsonObject.get("ListType").isJsonNull())
                    this.ListType = dataJsonObject.get("ListType").getAsString();

            if (dataJsonObject.has("SelfData"))
                if (!dataJsonObject.get("SelfData").isJsonNull() && dataJsonObject.get("SelfData").isJsonArray())
                    this.SelfData = dataJsonObject.get("SelfData").getAsJsonArray().toString();

            if (dataJsonObject.has("DataList"))
                if (!dataJsonObject.get("DataList").isJsonNull() && dataJsonObject.get("DataList").isJsonArray())
                    this.DataList = dataJsonObject.get("DataList").getAsJsonArray().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final String TAG = CustomLeaderBoard.class.getSimpleName();

    public String getHeaderTitle1() {
        return HeaderTitle1;
    }

    public String getHeaderTitle2() {
        return HeaderTitle2;
    }

    public String getHeaderTitle3() {
        return HeaderTitle3;
    }

    public String getListType() {
        return ListType;
    }

    public String getSelfData() {
        return SelfData;
    }

    public String getDataList() {
        return DataList;
    }

    /**
     * Column values for the row saved by saveValuesIntoDatabase. SelfData and DataList go in as
     * array text, not as parsed JSON. On an exception it prints the trace and returns the values
     * put so far.
     */
    public ContentValues insertIntoDatabase() {
        ContentValues cv = new ContentValues();

        try {

            cv.put("_moduleid", getModuleID());
            cv.put("_broadcastid", getBroadcastID());

            cv.put("_grouptype", getGroupType());
            cv.put("_groupid", getGroupID());
            cv.put("_tagid", getTagID());
            cv.put("_title", getTitle());
            cv.put("_description", getDescription());
            cv.put("_by", getBy());
            cv.put("_priority", getPriority());
            cv.put("_sentdate", getSentDate());
            cv.put("_senttime", getSentTime());
            cv.put("_type", getType());
            cv.put("_viewcount", getViewCount());
            cv.put("_likecount", getLikeCount());
            cv.put("_sharecount", getShareCount());


            cv.put("_isread", getIsRead());
            cv.put("_islike", getIsLike());
            cv.put("_issharingenabled", getIsSharingEnabled());
            cv.put("_isdownloadable", getIsDownloadable());
            cv.put("_isexpirydateset", getIsExpiryDateSet());
            cv.put("_expirydate", getExpiryDate());
            cv.put("_expirytime", getExpiryTime());
            cv.put("_showexpiry", getShowExpiry());

            cv.put("_linkedbroadcast", getLinkedBroadcast());
            cv.put("_unixtimestamp", getUnixTimestamp());
            cv.put("_contentexpiry", getContentExpiry());
            cv.put("_contestdate", getContestDate());
            cv.put("_updatedon", getUpdatedOn());
            cv.put("_senton", getSentOn());
            cv.put("_link", getLink());
            cv.put("_istargettednotification", getIsTargettedNotification());
            cv.put("_hidestatsview", getHideStatsView());
            cv.put("_headertitle1", getHeaderTitle1());
            cv.put("_headertitle2", getHeaderTitle2());
            cv.put("_headertitle3", getHeaderTitle3());
            cv.put("_listtype", getListType());
            cv.put("_selfdata", getSelfData());
            cv.put("_datalist", getDataList());
            cv.put("_isarchived", getIsArchived());
            cv.put("_archivedate", getArchiveDate());
            cv.put("_archivetagid", getArchiveTagID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cv;
    }

    /**
     * Saves the leaderboard row to the read-status content URI first. It then saves each FileInfo
     * from the base-class list to the file-info URI, one save call per item, in list order.
     */
    public void saveValuesIntoDatabase(ContentResolver resolver) {
        ContentValues cv = insertIntoDatabase();
        BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), resolver, ReadStatusContract.CONTENT_URI, cv, false, "", null);

        /*Inserting the ArrayList of FileInfo*/
        ArrayList<FileInfo> arrFileInfo = getmArrayListFileInfo();
        for (int i = 0; i < arrFileInfo.size(); i++) {
            FileInfo info = arrFileInfo.get(i);
            ContentValues cv2 = info.insertIntoDatabase();
            BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), resolver, FileInfoContract.CONTENT_URI, cv2, false, "", null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor; a field added to one side must be added at the same
     * position on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.HeaderTitle1);
        dest.writeString(this.HeaderTitle2);
        dest.writeString(this.HeaderTitle3);
        dest.writeString(this.ListType);
        dest.writeString(this.SelfData);
        dest.writeString(this.DataList);
    }

    /**
     * Setters take the text as given; nothing here checks that SelfData or DataList text is a JSON
     * array.
     */
    public void setDataList(String dataList) {
        DataList = dataList;
    }

    public void setHeaderTitle1(String headerTitle1) {
        HeaderTitle1 = headerTitle1;
    }

    public void setHeaderTitle2(String headerTitle2) {
        HeaderTitle2 = headerTitle2;
    }

    public void setHeaderTitle3(String headerTitle3) {
        HeaderTitle3 = headerTitle3;
    }

    public void setListType(String listType) {
        ListType = listType;
    }

    public void setSelfData(String selfData) {
        SelfData = selfData;
    }
}
