/*
 * Bundles four strings (a URL, a JSON text, a request type and a flag). The object can be built in
 * one call with the four-argument constructor or field by field with setters. It moves between
 * Android components as a Parcel in the fixed order URL, JSON, request type, flag.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineSync implements Parcelable {
    public static final Creator<OfflineSync> CREATOR = new Creator<OfflineSync>() {
        @Override
        public OfflineSync createFromParcel(Parcel expectedParcel) {
            return new OfflineSync(expectedParcel);
        }

        @Override
        public OfflineSync[] newArray(int size) {
            return new OfflineSync[size];
        }
    };
    private String mURL;
    private String mJSON;
    private String mRequestType;
    private String mFlag;
    /**
     * Constructor
     */
    public OfflineSync() {

    }

    /**
     * Intializes with Parcel
     */
    public OfflineSync(Parcel expectedParcel) {
        // Reads in the same order writeToParcel writes. All four values are strings, so a
        // reordering would mix up values without any error.
        mURL = expectedParcel.readString();
        mJSON = expectedParcel.readString();
        mRequestType = expectedParcel.readString();
        mFlag = expectedParcel.readString();
    }

    /**
     * Assigns each argument as given, with no null or format checks on the URL or the JSON.
     */
    public OfflineSync(String mURL, String mJSON, String mRequestType, String mFlag) {
        this.mURL = mURL;
        this.mJSON = mJSON;
        this.mRequestType = mRequestType;
        this.mFlag = mFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getmFlag() {
        return mFlag;
    }

    public String getmJSON() {
        return mJSON;
    }

    public String getmRequestType() {
        return mRequestType;
    }

    public String getmURL() {
        return mURL;
    }

    public void setmFlag(String mFlag) {
        this.mFlag = mFlag;
    }

    public void setmJSON(String mJSON) {
        this.mJSON = mJSON;
    }

    public void setmRequestType(String mRequestType) {
        this.mRequestType = mRequestType;
    }

    public void setmURL(String mURL) {
        this.mURL = mURL;
    }

    @Override
    public void writeToParcel(Parcel expectedParcel, int flags) {
        expectedParcel.writeString(mURL);
        expectedParcel.writeString(mJSON);
        expectedParcel.writeString(mRequestType);
        expectedParcel.writeString(mFlag);
    }
}
