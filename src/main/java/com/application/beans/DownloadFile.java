/*
 * Carries one file entry (a type code, file name, link and category) and moves it through a
 * Parcel. The four-argument constructor fills all the fields at once. The no-argument constructor
 * leaves the strings null and the type 0 until setters run.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unused"})
public class DownloadFile implements Parcelable {

	public static final Creator<DownloadFile> CREATOR = new Creator<DownloadFile>() {
        @Override
        public DownloadFile createFromParcel( Parcel in ) {
            return new DownloadFile( in );
        }

        @Override
        public DownloadFile[] newArray( int size ) {
            return new DownloadFile[ size ];
        }
    };
	private int mType;
	private String mFileName;
	private String mFileLink;
	private String mCategory;
	
	public DownloadFile(){
	}
    
    public DownloadFile(Parcel in){
        // The order here is name, link, type, category, matching writeToParcel; the int sits
        // between strings, so reordering either side corrupts every value read after it.
        this.mFileName = in.readString();
        this.mFileLink = in.readString();
        this.mType = in.readInt(); 
        this.mCategory = in.readString();
    }
    
    // The parameters run name, link, type, category, unlike the field declarations, which put type
    // first, so check arguments by position.
    public DownloadFile(String Filename, String fileLink, int type,String category){

        this.mFileName = Filename;
        this.mFileLink = fileLink;
        this.mType = type;
        this.mCategory = category;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(this.mFileName);
        out.writeString(this.mFileLink); 
        out.writeInt(this.mType);
        out.writeString(this.mCategory);
    }

	public String getmCategory() {
		return mCategory;
	}

	public String getmFileLink() {
		return mFileLink;
	}

	public String getmFileName() {
		return mFileName;
	}

	public int getmType() {
		return mType;
	}

	public void setmCategory(String mCategory) {
		this.mCategory = mCategory;
	}

	public void setmFileLink(String mFileLink) {
		this.mFileLink = mFileLink;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}
}
