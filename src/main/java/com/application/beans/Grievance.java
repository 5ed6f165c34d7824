/*
 * Holds one grievance's title, chat response, status, id and time as strings, carries them between
 * Android components as a Parcelable, and decides equality by the grievance id alone.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Grievance implements Parcelable {
    public static final Parcelable.Creator<Grievance> CREATOR = new Parcelable.Creator<Grievance>() {
        @Override
        public Grievance createFromParcel(Parcel source) {
            return new Grievance(source);
        }

        @Override
        public Grievance[] newArray(int size) {
            return new Grievance[size];
        }
    };
    /**
     * Fields stay null after the no-argument constructor until the setters fill them.
     */
    private String mChatResponse;
    private String mGrievanceId;
    private String mGrievanceStatus;
    private String mTime;
    private String mTitle;

    public Grievance() {
    }

    public Grievance(String title, String chatResponse, String grievanceStatus, String grievanceId, String time) {
        this.mTitle = title;
        this.mChatResponse = chatResponse;
        this.mGrievanceStatus = grievanceStatus;
        this.mGrievanceId = grievanceId;
        this.mTime = time;
    }

    /**
     * Reads title, chat response, status, id, then time, which matches writeToParcel but not the
     * field declaration order; change both together.
     */
    public Grievance(Parcel in) {
        this.mTitle = in.readString();
        this.mChatResponse = in.readString();
        this.mGrievanceStatus = in.readString();
        this.mGrievanceId = in.readString();
        this.mTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mChatResponse);
        dest.writeString(this.mGrievanceStatus);
        dest.writeString(this.mGrievanceId);
        dest.writeString(this.mTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getmTitle() {
        return this.mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmChatResponse() {
        return this.mChatResponse;
    }

    public void setmChatResponse(String mChatResponse) {
        this.mChatResponse = mChatResponse;
    }

    public String getmGrievanceStatus() {
        return this.mGrievanceStatus;
    }

    public void setmGrievanceStatus(String mGrievanceStatus) {
        this.mGrievanceStatus = mGrievanceStatus;
    }

    public String getmGrievanceId() {
        return this.mGrievanceId;
    }

    public void setmGrievanceId(String mGrievanceId) {
        this.mGrievanceId = mGrievanceId;
    }

    public String getmTime() {
        return this.mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    /**
     * Two grievances are equal when their ids match, whatever their other fields. This object's id
     * must be set because it is dereferenced, while a null id on the other object simply gives
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Grievance)) {
            return false;
        }
        String oGrievance = ((Grievance) o).getmGrievanceId();
        if (!getmGrievanceId().equals(oGrievance)) {
            return false;
        }
        return true;
    }
}
