/*
 * Holds one award broadcast: BaseBroadcast's common fields plus a receiver, a date, a wish count
 * and two yes/no flags, all kept as strings. Values come in from JSON through dataSetter or back
 * from a Parcel, and go out as a ContentValues row or a Parcel. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, each after the superclass part.
 * saveValuesIntoDatabase writes the attached file rows first and the award row last through
 * BroadcastStore.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BroadcastStore;
import unnamed.FileContract;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.ReadStatusContract;

public class Award extends BaseBroadcast implements Parcelable
{

    private static final String TAG = Award.class.getSimpleName();

    /**
     * All six are strings, including the count and the two flags; the empty-string defaults mean a
     * fresh Award filled from JSON that lacks a key still holds "" rather than null, and the flag
     * getters read "" as false.
     */
    private String AwardReceiverName = "", AwardReceiverEmployeeID = "", AwardDate = "",
            WishCount = "", IsCongratulated = "", IsMessaged = "";

    public Award()
    {
    }

    /**
     * Reads the superclass fields first, then these six in the order writeToParcel writes them;
     * changing either order alone shifts every later value into the wrong field.
     */
    public Award(Parcel in)
    {
        super(in);
        AwardReceiverName = in.readString();
        AwardReceiverEmployeeID = in.readString();
        AwardDate = in.readString();
        WishCount = in.readString();
        IsCongratulated = in.readString();
        IsMessaged = in.readString();
    }

    /**
     * Fills the base fields, then each award field whose key is present and not JSON null; other
     * fields keep their current values. An exception on any key is printed and ends reading, so
     * fields after it keep their old values while earlier ones stay set.
     */
    @Override
    public void dataSetter(unnamed.JsonObjectNode obj)
    {
        try
        {
            super.dataSetter(obj);

            if (obj.has("AwardReceiverName") && !obj.get("AwardReceiverName").isJsonNull())
                AwardReceiverName = obj.get("AwardReceiverName").getAsString();

            if (obj.has("AwardReceiverEmployeeID") && !obj.get("AwardReceiverEmployeeID").isJsonNull())
                AwardReceiverEmployeeID = obj.get("AwardReceiverEmployeeID").getAsString();

            if (obj.has("AwardDate") && !obj.get("AwardDate").isJsonNull())
                AwardDate = obj.get("AwardDate").getAsString();

            if (obj.has("WishCount") && !obj.get("WishCount").isJsonNull())
                WishCount = obj.get("WishCount").getAsString();

            if (obj.has("IsCongratulated") && !obj.get("IsCongratulated").isJsonNull())
                IsCongratulated = obj.get("IsCongratulated").getAsString();

            if (obj.has("IsMessaged") && !obj.get("IsMessaged").isJsonNull())
                IsMessaged = obj.get("IsMessaged").getAsString();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Turns the org.json object into its text and parses that into the other JSON tree type, so
     * one key-by-key reader serves both JSON types.
     */
    public void dataSetter(JSONObject jsonObject)
    {
        JsonParser jsonParser = new JsonParser();
        JsonObject obj = jsonParser.parse(jsonObject.toString()).getAsJsonObject();
        dataSetter(obj);
    }

    /**
     * Two awards are equal when broadcast ID and module ID both match; receiver, date, counts and
     * flags are ignored, so a refreshed copy of the same award equals the stale one.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Award)
        {
            Award broadcast = (Award) o;

            String id = broadcast.getBroadcastID();
            String moduleId = broadcast.getModuleID();

            return getBroadcastID().equals(id) && getModuleID().equals(moduleId);
        }
        return false;
    }

    public String getAwardDate()
    {
        return AwardDate;
    }

    public void setAwardDate(String awardDate)
    {
        AwardDate = awardDate;
    }

    public String getAwardReceiverEmployeeID()
    {
        return AwardReceiverEmployeeID;
    }

    public void setAwardReceiverEmployeeID(String awardReceiverEmployeeID)
    {
        AwardReceiverEmployeeID = awardReceiverEmployeeID;
    }

    public String getAwardReceiverName()
    {
        return AwardReceiverName;
    }

    public void setAwardReceiverName(String awardReceiverName)
    {
        AwardReceiverName = awardReceiverName;
    }

    /**
     * Accepts "true" or "1" in any case: a server value of "TRUE" or "1" gives true, while "0",
     * "false" or the default "" give false.
     */
    public boolean getIsCongratulated()
    {
        return IsCongratulated.equalsIgnoreCase("true") || IsCongratulated.equalsIgnoreCase("1");
    }

    /**
     * Stores the flag as "true" or "false" via String.valueOf, a form the getter above reads back
     * as the same boolean.
     */
    public void setIsCongratulated(boolean congratulated)
    {
        setIsCongratulated(String.valueOf(congratulated));
    }

    private void setIsCongratulated(String IsCongratulated)
    {
        this.IsCongratulated = IsCongratulated;
    }

    /**
     * Same string test as getIsCongratulated, applied to the messaged flag.
     */
    public boolean getIsMessaged()
    {
        return IsMessaged.equalsIgnoreCase("true") || IsMessaged.equalsIgnoreCase("1");
    }

    public void setIsMessaged(boolean messaged)
    {
        setIsMessaged(String.valueOf(messaged));
    }

    private void setIsMessaged(String IsMessaged)
    {
        this.IsMessaged = IsMessaged;
    }

    public String getWishCount()
    {
        return WishCount;
    }

    public void setWishCount(String wishCount)
    {
        WishCount = wishCount;
    }

    /**
     * Maps every base and award field to its underscore-prefixed column; the two flags go in as
     * booleans from the getters, while the wish count stays a string.
     */
    public ContentValues insertIntoDatabase()
    {
        ContentValues values = new ContentValues();
        try
        {
            values.put("_moduleid", getModuleID());
            values.put("_broadcastid", getBroadcastID());
            values.put("_title", getTitle());
            values.put("_description", getDescription());
            values.put("_awardreceivername", getAwardReceiverName());
            values.put("_awardreceiveremployeeid", getAwardReceiverEmployeeID());
            values.put("_awarddate", getAwardDate());
            values.put("_by", getBy());
            values.put("_priority", getPriority());
            values.put("_grouptype", getGroupType());
            values.put("_groupid", getGroupID());
            values.put("_tagid", getTagID());
            values.put("_subtagid", getSubTagID());
            values.put("_viewcount", getViewCount());
            values.put("_likecount", getLikeCount());
            values.put("_wishcount", getWishCount());
            values.put("_congratulatedcount", getCongratulatedCount());
            values.put("_senton", getSentOn());
            values.put("_sentdate", getSentDate());
            values.put("_senttime", getSentTime());
            values.put("_type", getType());
            values.put("_isread", getIsRead());
            values.put("_islike", getIsLike());
            values.put("_issharingenabled", getIsSharingEnabled());
            values.put("_iscommentenabled", getIsCommentEnabled());
            values.put("_isdownloadable", getIsDownloadable());
            values.put("_iscongratulated", getIsCongratulated());
            values.put("_ismessaged", getIsMessaged());
            values.put("_link", getLink());
            values.put("_thumbpath", getThumbPath());
            values.put("_thumblink", getThumbLink());
            values.put("_isexpirydateset", getIsExpiryDateSet());
            values.put("_expirydate", getExpiryDate());
            values.put("_expirytime", getExpiryTime());
            values.put("_showexpiry", getShowExpiry());
            values.put("_unixtimestamp", getUnixTimestamp());
            values.put("_contentexpiry", getContentExpiry());
            values.put("_sharing", getSharing());
            values.put("_sharecount", getShareCount());
            values.put("_points", getPoints());
            values.put("_tags", getTags());
            values.put("_actionsettings", getActionName());
            values.put("_livestreamsettings", getLiveStreamSettings());
            values.put("_choosesection", getChooseSection());
            values.put("_limitedseats", getLimitedSeats());
            values.put("_commentssettings", getCommentsSettings());
            values.put("_urlsettings", getURLSettings());
            values.put("_actionurl", getActionURL());
            values.put("_linkedbroadcast", getLinkedBroadcast());
            values.put("_isarchived", getIsArchived());
            values.put("_archivedate", getArchiveDate());
            values.put("_archivetagid", getArchiveTagID());
            values.put("_hidestatsview", getHideStatsView());
        } catch (Exception e)
        {
            // A failing getter is logged rather than thrown, and the values gathered up to that
            // point are still returned, so the caller may get a partial row.
            Logger.error(TAG, e);
        }
        return values;
    }

    /**
     * Saves each attached file's row under the file content URI with no listener, then this
     * award's row under the read-status URI; only that last save receives the caller's listener.
     */
    public void saveValuesIntoDatabase(ContentResolver resolver, CompletionListener listener)
    {
        ArrayList<FileInfo> list = getmArrayListFileInfo();

        for (int i = 0; i < list.size(); i++)
        {
            ContentValues values = list.get(i).insertIntoDatabase();

            BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), resolver, FileContract
                    .CONTENT_URI, values, false, "", null);
        }

        ContentValues contentValues = insertIntoDatabase();

        BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), resolver, ReadStatusContract
                .CONTENT_URI, contentValues, false, "", listener);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The superclass writes first so its fields sit ahead of these six, matching the read
        // order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(AwardReceiverName);
        dest.writeString(AwardReceiverEmployeeID);
        dest.writeString(AwardDate);
        dest.writeString(WishCount);
        dest.writeString(IsCongratulated);
        dest.writeString(IsMessaged);
    }

    /**
     * Lets Android rebuild an Award from a Parcel through the Parcel constructor and create typed
     * arrays for bundled lists.
     */
    public static final Parcelable.Creator<Award> CREATOR = new Parcelable.Creator<Award>()
    {

        @Override
        public Award createFromParcel(Parcel in)
        {
            return new Award(in);
        }

        @Override
        public Award[] newArray(int size)
        {
            return new Award[size];
        }

    };
}
