/*
 * Extends BaseBroadcast with to-do fields (approval, deadline, two remarks, submitter and an
 * attachments JSON array kept as text) and carries them through the same paths as the base class:
 * JSON through dataSetter, Parcel through the constructor and writeToParcel, and ContentValues
 * through insertIntoDatabase. saveValuesIntoDatabase stores the to-do row and then each of its
 * TaskInfo entries through BroadcastStore. Two comparators give list orders: unfinished tasks
 * first, and to-dos with the newest timestamp first.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.JsonObject;
import unnamed.TodoTable;
import unnamed.BroadcastStore;
import unnamed.ReadStatusContract;
import unnamed.Logger;

public class Todo extends BaseBroadcast implements Parcelable
{
    private static final String TAG = Todo.class.getSimpleName();

    /**
     * Fields start with values rather than null, so a to-do built with the no-argument constructor
     * writes no nulls from this class.
     */
    private String              IsApproved       = "";
    /* Note : Deadline will be blank if it is not set */
    private String              Deadline         = "";
    private String              ApproverRemark   = "";
    private String              ReporteeRemark   = "";
    private String              SubmittedBy      = "";
    private String              SubmittedByEmpID = "";
    /**
     * Starts as "[]", an empty JSON array, which is the same value getAttachments restores when
     * the field is blank.
     */
    private String              Attachments      = "[]";

    /**
     * Leaves every field at its declared default and lets the base class run its own no-argument
     * constructor.
     */
    public Todo()
    {

    }

    /**
     * The base class reads its part of the Parcel first; the seven fields here then follow in the
     * order writeToParcel writes them after super.writeToParcel, so both sides must change
     * together.
     */
    public Todo(final Parcel in)
    {
        super(in);
        IsApproved = in.readString();
        Deadline = in.readString();
        ApproverRemark = in.readString();
        ReporteeRemark = in.readString();
        SubmittedBy = in.readString();
        SubmittedByEmpID = in.readString();
        Attachments = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getApproverRemark()
    {
        return ApproverRemark;
    }

    /**
     * Turns null or "" into "[]" and stores it back in the field, so callers and the _attachments
     * column never receive a blank value.
     */
    public String getAttachments()
    {
        if (TextUtils.isEmpty(Attachments))
        {
            Attachments = "[]";
        }

        return Attachments;
    }

    /**
     * TextUtils.isEmpty is also true for null, so a null deadline is replaced by "" here and the
     * _deadline column does not get null from this getter.
     */
    public String getDeadline()
    {
        if (TextUtils.isEmpty(Deadline))
        {
            Deadline = "";
        }

        return Deadline;
    }

    public String getIsApproved()
    {
        return IsApproved;
    }

    public String getReporteeRemark()
    {
        return ReporteeRemark;
    }

    public String getSubmittedBy()
    {
        return SubmittedBy;
    }

    public String getSubmittedByEmployeeID()
    {
        return SubmittedByEmpID;
    }

    /**
     * Combines the base-class getters with this class's fields into one row whose column names
     * must match the table it is saved into. An exception from any getter is logged, and the
     * values put so far are returned.
     */
    public ContentValues insertIntoDatabase()
    {
        ContentValues values = new ContentValues();
        try
        {
            values.put("_broadcastid", getBroadcastID());
            values.put("_moduleid", getModuleID());
            values.put("_submoduleid", getSubModuleID());
            values.put("_grouptype", getGroupType());
            values.put("_groupid", getGroupID());
            values.put("_tagid", getTagID());
            values.put("_title", getTitle());
            values.put("_description", getDescription());
            values.put("_by", getBy());
            values.put("_priority", getPriority());
            values.put("_viewcount", getViewCount());
            values.put("_likecount", getLikeCount());
            values.put("_sharecount", getShareCount());
            values.put("_senton", getSentOn());
            values.put("_sentdate", getSentDate());
            values.put("_senttime", getSentTime());
            values.put("_type", getType());
            values.put("_isread", getIsRead());
            values.put("_islike", getIsLike());
            values.put("_issharingenabled", getIsSharingEnabled());
            values.put("_isdownloadable", getIsDownloadable());
            values.put("_link", getLink());
            values.put("_isexpirydateset", getIsExpiryDateSet());
            values.put("_expirydate", getExpiryDate());
            values.put("_expirytime", getExpiryTime());
            values.put("_showexpiry", getShowExpiry());
            values.put("_contentexpiry", getContentExpiry());
            values.put("_linkedbroadcast", getLinkedBroadcast());
            values.put("_istargettednotification", getIsTargettedNotification());
            values.put("_hidestatsview", getHideStatsView());
            values.put("_unixtimestamp", getUnixTimestamp());
            values.put("_isapproved", getIsApproved());
            values.put("_deadline", getDeadline());
            values.put("_istodomanagerselection", getTodoManagerSelection());
            values.put("_approverid", getApproverID());
            values.put("_approvername", getApproverName());
            values.put("_isarchived", getIsArchived());
            values.put("_archivedate", getArchiveDate());
            values.put("_archivetagid", getArchiveTagID());
            values.put("_reporteeremark", getReporteeRemark());
            values.put("_approverremark", getApproverRemark());
            values.put("_submittedby", getSubmittedBy());
            values.put("_submittedbyempid", getSubmittedByEmployeeID());
            values.put("_attachments", getAttachments());
        }
        catch (Exception ex)
        {
            Logger.error(TAG, ex);
        }

        return values;
    }

    public void saveValuesIntoDatabase(ContentResolver resolver)
    {

        // To save the todo data
        Todo mTodo = this;
        ContentValues todoValues = mTodo.insertIntoDatabase();

        BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), resolver, ReadStatusContract.CONTENT_URI, todoValues, false, "", null);

        // To save the taskinfo data about the todo
        ArrayList<TaskInfo> taskInfoList = mTodo.getmArrayListTaskInfo();
        // An empty task list saves only the to-do row; otherwise the tasks are saved one by one in
        // list order.
        for (int i = 0; i < taskInfoList.size(); i++)
        {
            TaskInfo mTaskInfo = taskInfoList.get(i);

            ContentValues taskInfoValues = mTaskInfo.insertIntoDatabase();

            BroadcastStore.getInstance().save(ApplicationLoader.getInstance(), resolver, TodoTable.CONTENT_URI, taskInfoValues, false, "", null);
        }
    }

    public void setApproverRemark(String approverRemark)
    {
        ApproverRemark = approverRemark;
    }

    public void setAttachments(String attachments)
    {
        Attachments = attachments;
    }

    public void setDeadline(String deadline)
    {
        Deadline = deadline;
    }

    public void setIsApproved(String isApproved)
    {
        IsApproved = isApproved;
    }

    public void setReporteeRemark(String reporteeRemark)
    {
        ReporteeRemark = reporteeRemark;
    }

    public void setSubmittedBy(String submittedBy)
    {
        SubmittedBy = submittedBy;
    }

    public void setSubmittedByEmployeeID(String employeeID)
    {
        SubmittedByEmpID = employeeID;
    }

    /**
     * The base fields go first so that the Parcel constructor, which calls super(in) before
     * reading, finds them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(IsApproved);
        dest.writeString(Deadline);
        dest.writeString(ApproverRemark);
        dest.writeString(ReporteeRemark);
        dest.writeString(SubmittedBy);
        dest.writeString(SubmittedByEmpID);
        dest.writeString(Attachments);
    }

    /**
     * Lets the base class fill its fields first, then copies each of this class's keys that is
     * present and not JSON null, leaving missing ones at their current values. The JSON key
     * SubmittedByEmployeeID fills SubmittedByEmpID. Any exception, including one from the base
     * class, is printed and ends the copying.
     */
    @Override
    public void dataSetter(unnamed.JsonObjectNode jsonObject)
    {
        try
        {
            super.dataSetter(jsonObject);

            if (jsonObject.has("IsApproved") && !jsonObject.get("IsApproved").isJsonNull())
            {
                IsApproved = jsonObject.get("IsApproved").getAsString();
            }

            if (jsonObject.has("Deadline") && !jsonObject.get("Deadline").isJsonNull())
            {
                Deadline = jsonObject.get("Deadline").getAsString();
            }

            if (jsonObject.has("ReporteeRemark") && !jsonObject.get("ReporteeRemark").isJsonNull())
            {
                ReporteeRemark = jsonObject.get("ReporteeRemark").getAsString();
            }

            if (jsonObject.has("ApproverRemark") && !jsonObject.get("ApproverRemark").isJsonNull())
            {
                ApproverRemark = jsonObject.get("ApproverRemark").getAsString();
            }

            if (jsonObject.has("SubmittedBy") && !jsonObject.get("SubmittedBy").isJsonNull())
            {
                SubmittedBy = jsonObject.get("SubmittedBy").getAsString();
            }

            if (jsonObject.has("SubmittedByEmployeeID") && !jsonObject.get("SubmittedByEmployeeID").isJsonNull())
            {
                SubmittedByEmpID = jsonObject.get("SubmittedByEmployeeID").getAsString();
            }

            if (jsonObject.has("Attachments") && !jsonObject.get("Attachments").isJsonNull())
            {
                // Attachments are taken only when the value is a JSON array and are kept as that
                // array's serialized text, so a string or object under this key leaves the field
                // unchanged.
                if (jsonObject.get("Attachments").isJsonArray())
                {
                    Attachments = jsonObject.get("Attachments").getAsJsonArray().toString();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the list in place with incomplete tasks first: an incomplete lhs and a completed rhs
     * give 0 - 1 = -1, so the incomplete task goes ahead, and two tasks in the same state give 0.
     * Collections.sort is stable, so within each group the earlier order, such as TaskInfoSort's
     * order from retrieveFromDatabase, is kept.
     */
    public static void sortAllTasksAsPerNotCompletedFirst(ArrayList<TaskInfo> taskDataArrayList)
    {
        Collections.sort(taskDataArrayList, new Comparator<TaskInfo>()
        {
            
            @Override
            public int compare(TaskInfo lhs, TaskInfo rhs)
            {
                return (rhs.getIsCompleted() ? 0 : 1) - (lhs.getIsCompleted() ? 0 : 1);
            }
        });
    }
    
    /**
     * Orders to-dos by getUnixTimestamp parsed as an int, newest first: "1700" against "1800"
     * returns 1, so "1800" comes first. A blank, non-integer or out-of-range timestamp is logged,
     * and the pair is treated as equal.
     */
    public static class TodoSort implements Comparator<Todo>
    {

	    @Override
	    public int compare(Todo lhs, Todo rhs)
	    {
	        try
	        {
	            int lhsTimeStamp = Integer.parseInt(lhs.getUnixTimestamp());
	            int rhsTimeStamp = Integer.parseInt(rhs.getUnixTimestamp());
	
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

    public static final Parcelable.Creator<Todo> CREATOR = new Parcelable.Creator<Todo>()
                                                         {
                                                             public Todo createFromParcel(final Parcel in)
                                                             {
                                                                 return new Todo(in);
                                                             }

                                                             public Todo[] newArray(final int size)
                                                             {
                                                                 return new Todo[size];
                                                             }
                                                         };
}
