/*
 * Extends the base broadcast with contact details, a public URL and a self-applied flag, filling
 * them from JSON, passing them through a Parcel and turning them into database rows. dataSetter
 * lets the base class read its fields first and then copies the four extra strings. The Parcel
 * constructor and writeToParcel likewise handle the base part first and these four after it.
 * saveValuesIntoDatabase stores every attached file record through BroadcastStore, then builds the
 * broadcast row with insertIntoDatabase and stores it with the caller's listener.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.application.utils.ApplicationLoader;
import unnamed.JsonObject;

import java.util.ArrayList;

import unnamed.FileInfoContract;
import unnamed.Logger;
import unnamed.ReadStatusContract;
import unnamed.BroadcastStore;

public class Recruitment extends BaseBroadcast implements Parcelable {

	@Override
	public void dataSetter(unnamed.JsonObjectNode jsonObject) {
		try {
			super.dataSetter(jsonObject);

			if (jsonObject.has("ContactName") && !jsonObject.get("ContactName").isJsonNull())
				ContactName = jsonObject.get("ContactName").getAsString();

			if (jsonObject.has("ContactEmailAddress") && !jsonObject.get("ContactEmailAddress").isJsonNull())
				ContactEmailAddress = jsonObject.get("ContactEmailAddress").getAsString();

			if (jsonObject.has("PublicURL") && !jsonObject.get("PublicURL").isJsonNull())
				PublicURL = jsonObject.get("PublicURL").getAsString();

			if (jsonObject.has("IsSelfApplied") && !jsonObject.get("IsSelfApplied").isJsonNull())
				IsSelfApplied = jsonObject.get("IsSelfApplied").getAsString();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * With these "" defaults, a recruitment built without JSON returns empty strings rather than
	 * null.
	 */
	private String ContactName = "";

	private String ContactEmailAddress = "";

	private String PublicURL = "";

	private String IsSelfApplied = "";

	/**
	 * Log tag used when insertIntoDatabase catches an error.
	 */
	private static final String TAG = Recruitment.class.getSimpleName();

	public Recruitment() {

	}

	/**
	 * Reads the four strings after the base fields in the same order that writeToParcel writes
	 * them.
	 */
	public Recruitment(Parcel in) {
		// Base fields must be read first because writeToParcel calls super.writeToParcel before
		// writing these four strings.
		super(in);
		this.ContactName = in.readString();
		this.ContactEmailAddress = in.readString();
		this.PublicURL = in.readString();
		this.IsSelfApplied = in.readString();
	}

	public static final Creator<Recruitment> CREATOR = new Creator<Recruitment>() {
		public Recruitment createFromParcel(Parcel in) {
			return new Recruitment(in);
		}

		public Recruitment[] newArray(int size) {
			return new Recruitment[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.ContactName);
		dest.writeString(this.ContactEmailAddress);
		dest.writeString(this.PublicURL);
		dest.writeString(this.IsSelfApplied);
	}

	public String getContactEmailAddress() {
		return ContactEmailAddress;
	}

	public String getContactName() {
		return ContactName;
	}


	/**
	 * Accepts "true" in any letter case, or "1", as yes; anything else, such as "0", "false" or
	 * "", gives false.
	 */
	public boolean getIsSelfApplied() {
		return IsSelfApplied.equalsIgnoreCase("true") || IsSelfApplied.equalsIgnoreCase("1");
	}

	public String getPublicURL() {
		return PublicURL;
	}

	/**
	 * Maps base and recruitment getters to column names. If a getter throws, the error is logged
	 * and the values put so far are still returned, so the row can lack its later columns.
	 */
	public ContentValues insertIntoDatabase() {

		ContentValues contentValues = new ContentValues();

		try {
			contentValues.put("_moduleid", getModuleID());
			contentValues.put("_broadcastid", getBroadcastID());
			contentValues.put("_grouptype", getGroupType());
			contentValues.put("_groupid", getGroupID());
			contentValues.put("_tagid", getTagID());
			contentValues.put("_title", getTitle());
			contentValues.put("_description", getDescription());
			contentValues.put("_by", getBy());
			contentValues.put("_priority", getPriority());

			contentValues.put("_viewcount", getViewCount());
			contentValues.put("_likecount", getLikeCount());
			contentValues.put("_sharecount", getShareCount());
			contentValues.put("_senton", getSentOn());
			contentValues.put("_sentdate", getSentDate());
			contentValues.put("_senttime", getSentTime());
			contentValues.put("_type", getType());
			contentValues.put("_isread", getIsRead());
			contentValues.put("_islike", getIsLike());
			contentValues.put("_issharingenabled", getIsSharingEnabled());
			contentValues.put("_isdownloadable", getIsDownloadable());
			contentValues.put("_link", getLink());
			contentValues.put("_hidestatsview", getHideStatsView());
			contentValues.put("_isexpirydateset", getIsExpiryDateSet());
			contentValues.put("_expirydate", getExpiryDate());
			contentValues.put("_expirytime", getExpiryTime());
			contentValues.put("_showexpiry", getShowExpiry());
			contentValues.put("_linkedbroadcast", getLinkedBroadcast());
			contentValues.put("_unixtimestamp", getUnixTimestamp());
			contentValues.put("_contentexpiry", getContentExpiry());
			contentValues.put("_isarchived", getIsArchived());

			contentValues.put("_contactname", getContactName());
			contentValues.put("_contactemailaddress", getContactEmailAddress());
			contentValues.put("_publicurl", getPublicURL());
			// Stored as the boolean result of getIsSelfApplied, not as the raw string.
			contentValues.put("_isselfapplied", getIsSelfApplied());
			contentValues.put("_archivedate", getArchiveDate());
			contentValues.put("_archivetagid", getArchiveTagID());

		} catch (Exception ex) {
			Logger.error(TAG, ex);
		}
		return contentValues;
	}

	public void saveValuesIntoDatabase(ContentResolver contentResolver, CompletionListener onInsertionCompleted) {

		// File records are saved one by one before the broadcast row. Only the final save receives
		// onInsertionCompleted; each file save is given a null listener.
		ArrayList<FileInfo> fileInfoArrayList = getmArrayListFileInfo();

		for (int fileInfocounter = 0; fileInfocounter < fileInfoArrayList.size(); fileInfocounter++) {
			ContentValues contentValuesFileInfo = fileInfoArrayList.get(fileInfocounter).insertIntoDatabase();

			BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), contentResolver, FileInfoContract.CONTENT_URI, contentValuesFileInfo, false, "", null);
		}

		ContentValues contentValues = insertIntoDatabase();

		// The broadcast row goes to the read-status URI with the caller's completion listener.
		BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), contentResolver, ReadStatusContract.CONTENT_URI, contentValues, false, "", onInsertionCompleted);
	}

	public void setContactEmailAddress(String contactEmailAddress) {
		ContactEmailAddress = contactEmailAddress;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}


	public void setIsSelfApplied(boolean isSelfApplied) {
		// Stores "true" or "false", and getIsSelfApplied reads both back correctly.
		IsSelfApplied = String.valueOf(isSelfApplied);
	}

	public void setPublicURL(String publicURL) {
		PublicURL = publicURL;
	}
}
