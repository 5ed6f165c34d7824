/*
 * Holds one notification entry as mutable string, int and boolean fields and lets Android pass it
 * between components as a Parcel. The CREATOR rebuilds an instance through the private Parcel
 * constructor, which must read the fields in exactly the order writeToParcel writes them, and the
 * two lists are kept in step by hand. Objects made with the no-argument constructor start from the
 * defaults below until a setter replaces them.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationCenter implements Parcelable {
    /**
     * The Android framework calls this to unparcel instances and to allocate typed arrays; both
     * methods delegate with no extra checks.
     */
    public static final Creator<NotificationCenter> CREATOR = new Creator<NotificationCenter>() {
        @Override
        public NotificationCenter createFromParcel(Parcel expectedParcel) {
            return new NotificationCenter(expectedParcel);
        }

        @Override
        public NotificationCenter[] newArray(int size) {
            return new NotificationCenter[size];
        }
    };
    private static final String TAG = NotificationCenter.class.getSimpleName();
    /**
     * These defaults apply only to instances from the no-argument constructor, because the Parcel
     * constructor overwrites every field declared below.
     */
    private boolean isRead = false;
    private int mType = 0;
    /**
     * String IDs default to "0" rather than null or empty.
     */
    private String mId = "0";
    private String mModuleId = "0";
    private String mModuleName = "";
    private String mModuleClientName = "";
    private String mDisplayModuleName = "";
    private String mTagHierarchy = "";
    private String mBroadcastId = "";
    private String mItemType = "";
    private String mTimeStamp = "";
    private String mMessage = "";
    private String mTitle = "";
    private String mHeader = "";
    private String mTime = "";
    private String mTimeNew = "";

    /**
     * Constructor
     */
    public NotificationCenter() {

    }

    /**
     * Intializes with Parcel
     */
    private NotificationCenter(Parcel expectedParcel) {
        // The read order must mirror writeToParcel exactly, because a Parcel holds no field names:
        // inserting or moving one read shifts every later value into the wrong field. Note that
        // mType is read between mBroadcastId and mItemType, which is not its declaration order.
        mId = expectedParcel.readString();
        mModuleId = expectedParcel.readString();
        mModuleName = expectedParcel.readString();
        mModuleClientName = expectedParcel.readString();
        mDisplayModuleName = expectedParcel.readString();
        mTagHierarchy = expectedParcel.readString();
        mBroadcastId = expectedParcel.readString();
        mType = expectedParcel.readInt();
        mItemType = expectedParcel.readString();
        mTimeStamp = expectedParcel.readString();
        // The flag travels as one byte, and any non-zero byte reads back as true.
        isRead = expectedParcel.readByte() != 0;/* converting byte to boolean*/
        mMessage = expectedParcel.readString();
        mTitle = expectedParcel.readString();
        mHeader = expectedParcel.readString();
        // A null string written by writeToParcel reads back as null, so these fields can be null
        // after unparcelling despite their empty defaults.
        mTime=expectedParcel.readString();
        mTimeNew=expectedParcel.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getmBroadcastId() {
        return mBroadcastId;
    }

    public String getmDisplayModuleName() {
        // A null display name, which can come from the setter or from a Parcel, is replaced by an
        // empty string on the first read and stays replaced, so callers never receive null from
        // this getter.
        if (mDisplayModuleName == null) {
            mDisplayModuleName = "";
        }
        return mDisplayModuleName;
    }

    public String getmHeader() {
        return mHeader;
    }

    /**************GETTERS******************/

    public String getmId() {
        return mId;
    }

    public String getmItemType() {
        return mItemType;
    }

    public String getmMessage() {
        return mMessage;
    }

    public String getmModuleClientName() {
        return mModuleClientName;
    }

    public String getmModuleId() {
        return mModuleId;
    }

    public String getmModuleName() {
        return mModuleName;
    }

    public String getmTagHierarchy() {
        return mTagHierarchy;
    }

    public String getmTime() {
        return mTime;
    }
    public String getmTimeNew() {
        return mTimeNew;
    }


    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public String getmTitle() {
        return mTitle;
    }

    public int getmType() {
        return mType;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setmBroadcastId(String mBroadcastId) {
        this.mBroadcastId = mBroadcastId;
    }

    public void setmDisplayModuleName(String mDisplayModuleName) {
        this.mDisplayModuleName = mDisplayModuleName;
    }

    public void setmHeader(String mHeader) {
        this.mHeader = mHeader;
    }

    /**************SETTERS******************/


    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmItemType(String mItemType) {
        this.mItemType = mItemType;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setmModuleClientName(String mModuleClientName) {
        this.mModuleClientName = mModuleClientName;
    }

    public void setmModuleId(String mModuleId) {
        this.mModuleId = mModuleId;
    }

    public void setmModuleName(String mModuleName) {
        this.mModuleName = mModuleName;
    }

    public void setmTagHierarchy(String mTagHierarchy) {
        this.mTagHierarchy = mTagHierarchy;
    }
    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
    public void setmTimeNew(String mTimeNew) {
        this.mTimeNew = mTimeNew;
    }


    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    @Override
    public void writeToParcel(Parcel expectedParcel, int flags) {
        expectedParcel.writeString(mId);
        expectedParcel.writeString(mModuleId);
        expectedParcel.writeString(mModuleName);
        expectedParcel.writeString(mModuleClientName);
        expectedParcel.writeString(mDisplayModuleName);
        expectedParcel.writeString(mTagHierarchy);
        expectedParcel.writeString(mBroadcastId);
        expectedParcel.writeInt(mType);
        expectedParcel.writeString(mItemType);
        expectedParcel.writeString(mTimeStamp);
        // True is encoded as 1 and false as 0, which matches the non-zero test on read.
        expectedParcel.writeByte((byte) (isRead ? 1 : 0));/*converting boolean to byte*/
        expectedParcel.writeString(mMessage);
        expectedParcel.writeString(mTitle);
        expectedParcel.writeString(mHeader);
        expectedParcel.writeString(mTime);
        expectedParcel.writeString(mTimeNew);

    }
}
