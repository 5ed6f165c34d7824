/*
 * Holds one answer option of a question, filled from a JSON object and passed between components
 * through a Parcel. The correctness flag is stored as text and converted to a boolean only when it
 * is read.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonObject;

public class AnswersQuestion implements Parcelable {

    private static final String TAG = AnswersQuestion.class.getSimpleName();
    private String AnswerID = "", Title = "", IsCorrect = "";

    public AnswersQuestion() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them.
     */
    public AnswersQuestion(Parcel in) {
        AnswerID = in.readString();
        Title = in.readString();
        IsCorrect = in.readString();
    }

    public static final Creator<AnswersQuestion> CREATOR = new Creator<AnswersQuestion>() {
        @Override
        public AnswersQuestion createFromParcel(Parcel in) {
            return new AnswersQuestion(in);
        }

        @Override
        public AnswersQuestion[] newArray(int size) {
            return new AnswersQuestion[size];
        }
    };

    public void dataSetter(JsonObject jSonData) {
        try {
            if (jSonData.has("AnswerID") && !jSonData.get("AnswerID").isJsonNull())
                AnswerID = jSonData.get("AnswerID").getAsString();

            if (jSonData.has("Title") && !jSonData.get("Title").isJsonNull()) {

                String strTitle = jSonData.get("Title").getAsString();
                // replaceAll works on non-overlapping matches from left to right, so "a,,b"
                // becomes "a,b", but ",,," becomes ",," because the trailing comma has nothing
                // left to pair with.
                Title = strTitle.replaceAll(",,", ",");

            }
            if (jSonData.has("IsCorrect") && !jSonData.get("IsCorrect").isJsonNull())
                IsCorrect = jSonData.get("IsCorrect").getAsString();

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
        dest.writeString(AnswerID);
        dest.writeString(Title);
        dest.writeString(IsCorrect);
    }

    public String getAnswerID() {
        return AnswerID;
    }

    public String getTitle() {
        return Title;
    }
    public boolean getIsCorrect() {
        // True only for "true" or "1", ignoring case, so "TRUE" gives true while "yes", "0" or the
        // default "" give false.
        return (IsCorrect.equalsIgnoreCase("true") || IsCorrect.equalsIgnoreCase("1")) ? true : false;
    }
}
