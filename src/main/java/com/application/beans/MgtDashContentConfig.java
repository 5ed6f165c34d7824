/*
 * Holds a dashboard's display settings: four on/off flags, two screen titles, a card colour and
 * three filter-option lists. dataSetter copies values from a JSON object and stores each filter
 * array as JSON text, so the whole object travels through a Parcel as ten strings in a fixed
 * order. The getters interpret that raw state on demand. Flags become booleans, empty titles fall
 * back to fixed text, and each filter getter parses its stored text into a fresh list of
 * MgtDashConfigData.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;

public class MgtDashContentConfig implements Parcelable {
    private static final String TAG = MgtDashContentConfig.class.getSimpleName();

    /**
     * The flag fields keep the raw string from JSON. Only "1" or "true", in any case, counts as
     * on.
     */
    private String ShowSummaryScreen = "";
    private String ShowOverviewScreen = "";
    private String ShowTeamFilter = "";
    private String ShowDesignationFilter = "";
    private String SummaryScreenTitle = "";
    private String OverviewScreenTitle = "";
    private String CardBackgroundColor = "";
    /**
     * The filter fields hold JSON array text. They start as an empty array so the list getters
     * return empty lists before dataSetter runs.
     */
    private String TeamsFilterValues = "[]";
    private String MonthYearFilterValues = "[]";
    private String DesignationFilterValues = "[]";


    public MgtDashContentConfig() {
    }

    /**
     * Reads the ten fields in the same order writeToParcel writes them. Any change to one method
     * must be mirrored in the other.
     */
    public MgtDashContentConfig(Parcel in) {
        ShowSummaryScreen = in.readString();
        ShowOverviewScreen = in.readString();
        ShowTeamFilter = in.readString();
        ShowDesignationFilter = in.readString();
        SummaryScreenTitle = in.readString();
        OverviewScreenTitle = in.readString();
        CardBackgroundColor = in.readString();
        TeamsFilterValues = in.readString();
        MonthYearFilterValues = in.readString();
        DesignationFilterValues = in.readString();
    }

    public static final Creator<MgtDashContentConfig> CREATOR = new Creator<MgtDashContentConfig>() {
        @Override
        public MgtDashContentConfig createFromParcel(Parcel in) {
            return new MgtDashContentConfig(in);
        }

        @Override
        public MgtDashContentConfig[] newArray(int size) {
            return new MgtDashContentConfig[size];
        }
    };

    /**
     * An empty or null value becomes "false" and is stored back. Then "1" or "true", in any case,
     * gives true. For example, "TRUE" gives true, while "yes", "0" or "false" give false. The
     * other three flag getters follow the same rule.
     */
    public boolean getShowSummaryScreen() {
        if(TextUtils.isEmpty(ShowSummaryScreen)){
            ShowSummaryScreen = "false";
        }
        return ShowSummaryScreen.equalsIgnoreCase("1") || ShowSummaryScreen.equalsIgnoreCase("true");
    }

    public boolean getShowOverviewScreen() {
        if(TextUtils.isEmpty(ShowOverviewScreen)){
            ShowOverviewScreen = "false";
        }
        return ShowOverviewScreen.equalsIgnoreCase("1") || ShowOverviewScreen.equalsIgnoreCase("true");
    }

    public boolean getShowTeamFilter() {
        if(TextUtils.isEmpty(ShowTeamFilter)){
            ShowTeamFilter = "false";
        }
        return ShowTeamFilter.equalsIgnoreCase("1") || ShowTeamFilter.equalsIgnoreCase("true");
    }

    public boolean getShowDesignationFilter() {
        if(TextUtils.isEmpty(ShowDesignationFilter)){
            ShowDesignationFilter = "false";
        }
        return ShowDesignationFilter.equalsIgnoreCase("1") || ShowDesignationFilter.equalsIgnoreCase("true");
    }

    /**
     * An empty title is replaced by "My Summary" and kept, so writeToParcel also sends the default
     * afterwards. getOverviewScreenTitle does the same with "Overview".
     */
    public String getSummaryScreenTitle() {
        if(TextUtils.isEmpty(SummaryScreenTitle)){
            SummaryScreenTitle="My Summary";
        }
        return SummaryScreenTitle;
    }

    public String getOverviewScreenTitle() {
        if(TextUtils.isEmpty(OverviewScreenTitle)){
            OverviewScreenTitle="Overview";
        }
        return OverviewScreenTitle;
    }

    public String getCardBackgroundColor() {
        return CardBackgroundColor;
    }

    /**
     * Parses the stored text on every call and returns a new list, so changing the returned list
     * leaves the stored text as it was. Each element is read as an object and filled through
     * MgtDashConfigData.dataSetter. There is no catch here, so anything thrown while parsing
     * reaches the caller. getMonthYearFilterValues and getDesignationFilterValues work the same
     * way on their own fields.
     */
    public ArrayList<MgtDashConfigData> getTeamsFilterValues() {
        // Null or empty text can arrive through the Parcel constructor. In that case an empty
        // array is parsed instead, giving an empty list.
        if(TextUtils.isEmpty(TeamsFilterValues)){
            TeamsFilterValues="[]";
        }
        ArrayList<MgtDashConfigData> dataList = new ArrayList<>();

        JsonArray dataArray = new JsonParser().parse(TeamsFilterValues).getAsJsonArray();
        for (int i = 0; i < dataArray.size(); i++) {
            JsonObject jsonObject = dataArray.get(i).getAsJsonObject();
            MgtDashConfigData data = new MgtDashConfigData();
            data.dataSetter(jsonObject);
            dataList.add(data);
        }

        return dataList;
    }

    public ArrayList<MgtDashConfigData> getMonthYearFilterValues() {
        if(TextUtils.isEmpty(MonthYearFilterValues)){
            MonthYearFilterValues="[]";
        }
        ArrayList<MgtDashConfigData> dataList = new ArrayList<>();

        JsonArray dataArray = new JsonParser().parse(MonthYearFilterValues).getAsJsonArray();
        for (int i = 0; i < dataArray.size(); i++) {
            JsonObject jsonObject = dataArray.get(i).getAsJsonObject();
            MgtDashConfigData data = new MgtDashConfigData();
            data.dataSetter(jsonObject);
            dataList.add(data);
        }

        return dataList;
    }

    public ArrayList<MgtDashConfigData> getDesignationFilterValues() {
        if(TextUtils.isEmpty(DesignationFilterValues)){
            DesignationFilterValues="[]";
        }
        ArrayList<MgtDashConfigData> dataList = new ArrayList<>();

        JsonArray dataArray = new JsonParser().parse(DesignationFilterValues).getAsJsonArray();
        for (int i = 0; i < dataArray.size(); i++) {
            JsonObject jsonObject = dataArray.get(i).getAsJsonObject();
            MgtDashConfigData data = new MgtDashConfigData();
            data.dataSetter(jsonObject);
            dataList.add(data);
        }

        return dataList;
    }

    /**
     * Copies each key only when it is present and non-null. A single try block means a failing
     * read prints its stack trace, and the later keys keep their previous values.
     */
    public void dataSetter(JsonObject obj) {
        try {
            if (obj.has("ShowSummaryScreen") && !obj.get("ShowSummaryScreen").isJsonNull()) {
                ShowSummaryScreen = obj.get("ShowSummaryScreen").getAsString();
            }
            if (obj.has("ShowOverviewScreen") && !obj.get("ShowOverviewScreen").isJsonNull()) {
                ShowOverviewScreen = obj.get("ShowOverviewScreen").getAsString();
            }
            if (obj.has("ShowTeamFilter") && !obj.get("ShowTeamFilter").isJsonNull()) {
                ShowTeamFilter = obj.get("ShowTeamFilter").getAsString();
            }
            if (obj.has("ShowDesignationFilter") && !obj.get("ShowDesignationFilter").isJsonNull()) {
                ShowDesignationFilter = obj.get("ShowDesignationFilter").getAsString();
            }
            if (obj.has("SummaryScreenTitle") && !obj.get("SummaryScreenTitle").isJsonNull()) {
                SummaryScreenTitle = obj.get("SummaryScreenTitle").getAsString();
            }
            if (obj.has("OverviewScreenTitle") && !obj.get("OverviewScreenTitle").isJsonNull()) {
                OverviewScreenTitle = obj.get("OverviewScreenTitle").getAsString();
            }
            if (obj.has("CardBackgroundColor") && !obj.get("CardBackgroundColor").isJsonNull()) {
                CardBackgroundColor = obj.get("CardBackgroundColor").getAsString();
                // Adds a leading "#" only when no "#" appears anywhere in the value. For example,
                // "FF0000" becomes "#FF0000", while "#FF0000" stays as it is.
                if(!CardBackgroundColor.contains("#")){
                    CardBackgroundColor = "#"+CardBackgroundColor;
                }
            }
            // Only an actual array replaces the stored text. A filter key holding a string or an
            // object leaves the previous list in place.
            if (obj.has("TeamsFilterValues") && !obj.get("TeamsFilterValues").isJsonNull() && obj.get("TeamsFilterValues").isJsonArray()) {
                TeamsFilterValues = obj.get("TeamsFilterValues").getAsJsonArray().toString();
            }
            if (obj.has("MonthYearFilterValues") && !obj.get("MonthYearFilterValues").isJsonNull() && obj.get("MonthYearFilterValues").isJsonArray()) {
                MonthYearFilterValues = obj.get("MonthYearFilterValues").getAsJsonArray().toString();
            }
            if (obj.has("DesignationFilterValues") && !obj.get("DesignationFilterValues").isJsonNull() && obj.get("DesignationFilterValues").isJsonArray()) {
                DesignationFilterValues = obj.get("DesignationFilterValues").getAsJsonArray().toString();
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
        // The write order must match the Parcel constructor.
        parcel.writeString(ShowSummaryScreen);
        parcel.writeString(ShowOverviewScreen);
        parcel.writeString(ShowTeamFilter);
        parcel.writeString(ShowDesignationFilter);
        parcel.writeString(SummaryScreenTitle);
        parcel.writeString(OverviewScreenTitle);
        parcel.writeString(CardBackgroundColor);
        parcel.writeString(TeamsFilterValues);
        parcel.writeString(MonthYearFilterValues);
        parcel.writeString(DesignationFilterValues);
    }
}
