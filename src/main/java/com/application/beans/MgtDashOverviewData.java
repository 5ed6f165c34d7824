/*
 * Flat record of one overview entry, holding group, three labels, a colour and a label/value pair,
 * all kept as strings. dataSetter fills the fields from a JSON object, and the getters return them
 * as stored. The three label setters let callers overwrite labels after parsing. The same eight
 * fields are written to and read from a Parcel in one fixed order.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonObject;

public class MgtDashOverviewData implements Parcelable {
	private static final String						TAG				= MgtDashOverviewData.class.getSimpleName();

	/**
	 * Every field starts as an empty string, so a key absent from the JSON reads back as "" rather
	 * than null.
	 */
	private String									GroupID			= "";
	private String									GroupName		= "";
	private String									Label1			= "";
	private String									Label2			= "";
	private String									Label3			= "";
	private String									Color			= "";
	private String									Label			= "";
	private String									Value			= "";

	public MgtDashOverviewData() {
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes, or values land in the wrong fields.
	 */
	public MgtDashOverviewData(Parcel in) {
		GroupID = in.readString();
		GroupName = in.readString();
		Label1 = in.readString();
		Label2 = in.readString();
		Label3 = in.readString();
		Color = in.readString();
		Label = in.readString();
		Value = in.readString();
	}

	public void dataSetter(JsonObject jsonObject) {
		try {
			// Keys are read in this order inside one try. If a value cannot be read as a string,
			// such as an array, getAsString throws: the fields before it keep their new values and
			// every later field keeps its old one.
			if (jsonObject.has("GroupID") && !jsonObject.get("GroupID").isJsonNull()) {
				GroupID = jsonObject.get("GroupID").getAsString();
			}
			if (jsonObject.has("GroupName") && !jsonObject.get("GroupName").isJsonNull()) {
				GroupName = jsonObject.get("GroupName").getAsString();
			}
			if (jsonObject.has("Label1") && !jsonObject.get("Label1").isJsonNull()) {
				Label1 = jsonObject.get("Label1").getAsString();
			}
			if (jsonObject.has("Label2") && !jsonObject.get("Label2").isJsonNull()) {
				Label2 = jsonObject.get("Label2").getAsString();
			}
			if (jsonObject.has("Label3") && !jsonObject.get("Label3").isJsonNull()) {
				Label3 = jsonObject.get("Label3").getAsString();
			}
			if (jsonObject.has("Color") && !jsonObject.get("Color").isJsonNull()) {
				Color = jsonObject.get("Color").getAsString();
				// A bare hex value like "ff8800" becomes "#ff8800". The test looks for "#"
				// anywhere in the text, and an empty value becomes "#" alone.
				if(!Color.contains("#"))
					Color = "#"+Color;
			}
			if (jsonObject.has("Label") && !jsonObject.get("Label").isJsonNull()) {
				Label = jsonObject.get("Label").getAsString();
			}
			if (jsonObject.has("Value") && !jsonObject.get("Value").isJsonNull()) {
				Value = jsonObject.get("Value").getAsString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getColor() {
		return Color;
	}

	public String getGroupID() {
		return GroupID;
	}

	public String getGroupName() {
		return GroupName;
	}

	public String getLabel() {
		return Label;
	}

	public String getLabel1() {
		return Label1;
	}

	public String getLabel2() {
		return Label2;
	}

	public String getLabel3() {
		return Label3;
	}

	public String getValue() {
		return Value;
	}

	public void setLabel1(String label1) {
		Label1 = label1;
	}

	public void setLabel2(String label2) {
		Label2 = label2;
	}

	public void setLabel3(String label3) {
		Label3 = label3;
	}

	
	public static final Parcelable.Creator<MgtDashOverviewData> CREATOR = new Parcelable.Creator<MgtDashOverviewData>() {
        public MgtDashOverviewData createFromParcel(Parcel in) {
            return new MgtDashOverviewData(in); 
        }

        public MgtDashOverviewData[] newArray(int size) {
            return new MgtDashOverviewData[size];
        }
    };
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(GroupID);
		dest.writeString(GroupName);
		dest.writeString(Label1);
		dest.writeString(Label2);
		dest.writeString(Label3);
		dest.writeString(Color);
		dest.writeString(Label);
		dest.writeString(Value);
	}

}
