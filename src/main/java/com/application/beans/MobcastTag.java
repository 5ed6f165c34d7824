package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One node of a module's broadcast tag tree, read from the mobcast tag table. TagFilterActivity
 * keeps the chosen path as a list of these, each with its children in mList; when several children
 * of one parent are chosen, their ids are joined with "," and their names with "/" in one entry.
 * The lists travel between the tag filter and the list screens as parcelable extras.
 */
public class MobcastTag implements Parcelable {

    public static final String TAG = "MobcastTag";

    public static final Parcelable.Creator<MobcastTag> CREATOR = new Parcelable.Creator<MobcastTag>() {
        @Override
        public MobcastTag createFromParcel(Parcel source) {
            return new MobcastTag(source);
        }

        @Override
        public MobcastTag[] newArray(int size) {
            return new MobcastTag[size];
        }
    };

    private String mModuleID;
    private String mBroadcastID;
    private String mTagID;
    private String mTagName;
    private String mType;
    private int mPosition;
    private boolean isSelected;
    private int mPriority;
    private String mParentTagID;
    private ArrayList<MobcastTag> mList;

    public MobcastTag() {
    }

    /**
     * Copies every field; ConferenceRecyclerActivity uses it to split a joined entry into one tag
     * per id.
     */
    public MobcastTag(String mModuleID, String mBroadcastID, String mTagID, String mTagName, String mType, int mPosition,
                      boolean isSelected, int mPriority, String mParentTagID, ArrayList<MobcastTag> mList) {
        this.mModuleID = mModuleID;
        this.mBroadcastID = mBroadcastID;
        this.mTagID = mTagID;
        this.mTagName = mTagName;
        this.mType = mType;
        this.mPosition = mPosition;
        this.isSelected = isSelected;
        this.mPriority = mPriority;
        this.mParentTagID = mParentTagID;
        this.mList = mList;
    }

    /**
     * Reads the fields in the order of the copying constructor, children last, as writeToParcel
     * writes them.
     */
    public MobcastTag(Parcel in) {
        this.mModuleID = in.readString();
        this.mBroadcastID = in.readString();
        this.mTagID = in.readString();
        this.mTagName = in.readString();
        this.mType = in.readString();
        this.mPosition = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.mPriority = in.readInt();
        this.mParentTagID = in.readString();
        this.mList = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mModuleID);
        dest.writeString(this.mBroadcastID);
        dest.writeString(this.mTagID);
        dest.writeString(this.mTagName);
        dest.writeString(this.mType);
        dest.writeInt(this.mPosition);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mPriority);
        dest.writeString(this.mParentTagID);
        dest.writeTypedList(this.mList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getmModuleID() {
        return mModuleID;
    }

    public void setmModuleID(String mModuleID) {
        this.mModuleID = mModuleID;
    }

    public String getmBroadcastID() {
        return mBroadcastID;
    }

    public String getmTagID() {
        return mTagID;
    }

    public void setmTagID(String mTagID) {
        this.mTagID = mTagID;
    }

    public String getmTagName() {
        return mTagName;
    }

    public void setmTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public String getmType() {
        return mType;
    }

    public int getmPosition() {
        return mPosition;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public int getmPriority() {
        return mPriority;
    }

    public void setmPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public String getmParentTagID() {
        return mParentTagID;
    }

    public void setmParentTagID(String mParentTagID) {
        this.mParentTagID = mParentTagID;
    }

    public ArrayList<MobcastTag> getmList() {
        return mList;
    }

    public void setmList(ArrayList<MobcastTag> mList) {
        this.mList = mList;
    }
}
