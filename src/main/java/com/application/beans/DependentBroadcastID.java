/*
 * Carries a broadcast's linking data and moves it across a Parcel: title, type, linked broadcast
 * ID, module, broadcast ID, category, approval flag, group and tag as strings, plus a read flag.
 * The Parcel constructor and writeToParcel share one field order, with the read flag last as a
 * single byte. The private dataSetter fills the same fields from JSON, and setters let callers
 * change any field after construction.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonObject;

@SuppressWarnings({"unused"})
public class DependentBroadcastID  implements Parcelable {

	
	 public static final Creator<DependentBroadcastID> CREATOR = new Creator<DependentBroadcastID>() {
        @Override
        public DependentBroadcastID createFromParcel( Parcel in ) {
            return new DependentBroadcastID( in );
        }

        @Override
        public DependentBroadcastID[] newArray( int size ) {
            return new DependentBroadcastID[ size ];
        }
    };
	// String fields default to empty strings, so a JSON key that is absent or null leaves "" in
	// place.
	private String  Title="",Type="",LinkedBroadcastID="",ModuleID="",BroadcastID="",Category="",IsApproved="",GroupID="",TagID="";
 	// Defaults to true, so an object built without a Read value counts as read.
 	private boolean Read=true;
    
    
    public DependentBroadcastID(Parcel in){
    	this.Title            		= in.readString();
        this.Type            		= in.readString();
        this.LinkedBroadcastID      = in.readString();
        this.ModuleID               = in.readString();
        this.BroadcastID            = in.readString();
        this.Category               = in.readString();
        this.IsApproved				= in.readString();
        this.GroupID                = in.readString();
        this.TagID				    = in.readString();
        // writeToParcel writes 1 for read and 0 for unread, and any non-zero byte reads back as
        // true.
        this.Read                   = in.readByte()!=0;  //Read=1 and unread=0
    }
    
    public DependentBroadcastID(){

    }

    // Assigns each present, non-null key and keeps the current value otherwise. Read is handled
    // first, so if reading it throws, the exception is printed and Title and every later string
    // keep their prior values even when the payload carries them.
    private void dataSetter(JsonObject broadcastDataObj){
        try{
        	if(broadcastDataObj.has("Read")&&!broadcastDataObj.get("Read").isJsonNull())
        		this.Read=broadcastDataObj.get("Read").getAsBoolean();
        	if(broadcastDataObj.has("Title")&&!broadcastDataObj.get("Title").isJsonNull())
                this.Title=broadcastDataObj.get("Title").getAsString();
            if(broadcastDataObj.has("Type")&&!broadcastDataObj.get("Type").isJsonNull())
                this.Type=broadcastDataObj.get("Type").getAsString();
            if(broadcastDataObj.has("LinkedBroadcastID")&&!broadcastDataObj.get("LinkedBroadcastID").isJsonNull()) 
                this.LinkedBroadcastID=broadcastDataObj.get("LinkedBroadcastID").getAsString();
            if(broadcastDataObj.has("ModuleID")&&!broadcastDataObj.get("ModuleID").isJsonNull())
                this.ModuleID=broadcastDataObj.get("ModuleID").getAsString();
            if(broadcastDataObj.has("BroadcastID")&&!broadcastDataObj.get("BroadcastID").isJsonNull())
                this.BroadcastID=broadcastDataObj.get("BroadcastID").getAsString();
            if(broadcastDataObj.has("Category")&&!broadcastDataObj.get("Category").isJsonNull())
                this.Category=broadcastDataObj.get("Category").getAsString();
            if(broadcastDataObj.has("IsApproved")&&!broadcastDataObj.get("IsApproved").isJsonNull())
            	this.IsApproved=broadcastDataObj.get("IsApproved").getAsString();
            if(broadcastDataObj.has("GroupID")&&!broadcastDataObj.get("GroupID").isJsonNull())
            	this.GroupID=broadcastDataObj.get("GroupID").getAsString();
            if(broadcastDataObj.has("TagID")&&!broadcastDataObj.get("TagID").isJsonNull())
            	this.TagID=broadcastDataObj.get("TagID").getAsString();
                
     } catch(Exception e){
        e.printStackTrace();
     }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(this.Title);
        out.writeString(this.Type);
        out.writeString(this.LinkedBroadcastID);
        out.writeString(this.ModuleID);
        out.writeString(this.BroadcastID);
        out.writeString(this.Category);
        out.writeString(this.IsApproved);
        out.writeString(this.GroupID);
        out.writeString(this.TagID);
        // Must stay the last write so that it lines up with the readByte at the end of the Parcel
        // constructor; true becomes 1 and false becomes 0.
        out.writeByte((byte) (Read?1:0));
    }
       
	public String getBroadcastID() {
		return BroadcastID;
	}
	
	public String getCategory() {
		return Category;
	}
	
	public String getGroupID() {
		return GroupID;
	}
	
	public String getIsApproved() {
		return IsApproved;
	}
	
	public String getLinkedBroadcastID() {
		return LinkedBroadcastID;
	}
	
	public String getModuleID() {
		return ModuleID;
	}
	
	public boolean getRead() {
		return Read;
	}
	
	public String getTagID() {
		return TagID;
	}
	
	public String getTitle() {
		return Title;
	}
	
	public String getType() {
		return Type;
	}
	
	public void setBroadcastID(String broadcastID) {
		BroadcastID = broadcastID;
	}
	
	public void setCategory(String category) {
		Category = category;
	}
	
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	
	public void setIsApproved(String isApproved) {
		IsApproved = isApproved;
	}
	
	public void setLinkedBroadcastID(String linkedBroadcastID) {
		LinkedBroadcastID = linkedBroadcastID;
	}
	
	public void setModuleID(String moduleID) {
		ModuleID = moduleID;
	}
	
	public void setRead(boolean read) {
		Read = read;
	}
	
	public void setTagID(String tagID) {
		TagID = tagID;
	}
	
	public void setTitle(String title) {
		Title = title;
	}
	
	public void setType(String type) {
		Type = type;
	}

    
}
