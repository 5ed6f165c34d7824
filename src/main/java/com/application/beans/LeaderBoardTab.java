/*
 * Holds one tab's summary as ten strings: tab name, employee id, title, subtitle, profile, points,
 * rank, next milestone, milestone points and a date. It can be sent through an Android Parcel.
 * Values are set by the full constructor or the setters and read by matching getters, and nothing
 * is parsed or validated here.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaderBoardTab implements Parcelable {

	/**
	 * Leaves all ten fields null until the setters run.
	 */
	public LeaderBoardTab() {
	}

	/**
	 * Points, rank and milestone values are kept as text exactly as given. Callers that need
	 * numbers must parse them, and any field may be null.
	 */
	private String mTabName,mEmployeeId,mTitle,mSubTitle,mEmployeeProfile,mTotalPoints,mRank,mNextMilestone,mNextMilestonePoints,mDate;

	/**
	 * Reads the ten strings in the fixed order writeToParcel uses. A mismatch would not fail; it
	 * would put values in the wrong fields.
	 */
	public LeaderBoardTab(Parcel in) {
		this.mTabName = in.readString();
		this.mEmployeeId = in.readString();
		this.mTitle = in.readString();
		this.mSubTitle = in.readString();
		this.mEmployeeProfile = in.readString();
		this.mTotalPoints = in.readString();
		this.mRank = in.readString();
		this.mNextMilestone = in.readString();
		this.mNextMilestonePoints = in.readString();
		this.mDate = in.readString();


	}

	/**
	 * Assigns arguments to fields one to one in parameter order, with no copying or checks.
	 */
	public LeaderBoardTab(
			String tabName,
			String employeeId,
			String mTitle,
			String mSubTitle,
			String mEmployeeProfile,
			String mTotalPoints,
			String mRank,
			String mNextMilestone,
			String mNextMilestonePoints,
			String mDate) {
		this.mTabName = tabName;
		this.mEmployeeId = employeeId;
		this.mTitle=mTitle;
		this.mSubTitle=mSubTitle;
		this.mEmployeeProfile=mEmployeeProfile;
		this.mTotalPoints=mTotalPoints;
		this.mRank=mRank;
		this.mNextMilestone=mNextMilestone;
		this.mNextMilestonePoints=mNextMilestonePoints;
		this.mDate=mDate;
	}

	public String getmTabName() {
		return mTabName;
	}

	public void setmTabName(String mTabName) {
		this.mTabName = mTabName;
	}

	public String getmEmployeeId() {
		return mEmployeeId;
	}

	public void setmEmployeeId(String mEmployeeId) {
		this.mEmployeeId = mEmployeeId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmSubTitle() {
		return mSubTitle;
	}

	public void setmSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}

	public String getmEmployeeProfile() {
		return mEmployeeProfile;
	}

	public void setmEmployeeProfile(String mEmployeeProfile) {
		this.mEmployeeProfile = mEmployeeProfile;
	}

	public String getmTotalPoints() {
		return mTotalPoints;
	}

	public void setmTotalPoints(String mTotalPoints) {
		this.mTotalPoints = mTotalPoints;
	}

	public String getmRank() {
		return mRank;
	}

	public void setmRank(String mRank) {
		this.mRank = mRank;
	}

	public String getmNextMilestone() {
		return mNextMilestone;
	}

	public void setmNextMilestone(String mNextMilestone) {
		this.mNextMilestone = mNextMilestone;
	}

	public String getmNextMilestonePoints() {
		return mNextMilestonePoints;
	}

	public void setmNextMilestonePoints(String mNextMilestonePoints) {
		this.mNextMilestonePoints = mNextMilestonePoints;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes the same ten fields in the order the Parcel constructor reads them. A new field
		// must go in both places at the same position.
		parcel.writeString(this.mTabName);
		parcel.writeString(this.mEmployeeId);
		parcel.writeString(this.mTitle);
		parcel.writeString(this.mSubTitle);
		parcel.writeString(this.mEmployeeProfile);
		parcel.writeString(this.mTotalPoints);
		parcel.writeString(this.mRank);
		parcel.writeString(this.mNextMilestone);
		parcel.writeString(this.mNextMilestonePoints);
		parcel.writeString(this.mDate);
	}

	/**
	 * Parcelable requires this public static field to rebuild instances and arrays.
	 */
	public static final Parcelable.Creator<LeaderBoardTab> CREATOR = new Parcelable.Creator<LeaderBoardTab>() {
		@Override
		public LeaderBoardTab createFromParcel(Parcel in) {
			return new LeaderBoardTab(in);
		}

		@Override
		public LeaderBoardTab[] newArray(int size) {
			return new LeaderBoardTab[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
