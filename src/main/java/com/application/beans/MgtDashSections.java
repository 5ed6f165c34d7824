/*
 * One dashboard section: a priority, a title and a list of MgtDashSectionData kept as JSON array
 * text. dataSetter stores the array's text, and getSectionDataList parses it on demand into items,
 * each of which can parse its own user list in turn. Three strings go through the Parcel in the
 * order Priority, SectionTitle, SectionData.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.JsonArray;
import unnamed.Logger;

public class MgtDashSections implements Parcelable {
	private static final String						TAG					= MgtDashSections.class.getSimpleName();

	private String									Priority			= "0";
	private String									SectionTitle 		= "";
	private String									SectionData 		= "[]";

	public MgtDashSections() {
	}
	
	public MgtDashSections(Parcel in) {
		Priority = in.readString();
		SectionTitle = in.readString();
		SectionData = in.readString();
	}
	
	/**
	 * Private, so callers get parsed items through getSectionDataList instead; an empty or null
	 * value is reset to "[]" first.
	 */
	private String getSectionData() {
		if(TextUtils.isEmpty(SectionData)) SectionData = "[]";
		return SectionData;
	}

	public void dataSetter(JsonObject jsonObject) {
		try {
			if (jsonObject.has("Priority") && !jsonObject.get("Priority").isJsonNull())	Priority =  jsonObject.get("Priority").getAsString();
			if (jsonObject.has("SectionTitle") && !jsonObject.get("SectionTitle").isJsonNull())	SectionTitle = jsonObject.get("SectionTitle").getAsString();
			// All three checks must pass: the key must be present, non-null and an array. An
			// object or string here leaves the previous text in place.
			if (jsonObject.has("SectionData") && !jsonObject.get("SectionData").isJsonNull() && jsonObject.get("SectionData").isJsonArray())	SectionData = jsonObject.get("SectionData").getAsJsonArray().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPriority() {
		if(TextUtils.isEmpty(Priority)) Priority = "0";
		return Priority;
	}

	/**
	 * Errors are caught and logged, so if the third of five elements is not an object, the
	 * returned list holds only the first two items.
	 */
	public ArrayList<MgtDashSectionData> getSectionDataList() {
		ArrayList<MgtDashSectionData> items = new ArrayList<MgtDashSectionData>();
		try {
			JsonArray array = new JsonParser().parse(getSectionData()).getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				JsonObject jsonObject = array.get(i).getAsJsonObject();
				MgtDashSectionData item = new MgtDashSectionData();
				item.dataSetter(jsonObject);
				items.add(item);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return items;
	}

	public String getSectionTitle() {
		return SectionTitle;
	}

	
	public static final Parcelable.Creator<MgtDashSections> CREATOR = new Parcelable.Creator<MgtDashSections>() {
        public MgtDashSections createFromParcel(Parcel in) {
            return new MgtDashSections(in); 
        }

        public MgtDashSections[] newArray(int size) {
            return new MgtDashSections[size];
        }
    };
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Priority);
		dest.writeString(SectionTitle);
		dest.writeString(SectionData);
	}

}
