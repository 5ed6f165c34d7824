/*
 * Carries a module name, a module ID, a broadcast ID and a read flag, set either through the
 * four-argument constructor and the setters or restored from a Parcel. The Parcel constructor
 * reads the four values in the order writeToParcel writes them: name, module ID, broadcast ID, and
 * then the flag as one byte.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationRead implements Parcelable {
    public static final Creator<NotificationRead> CREATOR = new Creator<NotificationRead>() {
        @Override
        public NotificationRead createFromParcel(Parcel expectedParcel) {
            return new NotificationRead(expectedParcel);
        }

        @Override
        public NotificationRead[] newArray(int size) {
            return new NotificationRead[size];
        }
    };
    private String mModuleName;
    private int mModuleId;
    private int mBroadcastId;
    private boolean isRead;

    /**
     * Constructor
     */
    public NotificationRead() {

    }

    /**
     * Intializes with Parcel
     */
    public NotificationRead(Parcel expectedParcel) {
        // The order must match writeToParcel. Swapping the two readInt calls would silently
        // exchange the module and broadcast IDs, since both are ints.
        mModuleName = expectedParcel.readString();
        mModuleId = expectedParcel.readInt();
        mBroadcastId = expectedParcel.readInt();
        isRead = expectedParcel.readByte() != 0;
    }

    /**
     * Sets all four fields at once, whereas the no-argument constructor leaves the name null, both
     * IDs at 0 and the flag false.
     */
    public NotificationRead(String mModuleName, int mModuleId, int mBroadcastId, boolean isRead) {
        this.mModuleName = mModuleName;
        this.mModuleId = mModuleId;
        this.mBroadcastId = mBroadcastId;
        this.isRead = isRead;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /*Getters*/
    public int getmBroadcastId() {
        return mBroadcastId;
    }

    public int getmModuleId() {
        return mModuleId;
    }

    public String getmModuleName() {
        return mModuleName;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    /*Setters*/
    public void setmBroadcastId(int mBroadcastId) {
        this.mBroadcastId = mBroadcastId;
    }

    public void setmModuleId(int mModuleId) {
        this.mModuleId = mModuleId;
    }

    public void setmModuleName(String mModuleName) {
        this.mModuleName = mModuleName;
    }

    @Override
    public void writeToParcel(Parcel expectedParcel, int flags) {
        expectedParcel.writeString(mModuleName);
        expectedParcel.writeInt(mModuleId);
        expectedParcel.writeInt(mBroadcastId);
        // True is written as 1 and false as 0, and the reader treats any non-zero byte as true.
        expectedParcel.writeByte((byte) (isRead ? 1 : 0));
    }
}
