/*
 * Holds one course file entry: module, broadcast and file identifiers, display name, links, type,
 * size, read flag and quiz score. It moves between Android components as a Parcelable. getFieInfo
 * copies the file-related fields into a new FileInfo. The Parcel constructor must read the fields
 * in the same order writeToParcel writes them. That includes the byte for isRead and the int that
 * sits between the file size string and the quiz score string.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Course implements Parcelable {
    private String mModuleID;
    private String mBroadcastID;
    private String mFileID;
    private String mName;
    private String mAssessmentId;
    private String mURL;
    private String mFilePath;
    private String mFileLink;
    private String mFileType;
    private String mFileSize;
    private String mQuizScorePer;
    private boolean isRead;
    /**
     * Plain int carried through the parcel with writeInt and readInt; this class gives its values
     * no meaning of its own.
     */
    private int isNoActionAttemptsInHandExhaustPass;

    public Course() {
    }

    /**
     * Reads thirteen values by position, with the int as the twelfth, so inserting a field
     * anywhere needs the same change in writeToParcel. The boolean comes back from a single byte,
     * and any nonzero byte reads as true.
     */
    public Course(Parcel source) {
        mModuleID = source.readString();
        mBroadcastID = source.readString();
        mFileID = source.readString();
        mAssessmentId = source.readString();
        mName = source.readString();
        mURL = source.readString();
        isRead = source.readByte() != 0;
        mFilePath = source.readString();
        mFileLink = source.readString();
        mFileType = source.readString();
        mFileSize = source.readString();
        isNoActionAttemptsInHandExhaustPass = source.readInt();
        mQuizScorePer = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mModuleID);
        dest.writeString(mBroadcastID);
        dest.writeString(mFileID);
        dest.writeString(mAssessmentId);
        dest.writeString(mName);
        dest.writeString(mURL);
        // isRead is encoded as byte 1 for true and 0 for false, which matches the != 0 check in
        // the Parcel constructor.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeString(mFilePath);
        dest.writeString(mFileLink);
        dest.writeString(mFileType);
        dest.writeString(mFileSize);
        dest.writeInt(isNoActionAttemptsInHandExhaustPass);
        dest.writeString(mQuizScorePer);

    }

    /**
     * Builds a new FileInfo on every call from the current fields. mFileLink becomes the remote
     * URL and mFilePath becomes the remote URL path. mName, mURL, mAssessmentId and the quiz score
     * are not carried over.
     */
    public FileInfo getFieInfo() {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileID(getmFileID());
        fileInfo.setRemoteURL(getmFileLink());
        fileInfo.setRemoteURLPath(getmFilePath());
        fileInfo.setSize(getmFileSize());
        // The read flag is passed as the text "true" or "false".
        fileInfo.setIsRead(String.valueOf(isRead()));
        fileInfo.setType(getmFileType());
        return fileInfo;
    }

    public int getIsNoActionAttemptsInHandExhaustPass() {
        return isNoActionAttemptsInHandExhaustPass;
    }

    public void setIsNoActionAttemptsInHandExhaustPass(int isNoActionAttemptsInHandExhaustPass) {
        this.isNoActionAttemptsInHandExhaustPass = isNoActionAttemptsInHandExhaustPass;
    }

    public String getmAssessmentId() {
        return mAssessmentId;
    }

    public void setmAssessmentId(String assessmentId) {
        this.mAssessmentId = assessmentId;
    }

    public String getmModuleID() {
        return mModuleID;
    }

    public void setmModuleID(String mModuleID) {
        this.mModuleID = mModuleID;
    }

    public String getmBroadcastID() {
        return mBroadcastID;
    }

    public void setmBroadcastID(String mBroadcastID) {
        this.mBroadcastID = mBroadcastID;
    }

    public String getmFileID() {
        return mFileID;
    }

    public void setmFileID(String mFileID) {
        this.mFileID = mFileID;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmURL() {
        return mURL;
    }

    public void setmURL(String mURL) {
        this.mURL = mURL;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getmFileLink() {
        return mFileLink;
    }

    public void setmFileLink(String mFileLink) {
        this.mFileLink = mFileLink;
    }

    public String getmFileType() {
        return mFileType;
    }

    public void setmFileType(String mFileType) {
        this.mFileType = mFileType;
    }

    public String getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }


    public String getmQuizScorePer() {
        return mQuizScorePer;
    }

    public void setmQuizScorePer(String mQuizScorePer) {
        this.mQuizScorePer = mQuizScorePer;
    }


    /**
     * Lets the platform recreate a Course from a Parcel through the Parcel constructor and create
     * typed arrays of the given size.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {

        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

}
