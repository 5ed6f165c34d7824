/*
 * Holds one banner entry as strings and moves it between JSON, a Parcel, ContentValues rows and a
 * Cursor. dataSetter fills fields from server JSON and, when a banner URL arrives, also derives a
 * local file path from its file name; insertIntoDatabase writes that path so retrieveFromDatabase
 * can read it back. Entry ID and priority are kept as text but read as ints, with empty text taken
 * as zero. The Parcel constructor and writeToParcel must list the thirteen fields in the same
 * order.
 */
package com.application.beans;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppUtils2;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;

public class Banner implements Parcelable
{

    private static final String TAG = Banner.class.getSimpleName();

    /**
     * Every field starts as "" so a banner missing keys in its JSON still has non-null text; the
     * numeric getters treat that "" as zero.
     */
    private String mEntryID = "", mTitle = "", mBannerURL = "", mBannerURLPath = "",
            mPriority = "", mBannerType = "", mLinkType = "", mModuleID = "",
            mBroadcastID = "", mExternalURL = "", mCreatedAt = "", mUpdatedAt = "", mDeletedAt = "";

    public Banner()
    {
    }

    /**
     * Reads the thirteen strings in exactly the order writeToParcel writes them; a field added to
     * one side only shifts each later value into the wrong field.
     */
    public Banner(Parcel in)
    {
        mEntryID = in.readString();
        mTitle = in.readString();
        mBannerURL = in.readString();
        mBannerURLPath = in.readString();
        mPriority = in.readString();
        mBannerType = in.readString();
        mLinkType = in.readString();
        mModuleID = in.readString();
        mBroadcastID = in.readString();
        mExternalURL = in.readString();
        mCreatedAt = in.readString();
        mUpdatedAt = in.readString();
        mDeletedAt = in.readString();
    }

