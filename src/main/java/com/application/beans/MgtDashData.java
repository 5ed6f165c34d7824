/*
 * Holds dashboard summary figures: titles and counts for assigned and completed items, plus a list
 * of sections kept as JSON array text. dataSetter fills it from a JSON object, and the count
 * getters default empty values to "0". getSectionsList turns the stored text into MgtDashSections
 * objects through their own dataSetter. The Parcel constructor and writeToParcel share one fixed
 * field order.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;

public class MgtDashData implements Parcelable {
    private static final String TAG = MgtDashData.class.getSimpleName();
    private String AssignedTitle = "";
    private String CompletedTitle = "";
    private String AssignedCount = "";
    private String CompletedCount = "";
    /**
     * JSON array text, starting as "[]" so getSectionsList returns an empty list when the JSON
     * gave no sections.
     */
    private String Sections = "[]";

    public MgtDashData() {
    }

    /**
     * Reads the five fields in the order writeToParcel writes them. A change to one method needs
     * the same change in the other.
     */
    public MgtDashData(Parcel in) {
        AssignedTitle = in.readString();
        CompletedTitle = in.readString();
        AssignedCount = in.readString();
        CompletedCount = in.readString();
        Sections = in.readString();
    }

    public static final Creator<MgtDashData> CREATOR = new Creator<MgtDashData>() {
        @Override
        public MgtDashData createFromParcel(Parcel in) {
            return new MgtDashData(in);
        }

        @Override
        public MgtDashData[] newArray(int size) {
            return new MgtDashData[size];
        }
    };

    public String getAssignedTitle() {
        return AssignedTitle;
    }

    public String getCompletedTitle() {
        return CompletedTitle;
    }

    /**
     * An empty or null count is replaced by "0" and stored, so it is also parcelled as "0".
     * getCompletedCount follows the same rule.
     */
    public String getAssignedCount() {
        if (TextUtils.isEmpty(AssignedCount)) {
            AssignedCount = "0";
        }
        return AssignedCount;
    }

    public String getCompletedCount() {
        if (TextUtils.isEmpty(CompletedCount)) {
            CompletedCount = "0";
        }
        return CompletedCount;
    }

    /**
     * Null or empty text, which the Parcel constructor can produce, falls back to "[]" so parsing
     * yields an empty array.
     */
    private String getSections() {
        if (TextUtils.isEmpty(Sections)) {
            Sections = "[]";
        }
        return Sections;
    }

    /**
     * Parses the stored text on each call and returns a new list. If any step throws, the error is
     * logged through Logger, and the method returns the sections built before the failure,
     * possibly none.
     */
    public ArrayList<MgtDashSections> getSectionsList() {
        ArrayList<MgtDashSections> sectionsList = new ArrayList<>();
        try {
            JsonArray sectionsArray = new JsonParser().parse(getSections()).getAsJsonArray();
            for (int i = 0; i < sectionsArray.size(); i++) {
                JsonObject jsonObject = sectionsArray.get(i).getAsJsonObject();
                MgtDashSections currenSection = new MgtDashSections();
                currenSection.dataSetter(jsonObject);
                sectionsList.add(currenSection);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return sectionsList;
    }

    /**
     * Copies each present, non-null key. One try block covers all the reads, so a failing read
     * prints its stack trace and the keys after it keep their earlier values.
     */
    public void dataSetter(JsonObject obj) {
        try {
            if (obj.has("AssignedTitle") && !obj.get("AssignedTitle").isJsonNull()) {
                AssignedTitle = obj.get("AssignedTitle").getAsString();
            }
            if (obj.has("AssignedCount") && !obj.get("AssignedCount").isJsonNull()) {
                AssignedCount = obj.get("AssignedCount").getAsString();
            }
            if (obj.has("CompletedTitle") && !obj.get("CompletedTitle").isJsonNull()) {
                CompletedTitle = obj.get("CompletedTitle").getAsString();
            }
            if (obj.has("CompletedCount") && !obj.get("CompletedCount").isJsonNull()) {
                CompletedCount = obj.get("CompletedCount").getAsString();
            }
            // Only a real array replaces the stored text. Any other kind of value leaves the
            // previous sections in place.
            if (obj.has("Sections") && !obj.get("Sections").isJsonNull() && obj.get("Sections").isJsonArray()) {
                Sections = obj.get("Sections").getAsJsonArray().toString();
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
        parcel.writeString(AssignedTitle);
        parcel.writeString(CompletedTitle);
        parcel.writeString(AssignedCount);
        parcel.writeString(CompletedCount);
        parcel.writeString(Sections);
    }
}
