/*
 * Models one content item as a Parcelable bean whose values are nearly all text, spanning common,
 * award, to-do, quiz, event, library, manager and IM fields. retrieveFromDatabase turns a cursor
 * into items, closes it, sorts them newest first with UniversalSort, then queries child tables by
 * module ID and broadcast ID to attach file, question, course, task and, when comments are
 * enabled, comment rows. Flags read true only for "true" or "1" in any case, and many getters
 * write a default such as "0" back into an empty field. The Parcel constructor and writeToParcel
 * must list fields in one shared order.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.TodoTable;
import unnamed.JsonParser;
import unnamed.QuestionBankAttemptContract;
import unnamed.MobcastCommentTable;
import unnamed.CourseContract;
import unnamed.AppUtils2;
import unnamed.JsonArray;
import unnamed.FileInfoTable;
import unnamed.Logger;

/**
 * Instances start with every text field set to "" and every list empty. They are then filled
 * through setters, by the Parcel constructor, by retrieveFromDatabase, or by setCommonProperties
 * copying from a BaseBroadcast. Identity for equals is the module ID plus broadcast ID pair, and
 * every other field is payload that can change without affecting equality.
 */
public class Universal implements Parcelable {

    /**
     * Passed as the tag to every Logger call in this class, so debug and error lines can be
     * filtered by the simple class name.
     */
    private static final String TAG = Universal.class.getSimpleName();

    /**
     * Android unparcels a Parcelable through a public static field named CREATOR. This one builds
     * each item with the Parcel constructor, so that constructor's read order decides whether data
     * comes back in the right fields.
     */
    public static final Parcelable.Creator<Universal> CREATOR = new Parcelable.Creator<Universal>() {
        @Override
        public Universal createFromParcel(Parcel source) {
            return new Universal(source);
        }

        @Override
        public Universal[] newArray(int size) {
            // Only allocates the array for typed-array reads; every slot starts as null until an
            // item is unparceled into it.
            return new Universal[size];
        }
    };

    //region SECTION_1 SELF PAGES / COMMON ITEMS
    private String ArchiveDate = "";
    /**
     * Each text field starts as "", so a new instance holds no null text. Null can only arrive
     * later, through a setter fed from a cursor column or a Parcel string that was null.
     */
    private String ArchiveTagID = "";
    private String IsArchived = "";
    private String ModuleID = "";
    private String SubModuleID = "";
    private String BroadcastID = "";
    private String GroupID = "";
    private String TagID = "";
    private String Title = "";
    private String Description = "";
    private String By = "";
    /**
     * getPriority turns an empty value into "0", but unlike the count getters it passes a literal
     * "null" through unchanged.
     */
    private String Priority = "";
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
    /**
     * Flag fields such as this one are text. The boolean setters store "true" or "false", while
     * values set from elsewhere may be "1" or "0", and the getters accept "true" or "1" ignoring
     * case.
     */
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
    /**
     * UniversalSort parses this text with Integer.parseInt. An empty, non-numeric or
     * out-of-int-range value makes that comparison return 0.
     */
    private String UnixTimestamp = "";
    /**
     * isContentExpired reads this as a long count of milliseconds and compares it with the current
     * time. getContentExpiry turns empty or "null" into "0", which that method treats as not
     * expired.
     */
    private String ContentExpiry = "";
    private String Sharing = "";
    private String Points = "";
    private String Tags = "";
    private String ActionName = "";
    private String LiveStreamSettings = "";
    private String ChooseSection = "";
    private String LimitedSeats = "";
    private String CommentsSettings = "";
    private String URLSettings = "";
    private String ActionURL = "";
    private String LinkedBroadcast = "";
    private String GroupType = "";
    private String IsTargettedNotification = "";
    /**
     * getHideStatsView returns true only for "true" or "1"; an empty value is first rewritten to
     * "0" in this field.
     */
    private String HideStatsView = "";
    //endregion SECTION_1 SELF PAGES / COMMON ITEMS

    //region SECTION_2 AWARDS ITEMS
    private String AwardReceiverName = "";
    private String AwardReceiverEmployeeID = "";
    private String AwardDate = "";
    private String WishCount = "";
    /**
     * retrieveFromDatabase assigns the raw cursor text through the private String setter. The
     * public boolean setter stores "true" or "false" instead.
     */
    private String IsCongratulated = "";
    private String IsMessaged = "";
    //endregion SECTION_2 AWARDS ITEMS

    //region SECTION_3 COMMENTS
    private String TotalBroadcastComments = "";
    /**
     * setBroadcastComments refills this from JSON, setBroadcastCommentsFromDatabase replaces it,
     * and addBroadcastComments extends it one entry at a time. The getter hands out this live
     * list.
     */
    private ArrayList<MobcastComment> BroadcastComments = new ArrayList<>();
    /**
     * Filled only from JSON text by setRecentComment, which clears it first; otherwise it is only
     * carried through the Parcel.
     */
    private ArrayList<MobcastComment> RecentComment = new ArrayList<>();
    //endregion SECTION_3 COMMENTS

    //region SECTION_4 TODO ITEMS
    private String Deadline = "";
    private String IsApproved = "";
    /**
     * Kept as text. getTodoManagerSelection rewrites an empty value to "0" and returns true only
     * for "true" or "1".
     */
    private String TodoManagerSelection = "";
    private String ApproverID = "";
    private String ApproverName = "";
    private String ApproverRemark = "";
    private String ReporteeRemark = "";
    private String SubmittedBy = "";
    private String SubmittedByEmpID = "";
    //endregion SECTION_4 TODO ITEMS

    //region SECTION_5 QUIZZES
    private String Attachments = "[]";
    /**
     * Both getters rewrite an empty value or the literal text "null" to "0" and store it, so
     * reading them once changes what writeToParcel later sends.
     */
    private String AttemptLimit = "", AttemptCount = "";
    private String IsViewed = "";
    private String SubTagID = "";
    private String TimeLimit = "";
    private String ShowSectionDropDown = "";
    private String PassingPoints = "";
    private String PointsScored = "";
    private String PointsScoredInPercent = "";
    private String CertificatePassingPercentage = "";
    private String QuestionsCount = "";
    private String FeedbacksCount = "";
    /**
     * getIsViewedCertificateDialog reads this as a boolean, rewriting empty to "0" before testing
     * for "true" or "1".
     */
    private String IsViewedCertificateDialog = "";
    private String IsProgressStatSent = "";
    //endregion SECTION_5 QUIZZES

    //region SECTION_6 EVENTS
    private String IsTrainingCall = "";
    private String IsCancelled = "";
    private String TrainerName = "";
    private String StartDate = "";
    private String StartTime = "";
    private String EndDate = "";
    private String EndTime = "";
    private String Venue = "";
    private String TotalInvited = "";
    private String TotalGoing = "";
    private String TotalPresent = "";
    /**
     * getIsGoing rewrites an empty value or the text "null" to "3", not "0" like the count
     * getters, and returns it as text.
     */
    private String IsGoing = "";
    private String CalendarID = "";
    private String ContactName = "";
    private String ContactEmailAddress = "";
    //endregion SECTION_6 EVENTS

    //region SECTION_7 E-LIBRARY
    private String PublicURL = "";
    private String IsSelfApplied = "";
    //endregion SECTION_7 E-LIBRARY

    //region SECTION_8 MANAGER ITEMS
    private String HeaderTitle1 = "";
    private String HeaderTitle2 = "";
    private String HeaderTitle3 = "";
    private String ListType = "";
    /**
     * Both default to the text "[]" and pass through their getters and setters without being
     * parsed in this class.
     */
    private String SelfData = "[]";
    private String DataList = "[]";
    //endregion SECTION_8 MANAGER ITEMS

    //region SECTION_9 IM ITEMS
    private String ContentText = "";
    private String ContentAccess = "";
    //endregion SECTION_9 IM ITEMS

    //region SECTION_10 ARRAY LISTS
    private ArrayList<FileInfo> mArrayListFileInfo = new ArrayList<>();
    private ArrayList<TaskInfo> mArrayListTaskInfo = new ArrayList<>();
    private ArrayList<QuizQuestion> mArrayListQuestions = new ArrayList<>();
    private ArrayList<CourseList> mArrayListCourses = new ArrayList<>();
    //endregion SECTION_10 ARRAY LISTS

    public Universal() {
    }

