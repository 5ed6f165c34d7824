/*
 * Holds a dashboard overview as three raw JSON strings (groups as an array, broadcast summary and
 * chart data as objects) so it can travel between Android components in a Parcel. dataSetter
 * copies each part from a parsed response only when it has the expected JSON kind. Each getter
 * parses its string anew into a fresh tree, so edits to a returned tree never reach the stored
 * text. The Parcel order is Groups, BroadcastSummary, ChartData in both the constructor and
 * writeToParcel.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.JsonArray;

public class MgtDashOverview implements Parcelable {
	private static final String						TAG				= MgtDashOverview.class.getSimpleName();

	/**
	 * Defaults are empty JSON literals so the getters can parse them even before dataSetter has
	 * run.
	 */
	private String									Groups			= "[]";
	private String									BroadcastSummary= "{}";
	private String									ChartData		= "{}";

	public MgtDashOverview() {
	}
	
	public MgtDashOverview(Parcel in) {
		Groups = in.readString();
		BroadcastSummary = in.readString();
		ChartData = in.readString();
	}

	public void dataSetter(JsonObject jsonObject) {
		try {
			if (jsonObject.has("Groups") && !jsonObject.get("Groups").isJsonNull()) {
				// A Groups value of another kind, such as a string or object, is skipped and the
				// previous text stays.
				if(jsonObject.get("Groups").isJsonArray())
					Groups = jsonObject.get("Groups").getAsJsonArray().toString();
			}
			if (jsonObject.has("BroadcastSummary") && !jsonObject.get("BroadcastSummary").isJsonNull()) {
				if(jsonObject.get("BroadcastSummary").isJsonObject())
					BroadcastSummary = jsonObject.get("BroadcastSummary").getAsJsonObject().toString();				
			}
			if (jsonObject.has("ChartData") && !jsonObject.get("ChartData").isJsonNull()) {
				if(jsonObject.get("ChartData").isJsonObject())
					ChartData = jsonObject.get("ChartData").getAsJsonObject().toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public JsonObject getBroadcastSummary() {
		if(TextUtils.isEmpty(BroadcastSummary)) BroadcastSummary = "{}";
		// A null string read back from a Parcel, or an empty one, is reset to "{}" first, so this
		// yields an empty object rather than failing to parse.
		return new JsonParser().parse(BroadcastSummary).getAsJsonObject();
	}

	public JsonObject getChartData() {
		if(TextUtils.isEmpty(ChartData)) ChartData = "{}";
		return new JsonParser().parse(ChartData).getAsJsonObject();
	}

	public JsonArray getGroups() {
		if(TextUtils.isEmpty(Groups)) Groups = "[]";
		return new JsonParser().parse(Groups).getAsJsonArray();
	}

	
	public static final Parcelable.Creator<MgtDashOverview> CREATOR = new Parcelable.Creator<MgtDashOverview>() {
        public MgtDashOverview createFromParcel(Parcel in) {
            return new MgtDashOverview(in); 
        }

        public MgtDashOverview[] newArray(int size) {
            return new MgtDashOverview[size];
        }
    };
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Groups);
		dest.writeString(BroadcastSummary);
		dest.writeString(ChartData);
	}

}
