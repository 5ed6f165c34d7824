/*
 * Holds display totals for a set of course topics, turning raw counts and a time limit into
 * display text. setmTopicCount builds its label from the question count, and setmTotalTimer turns
 * a numeric time into a short label through AppUtils2.formatTime. The score and point getters
 * return their ints as strings. Parcel reading and writing use the same five-field order.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppUtils2;

public class CourseTotal implements Parcelable{

    private String mTopicCount = "";
    private int     mQuestionCount = 0;
    /**
     * Shows "No Time Limit" until setmTotalTimer gets a time whose formatted first word is not
     * "0".
     */
    private String mTotalTimer = "No Time Limit";
    private int mTotalScore = 0;
    private int mTotalPoints = 0;
    private boolean coursePresent=false;

    public boolean isCoursePresent() {
        return coursePresent;
    }

    public void setCoursePresent(boolean coursePresent) {
        this.coursePresent = coursePresent;
    }

    public CourseTotal(){

    }

    public CourseTotal(Parcel in) {
        this.mTopicCount = in.readString();
        this.mQuestionCount = in.readInt();
        this.mTotalTimer = in.readString();
        this.mTotalScore = in.readInt();
        this.mTotalPoints = in.readInt();
    }
    public static final Creator<CourseTotal> CREATOR = new Creator<CourseTotal>() {
        public CourseTotal createFromParcel(Parcel in) {
            return new CourseTotal(in);
        }

        public CourseTotal[] newArray(int size) {
            return new CourseTotal[size];
        }
    };

    public String getmTopicCount() {
        return mTopicCount;
    }

    /**
     * Appends to the current text rather than replacing it, and uses the singular word for counts
     * up to 1. With an empty label, a count of 3 gives "3 Topics", 1 gives "1 Topic" and 0 gives
     * "0 Topic".
     */
    public void setmTopicCount() {
        mTopicCount = ""+""+mTopicCount+""+""+(mQuestionCount<=1?mQuestionCount+" Topic":mQuestionCount+" Topics");
    }

    public String getmQuestionCount() {
        return String.valueOf(mQuestionCount);
    }

    public void setmQuestionCount(int mQuestionCount) {
        this.mQuestionCount = mQuestionCount;
    }

    public String getmTotalTimer() {
        return String.valueOf(mTotalTimer);
    }

    /**
     * A null time becomes the text "null" after concatenation and, like an empty string, is
     * treated as 0. Non-numeric text also falls back to 0 after the exception is printed.
     */
    public void setmTotalTimer(String time) {
        long timeValue;
        try {
            time = "" + time;
            if (time.equals("") || time.equals("null"))
                time = "0";
            else
                time = "" + time;
            timeValue = Long.parseLong(time);
        } catch (final NumberFormatException e) {
            e.printStackTrace();
            timeValue = 0L;
        }
        String getTimeTemp = AppUtils2.formatTime(timeValue);
        // Only the first two space-separated words of the formatted time are kept, and a first
        // word of "0" selects "No Time Limit" instead.
        String temp [] = getTimeTemp.split(" ");

        if(temp[0].equalsIgnoreCase("0"))
            this.mTotalTimer = "No Time Limit";
        else
            this.mTotalTimer=(temp[0]+" "+temp[1]);
    }

    public String getmTotalScore() {
        return String.valueOf(mTotalScore);
    }

    public void setmTotalScore(int mTotalScore) {
        this.mTotalScore = mTotalScore;
    }

    public String getmTotalPoints() {
        return String.valueOf(mTotalPoints);
    }

    public void setmTotalPoints(int mTotalPoints) {
        this.mTotalPoints = mTotalPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTopicCount);
        dest.writeInt(this.mQuestionCount);
        dest.writeString(this.mTotalTimer);
        dest.writeInt(this.mTotalScore);
        dest.writeInt(this.mTotalPoints);
    }
}
