/*
 * Extends a base broadcast item with extra content fields: text, access and approval status, plus
 * an ID, a title and a description that are also handed to base setters. dataSetter fills the
 * object from a parsed JSON object, insertIntoDatabase turns the base fields and its own fields
 * into one ContentValues row, and saveValuesIntoDatabase stores that row and then one row for each
 * attached FileInfo. Parcelling writes the base fields first and this class's three strings after
 * them.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.BroadcastStore;
import unnamed.FileInfoContract;
import unnamed.JsonObject;
import unnamed.ReadStatusContract;

public class ProductLibrary extends BaseBroadcast implements Parcelable {
	private static final String TAG = ProductLibrary.class.getSimpleName();
	/**
	 * These fields start as empty strings. After unparcelling, ContentID, ContentTitle and
	 * ContentDescription stay empty, because only the other three fields are written to the
	 * Parcel.
	 */
	private String ContentID = "";
	private String ContentTitle = "";
	private String ContentDescription = "";
	private String ContentText = "";
	private String ContentAccess = "";
	private String ApprovalStatus = "";

	/**
	 * Constructor
	 */
	public ProductLibrary() {

	}

	/**
	 * Reads the three strings after the base fields in the same order that writeToParcel writes
	 * them.
	 */
	public ProductLibrary(Parcel in) {
		// super(in) must run first and consume the base fields, because writeToParcel writes those
		// before these three strings.
		super(in);
		this.ContentText = in.readString();
		this.ContentAccess = in.readString();
		this.ApprovalStatus = in.readString();
	}

	public static final Creator<ProductLibrary> CREATOR = new Creator<ProductLibrary>() {
		public ProductLibrary createFromParcel(Parcel in) {
			return new ProductLibrary(in);
		}

		public ProductLibrary[] newArray(int size) {
			return new ProductLibrary[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.ContentText);
		dest.writeString(this.ContentAccess);
		dest.writeString(this.ApprovalStatus);
	}

	/**
	 * GetterSetterDataForDatabase
	 */
	@Override
	public void dataSetter(unnamed.JsonObjectNode object) {
		try {
			// ContentID goes through setBroadcastID before super.dataSetter runs, so base parsing
			// starts with the broadcast ID already set. Each key is read only when it is present
			// and not JSON null; a missing key leaves the current value.
			if (object.has("ContentID")
					&& !object.get("ContentID").isJsonNull())
				setBroadcastID(ContentID = (object
						.get("ContentID").getAsString()));

			super.dataSetter(object);

			// Title and description are set after super.dataSetter, so these are the last values
			// this method passes to setTitle and setDescription.
			if (object.has("ContentTitle")
					&& !object.get("ContentTitle")
							.isJsonNull())
				setTitle(ContentTitle = (object
						.get("ContentTitle").getAsString()));
			if (object.has("ContentDescription")
					&& !object.get("ContentDescription")
							.isJsonNull())
				setDescription(ContentDescription = (object
						.get("ContentDescription")
						.getAsString()));

			if (object.has("ContentText")
					&& !object.get("ContentText")
							.isJsonNull())
				ContentText = (object.get("ContentText")
						.getAsString());

			if (object.has("ContentAccess")
					&& !object.get("ContentAccess")
							.isJsonNull())
				ContentAccess = (object
						.get("ContentAccess").getAsString());

			if (object.has("ApprovalStatus")
					&& !object.get("ApprovalStatus")
							.isJsonNull())
				ApprovalStatus = (object.get("ApprovalStatus")
						.getAsString());
		} catch (Exception e) {
			// Any exception from a lookup or a conversion stops parsing at that key, and fields
			// set before it keep their new values.
			e.printStackTrace();
		}
	}

	public String getApprovalStatus() {
		return ApprovalStatus;
	}

	public String getContentAccess() {
		return ContentAccess;
	}

	public String getContentText() {
		return ContentText;
	}

	/**
	 * InsertionDataInDatabase
	 */
	public ContentValues insertIntoDatabase() {
		// Maps column names to getter values, with ApprovalStatus stored under _isapproved. If a
		// getter throws, the catch lets the method return the ContentValues filled so far, so the
		// row can be incomplete.
		ContentValues value = new ContentValues();
		try {
			value.put("_moduleid", getModuleID());
			value.put("_broadcastid", getBroadcastID());
			value.put("_grouptype", getGroupType());
			value.put("_groupid", getGroupID());
			value.put("_tagid", getTagID());
			value.put("_title", getTitle());
			value.put("_description", getDescription());
			value.put("_by", getBy());
			value.put("_sentdate", getSentDate());
			value.put("_senttime", getSentTime());
			value.put("_type", getType());
			value.put("_viewcount", getViewCount());
			value.put("_likecount", getLikeCount());
			value.put("_sharecount", getShareCount());
			value.put("_isread", getIsRead());
			value.put("_islike", getIsLike());
			value.put("_issharingenabled",
					getIsSharingEnabled());
			value.put("_isdownloadable", getIsDownloadable());
			value.put("_isexpirydateset",
					getIsExpiryDateSet());
			value.put("_expirydate", getExpiryDate());
			value.put("_expirytime", getExpiryTime());
			value.put("_showexpiry", getShowExpiry());
			value.put("_linkedbroadcast",
					getLinkedBroadcast());
			value.put("_unixtimestamp", getUnixTimestamp());
			value.put("_contentexpiry",
					getContentExpiry());
			value.put("_contestdate",
					getContestDate());
			value.put("_updatedon", getUpdatedOn());
			value.put("_senton", getSentOn());
			value.put("_link", getLink());
			value.put("_istargettednotification", getIsTargettedNotification());
			value.put("_hidestatsview", getHideStatsView());
			value.put("_priority", getPriority());
			value.put("_isapproved", getApprovalStatus());
			value.put("_contentaccess", getContentAccess());
			value.put("_contenttext", getContentText());
			value.put("_isarchived", getIsArchived());
			value.put("_archivedate", getArchiveDate());
			value.put("_archivetagid", getArchiveTagID());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * SavingDataInDatabase
	 */
	public void saveValuesIntoDatabase(ContentResolver contentResolver) {
		ContentValues value = insertIntoDatabase();

		// The item's own row is saved first under ReadStatusContract.CONTENT_URI, and then each
		// FileInfo row under FileInfoContract.CONTENT_URI. With an empty list only the first save
		// happens.
		BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), contentResolver,
				ReadStatusContract.CONTENT_URI, value, false, "", null);

		ArrayList<FileInfo> fileInfoArrayList = getmArrayListFileInfo();
		for (int position = 0; position < fileInfoArrayList.size(); position++) {
			FileInfo fileinfo = fileInfoArrayList.get(position);
			ContentValues contentValues = fileinfo.insertIntoDatabase();
			BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), contentResolver,
					FileInfoContract.CONTENT_URI, contentValues, false, "",
					null);
		}
	}

	public void setApprovalStatus(String approvalStatus) {
		ApprovalStatus = approvalStatus;
	}

	public void setContentAccess(String contentAccess) {
		ContentAccess = contentAccess;
	}

	public void setContentText(String contentText) {
		ContentText = contentText;
	}

}
