/*
 * Holds one sales-assist entry as nine strings and passes it between Android components as a
 * Parcelable. The Parcel constructor reads the strings in the same order writeToParcel writes
 * them, so the two must change together. Accessors store and return values unchanged, with no
 * validation and no defaults.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesAssistProduct implements Parcelable {

	private String
			mId,
			mTagId,
			mTagName,
			mFileLink,
			mFilePath,
			mParentTagId,
			mPriority,
			mType,
			mChildSectionUIType;

	public SalesAssistProduct() {
	}

	/**
	 * Reads positionally, and mChildSectionUIType comes last both here and in writeToParcel; a new
	 * field must take the same position in both methods.
	 */
	public SalesAssistProduct(Parcel in) {
		mId = in.readString();
		mTagId = in.readString();
		mTagName = in.readString();
		mFileLink = in.readString();
		mFilePath = in.readString();
		mParentTagId = in.readString();
		mPriority = in.readString();
		mType = in.readString();
		mChildSectionUIType = in.readString();
	}

	/**
	 * Lets Parcel and Bundle readers rebuild single instances and arrays of this class.
	 */
	public static final Creator<SalesAssistProduct> CREATOR = new Creator<SalesAssistProduct>() {
		@Override
		public SalesAssistProduct createFromParcel(Parcel in) {
			return new SalesAssistProduct(in);
		}

		@Override
		public SalesAssistProduct[] newArray(int size) {
			return new SalesAssistProduct[size];
		}
	};

	/**
	 * Sets eight of the nine fields. mChildSectionUIType stays null until setmChildSectionUIType
	 * is called or the object is read from a parcel.
	 */
	public SalesAssistProduct(String mId, String mTagId, String mTagName, String mFileLink, String mFilePath, String mParentTagId, String mPriority, String mType) {
		this.mId = mId;
		this.mTagId = mTagId;
		this.mTagName = mTagName;
		this.mFileLink = mFileLink;
		this.mFilePath = mFilePath;
		this.mParentTagId = mParentTagId;
		this.mPriority = mPriority;
		this.mType = mType;
	}

	public String getmChildSectionUIType() {
		return mChildSectionUIType;
	}

	public String getmFileLink() {
		return mFileLink;
	}

	public String getmFilePath() {
		return mFilePath;
	}

	public String getmId() {
		return mId;
	}

	public String getmParentTagId() {
		return mParentTagId;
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

	public String getmType() {
		return mType;
	}

	public void setmChildSectionUIType(String mChildSectionUIType) {
		this.mChildSectionUIType = mChildSectionUIType;
	}

	public void setmFileLink(String mFileLink) {
		this.mFileLink = mFileLink;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setmParentTagId(String mParentTagId) {
		this.mParentTagId = mParentTagId;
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

	public void setmType(String mType) {
		this.mType = mType;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(mId);
		parcel.writeString(mTagId);
		parcel.writeString(mTagName);
		parcel.writeString(mFileLink);
		parcel.writeString(mFilePath);
		parcel.writeString(mParentTagId);
		parcel.writeString(mPriority);
		parcel.writeString(mType);
		parcel.writeString(mChildSectionUIType);
	}
}
