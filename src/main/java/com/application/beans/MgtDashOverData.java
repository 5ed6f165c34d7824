/*
 * Holds an overview panel's texts (center, header and three section titles) plus two JSON arrays
 * kept as JSON text: section data and data-set values. dataSetter copies values from a JSON
 * object. The two array getters parse the stored text into a new JsonArray on every call. All nine
 * fields pass through a Parcel as strings, in one fixed order shared by the constructor and
 * writeToParcel.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;

public class MgtDashOverData implements Parcelable {
    private static final String TAG = MgtDashOverData.class.getSimpleName();
    private String CenterTitle = "";
    private String CenterSubTitle = "";
    private String HeaderTitle = "";
    private String SectionTitle1 = "";
    private String SectionTitle2 = "";
    private String SectionTitle3 = "";
    private String HeaderSubTitle = "";
    /**
     * Both array fields start as "[]", so their getters return empty arrays until dataSetter
     * stores real data.
     */
    private String SectionData = "[]";
    private String DataSetValues = "[]";

    public MgtDashOverData() {
    }

    /**
     * Reads the nine fields in the same order writeToParcel writes them. Changing one without the
     * other shifts every later value.
     */
    public MgtDashOverData(Parcel in) {
        CenterTitle = in.readString();
        CenterSubTitle = in.readString();
        HeaderTitle = in.readString();
        SectionTitle1 = in.readString();
        SectionTitle2 = in.readString();
        SectionTitle3 = in.readString();
        HeaderSubTitle = in.readString();
        SectionData = in.readString();
        DataSetValues = in.readString();
    }

    public static final Creator<MgtDashOverData> CREATOR = new Creator<MgtDashOverData>() {
        @Override
        public MgtDashOverData createFromParcel(Parcel in) {
            return new MgtDashOverData(in);
        }

        @Override
        public MgtDashOverData[] newArray(int size) {
            return new MgtDashOverData[size];
        }
    };

    public String getCenterTitle() {
        return CenterTitle;
    }

    public String getCenterSubTitle() {
        return CenterSubTitle;
    }

    public String getHeaderTitle() {
        return HeaderTitle;
    }

    public String getSectionTitle1() {
        return SectionTitle1;
    }

    public String getSectionTitle2() {
        return SectionTitle2;
    }

    public String getSectionTitle3() {
        return SectionTitle3;
    }

    public String getHeaderSubTitle() {
        return HeaderSubTitle;
    }

    /**
     * Empty or null text is replaced by "[]" and kept, then parsed. Each call returns a freshly
     * parsed array, so edits to it do not reach the stored text. There is no catch here, so parse
     * errors reach the caller. getDataSetValues follows the same steps.
     */
    public JsonArray getSectionData() {
        if (TextUtils.isEmpty(SectionData)) {
            SectionData = "[]";
        }
        return new JsonParser().parse(SectionData).getAsJsonArray();
    }

    public JsonArray getDataSetValues() {
        if (TextUtils.isEmpty(DataSetValues)) {
            DataSetValues = "[]";
        }
        return new JsonParser().parse(DataSetValues).getAsJsonArray();
    }

    /**
     * Copies each key only when it is present and non-null. All reads share one try block, so a
     * failing read prints its stack trace and skips the keys after it, while earlier assignments
     * stay.
     */
    public void dataSetter(JsonObject obj) {
        try {
            if (obj.has("CenterTitle") && !obj.get("CenterTitle").isJsonNull()) {
                CenterTitle = obj.get("CenterTitle").getAsString();
            }
            if (obj.has("CenterSubTitle") && !obj.get("CenterSubTitle").isJsonNull()) {
                CenterSubTitle = obj.get("CenterSubTitle").getAsString();
            }
            if (obj.has("HeaderTitle") && !obj.get("HeaderTitle").isJsonNull()) {
                HeaderTitle = obj.get("HeaderTitle").getAsString();
            }
            if (obj.has("SectionTitle1") && !obj.get("SectionTitle1").isJsonNull()) {
                SectionTitle1 = obj.get("SectionTitle1").getAsString();
            }
            if (obj.has("SectionTitle2") && !obj.get("SectionTitle2").isJsonNull()) {
                SectionTitle2 = obj.get("SectionTitle2").getAsString();
            }
            if (obj.has("SectionTitle3") && !obj.get("SectionTitle3").isJsonNull()) {
                SectionTitle3 = obj.get("SectionTitle3").getAsString();
            }
            if (obj.has("HeaderSubTitle") && !obj.get("HeaderSubTitle").isJsonNull()) {
                HeaderSubTitle = obj.get("HeaderSubTitle").getAsString();
            }
            // Only an actual array replaces the stored text. Any other value leaves the previous
            // array text in place; DataSetValues below uses the same check.
            if (obj.has("SectionData") && !obj.get("SectionData").isJsonNull() && obj.get("SectionData").isJsonArray()) {
                SectionData = obj.get("SectionData").getAsJsonArray().toString();
            }
            if (obj.has("DataSetValues") && !obj.get("DataSetValues").isJsonNull() && obj.get("DataSetValues").isJsonArray()) {
                DataSetValues = obj.get("DataSetValues").getAsJsonArray().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(CenterTitle);
        parcel.writeString(CenterSubTitle);
        parcel.writeString(HeaderTitle);
        parcel.writeString(SectionTitle1);
        parcel.writeString(SectionTitle2);
        parcel.writeString(SectionTitle3);
        parcel.writeString(HeaderSubTitle);
        parcel.writeString(SectionData);
        parcel.writeString(DataSetValues);
    }
}
