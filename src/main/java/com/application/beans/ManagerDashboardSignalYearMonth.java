/*
 * Holds one colour, display text and value read from a JsonObject, with the colour normalized to
 * carry a "#". It passes through an Android Parcel as three strings in a fixed order.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonObject;

public class ManagerDashboardSignalYearMonth implements Parcelable{

    private static final String TAG = ManagerDashboardSignalYearMonth.class.getSimpleName();
    /**
     * All three fields default to empty strings, so the getters return "" for any key that was
     * missing or JSON null.
     */
    private String Color = "";
    private String Display = "";
    private String Value = "";

    public void dataSetter(JsonObject mainJSon)
    {
        try {

            if(mainJSon.has("Color") && !mainJSon.get("Color").isJsonNull())
            {
                Color = mainJSon.get("Color").getAsString();
                // Adds "#" only when none appears anywhere in the value. "FF0000" becomes
                // "#FF0000", "#FF0000" is unchanged, and an empty string becomes "#".
                if (!Color.contains("#"))
                {
                    Color = "#"+Color;
                }
            }

            if(mainJSon.has("Display") && !mainJSon.get("Display").isJsonNull() )
            {
                Display =mainJSon.get("Display").getAsString();
            }

            if(mainJSon.has("Value") && !mainJSon.get("Value").isJsonNull() )
            {
                Value =mainJSon.get("Value").getAsString();
            }
        }
        catch (Exception e)
        {
            // The exception is printed and swallowed. Keys after the failing one keep their
            // earlier values, and fields assigned before it stay set.
            e.printStackTrace();
        }
    }

    /**
     * Returns the normalized colour text, or "" if no colour was read.
     */
    public String getColor() {
        return Color;
    }

    public String getDisplay() {
        return Display;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order Color, Display, Value must match the Parcel constructor below.
        parcel.writeString(this.Color);
        parcel.writeString(this.Display);
        parcel.writeString(this.Value);
    }

    public ManagerDashboardSignalYearMonth() {
    }

    public ManagerDashboardSignalYearMonth(Parcel in) {
        this.Color = in.readString();
        this.Display = in.readString();
        this.Value = in.readString();
    }

    public static final Creator<ManagerDashboardSignalYearMonth> CREATOR = new Creator<ManagerDashboardSignalYearMonth>() {
        @Override
        public ManagerDashboardSignalYearMonth createFromParcel(Parcel source) {
            return new ManagerDashboardSignalYearMonth(source);
        }

        @Override
        public ManagerDashboardSignalYearMonth[] newArray(int size) {
            return new ManagerDashboardSignalYearMonth[size];
        }
    };
}
