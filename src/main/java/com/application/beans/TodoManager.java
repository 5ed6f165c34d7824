package com.application.beans;

import android.content.ContentValues;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.TodoManagerTable;

public class TodoManager implements Serializable
{
	/**
	 * Log tag passed to Logger when an insert fails; it is taken from the class's simple name.
	 */
	private static String TAG = TodoManager.class.getSimpleName();
	/**
	 * Every field starts as an empty string rather than null, so a getter returns "" for any key
	 * the JSON did not supply, and insertIntoDatabase writes "" to that column.
	 */
	private String ModuleID="",SubModuleID="",Title="",BroadcastID="",TagID="",Description="",By="",ViewCount="",LikeCount="",ShareCount="",SentOn="",SentDate="";
	private String SentTime="",Type="",IsRead="",IsLiked="",IsSharing="", IsDownloadable="",Link="",IsExpiryDateSet="",ExpiryDate="",ExpiryTime="";
	/**
	 * TaskCount changes only through setTaskCount; dataSetter never reads a "TaskCount" key, and
	 * insertIntoDatabase stores the TaskInfo size instead of this field.
	 */
	private String IsTargettedNotification="",GroupID="",TaskCount="",GroupType="",UnixTimestamp="",IsApproved="",SubmittedBy="",SubmittedByEmployeeID="";
	/**
	 * Starts as an empty array so insertIntoDatabase can call size() and loop even when no
	 * "TaskInfo" key was parsed; with zero elements no task rows are written.
	 */
	private JsonArray TaskInfo=new JsonArray();