    /**
     * Reads every value in exactly the order writeToParcel writes it. Parcel data carries no
     * names, so one field out of step would shift all later values into the wrong fields.
     */
    public Universal(Parcel in) {
        ArchiveDate = in.readString();
        ArchiveTagID = in.readString();
        IsArchived = in.readString();
        ModuleID = in.readString();
        SubModuleID = in.readString();
        BroadcastID = in.readString();
        GroupID = in.readString();
        TagID = in.readString();
        Title = in.readString();
        Description = in.readString();
        By = in.readString();
        Priority = in.readString();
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
        CommentsSettings = in.readString();
        URLSettings = in.readString();
        ActionURL = in.readString();
        LinkedBroadcast = in.readString();
        GroupType = in.readString();
        IsTargettedNotification = in.readString();
        HideStatsView = in.readString();
        AwardReceiverName = in.readString();
        AwardReceiverEmployeeID = in.readString();
        AwardDate = in.readString();
        WishCount = in.readString();
        IsCongratulated = in.readString();
        IsMessaged = in.readString();
        TotalBroadcastComments = in.readString();
        // Each typed list is rebuilt with its element's CREATOR and must sit at the same position
        // as the matching writeTypedList call.
        BroadcastComments = in.createTypedArrayList(MobcastComment.CREATOR);
        RecentComment = in.createTypedArrayList(MobcastComment.CREATOR);
        Deadline = in.readString();
        IsApproved = in.readString();
        TodoManagerSelection = in.readString();
        ApproverID = in.readString();
        ApproverName = in.readString();
        ApproverRemark = in.readString();
        ReporteeRemark = in.readString();
        SubmittedBy = in.readString();
        SubmittedByEmpID = in.readString();
        Attachments = in.readString();
        AttemptLimit = in.readString();
        AttemptCount = in.readString();
        IsViewed = in.readString();
        SubTagID = in.readString();
        TimeLimit = in.readString();
        ShowSectionDropDown = in.readString();
        PassingPoints = in.readString();
        PointsScored = in.readString();
        PointsScoredInPercent = in.readString();
        CertificatePassingPercentage = in.readString();
        QuestionsCount = in.readString();
        FeedbacksCount = in.readString();
        IsTrainingCall = in.readString();
        IsCancelled = in.readString();
        TrainerName = in.readString();
        StartDate = in.readString();
        StartTime = in.readString();
        EndDate = in.readString();
        EndTime = in.readString();
        Venue = in.readString();
        TotalInvited = in.readString();
        TotalGoing = in.readString();
        TotalPresent = in.readString();
        IsGoing = in.readString();
        CalendarID = in.readString();
        ContactName = in.readString();
        ContactEmailAddress = in.readString();
        PublicURL = in.readString();
        IsSelfApplied = in.readString();
        HeaderTitle1 = in.readString();
        HeaderTitle2 = in.readString();
        HeaderTitle3 = in.readString();
        ListType = in.readString();
        SelfData = in.readString();
        DataList = in.readString();
        ContentText = in.readString();
        ContentAccess = in.readString();
        // The four child lists come last, in the order file info, tasks, questions, courses,
        // matching the last four writeTypedList calls.
        mArrayListFileInfo = in.createTypedArrayList(FileInfo.CREATOR);
        mArrayListTaskInfo = in.createTypedArrayList(TaskInfo.CREATOR);
        mArrayListQuestions = in.createTypedArrayList(QuizQuestion.CREATOR);
        mArrayListCourses = in.createTypedArrayList(CourseList.CREATOR);
    }

    //region SECTION_0 DATABASE
    private static ArrayList<FileInfo> attachFileInfo(ContentResolver cr, String moduleID, String broadcastID) {
        Logger.debug(TAG, moduleID + " in attachFileInfo()");
        Logger.debug(TAG, broadcastID + " in attachFileInfo()");

        // The extra condition drops every row whose _questionid is anything other than 0. Module
        // and broadcast IDs are bound through the ? placeholders rather than pasted into the SQL
        // text.
        Cursor fileInfo = cr.query(FileInfoTable.CONTENT_URI, null
                , "_moduleid=? AND _broadcastid=? AND _questionid= 0 "
                , new String[]{moduleID, broadcastID}
                , "_priority ASC");
        ArrayList<FileInfo> tmp = new ArrayList<>();
        // getCount() > 0 skips the row reader for an empty cursor, leaving tmp as the empty list
        // created above.
        if (fileInfo != null && fileInfo.getCount() > 0) {
            tmp = FileInfo.retrieveFromDatabase(fileInfo);
        }

        // The cursor is closed here whether or not rows were read, so it does not outlive a normal
        // return from this method.
        if (fileInfo != null && !fileInfo.isClosed())
            fileInfo.close();

        return tmp;
    }

    private static ArrayList<TaskInfo> attachTaskInfo(ContentResolver cr, String moduleID, String broadcastID) {
        Logger.debug(TAG, moduleID + " in attachTaskInfo()");
        Logger.debug(TAG, broadcastID + " in attachTaskInfo()");

        Cursor fileInfo = cr.query(TodoTable.CONTENT_URI, null
                , "_moduleid=? AND _broadcastid=?"
                , new String[]{moduleID, broadcastID}
                , "_taskid ASC");
        ArrayList<TaskInfo> tmp = new ArrayList<>();
        if (fileInfo != null && fileInfo.getCount() > 0) {
            tmp = TaskInfo.retrieveFromDatabase(fileInfo);
        }

        if (fileInfo != null && !fileInfo.isClosed())
            fileInfo.close();

        return tmp;
    }

    /**
     * Loads quiz questions for one module and broadcast, sorted by tag id and then by order.
     * Returns an empty list when nothing matches.
     */
    private static ArrayList<QuizQuestion> attachQuizQuestion(ContentResolver cr, String moduleID, String broadcastID) {
        Logger.debug(TAG, moduleID + " in attachQuizQuestion()");
        Logger.debug(TAG, broadcastID + " in attachQuizQuestion()");

        // The sort key is the _order column alone, ascending; no tag column appears in this
        // query's selection or sort order.
        Cursor quizQuestion = cr.query(QuestionBankAttemptContract.CONTENT_URI, null
                , "_moduleid=? AND _broadcastid=?"
                , new String[]{moduleID, broadcastID}
                , "_order ASC");
        ArrayList<QuizQuestion> tmp = new ArrayList<>();
        // QuizQuestion.retrieveFromDatabase runs only for a cursor with at least one row;
        // otherwise the empty list stands.
        if (quizQuestion != null && quizQuestion.getCount() > 0) {
            tmp = QuizQuestion.retrieveFromDatabase(quizQuestion);
        }

        if (quizQuestion != null && !quizQuestion.isClosed())
            quizQuestion.close();

        return tmp;
    }

    /**
     * Loads course rows for one item from CourseContract, ordered by _courseid ascending, and
     * closes the cursor before returning an empty or filled list.
     */
    private static ArrayList<CourseList> attachCourseInfo(ContentResolver cr, String moduleID, String broadcastID) {
        Logger.debug(TAG, moduleID + " in attachCourseInfo()");
        Logger.debug(TAG, broadcastID + " in attachCourseInfo()");

        // Filtering on both IDs keeps out rows that share the broadcast ID but belong to a
        // different module.
        Cursor courseList = cr.query(CourseContract.CONTENT_URI, null
                , "_moduleid=? AND _broadcastid=?"
                , new String[]{moduleID, broadcastID}
                , "_courseid ASC");
        ArrayList<CourseList> tmp = new ArrayList<>();
        if (courseList != null && courseList.getCount() > 0) {
            tmp = CourseList.retrieveFromDatabase(courseList);
        }

        if (courseList != null && !courseList.isClosed())
            courseList.close();

        return tmp;
    }

    /**
     * Loads every comment row of one item, oldest entry first by entryid, without touching the
     * item itself. retrieveFromDatabase uses the result both for the count and for the list.
     */
    private static ArrayList<MobcastComment> attachBroadcastComments(ContentResolver cr, String moduleId, String broadcastId) {
        Logger.debug(TAG, moduleId + " in attachBroadcastComments()");
        Logger.debug(TAG, broadcastId + " in attachBroadcastComments()");
        // This table's columns are named without the leading underscore used by the other tables
        // queried here, so the selection and sort use moduleid, broadcastid and entryid.
        Cursor comments = cr.query(MobcastCommentTable.CONTENT_URI, null
                , "moduleid=? AND broadcastid=?"
                , new String[]{moduleId, broadcastId}
                , "entryid ASC");
        ArrayList<MobcastComment> tmp = new ArrayList<>();
        if (comments != null && comments.getCount() > 0) {
            tmp = MobcastComment.retrieveFromDatabase(comments);
        }

        if (comments != null && !comments.isClosed())
            comments.close();

        return tmp;
    }

