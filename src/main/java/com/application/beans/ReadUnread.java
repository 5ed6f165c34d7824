/*
 * Holds read and unread statistics for one module and makes them parcelable. The counts and the
 * completion percentage are kept as strings exactly as given, and priority is the only int. The
 * Parcel constructor and writeToParcel share one field order, so a change to either must be made
 * to the other as well.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadUnread implements Parcelable {

	private String
			mId,
			mModuleId,
			mModuleName,
			mModuleClientName,
			mTotalBroadcast,
			mTotalRead,
			mTotalUnread,
			mCompletionPercent;

	/**
	 * Being primitive, it defaults to 0 when the object comes from the empty constructor, and it
	 * is parceled with writeInt rather than writeString.
	 */
	private int mPriority;

	public ReadUnread() {
	}

	/**
	 * Reads eight strings and then one int, the same sequence writeToParcel emits; reading the int
	 * any earlier would misalign every value after it.
	 */
	public ReadUnread(Parcel in) {
		mId = in.readString();
		mModuleId = in.readString();
		mModuleName = in.readString();
		mModuleClientName = in.readString();
		mTotalBroadcast = in.readString();
		mTotalRead = in.readString();
		mTotalUnread = in.readString();
		mCompletionPercent = in.readString();
		mPriority = in.readInt();
	}

	public static final Creator<ReadUnread> CREATOR = new Creator<ReadUnread>() {
		@Override
		public ReadUnread createFromParcel(Parcel in) {
			return new ReadUnread(in);
		}

		@Override
		public ReadUnread[] newArray(int size) {
			return new ReadUnread[size];
		}
	};

	/**
	 * Sets all fields at once. The counts are not parsed, so a value such as "12" or "abc" is
	 * stored as given.
	 */
	public ReadUnread(String mId, String mModuleId, String mModuleName, String mModuleClientName, String mTotalBroadcast, String mTotalRead, String mTotalUnread, String mCompletionPercent, int mPriority) {
		this.mId = mId;
		this.mModuleId = mModuleId;
		this.mModuleName = mModuleName;
		this.mModuleClientName = mModuleClientName;
		this.mTotalBroadcast = mTotalBroadcast;
		this.mTotalRead = mTotalRead;
		this.mTotalUnread = mTotalUnread;
		this.mCompletionPercent = mCompletionPercent;
		this.mPriority = mPriority;
	}

	public String getmCompletionPercent() {
		return mCompletionPercent;
	}

	public String getmId() {
		return mId;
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

	public int getmPriority() {
		return mPriority;
	}

	public String getmTotalBroadcast() {
		return mTotalBroadcast;
	}

	public String getmTotalRead() {
		return mTotalRead;
	}

	public String getmTotalUnread() {
		return mTotalUnread;
	}

	public void setmCompletionPercent(String mCompletionPercent) {
		this.mCompletionPercent = mCompletionPercent;
	}

	public void setmId(String mId) {
		this.mId = mId;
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

	public void setmPriority(int mPriority) {
		this.mPriority = mPriority;
	}

	public void setmTotalBroadcast(String mTotalBroadcast) {
		this.mTotalBroadcast = mTotalBroadcast;
	}

	public void setmTotalRead(String mTotalRead) {
		this.mTotalRead = mTotalRead;
	}

	public void setmTotalUnread(String mTotalUnread) {
		this.mTotalUnread = mTotalUnread;
	}

	/**
	 * No field holds a file descriptor, so this returns 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(mId);
		parcel.writeString(mModuleId);
		parcel.writeString(mModuleName);
		parcel.writeString(mModuleClientName);
		parcel.writeString(mTotalBroadcast);
		parcel.writeString(mTotalRead);
		parcel.writeString(mTotalUnread);
		parcel.writeString(mCompletionPercent);
		// Priority is written last, matching the final readInt in the Parcel constructor.
		parcel.writeInt(mPriority);
	}
}
