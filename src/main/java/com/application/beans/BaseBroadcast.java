/*
 * Holds one broadcast item as String fields plus four child lists, and exposes getters that turn
 * flag text into booleans or supply defaults. dataSetter fills it from a JSON object: it copies
 * scalar keys first, then hands the AdvancedConfigurations, FileInfo, TaskInfo, Courses, Feedback
 * and Questions arrays to private helpers that stamp each child with ids taken from this object,
 * so the scalar ids must be in place before the arrays are read. The Parcel constructor and
 * writeToParcel move the same fields between Android components in one fixed order. The static
 * attachFileInfo overloads load stored FileInfo rows for a broadcast through a ContentResolver.
 * Several getters write a default back into an empty field, so reading can change what
 * writeToParcel later sends.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import unnamed.AppLogger;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.FileInfoTable;
import unnamed.JsonArrayNode;
import unnamed.JsonObjectNode;

/**
 * Every scalar field is a String, flags and counts included; the boolean and numeric meaning is
 * applied only in the getters and in isContentExpired, so stored values keep whatever text the
 * server or a setter supplied.
 */
public class BaseBroadcast implements Parcelable
{
    /**
     * Log tag passed to AppLogger in dataSetter, taken from the class name so it follows a rename.
     */
    private static final String TAG = BaseBroadcast.class.getSimpleName();
    /**
     * All String fields start as the empty string rather than null, which lets the
     * equalsIgnoreCase calls in the boolean getters run on a freshly built object without a null
     * check.
     */
    private String ArchiveDate = "";
    private String ArchiveTagID = "";
    /**
     * Holds "1" or "0" after dataSetter sees an ArchiveDate; it is derived from that date, not
     * read from a key of its own.
     */
    private String IsArchived = "";
    private String ModuleID = "";
    private String SubModuleID = "";
    private String BroadcastID = "";
    private String GroupID = "";
    private String TagID = "";
    private String GroupType = "";
    private String ModuleName = "";
    private String Title = "";
    private String Description = "";
    private String By = "";
    private String Priority = "";
    private String IsTargettedNotification = "";
    private String HideStatsView = "";
    private String ViewCount = "";
    private String LikeCount = "";
    private String ShareCount = "";
    private String CongratulatedCount = "";
    private String ContestDate = "";
    private String UpdatedOn = "";
    private String SentOn = "";
    private String SentDate = "";
    private String SentTime = "";
    private String Type = "";
    private String IsLike = "";
    private String IsRead = "";
    private String IsSharingEnabled = "";
    private String IsCommentEnabled = "";
    private String IsDownloadable = "";
    private String Link = "";
    private String ThumbLink = "";
    private String ThumbPath = "";
    private String IsExpiryDateSet = "";
    private String ExpiryDate = "";
    private String ExpiryTime = "";
    private String ShowExpiry = "";
    private String UnixTimestamp = "";
    private String ContentExpiry = "";
    private String Sharing = "";
    private String Points = "";
    private String Tags = "";
    private String ActionName = "";
    private String LiveStreamSettings = "";
    private String ChooseSection = "";
    private String LimitedSeats = "";
    private String TodoManagerSelection = "";
    private String CertificatePassingPercentage = "";
    private String IsViewedCertificateDialog = "";
    private String ApproverID = "";
    private String ApproverName = "";
    private String CommentsSettings = "";
    private String URLSettings = "";
    private String ActionURL = "";
    private String LinkedBroadcast = "";

    /**
     * Child lists start empty and non-null; dataSetter's helpers clear and refill them, the Parcel
     * constructor replaces them with new lists, and the list setters swap in the caller's own list
     * object.
     */
    private ArrayList<FileInfo> mArrayListFileInfo = new ArrayList<>();
    private ArrayList<TaskInfo> mArrayListTaskInfo = new ArrayList<>();
    private ArrayList<QuizQuestion> mArrayListQuestions = new ArrayList<>();
    private ArrayList<CourseList> mArrayListCourses = new ArrayList<>();
    /**
     * These fields follow the lists in declaration order but still travel in the Parcel before the
     * lists; the Parcel order, not the field order, is what must stay consistent.
     */
    private String AttemptLimit = "";
    private String AttemptCount = "";
    private String IsViewed = "";
    private String SubTagID = "";
    private String TimeLimit = "";
    private String ShowSectionDropDown = "";
    private String PassingPoints = "";
    private String PointsScored = "";
    private String PointsScoredInPercent = "";
    private String QuestionsCount = "";
    private String FeedbacksCount = "";

    /**
     * Leaves every field at its default; fill it with dataSetter or the setters.
     */
    public BaseBroadcast() {
    }

    public BaseBroadcast(String broadcastID) {
        BroadcastID = broadcastID;
    }

    public BaseBroadcast(String moduleID, String broadcastID) {
        ModuleID = moduleID;
        BroadcastID = broadcastID;
    }

