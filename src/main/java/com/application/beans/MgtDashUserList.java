/*
 * Plain record for one employee row in a dashboard section: id, role, name, picture URL,
 * sub-function, broadcast and read totals, completion percent and score, all kept as strings.
 * MgtDashSectionData.getUserList creates one per array element and calls dataSetter on it. The
 * getters then return the values unchanged, with no numeric parsing of the counts or percentages.
 * Nine strings go through a Parcel in one fixed order.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonObject;

public class MgtDashUserList implements Parcelable {
	private static final String						TAG							= MgtDashUserList.class.getSimpleName();

	/**
	 * Defaults are empty strings, so a key missing from the JSON reads back as "" rather than
	 * null.
	 */
	private String									EmployeeID					= "";
	private String									EmployeeRole				= "";
	private String									EmployeeName				= "";
	private String									EmployeeProfilePictureURL	= "";
	private String									EmployeeSubFunction			= "";
	/**
	 * Counts and percentages stay text, so a JSON number such as 12 is stored as "12" and any
	 * formatting is left to the caller.
	 */
	private String									TotalBroadcasts				= "";
	private String									TotalReads					= "";
	private String									CompletionPercent			= "";
	private String									Score						= "";

	public MgtDashUserList() {
	}
	
	/**
	 * Reads the nine strings in the same order writeToParcel writes them. A new field must be
	 * added to both at the same position.
	 */
	public MgtDashUserList(Parcel in) {
		EmployeeID = in.readString();
		EmployeeRole = in.readString();
		EmployeeName = in.readString();
		EmployeeProfilePictureURL = in.readString();
		EmployeeSubFunction = in.readString();
		TotalBroadcasts = in.readString();
		TotalReads = in.readString();
		CompletionPercent = in.readString();
		Score = in.readString();
	}

	public void dataSetter(JsonObject jsonObject) {
		try {
			// Fields are set one after another inside one try. A value that getAsString cannot
			// read, such as a nested object, stops the run there: that field and every field after
			// it keep their prior values, and the error is only printed.
			if (jsonObject.has("EmployeeID") && !jsonObject.get("EmployeeID").isJsonNull()) {
				EmployeeID = jsonObject.get("EmployeeID").getAsString();
			}
			if (jsonObject.has("EmployeeRole") && !jsonObject.get("EmployeeRole").isJsonNull()) {
				EmployeeRole = jsonObject.get("EmployeeRole").getAsString();
			}
			if (jsonObject.has("EmployeeName") && !jsonObject.get("EmployeeName").isJsonNull()) {
				EmployeeName = jsonObject.get("EmployeeName").getAsString();
			}
			if (jsonObject.has("EmployeeProfilePictureURL") && !jsonObject.get("EmployeeProfilePictureURL").isJsonNull()) {
				EmployeeProfilePictureURL = jsonObject.get("EmployeeProfilePictureURL").getAsString();
			}
			if (jsonObject.has("EmployeeSubFunction") && !jsonObject.get("EmployeeSubFunction").isJsonNull()) {
				EmployeeSubFunction = jsonObject.get("EmployeeSubFunction").getAsString();
			}
			if (jsonObject.has("TotalBroadcasts") && !jsonObject.get("TotalBroadcasts").isJsonNull()) {
				TotalBroadcasts = jsonObject.get("TotalBroadcasts").getAsString();
			}
			if (jsonObject.has("TotalReads") && !jsonObject.get("TotalReads").isJsonNull()) {
				TotalReads = jsonObject.get("TotalReads").getAsString();
			}
			if (jsonObject.has("CompletionPercent") && !jsonObject.get("CompletionPercent").isJsonNull()) {
				CompletionPercent = jsonObject.get("CompletionPercent").getAsString();
			}
			if (jsonObject.has("Score") && !jsonObject.get("Score").isJsonNull()) {
				Score = jsonObject.get("Score").getAsString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returned exactly as received, with no "0" fallback, unlike the priority getters in the
	 * section classes.
	 */
	public String getCompletionPercent() {
		return CompletionPercent;
	}

	public String getEmployeeID() {
		return EmployeeID;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public String getEmployeeProfilePictureURL() {
		return EmployeeProfilePictureURL;
	}

	public String getEmployeeRole() {
		return EmployeeRole;
	}

	public String getEmployeeSubFunction() {
		return EmployeeSubFunction;
	}

	public String getScore() {
		return Score;
	}

	public String getTotalBroadcasts() {
		return TotalBroadcasts;
	}

	public String getTotalReads() {
		return TotalReads;
	}

	
	public static final Parcelable.Creator<MgtDashUserList> CREATOR = new Parcelable.Creator<MgtDashUserList>() {
        public MgtDashUserList createFromParcel(Parcel in) {
            return new MgtDashUserList(in); 
        }

        public MgtDashUserList[] newArray(int size) {
            return new MgtDashUserList[size];
        }
    };
    /**
     * Write order must mirror the Parcel constructor.
     */
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(EmployeeID);
		dest.writeString(EmployeeRole);
		dest.writeString(EmployeeName);
		dest.writeString(EmployeeProfilePictureURL);
		dest.writeString(EmployeeSubFunction);
		dest.writeString(TotalBroadcasts);
		dest.writeString(TotalReads);
		dest.writeString(CompletionPercent);
		dest.writeString(Score);
	}

}
