/*
 * Holds one employee entry in a selectable list: dataSetter fills the ids and name from a JSON
 * object, the selection flag is kept as a string and read back as a boolean, and the four strings
 * travel through a parcel in a fixed order. Every field starts as "", so a getter returns "" for
 * anything never set; only a parcel that carried nulls can make them null.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.JsonObject;

public class SelectedUserList implements Parcelable {
    private static final String TAG = SelectedUserList.class.getSimpleName();

    /**
     * Empty-string defaults mean a key missing from the JSON still leaves a non-null value for
     * callers.
     */
    private String mEmployeeID="";
    private String mEmployeeEmployeeID="";
    private String mEmployeeName="";
    private String mIsSelected="";

    // Writer constructor
    public SelectedUserList() {
        super();
    }

    // Reader constructor
    public SelectedUserList(Parcel src) {
        super();
        // Reads the four strings in the same order writeToParcel writes them; a different order
        // would shift values into the wrong fields.
        this.mEmployeeID = src.readString();
        this.mEmployeeEmployeeID = src.readString();
        this.mEmployeeName = src.readString();
        this.mIsSelected = src.readString();
    }

    /**
     * A key is copied only when it is present and not JSON null; otherwise the field keeps its
     * current value. The selection flag is never read from JSON. If reading a key throws, the rest
     * are skipped but fields already set keep their new values, and the error is only printed.
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            if (jsonObject.has("EmployeeID") && !jsonObject.get("EmployeeID").isJsonNull())
                this.mEmployeeID = jsonObject.get("EmployeeID").getAsString();

            if (jsonObject.has("EmployeeEmployeeID") && !jsonObject.get("EmployeeEmployeeID").isJsonNull())
                this.mEmployeeEmployeeID = jsonObject.get("EmployeeEmployeeID").getAsString();

            if (jsonObject.has("EmployeeName") && !jsonObject.get("EmployeeName").isJsonNull())
                this.mEmployeeName = jsonObject.get("EmployeeName").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Return the employee's own employee ID..
    public String getmEmployeeEmployeeID() {
        return mEmployeeEmployeeID;
    }

    // Return the ID of employee present in it..
    public String getmEmployeeID() {
        return mEmployeeID;
    }

    // return employee name..
    public String getmEmployeeName() {
        return mEmployeeName;
    }

    // return selected status of current object..
    // if object is selected then its return true..
    // Otherwise false.
    public boolean getmIsSelected() {
        // Null is first turned into "" and stored, so equalsIgnoreCase is never called on null.
        // For example "1", "true" or "TRUE" give true, while "0", "yes" or "" give false.
        if(TextUtils.isEmpty(mIsSelected))mIsSelected ="";
        return (mIsSelected.equalsIgnoreCase("1")||mIsSelected.equalsIgnoreCase("true"));
    }

    // set select status of current object...
    public void setmIsSelected(String mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor.
        dest.writeString(mEmployeeID);
        dest.writeString(mEmployeeEmployeeID);
        dest.writeString(mEmployeeName);
        dest.writeString(mIsSelected);
    }

    public static final Parcelable.Creator<SelectedUserList> CREATOR = new Parcelable.Creator<SelectedUserList>() {
        public SelectedUserList createFromParcel(Parcel src) {
            return new SelectedUserList(src);
        }

        public SelectedUserList[] newArray(int size) {
            return new SelectedUserList[size];
        }
    };
}
