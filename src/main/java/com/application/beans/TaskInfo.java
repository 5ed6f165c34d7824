/*
 * Holds one task row that belongs to a broadcast and module, with every value kept as a String,
 * and moves it between four forms: a JSON object via dataSetter, a Parcel via the Parcel
 * constructor and writeToParcel, ContentValues via insertIntoDatabase, and Cursor rows via
 * retrieveFromDatabase, which drops duplicates using equals and then sorts with TaskInfoSort. The
 * completion flag is read as a boolean but stored as text. setCompletedInDbAsWell updates the
 * matching database rows first and then the in-memory flag, so the two agree.
 */
package com.application.beans;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import unnamed.JsonObject;
import unnamed.TodoTable;
import unnamed.Logger;

public class TaskInfo implements Parcelable
{
    private static final String TAG = TaskInfo.class.getSimpleName();

    /**
     * All twelve values are Strings, flags included; the Parcel and Cursor paths can put null into
     * them, while the no-argument constructor cannot.
     */
    private String              ModuleID, BroadcastID, GroupID, TagID, ModuleName, TaskID, TaskName, TaskDetails, IsMandatory, IsCompleted,
            IsSubmitted, IsApproved;

    /**
     * Starts every field as an empty string, so a new object reads as not completed and not
     * submitted instead of holding nulls.
     */
    public TaskInfo()
    {
        ModuleID = "";
        BroadcastID = "";
        GroupID = "";
        TagID = "";
        ModuleName = "";
        TaskID = "";
        TaskName = "";
        TaskDetails = "";
        IsMandatory = "";
        IsCompleted = "";
        IsSubmitted = "";
        IsApproved = "";
    }

