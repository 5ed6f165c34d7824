/*
 * Carries one leaderboard row (rank, name, image and score), all as strings, so it can pass
 * through an Android Parcel.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaderBoard implements Parcelable {

	public LeaderBoard() {
	}

	/**
	 * Rank and score stay strings. Nothing here parses them as numbers, and any of them may be
	 * null.
	 */
	private String mRank,mName,mImage,mScore;

	/**
	 * Must read in the same order writeToParcel writes: rank, name, image, score.
	 */
	public LeaderBoard(Parcel in) {
		this.mRank = in.readString();
		this.mName = in.readString();
		this.mImage = in.readString();
		this.mScore = in.readString();

	}

	public LeaderBoard(
			String rank,
			String name,
			String image,
			String score) {
		this.mRank = rank;
		this.mName = name;
		this.mImage=image;
		this.mScore=score;
	}

	public String getmRank() {
		return mRank;
	}

	public void setmRank(String mRank) {
		this.mRank = mRank;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmImage() {
		return mImage;
	}

	public void setmImage(String mImage) {
		this.mImage = mImage;
	}

	public String getmScore() {
		return mScore;
	}

	public void setmScore(String mScore) {
		this.mScore = mScore;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// This order is the contract with the Parcel constructor. Swapping two lines would
		// silently swap those fields on the reading side.
		parcel.writeString(this.mRank);
		parcel.writeString(this.mName);
		parcel.writeString(this.mImage);
		parcel.writeString(this.mScore);
	}

	public static final Parcelable.Creator<LeaderBoard> CREATOR = new Parcelable.Creator<LeaderBoard>() {
		@Override
		public LeaderBoard createFromParcel(Parcel in) {
			return new LeaderBoard(in);
		}

		@Override
		public LeaderBoard[] newArray(int size) {
			return new LeaderBoard[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
