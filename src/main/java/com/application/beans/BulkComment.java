/*
 * Carries one broadcast's comments as a JSON array string together with its module and broadcast
 * IDs, filled from JSON and passed through a Parcel in the field order shared by the Parcel
 * constructor and writeToParcel.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.JsonObject;
import unnamed.Logger;

public class BulkComment implements Parcelable {
    private static final String TAG = BulkComment.class.getSimpleName();

    /**
     * BroadcastComments starts as "[]" so an object with no comments still holds a parseable empty
     * array.
     */
    private String ModuleID = "", BroadcastID = "", BroadcastComments = "[]";

    public BulkComment() {
    }

    public BulkComment(Parcel in) {
        ModuleID = in.readString();
        BroadcastID = in.readString();
        BroadcastComments = in.readString();
    }

    public void dataSetter(JsonObject obj) {
        try {
            if (obj.has("ModuleID") && !obj.get("ModuleID").isJsonNull())
                ModuleID = obj.get("ModuleID").getAsString();

            if (obj.has("BroadcastID") && !obj.get("BroadcastID").isJsonNull())
                BroadcastID = obj.get("BroadcastID").getAsString();

            // Only an actual JSON array replaces the stored text; a string or object value is
            // skipped, and the array is kept as its serialized text.
            if (obj.has("BroadcastComments") && !obj.get("BroadcastComments").isJsonNull() && obj.get("BroadcastComments").isJsonArray())
                BroadcastComments = obj.get("BroadcastComments").getAsJsonArray().toString();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public String getBroadcastComments() {

        // Null, empty, or the text "null" in any case is replaced by "[]" in the field as well as
        // in the result, so callers never get null or empty text.
        if (TextUtils.isEmpty(BroadcastComments) || BroadcastComments.equalsIgnoreCase("null")) {
            BroadcastComments = "[]";
        }
        return BroadcastComments;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getModuleID() {

        return ModuleID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ModuleID);
        dest.writeString(BroadcastID);
        dest.writeString(BroadcastComments);
    }

    public static final Creator<BulkComment> CREATOR = new Creator<BulkComment>() {
        @Override
        public BulkComment createFromParcel(Parcel in) {
            return new BulkComment(in);
        }

        @Override
        public BulkComment[] newArray(int size) {
            return new BulkComment[size];
        }
    };
}
