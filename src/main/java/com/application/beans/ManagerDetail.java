/*
 * Reads EmployeeID, EmployeeEmployeeID and EmployeeName from JSON and carries them through an
 * Android Parcel as three strings. It accepts either a JsonObject or an org.json JSONObject; the
 * second form is converted to the first, so both share one set of rules.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.JsonObject;
import unnamed.JsonParser;

public class ManagerDetail implements Parcelable{
    private static final String TAG = ManagerDetail.class.getSimpleName();

    /**
     * With empty-string defaults, the getters return "" for keys that are absent or JSON null.
     */
    private String EmployeeID = "",EmployeeEmployeeID = "",EmployeeName = "";

    /**
     * Each key is copied only when it is present and not JSON null. An exception is printed and
     * leaves the later keys at their previous values.
     */
    public void dataSetter(JsonObject mainJSon)
    {
        try {

            if(mainJSon.has("EmployeeID") && !mainJSon.get("EmployeeID").isJsonNull())
            {
                EmployeeID = mainJSon.get("EmployeeID").getAsString();
            }

            if(mainJSon.has("EmployeeEmployeeID") && !mainJSon.get("EmployeeEmployeeID").isJsonNull() )
            {
                EmployeeEmployeeID =mainJSon.get("EmployeeEmployeeID").getAsString();
            }

            if(mainJSon.has("EmployeeName") && !mainJSon.get("EmployeeName").isJsonNull() )
            {
                EmployeeName =mainJSon.get("EmployeeName").getAsString();
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Converts the org.json object to text and reparses it into a JsonObject, then delegates to
     * the overload above. This parse sits outside any try, so a failure here reaches the caller.
     */
    public void dataSetter(JSONObject mainJSon)
    {
        JsonObject mTemp = new JsonParser().parse(mainJSon.toString()).getAsJsonObject();
        dataSetter(mTemp);
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeEmployeeID() {
        return EmployeeEmployeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match the read order in the Parcel constructor.
        parcel.writeString(this.EmployeeID);
        parcel.writeString(this.EmployeeEmployeeID);
        parcel.writeString(this.EmployeeName);
    }

    public ManagerDetail() {
    }

    public ManagerDetail(Parcel in) {
        this.EmployeeID = in.readString();
        this.EmployeeEmployeeID = in.readString();
        this.EmployeeName = in.readString();
    }

    public static final Creator<ManagerDetail> CREATOR = new Creator<ManagerDetail>() {
        @Override
        public ManagerDetail createFromParcel(Parcel source) {
            return new ManagerDetail(source);
        }

        @Override
        public ManagerDetail[] newArray(int size) {
            return new ManagerDetail[size];
        }
    };
}