    /**
     * Builds one Universal per cursor row and returns them sorted newest first with all child
     * lists attached. The passed cursor is consumed and closed here, so callers must not read it
     * afterwards. The child queries run through the application's ContentResolver, one set per
     * item, on the calling thread, so the cost grows with the number of rows. An empty cursor
     * gives an empty list without any child queries.
     */
    public static ArrayList<Universal> retrieveFromDatabase(Cursor cursor) {
        // Taken from the application singleton rather than a parameter. It is only used after the
        // main cursor is closed, for the per-item child queries.
        ContentResolver cr = ApplicationLoader.getInstance().getContentResolver();

        // Column indexes are looked up once before the loop, so each row reads by index instead of
        // searching names again.
        int colModuleID = cursor.getColumnIndex("_moduleid");
        int colSubModuleID = cursor.getColumnIndex("_submoduleid");
        int colBroadcastID = cursor.getColumnIndex("_broadcastid");
        int colTitle = cursor.getColumnIndex("_title");
        int colDescription = cursor.getColumnIndex("_description");
        int colAwardReceiverName = cursor.getColumnIndex("_awardreceivername");
        int colAwardReceiverEmployeeID = cursor.getColumnIndex("_awardreceiveremployeeid");
        int colAwardDate = cursor.getColumnIndex("_awarddate");
        int colBy = cursor.getColumnIndex("_by");
        int colPriority = cursor.getColumnIndex("_priority");
        int colGroupID = cursor.getColumnIndex("_groupid");
        int colTagID = cursor.getColumnIndex("_tagid");
        int colViewCount = cursor.getColumnIndex("_viewcount");
        int colLikeCount = cursor.getColumnIndex("_likecount");
        int colShareCount = cursor.getColumnIndex("_sharecount");
        int colWishCount = cursor.getColumnIndex("_wishcount");
        int colCongratulatedCount = cursor.getColumnIndex("_congratulatedcount");
        int colContestDate = cursor.getColumnIndex("_contestdate");
        int colUpdatedOn = cursor.getColumnIndex("_updatedon");
        int colSentOn = cursor.getColumnIndex("_senton");
        int colSentDate = cursor.getColumnIndex("_sentdate");
        int colSentTime = cursor.getColumnIndex("_senttime");
        int colType = cursor.getColumnIndex("_type");
        int colIsRead = cursor.getColumnIndex("_isread");
        int colIsLike = cursor.getColumnIndex("_islike");
        int colIsSharingEnabled = cursor.getColumnIndex("_issharingenabled");
        int colIsCommentEnabled = cursor.getColumnIndex("_iscommentenabled");
        int colIsDownloadable = cursor.getColumnIndex("_isdownloadable");
        int colIsCongratulated = cursor.getColumnIndex("_iscongratulated");
        int colIsMessaged = cursor.getColumnIndex("_ismessaged");
        int colLink = cursor.getColumnIndex("_link");
        int colThumbPath = cursor.getColumnIndex("_thumbpath");
        int colThumbLink = cursor.getColumnIndex("_thumblink");
        int colIsExpiryDateSet = cursor.getColumnIndex("_isexpirydateset");
        int colExpiryDate = cursor.getColumnIndex("_expirydate");
        int colExpiryTime = cursor.getColumnIndex("_expirytime");
        int colShowExpiry = cursor.getColumnIndex("_showexpiry");
        int colUnixTimestamp = cursor.getColumnIndex("_unixtimestamp");
        int colContentExpiry = cursor.getColumnIndex("_contentexpiry");
        int colIsArchived = cursor.getColumnIndex("_isarchived");
        int colArchiveDate = cursor.getColumnIndex("_archivedate");
        int colArchiveTagID = cursor.getColumnIndex("_archivetagid");
        int colSharing = cursor.getColumnIndex("_sharing");
        int colPoints = cursor.getColumnIndex("_points");
        int colTags = cursor.getColumnIndex("_tags");
        // The ActionName field is filled from the _actionsettings column, not from a column named
        // after it.
        int colActionName = cursor.getColumnIndex("_actionsettings");
        int colLiveStreamSettings = cursor.getColumnIndex("_livestreamsettings");
        int colChooseSection = cursor.getColumnIndex("_choosesection");
        int colLimitedSeats = cursor.getColumnIndex("_limitedseats");
        int colCommentsSettings = cursor.getColumnIndex("_commentssettings");
        int colURLSettings = cursor.getColumnIndex("_urlsettings");
        int colActionURL = cursor.getColumnIndex("_actionurl");
        int colLinkedBroadcast = cursor.getColumnIndex("_linkedbroadcast");
        int colBroadcastComments = cursor.getColumnIndex("_broadcastcomments");
        int colTotalBroadcastComments = cursor.getColumnIndex("_totalbroadcastcomments");
        int colRecentComment = cursor.getColumnIndex("_recentcomment");
        int colIsTargettedNotification = cursor.getColumnIndex("_istargettednotification");
        int colGroupType = cursor.getColumnIndex("_grouptype");
        int colHideStatsView = cursor.getColumnIndex("_hidestatsview");
        int colIsApproved = cursor.getColumnIndex("_isapproved");
        int colDeadline = cursor.getColumnIndex("_deadline");
        int colTodoManagerSelection = cursor.getColumnIndex("_istodomanagerselection");
        int colApproverID = cursor.getColumnIndex("_approverid");
        int colApproverName = cursor.getColumnIndex("_approvername");
        int colSubmittedBy = cursor.getColumnIndex("_submittedby");
        int colSubmittedByEmpID = cursor.getColumnIndex("_submittedbyempid");
        int colApproverRemark = cursor.getColumnIndex("_approverremark");
        int colReporteeRemark = cursor.getColumnIndex("_reporteeremark");
        int colAttachments = cursor.getColumnIndex("_attachments");
        int colAttemptLimit = cursor.getColumnIndex("_attemptlimit");
        int colAttemptCount = cursor.getColumnIndex("_attemptcount");
        int colIsViewed = cursor.getColumnIndex("_isviewed");
        int colSubTagID = cursor.getColumnIndex("_subtagid");
        int colTimeLimit = cursor.getColumnIndex("_timelimit");
        int colShowSectionDropDown = cursor.getColumnIndex("_showsectiondropdown");
        int colPassingPoints = cursor.getColumnIndex("_passingpoints");
        int colPointsScored = cursor.getColumnIndex("_pointsscored");
        int colPointsScoredInPercent = cursor.getColumnIndex("_pointsscoredinpercent");
        int colCertificatePassingPercentage = cursor.getColumnIndex("_certificatepassingpercentage");
        int colIsViewedCertificateDialog = cursor.getColumnIndex("_isviewedcertificatedialog");
        int colIsProgressStatSent = cursor.getColumnIndex("_isprogressstatsent");
        int colQuestionsCount = cursor.getColumnIndex("_questionscount");
        int colFeedbacksCount = cursor.getColumnIndex("_feedbackscount");
        int colIsTrainingCall = cursor.getColumnIndex("_istrainingcall");
        int colIsCancelled = cursor.getColumnIndex("_iscancelled");
        int colTrainerName = cursor.getColumnIndex("_trainername");
        int colStartDate = cursor.getColumnIndex("_startdate");
        int colStartTime = cursor.getColumnIndex("_starttime");
        int colEndDate = cursor.getColumnIndex("_enddate");
        int colEndTime = cursor.getColumnIndex("_endtime");
        int colVenue = cursor.getColumnIndex("_venue");
        int colTotalInvited = cursor.getColumnIndex("_totalinvited");
        int colTotalGoing = cursor.getColumnIndex("_totalgoing");
        int colTotalPresent = cursor.getColumnIndex("_totalpresent");
        int colIsGoing = cursor.getColumnIndex("_isgoing");
        int colCalendarID = cursor.getColumnIndex("_calendarid");
        int colContactName = cursor.getColumnIndex("_contactname");
        int colContactEmailAddress = cursor.getColumnIndex("_contactemailaddress");
        int colPublicURL = cursor.getColumnIndex("_publicurl");
        int colIsSelfApplied = cursor.getColumnIndex("_isselfapplied");
        int colHeaderTitle1 = cursor.getColumnIndex("_headertitle1");
        int colHeaderTitle2 = cursor.getColumnIndex("_headertitle2");
        int colHeaderTitle3 = cursor.getColumnIndex("_headertitle3");
        int colListType = cursor.getColumnIndex("_listtype");
        int colSelfData = cursor.getColumnIndex("_selfdata");
        int colDataList = cursor.getColumnIndex("_datalist");
        int colContentAccess = cursor.getColumnIndex("_contentaccess");
        int colContentText = cursor.getColumnIndex("_contenttext");

        // The result list starts empty. It is returned as is when the cursor has no rows, after
        // the cursor is closed and the empty list sorted.
        ArrayList<Universal> arrayList = new ArrayList<>();
        // The do-while runs only when moveToFirst finds a row, so an empty cursor gives an empty
        // list.
        if (cursor.moveToFirst()) do {
            // A fresh instance per row still ends up with null in fields whose columns are SQL
            // NULL, because cursor.getString returns null for them.
            Universal universal = new Universal();
            // ModuleID and BroadcastID matter most among these values, because the child queries
            // after the sort use them as keys.
            universal.setModuleID(cursor.getString(colModuleID));
            universal.setSubModuleID(cursor.getString(colSubModuleID));
            universal.setBroadcastID(cursor.getString(colBroadcastID));
            universal.setTitle(cursor.getString(colTitle));
            universal.setDescription(cursor.getString(colDescription));
            universal.setAwardReceiverName(cursor.getString(colAwardReceiverName));
            universal.setAwardReceiverEmployeeID(cursor.getString(colAwardReceiverEmployeeID));
            universal.setAwardDate(cursor.getString(colAwardDate));
            universal.setBy(cursor.getString(colBy));
            universal.setPriority(cursor.getString(colPriority));
            universal.setGroupID(cursor.getString(colGroupID));
            universal.setTagID(cursor.getString(colTagID));
            universal.setViewCount(cursor.getString(colViewCount));
            universal.setLikeCount(cursor.getString(colLikeCount));
            universal.setShareCount(cursor.getString(colShareCount));
            universal.setWishCount(cursor.getString(colWishCount));
            universal.setCongratulatedCount(cursor.getString(colCongratulatedCount));
            universal.setContestDate(cursor.getString(colContestDate));
            universal.setUpdatedOn(cursor.getString(colUpdatedOn));
            universal.setSentOn(cursor.getString(colSentOn));
            universal.setSentDate(cursor.getString(colSentDate));
            universal.setSentTime(cursor.getString(colSentTime));
            universal.setType(cursor.getString(colType));
            // prefixing "" turns a null column value into "null"
            String isRead = "" + cursor.getString(colIsRead);
            // For example, a column value "1" gives isRead "1", which matches, so setIsRead(true)
            // stores "true". A value "0", or a null column that is now "null", stores "false".
            universal.setIsRead(isRead.equalsIgnoreCase("true") || isRead.equalsIgnoreCase("1"));
            String isLike = "" + cursor.getString(colIsLike);
            universal.setIsLike(isLike.equalsIgnoreCase("true") || isLike.equalsIgnoreCase("1"));
            String isSharingEnabled = "" + cursor.getString(colIsSharingEnabled);
            universal.setIsSharingEnabled(isSharingEnabled.equalsIgnoreCase("true") || isSharingEnabled.equalsIgnoreCase("1"));
            String isCommentEnabled = "" + cursor.getString(colIsCommentEnabled);
            universal.setIsCommentEnabled(isCommentEnabled.equalsIgnoreCase("true") || isCommentEnabled.equalsIgnoreCase("1"));
            // From here on most values are copied as raw text, null included, and only interpreted
            // later by their getters.
            universal.setIsDownloadable(cursor.getString(colIsDownloadable));
            // These two calls pick the private String overloads, so the column text is stored
            // unconverted rather than normalized to "true" or "false".
            universal.setIsCongratulated(cursor.getString(colIsCongratulated));
            universal.setIsMessaged(cursor.getString(colIsMessaged));
            universal.setLink(cursor.getString(colLink));
            universal.setThumbPath(cursor.getString(colThumbPath));
            universal.setThumbLink(cursor.getString(colThumbLink));
            universal.setIsExpiryDateSet(cursor.getString(colIsExpiryDateSet));
            universal.setExpiryDate(cursor.getString(colExpiryDate));
            universal.setExpiryTime(cursor.getString(colExpiryTime));
            universal.setShowExpiry(cursor.getString(colShowExpiry));
            universal.setUnixTimestamp(cursor.getString(colUnixTimestamp));
            universal.setContentExpiry(cursor.getString(colContentExpiry));
            universal.setSharing(cursor.getString(colSharing));
            universal.setIsArchived(cursor.getString(colIsArchived));
            universal.setArchiveDate(cursor.getString(colArchiveDate));
            universal.setArchiveTagID(cursor.getString(colArchiveTagID));
            universal.setPoints(cursor.getString(colPoints));
            universal.setTags(cursor.getString(colTags));
            universal.setActionName(cursor.getString(colActionName));
            universal.setLiveStreamSettings(cursor.getString(colLiveStreamSettings));
            universal.setChooseSection(cursor.getString(colChooseSection));
            universal.setLimitedSeats(cursor.getString(colLimitedSeats));
            universal.setCommentsSettings(cursor.getString(colCommentsSettings));
            universal.setURLSettings(cursor.getString(colURLSettings));
            universal.setActionURL(cursor.getString(colActionURL));
            universal.setLinkedBroadcast(cursor.getString(colLinkedBroadcast));
            // The column holds comment JSON that setBroadcastComments parses. For items with
            // comments enabled, this list is replaced again after sorting.
            universal.setBroadcastComments(cursor.getString(colBroadcastComments));
            universal.setTotalBroadcastComments(cursor.getString(colTotalBroadcastComments));
            // setRecentComment parses the column as JSON with no catch of its own, so malformed
            // text here throws out of retrieveFromDatabase.
            universal.setRecentComment(cursor.getString(colRecentComment));
            universal.setIsTargettedNotification(cursor.getString(colIsTargettedNotification));
            universal.setGroupType(cursor.getString(colGroupType));
            universal.setHideStatsView(cursor.getString(colHideStatsView));
            universal.setIsApproved(cursor.getString(colIsApproved));
            universal.setDeadline(cursor.getString(colDeadline));
            universal.setTodoManagerSelection(cursor.getString(colTodoManagerSelection));
            universal.setApproverID(cursor.getString(colApproverID));
            universal.setApproverName(cursor.getString(colApproverName));
            universal.setSubmittedBy(cursor.getString(colSubmittedBy));
            universal.setSubmittedByEmpID(cursor.getString(colSubmittedByEmpID));
            universal.setReporteeRemark(cursor.getString(colReporteeRemark));
            universal.setApproverRemark(cursor.getString(colApproverRemark));
            // Attachments keeps the raw column text, so a null column replaces the "[]" default
            // with null.
            universal.setAttachments(cursor.getString(colAttachments));
            universal.setAttemptLimit(cursor.getString(colAttemptLimit));
            universal.setAttemptCount(cursor.getString(colAttemptCount));
            universal.setIsViewed(cursor.getString(colIsViewed));
            universal.setSubTagID(cursor.getString(colSubTagID));
            universal.setTimeLimit(cursor.getString(colTimeLimit));
            universal.setShowSectionDropDown(cursor.getString(colShowSectionDropDown));
            universal.setPassingPoints(cursor.getString(colPassingPoints));
            universal.setPointsScored(cursor.getString(colPointsScored));
            universal.setPointsScoredInPercent(cursor.getString(colPointsScoredInPercent));
            universal.setCertificatePassingPercentage(cursor.getString(colCertificatePassingPercentage));
            universal.setIsViewedCertificateDialog(cursor.getString(colIsViewedCertificateDialog));
            universal.setIsProgressStatSent(cursor.getString(colIsProgressStatSent));
            universal.setQuestionsCount(cursor.getString(colQuestionsCount));
            universal.setFeedbacksCount(cursor.getString(colFeedbacksCount));
            universal.setIsTrainingCall(cursor.getString(colIsTrainingCall));
            universal.setIsCancelled(cursor.getString(colIsCancelled));
            universal.setTrainerName(cursor.getString(colTrainerName));
            universal.setStartDate(cursor.getString(colStartDate));
            universal.setStartTime(cursor.getString(colStartTime));
            universal.setEndDate(cursor.getString(colEndDate));
            universal.setEndTime(cursor.getString(colEndTime));
            universal.setVenue(cursor.getString(colVenue));
            universal.setTotalInvited(cursor.getString(colTotalInvited));
            universal.setTotalGoing(cursor.getString(colTotalGoing));
            universal.setTotalPresent(cursor.getString(colTotalPresent));
            universal.setIsGoing(cursor.getString(colIsGoing));
            universal.setCalendarID(cursor.getString(colCalendarID));
            universal.setContactName(cursor.getString(colContactName));
            universal.setContactEmailAddress(cursor.getString(colContactEmailAddress));
            universal.setPublicURL(cursor.getString(colPublicURL));
            // This column value is prefixed with "" like the four flags above, so a null
            // column becomes "null" and reads as false.
            String isSelfApplied = "" + cursor.getString(colIsSelfApplied);
            universal.setIsSelfApplied(isSelfApplied.equalsIgnoreCase("true") || isSelfApplied.equalsIgnoreCase("1"));
            universal.setHeaderTitle1(cursor.getString(colHeaderTitle1));
            universal.setHeaderTitle2(cursor.getString(colHeaderTitle2));
            universal.setSelfData(cursor.getString(colSelfData));
            universal.setDataList(cursor.getString(colDataList));
            universal.setHeaderTitle3(cursor.getString(colHeaderTitle3));
            universal.setListType(cursor.getString(colListType));
            universal.setContentAccess(cursor.getString(colContentAccess));
            universal.setContentText(cursor.getString(colContentText));
            // Items are appended in cursor order; the order callers see is set later by the sort.
            arrayList.add(universal);
        } while (cursor.moveToNext());

        // The cursor is closed before any child query runs, so at most one child cursor is open at
        // a time after this point.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        // Sorting happens before child lists are attached. Collections.sort is stable, so items
        // whose timestamps compare equal, including pairs where either timestamp fails to parse,
        // keep their cursor order.
        Collections.sort(arrayList, new Universal.UniversalSort());
        // Each item costs four child queries, or five when comments are enabled. For example, 20
        // items with comments on make 100 queries on the calling thread.
        for (int i = 0; i < arrayList.size(); i++) {
            Universal universal = arrayList.get(i);
            // Each setter replaces the list outright, so any list the item held before is dropped,
            // not merged.
            universal.setmArrayListFileInfo(attachFileInfo(cr, universal.getModuleID(), universal.getBroadcastID()));
            universal.setmArrayListQuestions(attachQuizQuestion(cr, universal.getModuleID(), universal.getBroadcastID()));
            universal.setmArrayListCourses(attachCourseInfo(cr, universal.getModuleID(), universal.getBroadcastID()));
            universal.setmArrayListTaskInfo(attachTaskInfo(cr, universal.getModuleID(), universal.getBroadcastID()));

            // Only items whose IsCommentEnabled text is "true" or "1" get their comments loaded.
            // Other items keep whatever the _broadcastcomments and _totalbroadcastcomments columns
            // held.
            if (universal.getIsCommentEnabled()) {
                ArrayList<MobcastComment> comments = attachBroadcastComments(cr, universal.getModuleID(), universal.getBroadcastID());
                // The total becomes the number of rows loaded, so 3 comment rows give "3"
                // regardless of the stored column value.
                universal.setTotalBroadcastComments(String.valueOf(comments.size()));
                // The freshly loaded comments are written as JSON and the result is parsed back by
                // setBroadcastComments, which clears the list before refilling it.
                universal.setBroadcastComments(new Gson().toJson(comments));
            }
        }

        // A new list is built on every call; items are not cached or shared between calls.
        return arrayList;
    }

