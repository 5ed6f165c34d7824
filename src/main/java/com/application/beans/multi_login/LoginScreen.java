/*
 * Keeps three string settings from JSON and passes them between Android components in a Parcel.
 * The setters fill the fields from JSON, and writeToParcel and the Parcel constructor copy them in
 * the same fixed order.
 */
package com.application.beans.multi_login;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.JsonObject;
import unnamed.JsonParser;

public class LoginScreen implements Parcelable {
    private static final String TAG = LoginScreen.class.getSimpleName();
    private String Screen2;
    private String Screen1;
    private String OTPFlowEnabled;

    //region Constructors
    public LoginScreen(Parcel in) {
        // The reads mirror writeToParcel exactly: Screen2, Screen1, then OTPFlowEnabled.
        // Reordering either side mixes up the values.
        Screen2 = in.readString();
        Screen1 = in.readString();
        OTPFlowEnabled = in.readString();
    }
    //endregion Constructors

    //region User Defined Function
    public void dataSetter(JsonObject jsonObject) {
        // Each key is copied only when it is present and not JSON null. Otherwise the field keeps
        // its previous value, which is null for a freshly unparcelled instance whose field was
        // null.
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
            // An exception stops processing at the failing key. Keys checked earlier stay
            // assigned, so the object can end up partly updated.
            e.printStackTrace();
        }
    }

    // Re-parses the org.json object and delegates to the overload above
    public void dataSetter(JSONObject jsonObject) {
        // The argument must be non-null, since its text is taken before parsing.
        JsonObject jsonObject1 = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        dataSetter(jsonObject1);
    }

    public static final Creator<LoginScreen> CREATOR = new Creator<LoginScreen>() {
        @Override
        public LoginScreen createFromParcel(Parcel in) {
            return new LoginScreen(in);
        }

        @Override
        public LoginScreen[] newArray(int size) {
            return new LoginScreen[size];
        }
    };
    //endregion User Defined Function

    @Override
    public int describeContents() {
        // Zero means the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes are the only record the Parcel constructor reads back, so adding a field
        // needs a matching read at the same position.
        dest.writeString(Screen2);
        dest.writeString(Screen1);
        dest.writeString(OTPFlowEnabled);
    }
}
