/*
 * Holds one selectable item with a checked flag and carries it across a Parcel. The item has an
 * ID, a tag ID and name, a file link and path, a parent tag, a priority, a type, an item type and
 * a file size. The eleven-argument constructor sets every field, and the Parcel constructor
 * restores them in writeToParcel's order. setChecked lets a caller toggle the selection
 * afterwards.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unused"})
public class EmailDeclaration implements Parcelable {

	public static final Creator<EmailDeclaration> CREATOR = new Creator<EmailDeclaration>() {
        @Override
        public EmailDeclaration createFromParcel( Parcel in ) {
            return new EmailDeclaration( in );
        }

        @Override
        public EmailDeclaration[] newArray( int size ) {
            return new EmailDeclaration[ size ];
        }
    };
	// With the no-argument constructor every string field stays null, since none has an initial
	// value.
	private String mId;
	private String mTagId;
	private String mTagName;
	private String mFileLink;
	private String mFilePath;
	private String mParentTagId;
	private String mPriority;
	private String mType;
	private String mItemType;
	private String mFileSize;
	// Starts unchecked; only the full constructor, setChecked or the Parcel byte can turn it on.
	private boolean isChecked = false;
	
	public EmailDeclaration(){
    }

    public EmailDeclaration(Parcel in){
        // Reads ten strings and then one byte, in the exact order writeToParcel writes them; a
        // non-zero trailing byte restores isChecked as true.
        this.mId 			= in.readString();
        this.mTagId 		= in.readString();
        this.mTagName 		= in.readString();
        this.mFileLink 		= in.readString();
        this.mFilePath 		= in.readString();
        this.mParentTagId 	= in.readString();
        this.mPriority 		= in.readString();
        this.mType 	= in.readString();
        this.mItemType 		= in.readString();
        this.mFileSize	 	= in.readString();
       this.isChecked	= in.readByte() != 0;
    }
    
    // Stores the selected argument in isChecked; every other argument maps one to one onto the
    // field of the same name, in the listed order.
    public EmailDeclaration(String id, String tagId, String tagname, String fileLink,
			String filePath, String parentTagId, String priority,
			String type, String itemType, String fileSize,boolean selected) {
		super();
		this.mId = id;
		this.mTagId = tagId;
		this.mTagName = tagname;
		this.mFileLink = fileLink;
		this.mFilePath = filePath;
		this.mParentTagId = parentTagId;
		this.mPriority = priority;
		this.mType = type;
		this.mItemType = itemType;
		this.mFileSize = fileSize;
		this.isChecked = selected;
	}


    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(this.mId);
        out.writeString(this.mTagId); 
        out.writeString(this.mTagName);
        out.writeString(this.mFileLink); 
        out.writeString(this.mFilePath);
        out.writeString(this.mParentTagId);
        out.writeString(this.mPriority); 
        out.writeString(this.mType);
        out.writeString(this.mItemType); 
        out.writeString(this.mFileSize);
        // Writes checked as 1 and unchecked as 0, always as the final value, so the Parcel
        // constructor's readByte finds it.
        out.writeByte((byte)(isChecked?1:0));
    }

	public String getmFileLink() {
		return mFileLink;
	}

	public String getmFilePath() {
		return mFilePath;
	}

	public String getmFileSize() {
		return mFileSize;
	}

	public String getmId() {
		return mId;
	}

	public String getmItemType() {
		return mItemType;
	}

	public String getmParentTagId() {
		return mParentTagId;
	}

	public String getmPriority() {
		return mPriority;
	}

	public String getmTagId() {
		return mTagId;
	}

	public String getmTagName() {
		return mTagName;
	}

	public String getmType() {
		return mType;
	}

	public boolean isChecked() {
		return isChecked;
	}

	// Changes only the selection flag; the other fields stay as they were constructed.
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setmFileLink(String mFileLink) {
		this.mFileLink = mFileLink;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public void setmFileSize(String mFileSize) {
		this.mFileSize = mFileSize;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setmItemType(String mItemType) {
		this.mItemType = mItemType;
	}

	public void setmParentTagId(String mParentTagId) {
		this.mParentTagId = mParentTagId;
	}

	public void setmPriority(String mPriority) {
		this.mPriority = mPriority;
	}

	public void setmTagId(String mTagId) {
		this.mTagId = mTagId;
	}

	public void setmTagName(String mTagName) {
		this.mTagName = mTagName;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}
    
}