    /**
     * Android uses this creator to rebuild a TaskInfo from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>()
                                                             {
                                                                 public TaskInfo createFromParcel(final Parcel in)
                                                                 {
                                                                     return new TaskInfo(in);
                                                                 }

                                                                 public TaskInfo[] newArray(final int size)
                                                                 {
                                                                     return new TaskInfo[size];
                                                                 }
                                                             };

    /**
     * Reads the twelve strings in exactly the order writeToParcel writes them; reordering one side
     * without the other shifts every value into the wrong field.
     */
    public TaskInfo(final Parcel in)
    {
        ModuleID = in.readString();
        BroadcastID = in.readString();
        GroupID = in.readString();
        TagID = in.readString();
        ModuleName = in.readString();
        TaskID = in.readString();
        TaskName = in.readString();
        TaskDetails = in.readString();
        IsMandatory = in.readString();
        IsCompleted = in.readString();
        IsSubmitted = in.readString();
        IsApproved = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Identity is the module, task and broadcast IDs only, with name, details and flags ignored;
     * retrieveFromDatabase relies on this to skip repeated rows.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof TaskInfo))
        {
            return false;
        }

        TaskInfo other = (TaskInfo) obj;

        // A null ModuleID on this object counts as a match, so a task with module null, task "7"
        // and broadcast "3" equals one with module "2", task "7" and broadcast "3".
        boolean isModuleIdSame = getModuleID() == null || getModuleID().equals(other.getModuleID());
        boolean isTaskIdSame = getTaskID().equals(other.getTaskID());
        boolean isBroadcastIdSame = getBroadcastID().equals(other.getBroadcastID());

        return isModuleIdSame && isTaskIdSame && isBroadcastIdSame;
    }

    public String getBroadcastID()
    {
        return BroadcastID;
    }

    public String getGroupID()
    {
        return GroupID;
    }

    public String getIsApproved()
    {
        return IsApproved;
    }

    /**
     * Accepts "true" or "1" in any letter case, so both the text written by setCompletedInDbAsWell
     * and a numeric 1 read as completed; any other value, including "", is false.
     */
    public boolean getIsCompleted()
    {
        return IsCompleted.equalsIgnoreCase("true") || IsCompleted.equalsIgnoreCase("1");
    }

    public String getIsMandatory()
    {
        return IsMandatory;
    }

    /**
     * Uses the same rule as getIsCompleted: "true" or "1", in any case, means submitted.
     */
    public boolean getIsSubmitted()
    {
        return IsSubmitted.equalsIgnoreCase("true") || IsSubmitted.equalsIgnoreCase("1");
    }

    public String getModuleID()
    {
        return ModuleID;
    }

    public String getModuleName()
    {
        return ModuleName;
    }

    public String getTagID()
    {
        return TagID;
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

    public void setBroadcastID(String broadcastID)
    {
        BroadcastID = broadcastID;
    }

    public void setGroupID(String groupID)
    {
        GroupID = groupID;
    }

    public void setIsApproved(String isApproved)
    {
        IsApproved = isApproved;
    }

    /**
     * Stores the boolean as "true" or "false" through the private string setter, a form that
     * getIsCompleted recognizes.
     */
    public void setIsCompleted(boolean isCompleted)
    {
        setIsCompleted(String.valueOf(isCompleted));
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

    public void setModuleName(String moduleName)
    {
        ModuleName = moduleName;
    }

    public void setTagID(String tagID)
    {
        TagID = tagID;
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

    /**
     * Writes the fields in the order the Parcel constructor reads them, so the two must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(ModuleID);
        dest.writeString(BroadcastID);
        dest.writeString(GroupID);
        dest.writeString(TagID);
        dest.writeString(ModuleName);
        dest.writeString(TaskID);
        dest.writeString(TaskName);
        dest.writeString(TaskDetails);
        dest.writeString(IsMandatory);
        dest.writeString(IsCompleted);
        dest.writeString(IsSubmitted);
        dest.writeString(IsApproved);
    }

    /**
     * Builds one row keyed by the underscore column names that retrieveFromDatabase reads back;
     * completion and submission go in as booleans from their getters, and every other value goes
     * in as a string. If a getter throws, the error is logged and the values put so far are still
     * returned.
     */
    public ContentValues insertIntoDatabase()
    {
        ContentValues values = new ContentValues();
        try
        {
            values.put("_moduleid", getModuleID());
            values.put("_broadcastid", getBroadcastID());
            values.put("_groupid", getGroupID());
            values.put("_tagid", getTagID());
            values.put("_modulename", getModuleName());
            values.put("_taskid", getTaskID());
            values.put("_taskname", getTaskName());
            values.put("_taskdetails", getTaskDetails());
            values.put("_ismandatory", getIsMandatory());
            values.put("_iscompleted", getIsCompleted());
            values.put("_issubmitted", getIsSubmitted());
            values.put("_isapproved", getIsApproved());
        }
        catch (Exception ex)
        {
            Logger.error(TAG, ex);
        }

        return values;
    }

    /**
     * Copies each key that is present and not JSON null into its field and leaves the field's
     * current value otherwise, so on a fresh object a missing key stays "". An exception stops the
     * copying at that point and is printed, and the fields set before it keep their new values.
     */
    public void dataSetter(JsonObject jsonObject)
    {
        try
        {
            if (jsonObject.has("ModuleID") && !jsonObject.get("ModuleID").isJsonNull())
            {
                ModuleID = jsonObject.get("ModuleID").getAsString();
            }

            if (jsonObject.has("BroadcastID") && !jsonObject.get("BroadcastID").isJsonNull())
            {
                BroadcastID = jsonObject.get("BroadcastID").getAsString();
            }

            if (jsonObject.has("GroupID") && !jsonObject.get("GroupID").isJsonNull())
            {
                GroupID = jsonObject.get("GroupID").getAsString();
            }

            if (jsonObject.has("TagID") && !jsonObject.get("TagID").isJsonNull())
            {
                TagID = jsonObject.get("TagID").getAsString();
            }

            if (jsonObject.has("ModuleName") && !jsonObject.get("ModuleName").isJsonNull())
            {
                ModuleName = jsonObject.get("ModuleName").getAsString();
            }

            if (jsonObject.has("TaskID") && !jsonObject.get("TaskID").isJsonNull())
            {
                TaskID = jsonObject.get("TaskID").getAsString();
            }

            if (jsonObject.has("TaskName") && !jsonObject.get("TaskName").isJsonNull())
            {
                TaskName = jsonObject.get("TaskName").getAsString();
            }

            if (jsonObject.has("TaskDetails") && !jsonObject.get("TaskDetails").isJsonNull())
            {
                TaskDetails = jsonObject.get("TaskDetails").getAsString();
            }

            if (jsonObject.has("IsMandatory") && !jsonObject.get("IsMandatory").isJsonNull())
            {
                IsMandatory = jsonObject.get("IsMandatory").getAsString();
            }

            if (jsonObject.has("IsCompleted") && !jsonObject.get("IsCompleted").isJsonNull())
            {
                IsCompleted = jsonObject.get("IsCompleted").getAsString();
            }

            if (jsonObject.has("IsSubmitted") && !jsonObject.get("IsSubmitted").isJsonNull())
            {
                IsSubmitted = jsonObject.get("IsSubmitted").getAsString();
            }

            if (jsonObject.has("IsApproved") && !jsonObject.get("IsApproved").isJsonNull())
            {
                IsApproved = jsonObject.get("IsApproved").getAsString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * An empty cursor yields an empty list. The cursor is closed here, and the caller
     * must not reuse it.
     */
    public static ArrayList<TaskInfo> retrieveFromDatabase(Cursor cursor)
    {
        // Column indices are looked up once before the loop and reused for every row; a column
        // that is not in the cursor gives -1 from getColumnIndex.
        int moduleidIndex = cursor.getColumnIndex("_moduleid");
        int broadcastidIndex = cursor.getColumnIndex("_broadcastid");
        int groupidIndex = cursor.getColumnIndex("_groupid");
        int tagidIndex = cursor.getColumnIndex("_tagid");
        int modulenameIndex = cursor.getColumnIndex("_modulename");
        int taskidIndex = cursor.getColumnIndex("_taskid");
        int tasknameIndex = cursor.getColumnIndex("_taskname");
        int taskdetailsIndex = cursor.getColumnIndex("_taskdetails");
        int ismandatoryIndex = cursor.getColumnIndex("_ismandatory");
        int iscompletedIndex = cursor.getColumnIndex("_iscompleted");
        int issubmittedIndex = cursor.getColumnIndex("_issubmitted");
        int isapprovedIndex = cursor.getColumnIndex("_isapproved");

        ArrayList<TaskInfo> array = new ArrayList<TaskInfo>();

        // The if governs the whole do-while, so no row is read unless moveToFirst succeeds.
        if (cursor.moveToFirst())

        do
        {
            // Each row gets a fresh object, and completion is copied as the raw stored text
            // through the private string setter.
            TaskInfo object = new TaskInfo();

            object.setModuleID(cursor.getString(moduleidIndex));
            object.setBroadcastID(cursor.getString(broadcastidIndex));
            object.setGroupID(cursor.getString(groupidIndex));
            object.setTagID(cursor.getString(tagidIndex));
            object.setModuleName(cursor.getString(modulenameIndex));

            object.setTaskID(cursor.getString(taskidIndex));
            object.setTaskName(cursor.getString(tasknameIndex));
            object.setTaskDetails(cursor.getString(taskdetailsIndex));
            object.setIsMandatory(cursor.getString(ismandatoryIndex));
            object.setIsCompleted(cursor.getString(iscompletedIndex));
            object.setIsSubmitted(cursor.getString(issubmittedIndex));
            object.setIsApproved(cursor.getString(isapprovedIndex));

            // contains compares with equals, so a later row with the same task, broadcast and
            // module IDs as an earlier one is skipped and the first one is kept; each check scans
            // the list built so far.
            if (!array.contains(object))
            {
                array.add(object);
            }
        } while (cursor.moveToNext());

        if (cursor != null)
        {
            cursor.close();
        }

        // Sorting happens after the cursor is closed and orders the list by TaskInfoSort, with the
        // highest numeric task ID first.
        Collections.sort(array, new TaskInfoSort());

        return array;
    }

    /**
     * Private so that outside code sets completion only through the boolean overload, while the
     * cursor path can keep the exact stored text.
     */
    private void setIsCompleted(String isCompleted)
    {
        IsCompleted = isCompleted;
    }

    /**
     * Passes 0 when the task is currently completed and 1 otherwise, so both the stored and the
     * in-memory flag flip; for example, IsCompleted "true" gives 0 and ends as "false".
     */
    public static void toggleCompletedInDbAsWell(Context context, TaskInfo mTaskInfo)
    {
        setCompletedInDbAsWell(context, mTaskInfo, mTaskInfo.getIsCompleted() ? 0 : 1);
    }

    public static HashMap<String, Object> setCompletedInDbAsWell(Context context, TaskInfo mTaskInfo, int success)
    {

        HashMap<String, Object> map = new HashMap<String, Object>();
        ContentValues values = new ContentValues();
        values.put("_iscompleted", success > 0 ? "true" : "false");
        context.getContentResolver().update(TodoTable.CONTENT_URI, values, "_taskid=? AND _broadcastid=? AND _moduleid=?",
                new String[]{mTaskInfo.getTaskID(), mTaskInfo.getBroadcastID(), mTaskInfo.getModuleID()});

        if (success > 0)
        {
            mTaskInfo.setIsCompleted(true);
        }
        else
        {
            mTaskInfo.setIsCompleted(false);
        }

        return map;
    }
    
    /**
     * Orders tasks by task ID parsed as an int, largest first: for IDs "5" and "9" compare returns
     * 1, so "9" sorts ahead of "5". An ID that is blank, not an integer or outside int range is
     * logged, and the pair is treated as equal.
     */
    public static class TaskInfoSort implements Comparator<TaskInfo>
    {

	    @Override
	    public int compare(TaskInfo lhs, TaskInfo rhs)
	    {
	        try
	        {
	            int lhsTimeStamp = Integer.parseInt(lhs.getTaskID());
	            int rhsTimeStamp = Integer.parseInt(rhs.getTaskID());
	
	            if (lhsTimeStamp < rhsTimeStamp)
	                return 1;
	            if (lhsTimeStamp > rhsTimeStamp)
	                return -1;
	        }
	        catch (Exception e)
	        {
	            Logger.error(TAG, e);
	        }
	
	        return 0;
	    }
    }
}
