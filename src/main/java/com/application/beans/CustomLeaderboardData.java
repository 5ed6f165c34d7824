/*
 * Holds leaderboard data parsed from JSON: campaign and cluster names, a campaign image value,
 * three header titles, the full entry list as a JsonArray, and the viewer's own entry as a
 * JsonObject. Both dataSetter overloads end in the JsonObject version, which overwrites only keys
 * that are present and not JSON null. The Parcel form carries just the six string fields.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.JsonArray;

/**
 * DataList is held as a JsonArray and SelfData as a JsonObject, and both start out empty rather
 * than null.
 */
public class CustomLeaderboardData implements Parcelable {
    private String CampaignName = "", CampaignImage = "", ClusterName = "", HeaderTitle1 = "",HeaderTitle2 = "", HeaderTitle3 = "";
    private JsonArray DataList = new JsonArray();
    private JsonObject SelfData = new JsonObject();

    public CustomLeaderboardData() {
    }

    public String getCampaignImage() {
        return CampaignImage;
    }

    public String getCampaignName() {
        return CampaignName;
    }

    public String getClusterName() {
        return ClusterName;
    }

    /**
     * Returns the held array itself, so changes the caller makes to it show up in this object.
     */
    public JsonArray getDataList() {
        return DataList;
    }

    public String getHeaderTitle1() {
        return HeaderTitle1;
    }

    public String getHeaderTitle2() {
        return HeaderTitle2;
    }

    public String getHeaderTitle3() {
        return HeaderTitle3;
    }

    public JsonObject getSelfData() {
        return SelfData;
    }

    /**
     * Reads the six strings in writeToParcel's order. DataList and SelfData are left as the empty
     * values set by their initializers.
     */
    public CustomLeaderboardData(Parcel in) {
        this.CampaignName = in.readString();
        this.CampaignImage = in.readString();
        this.ClusterName = in.readString();
        this.HeaderTitle1 = in.readString();
        this.HeaderTitle2 = in.readString();
        this.HeaderTitle3 = in.readString();
    }

    public static final Creator<CustomLeaderboardData> CREATOR = new Creator<CustomLeaderboardData>() {
        public CustomLeaderboardData createFromParcel(Parcel in) {
            return new CustomLeaderboardData(in);
        }

        public CustomLeaderboardData[] newArray(int size) {
            return new CustomLeaderboardData[size];
        }
    };

    private static final String TAG = CustomLeaderboardData.class.getSimpleName();


    /**
     * Turns the JSONObject into text and parses that text again into a JsonObject before reading it.
     */
    public void dataSetter(JSONObject jsonObject) {
        dataSetter(new JsonParser().parse(jsonObject.toString()).getAsJsonObject());
    }

    /**
     * Unlike CustomLeaderBoard, SelfData here is taken only when it is a JSON object, and DataList
     * only when it is a JSON array; any other shape leaves the previous value. Both are kept as
     * parsed objects, not as text. An exception is printed and swallowed, which leaves earlier
     * keys set and later ones, such as the header titles, unread.
     */
    public void dataSetter(JsonObject dataJsonObject) {
        try {
            if (dataJsonObject.has("CampaignName"))
                if (!dataJsonObject.get("CampaignName").isJsonNull())
                    this.CampaignName = dataJsonObject.get("CampaignName").getAsString();

            if (dataJsonObject.has("CampaignImage"))
                if (!dataJsonObject.get("CampaignImage").isJsonNull())
                    this.CampaignImage = dataJsonObject.get("CampaignImage").getAsString();

            if (dataJsonObject.has("ClusterName"))
                if (!dataJsonObject.get("ClusterName").isJsonNull())
                    this.ClusterName = dataJsonObject.get("ClusterName").getAsString();

            if (dataJsonObject.has("DataList"))
                if (!dataJsonObject.get("DataList").isJsonNull() && dataJsonObject.get("DataList").isJsonArray())
                    this.DataList = dataJsonObject.get("DataList").getAsJsonArray();

            if (dataJsonObject.has("SelfData"))
                if (!dataJsonObject.get("SelfData").isJsonNull() && dataJsonObject.get("SelfData").isJsonObject())
                    this.SelfData = dataJsonObject.get("SelfData").getAsJsonObject();

            if (dataJsonObject.has("HeaderTitle1"))
                if (!dataJsonObject.get("HeaderTitle1").isJsonNull())
                    this.HeaderTitle1 = dataJsonObject.get("HeaderTitle1").getAsString();

            if (dataJsonObject.has("HeaderTitle2"))
                if (!dataJsonObject.get("HeaderTitle2").isJsonNull())
                    this.HeaderTitle2 = dataJsonObject.get("HeaderTitle2").getAsString();

            if (dataJsonObject.has("HeaderTitle3"))
                if (!dataJsonObject.get("HeaderTitle3").isJsonNull())
                    this.HeaderTitle3 = dataJsonObject.get("HeaderTitle3").getAsString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the six strings, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CampaignName);
        dest.writeString(this.CampaignImage);
        dest.writeString(this.ClusterName);
        dest.writeString(this.HeaderTitle1);
        dest.writeString(this.HeaderTitle2);
        dest.writeString(this.HeaderTitle3);
    }
}
