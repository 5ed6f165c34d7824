/*
 * Holds one filter option as four strings, filled from a JSON object and passed through a Parcel.
 * MgtDashContentConfig builds one of these for each element of its team, month-year and
 * designation filter arrays.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonObject;

public class MgtDashConfigData implements Parcelable {
    private static final String TAG = MgtDashConfigData.class.getSimpleName();
    private String TeamID = "";
    private String TeamName = "";
    private String ActualValue = "";
    private String DisplayValue = "";

    public MgtDashConfigData() {
    }

    /**
     * Reads the four fields in the same order writeToParcel writes them, so both must change
     * together.
     */
    public MgtDashConfigData(Parcel in) {
        TeamID = in.readString();
        TeamName = in.readString();
        ActualValue = in.readString();
        DisplayValue = in.readString();
    }

    public static final Creator<MgtDashConfigData> CREATOR = new Creator<MgtDashConfigData>() {
        @Override
        public MgtDashConfigData createFromParcel(Parcel in) {
            return new MgtDashConfigData(in);
        }

        @Override
        public MgtDashConfigData[] newArray(int size) {
            return new MgtDashConfigData[size];
        }
    };

    public String getTeamID() {
        return TeamID;
    }

    public String getTeamName() {
        return TeamName;
    }

    public String getActualValue() {
        return ActualValue;
    }

    public String getDisplayValue() {
        return DisplayValue;
    }

    /**
     * Copies each present, non-null key and otherwise keeps the earlier value. All reads share one
     * try block, so a failing read prints its stack trace, earlier assignments stay and the keys
     * after it are skipped.
     */
    public void dataSetter(JsonObject obj) {
        try {
            if (obj.has("TeamID") && !obj.get("TeamID").isJsonNull()) {
                TeamID = obj.get("TeamID").getAsString();
            }
            if (obj.has("TeamName") && !obj.get("TeamName").isJsonNull()) {
                TeamName = obj.get("TeamName").getAsString();
            }
            if (obj.has("ActualValue") && !obj.get("ActualValue").isJsonNull()) {
                ActualValue = obj.get("ActualValue").getAsString();
            }
            if (obj.has("DisplayValue") && !obj.get("DisplayValue").isJsonNull()) {
                DisplayValue = obj.get("DisplayValue").getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here must match the Parcel constructor.
        parcel.writeString(TeamID);
        parcel.writeString(TeamName);
        parcel.writeString(ActualValue);
        parcel.writeString(DisplayValue);
    }
}
