/*
 * Holds one form field's definition together with the value entered for it, and passes it between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. The three booleans are stored as single bytes and the attached
 * Capture list as a typed list, so those two methods must always change together. Apart from two
 * getters that replace an empty value, each accessor only reads or writes one field.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class RCU implements Parcelable {

	private String
			mElementType,
			mFieldId,
			mId,
			mPriority,
			mTagId,
			mLabel,
			mHint,
			mDefault,
			mFilterType,
			mMin,
			mMax,
			mOptions,
			mTagPriority,
			mFile,
			mValue,
			mValuePosition,
			mValueOthers,
			mDefaultOthers,
			mFileRadius;

	/**
	 * Each of these is parceled as one byte, 1 for true and 0 for false; on reading, any non-zero
	 * byte becomes true.
	 */
	private boolean
			mHidden,
			mRequired,
			isOthersSelected;

	/**
	 * Written with writeTypedList and read back through Capture.CREATOR, which restores a null
	 * list as null.
	 */
	private ArrayList<Capture> mListFile;

	/**
	 * Rebuilds an instance from a parcel produced by writeToParcel. Reads are positional, so a new
	 * field must be read here at the same position where it is written, or every later value
	 * shifts.
	 */
	public RCU(Parcel in) {
		mElementType = in.readString();
		mFieldId = in.readString();
		mId = in.readString();
		mPriority = in.readString();
		mTagId = in.readString();
		mLabel = in.readString();
		mHint = in.readString();
		mDefault = in.readString();
		mFilterType = in.readString();
		mHidden = in.readByte() != 0;
		mMin = in.readString();
		mMax = in.readString();
		mRequired = in.readByte() != 0;
		mOptions = in.readString();
		mTagPriority = in.readString();
		mFile = in.readString();
		mValue = in.readString();
		mValuePosition = in.readString();
		mValueOthers = in.readString();
		mDefaultOthers = in.readString();
		isOthersSelected = in.readByte() != 0;
		mListFile = in.createTypedArrayList(Capture.CREATOR);
	}

	public static final Creator<RCU> CREATOR = new Creator<RCU>() {
		@Override
		public RCU createFromParcel(Parcel in) {
			return new RCU(in);
		}

		@Override
		public RCU[] newArray(int size) {
			return new RCU[size];
		}
	};

	/**
	 * Leaves every field null or false, for callers that fill the object through the setters.
	 */
	public RCU() {
	}

	public String getmDefault() {
		return mDefault;
	}

	public String getmDefaultOthers() {
		return mDefaultOthers;
	}

	public String getmElementType() {
		return mElementType;
	}

	public String getmFieldId() {
		return mFieldId;
	}

	public String getmFile() {
		return mFile;
	}

	/**
	 * A null or empty radius is replaced by "0" and stored back, so the field keeps "0"
	 * afterwards; for example, a radius that was never set returns "0".
	 */
	public String getmFileRadius() {
		if (TextUtils.isEmpty(mFileRadius))
			mFileRadius = "0";
		return mFileRadius;
	}

	/**
	 * Turns a null filter type into an empty string and stores it, so callers can use string
	 * methods on the result without a null check; a value that is already empty stays empty.
	 */
	public String getmFilterType() {
		if (TextUtils.isEmpty(mFilterType))
			mFilterType = "";
		return mFilterType;
	}

	public String getmHint() {
		return mHint;
	}

	public String getmId() {
		return mId;
	}

	public String getmLabel() {
		return mLabel;
	}

	public ArrayList<Capture> getmListFile() {
		return mListFile;
	}

	public String getmMax() {
		return mMax;
	}

	public String getmMin() {
		return mMin;
	}

	public String getmOptions() {
		return mOptions;
	}

	public String getmPriority() {
		return mPriority;
	}

	public String getmTagId() {
		return mTagId;
	}

	public String getmTagPriority() {
		return mTagPriority;
	}

	public String getmValue() {
		return mValue;
	}

	public String getmValueOthers() {
		return mValueOthers;
	}

	public String getmValuePosition() {
		return mValuePosition;
	}

	public boolean isOthersSelected() {
		return isOthersSelected;
	}

	public boolean ismHidden() {
		return mHidden;
	}

	public boolean ismRequired() {
		return mRequired;
	}

	public void setOthersSelected(boolean othersSelected) {
		isOthersSelected = othersSelected;
	}

	public void setmDefault(String mDefault) {
		this.mDefault = mDefault;
	}

	public void setmDefaultOthers(String mDefaultOthers) {
		this.mDefaultOthers = mDefaultOthers;
	}

	public void setmElementType(String mElementType) {
		this.mElementType = mElementType;
	}

	public void setmFieldId(String mFieldId) {
		this.mFieldId = mFieldId;
	}

	public void setmFile(String mFile) {
		this.mFile = mFile;
	}

	public void setmFileRadius(String mFileRadius) {
		this.mFileRadius = mFileRadius;
	}

	public void setmFilterType(String mFilterType) {
		this.mFilterType = mFilterType;
	}

	public void setmHidden(boolean mHidden) {
		this.mHidden = mHidden;
	}

	public void setmHint(String mHint) {
		this.mHint = mHint;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setmLabel(String mLabel) {
		this.mLabel = mLabel;
	}

	public void setmListFile(ArrayList<Capture> mListFile) {
		this.mListFile = mListFile;
	}

	public void setmMax(String mMax) {
		this.mMax = mMax;
	}

	public void setmMin(String mMin) {
		this.mMin = mMin;
	}

	public void setmOptions(String mOptions) {
		this.mOptions = mOptions;
	}

	public void setmPriority(String mPriority) {
		this.mPriority = mPriority;
	}

	public void setmRequired(boolean mRequired) {
		this.mRequired = mRequired;
	}

	public void setmTagId(String mTagId) {
		this.mTagId = mTagId;
	}

	public void setmTagPriority(String mTagPriority) {
		this.mTagPriority = mTagPriority;
	}

	public void setmValue(String mValue) {
		this.mValue = mValue;
	}

	public void setmValueOthers(String mValueOthers) {
		this.mValueOthers = mValueOthers;
	}

	public void setmValuePosition(String mValuePosition) {
		this.mValuePosition = mValuePosition;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(mElementType);
		parcel.writeString(mFieldId);
		parcel.writeString(mId);
		parcel.writeString(mPriority);
		parcel.writeString(mTagId);
		parcel.writeString(mLabel);
		parcel.writeString(mHint);
		parcel.writeString(mDefault);
		parcel.writeString(mFilterType);
		// Encodes the flag as 1 or 0 so that the constructor's readByte() != 0 restores it.
		parcel.writeByte((byte) (mHidden ? 1 : 0));
		parcel.writeString(mMin);
		parcel.writeString(mMax);
		parcel.writeByte((byte) (mRequired ? 1 : 0));
		parcel.writeString(mOptions);
		parcel.writeString(mTagPriority);
		parcel.writeString(mFile);
		parcel.writeString(mValue);
		parcel.writeString(mValuePosition);
		parcel.writeString(mValueOthers);
		parcel.writeString(mDefaultOthers);
		parcel.writeByte((byte) (isOthersSelected ? 1 : 0));
		parcel.writeTypedList(mListFile);
	}
}