    /**
     * Orders items by UnixTimestamp parsed as int, larger first. For example, "1700" against
     * "1600" compares 1700 > 1600 and returns -1, so the "1700" item comes first. Any parse
     * failure yields 0, which leaves the pair as equal.
     */
    public static class UniversalSort implements Comparator<Universal> {

        // newest first by unix timestamp
        @Override
        public int compare(Universal broadcast1, Universal broadcast2) {

            // Both start at 0, but they are not used once parsing fails, because the method then
            // returns 0.
            int broadcast1Time = 0;
            int broadcast2Time = 0;
            try {
                // A value above 2147483647, such as a 13-digit millisecond timestamp, throws here,
                // as does null, empty or non-numeric text, and each of these ends in the catch.
                broadcast1Time = Integer.parseInt(broadcast1.getUnixTimestamp());
                broadcast2Time = Integer.parseInt(broadcast2.getUnixTimestamp());
                if (broadcast1Time < broadcast2Time) {
                    return 1;
                } else if (broadcast1Time > broadcast2Time)
                    return -1;
                else
                    return 0;
            } catch (Exception e) {
                // Each failed comparison is logged, and a sort compares the same item several
                // times, so one unparsable timestamp can log repeatedly.
                Logger.error(TAG, e);
            }
            return 0;
        }
    }

