/*
 * Models one discussion item with identifiers, text, author, send date and time, like and reply
 * counts, read and liked flags, a timestamp and a profile picture. It also holds a list of
 * FileInfo attachments and a list of MobcastComment replies. dataSetter fills it from JSON and
 * builds each nested object through that object's own dataSetter. The Parcel constructor and
 * writeToParcel carry the whole tree, nested lists included. The count and flag getters normalise
 * their raw strings and store the normalised value back.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.Logger;

@SuppressWarnings({"unused"})
public class DiscussionForumItem implements Parcelable {

	private static final String TAG = DiscussionForumItem.class.getSimpleName();
	
	public static final Creator<DiscussionForumItem> CREATOR = new Creator<DiscussionForumItem>() 
	{
        @Override
        public DiscussionForumItem createFromParcel( Parcel in ) 
        {
            return new DiscussionForumItem( in );
        }

        @Override
        public DiscussionForumItem[] newArray( int size ) 
        {
            return new DiscussionForumItem[ size ];
        }
    };
	// String fields start as null, so a getter without a normalising step returns null until
	// dataSetter, a setter or the Parcel constructor supplies a value.
	private String ModuleID;
 	private String BroadcastID;
 	private String TagID; 
 	private String Title;
 	private String Description; 
 	private String By;
 	private String SentDate;
 	private String SentTime;
 	private String SentOn;
 	private String LikeCount;
 	private String ReplyCount;
 	private String IsRead;
 	private String IsLiked;
 	private String UnixTimestamp;
 	private String CreatedByProfilePicture;
 	// Both lists start empty, so JSON without FileInfo or Replies leaves an empty list rather than
 	// null.
 	private ArrayList<FileInfo> mFileInfo = new ArrayList<>();
 	private ArrayList<MobcastComment> mReplies = new ArrayList<>();

	public DiscussionForumItem()
	{
		
	}
	
    public DiscussionForumItem(Parcel in)
    {
    	// BroadcastID is read before ModuleID, matching writeToParcel rather than the field
    	// declarations; the two must stay in step or every later value shifts.
    	this.BroadcastID		= in.readString();
    	this.ModuleID		   	= in.readString();
    	this.TagID          	= in.readString();
    	this.Title             	= in.readString();
    	this.Description    	= in.readString();
    	this.By    		  		= in.readString();
    	this.SentDate       	= in.readString();
    	this.SentTime       	= in.readString();
    	this.SentOn       		= in.readString();
        this.LikeCount     		= in.readString();
        this.ReplyCount      	= in.readString();
        this.IsRead  		  	= in.readString();
        this.IsLiked            = in.readString();
        this.UnixTimestamp      = in.readString();
        this.CreatedByProfilePicture = in.readString();
        // The nested lists come last and are rebuilt through FileInfo.CREATOR and
        // MobcastComment.CREATOR in the order writeTypedList wrote them.
        mFileInfo               = in.createTypedArrayList(FileInfo.CREATOR);
        mReplies                = in.createTypedArrayList(MobcastComment.CREATOR);
    }	
    
    // Assigns every scalar key that is present and not JSON null and leaves the others untouched,
    // so a second call merges its payload over the first.
    public void dataSetter(JsonObject jsonObject){
        
    	try
        {
            if(jsonObject.has("ModuleID")&&!jsonObject.get("ModuleID").isJsonNull())
            	ModuleID=jsonObject.get("ModuleID").getAsString();
            if(jsonObject.has("BroadcastID")&&!jsonObject.get("BroadcastID").isJsonNull())
                BroadcastID=jsonObject.get("BroadcastID").getAsString();
            if(jsonObject.has("TagID")&&!jsonObject.get("TagID").isJsonNull())
                TagID=jsonObject.get("TagID").getAsString();
            if(jsonObject.has("Title")&&!jsonObject.get("Title").isJsonNull())
                Title=jsonObject.get("Title").getAsString();
            if(jsonObject.has("Description")&&!jsonObject.get("Description").isJsonNull())
            	Description=jsonObject.get("Description").getAsString();
            if(jsonObject.has("By")&&!jsonObject.get("By").isJsonNull())
                By=jsonObject.get("By").getAsString();
            if(jsonObject.has("SentDate")&&!jsonObject.get("SentDate").isJsonNull())
                SentDate=jsonObject.get("SentDate").getAsString();
            if(jsonObject.has("SentTime")&&!jsonObject.get("SentTime").isJsonNull())
                SentTime=jsonObject.get("SentTime").getAsString();
            if(jsonObject.has("SentOn")&&!jsonObject.get("SentOn").isJsonNull())
                SentOn=jsonObject.get("SentOn").getAsString();
            if(jsonObject.has("IsRead")&&!jsonObject.get("IsRead").isJsonNull())
                IsRead=jsonObject.get("IsRead").getAsString();
            if(jsonObject.has("IsLiked")&&!jsonObject.get("IsLiked").isJsonNull())
                IsLiked=jsonObject.get("IsLiked").getAsString();
            if(jsonObject.has("LikeCount")&&!jsonObject.get("LikeCount").isJsonNull())
                LikeCount=jsonObject.get("LikeCount").getAsString();
            if(jsonObject.has("ReplyCount")&&!jsonObject.get("ReplyCount").isJsonNull())
                ReplyCount=jsonObject.get("ReplyCount").getAsString();
            if(jsonObject.has("UnixTimestamp")&&!jsonObject.get("UnixTimestamp").isJsonNull())
                UnixTimestamp=jsonObject.get("UnixTimestamp").getAsString();
            if(jsonObject.has("CreatedByProfilePicture")&&!jsonObject.get("CreatedByProfilePicture").isJsonNull())
                CreatedByProfilePicture=jsonObject.get("CreatedByProfilePicture").getAsString();
            // The attachment list is replaced only when FileInfo is an array, and clearing it
            // before the loop stops a second call from appending duplicates. An absent or
            // non-array FileInfo keeps the existing list.
            if (jsonObject.has("FileInfo") && !jsonObject.get("FileInfo").isJsonNull() && jsonObject.get("FileInfo").isJsonArray()) {
                JsonArray mediaArray = jsonObject.get("FileInfo").getAsJsonArray();
                mFileInfo.clear();
                for (int i = 0; i < mediaArray.size(); i++) {
                    // If building any element throws, the exception is logged, the list holds only
                    // the items added before it, and Replies is not processed.
                    JsonObject mediaObject = mediaArray.get(i).getAsJsonObject();
                    FileInfo mFileInfoItem = new FileInfo();
                    mFileInfoItem.dataSetter(mediaObject);
                    mFileInfo.add(mFileInfoItem);
                }
            }
            // Replies follow the same rule of replacing the list only when the key is an array,
            // with each entry parsed into a MobcastComment.
            if (jsonObject.has("Replies") && !jsonObject.get("Replies").isJsonNull() && jsonObject.get("Replies").isJsonArray()) {
                JsonArray mediaArray = jsonObject.get("Replies").getAsJsonArray();
                mReplies.clear();
                for (int i = 0; i < mediaArray.size(); i++) {
                    JsonObject mediaObject = mediaArray.get(i).getAsJsonObject();
                    MobcastComment mobcastComment = new MobcastComment();
                    mobcastComment.dataSetter(mediaObject);
                    mReplies.add(mobcastComment);
                }
            }
        }catch(Exception e){
        	// Errors are logged instead of rethrown, so a malformed payload yields a partially
        	// filled item rather than an exception.
        	Logger.error(TAG, e);
        }
     }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flag) {
    	
        out.writeString(this.BroadcastID);
        out.writeString(this.ModuleID);
        out.writeString(this.TagID);
        out.writeString(this.Title);
        out.writeString(this.Description);
        out.writeString(this.By);
        out.writeString(this.SentDate);
        out.writeString(this.SentTime);
        out.writeString(this.SentOn);
        out.writeString(this.LikeCount);
        out.writeString(this.ReplyCount);
        out.writeString(this.IsRead);
        out.writeString(this.IsLiked);
        out.writeString(this.UnixTimestamp);
        out.writeString(this.CreatedByProfilePicture);
        // Lists are written after all the strings, mirroring the read order in the Parcel
        // constructor.
        out.writeTypedList(mFileInfo);
        out.writeTypedList(mReplies);

    }


	public String getBroadcastID()
	{
		return BroadcastID;
	}

	public String getBy()
	{
		return By;
	}

	public String getCreatedByProfilePicture() {
		return CreatedByProfilePicture;
	}

	public String getDescription() {
		return Description;
	}
	
	// Returns the live list, so changes a caller makes to it change this item too.
	public ArrayList<FileInfo> getFileInfo() {
		return mFileInfo;
	}

	public boolean getIsLiked()
	{
		// A null or empty value is saved back as "0", so this getter also changes the field.
		if(TextUtils.isEmpty(IsLiked))
			IsLiked = "0";
		
		// Only "true" or "1", in any letter case, counts as liked; "yes" or "2" returns false.
		return ( IsLiked.equalsIgnoreCase("true") || IsLiked.equalsIgnoreCase("1") );
	}
	
	public boolean getIsRead()
	{
		if(TextUtils.isEmpty(IsRead))
			IsRead = "0";
		
		// Uses the same rule as getIsLiked: "1" or "true" in any letter case means read, and
		// anything else means unread.
		return (IsRead.equalsIgnoreCase("1") || IsRead.equalsIgnoreCase("true"));
	}
	
	public String getLikeCount()
	{
		// Null or empty becomes "0", and any value containing a minus sign is replaced by "0" and
		// stored back; for example, "-4" returns "0" while "12" is returned unchanged.
		if(TextUtils.isEmpty(LikeCount))
			LikeCount = "0";
		
		// Handling -ve numbers to make it 0
		if(LikeCount.contains("-"))
			LikeCount = "0";
		
		return LikeCount;
	}
	
	public String getModuleID()
	{
		return ModuleID;
	}
	
	public ArrayList<MobcastComment> getReplies() {
		return mReplies;
	}
	
	public String getReplyCount()
	{
		// Applies the same normalisation as getLikeCount, so a reply count of "-1" reads as "0"
		// and the field keeps that value.
		if(TextUtils.isEmpty(ReplyCount))
			ReplyCount = "0";
		
		// Handling -ve numbers to make it 0
		if(ReplyCount.contains("-"))
			ReplyCount = "0";
		
		return ReplyCount;
	}
	
	public String getSentDate() {
		return SentDate;
	}
	
	public String getSentOn()
	{
		return SentOn;
	}
	
	public String getSentTime() {
		return SentTime;
	}
	
	public String getTagID() {
		return TagID;
	}
	
	public String getTitle() {
		return Title;
	}
	
	public String getUnixTimestamp() {
		return UnixTimestamp;
	}
	
	
	public void setBroadcastID(String broadcastID) {
		this.BroadcastID = broadcastID;
	}
	
	public void setBy(String by)
	{
		this.By = by;
	}
	
	public void setCreatedByProfilePicture(String createdByProfilePicture) {
		CreatedByProfilePicture = createdByProfilePicture;
	}
	
	public void setDescription(String description) {
		Description = description;
	}
	
	// Stores the given list itself, so later changes to the caller's list show up in this item and
	// in what writeToParcel writes.
	public void setFileInfo(ArrayList<FileInfo> mFileInfo) {
		this.mFileInfo = mFileInfo;
	}
	
	public void setIsLiked(String isLiked)
	{
		this.IsLiked = isLiked;
	}
	
	public void setIsRead(String isRead)
	{
		this.IsRead = isRead;
	}
	
	public void setLikeCount(String likesCount) {
		LikeCount = likesCount;
	}
	
	public void setModuleID(String moduleID) {
		this.ModuleID = moduleID;
	}
	
	public void setReplies(
			ArrayList<MobcastComment> mReplies) {
		this.mReplies = mReplies;
	}
	
	public void setReplyCount(String replyCount)
	{
		this.ReplyCount = replyCount;
	}
	
	public void setSentDate(String sentDate) {
		SentDate = sentDate;
	}
	
	public void setSentOn(String sentOn)
	{
		this.SentOn = sentOn;
	}
	
	public void setSentTime(String sentTime) {
		SentTime = sentTime;
	}
	
	public void setTagID(String tagID) {
		this.TagID = tagID;
	}
	
	public void setTitle(String title) {
		this.Title = title;
	}
	
	public void setUnixTimestamp(String unixTimestamp) {
		UnixTimestamp = unixTimestamp;
	}
}
