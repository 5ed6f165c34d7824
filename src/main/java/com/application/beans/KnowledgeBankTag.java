/*
 * Holds a tag's ids, name, title, description, priority, type, flags, positions and an optional
 * list of Tag children on top of BaseBroadcast, and carries all of it through an Android Parcel.
 * State is set by one of the two field-by-field constructors or by the setters, and read back by
 * plain getters. writeToParcel and the Parcel constructor must stay in lockstep: the superclass
 * part goes first, then each field in the same order and type, then a presence byte and the list.
 * Any field that is added, removed or reordered must change in both methods together, or every
 * later value lands in the wrong field.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class KnowledgeBankTag extends BaseBroadcast implements Parcelable {

	/**
	 * All seven strings may be null; writeString and readString carry null through a Parcel
	 * unchanged.
	 */
	private String mTagId,mParentTagId,mTagName,mTitle,mDescription,mPriority,mType;
	/**
	 * Kept by reference. Null and empty are distinct states, and both survive parcelling because
	 * of the presence byte written ahead of the list.
	 */
	private ArrayList<Tag> mListTag;
	private int mPosition;
	private int mHeaderPosition; // header position
	private boolean isChildAvail,isOptional,isShowNotAvail;
	/**
	 * Stored and parcelled as a plain int, unlike the boolean flags around it, so any value, not
	 * only 0 or 1, round-trips.
	 */
	private int isCheckedNotNull;
	private boolean isSelected,isExpanded,isHeaderExpanded;
	private int mSectionPosition;

	/**
	 * Leaves every field at its Java default: null strings and list, zero positions and false
	 * flags.
	 */
	public KnowledgeBankTag() {
		super();
	}

	/**
	 * Copies each argument into its field without checks. categoryList is stored by reference, so
	 * later changes the caller makes to it are seen here. The superclass is built through its
	 * no-argument constructor.
	 */
	public KnowledgeBankTag(
			String mTagId,
			String mParentTagId,
			String mTagName,
			boolean isChildAvail,
			boolean isOptional,
			boolean isShowNotAvail,
			int isCheckedNotNull,
			String mTitle,
			String mDescription,
			int mPosition,
			int mHeaderPosition,
			boolean isSelected,
			String mPriority,
			String mType,
			boolean isExpanded,
			boolean isHeaderExpanded,
			int mSectionPosition,
			ArrayList<Tag> categoryList
	) {
		this.mTagId = mTagId;
		this.mParentTagId = mParentTagId;
		this.mTagName = mTagName;
		this.isChildAvail = isChildAvail;
		this.isOptional = isOptional;
		this.isShowNotAvail = isShowNotAvail;
		this.isCheckedNotNull = isCheckedNotNull;
		this.mTitle = mTitle;
		this.mDescription = mDescription;
		this.mPosition = mPosition;
		this.mHeaderPosition = mHeaderPosition;
		this.isSelected = isSelected;
		this.mPriority = mPriority;
		this.mType = mType;
		this.isExpanded = isExpanded;
		this.isHeaderExpanded=isHeaderExpanded;
		this.mSectionPosition=mSectionPosition;
		this.mListTag=categoryList;

	}


	/**
	 * Same as the constructor above, except that the broadcast id and title are first handed to
	 * BaseBroadcast.
	 */
	public KnowledgeBankTag(
			String broadcastID,
			String broadcastTitle,
			String mTagId,
			String mParentTagId,
			String mTagName,
			boolean isChildAvail,
			boolean isOptional,
			boolean isShowNotAvail,
			int isCheckedNotNull,
			String mTitle,
			String mDescription,
			int mPosition,
			int mHeaderPosition,
			boolean isSelected,
			String mPriority,
			String mType,
			boolean isExpanded,
			boolean isHeaderExpanded,
			int mSectionPosition,
			ArrayList<Tag> categoryList
	) {
		super(broadcastID, broadcastTitle);
		this.mTagId = mTagId;
		this.mParentTagId = mParentTagId;
		this.mTagName = mTagName;
		this.isChildAvail = isChildAvail;
		this.isOptional = isOptional;
		this.isShowNotAvail = isShowNotAvail;
		this.isCheckedNotNull = isCheckedNotNull;
		this.mTitle = mTitle;
		this.mDescription = mDescription;
		this.mPosition = mPosition;
		this.mHeaderPosition = mHeaderPosition;
		this.isSelected = isSelected;
		this.mPriority = mPriority;
		this.mType = mType;
		this.isExpanded = isExpanded;
		this.isHeaderExpanded=isHeaderExpanded;
		this.mSectionPosition=mSectionPosition;
		this.mListTag=categoryList;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. super(in) must run first because the
	 * superclass's values come first in the Parcel.
	 */
	public KnowledgeBankTag(Parcel in) {
		super(in);
		this.mTagId = in.readString();
		this.mParentTagId = in.readString();
		this.mTagName = in.readString();
		// Each boolean travels as one byte, and any non-zero byte reads as true, so 1 becomes true
		// and 0 becomes false.
		this.isChildAvail = in.readByte() != 0;
		this.isOptional = in.readByte() != 0;
		this.isShowNotAvail = in.readByte() != 0;
		this.isCheckedNotNull = in.readInt();
		this.mTitle = in.readString();
		this.mDescription = in.readString();
		this.mPosition = in.readInt();
		this.mHeaderPosition = in.readInt();
		this.isSelected = in.readByte() != 0;
		this.mPriority = in.readString();
		this.mType = in.readString();
		this.isExpanded = in.readByte() != 0;
		this.isHeaderExpanded = in.readByte() != 0;
		this.mSectionPosition = in.readInt();

		// The presence byte chooses between a list and null. A 1 means a list follows; any other
		// value leaves mListTag null, which matches the 0 written for a null list.
		if (in.readByte() == 1) {
			if (this.mListTag == null) {
				this.mListTag = new ArrayList();
			}
			// readList appends the parcelled elements, rebuilding each one with Tag's class
			// loader.
			in.readList(this.mListTag, Tag.class.getClassLoader());
		} else {
			this.mListTag = null;
		}
	}

	public int getmSectionPosition() {
		return mSectionPosition;
	}

	public void setmSectionPosition(int mSectionPosition) {
		this.mSectionPosition = mSectionPosition;
	}

	public boolean isHeaderExpanded() {
		return isHeaderExpanded;
	}

	public void setHeaderExpanded(boolean headerExpanded) {
		isHeaderExpanded = headerExpanded;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded) {
		isExpanded = expanded;
	}

	public int getIsCheckedNotNull() {
		return isCheckedNotNull;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmTagId() {
		return mTagId;
	}

	public void setmTagId(String mTagId) {
		this.mTagId = mTagId;
	}

	public String getmParentTagId() {
		return mParentTagId;
	}

	public void setmParentTagId(String mParentTagId) {
		this.mParentTagId = mParentTagId;
	}

	public String getmTagName() {
		return mTagName;
	}

	public void setmTagName(String mTagName) {
		this.mTagName = mTagName;
	}

	public boolean isChildAvail() {
		return isChildAvail;
	}

	public void setChildAvail(boolean childAvail) {
		isChildAvail = childAvail;
	}

	public boolean isOptional() {
		return isOptional;
	}

	public void setOptional(boolean optional) {
		isOptional = optional;
	}

	public boolean isShowNotAvail() {
		return isShowNotAvail;
	}

	public void setShowNotAvail(boolean showNotAvail) {
		isShowNotAvail = showNotAvail;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	/**
	 * Returns the live list, not a copy, so callers that add or remove items change this object.
	 */
	public ArrayList<Tag> getmListTag() {
		return mListTag;
	}

	public void setmListTag(ArrayList<Tag> mListTag) {
		this.mListTag = mListTag;
	}

	public int getmPosition() {
		return mPosition;
	}

	public void setIsCheckedNotNull(int isCheckedNotNull) {
		this.isCheckedNotNull = isCheckedNotNull;
	}

	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	public int getmHeaderPosition() {
		return mHeaderPosition;
	}

	public void setmHeaderPosition(int mHeaderPosition) {
		this.mHeaderPosition = mHeaderPosition;
	}

	public String getmPriority() {
		return mPriority;
	}

	public void setmPriority(String mPriority) {
		this.mPriority = mPriority;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Superclass fields go first, which matches super(in) in the Parcel constructor.
		super.writeToParcel(parcel, i);
		parcel.writeString(this.mTagId);
		parcel.writeString(this.mParentTagId);
		parcel.writeString(this.mTagName);
		parcel.writeByte((byte) (this.isChildAvail ? 1 : 0));
		parcel.writeByte((byte) (this.isOptional ? 1 : 0));
		parcel.writeByte((byte) (this.isShowNotAvail ? 1 : 0));
		parcel.writeInt(this.isCheckedNotNull);
		parcel.writeString(this.mTitle);
		parcel.writeString(this.mDescription);
		parcel.writeInt(this.mPosition);
		parcel.writeInt(this.mHeaderPosition);
		parcel.writeByte((byte) (this.isSelected ? 1 : 0));
		parcel.writeString(this.mPriority);
		parcel.writeString(this.mType);
		parcel.writeByte((byte) (this.isExpanded ? 1 : 0));
		parcel.writeByte((byte) (this.isHeaderExpanded ? 1 : 0));
		parcel.writeInt(this.mSectionPosition);

		// A flag byte comes before the list so the reader can tell a null list from an empty one.
		// Writing the list alone would leave no way to restore null.
		if (mListTag == null) {
			parcel.writeByte((byte) 0x00);
		} else {
			parcel.writeByte((byte) 0x01);
			parcel.writeList(mListTag);
		}
	}

	/**
	 * Parcelable requires this field; Android uses it to rebuild single instances and typed arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<KnowledgeBankTag> CREATOR = new Parcelable.Creator<KnowledgeBankTag>() {
		@Override
		public KnowledgeBankTag createFromParcel(Parcel in) {
			return new KnowledgeBankTag(in);
		}

		@Override
		public KnowledgeBankTag[] newArray(int size) {
			return new KnowledgeBankTag[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}
}
