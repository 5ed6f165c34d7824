/*
 * Holds one tag node: ids, name, type, priority, icon details, its children kept as raw JSON array
 * text, a position, two UI flags and an optional Universal. dataSetter fills it from a server JSON
 * object and flattens a nested IconID object into three icon fields. The id, position, icon path
 * and both flags are set only through setters or a parcel. writeToParcel and the Parcel
 * constructor walk the same values in the same order. getmPriority and getmTagName store defaults
 * when they find nothing.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.JsonObject;

public class Tag implements Parcelable {
	private String mId;
	private String mModuleId;
	private String mParentTagId;
	private String mBackgroundColor;
	private String mTagId;
	private String mTagName;
	private String mType;
	private int mPosition;

	private boolean isSelected;
	private String mPriority;
	private String mIconUrl;
	private String mIconPath;
	private String mIconName;
	private String mIconID;
	/**
	 * Starts as the text "[]", so a tag whose JSON has no Children key still holds an empty JSON
	 * array string.
	 */
	private String mChildren = "[]";

	private boolean isLastElement = false;
	private Universal universal = null;

	public Tag() {
	}

	/**
	 * Each key is copied only when it is present and not JSON null, and an absent key leaves the
	 * field unchanged. An exception stops the remaining keys, but values already assigned are kept
	 * and the error is only printed.
	 */
	public void dataSetter(JsonObject jsonObject) {
		try {
			if (jsonObject.has("TagID")
					&& !jsonObject.get("TagID").isJsonNull())
				this.mTagId = jsonObject.get("TagID").getAsString();

			if (jsonObject.has("ModuleID")
					&& !jsonObject.get("ModuleID").isJsonNull())
				this.mModuleId = jsonObject.get("ModuleID").getAsString();

			if (jsonObject.has("TagName")
					&& !jsonObject.get("TagName").isJsonNull())
				this.mTagName = jsonObject.get("TagName").getAsString();

			// Children must also be an array. Its text form is stored as is, so [{"TagID":"5"}]
			// stays that exact string for whoever parses it later.
			if (jsonObject.has("Children")
					&& !jsonObject.get("Children").isJsonNull()
					&& jsonObject.get("Children").isJsonArray())
				this.mChildren = jsonObject.get("Children").getAsJsonArray()
						.toString();

			if (jsonObject.has("ParentTagID")
					&& !jsonObject.get("ParentTagID").isJsonNull())
				this.mParentTagId = jsonObject.get("ParentTagID").getAsString();

			if (jsonObject.has("Priority")
					&& !jsonObject.get("Priority").isJsonNull())
				this.mPriority = jsonObject.get("Priority").getAsString();

			// The server's value is not read: any non-null BackgroundColor key sets the fixed
			// colour "#EFEFF4". Without the key the colour stays as it was, which is null on a new
			// Tag.
			if (jsonObject.has("BackgroundColor")
					&& !jsonObject.get("BackgroundColor").isJsonNull())
				this.mBackgroundColor = "#EFEFF4";

			if (jsonObject.has("Type")
					&& !jsonObject.get("Type").isJsonNull())
				this.mType = jsonObject.get("Type").getAsString();

			// IconID must be a nested object. Its IconID, IconName and IconRemoteURL go to
			// mIconID, mIconName and mIconUrl. If IconID is a plain string, the whole block is
			// skipped and the icon fields keep their values.
			if (jsonObject.has("IconID")
					&& !jsonObject.get("IconID").isJsonNull()
					&& jsonObject.get("IconID").isJsonObject()) {
				JsonObject jsonObject1 = jsonObject.get("IconID")
						.getAsJsonObject();

				if (jsonObject1.has("IconID")
						&& !jsonObject1.get("IconID").isJsonNull())
					this.mIconID = jsonObject1.get("IconID").getAsString();

				if (jsonObject1.has("IconName")
						&& !jsonObject1.get("IconName").isJsonNull())
					this.mIconName = jsonObject1.get("IconName").getAsString();

				if (jsonObject1.has("IconRemoteURL")
						&& !jsonObject1.get("IconRemoteURL").isJsonNull())
					this.mIconUrl = jsonObject1.get("IconRemoteURL")
							.getAsString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isLastElement() {
		return isLastElement;
	}

	public void setLastElement(boolean isLastElement) {
		this.isLastElement = isLastElement;
	}

	public Universal getUniversal() {
		return universal;
	}

	public void setUniversal(Universal universal) {
		this.universal = universal;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getmBackgroundColor() {
		return mBackgroundColor;
	}

	public String getmChildren() {
		return mChildren;
	}

	public String getmIconID() {
		return mIconID;
	}

	public String getmIconName() {
		return mIconName;
	}

	public String getmIconPath() {
		return mIconPath;
	}

	public String getmIconUrl() {
		return mIconUrl;
	}

	public String getmId() {
		return mId;
	}

	public String getmModuleId() {
		return mModuleId;
	}

	public String getmParentTagId() {
		return mParentTagId;
	}

	public int getmPosition() {
		return mPosition;
	}

	/**
	 * A null or empty priority becomes "0" and is stored, so later reads and parcel writes carry
	 * "0".
	 */
	public String getmPriority() {
		if (TextUtils.isEmpty(mPriority))
			mPriority = "0";
		return mPriority;
	}

	public String getmTagId() {
		return mTagId;
	}

	/**
	 * A null or empty name becomes "" and is stored, so callers never get null from this getter.
	 */
	public String getmTagName() {
		if (TextUtils.isEmpty(mTagName))
			mTagName = "";
		return mTagName;
	}

	public String getmType() {
		return mType;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setmBackgroundColor(String mBackgroundColor) {
		this.mBackgroundColor = mBackgroundColor;
	}

	public void setmChildren(String mChildren) {
		this.mChildren = mChildren;
	}

	public void setmIconID(String mIconID) {
		this.mIconID = mIconID;
	}

	public void setmIconName(String mIconName) {
		this.mIconName = mIconName;
	}

	public void setmIconPath(String mIconPath) {
		this.mIconPath = mIconPath;
	}

	public void setmIconUrl(String mIconUrl) {
		this.mIconUrl = mIconUrl;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setmModuleId(String mModuleId) {
		this.mModuleId = mModuleId;
	}

	public void setmParentTagId(String mParentTagId) {
		this.mParentTagId = mParentTagId;
	}

	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor read for read; inserting or moving a
		// value here without doing the same there shifts every later field.
		dest.writeString(mId);
		dest.writeString(mModuleId);
		dest.writeString(mParentTagId);
		dest.writeString(mBackgroundColor);
		dest.writeString(mTagId);
		dest.writeString(mTagName);
		dest.writeString(mType);
		dest.writeInt(mPosition);

		// Each flag goes out as one byte, 1 or 0, and is read back as true for any non-zero value.
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeString(mPriority);
		dest.writeString(mIconUrl);
		dest.writeString(mIconPath);
		dest.writeString(mIconName);
		dest.writeString(mIconID);
		dest.writeString(mChildren);

		dest.writeByte((byte) (isLastElement ? 1 : 0));
		// Universal may be null here; it is written last and read back last.
		dest.writeParcelable(universal, flags);
	}

	/**
	 * Mirrors writeToParcel: seven strings, an int, a byte, six strings, a byte and then the
	 * Universal.
	 */
	public Tag(Parcel src) {
		this.mId = src.readString();
		this.mModuleId = src.readString();
		this.mParentTagId = src.readString();
		this.mBackgroundColor = src.readString();
		this.mTagId = src.readString();
		this.mTagName = src.readString();
		this.mType = src.readString();
		this.mPosition = src.readInt();

		this.isSelected = src.readByte() != 0;
		this.mPriority = src.readString();
		this.mIconUrl = src.readString();
		this.mIconPath = src.readString();
		this.mIconName = src.readString();
		this.mIconID = src.readString();
		this.mChildren = src.readString();

		this.isLastElement = src.readByte() != 0;
		this.universal = src.readParcelable(Universal.class.getClassLoader());
	}

	public static final Creator<Tag> CREATOR = new Creator<Tag>() {
		@Override
		public Tag createFromParcel(Parcel src) {
			return new Tag(src);
		}

		@Override
		public Tag[] newArray(int size) {
			return new Tag[size];
		}
	};
}
