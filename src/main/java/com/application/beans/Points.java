/*
 * Holds one entry of nine strings: field, entry and tag IDs, a tag name, a label, two priorities,
 * a value and an element type. Values arrive through the nine-argument constructor, through
 * setters or from a Parcel, and the Parcel constructor reads them back in the order writeToParcel
 * writes them. The priorities are stored as strings, so any numeric ordering is left to the
 * caller.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Points implements Parcelable {

    public static final Creator<Points> CREATOR = new Creator<Points>() {
        @Override
        public Points createFromParcel(Parcel expectedParcel) {
            return new Points(expectedParcel);
        }

        @Override
        public Points[] newArray(int size) {
            return new Points[size];
        }
    };
    /**
     * No defaults are assigned, so every field is null after the no-argument constructor until a
     * setter runs.
     */
    private String mFieldId;
    private String mId;
    private String mPriority;
    private String mTagName;
    private String mTagId;
    private String mLabel;
    private String mTagPriority;
    private String mValue;
    private String mElementType;
    /**
     * Constructor
     */
    public Points() {

    }

    /**
     * Intializes with Parcel
     */
    public Points(Parcel expectedParcel) {
        // The nine reads must keep writeToParcel's order: mFieldId, mId, mPriority, mTagName,
        // mTagId, mLabel, mTagPriority, mValue, mElementType. Because all are strings, a swapped
        // pair such as mTagName and mTagId would round-trip without error but with the two values
        // exchanged.
        mFieldId = expectedParcel.readString();
        mId = expectedParcel.readString();
        mPriority = expectedParcel.readString();
        mTagName = expectedParcel.readString();
        mTagId = expectedParcel.readString();
        mLabel = expectedParcel.readString();
        mTagPriority = expectedParcel.readString();
        mValue = expectedParcel.readString();
        mElementType = expectedParcel.readString();
    }

    /**
     * The argument order matches the Parcel order, but callers pass nine strings by position, so
     * swapping two of them, such as mPriority and mTagPriority, is not caught at compile time.
     */
    public Points(String mFieldId, String mId, String mPriority, String mTagName,
                  String mTagId, String mLabel, String mTagPriority, String mValue, String mElementType) {
        this.mFieldId = mFieldId;
        this.mId = mId;
        this.mPriority = mPriority;
        this.mTagName = mTagName;
        this.mTagId = mTagId;
        this.mLabel = mLabel;
        this.mTagPriority = mTagPriority;
        this.mValue = mValue;
        this.mElementType = mElementType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getmElementType() {
        return mElementType;
    }

    public String getmFieldId() {
        return mFieldId;
    }

    public String getmId() {
        return mId;
    }

    public String getmLabel() {
        return mLabel;
    }

    public String getmPriority() {
        return mPriority;
    }

    public String getmTagId() {
        return mTagId;
    }

    public String getmTagName() {
        return mTagName;
    }

    public String getmTagPriority() {
        return mTagPriority;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmElementType(String mElementType) {
        this.mElementType = mElementType;
    }

    public void setmFieldId(String mFieldId) {
        this.mFieldId = mFieldId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public void setmPriority(String mPriority) {
        this.mPriority = mPriority;
    }

    public void setmTagId(String mTagId) {
        this.mTagId = mTagId;
    }

    public void setmTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public void setmTagPriority(String mTagPriority) {
        this.mTagPriority = mTagPriority;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

    @Override
    public void writeToParcel(Parcel expectedParcel, int flags) {
        // Writes in the order the Parcel constructor reads. A new field must be added at the same
        // position in both methods.
        expectedParcel.writeString(mFieldId);
        expectedParcel.writeString(mId);
        expectedParcel.writeString(mPriority);
        expectedParcel.writeString(mTagName);
        expectedParcel.writeString(mTagId);
        expectedParcel.writeString(mLabel);
        expectedParcel.writeString(mTagPriority);
        expectedParcel.writeString(mValue);
        expectedParcel.writeString(mElementType);

    }
}
