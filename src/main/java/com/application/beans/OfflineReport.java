/*
 * Holds seven string values: record, broadcast, module and action IDs, an action value, an API
 * type and a timestamp. Instances come from the no-argument constructor plus setters, or from a
 * Parcel through CREATOR. Its constructor reads the strings back in the same order writeToParcel
 * writes them.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineReport implements Parcelable {

    public static final Creator<OfflineReport> CREATOR = new Creator<OfflineReport>() {
        @Override
        public OfflineReport createFromParcel(Parcel expectedParcel) {
            return new OfflineReport(expectedParcel);
        }

        @Override
        public OfflineReport[] newArray(int size) {
            return new OfflineReport[size];
        }
    };
    /**
     * No defaults are assigned, so every field is null after the no-argument constructor until its
     * setter runs.
     */
    private String mId;
    private String mBroadcastId;
    private String mModuleId;
    private String mActionId;
    private String mActionValue;
    private String mApiType;
    private String mTimeStamp;
    /**
     * Constructor
     */
    public OfflineReport() {

    }

    /**
     * Intializes with Parcel
     */
    public OfflineReport(Parcel expectedParcel) {
        // Each read must match the position of the same field in writeToParcel. Because every
        // field is a string, a mismatch raises no error and only shifts values; for example,
        // swapping two reads would put the module ID into mBroadcastId.
        mId = expectedParcel.readString();
        mBroadcastId = expectedParcel.readString();
        mModuleId = expectedParcel.readString();
        mActionId = expectedParcel.readString();
        mActionValue = expectedParcel.readString();
        mApiType = expectedParcel.readString();
        mTimeStamp = expectedParcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getmActionId() {
        return mActionId;
    }

    public String getmActionValue() {
        return mActionValue;
    }

    public String getmApiType() {
        return mApiType;
    }

    public String getmBroadcastId() {
        return mBroadcastId;
    }

    /*GETTERS*/
    public String getmId() {
        return mId;
    }

    public String getmModuleId() {
        return mModuleId;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmActionId(String mActionId) {
        this.mActionId = mActionId;
    }

    public void setmActionValue(String mActionValue) {
        this.mActionValue = mActionValue;
    }

    public void setmApiType(String mApiType) {
        this.mApiType = mApiType;
    }

    public void setmBroadcastId(String mBroadcastId) {
        this.mBroadcastId = mBroadcastId;
    }

    /*SETTERS*/
    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmModuleId(String mModuleId) {
        this.mModuleId = mModuleId;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    @Override
    public void writeToParcel(Parcel expectedParcel, int flags) {
        // Null fields are written as null strings and read back as null, so an unset field keeps
        // its null value through a Parcel round trip.
        expectedParcel.writeString(mId);
        expectedParcel.writeString(mBroadcastId);
        expectedParcel.writeString(mModuleId);
        expectedParcel.writeString(mActionId);
        expectedParcel.writeString(mActionValue);
        expectedParcel.writeString(mApiType);
        expectedParcel.writeString(mTimeStamp);
    }
}
