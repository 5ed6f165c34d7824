package com.application.beans;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppUtils2;
import unnamed.JsonObject;
import unnamed.Logger;

/**
 * One attached or captured file: its local path, size text and extension (kept in the thumbnail
 * path field, e.g. "mp3"), the remote URL and type of a server attachment, and the place where a
 * form photo was taken. Lists of captures travel inside RCU parcels and fill the attachment lists
 * of CaptureAdapter, where isPlaying and currentPosition hold the audio player state of a row.
 */
public class Capture implements Parcelable {

    public static final String TAG = "Capture";

    public static final Parcelable.Creator<Capture> CREATOR = new Parcelable.Creator<Capture>() {
        @Override
        public Capture createFromParcel(Parcel source) {
            return new Capture(source);
        }

        @Override
        public Capture[] newArray(int size) {
            return new Capture[size];
        }
    };

    private String mFilePath;
    private String mFileSize;
    private String mFileThumbnailPath;
    private String Type;
    private String RemoteURL;
    private double mFileLat;
    private double mFileLong;
    private float mFileAccuracy;
    // Audio player state of the row; not parcelled.
    private boolean isPlaying;
    private int currentPosition;

    public Capture() {
    }

    /**
     * Reads path, size, extension, type, remote URL, latitude, longitude, accuracy. This must
     * stay the same order as writeToParcel.
     */
    public Capture(Parcel in) {
        this.mFilePath = in.readString();
        this.mFileSize = in.readString();
        this.mFileThumbnailPath = in.readString();
        this.Type = in.readString();
        this.RemoteURL = in.readString();
        this.mFileLat = in.readDouble();
        this.mFileLong = in.readDouble();
        this.mFileAccuracy = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFilePath);
        dest.writeString(this.mFileSize);
        dest.writeString(this.mFileThumbnailPath);
        dest.writeString(this.Type);
        dest.writeString(this.RemoteURL);
        dest.writeDouble(this.mFileLat);
        dest.writeDouble(this.mFileLong);
        dest.writeFloat(this.mFileAccuracy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills a capture from one entry of an attachments JSON array (a to-do's "Attachments"). A key
     * that is absent or JSON null leaves the field as it was. The local path is where the file of
     * RemoteURL is kept once downloaded, and the extension of the URL goes in the thumbnail path
     * field, as for captures made on the device.
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            if (jsonObject.has("Type") && !jsonObject.get("Type").isJsonNull())
                this.Type = jsonObject.get("Type").getAsString();
            if (jsonObject.has("Size") && !jsonObject.get("Size").isJsonNull())
                this.mFileSize = jsonObject.get("Size").getAsString();
            if (jsonObject.has("RemoteURL") && !jsonObject.get("RemoteURL").isJsonNull()) {
                this.RemoteURL = jsonObject.get("RemoteURL").getAsString();
                String fileName = AppUtils2.getFileName(this.RemoteURL);
                this.mFilePath = AppUtils2.getLocalFilePath(AppUtils2.getUrlFileType(this.RemoteURL), false, fileName);
                this.mFileThumbnailPath = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Tells whether this capture was taken within radius metres of the given point (the first
     * photo of the form field). The answer reads "distance:<metres>,within:<true|false>", so
     * callers look for "false" to warn about a photo taken outside the radius.
     */
    public String calculateDistance(double latitude, double longitude, double radius) {
        try {
            float[] results = new float[1];
            Location.distanceBetween(latitude, longitude, this.mFileLat, this.mFileLong, results);
            return "distance:" + results[0] + ",within:" + (results[0] <= radius);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return "distance:-1,within:false";
        }
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }

    public String getmFileThumbnailPath() {
        return mFileThumbnailPath;
    }

    public void setmFileThumbnailPath(String mFileThumbnailPath) {
        this.mFileThumbnailPath = mFileThumbnailPath;
    }

    public String getType() {
        return Type;
    }

    public String getRemoteURL() {
        return RemoteURL;
    }

    public double getmFileLat() {
        return mFileLat;
    }

    public void setmFileLat(double mFileLat) {
        this.mFileLat = mFileLat;
    }

    public double getmFileLong() {
        return mFileLong;
    }

    public void setmFileLong(double mFileLong) {
        this.mFileLong = mFileLong;
    }

    public float getmFileAccuracy() {
        return mFileAccuracy;
    }

    public void setmFileAccuracy(float mFileAccuracy) {
        this.mFileAccuracy = mFileAccuracy;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