	/**
	 * Fills the fields from the given JSON object; missing or null keys are skipped.
	 * 
	 * @param json source data
	 */
	public void dataSetter(JsonObject json)
	{
		// One try covers every key. If an exception is thrown while reading, say, "Title", then
		// BroadcastID through TagID keep their new values and every later field keeps its previous
		// value. The error is only printed, not rethrown.
		try
		{
			// A key is copied only when it is present and not JSON null; otherwise the field keeps
			// its current value, so a second call overwrites only the keys the second object
			// carries.
			if(json.has("BroadcastID") && !json.get("BroadcastID").isJsonNull())		
				BroadcastID=json.get("BroadcastID").getAsString();
				
			if(json.has("ModuleID") && !json.get("ModuleID").isJsonNull())		
				ModuleID=json.get("ModuleID").getAsString();
			
			if(json.has("SubModuleID") && !json.get("SubModuleID").isJsonNull())		
				SubModuleID=json.get("SubModuleID").getAsString();
			
			if(json.has("TagID") && !json.get("TagID").isJsonNull())		
				TagID=json.get("TagID").getAsString();
			
			if(json.has("Title") && !json.get("Title").isJsonNull())		
				Title=json.get("Title").getAsString();
			
			if(json.has("Description") && !json.get("Description").isJsonNull())		
				Description=json.get("Description").getAsString();
			
			if(json.has("By") && !json.get("By").isJsonNull())		
				By=json.get("By").getAsString();
			
			if(json.has("IsApproved") && !json.get("IsApproved").isJsonNull())		
				IsApproved=json.get("IsApproved").getAsString();
			
			if(json.has("SubmittedBy") && !json.get("SubmittedBy").isJsonNull())		
				SubmittedBy=json.get("SubmittedBy").getAsString();
			
			if(json.has("SubmittedByEmployeeID") && !json.get("SubmittedByEmployeeID").isJsonNull())		
				SubmittedByEmployeeID=json.get("SubmittedByEmployeeID").getAsString();
			
			if(json.has("ViewCount") && !json.get("ViewCount").isJsonNull())		
				ViewCount=json.get("ViewCount").getAsString();
			
			if(json.has("LikeCount") && !json.get("LikeCount").isJsonNull())		
				LikeCount=json.get("LikeCount").getAsString();
			
			if(json.has("ShareCount") && !json.get("ShareCount").isJsonNull())		
				ShareCount=json.get("ShareCount").getAsString();
			
			if(json.has("SentOn") && !json.get("SentOn").isJsonNull())		
				SentOn=json.get("SentOn").getAsString();
			
			if(json.has("SentDate") && !json.get("SentDate").isJsonNull())		
				SentDate=json.get("SentDate").getAsString();
			
			if(json.has("SentTime") && !json.get("SentTime").isJsonNull())		
				SentTime=json.get("SentTime").getAsString();
			
			if(json.has("Type") && !json.get("Type").isJsonNull())		
				Type=json.get("Type").getAsString();
			
			if(json.has("IsRead") && !json.get("IsRead").isJsonNull())		
				IsRead=json.get("IsRead").getAsString();
			
			if(json.has("IsLiked") && !json.get("IsLiked").isJsonNull())		
				IsLiked=json.get("IsLiked").getAsString();
			
			if(json.has("IsSharing") && !json.get("IsSharing").isJsonNull())		
				IsSharing=json.get("IsSharing").getAsString();
			
			if(json.has("IsDownloadable") && !json.get("IsDownloadable").isJsonNull())		
				IsDownloadable=json.get("IsDownloadable").getAsString();
			
			if(json.has("Link") && !json.get("Link").isJsonNull())		
				Link=json.get("Link").getAsString();
			
			if(json.has("IsExpiryDateSet") && !json.get("IsExpiryDateSet").isJsonNull())		
				IsExpiryDateSet=json.get("IsExpiryDateSet").getAsString();
			
			if(json.has("ExpiryDate") && !json.get("ExpiryDate").isJsonNull())		
				ExpiryDate=json.get("ExpiryDate").getAsString();
			
			if(json.has("ExpiryTime") && !json.get("ExpiryTime").isJsonNull())		
				ExpiryTime=json.get("ExpiryTime").getAsString();
			
			if(json.has("IsTargettedNotification") && !json.get("IsTargettedNotification").isJsonNull())		
				IsTargettedNotification=json.get("IsTargettedNotification").getAsString();
			
			if(json.has("GroupID") && !json.get("GroupID").isJsonNull())		
				GroupID=json.get("GroupID").getAsString();
			
			if(json.has("GroupType") && !json.get("GroupType").isJsonNull())		
				GroupType=json.get("GroupType").getAsString();
			
			if(json.has("UnixTimestamp") && !json.get("UnixTimestamp").isJsonNull())		
				UnixTimestamp=json.get("UnixTimestamp").getAsString();
			
			// Unlike the string keys, TaskInfo must also be an array; any other value type leaves
			// the current array in place instead of being converted.
			if(json.has("TaskInfo") && !json.get("TaskInfo").isJsonNull() && json.get("TaskInfo").isJsonArray())		
				TaskInfo=json.get("TaskInfo").getAsJsonArray();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The same key rules apply to both input types. Parsing runs outside the delegate's try block,
	 * so malformed text throws to the caller instead of being printed.
	 */
	public void dataSetter(JSONObject jsonObject)
	{
		JsonObject json=new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
		
		dataSetter(json);
	}

	@Override
	public boolean equals(Object o)
	{
		boolean isTheSame = false;
		if (o instanceof TodoManager)
		{
			TodoManager td = (TodoManager) o;

			String blank="";
			
			// Concatenating with "" turns a null ID from the other object into the text "null", so
			// the comparisons below never receive a null argument.
			String broadcast_id = blank + td.getBroadcastID();
			String sub_module_id = blank + td.getSubModuleID();
			String submitted_employee_id = blank + td.getSubmittedByEmployeeID();

			// All three IDs must match, ignoring case. For example, "B12"/"sub1"/"E7" equals
			// "b12"/"SUB1"/"e7", while two records that differ only in ModuleID or Title still
			// count as equal.
			if(this.getBroadcastID().equalsIgnoreCase(broadcast_id))
				if (this.getSubModuleID().equalsIgnoreCase(sub_module_id))
					if (this.getSubmittedByEmployeeID().equalsIgnoreCase(submitted_employee_id))
						isTheSame = true;
		}
		return isTheSame;
	}

	public String getBroadcastID() {
		return BroadcastID;
	}

	public String getBy() {
		return By;
	}

	public String getDescription() {
		return Description;
	}

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public String getExpiryTime() {
		return ExpiryTime;
	}

	public String getGroupID() {
		return GroupID;
	}

	public String getGroupType() {
		return GroupType;
	}
	public String getIsApproved() {
		return IsApproved;
	}

	public String getIsDownloadable() {
		return IsDownloadable;
	}

	public String getIsExpiryDateSet() {
		return IsExpiryDateSet;
	}
	public String getIsLiked() {
		return IsLiked;
	}

	public String getIsRead() {
		return IsRead;
	}

	public String getIsSharing() {
		return IsSharing;
	}

	public String getIsTargettedNotification() {
		return IsTargettedNotification;
	}

	public String getLikeCount() {
		return LikeCount;
	}

	public String getLink() {
		return Link;
	}

	public String getModuleID() {
		return ModuleID;
	}

	public String getSentDate() {
		return SentDate;
	}

	public String getSentOn() {
		return SentOn;
	}

	public String getSentTime() {
		return SentTime;
	}

	public String getShareCount() {
		return ShareCount;
	}

	public String getSubModuleID() {
		return SubModuleID;
	}

	public String getSubmittedBy() {
		return SubmittedBy;
	}

	public String getSubmittedByEmployeeID() {
		return SubmittedByEmployeeID;
	}

	public String getTagID() {
		return TagID;
	}

	public String getTaskCount() {
		return TaskCount;
	}
	public JsonArray getTaskInfo() {
		return TaskInfo;
	}
	public String getTitle() {
		return Title;
	}
	public String getType() {
		return Type;
	}
	public String getUnixTimestamp() {
		return UnixTimestamp;
	}
	public String getViewCount() {
		return ViewCount;
	}

	public void insertIntoDatabase(BaseActivity act)
	{
		try
		{
			ContentValues cv = new ContentValues();
			cv.put("_moduleid", this.getModuleID());
			cv.put("_submoduleid", this.getSubModuleID());
			cv.put("_title", this.getTitle());
			cv.put("_broadcastid", this.getBroadcastID());
			cv.put("_tagid", this.getTagID());
			cv.put("_description", this.getDescription());
			cv.put("_by", this.getBy());
			cv.put("_viewcount", this.getViewCount());
			cv.put ("_likecount", this.getLikeCount());
			cv.put("_sharecount", this.getShareCount());
			cv.put("_senton", this.getSentOn());
			cv.put("_sentdate", this.getSentDate());
			cv.put("_senttime", this.getSentTime());
			cv.put("_type", this.getType());
			cv.put("_isread", this.getIsRead());
			cv.put("_isliked", this.getIsLiked());
			cv.put("_issharing", this.getIsSharing());
			cv.put("_isdownloadable", this.getIsDownloadable());
			cv.put("_link", this.getLink());
			cv.put("_isexpirydateset", this.getIsExpiryDateSet());
			cv.put("_expirydate", this.getExpiryDate());
			cv.put("_expirytime", this.getExpiryTime());
			cv.put("_istargettednotification", this.getIsTargettedNotification());
			cv.put("_groupid", this.getGroupID());
			// The task count column comes from the number of TaskInfo elements at insert time; an
			// array of 3 tasks stores 3, whatever setTaskCount held.
			cv.put("_taskcount", this.getTaskInfo().size());
			cv.put("_grouptype", this.getGroupType());
			cv.put("_unixtimestamp", this.getUnixTimestamp());
			cv.put("_isapproved", this.getIsApproved());
			cv.put("_submittedby", this.getSubmittedBy());
			cv.put("_submittedbyemployeeid", this.getSubmittedByEmployeeID());

			// The record row is inserted before its tasks. If this insert throws, the outer catch
			// logs the error and no task rows are written.
			act.getContentResolver().insert(TodoManagerTable.CONTENT_URI, cv);

			// Each element is handled in its own try, so an element that is not an object, or
			// whose insert fails, is logged and the loop moves on to the next index.
			for(int i = 0; i < this.getTaskInfo().size(); i++)
			{
				try
				{
					JsonObject  obj = this.getTaskInfo().get(i).getAsJsonObject();

					TodoManagerTasks tmt = new TodoManagerTasks();

					obj.addProperty("ModuleID", this.getSubModuleID());
					obj.addProperty("TodoID", this.getBroadcastID());

					tmt.dataSetter(obj);
					tmt.insertIntoDatabase(act);
				}
				catch(Exception e)
				{
					Logger.error(TAG, e);
				}
			}
		}
		catch (Exception e)
		{
			Logger.error(TAG, e);
		}
	}

	public void setBroadcastID(String broadcastID) 
	{
		BroadcastID = broadcastID;
	}

	public void setBy(String by) 
	{
		By = by;
	}

	public void setDescription(String description)
	{
		Description = description;
	}

	public void setExpiryDate(String expiryDate)
	{
		ExpiryDate = expiryDate;
	}

	public void setExpiryTime(String expiryTime)
	{
		ExpiryTime = expiryTime;
	}

	public void setGroupID(String groupID)
	{
		GroupID = groupID;
	}

	public void setGroupType(String groupType)
	{
		GroupType = groupType;
	}

	public void setIsApproved(String isApproved)
	{
		IsApproved = isApproved;
	}

	public void setIsDownloadable(String isDownloadable)
	{
		IsDownloadable = isDownloadable;
	}

	public void setIsExpiryDateSet(String isExpiryDateSet)
	{
		IsExpiryDateSet = isExpiryDateSet;
	}

	public void setIsLiked(String isLiked)
	{
		IsLiked = isLiked;
	}

	public void setIsRead(String isRead) 
	{
		IsRead = isRead;
	}

	public void setIsSharing(String isSharing)
	{
		IsSharing = isSharing;
	}

	public void setIsTargettedNotification(String isTargettedNotification)
	{
		IsTargettedNotification = isTargettedNotification;
	}

	public void setLikeCount(String likeCount) 
	{
		LikeCount = likeCount;
	}

	public void setLink(String link) 
	{
		Link = link;
	}

	public void setModuleID(String moduleID)
	{
		ModuleID = moduleID;
	}

	public void setSentDate(String sentDate) 
	{
		SentDate = sentDate;
	}

	public void setSentOn(String sentOn) 
	{
		SentOn = sentOn;
	}

	public void setSentTime(String sentTime)
	{
		SentTime = sentTime;
	}

	public void setShareCount(String shareCount) 
	{
		ShareCount = shareCount;
	}

	public void setSubModuleID(String subModuleID)
	{
		SubModuleID = subModuleID;
	}
	public void setSubmittedBy(String submittedBy) 
	{
		SubmittedBy = submittedBy;
	}
	public void setSubmittedByEmployeeID(String submittedByEmployeeID)
	{
		SubmittedByEmployeeID = submittedByEmployeeID;
	}
	public void setTagID(String tagID)
	{
		TagID = tagID;
	}
	public void setTaskCount(String taskCount) 
	{
		TaskCount = taskCount;
	}

	public void setTaskInfo(JsonArray taskInfo) {
		TaskInfo = taskInfo;
	}
	public void setTitle(String title) 
	{
		Title = title;
	}
	public void setType(String type) 
	{
		Type = type;
	}
	public void setUnixTimestamp(String unixTimestamp) 
	{
		UnixTimestamp = unixTimestamp;
	}
	public void setViewCount(String viewCount) 
	{
		ViewCount = viewCount;
	}
}
