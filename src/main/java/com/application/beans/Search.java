/*
 * Holds one search result (ids, text fields, two int codes, a module string, a tag and a nested
 * Universal) and carries it across Android parcels. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, and CREATOR rebuilds objects through that
 * constructor. getmModule and getmUniversal replace empty or null values when read, and the stored
 * replacement is what later parcel writes carry.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Search implements Parcelable {
	private String mModuleId;
	private int mItemType;
	private String mBroadcastId;
	private String mTitle;
	private String mDesc;
	private String mBy;
	private int mType;

	private String mModule;
	private String mTag;
    private Universal mUniversal;
	
	public Search() {
		super();
	}
	
	/**
	 * Reads values in the order writeToParcel writes them, which differs from the field
	 * declarations: mType is read before mItemType, and swapping those two reads would put each
	 * int into the other field.
	 */
	public Search(Parcel src) {
        super();
        this.mModuleId = src.readString();
        this.mBroadcastId = src.readString();
        this.mTitle = src.readString();
        this.mDesc = src.readString();
        this.mBy = src.readString();
        this.mType = src.readInt();
        this.mItemType = src.readInt();
        this.mModule = src.readString();
        this.mTag = src.readString();
        // Universal's class loader lets the nested parcelable be rebuilt; a null written by
        // writeParcelable comes back as null.
        this.mUniversal = src.readParcelable(Universal.class.getClassLoader());
    }
	
	public int describeContents() {
		return 0;
	}
	
	public String getBroadcastID() {
		return mBroadcastId;
	}
	
	public String getModuleID() {
		return mModuleId;
	}
	
	public String getmBy() {
		return mBy;
	}
	
	public String getmDesc() {
		return mDesc;
	}
	
	public int getmItemType() {
		return mItemType;
	}
	
	/**
	 * A null or empty module is replaced by "" and kept, so later calls and the next writeToParcel
	 * see "" rather than null.
	 */
	public String getmModule() {
		if(TextUtils.isEmpty(mModule)){
			mModule ="";
		}
		return mModule;
	}

	public String getmTag() {
		return mTag;
	}

	public String getmTitle() {
		return mTitle;
	}
	
	public int getmType() {
		return mType;
	}
	
	/**
	 * When none is set, a new Universal is created and stored, so this getter never returns null
	 * and a later writeToParcel writes that object instead of null.
	 */
	public Universal getmUniversal() {
		if(mUniversal==null)mUniversal =new Universal();
		return mUniversal;
	}
	
	public void setBroadcastID(String mBroadcastId) {
		this.mBroadcastId = mBroadcastId;
	}
	
	public void setModuleID(String mModuleID) {
		this.mModuleId = mModuleID;
	}
	
	public void setmBy(String mBy) {
		this.mBy = mBy;
	}
	
	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}
	
	public void setmItemType(int mItemType) {
		this.mItemType = mItemType;
	}
	
	public void setmModule(String mModule) {
		this.mModule = mModule;
	}

	public void setmTag(String mTag) {
		this.mTag = mTag;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
	public void setmType(int mType) {
		this.mType = mType;
	}

	public void setmUniversal(Universal mUniversal) {
		this.mUniversal = mUniversal;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mModuleId);
		dest.writeString(mBroadcastId);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mBy);
        dest.writeInt(mType);
        dest.writeInt(mItemType);
        dest.writeString(mModule);
        dest.writeString(mTag);
        // The nested object goes last, after the two ints and the module and tag strings, matching
        // the last read in the Parcel constructor.
        dest.writeParcelable(mUniversal, flags);

	}
	
	public static final Parcelable.Creator<Search> CREATOR = new Parcelable.Creator<Search>() {
	       public Search createFromParcel(Parcel src) {
	           return new Search(src);
	       }

	       public Search[] newArray(int size) {
	           return new Search[size];
	       }
	};
}