    /**
     * Sets each field whose key is present and not JSON null, leaving others as they were; an
     * exception is printed and stops the remaining keys, so later fields keep their old values.
     */
    public void dataSetter(JsonObject obj)
    {
        try
        {
            if (obj.has("EntryID") && !obj.get("EntryID").isJsonNull())
                mEntryID = obj.get("EntryID").getAsString();

            if (obj.has("Title") && !obj.get("Title").isJsonNull())
                mTitle = obj.get("Title").getAsString();

            if (obj.has("BannerURL") && !obj.get("BannerURL").isJsonNull())
            {
                mBannerURL = obj.get("BannerURL").getAsString();

                // The local path is built from the file name taken from the URL, so it changes
                // only when BannerURL is present; JSON without that key keeps the old path.
                String url = AppUtils2.getLocalFilePath(0, false, AppUtils2
                        .getFileName(mBannerURL));
                mBannerURLPath = url;
            }


            if (obj.has("Priority") && !obj.get("Priority").isJsonNull())
                mPriority = obj.get("Priority").getAsString();

            if (obj.has("BannerType") && !obj.get("BannerType").isJsonNull())
                mBannerType = obj.get("BannerType").getAsString();

            if (obj.has("LinkType") && !obj.get("LinkType").isJsonNull())
                mLinkType = obj.get("LinkType").getAsString();

            if (obj.has("ModuleID") && !obj.get("ModuleID").isJsonNull())
                mModuleID = obj.get("ModuleID").getAsString();

            if (obj.has("BroadcastID") && !obj.get("BroadcastID").isJsonNull())
                mBroadcastID = obj.get("BroadcastID").getAsString();

            if (obj.has("ExternalURL") && !obj.get("ExternalURL").isJsonNull())
                mExternalURL = obj.get("ExternalURL").getAsString();

            if (obj.has("CreatedAt") && !obj.get("CreatedAt").isJsonNull())
                mCreatedAt = obj.get("CreatedAt").getAsString();

            if (obj.has("UpdatedAt") && !obj.get("UpdatedAt").isJsonNull())
                mUpdatedAt = obj.get("UpdatedAt").getAsString();

            if (obj.has("DeletedAt") && !obj.get("DeletedAt").isJsonNull())
                mDeletedAt = obj.get("DeletedAt").getAsString();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Converts the org.json object to text and reparses it so the reader above handles both JSON
     * types.
     */
    public void dataSetter(JSONObject jsonObject)
    {
        JsonParser jsonParser = new JsonParser();
        JsonObject obj = jsonParser.parse(jsonObject.toString()).getAsJsonObject();
        dataSetter(obj);
    }

    /**
     * Returns the entry ID as an int: "" is replaced by "0" in the field itself, so the call gives
     * 0 and a later writeToParcel writes "0"; "12" gives 12, while non-numeric text throws
     * NumberFormatException.
     */
    public int getmEntryID()
    {
        if (TextUtils.isEmpty(mEntryID))
        {

            mEntryID = "0";
        }

        return Integer.parseInt(mEntryID);
    }

    public void setmEntryID(String mEntryID)
    {
        this.mEntryID = mEntryID;
    }

    public String getmTitle()
    {
        return mTitle;
    }

    public void setmTitle(String mTitle)
    {
        this.mTitle = mTitle;
    }

    public String getmBannerURL()
    {
        return mBannerURL;
    }

    public void setmBannerURL(String mBannerURL)
    {
        this.mBannerURL = mBannerURL;
    }

    public String getmBannerURLPath() {
        return mBannerURLPath;
    }

    public void setmBannerURLPath(String mBannerURLPath) {
        this.mBannerURLPath = mBannerURLPath;
    }

    /**
     * Same rule as getmEntryID: an empty priority becomes and stays "0", "3" gives 3, and
     * non-numeric text throws.
     */
    public int getmPriority()
    {
        if (TextUtils.isEmpty(mPriority))
        {

            mPriority = "0";
        }

        return Integer.parseInt(mPriority);
    }

    public void setmPriority(String mPriority)
    {
        this.mPriority = mPriority;
    }

    public String getmBannerType()
    {
        return mBannerType;
    }

    public void setmBannerType(String mBannerType)
    {
        this.mBannerType = mBannerType;
    }

    public String getmLinkType()
    {
        return mLinkType;
    }

    public void setmLinkType(String mLinkType)
    {
        this.mLinkType = mLinkType;
    }

    public String getmModuleID()
    {
        return mModuleID;
    }

    public void setmModuleID(String mModuleID)
    {
        this.mModuleID = mModuleID;
    }

    public String getmBroadcastID()
    {
        return mBroadcastID;
    }

    public void setmBroadcastID(String mBroadcastID)
    {
        this.mBroadcastID = mBroadcastID;
    }

    public String getmExternalURL()
    {
        return mExternalURL;
    }

    public void setmExternalURL(String mExternalURL)
    {
        this.mExternalURL = mExternalURL;
    }

    public String getmCreatedAt()
    {
        return mCreatedAt;
    }

    public void setmCreatedAt(String mCreatedAt)
    {
        this.mCreatedAt = mCreatedAt;
    }

    public String getmUpdatedAt()
    {
        return mUpdatedAt;
    }

    public void setmUpdatedAt(String mUpdatedAt)
    {
        this.mUpdatedAt = mUpdatedAt;
    }

    public String getmDeletedAt()
    {
        return mDeletedAt;
    }

    public void setmDeletedAt(String mDeletedAt)
    {
        this.mDeletedAt = mDeletedAt;
    }

    /**
     * Builds the row for the banner table; entry ID and priority go in as ints through their
     * getters, everything else as text, including the locally derived path.
     */
    public ContentValues insertIntoDatabase()
    {
        ContentValues values = new ContentValues();
        try
        {
            values.put("_entryid", getmEntryID());
            values.put("_title", getmTitle());
            values.put("_bannerurl", getmBannerURL());
            values.put("_bannerurlpath", getmBannerURLPath());
            values.put("_priority", getmPriority());
            values.put("_bannertype", getmBannerType());
            values.put("_linktype", getmLinkType());
            values.put("_moduleid", getmModuleID());
            values.put("_broadcastid", getmBroadcastID());
            values.put("_externalurl", getmExternalURL());
            values.put("_createdat", getmCreatedAt());
            values.put("_updatedat", getmUpdatedAt());
            values.put("_deletedat", getmDeletedAt());
        } catch (Exception e)
        {
            // If a getter throws, for example while parsing a non-numeric priority, the error is
            // logged and the partly filled values are still returned.
            Logger.error(TAG, e);
        }
        return values;
    }

    /**
     * Builds a fresh list of banners from every row of the cursor and reads nothing from this
     * instance. Column indexes are looked up once before the loop. The cursor is closed here, so
     * the caller must not use it afterwards.
     */
    public ArrayList<Banner> retrieveFromDatabase(Cursor c)
    {
        int entryIdCol = c.getColumnIndex("_entryid");
        int titleCol = c.getColumnIndex("_title");
        int imageUrlCol = c.getColumnIndex("_bannerurl");
        int imageUrlPathCol = c.getColumnIndex("_bannerurlpath");
        int priorityCol = c.getColumnIndex("_priority");
        int banerTypeCol = c.getColumnIndex("_bannertype");
        int linkTypeCol = c.getColumnIndex("_linktype");
        int moduleIdCol = c.getColumnIndex("_moduleid");
        int broadcastIdCol = c.getColumnIndex("_broadcastid");
        int externalUrlCol = c.getColumnIndex("_externalurl");
        int createdAtCol = c.getColumnIndex("_createdat");
        int updatedAtCol = c.getColumnIndex("_updatedat");
        int deletedAtCol = c.getColumnIndex("_deletedat");

        ArrayList<Banner> bannerList = new ArrayList<>();

        // The do/while runs only when moveToFirst finds a row, so an empty cursor gives an empty
        // list.
        if (c.moveToFirst())
        do
        {
            Banner banner = new Banner();
            // Setters take the raw column text, so a numeric column read with getString arrives as
            // its text form, e.g. 5 as "5", which getmPriority parses back.
            banner.setmEntryID(c.getString(entryIdCol));
            banner.setmTitle(c.getString(titleCol));
            banner.setmBannerURL(c.getString(imageUrlCol));
            banner.setmBannerURLPath(c.getString(imageUrlPathCol));
            banner.setmPriority(c.getString(priorityCol));
            banner.setmBannerType(c.getString(banerTypeCol));
            banner.setmLinkType(c.getString(linkTypeCol));
            banner.setmModuleID(c.getString(moduleIdCol));
            banner.setmBroadcastID(c.getString(broadcastIdCol));
            banner.setmExternalURL(c.getString(externalUrlCol));
            banner.setmCreatedAt(c.getString(createdAtCol));
            banner.setmUpdatedAt(c.getString(updatedAtCol));
            banner.setmDeletedAt(c.getString(deletedAtCol));

            bannerList.add(banner);
        } while (c.moveToNext());

        if (c != null)
            c.close();

        return bannerList;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes in the same order the Parcel constructor reads.
        dest.writeString(mEntryID);
        dest.writeString(mTitle);
        dest.writeString(mBannerURL);
        dest.writeString(mBannerURLPath);
        dest.writeString(mPriority);
        dest.writeString(mBannerType);
        dest.writeString(mLinkType);
        dest.writeString(mModuleID);
        dest.writeString(mBroadcastID);
        dest.writeString(mExternalURL);
        dest.writeString(mCreatedAt);
        dest.writeString(mUpdatedAt);
        dest.writeString(mDeletedAt);
    }

    /**
     * Lets Android rebuild a Banner from a Parcel and make typed arrays.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>()
    {
        @Override
        public Banner createFromParcel(Parcel in)
        {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size)
        {
            return new Banner[size];
        }
    };
}
