/*
 * Holds the envelope of an API reply: the message and status code as strings, and the data and
 * meta parts as serialized JSON text for callers to parse. It is built through dataSetter and can
 * be passed through a Parcel.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonObject;

public class ApiResponse implements Parcelable {

    private static final String TAG = ApiResponse.class.getSimpleName();
    /**
     * The defaults "[]" and "{}" mean that parsing data or meta still yields an empty array or
     * object when the reply omitted them.
     */
    private String message = "", status_code = "", data = "[]", meta = "{}";

    public ApiResponse() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    public ApiResponse(Parcel in) {
        message = in.readString();
        status_code = in.readString();
        data = in.readString();
        meta = in.readString();
    }

    public static final Creator<ApiResponse> CREATOR = new Creator<ApiResponse>() {
        @Override
        public ApiResponse createFromParcel(Parcel in) {
            return new ApiResponse(in);
        }

        @Override
        public ApiResponse[] newArray(int size) {
            return new ApiResponse[size];
        }
    };

    public void dataSetter(JsonObject jSonData) {
        try {
            if (jSonData.has("message") && !jSonData.get("message").isJsonNull())
                message = jSonData.get("message").getAsString();

            if (jSonData.has("status_code") && !jSonData.get("status_code").isJsonNull())
                status_code = jSonData.get("status_code").getAsString();

            // data is stored only when it is a JSON array. An object or a plain value under "data"
            // leaves the previous text, "[]" on a new object.
            if (jSonData.has("data") && !jSonData.get("data").isJsonNull() && jSonData.get("data").isJsonArray())
                data = jSonData.get("data").getAsJsonArray().toString();

            // meta is stored only when it is a JSON object; any other type keeps "{}" on a new
            // object.
            if (jSonData.has("meta") && !jSonData.get("meta").isJsonNull() && jSonData.get("meta").isJsonObject())
                meta = jSonData.get("meta").getAsJsonObject().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(status_code);
        dest.writeString(data);
        dest.writeString(meta);
    }

    public String getMessage() {
        return message;
    }

    public String getStatus_code() {
        return status_code;
    }

    public String getData() {
        return data;
    }

    public String getMeta() {
        return meta;
    }
}
