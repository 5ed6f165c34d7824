/*
 * One circle-style dashboard item: priority, titles, a fill percent, a stroke colour and an
 * embedded user list kept as JSON array text. dataSetter copies values from a JSON object, and
 * getUserList turns the stored array into MgtDashUserList objects on every call. Priority and fill
 * percent stay text; their getters only swap an empty or null value for "0" and do no numeric
 * check. Seven strings go through the Parcel in declaration order.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.JsonArray;

public class MgtDashSectionData implements Parcelable {
	private static final String						TAG					= MgtDashSectionData.class.getSimpleName();

	private String									Priority            = "0";
	private String									CircleTitle         = "";
	private String									CircleFillPercent   = "0";
	private String									CircleSubTitle      = "";
	private String									CircleBelowTitle    = "";
	private String									CircleStrokeColor   = "";
	/**
	 * Users are kept as serialized JSON text so the Parcel carries only strings; the "[]" default
	 * makes getUserList return an empty list.
	 */
	private String									UserList            = "[]";

	public MgtDashSectionData() {
	}
	
	/**
	 * Read order matches writeToParcel field for field.
	 */
	public MgtDashSectionData(Parcel in) {
		Priority = in.readString();
		CircleTitle = in.readString();
		CircleFillPercent = in.readString();
		CircleSubTitle = in.readString();
		CircleBelowTitle = in.readString();
		CircleStrokeColor = in.readString();
		UserList = in.readString();
	}

	public void dataSetter(JsonObject jsonObject) {
		try {
			if (jsonObject.has("Priority") && !jsonObject.get("Priority").isJsonNull()) {
				Priority =  jsonObject.get("Priority").getAsString();
			}
			if (jsonObject.has("CircleTitle") && !jsonObject.get("CircleTitle").isJsonNull()) {
				CircleTitle = jsonObject.get("CircleTitle").getAsString();
			}
			if (jsonObject.has("CircleFillPercent") && !jsonObject.get("CircleFillPercent").isJsonNull()) {
				CircleFillPercent = jsonObject.get("CircleFillPercent").getAsString();
			}
			if (jsonObject.has("CircleSubTitle") && !jsonObject.get("CircleSubTitle").isJsonNull()) {
				CircleSubTitle = jsonObject.get("CircleSubTitle").getAsString();
			}
			if (jsonObject.has("CircleBelowTitle") && !jsonObject.get("CircleBelowTitle").isJsonNull()) {
				CircleBelowTitle = jsonObject.get("CircleBelowTitle").getAsString();
			}
			// UserList is read before CircleStrokeColor here, unlike the declaration order, so a
			// stroke colour that getAsString cannot read does not stop the user list from being
			// stored.
			if (jsonObject.has("UserList") && !jsonObject.get("UserList").isJsonNull()) {
				if(jsonObject.get("UserList").isJsonArray())
					UserList = jsonObject.get("UserList").getAsJsonArray().toString();
			}
			if (jsonObject.has("CircleStrokeColor") && !jsonObject.get("CircleStrokeColor").isJsonNull()) {
				CircleStrokeColor = jsonObject.get("CircleStrokeColor").getAsString();
				// "00aa00" becomes "#00aa00", while a value already holding "#" is left as it is.
				if(!CircleStrokeColor.contains("#"))
					CircleStrokeColor = "#"+CircleStrokeColor;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCircleBelowTitle() {
		return CircleBelowTitle;
	}

	public String getCircleFillPercent() {
		// The "0" is written back into the field, so later Parcel writes carry "0" as well.
		if(TextUtils.isEmpty(CircleFillPercent)) CircleFillPercent = "0";
		return CircleFillPercent;
	}

	public String getCircleStrokeColor() {
		return CircleStrokeColor;
	}

	public String getCircleSubTitle() {
		return CircleSubTitle;
	}

	public String getCircleTitle() {
		return CircleTitle;
	}

	public String getPriority() {
		if(TextUtils.isEmpty(Priority)) Priority = "0";
		return Priority;
	}

	/**
	 * Builds a new list on each call, with one MgtDashUserList per array element in array order.
	 * There is no try here, so an element that is not a JSON object makes getAsJsonObject throw to
	 * the caller. A user object with unreadable fields still yields an item, because its own
	 * dataSetter catches that error.
	 */
	public ArrayList<MgtDashUserList> getUserList() {
		ArrayList<MgtDashUserList> items = new ArrayList<MgtDashUserList>();
		if(TextUtils.isEmpty(UserList)) UserList = "[]";
		JsonArray array = new JsonParser().parse(UserList).getAsJsonArray();
		for (int i = 0; i < array.size(); i++) {
			MgtDashUserList item = new MgtDashUserList();
			item.dataSetter(array.get(i).getAsJsonObject());
			items.add(item);
		}
		return items;
	}

	
	public static final Parcelable.Creator<MgtDashSectionData> CREATOR = new Parcelable.Creator<MgtDashSectionData>() {
        public MgtDashSectionData createFromParcel(Parcel in) {
            return new MgtDashSectionData(in); 
        }

        public MgtDashSectionData[] newArray(int size) {
            return new MgtDashSectionData[size];
        }
    };
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Priority);
		dest.writeString(CircleTitle);
		dest.writeString(CircleFillPercent);
		dest.writeString(CircleSubTitle);
		dest.writeString(CircleBelowTitle);
		dest.writeString(CircleStrokeColor);
		dest.writeString(UserList);
	}

}
