/*
 * Stores login options read from JSON and passes them between Android components as a Parcel. Each
 * field has a default, so a new instance returns usable strings from its getters before any JSON
 * is applied. The setters overwrite only the keys that are present and not null. The nested Flow
 * object is kept as raw JSON text for a later parse.
 */
package com.application.beans.multi_login;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.JsonObject;
import unnamed.JsonParser;

public class LoginTypes implements Parcelable {
    private static final String TAG = LoginTypes.class.getSimpleName();
    private String SingleDeviceLock = "";
    private String LoginFlowTitle = "";
    /**
     * Defaults to an empty JSON object's text so that a later parse of getFlow finds an object
     * even when the JSON had no Flow key.
     */
    private String Flow = "{}";
    private String isPrejoining = "false";

    //region Constructors
    public LoginTypes() {
    }

    /**
     * This replaces all four defaults with the parcelled values, read in the same order
     * writeToParcel writes them.
     */
    public LoginTypes(Parcel in) {
        SingleDeviceLock = in.readString();
        LoginFlowTitle = in.readString();
        Flow = in.readString();
        isPrejoining = in.readString();
    }
    //endregion Constructors

    //region User Defined Function
    public void dataSetter(JsonObject jsonObject) {
        // The order matters: if Flow is present but not a JSON object, getAsJsonObject throws, so
        // isPrejoining is never read and keeps its earlier value.
        try {
            if (jsonObject.has("SingleDeviceLock") && !jsonObject.get("SingleDeviceLock").isJsonNull()) {
                this.SingleDeviceLock = jsonObject.get("SingleDeviceLock").getAsString();
            }
            if (jsonObject.has("LoginFlowTitle") && !jsonObject.get("LoginFlowTitle").isJsonNull()) {
                this.LoginFlowTitle = jsonObject.get("LoginFlowTitle").getAsString();
            }
            if (jsonObject.has("Flow") && !jsonObject.get("Flow").isJsonNull()) {
                // Example: {"Flow":{"Screen1":"a"}} stores the text of that inner object, not a
                // string value.
                this.Flow = jsonObject.get("Flow").getAsJsonObject().toString();
            }
            if (jsonObject.has("isPrejoining") && !jsonObject.get("isPrejoining").isJsonNull()) {
                this.isPrejoining = jsonObject.get("isPrejoining").getAsString();
            }
        } catch (Exception e) {
            // Fields assigned before the failing key keep their new values.
            e.printStackTrace();
        }
    }

    // Re-parses the org.json object and delegates to the overload above
    public void dataSetter(JSONObject jsonObject) {
        JsonObject jsonObject1 = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        dataSetter(jsonObject1);
    }

    public static final Creator<LoginTypes> CREATOR = new Creator<LoginTypes>() {
        @Override
        public LoginTypes createFromParcel(Parcel in) {
            return new LoginTypes(in);
        }

        @Override
        public LoginTypes[] newArray(int size) {
            return new LoginTypes[size];
        }
    };

    public String getFlow() {
        return Flow;
    }

    public String getIsPrejoining() {
        return isPrejoining;
    }

    public String getLoginFlowTitle() {
        return LoginFlowTitle;
    }

    public String getSingleDeviceLock() {
        return SingleDeviceLock;
    }
    //endregion User Defined Function

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SingleDeviceLock);
        dest.writeString(LoginFlowTitle);
        dest.writeString(Flow);
        // The fourth write pairs with the fourth read in the Parcel constructor, and any new field
        // needs a matching position on both sides.
        dest.writeString(isPrejoining);
    }
}
