package com.application.beans;

import android.content.ContentValues;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.TodoManagerTaskTable;

public class TodoManagerTasks implements Serializable
{
	/**
	 * Static, so setTAG changes the log tag for every instance at once.
	 */
	private static String TAG = TodoManagerTasks.class.getSimpleName();
	/**
	 * Fields default to "", so a missing JSON key gives an empty column rather than null.
	 */
	private String TaskID="",TodoID="",ModuleID="",TaskName="",TaskDetails="",IsMandatory="",IsCompleted="",IsSubmitted="",IsApproved="";
	
	public static void setTAG(String TAG) 
	{
		TodoManagerTasks.TAG = TAG;
	}

	/**
	 * Fills the fields from the given JSON object; missing or null keys are skipped.
	 * 
	 * @param json source data
	 */
	public void dataSetter(JsonObject json)
	{
		// A failure on one key stops the remaining keys from being read. Fields already assigned
		// keep their new values, and the exception is only printed.
		try
		{
			if(json.has("TaskID") && !json.get("TaskID").isJsonNull())		
				TaskID=json.get("TaskID").getAsString();
			
			if(json.has("TodoID") && !json.get("TodoID").isJsonNull())		
				TodoID=json.get("TodoID").getAsString();
			
			if(json.has("ModuleID") && !json.get("ModuleID").isJsonNull())		
				ModuleID=json.get("ModuleID").getAsString();
			
			if(json.has("TaskName") && !json.get("TaskName").isJsonNull())		
				TaskName=json.get("TaskName").getAsString();
			
			if(json.has("TaskDetails") && !json.get("TaskDetails").isJsonNull())		
				TaskDetails=json.get("TaskDetails").getAsString();
			
			if(json.has("IsMandatory") && !json.get("IsMandatory").isJsonNull())		
				IsMandatory=json.get("IsMandatory").getAsString();
			
			if(json.has("IsCompleted") && !json.get("IsCompleted").isJsonNull())		
				IsCompleted=json.get("IsCompleted").getAsString();
			
			if(json.has("IsSubmitted") && !json.get("IsSubmitted").isJsonNull())		
				IsSubmitted=json.get("IsSubmitted").getAsString();
			
			if(json.has("IsApproved") && !json.get("IsApproved").isJsonNull())		
				IsApproved=json.get("IsApproved").getAsString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Parsing runs outside the delegate's try block, so malformed text throws to the caller.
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
		if (o instanceof TodoManagerTasks)
		{
			TodoManagerTasks tmt = (TodoManagerTasks) o;

			String blank="";
			
			// Prefixing "" turns the other task's null IDs into "null" before the comparison.
			String task_id = blank + tmt.getTaskID();
			String todo_id = blank + tmt.getTodoID();
			String module_id = blank + tmt.getModuleID();

			if(this.getTaskID().equals(task_id))
				if (this.getTodoID().equals(todo_id))
					if (this.getModuleID().equals(module_id))
						isTheSame = true;
		}
		return isTheSame;
	}

	@Override
	public int hashCode()
	{
		String blank="";
		// Uses the same three strings as equals, with the same null-to-"null" conversion, so equal
		// tasks hash alike. For IDs "1", "2" and "3": 49, then 49*31+50=1569, then
		// 1569*31+51=48690.
		int result = (blank + getTaskID()).hashCode();
		result = 31 * result + (blank + getTodoID()).hashCode();
		result = 31 * result + (blank + getModuleID()).hashCode();
		return result;
	}

	public String getIsApproved() 
	{
		return IsApproved;
	}

	public String getIsCompleted() 
	{
		return IsCompleted;
	}
	public String getIsMandatory() 
	{
		return IsMandatory;
	}
	public String getIsSubmitted() 
	{
		return IsSubmitted;
	}
	public String getModuleID() 
	{
		return ModuleID;
	}
	public String getTaskDetails()
	{
		return TaskDetails;
	}
	public String getTaskID() 
	{
		return TaskID;
	}
	public String getTaskName() 
	{
		return TaskName;
	}
	public String getTodoID() 
	{
		return TodoID;
	}
	public void insertIntoDatabase(BaseActivity act)
	{
		// Any exception from the provider insert is caught and logged, so the caller gets no sign
		// of failure.
		ContentValues cv=new ContentValues();

		try
		{
			cv.put("_taskid", this.getTaskID());
			cv.put("_todoid", this.getTodoID());
			cv.put("_moduleid", this.getModuleID());
			cv.put("_taskname", this.getTaskName());
			cv.put("_taskdetails", this.getTaskDetails());
			cv.put("_ismandatory", this.getIsMandatory());
			cv.put("_iscompleted", this.getIsCompleted());
			cv.put("_issubmitted", this.getIsSubmitted());
			cv.put("_isapproved", this.getIsApproved());
			
			act.getContentResolver().insert(TodoManagerTaskTable.CONTENT_URI, cv);
		}
		catch (Exception e)
		{
			Logger.error(TAG, e);
		}
	}
	public void setIsApproved(String isApproved)
	{
		IsApproved = isApproved;
	}
	public void setIsCompleted(String isCompleted)
	{
		IsCompleted = isCompleted;
	}
	public void setIsMandatory(String isMandatory) 
	{
		IsMandatory = isMandatory;
	}
	public void setIsSubmitted(String isSubmitted) 
	{
		IsSubmitted = isSubmitted;
	}
	public void setModuleID(String moduleID)
	{
		ModuleID = moduleID;
	}
	public void setTaskDetails(String taskDetails)
	{
		TaskDetails = taskDetails;
	}
	public void setTaskID(String taskID) 
	{
		TaskID = taskID;
	}
	public void setTaskName(String taskName)
	{
		TaskName = taskName;
	}
	public void setTodoID(String todoID)
	{
		TodoID = todoID;
	}
}
