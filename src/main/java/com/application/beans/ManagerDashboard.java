/*
 * Keeps a dashboard payload: a month-picker flag and three JSON arrays held as their serialized
 * text. dataSetter copies these out of a JsonObject. Each getter parses the stored text again on
 * every call and returns a fresh list of MgrDashData or ManagerDashboardSignalYearMonth. Because
 * the state is only four strings, parcelling is just four writeString calls, at the cost of one
 * parse per getter call.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;

public class ManagerDashboard implements Parcelable{

    private static final String TAG = ManagerDashboard.class.getSimpleName();

    /**
     * With an empty flag and empty arrays as defaults, the getters work before dataSetter runs or
     * when a key is missing.
     */
    private String ShowMonthPicker = "",DataList="[]",Signal="[]",YearMonth="[]";

    /**
     * Overwrites a field only when its key is present and not JSON null, and for the three arrays
     * only when the value is an array; otherwise the previous value stays. An exception is printed
     * and skips the remaining keys, keeping whatever was assigned before it.
     */
    public void dataSetter(JsonObject mainJSon)
    {
        try {

            if(mainJSon.has("ShowMonthPicker") && !mainJSon.get("ShowMonthPicker").isJsonNull())
            {
                ShowMonthPicker = mainJSon.get("ShowMonthPicker").getAsString();
            }

            if(mainJSon.has("DataList") && !mainJSon.get("DataList").isJsonNull() && mainJSon.get("DataList").isJsonArray())
            {
                DataList =mainJSon.get("DataList").getAsJsonArray().toString();
            }

            if(mainJSon.has("Signal") && !mainJSon.get("Signal").isJsonNull() && mainJSon.get("Signal").isJsonArray())
            {
                Signal =mainJSon.get("Signal").getAsJsonArray().toString();
            }

            if(mainJSon.has("YearMonth") && !mainJSon.get("YearMonth").isJsonNull() && mainJSon.get("YearMonth").isJsonArray())
            {
                YearMonth =mainJSon.get("YearMonth").getAsJsonArray().toString();
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty value is first replaced with "false". The result is then true only for "1"
     * or "true" in any case, so "TRUE" gives true, while "0" or "yes" give false.
     */
    public boolean getShowMonthPicker() {
        if(TextUtils.isEmpty(this.ShowMonthPicker))
        {
            this.ShowMonthPicker="false";
        }
        return this.ShowMonthPicker.equalsIgnoreCase("1") || ShowMonthPicker.equalsIgnoreCase("true");
    }

    public ArrayList<MgrDashData> getDataList()
    {
        // Null or empty text is reset to an empty array, so the parse below yields an empty list.
        if (TextUtils.isEmpty(DataList))
        {
            DataList="[]";
        }

        ArrayList<MgrDashData> mListDataList = new ArrayList<>();
        // Each call parses afresh and returns a new list. Text that is not a JSON array is not
        // caught here. Every element is read as an object and filled into its own MgrDashData.
        JsonArray mArray = new JsonParser().parse(DataList).getAsJsonArray();

        for (int pos=0;pos<mArray.size();pos++)
        {
            MgrDashData mMgrDashData =new MgrDashData();
            mMgrDashData.dataSetter(mArray.get(pos).getAsJsonObject());
            mListDataList.add(mMgrDashData);
        }


        return mListDataList;
    }

    public ArrayList<ManagerDashboardSignalYearMonth> getSignal() {
        if (TextUtils.isEmpty(Signal))
        {
            Signal="[]";
        }

        ArrayList<ManagerDashboardSignalYearMonth> mListSignalYearMonth = new ArrayList<>();
        JsonArray mArray = new JsonParser().parse(Signal).getAsJsonArray();

        for (int pos=0;pos<mArray.size();pos++)
        {
            ManagerDashboardSignalYearMonth mManagerDashboardSignalYearMonth =new ManagerDashboardSignalYearMonth();
            mManagerDashboardSignalYearMonth.dataSetter(mArray.get(pos).getAsJsonObject());
            mListSignalYearMonth.add(mManagerDashboardSignalYearMonth);
        }

        return mListSignalYearMonth;

    }

    /**
     * Built exactly like getSignal, but from the YearMonth text.
     */
    public ArrayList<ManagerDashboardSignalYearMonth> getYearMonth() {
        if (TextUtils.isEmpty(YearMonth))
        {
            YearMonth="[]";
        }

        ArrayList<ManagerDashboardSignalYearMonth> mListSignalYearMonth = new ArrayList<>();
        JsonArray mArray = new JsonParser().parse(YearMonth).getAsJsonArray();

        for (int pos=0;pos<mArray.size();pos++)
        {
            ManagerDashboardSignalYearMonth mManagerDashboardSignalYearMonth =new ManagerDashboardSignalYearMonth();
            mManagerDashboardSignalYearMonth.dataSetter(mArray.get(pos).getAsJsonObject());
            mListSignalYearMonth.add(mManagerDashboardSignalYearMonth);
        }

        return mListSignalYearMonth;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.ShowMonthPicker);
        parcel.writeString(this.DataList);
        parcel.writeString(this.Signal);
        parcel.writeString(this.YearMonth);
    }

    public ManagerDashboard() {
    }

    public ManagerDashboard(Parcel in) {
        this.ShowMonthPicker = in.readString();
        this.DataList = in.readString();
        this.Signal = in.readString();
        this.YearMonth = in.readString();
    }

    public static final Creator<ManagerDashboard> CREATOR = new Creator<ManagerDashboard>() {
        @Override
        public ManagerDashboard createFromParcel(Parcel source) {
            return new ManagerDashboard(source);
        }

        @Override
        public ManagerDashboard[] newArray(int size) {
            return new ManagerDashboard[size];
        }
    };
}
