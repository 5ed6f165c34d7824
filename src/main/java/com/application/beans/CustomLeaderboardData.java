package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.a93;
import unnamed.c93;
import unnamed.u83;

/**
 * DataList is held as a u83 and SelfData as an a93, and both start out empty rather than null.
 */
public class CustomLeaderboardData implements Parcelable {
    private String CampaignName = "", CampaignImage = "", ClusterName = "", HeaderTitle1 = "",HeaderTitle2 = "", HeaderTitle3 = "";
    private u83 DataList = new u83();
    private a93 SelfData = new a93();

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

    public u83 getDataList() {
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

    public a93 getSelfData() {
        return SelfData;
    }

    /**
     * Only the six strings travel through the parcel, so DataList and SelfData always come back
     * empty after unparcelling.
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
     * Turns the JSONObject into text and parses that text again into an a93 before reading it.
     */
    public void dataSetter(JSONObject jsonObject) {
        dataSetter(new c93().a(jsonObject.toString()).k());
    }

    public void dataSetter(a93 dataJsonObject) {
        try {
            if (dataJsonObject.C("CampaignName"))
                if (!dataJsonObject.A("CampaignName").u())
                    this.CampaignName = dataJsonObject.A("CampaignName").q();

            if (dataJsonObject.C("CampaignImage"))
                if (!dataJsonObject.A("CampaignImage").u())
                    this.CampaignImage = dataJsonObject.A("CampaignImage").q();

            if (dataJsonObject.C("ClusterName"))
                if (!dataJsonObject.A("ClusterName").u())
                    this.ClusterName = dataJsonObject.A("ClusterName").q();

            // DataList is replaced only by an array value, and SelfData only by an object value.
            // Anything else keeps the current data.
            if (dataJsonObject.C("DataList"))
                if (!dataJsonObject.A("DataList").u() && dataJsonObject.A("DataList").t())
                    this.DataList = dataJsonObject.A("DataList").i();

            if (dataJsonObject.C("SelfData"))
                if (!dataJsonObject.A("SelfData").u() && dataJsonObject.A("SelfData").v())
                    this.SelfData = dataJsonObject.A("SelfData").k();

            if (dataJsonObject.C("HeaderTitle1"))
                if (!dataJsonObject.A("HeaderTitle1").u())
                    this.HeaderTitle1 = dataJsonObject.A("HeaderTitle1").q();

            if (dataJsonObject.C("HeaderTitle2"))
                if (!dataJsonObject.A("HeaderTitle2").u())
                    this.HeaderTitle2 = dataJsonObject.A("HeaderTitle2").q();

            if (dataJsonObject.C("HeaderTitle3"))
                if (!dataJsonObject.A("HeaderTitle3").u())
                    this.HeaderTitle3 = dataJsonObject.A("HeaderTitle3").q();

        } catch (Exception e) {
            // Fields read before an exception keep their new values, while the rest stay at their
            // defaults.
            e.printStackTrace();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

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
