/*
 * Holds one dashboard record, with every value kept as a string. It is filled from a JSON object
 * by dataSetter and passed between Android components through a Parcel. dataSetter copies each
 * present, non-null key into its field and otherwise leaves the default. The four count getters
 * turn an empty value into "0" in place, and getmValueList splits the bracketed value text into
 * items. The Parcel constructor and writeToParcel must handle the fifteen fields in the same
 * order, because a Parcel is read back purely by position.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.JsonObject;

public class MgrDashData implements Parcelable {
    private static final String TAG=MgrDashData.class.getSimpleName();
    private String mBroadcastID = "";
    private String mModuleID = "";
    private String mCreatedAt = "";
    private String mUpdatedAt = "";
    private String mUnixTimestamp = "";
    private String mBy = "";
    private String mModuleClientName = "";
    private String mModuleName = "";
    private String mSent = "";
    private String mRead = "";
    private String mInProgress = "";
    private String mPending = "";
    private String mTitle = "";
    /**
     * Starts at "0" rather than empty. getmTotal has no empty check, so an empty "Total" from JSON
     * is returned unchanged.
     */
    private String mTotal = "0";
    /**
     * Holds the JSON text of the "Value" element rather than a plain string. The one-item default
     * makes getmValueList yield {"0"} before any data arrives.
     */
    private String mValue = "[0]";


    public MgrDashData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in only one of the two places shifts every later value.
     */
    public MgrDashData(Parcel in) {
        mBroadcastID = in.readString();
        mModuleID = in.readString();
        mCreatedAt = in.readString();
        mUpdatedAt = in.readString();
        mUnixTimestamp = in.readString();
        mBy = in.readString();
        mModuleClientName = in.readString();
        mModuleName = in.readString();
        mSent = in.readString();
        mRead = in.readString();
        mInProgress = in.readString();
        mPending = in.readString();
        mTitle = in.readString();
        mTotal = in.readString();
        mValue = in.readString();
    }


    public static final Creator<MgrDashData> CREATOR = new Creator<MgrDashData>() {
        @Override
        public MgrDashData createFromParcel(Parcel in) {
            return new MgrDashData(in);
        }

        @Override
        public MgrDashData[] newArray(int size) {
            return new MgrDashData[size];
        }
    };

    public String getmBroadcastID() {
        return mBroadcastID;
    }

    public String getmModuleID() {
        return mModuleID;
    }

    public String getmCreatedAt() {
        return mCreatedAt;
    }

    public String getmUpdatedAt() {
        return mUpdatedAt;
    }

    public String getmUnixTimestamp() {
        return mUnixTimestamp;
    }

    public String getmBy() {
        return mBy;
    }

    public String getmModuleClientName() {
        return mModuleClientName;
    }

    public String getmModuleName() {
        return mModuleName;
    }

    /**
     * Replaces an empty or null count with "0" and stores it, so later reads and writeToParcel
     * also see "0". getmRead, getmInProgress and getmPending follow the same pattern.
     */
    public String getmSent() {
        if(TextUtils.isEmpty(mSent)){
            mSent="0";
        }
        return mSent;
    }

    public String getmRead() {
        if(TextUtils.isEmpty(mRead)){
            mRead="0";
        }
        return mRead;
    }

    public String getmInProgress() {
        if(TextUtils.isEmpty(mInProgress)){
            mInProgress="0";
        }
        return mInProgress;
    }

    public String getmPending() {
        if(TextUtils.isEmpty(mPending)){
            mPending="0";
        }
        return mPending;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmTotal() {
        return mTotal;
    }

    public String getmValue() {
        return mValue;
    }

    /**
     * Strips every square bracket and then splits on commas. For example, "[3,5,7]" becomes
     * "3,5,7" and then {"3","5","7"}. With no comma the whole remainder is one item, so "[0]"
     * gives {"0"} and "[]" gives a single empty string. Spaces around items are kept.
     */
    public String[] getmValueList(){
        String value = mValue.replace("[","");
        value = value.replace("]","");
        if(value.contains(",")){
            return  value.split(",");
        }

        return new String[]{value};
    }


    /**
     * Copies each key only when it is present and not JSON null, so a missing key leaves the
     * current value, whether the default or data from an earlier call. All reads share one try
     * block: if a read throws, the stack trace is printed, earlier assignments stay and later keys
     * are skipped.
     */
    public void dataSetter(JsonObject obj) {

        try {
            if (obj.has("BroadcastID") && !obj.get("BroadcastID").isJsonNull()) {
                mBroadcastID = obj.get("BroadcastID").getAsString();
            }
            if (obj.has("ModuleID") && !obj.get("ModuleID").isJsonNull()) {
                mModuleID = obj.get("ModuleID").getAsString();
            }
            if (obj.has("CreatedAt") && !obj.get("CreatedAt").isJsonNull()) {
                mCreatedAt = obj.get("CreatedAt").getAsString();
            }
            if (obj.has("UpdatedAt") && !obj.get("UpdatedAt").isJsonNull()) {
                mUpdatedAt = obj.get("UpdatedAt").getAsString();
            }
            if (obj.has("UnixTimestamp") && !obj.get("UnixTimestamp").isJsonNull()) {
                mUnixTimestamp = obj.get("UnixTimestamp").getAsString();
            }
            if (obj.has("By") && !obj.get("By").isJsonNull()) {
                mBy = obj.get("By").getAsString();
            }
            if (obj.has("ModuleClientName") && !obj.get("ModuleClientName").isJsonNull()) {
                mModuleClientName = obj.get("ModuleClientName").getAsString();
            }
            if (obj.has("ModuleName") && !obj.get("ModuleName").isJsonNull()) {
                mModuleName = obj.get("ModuleName").getAsString();
            }
            if (obj.has("Sent") && !obj.get("Sent").isJsonNull()) {
                mSent = obj.get("Sent").getAsString();
            }
            if (obj.has("Read") && !obj.get("Read").isJsonNull()) {
                mRead = obj.get("Read").getAsString();
            }
            if (obj.has("InProgress") && !obj.get("InProgress").isJsonNull()) {
                mInProgress = obj.get("InProgress").getAsString();
            }
            if (obj.has("Pending") && !obj.get("Pending").isJsonNull()) {
                mPending = obj.get("Pending").getAsString();
            }
            if (obj.has("Title") && !obj.get("Title").isJsonNull()) {
                mTitle = obj.get("Title").getAsString();
            }
            if (obj.has("Total") && !obj.get("Total").isJsonNull()) {
                mTotal = obj.get("Total").getAsString();
            }
            if (obj.has("Value") && !obj.get("Value").isJsonNull()) {
                // Uses toString instead of getAsString so an array keeps its JSON text with
                // brackets, which getmValueList relies on.
                mValue = obj.get("Value").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mBroadcastID);
        parcel.writeString(mModuleID);
        parcel.writeString(mCreatedAt);
        parcel.writeString(mUpdatedAt);
        parcel.writeString(mUnixTimestamp);
        parcel.writeString(mBy);
        parcel.writeString(mModuleClientName);
        parcel.writeString(mModuleName);
        parcel.writeString(mSent);
        parcel.writeString(mRead);
        parcel.writeString(mInProgress);
        parcel.writeString(mPending);
        parcel.writeString(mTitle);
        parcel.writeString(mTotal);
        parcel.writeString(mValue);
    }
}
