/*
 * Carries a saved field value as twelve plain strings that can be passed between Android
 * components as a Parcelable. Instances are built in one of three ways: the empty constructor plus
 * setters, the all-argument constructor, or the Parcel constructor, which reads the strings in the
 * same order writeToParcel writes them. No value is checked or converted, and nulls pass through
 * the parcel unchanged.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class RCUSave implements Parcelable {

	private String mId,
			mModuleId,
			mUniqueId,
			mTitle,
			mFieldId,
			mTypeElement,
			mLabel,
			mValuePosition,
			mValue,
			mValueOthers,
			mCreated,
			mUpdated;


	public RCUSave() {
	}

	/**
	 * Arguments map one-to-one onto fields in declaration order. Every parameter is a String, so
	 * swapping two neighbours such as mValuePosition and mValue still compiles but stores the
	 * values in the wrong fields.
	 */
	public RCUSave(String mId, String mModuleId, String mUniqueId, String mTitle, String mFieldId, String mTypeElement, String mLabel, String mValuePosition, String mValue, String mValueOthers, String mCreated, String mUpdated) {
		this.mId = mId;
		this.mModuleId = mModuleId;
		this.mUniqueId = mUniqueId;
		this.mTitle = mTitle;
		this.mFieldId = mFieldId;
		this.mTypeElement = mTypeElement;
		this.mLabel = mLabel;
		this.mValuePosition = mValuePosition;
		this.mValue = mValue;
		this.mValueOthers = mValueOthers;
		this.mCreated = mCreated;
		this.mUpdated = mUpdated;
	}

	/**
	 * Positional reads mirror writeToParcel; a field added to one method must be added to the
	 * other at the same index, or every later field shifts.
	 */
	public RCUSave(Parcel in) {
		mId = in.readString();
		mModuleId = in.readString();
		mUniqueId = in.readString();
		mTitle = in.readString();
		mFieldId = in.readString();
		mTypeElement = in.readString();
		mLabel = in.readString();
		mValuePosition = in.readString();
		mValue = in.readString();
		mValueOthers = in.readString();
		mCreated = in.readString();
		mUpdated = in.readString();
	}

	/**
	 * Used by Parcel and Bundle readers to rebuild single instances and typed arrays of this
	 * class.
	 */
	public static final Creator<RCUSave> CREATOR = new Creator<RCUSave>() {
		@Override
		public RCUSave createFromParcel(Parcel in) {
			return new RCUSave(in);
		}

		@Override
		public RCUSave[] newArray(int size) {
			return new RCUSave[size];
		}
	};

	public String getmCreated() {
		return mCreated;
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

	public String getmModuleId() {
		return mModuleId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public String getmTypeElement() {
		return mTypeElement;
	}

	public String getmUniqueId() {
		return mUniqueId;
	}

	public String getmUpdated() {
		return mUpdated;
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

	public void setmCreated(String mCreated) {
		this.mCreated = mCreated;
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

	public void setmModuleId(String mModuleId) {
		this.mModuleId = mModuleId;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setmTypeElement(String mTypeElement) {
		this.mTypeElement = mTypeElement;
	}

	public void setmUniqueId(String mUniqueId) {
		this.mUniqueId = mUniqueId;
	}

	public void setmUpdated(String mUpdated) {
		this.mUpdated = mUpdated;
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

	/**
	 * Returns 0 because no file descriptors are parceled.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(mId);
		parcel.writeString(mModuleId);
		parcel.writeString(mUniqueId);
		parcel.writeString(mTitle);
		parcel.writeString(mFieldId);
		parcel.writeString(mTypeElement);
		parcel.writeString(mLabel);
		parcel.writeString(mValuePosition);
		parcel.writeString(mValue);
		parcel.writeString(mValueOthers);
		parcel.writeString(mCreated);
		parcel.writeString(mUpdated);
	}
}