    /**
     * Appends one comment to the live list without changing TotalBroadcastComments, so the stored
     * count and the list size can differ afterwards. Exceptions are logged, not thrown.
     */
    public void addBroadcastComments(MobcastComment broadcastComments) {
        try {
            this.BroadcastComments.add(broadcastComments);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reloads this item's comments using its current ModuleID and BroadcastID, so both must be set
     * first. The list is replaced only when rows are found: with no rows the existing comments
     * stay. Any exception is logged rather than thrown.
     */
    public void setBroadcastCommentsFromDatabase(ContentResolver cr) {
        try {
            Logger.debug(TAG, "setBroadcastCommentsFromDatabase");
            Logger.debug(TAG, "ModuleID : " + getModuleID());
            Logger.debug(TAG, "BroadcastID : " + getBroadcastID());

            ArrayList<MobcastComment> broadcastCommentsArray = new ArrayList<MobcastComment>();
            Cursor broadcastComments = cr.query(MobcastCommentTable.CONTENT_URI, null
                    , "moduleid=? AND broadcastid=?"
                    , new String[]{getModuleID(), getBroadcastID()}
                    , "entryid ASC");

            // A null or empty cursor leaves BroadcastComments untouched instead of clearing it.
            if (broadcastComments != null && broadcastComments.getCount() > 0) {
                BroadcastComments = MobcastComment.retrieveFromDatabase(broadcastComments);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    //endregion SECTION_0 DATABASE

    public boolean getIsProgressStatSent() {
        // Getters like this one write their default back into the field. After one call an empty
        // value becomes "0", and that "0" is what a later writeToParcel or comparison sees.
        if (TextUtils.isEmpty(IsProgressStatSent))
            IsProgressStatSent = "0";
        // Only "true" or "1", in any case, give true; "0", "false" or any other text give false.
        return (IsProgressStatSent.equalsIgnoreCase("true") || IsProgressStatSent.equalsIgnoreCase("1") ? true : false);
    }

    public void setIsProgressStatSent(String IsProgressStatSent) {
        this.IsProgressStatSent = IsProgressStatSent;
    }

    /**
     * Returns the stored reference, which may be the list produced by attachCourseInfo or whatever
     * setmArrayListCourses last received.
     */
    public ArrayList<CourseList> getmArrayListCourses() {
        return mArrayListCourses;
    }

    public void setmArrayListCourses(ArrayList<CourseList> mArrayListCourses) {
        this.mArrayListCourses = mArrayListCourses;
    }

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String actionName) {
        ActionName = actionName;
    }

    public String getActionURL() {
        return ActionURL;
    }

    public void setActionURL(String actionURL) {
        ActionURL = actionURL;
    }

    public String getApproverID() {
        return ApproverID;
    }

    public void setApproverID(String approverID) {
        ApproverID = approverID;
    }

    public String getApproverName() {
        return ApproverName;
    }

    public void setApproverName(String approverName) {
        ApproverName = approverName;
    }

    public String getApproverRemark() {
        // A null remark is replaced by "" and stored, so callers can use the result without a null
        // check.
        if (TextUtils.isEmpty(ApproverRemark)) {
            ApproverRemark = "";
        }
        return ApproverRemark;
    }

    public void setApproverRemark(String approverRemark) {
        ApproverRemark = approverRemark;
    }

    public String getArchiveDate() {
        return ArchiveDate;
    }

    public void setArchiveDate(String archiveDate) {
        ArchiveDate = archiveDate;
    }

    public String getArchiveTagID() {
        return ArchiveTagID;
    }

    public void setArchiveTagID(String archiveTagID) {
        ArchiveTagID = archiveTagID;
    }

    /**
     * Returned exactly as stored. The field defaults to "[]", but a cursor or setter can set it to
     * null.
     */
    public String getAttachments() {
        return Attachments;
    }

    public void setAttachments(String attachments) {
        Attachments = attachments;
    }

    public String getAttemptCount() {
        // TextUtils.isEmpty covers null and "", and the second check catches the four-letter text
        // "null". Both cases become "0" and are stored.
        if (TextUtils.isEmpty(AttemptCount))
            AttemptCount = "0";
        if (AttemptCount.equalsIgnoreCase("null"))
            AttemptCount = "0";
        return AttemptCount;
    }

    public void setAttemptCount(String attemptCount) {
        AttemptCount = attemptCount;
    }

    /**
     * Same normalization as getAttemptCount: null, "" or "null" become "0" and are written back.
     */
    public String getAttemptLimit() {
        if (TextUtils.isEmpty(AttemptLimit))
            AttemptLimit = "0";
        if (AttemptLimit.equalsIgnoreCase("null"))
            AttemptLimit = "0";
        return AttemptLimit;
    }

    public void setAttemptLimit(String attemptLimit) {
        AttemptLimit = attemptLimit;
    }

    public String getAwardDate() {
        return AwardDate;
    }

    public void setAwardDate(String awardDate) {
        AwardDate = awardDate;
    }

    public String getAwardReceiverEmployeeID() {
        return AwardReceiverEmployeeID;
    }

    public void setAwardReceiverEmployeeID(String awardReceiverEmployeeID) {
        AwardReceiverEmployeeID = awardReceiverEmployeeID;
    }

    public String getAwardReceiverName() {
        return AwardReceiverName;
    }

    public void setAwardReceiverName(String awardReceiverName) {
        AwardReceiverName = awardReceiverName;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this item and in the next
     * writeToParcel.
     */
    public ArrayList<MobcastComment> getBroadcastComments() {
        return BroadcastComments;
    }

    /**
     * Parses comment JSON into fresh MobcastComment objects, treating null or "" as "[]". Clearing
     * happens only after the parse succeeds, so unparsable text leaves the old list intact. If an
     * element fails partway through, the comments added before it stay in place. Any exception is
     * logged, not thrown.
     */
    public void setBroadcastComments(String broadcastComments) {
        try {
            if (TextUtils.isEmpty(broadcastComments))
                broadcastComments = "[]";
            JsonArray ja = new JsonParser().parse(broadcastComments).getAsJsonArray();
            BroadcastComments.clear();

            for (int pos = 0; pos < ja.size(); pos++) {
                MobcastComment mobcastComment = new MobcastComment();
                // Each element must be a JSON object; dataSetter fills the new comment from it.
                mobcastComment.dataSetter(ja.get(pos).getAsJsonObject());
                BroadcastComments.add(mobcastComment);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public void setBroadcastID(String broadcastID) {
        BroadcastID = broadcastID;
    }

    /**
     * Builds the display by-line. TrainerName wins when it is non-empty; otherwise By is used, and
     * either name is passed with SentDate and SentTime to AppUtils2.formatByLine. When both are
     * empty, or formatting throws, the raw By value is returned. The field itself is never changed
     * by this getter.
     */
    public String getBy() {
        String by = By;
        try {
            if (!TextUtils.isEmpty(getTrainerName())) {
                by = AppUtils2.formatByLine(getTrainerName(), getSentDate(), getSentTime());
            } else if (!TextUtils.isEmpty(By)) {
                by = AppUtils2.formatByLine(By, getSentDate(), getSentTime());
            }
        } catch (Exception e) {
            // A formatting error is only printed; because the assignment did not complete, the
            // result falls back to the raw By.
            e.printStackTrace();
        }
        return by;
    }

    public void setBy(String by) {
        By = by;
    }

    public String getCalendarID() {
        return CalendarID;
    }

    public void setCalendarID(String calendarID) {
        CalendarID = calendarID;
    }

    public String getCertificatePassingPercentage() {
        // Empty becomes "-1", unlike the "0" default of the count getters, and is written back. A
        // literal "null" is returned as is.
        if (TextUtils.isEmpty(CertificatePassingPercentage))
            CertificatePassingPercentage = "-1";
        return CertificatePassingPercentage;
    }

    public void setCertificatePassingPercentage(String certificatePassingPercentage) {
        CertificatePassingPercentage = certificatePassingPercentage;
    }

    public String getChooseSection() {
        return ChooseSection;
    }

    public void setChooseSection(String chooseSection) {
        ChooseSection = chooseSection;
    }

    public String getCommentsSettings() {
        return CommentsSettings;
    }

    public void setCommentsSettings(String commentsSettings) {
        CommentsSettings = commentsSettings;
    }

    /**
     * null, "" and the text "null" all become "0" and are stored before returning.
     */
    public String getCongratulatedCount() {
        if (TextUtils.isEmpty(CongratulatedCount))
            CongratulatedCount = "0";
        if (CongratulatedCount.equalsIgnoreCase("null"))
            CongratulatedCount = "0";
        return CongratulatedCount;
    }

    public void setCongratulatedCount(String congratulatedCount) {
        CongratulatedCount = congratulatedCount;
    }

    public String getContactEmailAddress() {
        return ContactEmailAddress;
    }

    public void setContactEmailAddress(String contactEmailAddress) {
        ContactEmailAddress = contactEmailAddress;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    /**
     * Returns a boolean although the field is text. Empty becomes "0" first, and only "true" or
     * "1" return true.
     */
    public boolean getContentAccess() {
        if (TextUtils.isEmpty(ContentAccess))
            ContentAccess = "0";
        return (ContentAccess.equalsIgnoreCase("true") || ContentAccess.equalsIgnoreCase("1") ? true : false);
    }

    public void setContentAccess(String contentAccess) {
        ContentAccess = contentAccess;
    }

    public String getContentExpiry() {
        // Empty and "null" both map to "0" in one check, and isContentExpired treats "0" as not
        // expired.
        if (TextUtils.isEmpty(ContentExpiry) || ContentExpiry.equalsIgnoreCase("null"))
            ContentExpiry = "0";
        return ContentExpiry;
    }

    public void setContentExpiry(String contentExpiry) {
        ContentExpiry = contentExpiry;
    }

    public String getContentText() {
        return ContentText;
    }

    public void setContentText(String contentText) {
        ContentText = contentText;
    }

    public String getContestDate() {
        return ContestDate;
    }

    public void setContestDate(String contestDate) {
        ContestDate = contestDate;
    }

    public String getDataList() {
        return DataList;
    }

    public void setDataList(String dataList) {
        DataList = dataList;
    }

    public String getDeadline() {
        // Replaces null with "" in the field, so this getter never returns null.
        if (TextUtils.isEmpty(Deadline)) {
            Deadline = "";
        }
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getExpiryTime() {
        return ExpiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        ExpiryTime = expiryTime;
    }

    public String getFeedbacksCount() {
        // Only emptiness is checked here, so a stored "null" text is returned unchanged, unlike
        // getViewCount or getLikeCount.
        if (TextUtils.isEmpty(FeedbacksCount))
            FeedbacksCount = "0";
        return FeedbacksCount;
    }

    public void setFeedbacksCount(String feedbacksCount) {
        FeedbacksCount = feedbacksCount;
    }

    public String getGroupID() {
        // GroupID defaults to "0" for null, "" or "null". The default is stored, so it also
        // reaches the parcel.
        if (TextUtils.isEmpty(GroupID))
            GroupID = "0";
        if (GroupID.equalsIgnoreCase("null"))
            GroupID = "0";
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public String getHeaderTitle1() {
        return HeaderTitle1;
    }

    public void setHeaderTitle1(String headerTitle1) {
        HeaderTitle1 = headerTitle1;
    }

    public String getHeaderTitle2() {
        return HeaderTitle2;
    }

    public void setHeaderTitle2(String headerTitle2) {
        HeaderTitle2 = headerTitle2;
    }

    public String getHeaderTitle3() {
        return HeaderTitle3;
    }

    public void setHeaderTitle3(String headerTitle3) {
        HeaderTitle3 = headerTitle3;
    }

    public boolean getHideStatsView() {
        if (TextUtils.isEmpty(HideStatsView))
            HideStatsView = "0";
        return HideStatsView.equalsIgnoreCase("true") || HideStatsView.equalsIgnoreCase("1") ? true : false;
    }

    public void setHideStatsView(String hideStatsView) {
        HideStatsView = hideStatsView;
    }

    public String getIsApproved() {
        // Returned raw; this class never interprets this text.
        return IsApproved;
    }

    public void setIsApproved(String isApproved) {
        IsApproved = isApproved;
    }

    public boolean getIsArchived() {
        // Reads true for "1" or "true" in any case. setCommonProperties fills it with
        // String.valueOf of the source value.
        if (TextUtils.isEmpty(IsArchived))
            IsArchived = "0";
        return (IsArchived.equalsIgnoreCase("1") || IsArchived.equalsIgnoreCase("true") ? true : false);
    }

    public void setIsArchived(String isArchived) {
        IsArchived = isArchived;
    }

    public boolean getIsCancelled() {
        // An empty value is stored as "0", so an unset item reads as not cancelled.
        if (TextUtils.isEmpty(IsCancelled))
            IsCancelled = "0";
        return IsCancelled.equalsIgnoreCase("1") || IsCancelled.equalsIgnoreCase("true") ? true : false;
    }

    public void setIsCancelled(String isCancelled) {
        IsCancelled = isCancelled;
    }

    public boolean getIsCommentEnabled() {
        // No empty check is needed for the default "", which fails both comparisons and gives
        // false. retrieveFromDatabase uses this result to decide whether to load comments.
        return IsCommentEnabled.equalsIgnoreCase("true") || IsCommentEnabled.equalsIgnoreCase("1") ? true : false;
    }

    /**
     * The String overload is private, so outside this class the flag can only be set through the
     * boolean setter, which stores "true" or "false".
     */
    private void setIsCommentEnabled(String isCommentEnabled) {
        IsCommentEnabled = isCommentEnabled;
    }

    public void setIsCommentEnabled(boolean isCommentEnabled) {
        setIsCommentEnabled(String.valueOf(isCommentEnabled));
    }

    public boolean getIsCongratulated() {
        return IsCongratulated.equalsIgnoreCase("true") || IsCongratulated.equalsIgnoreCase("1") ? true : false;
    }

    private void setIsCongratulated(String isCongratulated) {
        IsCongratulated = isCongratulated;
    }

    public void setIsCongratulated(boolean isCongratulated) {
        setIsCongratulated(String.valueOf(isCongratulated));
    }

    public String getIsDownloadable() {
        // Unlike the flag getters nearby, this returns the raw text, such as "1" or "true", and
        // leaves interpretation to the caller.
        return IsDownloadable;
    }

    public void setIsDownloadable(String isDownloadable) {
        IsDownloadable = isDownloadable;
    }

    public String getIsExpiryDateSet() {
        // Returned raw; no boolean test or default is applied here.
        return IsExpiryDateSet;
    }

    public void setIsExpiryDateSet(String isExpiryDateSet) {
        IsExpiryDateSet = isExpiryDateSet;
    }

    public String getIsGoing() {
        if (TextUtils.isEmpty(IsGoing))
            IsGoing = "3";
        if (IsGoing.equalsIgnoreCase("null"))
            IsGoing = "3";
        return IsGoing;
    }

    public void setIsGoing(String isGoing) {
        IsGoing = isGoing;
    }

    public boolean getIsLike() {
        return IsLike.equalsIgnoreCase("true") || IsLike.equalsIgnoreCase("1") ? true : false;
    }

    private void setIsLike(String isLike) {
        IsLike = isLike;
    }

    public void setIsLike(boolean isLike) {
        setIsLike(String.valueOf(isLike));
    }

    public boolean getIsMessaged() {
        // Reads the text stored by either setter: "1" from a cursor and "true" from the boolean
        // setter both give true.
        return IsMessaged.equalsIgnoreCase("true") || IsMessaged.equalsIgnoreCase("1") ? true : false;
    }

    private void setIsMessaged(String isMessaged) {
        IsMessaged = isMessaged;
    }

    public void setIsMessaged(boolean isMessaged) {
        setIsMessaged(String.valueOf(isMessaged));
    }

    public boolean getIsRead() {
        return IsRead.equalsIgnoreCase("true") || IsRead.equalsIgnoreCase("1") ? true : false;
    }

    private void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public void setIsRead(boolean isRead) {
        setIsRead(String.valueOf(isRead));
    }

    public boolean getIsSelfApplied() {
        // Reads "true" or "1" as true. retrieveFromDatabase sets this field only through the
        // boolean setter, so there it holds "true" or "false".
        return IsSelfApplied.equalsIgnoreCase("true") || IsSelfApplied.equalsIgnoreCase("1") ? true : false;
    }

    private void setIsSelfApplied(String isSelfApplied) {
        IsSelfApplied = isSelfApplied;
    }

    public void setIsSelfApplied(boolean isSelfApplied) {
        setIsSelfApplied(String.valueOf(isSelfApplied));
    }

    public boolean getIsSharingEnabled() {
        return IsSharingEnabled.equalsIgnoreCase("true") || IsSharingEnabled.equalsIgnoreCase("1") ? true : false;
    }

    private void setIsSharingEnabled(String isSharingEnabled) {
        IsSharingEnabled = isSharingEnabled;
    }

    public void setIsSharingEnabled(boolean isSharingEnabled) {
        setIsSharingEnabled(String.valueOf(isSharingEnabled));
    }

    public String getIsTargettedNotification() {
        return IsTargettedNotification;
    }

    public void setIsTargettedNotification(String isTargettedNotification) {
        IsTargettedNotification = isTargettedNotification;
    }

    public String getIsTrainingCall() {
        // Kept and returned as raw text, not turned into a boolean like getIsCancelled.
        return IsTrainingCall;
    }

    public void setIsTrainingCall(String isTrainingCall) {
        IsTrainingCall = isTrainingCall;
    }

    public boolean getIsViewed() {
        // Empty becomes "0" and is stored; only "1" or "true" give true.
        if (TextUtils.isEmpty(IsViewed))
            IsViewed = "0";
        return IsViewed.equalsIgnoreCase("true") || IsViewed.equalsIgnoreCase("1") ? true : false;
    }

    public void setIsViewed(String isViewed) {
        IsViewed = isViewed;
    }

    public boolean getIsViewedCertificateDialog() {
        if (TextUtils.isEmpty(IsViewedCertificateDialog))
            IsViewedCertificateDialog = "0";
        return IsViewedCertificateDialog.equalsIgnoreCase("true") || IsViewedCertificateDialog.equalsIgnoreCase("1") ? true : false;
    }

    public void setIsViewedCertificateDialog(String isViewedCertificateDialog) {
        IsViewedCertificateDialog = isViewedCertificateDialog;
    }

    public String getLikeCount() {
        // null, "" or "null" become "0" and are stored. For example, a NULL _likecount column
        // reads back as "0".
        if (TextUtils.isEmpty(LikeCount))
            LikeCount = "0";
        if (LikeCount.equalsIgnoreCase("null"))
            LikeCount = "0";
        return LikeCount;
    }

    public void setLikeCount(String likeCount) {
        LikeCount = likeCount;
    }

    public String getLimitedSeats() {
        // Normalized like the other counters: empty or "null" becomes "0".
        if (TextUtils.isEmpty(LimitedSeats))
            LimitedSeats = "0";
        if (LimitedSeats.equalsIgnoreCase("null"))
            LimitedSeats = "0";
        return LimitedSeats;
    }

    public void setLimitedSeats(String limitedSeats) {
        LimitedSeats = limitedSeats;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getLinkedBroadcast() {
        return LinkedBroadcast;
    }

    public void setLinkedBroadcast(String linkedBroadcast) {
        LinkedBroadcast = linkedBroadcast;
    }

    public String getListType() {
        return ListType;
    }

    public void setListType(String listType) {
        ListType = listType;
    }

    public String getLiveStreamSettings() {
        return LiveStreamSettings;
    }

    public void setLiveStreamSettings(String liveStreamSettings) {
        LiveStreamSettings = liveStreamSettings;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String moduleID) {
        ModuleID = moduleID;
    }

    public String getPassingPoints() {
        // Empty or "null" becomes "0" before returning, and the field keeps that value.
        if (TextUtils.isEmpty(PassingPoints))
            PassingPoints = "0";
        if (PassingPoints.equalsIgnoreCase("null"))
            PassingPoints = "0";
        return PassingPoints;
    }

    public void setPassingPoints(String passingPoints) {
        PassingPoints = passingPoints;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }

    public String getPointsScored() {
        if (TextUtils.isEmpty(PointsScored))
            PointsScored = "0";
        if (PointsScored.equalsIgnoreCase("null"))
            PointsScored = "0";
        return PointsScored;
    }

    public void setPointsScored(String pointsScored) {
        PointsScored = pointsScored;
    }

    public String getPointsScoredInPercent() {
        // Returned raw, with no "0" default, unlike getPointsScored.
        return PointsScoredInPercent;
    }

    public void setPointsScoredInPercent(String pointsScoredInPercent) {
        PointsScoredInPercent = pointsScoredInPercent;
    }

    public String getPriority() {
        // A null or empty priority is stored as "0"; the text "null" passes through unchanged.
        if (TextUtils.isEmpty(Priority))
            Priority = "0";
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public String getPublicURL() {
        return PublicURL;
    }

    public void setPublicURL(String publicURL) {
        PublicURL = publicURL;
    }

    public String getQuestionsCount() {
        // Defaults to "0" only for null or empty text.
        if (TextUtils.isEmpty(QuestionsCount))
            QuestionsCount = "0";
        return QuestionsCount;
    }

    public void setQuestionsCount(String questionsCount) {
        QuestionsCount = questionsCount;
    }

    public ArrayList<MobcastComment> getRecentComment() {
        // Returns the live list that setRecentComment clears and refills.
        return RecentComment;
    }

    /**
     * Parses the JSON text into new MobcastComment objects, treating null or "" as "[]". There is
     * no try block, so invalid JSON or a non-object element throws to the caller. Clearing happens
     * after parsing, so a parse failure leaves the old list.
     */
    public void setRecentComment(String recentComment) {
        if (TextUtils.isEmpty(recentComment))
            recentComment = "[]";
        JsonArray ja = new JsonParser().parse(recentComment).getAsJsonArray();
        RecentComment.clear();

        for (int pos = 0; pos < ja.size(); pos++) {
            MobcastComment mobcastComment = new MobcastComment();
            mobcastComment.dataSetter(ja.get(pos).getAsJsonObject());
            RecentComment.add(mobcastComment);
        }
    }

    public String getReporteeRemark() {
        return ReporteeRemark;
    }

    public void setReporteeRemark(String reporteeRemark) {
        ReporteeRemark = reporteeRemark;
    }

    public String getSelfData() {
        return SelfData;
    }

    public void setSelfData(String selfData) {
        SelfData = selfData;
    }

    public String getSentDate() {
        return SentDate;
    }

    public void setSentDate(String sentDate) {
        SentDate = sentDate;
    }

    public String getSentOn() {
        return SentOn;
    }

    public void setSentOn(String sentOn) {
        SentOn = sentOn;
    }

    public String getSentTime() {
        return SentTime;
    }

    public void setSentTime(String sentTime) {
        SentTime = sentTime;
    }

    public String getShareCount() {
        if (TextUtils.isEmpty(ShareCount))
            ShareCount = "0";
        if (ShareCount.equalsIgnoreCase("null"))
            ShareCount = "0";
        return ShareCount;
    }

    public void setShareCount(String shareCount) {
        ShareCount = shareCount;
    }

    public String getSharing() {
        return Sharing;
    }

    public void setSharing(String sharing) {
        Sharing = sharing;
    }

    public boolean getShowExpiry() {
        // The default "" fails both comparisons, so a new item reads as false.
        return ShowExpiry.equalsIgnoreCase("true") || ShowExpiry.equalsIgnoreCase("1") ? true : false;
    }

    /**
     * Both overloads are public: the String one stores any text, and the boolean one stores "true"
     * or "false".
     */
    public void setShowExpiry(String showExpiry) {
        ShowExpiry = showExpiry;
    }

    public void setShowExpiry(boolean showExpiry) {
        setShowExpiry(String.valueOf(showExpiry));
    }

    public boolean getShowSectionDropDown() {
        // Reads true only for "true" or "1"; the empty default gives false without being
        // rewritten.
        return ShowSectionDropDown.equalsIgnoreCase("true") || ShowSectionDropDown.equalsIgnoreCase("1") ? true : false;
    }

    public void setShowSectionDropDown(String showSectionDropDown) {
        ShowSectionDropDown = showSectionDropDown;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getSubModuleID() {
        return SubModuleID;
    }

    public void setSubModuleID(String subModuleID) {
        SubModuleID = subModuleID;
    }

    public String getSubTagID() {
        return SubTagID;
    }

    public void setSubTagID(String subTagID) {
        SubTagID = subTagID;
    }

    public String getSubmittedBy() {
        return SubmittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        SubmittedBy = submittedBy;
    }

    public String getSubmittedByEmpID() {
        return SubmittedByEmpID;
    }

    public void setSubmittedByEmpID(String submittedByEmpID) {
        SubmittedByEmpID = submittedByEmpID;
    }

    public String getTagID() {
        // null, "" or "null" become "0" and are stored.
        if (TextUtils.isEmpty(TagID))
            TagID = "0";
        if (TagID.equalsIgnoreCase("null"))
            TagID = "0";
        return TagID;
    }

    public void setTagID(String tagID) {
        TagID = tagID;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getThumbLink() {
        return ThumbLink;
    }

    public void setThumbLink(String thumbLink) {
        ThumbLink = thumbLink;
    }

    public String getThumbPath() {
        return ThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        ThumbPath = thumbPath;
    }

    public String getTimeLimit() {
        // A null, empty or "null" limit becomes "0" and is stored.
        if (TextUtils.isEmpty(TimeLimit))
            TimeLimit = "0";
        if (TimeLimit.equalsIgnoreCase("null"))
            TimeLimit = "0";
        return TimeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        TimeLimit = timeLimit;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public boolean getTodoManagerSelection() {
        // Empty becomes "0" and is stored; after that only "true" or "1" give true.
        if (TextUtils.isEmpty(TodoManagerSelection))
            TodoManagerSelection = "0";
        return TodoManagerSelection.equalsIgnoreCase("true") || TodoManagerSelection.equalsIgnoreCase("1") ? true : false;
    }

    /**
     * The private String overload lets retrieveFromDatabase keep the raw column text, while the
     * public boolean overload writes "true" or "false" directly.
     */
    private void setTodoManagerSelection(String todoManagerSelection) {
        TodoManagerSelection = todoManagerSelection;
    }

    public void setTodoManagerSelection(boolean todoManagerSelection) {
        TodoManagerSelection = String.valueOf(todoManagerSelection);
    }

    public String getTotalBroadcastComments() {
        // Returns the stored text with no default applied. After retrieveFromDatabase runs with
        // comments enabled, this is the number of comments loaded.
        return TotalBroadcastComments;
    }

    public void setTotalBroadcastComments(String totalBroadcastComments) {
        TotalBroadcastComments = totalBroadcastComments;
    }

    public String getTotalGoing() {
        // Empty or "null" becomes "0" and is stored.
        if (TextUtils.isEmpty(TotalGoing))
            TotalGoing = "0";
        if (TotalGoing.equalsIgnoreCase("null"))
            TotalGoing = "0";
        return TotalGoing;
    }

    public void setTotalGoing(String totalGoing) {
        TotalGoing = totalGoing;
    }

    public String getTotalInvited() {
        // Returned as stored, without the "0" default that getTotalGoing and getTotalPresent
        // apply.
        return TotalInvited;
    }

    public void setTotalInvited(String totalInvited) {
        TotalInvited = totalInvited;
    }

    public String getTotalPresent() {
        if (TextUtils.isEmpty(TotalPresent))
            TotalPresent = "0";
        if (TotalPresent.equalsIgnoreCase("null"))
            TotalPresent = "0";
        return TotalPresent;
    }

    public void setTotalPresent(String totalPresent) {
        TotalPresent = totalPresent;
    }

    public String getTrainerName() {
        return TrainerName;
    }

    public void setTrainerName(String trainerName) {
        TrainerName = trainerName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getURLSettings() {
        return URLSettings;
    }

    public void setURLSettings(String URLSettings) {
        this.URLSettings = URLSettings;
    }

    public String getUnixTimestamp() {
        // Raw text; UniversalSort parses it as int when ordering items.
        return UnixTimestamp;
    }

    public void setUnixTimestamp(String unixTimestamp) {
        UnixTimestamp = unixTimestamp;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }

    public String getVenue() {
        return Venue;
    }

    public void setVenue(String venue) {
        Venue = venue;
    }

    public String getViewCount() {
        // Empty or "null" becomes "0" and is written back before returning.
        if (TextUtils.isEmpty(ViewCount))
            ViewCount = "0";
        if (ViewCount.equalsIgnoreCase("null"))
            ViewCount = "0";
        return ViewCount;
    }

    public void setViewCount(String viewCount) {
        ViewCount = viewCount;
    }

    public String getWishCount() {
        // Returned raw with no default, unlike the other counters.
        return WishCount;
    }

    public void setWishCount(String wishCount) {
        WishCount = wishCount;
    }

    /**
     * Copies common and quiz values plus the four child lists from a BaseBroadcast into this item.
     * Fields not set below, such as the award, to-do and event values, keep what this item already
     * held. Each value passes through this class's setters, so BaseBroadcast's getters decide any
     * defaults the copied values carry.
     */
    public void setCommonProperties(BaseBroadcast broadcast) {
        this.setModuleID(broadcast.getModuleID());
        this.setSubModuleID(broadcast.getSubModuleID());
        this.setBroadcastID(broadcast.getBroadcastID());
        this.setGroupID(broadcast.getGroupID());
        this.setTagID(broadcast.getTagID());
        this.setGroupType(broadcast.getGroupType());
        this.setTitle(broadcast.getTitle());
        this.setDescription(broadcast.getDescription());
        this.setBy(broadcast.getBy());
        this.setPriority(broadcast.getPriority());
        // The counters are stored as given. Any "0" defaulting happens only later, when this
        // item's own getters are read.
        this.setViewCount(broadcast.getViewCount());
        this.setLikeCount(broadcast.getLikeCount());
        this.setCongratulatedCount(broadcast.getCongratulatedCount());
        this.setContestDate(broadcast.getContestDate());
        this.setUpdatedOn(broadcast.getUpdatedOn());
        this.setSentOn(broadcast.getSentOn());
        this.setSentDate(broadcast.getSentDate());
        this.setSentTime(broadcast.getSentTime());
        this.setType(broadcast.getType());
        // Java picks the setIsRead overload at compile time from the type BaseBroadcast.getIsRead
        // returns; both overloads are reachable inside this class.
        this.setIsRead(broadcast.getIsRead());
        this.setIsLike(broadcast.getIsLike());
        this.setIsSharingEnabled(broadcast.getIsSharingEnabled());
        this.setIsCommentEnabled(broadcast.getIsCommentEnabled());
        this.setIsDownloadable(broadcast.getIsDownloadable());
        this.setLink(broadcast.getLink());
        this.setThumbLink(broadcast.getThumbLink());
        this.setThumbPath(broadcast.getThumbPath());
        this.setIsExpiryDateSet(broadcast.getIsExpiryDateSet());
        this.setExpiryDate(broadcast.getExpiryDate());
        this.setExpiryTime(broadcast.getExpiryTime());
        this.setShowExpiry(broadcast.getShowExpiry());
        this.setUnixTimestamp(broadcast.getUnixTimestamp());
        this.setContentExpiry(broadcast.getContentExpiry());
        this.setSharing(broadcast.getSharing());
        this.setPoints(broadcast.getPoints());
        this.setTags(broadcast.getTags());
        this.setActionName(broadcast.getActionName());
        this.setLiveStreamSettings(broadcast.getLiveStreamSettings());
        this.setChooseSection(broadcast.getChooseSection());
        this.setLimitedSeats(broadcast.getLimitedSeats());
        this.setCommentsSettings(broadcast.getCommentsSettings());
        this.setURLSettings(broadcast.getURLSettings());
        this.setActionURL(broadcast.getActionURL());
        this.setLinkedBroadcast(broadcast.getLinkedBroadcast());
        this.setIsTargettedNotification(broadcast.getIsTargettedNotification());
        this.setHideStatsView(broadcast.getHideStatsView());
        // Quiz values such as attempt limits and passing points are copied too, so an item built
        // this way carries them without a cursor.
        this.setAttemptLimit(broadcast.getAttemptLimit());
        this.setAttemptCount(broadcast.getAttemptCount());
        this.setIsViewed(broadcast.getIsViewed());
        this.setSubTagID(broadcast.getSubTagID());
        this.setTimeLimit(broadcast.getTimeLimit());
        this.setShowSectionDropDown(broadcast.getShowSectionDropDown());
        this.setPassingPoints(broadcast.getPassingPoints());
        this.setPointsScored(broadcast.getPointsScored());
        this.setPointsScoredInPercent(broadcast.getPointsScoredInPercent());
        this.setCertificatePassingPercentage(broadcast.getCertificatePassingPercentage());
        this.setQuestionsCount(broadcast.getQuestionsCount());
        this.setFeedbacksCount(broadcast.getFeedbacksCount());

        // String.valueOf turns the source value into text before storing it. For example, a
        // boolean true becomes "true", which getIsArchived reads back as true.
        this.setIsArchived(String.valueOf(broadcast.getIsArchived()));
        this.setArchiveDate(broadcast.getArchiveDate());
        this.setArchiveTagID(broadcast.getArchiveTagID());
        // setmArrayListFileInfo and its sibling setters store whatever list reference they receive
        // without copying it.
        this.setmArrayListFileInfo(broadcast.getmArrayListFileInfo());
        this.setmArrayListTaskInfo(broadcast.getmArrayListTaskInfo());
        this.setmArrayListQuestions(broadcast.getmArrayListQuestions());
        this.setmArrayListCourses(broadcast.getmArrayListCourses());
    }

    /**
     * Replaces a null list with a new empty one and stores it, so callers can iterate without a
     * null check. This is the only list getter here that does so.
     */
    public ArrayList<QuizQuestion> getmArrayListQuestions() {
        if (mArrayListQuestions == null) {
            mArrayListQuestions = new ArrayList<>();
        }
        return mArrayListQuestions;
    }

    public void setmArrayListQuestions(ArrayList<QuizQuestion> mArrayListQuestions) {
        this.mArrayListQuestions = mArrayListQuestions;
    }

    public ArrayList<FileInfo> getmArrayListFileInfo() {
        return mArrayListFileInfo;
    }

    public void setmArrayListFileInfo(ArrayList<FileInfo> mArrayListFileInfo) {
        this.mArrayListFileInfo = mArrayListFileInfo;
    }

    public ArrayList<TaskInfo> getmArrayListTaskInfo() {
        // There is no null check here, unlike getmArrayListQuestions, so whatever
        // setmArrayListTaskInfo or the Parcel constructor stored is returned.
        return mArrayListTaskInfo;
    }

    public void setmArrayListTaskInfo(ArrayList<TaskInfo> mArrayListTaskInfo) {
        this.mArrayListTaskInfo = mArrayListTaskInfo;
    }

    /**
     * Two items are equal when their module IDs and their broadcast IDs both match ignoring case;
     * for example, "M1"/"b7" equals "m1"/"B7". Every other field is ignored, so list lookups such
     * as contains or indexOf find an item by these two IDs alone. A null or non-Universal argument
     * gives false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;

        if (obj instanceof Universal) {
            Universal tempUniversal = (Universal) obj;
            String tmpBroadcastId = tempUniversal.getBroadcastID();
            String tmpModuleId = tempUniversal.getModuleID();

            // The comparison starts from this item's own IDs. equalsIgnoreCase returns false for a
            // null argument, so a partner with null IDs is simply unequal.
            if (this.getModuleID().equalsIgnoreCase(tmpModuleId)) {
                if (this.getBroadcastID().equalsIgnoreCase(tmpBroadcastId)) {
                    equals = true;
                }
            }
        }

        return equals;
    }

    /**
     * Decides expiry from ContentExpiry read as epoch milliseconds. "0", empty and "null" are
     * never expired, and a value earlier than the current clock time is expired; for example,
     * "1000" lies far in the past and returns true. A non-numeric value makes Long.parseLong throw
     * NumberFormatException out of this method.
     */
    public boolean isContentExpired() {
        String contentExpiry = getContentExpiry();
        if (TextUtils.isEmpty(contentExpiry))
            return false;

        if (contentExpiry.equalsIgnoreCase("0"))
            return false;

        // Calendar.getInstance().getTimeInMillis() gives the current time in milliseconds since
        // the epoch, the scale the stored value is compared in.
        if (Long.parseLong(contentExpiry) < java.util.Calendar.getInstance().getTimeInMillis())
            return true;

        return false;
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parceled value in a fixed order that the Parcel constructor reads back one to
     * one. Adding a field means inserting a write here and a read there at the same position;
     * otherwise every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written raw, so a default that a getter stored earlier, such as "0", travels
        // with the item.
        dest.writeString(ArchiveDate);
        dest.writeString(ArchiveTagID);
        dest.writeString(IsArchived);
        dest.writeString(ModuleID);
        dest.writeString(SubModuleID);
        dest.writeString(BroadcastID);
        dest.writeString(GroupID);
        dest.writeString(TagID);
        dest.writeString(Title);
        dest.writeString(Description);
        dest.writeString(By);
        dest.writeString(Priority);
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
        dest.writeString(CommentsSettings);
        dest.writeString(URLSettings);
        dest.writeString(ActionURL);
        dest.writeString(LinkedBroadcast);
        dest.writeString(GroupType);
        dest.writeString(IsTargettedNotification);
        dest.writeString(HideStatsView);
        dest.writeString(AwardReceiverName);
        dest.writeString(AwardReceiverEmployeeID);
        dest.writeString(AwardDate);
        dest.writeString(WishCount);
        dest.writeString(IsCongratulated);
        dest.writeString(IsMessaged);
        dest.writeString(TotalBroadcastComments);
        // Each typed list writes a length followed by its elements' own parcel data, and is read
        // back with createTypedArrayList and the element's CREATOR.
        dest.writeTypedList(BroadcastComments);
        dest.writeTypedList(RecentComment);
        dest.writeString(Deadline);
        dest.writeString(IsApproved);
        dest.writeString(TodoManagerSelection);
        dest.writeString(ApproverID);
        dest.writeString(ApproverName);
        dest.writeString(ApproverRemark);
        dest.writeString(ReporteeRemark);
        dest.writeString(SubmittedBy);
        dest.writeString(SubmittedByEmpID);
        dest.writeString(Attachments);
        dest.writeString(AttemptLimit);
        dest.writeString(AttemptCount);
        dest.writeString(IsViewed);
        dest.writeString(SubTagID);
        dest.writeString(TimeLimit);
        dest.writeString(ShowSectionDropDown);
        dest.writeString(PassingPoints);
        dest.writeString(PointsScored);
        dest.writeString(PointsScoredInPercent);
        dest.writeString(CertificatePassingPercentage);
        dest.writeString(QuestionsCount);
        dest.writeString(FeedbacksCount);
        dest.writeString(IsTrainingCall);
        dest.writeString(IsCancelled);
        dest.writeString(TrainerName);
        dest.writeString(StartDate);
        dest.writeString(StartTime);
        dest.writeString(EndDate);
        dest.writeString(EndTime);
        dest.writeString(Venue);
        dest.writeString(TotalInvited);
        dest.writeString(TotalGoing);
        dest.writeString(TotalPresent);
        dest.writeString(IsGoing);
        dest.writeString(CalendarID);
        dest.writeString(ContactName);
        dest.writeString(ContactEmailAddress);
        dest.writeString(PublicURL);
        dest.writeString(IsSelfApplied);
        dest.writeString(HeaderTitle1);
        dest.writeString(HeaderTitle2);
        dest.writeString(HeaderTitle3);
        dest.writeString(ListType);
        dest.writeString(SelfData);
        dest.writeString(DataList);
        dest.writeString(ContentText);
        dest.writeString(ContentAccess);
        // These four child lists close the parcel, in the same order the constructor reads them.
        dest.writeTypedList(mArrayListFileInfo);
        dest.writeTypedList(mArrayListTaskInfo);
        dest.writeTypedList(mArrayListQuestions);
        dest.writeTypedList(mArrayListCourses);
    }
}
