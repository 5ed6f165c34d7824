/*
 * A selectable text item with a remark and two flags, written to a parcel as two strings followed
 * by two bytes. The two-argument constructor seeds the remark with the same text, so remark and
 * text stay equal until setmRemark changes one of them.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleItem implements Parcelable {

	private String mString;
	private String mRemark;
	private boolean isSelected;
	private boolean	isReason;

	public SimpleItem() {
	}
	
	/**
	 * The remark starts as a copy of the text, and the reason flag always starts false.
	 */
	public SimpleItem(String mStr, boolean selected) {
		super();
		this.mString = mStr;
		this.mRemark = mStr;
		this.isSelected = selected;
		this.isReason = false;
	}

	public String getmRemark() {
		return mRemark;
	}

	public void setmRemark(String mRemark) {
		this.mRemark = mRemark;
	}

	public String getmString() {
		return mString;
	}

	public void setmString(String mStr) {
		this.mString = mStr;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isReason() {
		return isReason;
	}

	public void setReason(boolean isReason) {
		this.isReason = isReason;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mString);
		dest.writeString(mRemark);
		// Each boolean goes out as one byte, 1 for true and 0 for false; the Parcel constructor
		// treats any non-zero byte as true.
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeByte((byte) (isReason ? 1 : 0));
	}

	/**
	 * Reads text, remark, selected and then reason, in the same order writeToParcel writes them.
	 */
	public SimpleItem(Parcel src) {
		this.mString = src.readString();
		this.mRemark = src.readString();
		this.isSelected = src.readByte() != 0;
		this.isReason = src.readByte() != 0;
	}

	public static final Creator<SimpleItem> CREATOR = new Creator<SimpleItem>() {
		@Override
		public SimpleItem createFromParcel(Parcel src) {
			return new SimpleItem(src);
		}

		@Override
		public SimpleItem[] newArray(int size) {
			return new SimpleItem[size];
		}
	};
}
