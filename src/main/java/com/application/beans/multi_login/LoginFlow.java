/*
 * Holds three string settings taken from JSON and carries them between Android components as a
 * Parcel. The JSON setters fill the fields, and writeToParcel and the Parcel constructor move them
 * in one fixed order.
 */
package com.application.beans.multi_login;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.JsonObject;
import unnamed.JsonParser;

public class LoginFlow implements Parcelable {
    private static final String TAG = LoginFlow.class.getSimpleName();
    private String Screen2;
    private String Screen1;
    private String OTPFlowEnabled;

    //region Constructors
    public LoginFlow(Parcel in) {
        // The reads must stay in the order writeToParcel writes: Screen2, Screen1, then
        // OTPFlowEnabled.
        Screen2 = in.readString();
        Screen1 = in.readString();
        OTPFlowEnabled = in.readString();
    }
    //endregion Constructors

    //region User Defined Function
    public void dataSetter(JsonObject jsonObject) {
        // A key that is absent or JSON null leaves its field unchanged, so a second call
        // overwrites only the keys it contains.
        try {
            if (jsonObject.has("OTPFlowEnabled") && !jsonObject.get("OTPFlowEnabled").isJsonNull()) {
                this.OTPFlowEnabled = jsonObject.get("OTPFlowEnabled").getAsString();
            }
            if (jsonObject.has("Screen1") && !jsonObject.get("Screen1").isJsonNull()) {
                this.Screen1 = jsonObject.get("Screen1").getAsString();
            }
            if (jsonObject.has("Screen2") && !jsonObject.get("Screen2").isJsonNull()) {
                this.Screen2 = jsonObject.get("Screen2").getAsString();
            }
        } catch (Exception e) {
            // If a value can't be read as a string, the trace is printed and later keys are
            // skipped, but fields already assigned keep their new values.
            e.printStackTrace();
        }
    }

    // Re-parses the org.json object and delegates to the overload above
    public void dataSetter(JSONObject jsonObject) {
        JsonObject jsonObject1 = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        dataSetter(jsonObject1);
    }

    /**
     * Android unparceling looks up this static CREATOR, which rebuilds each instance through the
     * Parcel constructor.
     */
    public static final Creator<LoginFlow> CREATOR = new Creator<LoginFlow>() {
        @Override
        public LoginFlow createFromParcel(Parcel in) {
            return new LoginFlow(in);
        }

        @Override
        public LoginFlow[] newArray(int size) {
            return new LoginFlow[size];
        }
    };
    //endregion User Defined Function

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor's reads, or the two Screen values swap on the
        // receiving side.
        dest.writeString(Screen2);
        dest.writeString(Screen1);
        dest.writeString(OTPFlowEnabled);
    }
}