    /**
     * Sets only the identifying ids; SubModuleID stays empty, so getSubModuleID will return "0".
     */
    public BaseBroadcast(String moduleID, String broadcastID, String groupID, String tagID) {
        ModuleID = moduleID;
        BroadcastID = broadcastID;
        GroupID = groupID;
        TagID = tagID;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel values carry no names,
     * so adding, removing or reordering a field on one side only shifts every later value into the
     * wrong field. Values written as null come back as null here, bypassing the empty-string
     * defaults.
     */
    public BaseBroadcast(Parcel in) {
        ArchiveDate = in.readString();
        ArchiveTagID = in.readString();
        IsArchived = in.readString();
        ModuleID = in.readString();
        SubModuleID = in.readString();
        BroadcastID = in.readString();
        GroupID = in.readString();
        TagID = in.readString();
        GroupType = in.readString();
        ModuleName = in.readString();
        Title = in.readString();
        Description = in.readString();
        By = in.readString();
        Priority = in.readString();
        IsTargettedNotification = in.readString();
        HideStatsView = in.readString();
        ViewCount = in.readString();
        LikeCount = in.readString();
        ShareCount = in.readString();
        CongratulatedCount = in.readString();
        ContestDate = in.readString();
        UpdatedOn = in.readString();
        SentOn = in.readString();
        SentDate = in.readString();
        SentTime = in.readString();
        Type = in.readString();
        IsLike = in.readString();
        IsRead = in.readString();
        IsSharingEnabled = in.readString();
        IsCommentEnabled = in.readString();
        IsDownloadable = in.readString();
        Link = in.readString();
        ThumbLink = in.readString();
        ThumbPath = in.readString();
        IsExpiryDateSet = in.readString();
        ExpiryDate = in.readString();
        ExpiryTime = in.readString();
        ShowExpiry = in.readString();
        UnixTimestamp = in.readString();
        ContentExpiry = in.readString();
        Sharing = in.readString();
        Points = in.readString();
        Tags = in.readString();
        ActionName = in.readString();
        LiveStreamSettings = in.readString();
        ChooseSection = in.readString();
        LimitedSeats = in.readString();
        TodoManagerSelection = in.readString();
        CertificatePassingPercentage = in.readString();
        IsViewedCertificateDialog = in.readString();
        ApproverID = in.readString();
        ApproverName = in.readString();
        CommentsSettings = in.readString();
        URLSettings = in.readString();
        ActionURL = in.readString();
        LinkedBroadcast = in.readString();
        AttemptLimit = in.readString();
        AttemptCount = in.readString();
        IsViewed = in.readString();
        SubTagID = in.readString();
        TimeLimit = in.readString();
        ShowSectionDropDown = in.readString();
        PassingPoints = in.readString();
        PointsScored = in.readString();
        PointsScoredInPercent = in.readString();
        QuestionsCount = in.readString();
        FeedbacksCount = in.readString();
        // The four lists come last, in the same order as writeToParcel; each is rebuilt as a new
        // ArrayList through the element type's CREATOR.
        mArrayListFileInfo = in.createTypedArrayList(FileInfo.CREATOR);
        mArrayListTaskInfo = in.createTypedArrayList(TaskInfo.CREATOR);
        mArrayListQuestions = in.createTypedArrayList(QuizQuestion.CREATOR);
        mArrayListCourses = in.createTypedArrayList(CourseList.CREATOR);
    }

    /**
     * Android's Parcel machinery uses this CREATOR to rebuild single instances and arrays; it
     * simply delegates to the Parcel constructor.
     */
    public static final Creator<BaseBroadcast> CREATOR = new Creator<BaseBroadcast>() {
        @Override
        public BaseBroadcast createFromParcel(Parcel in) {
            return new BaseBroadcast(in);
        }

        @Override
        public BaseBroadcast[] newArray(int size) {
            return new BaseBroadcast[size];
        }
    };

    /**
     * Loads the FileInfo rows stored for this broadcast's module and broadcast id, ordered by
     * _fileid ascending, and returns them as a new list without attaching them to baseBroadcast.
     * The ids come through getModuleID and getBroadcastID, so an empty id is queried as "0" and
     * that "0" is also written back into baseBroadcast.
     */
    public static ArrayList<FileInfo> attachFileInfo(ContentResolver cr, BaseBroadcast baseBroadcast, String questionID) {
        Cursor cursor = null;
        ArrayList<FileInfo> mArrayList = new ArrayList<>();

        // A non-empty questionID narrows the query to one question's files; null or empty falls
        // back to every file of the broadcast, so moduleID "4", broadcastID "17" and questionID ""
        // selects all rows carrying those two ids.
        if ( !TextUtils.isEmpty(questionID) ) {
            cursor = cr.query(FileInfoTable.CONTENT_URI,
              null, "_moduleid=? AND _broadcastid=? AND _questionid=?", new String[]{baseBroadcast.getModuleID(), baseBroadcast.getBroadcastID(), questionID},
              "_fileid ASC");
        } else {
            cursor = cr.query(FileInfoTable.CONTENT_URI,
              null, "_moduleid=? AND _broadcastid=?", new String[]{baseBroadcast.getModuleID(), baseBroadcast.getBroadcastID()}, "_fileid ASC");
        }


        // A null cursor or zero rows leaves the empty list created above, so callers get a list in
        // every case, never null.
        if ( cursor != null && cursor.getCount() > 0 ) {
            mArrayList = FileInfo.retrieveFromDatabase(cursor);
        }
        // Closes the cursor once its rows are read into the list, so nothing built from it can
        // read the cursor after this method returns.
        if ( cursor != null && !cursor.isClosed() ) {
            cursor.close();
        }
        return mArrayList;
    }

    /**
     * Overload for callers holding only ids: it wraps them in a throwaway BaseBroadcast so the
     * same query and the same empty-to-"0" defaulting apply.
     */
    public static ArrayList<FileInfo> attachFileInfo(ContentResolver cr, String moduleID, String broadcastID, String questionID) {
        BaseBroadcast baseBroadcast = new BaseBroadcast();
        baseBroadcast.setModuleID(moduleID);
        baseBroadcast.setBroadcastID(broadcastID);
        return attachFileInfo(cr, baseBroadcast, questionID);
    }

    /**
     * Applies AdvancedConfigurations entries onto fields: each entry names its setting under
     * ConfigurationID.ConfigurationType and carries the value under ConfigurationValue. Because
     * dataSetter calls this after the scalar keys, a matching entry overrides top-level values
     * such as ContentExpiry, ActionName, ActionURL, LimitedSeats and the IsSharing flag.
     */
    private void dataSetterForAdvanceConfiguration(JsonArrayNode jsonArrayAdvanceConfiguration) {
        JsonObjectNode object;
        String name;

        // Entries are processed in array order, so when two entries share a type the later one's
        // value is the one kept.
        for ( int pos = 0; pos < jsonArrayAdvanceConfiguration.size(); pos++ ) {
            object = jsonArrayAdvanceConfiguration.get(pos).getAsJsonObject();
            name = object.get("ConfigurationID").getAsJsonObject().get("ConfigurationType").getAsString();

            // Type names match case-insensitively, so "Content-Expiry" and "content-expiry" both
            // take this branch; unrecognised types fall through every branch and are ignored.
            if ( name.equalsIgnoreCase("content-expiry") ) {
                ContentExpiry = object.get("ConfigurationValue").getAsString();
            } else if ( name.equalsIgnoreCase("content-sharing") ) {
                IsSharingEnabled = object.get("ConfigurationValue").getAsString();
            } else if ( name.equalsIgnoreCase("content-action") ) {
                ActionName = object.get("ConfigurationValue").getAsString();
            } else if ( name.equalsIgnoreCase("linked-broadcast") ) {
                LinkedBroadcast = object.get("ConfigurationValue").getAsString();
            } else if ( name.equalsIgnoreCase("comment-settings") ) {
                // comment-settings fills IsCommentEnabled, which getIsCommentEnabled reads as a
                // flag; the separate CommentsSettings field comes only from its own top-level key.
                IsCommentEnabled = object.get("ConfigurationValue").getAsString();
            } else if ( name.equalsIgnoreCase("content-action-url") ) {
                ActionURL = object.get("ConfigurationValue").getAsString();
            } else if ( name.equalsIgnoreCase("conference-limited-seats") ) {
                LimitedSeats = object.get("ConfigurationValue").getAsString();
            } else if ( name.equalsIgnoreCase("checklist-manager-selection") ) {
                TodoManagerSelection = object.get("ConfigurationValue").getAsString();
            } else if ( name.equalsIgnoreCase("content-certificate-passing-percentage") ) {
                CertificatePassingPercentage = object.get("ConfigurationValue").getAsString();
            }
        }

    }

    /**
     * Rebuilds the course list from scratch, giving each course the parent's module and broadcast
     * ids and setting each course's Points to the sum of its questions' points.
     */
    private void dataSetterForCourses(JsonArrayNode jsonArrayCourseList) {
        mArrayListCourses.clear();
        for ( int pos = 0; pos < jsonArrayCourseList.size(); pos++ ) {
            CourseList baseModuleCourseList = new CourseList();
            // The module id is set before the course parses its JSON, while the broadcast id is
            // set after it, so the parent's broadcast id replaces anything the course stored from
            // its JSON.
            baseModuleCourseList.setModuleID(getModuleID());
            baseModuleCourseList.dataSetter(jsonArrayCourseList.get(pos).getAsJsonObject());
            baseModuleCourseList.setBroadcastID(getBroadcastID());

            // This local list is the course's own question list and shadows the field of the same
            // name; the questions here are stamped with the course's ids and are never added to
            // this broadcast's question list.
            ArrayList<QuizQuestion> mArrayListQuestions = baseModuleCourseList.getmArrayListQuestions();
            int questionPoints = 0;
            for ( int pos2 = 0; pos2 < mArrayListQuestions.size(); pos2++ ) {
                mArrayListQuestions.get(pos2).setCourseID(baseModuleCourseList.getCourseID());
                mArrayListQuestions.get(pos2).setBroadcastID(baseModuleCourseList.getBroadcastID());
                // Each question's points must parse as an int: points "2", "5" and "3" sum to 10,
                // stored below as "10". An empty or non-numeric value throws
                // NumberFormatException, which ends dataSetter through its outer catch, leaving
                // this course list partly filled and the later keys unparsed.
                questionPoints += Integer.parseInt(mArrayListQuestions.get(pos2).getPoints());
            }
            // A course with no questions keeps the starting sum and gets Points "0".
            baseModuleCourseList.setPoints(String.valueOf(questionPoints));

            mArrayListCourses.add(baseModuleCourseList);
        }
    }

    /**
     * Rebuilds the file list, stamping each FileInfo with this broadcast's ids and module name and
     * deriving local paths for the remote file and its thumbnail from their URLs.
     */
    private void dataSetterForFileInfo(JsonArrayNode jsonArrayFileInfo) {
        String url;
        mArrayListFileInfo.clear();
        int type;
        for ( int pos = 0; pos < jsonArrayFileInfo.size(); pos++ ) {
            FileInfo mCourseFiles = new FileInfo();
            mCourseFiles.setModuleID(getModuleID());
            mCourseFiles.setBroadcastID(getBroadcastID());
            mCourseFiles.setGroupID(getGroupID());
            mCourseFiles.setTagID(getTagID());
            // getModuleID supplies "0" when the id is empty, so parseInt fails only on a
            // non-numeric module id, which then aborts dataSetter through its catch.
            mCourseFiles.setModuleName(AppUtils2.getModuleName(Integer.parseInt(getModuleID())));
            // The file parses its own JSON after the parent ids are set, so any id it reads from
            // that JSON takes precedence over the parent's.
            mCourseFiles.dataSetter(jsonArrayFileInfo.get(pos).getAsJsonObject());

            // Files without a priority fall back to their array index, so the third file with none
            // gets "2"; this gives every file an ordering value.
            if ( TextUtils.isEmpty(mCourseFiles.getPriority()) ) {
                mCourseFiles.setPriority(String.valueOf(pos));
            }

            // The remote file's local path is chosen by the type inferred from the URL itself and
            // built with false as the second argument, while the thumbnail below uses the file's
            // declared type and true.
            url = AppUtils2.getFileName(mCourseFiles.getRemoteURL());
            mCourseFiles.setRemoteURLPath(AppUtils2.getLocalFilePath(AppUtils2.getUrlFileType(mCourseFiles.getRemoteURL()), false, url));

            // The thumbnail path is first computed the general way and then replaced below for the
            // matching case, so url ends up holding whichever path was computed last.
            type = AppUtils2.getFileType(mCourseFiles.getType());
            url = AppUtils2.getFileName(mCourseFiles.getThumbnailURL());
            url = AppUtils2.getLocalFilePath(type, true, url);

            // type 9 entries linking to YouTube take their thumbnail name differently
            if ( type == 9 && mCourseFiles.getRemoteURL().contains("youtube") ) {
                // Here the file name comes from AppUtils2.getYoutubeFileName instead of
                // getFileName; the local-path call that follows is the same as above.
                url = AppUtils2.getYoutubeFileName(mCourseFiles.getThumbnailURL());
                url = AppUtils2.getLocalFilePath(type, true, url);
            }
            mCourseFiles.setThumbnailURLPath(url);
            mArrayListFileInfo.add(mCourseFiles);
        }
    }

    /**
     * Appends parsed questions to mArrayListQuestions without clearing it, tagging each with this
     * broadcast's module, broadcast and group ids and the given question type, then re-sorts the
     * whole list with QuizQuestionSort. dataSetter clears the list once before calling this for
     * Feedback and then for Questions, so both sets end up merged and sorted together.
     */
    private void dataSetterForQuestions(JsonArrayNode jsonArrayQuestions, String type) {
        QuizQuestion mQuizQuestion;
        for ( int pos = 0; pos < jsonArrayQuestions.size(); pos++ ) {
            mQuizQuestion = new QuizQuestion();
            mQuizQuestion.setModuleID(getModuleID());
            mQuizQuestion.setBroadcastID(getBroadcastID());
            mQuizQuestion.setGroupID(getGroupID());
            mQuizQuestion.setQuestionType(type);

            mQuizQuestion.dataSetter(jsonArrayQuestions.get(pos).getAsJsonObject());
            mArrayListQuestions.add(mQuizQuestion);
        }
        // Sorting after each call means the Feedback entries are sorted again together with the
        // Questions entries once those are appended.
        Collections.sort(mArrayListQuestions, new QuizQuestion.QuizQuestionSort());
    }

    /**
     * Rebuilds the task list the same way as the file list: parent ids and module name are set
     * first, then the task parses its own JSON.
     */
    private void dataSetterForTaskInfo(JsonArrayNode jsonArrayTaskList) {
        mArrayListTaskInfo.clear();
        for ( int pos = 0; pos < jsonArrayTaskList.size(); pos++ ) {
            TaskInfo mCourseTaskList = new TaskInfo();
            mCourseTaskList.setModuleID(getModuleID());
            mCourseTaskList.setBroadcastID(getBroadcastID());
            mCourseTaskList.setGroupID(getGroupID());
            mCourseTaskList.setTagID(getTagID());
            mCourseTaskList.setModuleName(AppUtils2.getModuleName(Integer.parseInt(getModuleID())));

            mCourseTaskList.dataSetter(jsonArrayTaskList.get(pos).getAsJsonObject());

            mArrayListTaskInfo.add(mCourseTaskList);
        }
    }

    /**
     * Copies every recognised key from the JSON object into fields; a key that is absent or JSON
     * null leaves the field's current value, so calling this on an already filled object merges
     * rather than resets. Scalar keys are read first because the array helpers copy ids from this
     * object. Any exception is printed and swallowed, leaving fields parsed before the failure set
     * and the rest unchanged. ModuleName, ThumbLink, ThumbPath and IsViewedCertificateDialog are
     * never read here.
     */
    public void dataSetter(JsonObjectNode jsonObject) {
        try {
            // A present, non-null ArchiveDate recomputes IsArchived unless the date check below
            // throws.
            if ( jsonObject.has("ArchiveDate") && !jsonObject.get("ArchiveDate").isJsonNull() ) {
                ArchiveDate = jsonObject.get("ArchiveDate").getAsString();
                try {
                    // An empty date gives "0"; a non-empty date gives "1" unless
                    // AppUtils.isFutureDate reports it as future, which gives "0". If that check
                    // throws, the error is logged, IsArchived keeps its previous value and parsing
                    // continues with the next key.
                    IsArchived = !TextUtils.isEmpty(ArchiveDate) ? (!AppUtils.isFutureDate(ArchiveDate) ? "1" : "0") : "0";
                } catch ( Exception e ) {
                    AppLogger.error(TAG, e);
                }
            }
            if ( jsonObject.has("ArchiveTagID") && !jsonObject.get("ArchiveTagID").isJsonNull() ) {
                ArchiveTagID = jsonObject.get("ArchiveTagID").getAsString();
            }
            // ModuleID and BroadcastID read here feed the ids stamped on files, tasks, courses and
            // questions further down.
            if ( jsonObject.has("ModuleID") && !jsonObject.get("ModuleID").isJsonNull() ) {
                ModuleID = jsonObject.get("ModuleID").getAsString();
            }
            if ( jsonObject.has("SubModuleID") && !jsonObject.get("SubModuleID").isJsonNull() ) {
                SubModuleID = jsonObject.get("SubModuleID").getAsString();
            }
            if ( jsonObject.has("BroadcastID") && !jsonObject.get("BroadcastID").isJsonNull() ) {
                BroadcastID = jsonObject.get("BroadcastID").getAsString();
            }
            if ( jsonObject.has("GroupID") && !jsonObject.get("GroupID").isJsonNull() ) {
                GroupID = jsonObject.get("GroupID").getAsString();
            }
            if ( jsonObject.has("TagID") && !jsonObject.get("TagID").isJsonNull() ) {
                TagID = jsonObject.get("TagID").getAsString();
            }
            if ( jsonObject.has("Title") && !jsonObject.get("Title").isJsonNull() ) {
                Title = jsonObject.get("Title").getAsString();
            }
            if ( jsonObject.has("Description") && !jsonObject.get("Description").isJsonNull() ) {
                Description = jsonObject.get("Description").getAsString();
            }
            if ( jsonObject.has("By") && !jsonObject.get("By").isJsonNull() ) {
                By = jsonObject.get("By").getAsString();
            }
            if ( jsonObject.has("Priority") && !jsonObject.get("Priority").isJsonNull() ) {
                // Priority keeps its raw text; getPriority turns an empty value into "0".
                Priority = jsonObject.get("Priority").getAsString();
            }
            if ( jsonObject.has("IsTargettedNotification") && !jsonObject.get("IsTargettedNotification").isJsonNull() ) {
                IsTargettedNotification = jsonObject.get("IsTargettedNotification").getAsString();
            }
            if ( jsonObject.has("GroupType") && !jsonObject.get("GroupType").isJsonNull() ) {
                GroupType = jsonObject.get("GroupType").getAsString();
            }
            if ( jsonObject.has("HideStatsView") && !jsonObject.get("HideStatsView").isJsonNull() ) {
                HideStatsView = jsonObject.get("HideStatsView").getAsString();
            }
            if ( jsonObject.has("ViewCount") && !jsonObject.get("ViewCount").isJsonNull() ) {
                ViewCount = jsonObject.get("ViewCount").getAsString();
            }
            if ( jsonObject.has("LikeCount") && !jsonObject.get("LikeCount").isJsonNull() ) {
                LikeCount = jsonObject.get("LikeCount").getAsString();
            }
            if ( jsonObject.has("CongratulatedCount") && !jsonObject.get("CongratulatedCount").isJsonNull() ) {
                CongratulatedCount = jsonObject.get("CongratulatedCount").getAsString();
            }
            if ( jsonObject.has("ContestDate") && !jsonObject.get("ContestDate").isJsonNull() ) {
                ContestDate = jsonObject.get("ContestDate").getAsString();
            }
            if ( jsonObject.has("UpdatedOn") && !jsonObject.get("UpdatedOn").isJsonNull() ) {
                UpdatedOn = jsonObject.get("UpdatedOn").getAsString();
            }
            if ( jsonObject.has("SentOn") && !jsonObject.get("SentOn").isJsonNull() ) {
                SentOn = jsonObject.get("SentOn").getAsString();
            }
            if ( jsonObject.has("SentDate") && !jsonObject.get("SentDate").isJsonNull() ) {
                SentDate = jsonObject.get("SentDate").getAsString();
            }
            if ( jsonObject.has("SentTime") && !jsonObject.get("SentTime").isJsonNull() ) {
                SentTime = jsonObject.get("SentTime").getAsString();
            }
            // The Type read here is passed as the question type for the Questions array near the
            // end of this method.
            if ( jsonObject.has("Type") && !jsonObject.get("Type").isJsonNull() ) {
                Type = jsonObject.get("Type").getAsString();
            }
            if ( jsonObject.has("IsRead") && !jsonObject.get("IsRead").isJsonNull() ) {
                IsRead = jsonObject.get("IsRead").getAsString();
            }
            // "IsLiked" is only read when "IsLike" is absent
            if ( jsonObject.has("IsLike") ) {
                // A present but JSON null IsLike leaves the previous value and does not fall back
                // to IsLiked.
                if ( !jsonObject.get("IsLike").isJsonNull() ) {
                    IsLike = jsonObject.get("IsLike").getAsString();
                }
            } else if ( jsonObject.has("IsLiked") && !jsonObject.get("IsLiked").isJsonNull() ) {
                IsLike = jsonObject.get("IsLiked").getAsString();
            }
            // The JSON key is IsSharing, not IsSharingEnabled; a content-sharing advanced
            // configuration read later overrides it.
            if ( jsonObject.has("IsSharing") && !jsonObject.get("IsSharing").isJsonNull() ) {
                IsSharingEnabled = jsonObject.get("IsSharing").getAsString();
            }
            if ( jsonObject.has("IsDownloadable") && !jsonObject.get("IsDownloadable").isJsonNull() ) {
                IsDownloadable = jsonObject.get("IsDownloadable").getAsString();
            }
            if ( jsonObject.has("Link") && !jsonObject.get("Link").isJsonNull() ) {
                Link = jsonObject.get("Link").getAsString();
            }
            if ( jsonObject.has("IsExpiryDateSet") && !jsonObject.get("IsExpiryDateSet").isJsonNull() ) {
                IsExpiryDateSet = jsonObject.get("IsExpiryDateSet").getAsString();
            }
            if ( jsonObject.has("ExpiryDate") && !jsonObject.get("ExpiryDate").isJsonNull() ) {
                ExpiryDate = jsonObject.get("ExpiryDate").getAsString();
            }
            if ( jsonObject.has("ExpiryTime") && !jsonObject.get("ExpiryTime").isJsonNull() ) {
                ExpiryTime = jsonObject.get("ExpiryTime").getAsString();
            }
            if ( jsonObject.has("ShowExpiry") && !jsonObject.get("ShowExpiry").isJsonNull() ) {
                ShowExpiry = jsonObject.get("ShowExpiry").getAsString();
            }
            if ( jsonObject.has("UnixTimestamp") && !jsonObject.get("UnixTimestamp").isJsonNull() ) {
                UnixTimestamp = jsonObject.get("UnixTimestamp").getAsString();
            }
            // A top-level ContentExpiry can be overridden by a content-expiry advanced
            // configuration parsed below.
            if ( jsonObject.has("ContentExpiry") && !jsonObject.get("ContentExpiry").isJsonNull() ) {
                ContentExpiry = jsonObject.get("ContentExpiry").getAsString();
            }
            // Sharing is a text field separate from the IsSharingEnabled flag and is not read by
            // any boolean getter.
            if ( jsonObject.has("Sharing") && !jsonObject.get("Sharing").isJsonNull() ) {
                Sharing = jsonObject.get("Sharing").getAsString();
            }
            if ( jsonObject.has("ShareCount") && !jsonObject.get("ShareCount").isJsonNull() ) {
                ShareCount = jsonObject.get("ShareCount").getAsString();
            }
            if ( jsonObject.has("Points") && !jsonObject.get("Points").isJsonNull() ) {
                Points = jsonObject.get("Points").getAsString();
            }
            if ( jsonObject.has("Tags") && !jsonObject.get("Tags").isJsonNull() ) {
                Tags = jsonObject.get("Tags").getAsString();
            }
            // ActionName, and ActionURL below, can likewise be overridden by content-action and
            // content-action-url configurations.
            if ( jsonObject.has("ActionName") && !jsonObject.get("ActionName").isJsonNull() ) {
                ActionName = jsonObject.get("ActionName").getAsString();
            }
            if ( jsonObject.has("LiveStreamSettings") && !jsonObject.get("LiveStreamSettings").isJsonNull() ) {
                LiveStreamSettings = jsonObject.get("LiveStreamSettings").getAsString();
            }
            if ( jsonObject.has("ChooseSection") && !jsonObject.get("ChooseSection").isJsonNull() ) {
                ChooseSection = jsonObject.get("ChooseSection").getAsString();
            }
            // LimitedSeats may be replaced by a conference-limited-seats configuration parsed
            // after the scalar keys.
            if ( jsonObject.has("LimitedSeats") && !jsonObject.get("LimitedSeats").isJsonNull() ) {
                LimitedSeats = jsonObject.get("LimitedSeats").getAsString();
            }
            if ( jsonObject.has("CommentsSettings") && !jsonObject.get("CommentsSettings").isJsonNull() ) {
                CommentsSettings = jsonObject.get("CommentsSettings").getAsString();
            }
            if ( jsonObject.has("URLSettings") && !jsonObject.get("URLSettings").isJsonNull() ) {
                URLSettings = jsonObject.get("URLSettings").getAsString();
            }
            if ( jsonObject.has("ActionURL") && !jsonObject.get("ActionURL").isJsonNull() ) {
                ActionURL = jsonObject.get("ActionURL").getAsString();
            }
            if ( jsonObject.has("AttemptLimit") && !jsonObject.get("AttemptLimit").isJsonNull() ) {
                AttemptLimit = jsonObject.get("AttemptLimit").getAsString();
            }
            if ( jsonObject.has("AttemptCount") && !jsonObject.get("AttemptCount").isJsonNull() ) {
                AttemptCount = jsonObject.get("AttemptCount").getAsString();
            }
            if ( jsonObject.has("IsViewed") && !jsonObject.get("IsViewed").isJsonNull() ) {
                IsViewed = jsonObject.get("IsViewed").getAsString();
            }
            if ( jsonObject.has("SubTagID") && !jsonObject.get("SubTagID").isJsonNull() ) {
                SubTagID = jsonObject.get("SubTagID").getAsString();
            }
            if ( jsonObject.has("TimeLimit") && !jsonObject.get("TimeLimit").isJsonNull() ) {
                TimeLimit = jsonObject.get("TimeLimit").getAsString();
            }
            if ( jsonObject.has("ShowSectionDropDown") && !jsonObject.get("ShowSectionDropDown").isJsonNull() ) {
                ShowSectionDropDown = jsonObject.get("ShowSectionDropDown").getAsString();
            }
            if ( jsonObject.has("PassingPoints") && !jsonObject.get("PassingPoints").isJsonNull() ) {
                PassingPoints = jsonObject.get("PassingPoints").getAsString();
            }
            if ( jsonObject.has("PointsScored") && !jsonObject.get("PointsScored").isJsonNull() ) {
                PointsScored = jsonObject.get("PointsScored").getAsString();
            }
            if ( jsonObject.has("PointsScoredInPercent") && !jsonObject.get("PointsScoredInPercent").isJsonNull() ) {
                PointsScoredInPercent = jsonObject.get("PointsScoredInPercent").getAsString();
            }
            if ( jsonObject.has("QuestionsCount") && !jsonObject.get("QuestionsCount").isJsonNull() ) {
                QuestionsCount = jsonObject.get("QuestionsCount").getAsString();
            }
            if ( jsonObject.has("FeedbacksCount") && !jsonObject.get("FeedbacksCount").isJsonNull() ) {
                FeedbacksCount = jsonObject.get("FeedbacksCount").getAsString();
            }
            // ApproverID read here may be overwritten at the end by CanJoin.
            if ( jsonObject.has("ApproverID") && !jsonObject.get("ApproverID").isJsonNull() ) {
                ApproverID = jsonObject.get("ApproverID").getAsString();
            }
            if ( jsonObject.has("ApproverName") && !jsonObject.get("ApproverName").isJsonNull() ) {
                ApproverName = jsonObject.get("ApproverName").getAsString();
            }
            // Each array key must be present, non-null and an actual JSON array; a scalar or
            // object under the key is skipped rather than passed to the helper.
            if ( jsonObject.has("AdvancedConfigurations") && !jsonObject.get("AdvancedConfigurations").isJsonNull() && jsonObject.get("AdvancedConfigurations").isJsonArray() ) {
                dataSetterForAdvanceConfiguration(jsonObject.get("AdvancedConfigurations").getAsJsonArray());
            }
            // The FileInfo, TaskInfo and Courses lists are cleared only when their array is
            // present, so an update without these keys keeps the previous children.
            if ( jsonObject.has("FileInfo") && !jsonObject.get("FileInfo").isJsonNull() && jsonObject.get("FileInfo").isJsonArray() ) {
                dataSetterForFileInfo(jsonObject.get("FileInfo").getAsJsonArray());
            }
            if ( jsonObject.has("TaskInfo") && !jsonObject.get("TaskInfo").isJsonNull() && jsonObject.get("TaskInfo").isJsonArray() ) {
                dataSetterForTaskInfo(jsonObject.get("TaskInfo").getAsJsonArray());
            }
            if ( jsonObject.has("Courses") && !jsonObject.get("Courses").isJsonNull() && jsonObject.get("Courses").isJsonArray() ) {
                dataSetterForCourses(jsonObject.get("Courses").getAsJsonArray());
            }
            // Unlike the other lists, questions are cleared on every call, so JSON with neither
            // Feedback nor Questions leaves this broadcast with no questions; the clear must stay
            // before both helpers because they only append.
            mArrayListQuestions.clear();
            if ( jsonObject.has("Feedback") && !jsonObject.get("Feedback").isJsonNull() && jsonObject.get("Feedback").isJsonArray() ) {
                dataSetterForQuestions(jsonObject.get("Feedback").getAsJsonArray(), "feedback");
            }
            // Questions are typed with getType(), which is the Type read earlier in this method,
            // or the prior value if the JSON had none.
            if ( jsonObject.has("Questions") && !jsonObject.get("Questions").isJsonNull() && jsonObject.get("Questions").isJsonArray() ) {
                dataSetterForQuestions(jsonObject.get("Questions").getAsJsonArray(), getType());
            }
            // the CanJoin value is kept in ApproverID
            if ( jsonObject.has("CanJoin") && !jsonObject.get("CanJoin").isJsonNull() ) {
                // CanJoin is parsed last, so when present it replaces any ApproverID read above.
                AppLogger.debug(TAG, "RTC Live Streaming set CanJoin parser: " + jsonObject.get("CanJoin").getAsString());
                ApproverID = jsonObject.get("CanJoin").getAsString();
            }
        } catch ( Exception e ) {
            // Reached on any parse failure, including a NumberFormatException from a helper;
            // nothing is rethrown, so callers cannot tell a partial parse from a complete one.
            e.printStackTrace();
        }
    }

    /**
     * No file descriptors are written into the Parcel, so this reports 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActionName() {
        return ActionName;
    }

    public String getActionURL() {
        return ActionURL;
    }

    public String getApproverID() {
        return ApproverID;
    }

    public String getApproverName() {
        return ApproverName;
    }

    public String getArchiveDate() {
        return ArchiveDate;
    }

    public String getArchiveTagID() {
        return ArchiveTagID;
    }

    public String getAttemptCount() {
        return AttemptCount;
    }

    public String getAttemptLimit() {
        return AttemptLimit;
    }

    /**
     * An empty or null BroadcastID is replaced by "0" and stored back, so once this getter has
     * run, writeToParcel sends "0" instead of an empty string.
     */
    public String getBroadcastID() {
        if ( TextUtils.isEmpty(BroadcastID) ) {
            BroadcastID = "0";
        }
        return BroadcastID;
    }

    public String getBy() {
        return By;
    }

    /**
     * Defaults to "-1" when unset and writes that back; a content-certificate-passing-percentage
     * configuration is the only JSON source for this field.
     */
    public String getCertificatePassingPercentage() {
        if ( TextUtils.isEmpty(CertificatePassingPercentage) ) {
            CertificatePassingPercentage = "-1";
        }
        return CertificatePassingPercentage;
    }

    public String getChooseSection() {
        return ChooseSection;
    }

    public String getCommentsSettings() {
        return CommentsSettings;
    }

    public String getCongratulatedCount() {
        return CongratulatedCount;
    }

    /**
     * Returns the ContentExpiry text after conversion by AppUtils.parseContentExpiry, not the raw
     * stored value; isContentExpired works on this converted form.
     */
    public String getContentExpiry() {
        return String.valueOf(AppUtils.parseContentExpiry(ContentExpiry));
    }

    public String getContestDate() {
        return ContestDate;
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

    /**
     * An empty count becomes "0" and is stored back into the field.
     */
    public String getFeedbacksCount() {
        if ( TextUtils.isEmpty(FeedbacksCount) ) {
            FeedbacksCount = "0";
        }
        return FeedbacksCount;
    }

    public String getGroupID() {
        return GroupID;
    }

    public String getGroupType() {
        return GroupType;
    }

    public String getHideStatsView() {
        return HideStatsView;
    }

    /**
     * True only for "1" or "true" in any case; an empty value is first stored as "0", so it reads
     * false.
     */
    public boolean getIsArchived() {
        if ( TextUtils.isEmpty(IsArchived) ) {
            IsArchived = "0";
        }
        return IsArchived.equalsIgnoreCase("1") || IsArchived.equalsIgnoreCase("true");
    }
    /**
     * Accepts "true" or "1" ignoring case; any other text, such as "yes" or "0", is false. The
     * boolean setter stores "true" or "false", which this reads back correctly.
     */
    public boolean getIsCommentEnabled() {
        return IsCommentEnabled.equalsIgnoreCase("true") || IsCommentEnabled.equalsIgnoreCase("1");
    }

    public String getIsDownloadable() {
        return IsDownloadable;
    }

    public String getIsExpiryDateSet() {
        return IsExpiryDateSet;
    }

    /**
     * Same flag rule as the other boolean getters: the JSON may carry "1" while the boolean setter
     * writes "true", and both read as true.
     */
    public boolean getIsLike() {
        return IsLike.equalsIgnoreCase("true") || IsLike.equalsIgnoreCase("1");
    }

    public boolean getIsRead() {
        return IsRead.equalsIgnoreCase("true") || IsRead.equalsIgnoreCase("1");
    }

    /**
     * IsSharingEnabled may come from the IsSharing key or a content-sharing configuration; either
     * form is read with the same rule.
     */
    public boolean getIsSharingEnabled() {
        return IsSharingEnabled.equalsIgnoreCase("true") || IsSharingEnabled.equalsIgnoreCase("1");
    }

    public String getIsTargettedNotification() {
        return IsTargettedNotification;
    }

    public String getIsViewed() {
        return IsViewed;
    }

    /**
     * Defaults to "0" when empty and stores it, so an unset dialog flag reads false.
     */
    public boolean getIsViewedCertificateDialog() {
        if ( TextUtils.isEmpty(IsViewedCertificateDialog) ) {
            IsViewedCertificateDialog = "0";
        }
        return IsViewedCertificateDialog.equalsIgnoreCase("true") || IsViewedCertificateDialog.equalsIgnoreCase("1");
    }

    public String getLikeCount() {
        return LikeCount;
    }

    public String getLimitedSeats() {
        return LimitedSeats;
    }

    public String getLink() {
        return Link;
    }

    public String getLinkedBroadcast() {
        return LinkedBroadcast;
    }

    public String getLiveStreamSettings() {
        return LiveStreamSettings;
    }

    /**
     * An empty ModuleID becomes "0" and is stored; dataSetterForFileInfo and dataSetterForTaskInfo
     * parse this value as an int, so the "0" keeps an absent id from failing there.
     */
    public String getModuleID() {
        if ( TextUtils.isEmpty(ModuleID) ) {
            ModuleID = "0";
        }
        return ModuleID;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public String getPassingPoints() {
        return PassingPoints;
    }

    public String getPoints() {
        return Points;
    }

    public String getPointsScored() {
        return PointsScored;
    }

    public String getPointsScoredInPercent() {
        return PointsScoredInPercent;
    }

    /**
     * An empty priority becomes "0" and is stored back into the field.
     */
    public String getPriority() {
        if ( TextUtils.isEmpty(Priority) ) {
            Priority = "0";
        }
        return Priority;
    }

    public String getQuestionsCount() {
        if ( TextUtils.isEmpty(QuestionsCount) ) {
            QuestionsCount = "0";
        }
        return QuestionsCount;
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

    public String getSharing() {
        return Sharing;
    }

    public String getShowExpiry() {
        return ShowExpiry;
    }

    public String getShowSectionDropDown() {
        return ShowSectionDropDown;
    }

    public String getSubModuleID() {
        if ( TextUtils.isEmpty(SubModuleID) ) {
            SubModuleID = "0";
        }
        return SubModuleID;
    }

    public String getSubTagID() {
        return SubTagID;
    }

    public String getTagID() {
        return TagID;
    }

    public String getTags() {
        return Tags;
    }

    public String getThumbLink() {
        return ThumbLink;
    }

    public String getThumbPath() {
        return ThumbPath;
    }

    public String getTimeLimit() {
        return TimeLimit;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Flag filled from a checklist-manager-selection configuration; an empty value defaults to "0"
     * and reads false.
     */
    public boolean getTodoManagerSelection() {
        if ( TextUtils.isEmpty(TodoManagerSelection) ) {
            TodoManagerSelection = "0";
        }
        return TodoManagerSelection.equalsIgnoreCase("true") || TodoManagerSelection.equalsIgnoreCase("1");
    }

    public String getType() {
        return Type;
    }

    public String getURLSettings() {
        return URLSettings;
    }

    public String getUnixTimestamp() {
        return UnixTimestamp;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public String getViewCount() {
        return ViewCount;
    }

    /**
     * Returns the live list, so adding to or clearing the result changes this object and what
     * writeToParcel sends.
     */
    public ArrayList<CourseList> getmArrayListCourses() {
        return mArrayListCourses;
    }

    public ArrayList<FileInfo> getmArrayListFileInfo() {
        return mArrayListFileInfo;
    }

    public ArrayList<QuizQuestion> getmArrayListQuestions() {
        return mArrayListQuestions;
    }

    public ArrayList<TaskInfo> getmArrayListTaskInfo() {
        return mArrayListTaskInfo;
    }

    /**
     * Treats the converted expiry as epoch milliseconds compared with the device clock: empty or
     * "0" means no expiry and returns false, otherwise any value earlier than now counts as
     * expired. A value of 5000 is earlier than any current clock reading, so it returns true.
     */
    public boolean isContentExpired() {
        String expiryTime = getContentExpiry();
        if ( TextUtils.isEmpty(expiryTime) ) {
            return false;
        } else if ( expiryTime.equalsIgnoreCase("0") ) {
            return false;
        } else {
            // A converted value that is not a whole number makes Long.parseLong throw
            // NumberFormatException to the caller; nothing in this method catches it.
            long expiryTimeLong = Long.parseLong(expiryTime);
            long currentMilliSecond = Calendar.getInstance().getTimeInMillis();
            return expiryTimeLong < currentMilliSecond;
        }
    }

    /**
     * The String setters for the four flags are private; outside code sets them only through the
     * boolean overloads, which store "true" or "false".
     */
    private void setIsCommentEnabled(String IsCommentEnabled) {
        this.IsCommentEnabled = IsCommentEnabled;
    }

    private void setIsLike(String IsLike) {
        this.IsLike = IsLike;
    }

    private void setIsRead(String IsRead) {
        this.IsRead = IsRead;
    }

    private void setIsSharingEnabled(String IsSharingEnabled) {
        this.IsSharingEnabled = IsSharingEnabled;
    }

    public void setActionName(String ActionName) {
        this.ActionName = ActionName;
    }

    public void setActionURL(String ActionURL) {
        this.ActionURL = ActionURL;
    }

    public void setApproverID(String ApproverID) {
        this.ApproverID = ApproverID;
    }

    public void setApproverName(String ApproverName) {
        this.ApproverName = ApproverName;
    }

    public void setArchiveDate(String ArchiveDate) {
        this.ArchiveDate = ArchiveDate;
    }

    public void setArchiveTagID(String ArchiveTagID) {
        this.ArchiveTagID = ArchiveTagID;
    }

    public void setAttemptCount(String AttemptCount) {
        this.AttemptCount = AttemptCount;
    }

    public void setAttemptLimit(String AttemptLimit) {
        this.AttemptLimit = AttemptLimit;
    }

    public void setBroadcastID(String BroadcastID) {
        this.BroadcastID = BroadcastID;
    }

    public void setBy(String By) {
        this.By = By;
    }

    public void setCertificatePassingPercentage(String CertificatePassingPercentage) {
        this.CertificatePassingPercentage = CertificatePassingPercentage;
    }

    public void setChooseSection(String ChooseSection) {
        this.ChooseSection = ChooseSection;
    }

    public void setCommentsSettings(String CommentsSettings) {
        this.CommentsSettings = CommentsSettings;
    }

    public void setCongratulatedCount(String CongratulatedCount) {
        this.CongratulatedCount = CongratulatedCount;
    }

    public void setContentExpiry(String ContentExpiry) {
        this.ContentExpiry = ContentExpiry;
    }

    public void setContestDate(String ContestDate) {
        this.ContestDate = ContestDate;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setExpiryDate(String ExpiryDate) {
        this.ExpiryDate = ExpiryDate;
    }

    public void setExpiryTime(String ExpiryTime) {
        this.ExpiryTime = ExpiryTime;
    }

    public void setFeedbacksCount(String FeedbacksCount) {
        this.FeedbacksCount = FeedbacksCount;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public void setGroupType(String GroupType) {
        this.GroupType = GroupType;
    }

    public void setHideStatsView(String HideStatsView) {
        this.HideStatsView = HideStatsView;
    }

    /**
     * Stores the text as given; getIsArchived treats only "1" or "true" as archived.
     */
    public void setIsArchived(String IsArchived) {
        this.IsArchived = IsArchived;
    }

    /**
     * String.valueOf(boolean) gives "true" or "false", which getIsCommentEnabled reads back as the
     * same flag.
     */
    public void setIsCommentEnabled(boolean isCommentEnabled) {
        setIsCommentEnabled(String.valueOf(isCommentEnabled));
    }

    public void setIsDownloadable(String IsDownloadable) {
        this.IsDownloadable = IsDownloadable;
    }

    public void setIsExpiryDateSet(String IsExpiryDateSet) {
        this.IsExpiryDateSet = IsExpiryDateSet;
    }

    public void setIsLike(boolean isLike) {
        setIsLike(String.valueOf(isLike));
    }

    public void setIsRead(boolean isRead) {
        setIsRead(String.valueOf(isRead));
    }

    public void setIsSharingEnabled(boolean isSharingEnabled) {
        setIsSharingEnabled(String.valueOf(isSharingEnabled));
    }

    public void setIsTargettedNotification(String IsTargettedNotification) {
        this.IsTargettedNotification = IsTargettedNotification;
    }

    public void setIsViewed(String IsViewed) {
        this.IsViewed = IsViewed;
    }

    public void setIsViewedCertificateDialog(String IsViewedCertificateDialog) {
        this.IsViewedCertificateDialog = IsViewedCertificateDialog;
    }

    public void setLikeCount(String LikeCount) {
        this.LikeCount = LikeCount;
    }

    public void setLimitedSeats(String LimitedSeats) {
        this.LimitedSeats = LimitedSeats;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public void setLinkedBroadcast(String LinkedBroadcast) {
        this.LinkedBroadcast = LinkedBroadcast;
    }

    public void setLiveStreamSettings(String LiveStreamSettings) {
        this.LiveStreamSettings = LiveStreamSettings;
    }

    /**
     * An empty ModuleID may be set here; getModuleID will later store "0" in its place.
     */
    public void setModuleID(String ModuleID) {
        this.ModuleID = ModuleID;
    }

    public void setModuleName(String ModuleName) {
        this.ModuleName = ModuleName;
    }

    public void setPassingPoints(String PassingPoints) {
        this.PassingPoints = PassingPoints;
    }

    public void setPoints(String Points) {
        this.Points = Points;
    }

    public void setPointsScored(String PointsScored) {
        this.PointsScored = PointsScored;
    }

    public void setPointsScoredInPercent(String PointsScoredInPercent) {
        this.PointsScoredInPercent = PointsScoredInPercent;
    }

    public void setPriority(String Priority) {
        this.Priority = Priority;
    }

    public void setQuestionsCount(String QuestionsCount) {
        this.QuestionsCount = QuestionsCount;
    }

    public void setSentDate(String SentDate) {
        this.SentDate = SentDate;
    }

    public void setSentOn(String SentOn) {
        this.SentOn = SentOn;
    }

    public void setSentTime(String SentTime) {
        this.SentTime = SentTime;
    }

    public void setShareCount(String ShareCount) {
        this.ShareCount = ShareCount;
    }

    public void setSharing(String Sharing) {
        this.Sharing = Sharing;
    }

    public void setShowExpiry(String ShowExpiry) {
        this.ShowExpiry = ShowExpiry;
    }

    public void setShowSectionDropDown(String ShowSectionDropDown) {
        this.ShowSectionDropDown = ShowSectionDropDown;
    }

    public void setSubModuleID(String SubModuleID) {
        this.SubModuleID = SubModuleID;
    }

    public void setSubTagID(String SubTagID) {
        this.SubTagID = SubTagID;
    }

    public void setTagID(String TagID) {
        this.TagID = TagID;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public void setThumbLink(String ThumbLink) {
        this.ThumbLink = ThumbLink;
    }

    public void setThumbPath(String ThumbPath) {
        this.ThumbPath = ThumbPath;
    }

    public void setTimeLimit(String TimeLimit) {
        this.TimeLimit = TimeLimit;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setTodoManagerSelection(String TodoManagerSelection) {
        this.TodoManagerSelection = TodoManagerSelection;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setURLSettings(String URLSettings) {
        this.URLSettings = URLSettings;
    }

    public void setUnixTimestamp(String UnixTimestamp) {
        this.UnixTimestamp = UnixTimestamp;
    }

    public void setUpdatedOn(String UpdatedOn) {
        this.UpdatedOn = UpdatedOn;
    }

    public void setViewCount(String ViewCount) {
        this.ViewCount = ViewCount;
    }

    /**
     * Stores the caller's list object itself, not a copy, so later changes on either side are
     * shared, and dataSetterForCourses will clear and refill this same list.
     */
    public void setmArrayListCourses(ArrayList<CourseList> mArrayListCourses) {
        this.mArrayListCourses = mArrayListCourses;
    }

    public void setmArrayListFileInfo(ArrayList<FileInfo> mArrayListFileInfo) {
        this.mArrayListFileInfo = mArrayListFileInfo;
    }

    /**
     * A question list set here is cleared by the next dataSetter call even if that JSON has no
     * question arrays.
     */
    public void setmArrayListQuestions(ArrayList<QuizQuestion> mArrayListQuestions) {
        this.mArrayListQuestions = mArrayListQuestions;
    }

    public void setmArrayListTaskInfo(ArrayList<TaskInfo> mArrayListTaskInfo) {
        this.mArrayListTaskInfo = mArrayListTaskInfo;
    }

    /**
     * Write order must mirror the Parcel constructor exactly; fields are written raw, so defaults
     * supplied by getters appear only if those getters have already run.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ArchiveDate);
        dest.writeString(ArchiveTagID);
        dest.writeString(IsArchived);
        dest.writeString(ModuleID);
        dest.writeString(SubModuleID);
        dest.writeString(BroadcastID);
        dest.writeString(GroupID);
        dest.writeString(TagID);
        dest.writeString(GroupType);
        dest.writeString(ModuleName);
        dest.writeString(Title);
        dest.writeString(Description);
        dest.writeString(By);
        dest.writeString(Priority);
        dest.writeString(IsTargettedNotification);
        dest.writeString(HideStatsView);
        dest.writeString(ViewCount);
        dest.writeString(LikeCount);
        dest.writeString(ShareCount);
        dest.writeString(CongratulatedCount);
        dest.writeString(ContestDate);
        dest.writeString(UpdatedOn);
        dest.writeString(SentOn);
        dest.writeString(SentDate);
        dest.writeString(SentTime);
        dest.writeString(Type);
        dest.writeString(IsLike);
        dest.writeString(IsRead);
        dest.writeString(IsSharingEnabled);
        dest.writeString(IsCommentEnabled);
        dest.writeString(IsDownloadable);
        dest.writeString(Link);
        dest.writeString(ThumbLink);
        dest.writeString(ThumbPath);
        dest.writeString(IsExpiryDateSet);
        dest.writeString(ExpiryDate);
        dest.writeString(ExpiryTime);
        dest.writeString(ShowExpiry);
        dest.writeString(UnixTimestamp);
        dest.writeString(ContentExpiry);
        dest.writeString(Sharing);
        dest.writeString(Points);
        dest.writeString(Tags);
        dest.writeString(ActionName);
        dest.writeString(LiveStreamSettings);
        dest.writeString(ChooseSection);
        dest.writeString(LimitedSeats);
        dest.writeString(TodoManagerSelection);
        dest.writeString(CertificatePassingPercentage);
        dest.writeString(IsViewedCertificateDialog);
        dest.writeString(ApproverID);
        dest.writeString(ApproverName);
        dest.writeString(CommentsSettings);
        dest.writeString(URLSettings);
        dest.writeString(ActionURL);
        dest.writeString(LinkedBroadcast);
        dest.writeString(AttemptLimit);
        dest.writeString(AttemptCount);
        dest.writeString(IsViewed);
        dest.writeString(SubTagID);
        dest.writeString(TimeLimit);
        dest.writeString(ShowSectionDropDown);
        dest.writeString(PassingPoints);
        dest.writeString(PointsScored);
        dest.writeString(PointsScoredInPercent);
        dest.writeString(QuestionsCount);
        dest.writeString(FeedbacksCount);
        // Lists go after all strings, in the order file, task, question, course, matching the
        // createTypedArrayList calls in the Parcel constructor.
        dest.writeTypedList(mArrayListFileInfo);
        dest.writeTypedList(mArrayListTaskInfo);
        dest.writeTypedList(mArrayListQuestions);
        dest.writeTypedList(mArrayListCourses);
    }
}
