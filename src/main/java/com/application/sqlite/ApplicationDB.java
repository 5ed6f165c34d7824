/*
 * Stores the app's local data in one SQLite database and serves each table to callers through a
 * content provider. DatabaseHelper creates the tables and unique indexes on first open. On any
 * version change, up or down, it calls the AppUtils2 hooks, drops the tables and creates them
 * again. A static UriMatcher maps one fixed path per table to an integer code, and query, getType,
 * insert, delete and update each switch on that code, rejecting unmatched URIs with
 * IllegalArgumentException. Every data method reaches the database through dbHelper, which the
 * provider's onCreate must set first. Inserts replace rows that clash on a unique column and
 * return an id-suffixed contract URI, while delete and update notify observers of the URI they
 * were given.
 */
package com.application.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import unnamed.AssessmentAttemptInfoContract;
import unnamed.TargetNotificationFileContract;
import unnamed.KnowledgeBankContract;
import unnamed.KnowledgeBankTagUris;
import unnamed.TodoTable;
import unnamed.LeaderboardContract;
import unnamed.TodoManagerTable;
import unnamed.TodoManagerTaskTable;
import unnamed.CommentsContract;
import unnamed.BroadcastContract;
import unnamed.MobcastContract;
import unnamed.MobcastFeedbackTable;
import unnamed.TrainingContract;
import unnamed.AssessmentFileInfoContract;
import unnamed.MobcastFileContract;
import unnamed.TrainingFileContract;
import unnamed.AssessmentTable;
import unnamed.MobcastTagTable;
import unnamed.TrainingOptionTable;
import unnamed.AssessmentSubmissionContract;
import unnamed.TrainingQuizProvider;
import unnamed.NotificationColumns;
import unnamed.AwardWishesContract;
import unnamed.OfflineStatsContract;
import unnamed.BannerContract;
import unnamed.OfflineSyncContract;
import unnamed.PointsContract;
import unnamed.QuestionBankAttemptContract;
import unnamed.QuizModuleContract;
import unnamed.ModuleContract;
import unnamed.AssessmentFileTable;
import unnamed.CelebrationsContract;
import unnamed.QuizQuestionContract;
import unnamed.QuizOptionContract;
import unnamed.CourseContract;
import unnamed.RcuCaptureContract;
import unnamed.RcuCaptureSaveContract;
import unnamed.EmailDeclarationUris;
import unnamed.EmailDeclarationTagUris;
import unnamed.ConferenceTable;
import unnamed.ReadUnreadContract;
import unnamed.FeedbackOptionTable;
import unnamed.FileContract;
import unnamed.RecruitmentContract;
import unnamed.SalesAssistUris;
import unnamed.GrievanceTagsContract;
import unnamed.GrievanceChatsContract;
import unnamed.SalesAssistFileContract;
import unnamed.SalesAssistTagUris;
import unnamed.GrievancesContract;
import unnamed.DashboardContract;
import unnamed.TargetNotificationContract;
import unnamed.EventContract;
import unnamed.AppUtils2;
import unnamed.Logger;

/**
 * Contains all the storage database model required to save the various types of data. Each
 * table is exposed through this content provider under its own path.
 */
public class ApplicationDB extends ContentProvider {

    /**
     * Log tag passed to every Logger.error call in the helper, so all schema and upgrade failures
     * are logged under this class's simple name.
     */
    public static final String TAG = ApplicationDB.class.getSimpleName();

    /**
     * Built by the provider's onCreate and used by query, insert, delete and update to obtain a
     * database handle; it stays null until onCreate has run, so those methods depend on the
     * platform calling onCreate first.
     */
    public DatabaseHelper dbHelper;

    /**
     * Filled once by the static block before any instance exists; every method here calls match on
     * it and relies on each table path having its own code.
     */
    public static final UriMatcher uriMatcher;

    /**
     * Returns the same TAG constant, for code outside the class that wants to log under this
     * provider's name.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Owns the schema. SQLiteOpenHelper calls onCreate when the file is new and onUpgrade or
     * onDowngrade when the stored version differs from the one passed to the constructor, and it
     * runs each of these inside one transaction on the first open.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Opens the file named ApplicationDB with the default cursor factory at schema version
         * 2252. Raising this number makes the next open run onUpgrade, which rebuilds every table;
         * lowering it runs onDowngrade, which does the same.
         */
        public DatabaseHelper(Context context) {
            super(context, "ApplicationDB", null, 2252);
        }

        /**
         * Creates all tables first and the unique indexes after, since each index needs its table
         * to exist. Every statement sits in one try block, so if one throws, the statements after
         * it are skipped and the exception is only logged; because it is caught, the helper's
         * transaction still commits and the new version is recorded.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Almost every data column is TEXT, so counts, flags and dates are stored as
                // strings: a number inserted is converted to text, and ORDER BY on a column such
                // as _viewcount compares strings, putting '10' before '9' unless the query casts
                // it. Columns without DEFAULT hold NULL when an insert omits them. Only the
                // AUTOINCREMENT _id is unique, so a provider insert replaces an existing row only
                // when its values carry an _id that is already present.
                db.compileStatement("CREATE TABLE tbl_broadcast("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_moduleid TEXT DEFAULT '0',_submoduleid TEXT DEFAULT '0',"
                        + "_broadcastid TEXT DEFAULT '0',_groupid TEXT DEFAULT '0',"
                        + "_tagid TEXT DEFAULT '0',_linkedbroadcast TEXT ,"
                        + "_grouptype TEXT DEFAULT '0',_priority TEXT DEFAULT '0',"
                        + "_title TEXT ,_description TEXT ,_by TEXT ,"
                        + "_viewcount TEXT DEFAULT '0',_likecount TEXT DEFAULT '0',"
                        + "_questionscount TEXT DEFAULT '0',_feedbackscount TEXT DEFAULT '0',"
                        + "_contestdate TEXT ,_updatedon TEXT ,_senton TEXT ,"
                        + "_sentdate TEXT ,_senttime TEXT ,_type TEXT ,"
                        + "_isread TEXT DEFAULT '0',_islike TEXT DEFAULT '0',"
                        + "_istargettednotification TEXT DEFAULT '0',_hidestatsview TEXT DEFAULT '0',"
                        + "_issharingenabled TEXT DEFAULT '0',_iscommentenabled TEXT DEFAULT '0',"
                        + "_isdownloadable TEXT ,_link TEXT ,_thumbpath TEXT ,"
                        + "_thumblink TEXT ,_isexpirydateset TEXT ,_expirydate TEXT ,"
                        + "_expirytime TEXT ,_showexpiry TEXT DEFAULT '0',"
                        + "_unixtimestamp TEXT ,_contentexpiry TEXT DEFAULT '0',"
                        + "_isarchived TEXT DEFAULT '0',_archivedate TEXT ,"
                        + "_archivetagid TEXT ,_sharing TEXT ,"
                        + "_sharecount TEXT DEFAULT '0',_points TEXT ,_tags TEXT ,"
                        + "_actionsettings TEXT ,_livestreamsettings TEXT ,"
                        + "_choosesection TEXT ,_limitedseats TEXT DEFAULT '0',"
                        + "_commentssettings TEXT ,_urlsettings TEXT ,_actionurl TEXT ,"
                        + "_broadcastcomments TEXT ,_totalbroadcastcomments TEXT DEFAULT '0',"
                        + "_recentcomment TEXT ,_awardreceivername TEXT ,"
                        + "_awardreceiveremployeeid TEXT ,_awarddate TEXT ,"
                        + "_wishcount TEXT DEFAULT '0',_congratulatedcount TEXT DEFAULT '0',"
                        + "_iscongratulated TEXT ,_ismessaged TEXT ,_deadline TEXT ,"
                        + "_isapproved TEXT ,_istodomanagerselection TEXT ,"
                        + "_approverid TEXT ,_approvername TEXT ,_approverremark TEXT ,"
                        + "_submittedby TEXT ,_submittedbyempid TEXT ,"
                        + "_reporteeremark TEXT ,_attachments TEXT DEFAULT '[]',"
                        + "_attemptlimit TEXT DEFAULT '0',_attemptcount TEXT DEFAULT '0',"
                        + "_isviewed TEXT ,_subtagid TEXT ,_timelimit TEXT ,"
                        + "_timeprogress TEXT ,_showsectiondropdown TEXT ,"
                        + "_passingpoints TEXT DEFAULT '0',_pointsscored TEXT DEFAULT '0',"
                        + "_pointsscoredinpercent TEXT DEFAULT '0%',"
                        + "_certificatepassingpercentage TEXT DEFAULT '-1',"
                        + "_isviewedcertificatedialog TEXT DEFAULT 0,"
                        + "_isprogressstatsent TEXT DEFAULT 0,_istrainingcall TEXT ,"
                        + "_iscancelled TEXT ,_trainername TEXT ,_startdate TEXT ,"
                        + "_starttime TEXT ,_enddate TEXT ,_endtime TEXT ,"
                        + "_venue TEXT ,_totalinvited TEXT ,_totalgoing TEXT DEFAULT '0',"
                        + "_totalpresent TEXT DEFAULT '0',_isgoing TEXT ,"
                        + "_calendarid TEXT ,_contactname TEXT ,"
                        + "_contactemailaddress TEXT ,_publicurl TEXT ,"
                        + "_isselfapplied TEXT DEFAULT 'false',_headertitle1 TEXT ,"
                        + "_headertitle2 TEXT ,_headertitle3 TEXT ,_selfdata TEXT ,"
                        + "_datalist TEXT ,_listtype TEXT ,_contentaccess TEXT ,"
                        + "_contenttext TEXT )").execute();
                // Keys rows on id instead of _id, and entryid is UNIQUE, so inserting a comment
                // whose entryid already exists deletes the old row and adds the new one under a
                // fresh id: entryid 500 stored at id 3 and inserted again leaves one row for 500
                // at a higher id, such as 4. Code that expects an _id column, such as a
                // CursorAdapter, needs an alias in the projection.
                db.compileStatement("CREATE TABLE tbl_comment("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,entryid INTEGER UNIQUE,"
                        + "moduleid TEXT ,broadcastid TEXT ,employeeid TEXT ,"
                        + "comment TEXT ,createdat TEXT ,customtimestamp TEXT ,"
                        + "employeename TEXT ,employeeprofilepictureurl TEXT)").execute();
                // Links a file to a broadcast, question, tag, group or module through id columns
                // that all default to '0'. Nothing except _id is unique, so inserting the same
                // _fileid twice keeps two rows; refreshing files without duplicates means deleting
                // the old rows first with a selection on those ids. _isread defaults to the text
                // 'false', not '0'.
                db.compileStatement("CREATE TABLE tbl_file("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_moduleid TEXT DEFAULT '0',"
                        + "_broadcastid TEXT DEFAULT '0',_tagid TEXT DEFAULT '0',"
                        + "_groupid TEXT DEFAULT '0',_questionid TEXT DEFAULT '0',"
                        + "_modulename TEXT ,_fileid TEXT DEFAULT '0',_type TEXT ,"
                        + "_name TEXT ,_isread TEXT DEFAULT 'false',"
                        + "_issharingenabled TEXT DEFAULT '0',_priority TEXT DEFAULT '0',"
                        + "_remoteurl TEXT ,_remoteurlpath TEXT ,_thumbnailurl TEXT ,"
                        + "_thumbnailurlpath TEXT ,_size TEXT DEFAULT '0',_language TEXT ,"
                        + "_pagecount TEXT DEFAULT '0',_duration TEXT DEFAULT '0')").execute();
                // Task rows tied to a broadcast and module; the completion and approval columns
                // have no default, so a row inserted without them reads NULL rather than '0'. Only
                // _id is unique, so repeated inserts for the same _taskid accumulate.
                db.compileStatement("CREATE TABLE tbl_task("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_moduleid TEXT DEFAULT '0',"
                        + "_broadcastid TEXT DEFAULT '0',_groupid TEXT DEFAULT '0',"
                        + "_tagid TEXT DEFAULT '0',_modulename TEXT ,"
                        + "_taskid TEXT DEFAULT '0',_taskname TEXT ,_taskdetails TEXT ,"
                        + "_ismandatory TEXT ,_iscompleted TEXT ,_issubmitted TEXT ,"
                        + "_isapproved TEXT )").execute();
                // Unlike tbl_broadcast, nearly every column here lacks a default, so omitted
                // values are NULL; the one default makes _isapproved the text '1' when not
                // supplied. Only _id is unique, so a refresh that re-inserts the same _broadcastid
                // adds a row instead of replacing one.
                db.compileStatement("CREATE TABLE tbl_todo_manager("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_moduleid TEXT ,_submoduleid TEXT ,_title TEXT ,"
                        + "_broadcastid TEXT ,_tagid TEXT ,_description TEXT ,"
                        + "_by TEXT ,_viewcount TEXT ,_likecount TEXT ,"
                        + "_sharecount TEXT ,_senton TEXT ,_sentdate TEXT ,"
                        + "_senttime TEXT ,_type TEXT ,_isread TEXT ,"
                        + "_isliked TEXT ,_issharing TEXT ,_isdownloadable TEXT ,"
                        + "_link TEXT ,_isexpirydateset TEXT ,_expirydate TEXT ,"
                        + "_expirytime TEXT ,_istargettednotification TEXT ,"
                        + "_taskcount TEXT ,_groupid TEXT ,_grouptype TEXT ,"
                        + "_unixtimestamp TEXT ,_isapproved TEXT DEFAULT '1',"
                        + "_submittedby TEXT ,_submittedbyemployeeid TEXT)").execute();
                db.compileStatement("CREATE TABLE tbl_todo_manager_task("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_taskid TEXT ,"
                        + "_todoid TEXT ,_moduleid TEXT ,_taskname TEXT ,"
                        + "_taskdetails TEXT ,_ismandatory TEXT ,_iscompleted TEXT ,"
                        + "_issubmitted TEXT ,_isapproved TEXT )").execute();
                // _order is INTEGER, so sorting on it is numeric, unlike the TEXT columns around
                // it; rows inserted without it get 0. A new row starts with _useranswerid as the
                // text '-1' and _attemptcount and _attemptlimit as '0'. Only _id is unique, so the
                // same _questionid may appear in several rows.
                db.compileStatement("CREATE TABLE tbl_questions("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_moduleid TEXT DEFAULT '0',_broadcastid TEXT DEFAULT '0',"
                        + "_tagid TEXT DEFAULT '0',_groupid TEXT DEFAULT '0',"
                        + "_courseid TEXT DEFAULT '0',_questionid TEXT DEFAULT '0',"
                        + "_order INTEGER DEFAULT 0,_points TEXT DEFAULT '0',"
                        + "_tagname TEXT ,_title TEXT ,_elementname TEXT ,"
                        + "_element TEXT ,_minvalue TEXT ,_maxvalue TEXT ,"
                        + "_attemptcount TEXT DEFAULT '0',_attemptlimit TEXT DEFAULT '0',"
                        + "_useranswer TEXT DEFAULT '',_useranswerid TEXT DEFAULT '-1',"
                        + "_questiontype TEXT ,_isoptional TEXT ,_answers TEXT "
                        + ")").execute();
                // No column has a default, so every value omitted on insert reads back as NULL.
                // All numeric-looking fields such as _points and _attemptcount are TEXT and
                // compare as strings in selections and sorting.
                db.compileStatement("CREATE TABLE tbl_course("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_moduleid TEXT ,"
                        + "_broadcastid TEXT ,_courseid TEXT ,_title TEXT ,"
                        + "_description TEXT ,_by TEXT ,_type TEXT ,"
                        + "_tagid TEXT ,_subtagid TEXT ,_points TEXT ,"
                        + "_passingpoints TEXT ,_timelimit TEXT ,_timeprogress TEXT ,"
                        + "_attemptlimit TEXT ,_attemptcount TEXT ,_questionscount TEXT ,"
                        + "_feedbackscount TEXT ,_viewcount TEXT ,_likecount TEXT ,"
                        + "_sharecount TEXT ,_senton TEXT ,_sentdate TEXT ,"
                        + "_senttime TEXT ,_pointsscored TEXT ,_groupid TEXT ,"
                        + "_grouptype TEXT ,_isread TEXT ,_islike TEXT ,"
                        + "_issharingenabled TEXT ,_isdownloadable TEXT ,"
                        + "_isexpirydateset TEXT ,_expirydate TEXT ,_expirytime TEXT ,"
                        + "_unixtimestamp TEXT ,_showexpiry TEXT )").execute();
                // _entryid and _priority are NUMBER, which gives them NUMERIC affinity: the string
                // '7' is stored as the integer 7, so inserting entry '7' after entry 7 is a UNIQUE
                // clash and replaces the earlier banner, and ORDER BY _priority sorts numerically.
                db.compileStatement("CREATE TABLE tbl_banner("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_entryid NUMBER UNIQUE ,"
                        + "_title TEXT ,_bannerurl TEXT ,_bannerurlpath TEXT ,"
                        + "_priority NUMBER DEFAULT 0 ,_bannertype TEXT ,_linktype TEXT ,"
                        + "_moduleid TEXT ,_broadcastid TEXT ,_externalurl TEXT ,"
                        + "_createdat TEXT ,_updatedat TEXT ,_deletedat TEXT )").execute();
                // _mobcast_id INTEGER UNIQUE makes a re-sent mobcast replace its earlier row. The
                // NUMBER flags default to 0 except _mobcast_is_downloadable, which defaults to 1;
                // _mobcast_is_comment is TEXT with default 'false', so a selection must compare it
                // with a string.
                db.compileStatement("CREATE TABLE mobcast("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_mobcast_id INTEGER UNIQUE,"
                        + "_mobcast_title TEXT ,_mobcast_by TEXT ,_mobcast_desc TEXT ,"
                        + "_mobcast_view_count TEXT ,_mobcast_date TEXT ,"
                        + "_mobcast_time TEXT ,_mobcast_type TEXT ,"
                        + "_mobcast_date_formatted INTEGER ,_mobcast_time_formatted INTEGER ,"
                        + "_mobcast_is_read NUMBER DEFAULT 0,_mobcast_is_sharing NUMBER DEFAULT 0,"
                        + "_mobcast_is_share NUMBER DEFAULT 0,_mobcast_is_like NUMBER DEFAULT 0,"
                        + "_mobcast_is_downloadable NUMBER DEFAULT 1,_mobcast_read_no TEXT ,"
                        + "_mobcast_share_no TEXT ,_mobcast_seen_no TEXT ,"
                        + "_mobcast_link TEXT ,_mobcast_link_name TEXT ,"
                        + "_mobcast_file_id TEXT ,_mobcast_unix_timestamp INTEGER ,"
                        + "_mobcast_expiry_date TEXT ,_mobcast_module_id TEXT ,"
                        + "_mobcast_is_action NUMBER DEFAULT 0,_mobcast_tag_id TEXT ,"
                        + "_mobcast_subtag_id TEXT ,_mobcast_expiry_time TEXT ,"
                        + "_mobcast_is_comment TEXT DEFAULT 'false',_mobcast_total_bc TEXT ,"
                        + "_mobcast_total_comment TEXT ,_mobcast_total_commenter TEXT ,"
                        + "_mobcast_total_comm_pic TEXT)").execute();
                // Same layout as mobcast with recruitment prefixes plus contact and public URL
                // fields. _recruitment_id is UNIQUE; _recruitment_is_self_applied is TEXT
                // defaulting to 'false' while the other is_ flags are NUMBER and default to 0,
                // apart from _recruitment_is_downloadable, which defaults to 1.
                db.compileStatement("CREATE TABLE recruitment("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_recruitment_id INTEGER UNIQUE,_recruitment_title TEXT ,"
                        + "_recruitment_by TEXT ,_recruitment_desc TEXT ,"
                        + "_recruitment_view_count TEXT ,_recruitment_date TEXT ,"
                        + "_recruitment_time TEXT ,_recruitment_type TEXT ,"
                        + "_recruitment_date_formatted INTEGER ,_recruitment_time_formatted INTEGER ,"
                        + "_recruitment_is_read NUMBER DEFAULT 0,"
                        + "_recruitment_is_sharing NUMBER DEFAULT 0,"
                        + "_recruitment_is_self_applied TEXT DEFAULT 'false',"
                        + "_recruitment_is_share NUMBER DEFAULT 0,"
                        + "_recruitment_is_like NUMBER DEFAULT 0,"
                        + "_recruitment_is_downloadable NUMBER DEFAULT 1,_recruitment_read_no TEXT ,"
                        + "_recruitment_share_no TEXT ,_recruitment_seen_no TEXT ,"
                        + "_recruitment_link TEXT ,_recruitment_link_name TEXT ,"
                        + "_recruitment_file_id TEXT ,_recruitment_unix_timestamp INTEGER ,"
                        + "_recruitment_expiry_date TEXT ,_recruitment_module_id TEXT ,"
                        + "_recruitment_is_action NUMBER DEFAULT 0,_recruitment_tag_id TEXT ,"
                        + "_recruitment_subtag_id TEXT ,_recruitment_expiry_time TEXT ,"
                        + "_recruitment_contact_name TEXT ,_recruitment_contact_email TEXT ,"
                        + "_recruitment_public_url TEXT ,_recruitment_is_sharing_enable TEXT"
                        + ")").execute();
                // _training_id INTEGER UNIQUE means a second insert with the same id replaces the
                // row. The attempt limit and count are TEXT with no default, so they read NULL
                // until set, unlike the NUMBER flags, which start at 0 or 1.
                db.compileStatement("CREATE TABLE training("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_training_id INTEGER UNIQUE,_training_title TEXT ,"
                        + "_training_by TEXT ,_training_desc TEXT ,"
                        + "_training_view_count TEXT ,_training_date TEXT ,"
                        + "_training_time TEXT ,_training_type TEXT ,"
                        + "_training_date_formatted INTEGER ,_training_time_formatted INTEGER ,"
                        + "_training_is_read NUMBER DEFAULT 0,_training_is_sharing NUMBER DEFAULT 0,"
                        + "_training_is_share NUMBER DEFAULT 0,_training_is_like NUMBER DEFAULT 0,"
                        + "_training_is_downloadable NUMBER DEFAULT 1,_training_read_no TEXT ,"
                        + "_training_share_no TEXT ,_training_attempt_limit TEXT ,"
                        + "_training_attempt_count TEXT ,_training_seen_no TEXT ,"
                        + "_training_link TEXT ,_training_file_id TEXT ,"
                        + "_training_unix_timestamp INTEGER ,_training_expiry_date TEXT ,"
                        + "_training_module_id TEXT ,_training_tag_id TEXT ,"
                        + "_training_subtag_id TEXT ,_training_expiry_time TEXT)").execute();
                // _event_id is UNIQUE. _event_is_join defaults to 3 while conference's matching
                // column defaults to 0, so code that reads both tables cannot assume the same
                // starting value. The decline reason column is named without the leading
                // underscore the others use, and selections must spell it that way.
                db.compileStatement("CREATE TABLE event("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_event_id INTEGER UNIQUE,"
                        + "_event_cal_id TEXT ,_event_title TEXT ,_event_by TEXT ,"
                        + "_event_start_date TEXT ,_event_end_date TEXT ,"
                        + "_event_start_time TEXT ,_event_end_time TEXT ,"
                        + "_event_duration TEXT ,_event_land_mark TEXT ,"
                        + "_event_venue TEXT ,_event_desc TEXT ,_event_invited_no TEXT ,"
                        + "_event_going_no TEXT ,_event_decline_no TEXT ,"
                        + "_event_maybe_no TEXT ,_event_like_no TEXT ,"
                        + "_event_read_no TEXT ,_event_is_join NUMBER DEFAULT 3,"
                        + "_event_is_read NUMBER DEFAULT 0,_event_sharing NUMBER DEFAULT 0,"
                        + "_event_is_calendar NUMBER DEFAULT 0,_event_is_like NUMBER DEFAULT 0,"
                        + "_event_is_cancelled NUMBER DEFAULT 0,_event_map TEXT ,"
                        + "_event_file_link TEXT ,_event_file_path TEXT ,"
                        + "_event_file_append TEXT ,_event_trainer_name TEXT ,"
                        + "_event_file_size TEXT ,_event_received_date TEXT ,"
                        + "_event_received_time TEXT ,_event_received_date_formatted TEXT ,"
                        + "_event_expiry_date TEXT ,_event_unix_timestamp INTEGER ,"
                        + "_event_expiry_time TEXT ,event_decline_reason TEXT ,"
                        + "_event_expiry_date_formatted INTEGER ,_event_start_date_formatted TEXT ,"
                        + "_event_module_id TEXT ,_event_tag_id TEXT ,"
                        + "_event_subtag_id TEXT ,_event_end_date_formatted TEXT)").execute();
                // Mirrors event with conference prefixes and adds a limited-seats field;
                // _conference_id is UNIQUE and every NUMBER flag here, including
                // _conference_is_join, defaults to 0.
                db.compileStatement("CREATE TABLE conference("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_conference_id INTEGER UNIQUE,_conference_cal_id TEXT ,"
                        + "_conference_title TEXT ,_conference_by TEXT ,"
                        + "_conference_start_date TEXT ,_conference_end_date TEXT ,"
                        + "_conference_start_time TEXT ,_conference_end_time TEXT ,"
                        + "_conference_duration TEXT ,_conference_land_mark TEXT ,"
                        + "_conference_venue TEXT ,_conference_desc TEXT ,"
                        + "_conference_invited_no TEXT ,_conference_going_no TEXT ,"
                        + "_conference_decline_no TEXT ,_conference_maybe_no TEXT ,"
                        + "_conference_like_no TEXT ,_conference_read_no TEXT ,"
                        + "_conference_is_join NUMBER DEFAULT 0,_conference_is_read NUMBER DEFAULT 0,"
                        + "_conference_sharing NUMBER DEFAULT 0,"
                        + "_conference_is_calendar NUMBER DEFAULT 0,"
                        + "_conference_is_like NUMBER DEFAULT 0,"
                        + "_conference_is_cancelled NUMBER DEFAULT 0,_conference_map TEXT ,"
                        + "_conference_file_link TEXT ,_conference_file_path TEXT ,"
                        + "_conference_file_append TEXT ,_conference_file_size TEXT ,"
                        + "_conference_received_date TEXT ,_conference_received_time TEXT ,"
                        + "_conference_received_date_formatted TEXT ,_conference_expiry_date TEXT ,"
                        + "_conference_unix_timestamp INTEGER ,_conference_expiry_time TEXT ,"
                        + "_conference_decline_reason TEXT ,_conference_limited_seats TEXT ,"
                        + "_conference_expiry_date_formatted INTEGER ,"
                        + "_conference_start_date_formatted TEXT ,_conference_module_id TEXT ,"
                        + "_conference_tag_id TEXT ,_conference_subtag_id TEXT ,"
                        + "_conference_end_date_formatted TEXT)").execute();
                // Many files can belong to one mobcast, since _mobcast_id is not unique, but
                // _mobcast_file_id is, so re-inserting file 'f9' replaces its row even if the row
                // now points at a different mobcast. _mobcast_file_is_default starts at 0.
                db.compileStatement("CREATE TABLE mobcastFileInfo("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_mobcast_id INTEGER ,_mobcast_file_id TEXT UNIQUE,"
                        + "_mobcast_file_link TEXT ,_mobcast_file_lang TEXT ,"
                        + "_mobcast_file_path TEXT ,_mobcast_file_size TEXT ,"
                        + "_mobcast_file_thumbnail_link TEXT ,_mobcast_file_thumbnail_path TEXT ,"
                        + "_mobcast_file_name TEXT ,_mobcast_file_duration TEXT ,"
                        + "_mobcast_file_pages TEXT ,_mobcast_file_read_duration TEXT ,"
                        + "_mobcast_file_is_default NUMBER DEFAULT 0,_mobcast_live_stream TEXT ,"
                        + "_mobcast_live_stream_youtube TEXT ,_mobcast_file_module_id TEXT ,"
                        + "_mobcast_file_append TEXT)").execute();
                // _mobcast_tag_id is NUMBER UNIQUE, so tag 12 and '12' are the same key and
                // re-sending a tag replaces it. The parent id is TEXT, so matching a child to its
                // parent compares strings.
                db.compileStatement("CREATE TABLE mobcastTag("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_mobcast_tag_id NUMBER UNIQUE,_mobcast_tag_name TEXT ,"
                        + "_mobcast_tag_module_id TEXT ,_mobcast_tag_file_link TEXT ,"
                        + "_mobcast_tag_file_path TEXT ,_mobcast_tag_priority NUMBER DEFAULT 0 ,"
                        + "_mobcast_tag_parent_id TEXT)").execute();
                // Same pattern as mobcastFileInfo: _training_file_id is UNIQUE, the owning
                // _training_id is not, and both _training_file_is_default and
                // _training_file_is_read start at 0.
                db.compileStatement("CREATE TABLE trainingFileInfo("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_training_id INTEGER ,_training_file_id TEXT UNIQUE,"
                        + "_training_file_link TEXT ,_training_file_lang TEXT ,"
                        + "_training_file_type TEXT ,_training_file_thumbnail_link TEXT ,"
                        + "_training_file_thumbnail_path TEXT ,_training_file_name TEXT ,"
                        + "_training_file_size TEXT ,_training_file_path TEXT ,"
                        + "_training_file_duration TEXT ,_training_file_pages TEXT ,"
                        + "_training_file_read_duration TEXT ,"
                        + "_training_file_is_default NUMBER DEFAULT 0,"
                        + "_training_file_is_read NUMBER DEFAULT 0,_training_live_stream TEXT ,"
                        + "_training_live_stream_youtube TEXT ,_training_file_module_id TEXT ,"
                        + "_training_file_append TEXT)").execute();
                // Holds one question per row keyed by the UNIQUE _mobcast_feedback_queid, with
                // exactly seven option columns; a question with more options has nowhere to store
                // the extra ones. Attempt and attempt count are NUMBER and start at 0.
                db.compileStatement("CREATE TABLE mobcastFeedback("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_mobcast_feedback_queid TEXT UNIQUE,_mobcast_feedback_id INTEGER ,"
                        + "_mobcast_feedback_question TEXT ,_mobcast_feedback_type TEXT ,"
                        + "_mobcast_feedback_attempt NUMBER DEFAULT 0,"
                        + "_mobcast_feedback_attempt_count NUMBER DEFAULT 0,"
                        + "_mobcast_feedback_answer TEXT ,_mobcast_feedback_option_1 TEXT ,"
                        + "_mobcast_feedback_option_2 TEXT ,_mobcast_feedback_option_3 TEXT ,"
                        + "_mobcast_feedback_option_4 TEXT ,_mobcast_feedback_option_5 TEXT ,"
                        + "_mobcast_feedback_option_6 TEXT ,_mobcast_feedback_option_7 TEXT ,"
                        + "_mobcast_correct_option TEXT ,_mobcast_quiz_duration TEXT ,"
                        + "_mobcast_feedback_module_id TEXT ,_mobcast_quiz_question_points TEXT"
                        + ")").execute();
                // _training_quiz_unique_queid is the UNIQUE key, while _training_quiz_queid alone
                // may repeat, so the same question can be stored once per distinct unique id.
                // _training_quiz_order_id, time used and passing points are NUMBER and sort
                // numerically; score and score percent are TEXT.
                db.compileStatement("CREATE TABLE trainingQuiz("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_training_quiz_unique_queid TEXT UNIQUE,_training_quiz_queid TEXT ,"
                        + "_training_quiz_course_id TEXT ,_training_quiz_title TEXT ,"
                        + "_training_type TEXT ,_training_quiz_id INTEGER ,"
                        + "_training_quiz_order_id  NUMBER DEFAULT 0,_training_quiz_question TEXT ,"
                        + "_training_quiz_type TEXT ,_training_quiz_type_id TEXT ,"
                        + "_training_quiz_type_name TEXT ,_training_quiz_type_element TEXT ,"
                        + "_training_quiz_attempt NUMBER DEFAULT 0,"
                        + "_training_quiz_attempt_count NUMBER DEFAULT 0,"
                        + "_training_quiz_passing_points NUMBER DEFAULT 0,_training_quiz_score TEXT ,"
                        + "_training_quiz_score_percent TEXT ,_training_quiz_answer TEXT ,"
                        + "_training_quiz_answer_id TEXT ,_training_correct_option TEXT ,"
                        + "_training_min TEXT ,_training_max TEXT ,"
                        + "_training_quiz_duration TEXT ,_training_quiz_time_used NUMBER DEFAULT 0,"
                        + "_training_is_optional NUMBER DEFAULT 0,_training_quiz_course_tag_id TEXT ,"
                        + "_training_quiz_course_tag_name TEXT ,_training_quiz_module_id TEXT ,"
                        + "_training_quiz_question_points TEXT)").execute();
                // Options are keyed by the UNIQUE _training_option_unique_queid;
                // _training_option_queid links an option to its question as INTEGER, so that link
                // compares numerically.
                db.compileStatement("CREATE TABLE trainingOption("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_training_option_unique_queid TEXT UNIQUE,"
                        + "_training_id_option_que_id TEXT ,_training_option_id TEXT ,"
                        + "_training_option_queid INTEGER ,_training_id TEXT ,"
                        + "_training_type TEXT ,_training_option_type TEXT ,"
                        + "_training_option_module_id TEXT ,_training_option_option TEXT)").execute();
                // _assessment_id INTEGER UNIQUE makes a re-sent assessment replace its row.
                // _assessment_attempt_count is TEXT with no default and reads NULL until written.
                db.compileStatement("CREATE TABLE assessment("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_assessment_id INTEGER UNIQUE,_assessment_title TEXT ,"
                        + "_assessment_by TEXT ,_assessment_desc TEXT ,"
                        + "_assessment_view_count TEXT ,_assessment_date TEXT ,"
                        + "_assessment_time TEXT ,_assessment_type TEXT ,"
                        + "_assessment_attempt_count TEXT ,_assessment_date_formatted INTEGER ,"
                        + "_assessment_time_formatted INTEGER ,_assessment_is_read NUMBER DEFAULT 0,"
                        + "_assessment_is_sharing NUMBER DEFAULT 0,"
                        + "_assessment_is_share NUMBER DEFAULT 0,"
                        + "_assessment_is_like NUMBER DEFAULT 0,"
                        + "_assessment_is_downloadable NUMBER DEFAULT 1,_assessment_read_no TEXT ,"
                        + "_assessment_share_no TEXT ,_assessment_show_spinner TEXT ,"
                        + "_assessment_seen_no TEXT ,_assessment_link TEXT ,"
                        + "_assessment_file_id TEXT ,_assessment_unix_timestamp INTEGER ,"
                        + "_assessment_expiry_date TEXT ,_assessment_tag_id TEXT ,"
                        + "_assessment_subtag_id TEXT ,_assessment_module_id TEXT ,"
                        + "_assessment_expiry_time TEXT)").execute();
                // No column except _id is unique, so each insert adds an attempt row even for the
                // same _assessment_id and _assessment_attempt. _assessment_attempt and
                // _assessment_score are INTEGER while _assessment_id is TEXT, so selections on the
                // id compare strings.
                db.compileStatement("CREATE TABLE assessmentAttemptInfo("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_assessment_id TEXT ,_assessment_attempt INTEGER ,"
                        + "_assessment_json TEXT ,_assessment_score INTEGER ,"
                        + "_assessment_module_id TEXT ,_assessment_timetaken TEXT ,"
                        + "_assessment_broadcast_id TEXT ,_assessment_timestamp TEXT)").execute();
                // Like assessmentAttemptInfo but with only id, attempt, JSON, module and
                // timestamp, all TEXT, and no unique column, so submissions accumulate until
                // deleted.
                db.compileStatement("CREATE TABLE assessmentSubmission("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_assessment_id TEXT ,_assessment_attempt TEXT ,"
                        + "_assessment_json TEXT ,_assessment_module_id TEXT ,"
                        + "_assessment_timestamp TEXT)").execute();
                // _assessment_file_id is UNIQUE and _assessment_id is not, so one assessment may
                // own many files while each file id has one row; the default and read flags start
                // at 0.
                db.compileStatement("CREATE TABLE assessmentFileInfo("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_assessment_id INTEGER ,_assessment_file_id TEXT UNIQUE,"
                        + "_assessment_file_link TEXT ,_assessment_file_lang TEXT ,"
                        + "_assessment_file_type TEXT ,_assessment_file_thumbnail_link TEXT ,"
                        + "_assessment_file_thumbnail_path TEXT ,_assessment_file_name TEXT ,"
                        + "_assessment_file_size TEXT ,_assessment_file_path TEXT ,"
                        + "_assessment_file_duration TEXT ,_assessment_file_pages TEXT ,"
                        + "_assessment_file_read_duration TEXT ,"
                        + "_assessment_file_is_default NUMBER DEFAULT 0,"
                        + "_assessment_file_is_read NUMBER DEFAULT 0,_assessment_live_stream TEXT ,"
                        + "_assessment_live_stream_youtube TEXT ,_assessment_file_module_id TEXT ,"
                        + "_assessment_file_append TEXT)").execute();
                // Only _id is unique, so the same employee can have several wish rows for one
                // award_id; action_id is INTEGER and compares numerically.
                db.compileStatement("CREATE TABLE award_wishes("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "award_id TEXT,employee_id TEXT,employee_name TEXT,"
                        + "employee_picture_url TEXT,employee_picture_file_path TEXT,"
                        + "action_id INTEGER,module_id TEXT,action_value TEXT)").execute();
                // rank_type and rank are INTEGER and total_points defaults to 0, so ordering by
                // rank or total_points is numeric. With no unique column, reloading a board
                // without deleting old rows keeps both sets.
                db.compileStatement("CREATE TABLE leaderboard("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "rank_type INTEGER,rank INTEGER,profile_picture_url TEXT,"
                        + "profile_picture_file_path TEXT,name TEXT,employee_id TEXT,store TEXT,"
                        + "module_id TEXT,total_points INTEGER DEFAULT 0,"
                        + "unix_timestamp INTEGER)").execute();
                // celebration_type defaults to 0 and is_wished and is_messaged to 0; none of the
                // other columns is unique, so the same employee and date can appear twice.
                db.compileStatement("CREATE TABLE celebrations("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "profile_picture_url TEXT,profile_picture_file_path TEXT,"
                        + "broadcast_id TEXT,employee_name TEXT,employee_channel TEXT,"
                        + "employee_location TEXT,employee_celebration_date TEXT,"
                        + "celebration_subtitle TEXT,module_id TEXT,"
                        + "celebration_type INTEGER DEFAULT 0,is_wished NUMBER DEFAULT 0,"
                        + "is_messaged NUMBER DEFAULT 0)").execute();
                // Same columns as award_wishes without award_id, so wishes here are not tied to a
                // parent row by any column in this table.
                db.compileStatement("CREATE TABLE celebration_wishes("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "employee_id TEXT,employee_name TEXT,"
                        + "employee_picture_url TEXT,employee_picture_file_path TEXT,"
                        + "action_id INTEGER,module_id TEXT,action_value TEXT)").execute();
                // Each row combines a grievance with one chat response. The grievance id column is
                // TEXT and not unique, so several rows can share it; flags default to 0 and the
                // two timestamps are INTEGER for numeric sorting.
                db.compileStatement("CREATE TABLE grievances("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "greivance_id TEXT,grievance_title TEXT,created_on TEXT,"
                        + "grievance_tag TEXT,grievance_status TEXT,grievance_tag_id TEXT,"
                        + "grievance_tag_parent_id TEXT,grievance_admin_id TEXT,"
                        + "grievance_status_id TEXT,grievance_visible_status NUMBER DEFAULT 0,"
                        + "chat_type_id TEXT,chat_type TEXT,chat_response TEXT,"
                        + "grievance_module_id TEXT,chat_is_delivered NUMBER DEFAULT 0,"
                        + "chat_is_read NUMBER DEFAULT 0,grievance_is_read_admin NUMBER DEFAULT 0,"
                        + "grievance_is_read_user NUMBER DEFAULT 0,chat_timestamp INTEGER,"
                        + "unix_timestamp INTEGER)").execute();
                // Tags keyed only by _id; tag_id is not unique, so reloading tags without a prior
                // delete duplicates them. priority defaults to 0 and sorts numerically.
                db.compileStatement("CREATE TABLE grievance_tags("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "tag_id TEXT,tag_name TEXT,module_id TEXT,"
                        + "priority NUMBER DEFAULT 0,parent_tag_id TEXT)").execute();
                // chat_entry_id is UNIQUE, so receiving the same chat again replaces the stored
                // row. is_delivered and is_read are INTEGER defaulting to 0, and chat_timestamp is
                // INTEGER so chats sort numerically by time.
                db.compileStatement("CREATE TABLE grievance_chats("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "chat_entry_id TEXT UNIQUE,grievance_id TEXT,"
                        + "chat_content TEXT,module_id TEXT,"
                        + "chat_content_type TEXT,chat_timestamp INTEGER,"
                        + "chat_customtimezonetimestamp TEXT,file_id TEXT,"
                        + "file_path TEXT,file_size TEXT,"
                        + "thumbnail_url TEXT,thumbnail_path TEXT,"
                        + "admin_id TEXT,employee_id TEXT,"
                        + "is_delivered INTEGER DEFAULT 0,is_read INTEGER DEFAULT 0)").execute();
                // _knowledge_bank_unique_id is the UNIQUE key, while _knowledge_bank_id may repeat
                // across rows. _knowledge_bank_tag_id is NUMBER, so selecting by tag matches 5 and
                // '5' alike.
                db.compileStatement("CREATE TABLE knowledgeBank("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_knowledge_bank_unique_id TEXT UNIQUE,_knowledge_bank_id TEXT ,"
                        + "_knowledge_bank_is_optional NUMBER DEFAULT 0,"
                        + "_knowledge_bank_is_show_na NUMBER DEFAULT 0,_knowledge_bank_title TEXT ,"
                        + "_knowledge_bank_desc TEXT ,_knowledge_bank_tag_id NUMBER ,"
                        + "_knowledge_bank_file_id TEXT ,_knowledge_bank_file_link TEXT ,"
                        + "_knowledge_bank_file_path TEXT ,_knowledge_bank_type TEXT ,"
                        + "_knowledge_bank_keywords TEXT ,_knowledge_bank_priority NUMBER DEFAULT 0 ,"
                        + "_knowledge_bank_module_id TEXT ,_knowledge_bank_file_size TEXT)").execute();
                // _knowledge_bank_tag_id is NUMBER UNIQUE and _knowledge_bank_tag_priority
                // defaults to 0. The table has both a _knowledge_bank_module_id and a
                // _knowledge_bank_tag_module_id column, so selections must name the one that was
                // written.
                db.compileStatement("CREATE TABLE knowledgeBankTag("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_knowledge_bank_tag_id NUMBER UNIQUE,_knowledge_bank_tag_name TEXT ,"
                        + "_knowledge_bank_module_id TEXT ,_knowledge_bank_tag_file_link TEXT ,"
                        + "_knowledge_bank_tag_file_path TEXT ,"
                        + "_knowledge_bank_tag_priority NUMBER DEFAULT 0 ,"
                        + "_knowledge_bank_tag_module_id TEXT ,_knowledge_bank_tag_parent_id TEXT"
                        + ")").execute();
                // Keyed by the UNIQUE _email_declaration_unique_id; _email_declaration_tag_id is
                // TEXT here, unlike the NUMBER tag ids in similar tables, so it compares as a
                // string.
                db.compileStatement("CREATE TABLE emailDeclaration("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_email_declaration_unique_id TEXT UNIQUE,_email_declaration_id TEXT ,"
                        + "_email_declaration_file_meta TEXT ,_email_declaration_title TEXT ,"
                        + "_email_declaration_desc TEXT ,_email_declaration_tag_id TEXT ,"
                        + "_email_declaration_file_id TEXT ,_email_declaration_file_link TEXT ,"
                        + "_email_declaration_file_path TEXT ,_email_declaration_type TEXT ,"
                        + "_email_declaration_priority NUMBER DEFAULT 0 ,"
                        + "_email_declaration_module_id TEXT ,_email_declaration_file_size TEXT"
                        + ")").execute();
                // _email_declaration_tag_id is NUMBER UNIQUE, so a tag re-sent as text or number
                // replaces the same row; priority defaults to 0.
                db.compileStatement("CREATE TABLE emailDeclarationTag("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_email_declaration_tag_id NUMBER UNIQUE,_email_declaration_tag_name TEXT ,"
                        + "_email_declaration_module_id TEXT ,_email_declaration_tag_file_link TEXT ,"
                        + "_email_declaration_tag_file_path TEXT ,"
                        + "_email_declaration_tag_priority NUMBER DEFAULT 0 ,"
                        + "_email_declaration_tag_module_id TEXT ,"
                        + "_email_declaration_tag_parent_id TEXT)").execute();
                // _sales_assist_unique_id is the UNIQUE key; _sales_assist_tag_id is NUMBER and
                // _sales_assist_priority defaults to 0, so both compare numerically.
                db.compileStatement("CREATE TABLE salesAssist("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_sales_assist_unique_id TEXT UNIQUE,_sales_assist_id TEXT ,"
                        + "_sales_assist_title TEXT ,_sales_assist_desc TEXT ,"
                        + "_sales_assist_tag_id NUMBER ,_sales_assist_type TEXT ,"
                        + "_sales_assist_module_id TEXT ,_sales_assist_priority NUMBER DEFAULT 0"
                        + ")").execute();
                // _sales_assist_tag_id is NUMBER UNIQUE; _sales_assist_tag_child_listing is a
                // single TEXT field, so any child list is stored as one string.
                db.compileStatement("CREATE TABLE salesAssistTag("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_sales_assist_tag_id NUMBER UNIQUE,_sales_assist_tag_name TEXT ,"
                        + "_sales_assist_module_id TEXT ,_sales_assist_tag_file_link TEXT ,"
                        + "_sales_assist_tag_file_path TEXT ,"
                        + "_sales_assist_tag_priority NUMBER DEFAULT 0 ,"
                        + "_sales_assist_tag_module_id TEXT ,_sales_assist_tag_parent_id TEXT ,"
                        + "_sales_assist_tag_child_listing TEXT)").execute();
                // _sales_assist_file_id is UNIQUE, so re-sent files replace their rows. The file's
                // tag id is TEXT here while salesAssist stores its tag id as NUMBER, so a join or
                // match between them compares different types.
                db.compileStatement("CREATE TABLE salesAssistFile("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_sales_assist_file_id TEXT UNIQUE,_sales_assist_file_link TEXT ,"
                        + "_sales_assist_file_meta TEXT ,_sales_assist_file_path TEXT ,"
                        + "_sales_assist_file_size TEXT ,_sales_assist_file_thumb_file_path TEXT ,"
                        + "_sales_assist_file_tag_id TEXT ,_sales_assist_file_type TEXT ,"
                        + "_sales_assist_file_name TEXT ,"
                        + "_sales_assist_file_priority NUMBER DEFAULT 0 ,"
                        + "_sales_assist_file_module_id TEXT ,"
                        + "_sales_assist_file_thumb_file_link TEXT ,"
                        + "_sales_assist_file_is_shareable TEXT)").execute();
                // A queue of stored requests: URL, JSON body and request type per row, with
                // _offline_sync_flag and _offline_sync_count as NUMBER starting at 0. Only _id is
                // unique, so every insert enqueues a new row.
                db.compileStatement("CREATE TABLE offlineSync("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_offline_sync_url TEXT ,"
                        + "_offline_sync_json TEXT ,_offline_sync_request_type TEXT ,"
                        + "_offline_sync_flag NUMBER DEFAULT 0,_offline_sync_count NUMBER DEFAULT 0"
                        + ")").execute();
                // Records actions per module and broadcast with the same flag and count columns as
                // offlineSync, both starting at 0; rows are never merged, since only _id is
                // unique.
                db.compileStatement("CREATE TABLE offlineReport("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_offline_module_id TEXT ,_offline_broadcast_id TEXT ,"
                        + "_offline_action_value TEXT ,_offline_action_id TEXT ,"
                        + "_offline_api_type TEXT ,_offline_timestamp TEXT ,"
                        + "_offline_sync_flag NUMBER DEFAULT 0,_offline_sync_count NUMBER DEFAULT 0"
                        + ")").execute();
                // Stores JSON text under a _tag with a timestamp. Only _id is unique, so saving
                // the same _tag twice keeps two rows unless the older one is deleted or updated
                // instead.
                db.compileStatement("CREATE TABLE stringifyJson("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_json TEXT ,"
                        + "_tag TEXT ,_timeStamp TEXT)").execute();
                // Both _rcu_unq_id and _rcu_field_id are UNIQUE. With the provider's
                // replace-on-conflict insert, a new row can clash with two different rows at once
                // and both are deleted: with A holding 'x'/'f1' and B holding 'y'/'f2', inserting
                // 'x'/'f2' leaves only the new row.
                db.compileStatement("CREATE TABLE rcuCapture("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_rcu_unq_id TEXT UNIQUE,"
                        + "_rcu_field_id TEXT UNIQUE,_rcu_type_id TEXT ,"
                        + "_rcu_type_name TEXT ,_rcu_type_element TEXT ,"
                        + "_rcu_priority NUMBER DEFAULT 0 ,_rcu_tag_priority NUMBER DEFAULT 0 ,"
                        + "_rcu_tag_name TEXT ,_rcu_tag_id TEXT ,_rcu_label TEXT ,"
                        + "_rcu_hint TEXT ,_rcu_filter_type TEXT ,"
                        + "_rcu_filter_radius TEXT ,_rcu_default TEXT ,"
                        + "_rcu_default_date TEXT ,_rcu_hidden NUMBER DEFAULT 0 ,"
                        + "_rcu_min TEXT ,_rcu_max TEXT ,_rcu_required NUMBER DEFAULT 0 ,"
                        + "_rcu_select_type TEXT ,_rcu_options TEXT ,"
                        + "_rcu_value_others TEXT ,_rcu_module_id TEXT)").execute();
                // Only _id is unique, so saving values for the same _rcusave_field_id again adds a
                // row; updating an earlier value needs update with a selection rather than insert.
                db.compileStatement("CREATE TABLE rcuCaptureSave("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_rcusave_unq_id TEXT ,_rcusave_unq_id_ TEXT ,"
                        + "_rcusave_field_id TEXT ,_rcusave_title_ TEXT ,"
                        + "_rcusave_type_element TEXT ,_rcusave_label TEXT ,"
                        + "_rcusave_created TEXT ,_rcusave_updated TEXT ,"
                        + "_rcusave_module_id TEXT ,_rcusave_value TEXT ,"
                        + "_rcusave_value_others TEXT ,_rcusave_value_position TEXT)").execute();
                // _notification_id is UNIQUE, so a repeated notification replaces its row.
                // _notification_is_read is TEXT defaulting to 'false', so selections must compare
                // it with the string.
                db.compileStatement("CREATE TABLE notification("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_notification_id TEXT UNIQUE,_notification_broadcast_id TEXT ,"
                        + "_notification_module_id TEXT ,_notification_module_name TEXT DEFAULT '' ,"
                        + "_notification_module_clientname TEXT DEFAULT '' ,"
                        + "_notification_display_module_name TEXT DEFAULT '' ,"
                        + "_notification_display_tag_ierarchy TEXT DEFAULT '' ,"
                        + "_notification_employee_id TEXT ,_notification_message TEXT ,"
                        + "_notification_timestamp TEXT ,_notification_timestamp_ TEXT ,"
                        + "_notification_type TEXT ,_notification_is_read TEXT DEFAULT 'false' ,"
                        + "_notification_title TEXT)").execute();
                // _quiz_id INTEGER UNIQUE; the NUMBER flags start at 0 except
                // _quiz_is_downloadable at 1, and _quiz_unix_timestamp is INTEGER for numeric time
                // sorting.
                db.compileStatement("CREATE TABLE quiz("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_quiz_id INTEGER UNIQUE,"
                        + "_quiz_title TEXT ,_quiz_by TEXT ,_quiz_desc TEXT ,"
                        + "_quiz_view_count TEXT ,_quiz_date TEXT ,_quiz_time TEXT ,"
                        + "_quiz_type TEXT ,_quiz_date_formatted INTEGER ,"
                        + "_quiz_time_formatted INTEGER ,_quiz_is_read NUMBER DEFAULT 0,"
                        + "_quiz_is_sharing NUMBER DEFAULT 0,_quiz_is_share NUMBER DEFAULT 0,"
                        + "_quiz_is_like NUMBER DEFAULT 0,_quiz_is_downloadable NUMBER DEFAULT 1,"
                        + "_quiz_read_no TEXT ,_quiz_share_no TEXT ,_quiz_seen_no TEXT ,"
                        + "_quiz_link TEXT ,_quiz_file_id TEXT ,"
                        + "_quiz_unix_timestamp INTEGER ,_quiz_expiry_date TEXT ,"
                        + "_quiz_module_id TEXT ,_quiz_tag_id TEXT ,_quiz_subtag_id TEXT ,"
                        + "_quiz_expiry_time TEXT)").execute();
                // _quiz_question_unique_queid is the UNIQUE key. _quiz_is_optional defaults to 1
                // here, whereas trainingQuiz's optional flag defaults to 0, so a question inserted
                // without the flag counts as optional in this table only.
                db.compileStatement("CREATE TABLE quizQuestion("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_quiz_question_unique_queid TEXT UNIQUE,_quiz_question_queid INTEGER ,"
                        + "_quiz_type TEXT ,_quiz_id INTEGER ,"
                        + "_quiz_order_id  NUMBER DEFAULT 0,_quiz_question_question TEXT ,"
                        + "_quiz_question_type TEXT ,_quiz_question_type_id TEXT ,"
                        + "_quiz_question_type_name TEXT ,_quiz_question_type_element TEXT ,"
                        + "_quiz_question_attempt NUMBER DEFAULT 0,"
                        + "_quiz_question_attempt_count NUMBER DEFAULT 0,"
                        + "_quiz_question_passing_points NUMBER DEFAULT 0,_quiz_question_score TEXT ,"
                        + "_quiz_question_answer TEXT ,_quiz_question_answer_id TEXT ,"
                        + "_quiz_correct_option TEXT ,_quiz_min TEXT ,_quiz_max TEXT ,"
                        + "_quiz_question_duration TEXT ,_quiz_question_time_used NUMBER DEFAULT 0,"
                        + "_quiz_is_optional NUMBER DEFAULT 1,_quiz_question_module_id TEXT ,"
                        + "_quiz_question_question_points TEXT)").execute();
                // Options keyed by UNIQUE _quiz_option_unique_queid; _quiz_option_queid is INTEGER
                // while _quiz_id is TEXT, so the two links compare differently in selections.
                db.compileStatement("CREATE TABLE quizOption("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_quiz_option_unique_queid TEXT UNIQUE,_quiz_id_option_que_id TEXT ,"
                        + "_quiz_option_id TEXT ,_quiz_option_queid INTEGER ,"
                        + "_quiz_id TEXT ,_quiz_type TEXT ,_quiz_option_type TEXT ,"
                        + "_quiz_option_module_id TEXT ,_quiz_option_option TEXT)").execute();
                // _module_id is UNIQUE, so re-sending a module replaces it. Priority, group id,
                // group type, is_group and unread are NUMBER and default to 0; _module_is_hidden
                // is TEXT whose default is the unquoted 0.
                db.compileStatement("CREATE TABLE module("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_module_id TEXT UNIQUE,"
                        + "_module_client_name TEXT ,_module_name TEXT ,"
                        + "_module_icon_color TEXT ,_module_priority NUMBER DEFAULT 0,"
                        + "_module_icon_name TEXT ,_module_icon_path TEXT ,"
                        + "_module_color TEXT ,_module_group_id NUMBER DEFAULT 0,"
                        + "_module_group_type NUMBER DEFAULT 0,_module_is_group NUMBER DEFAULT 0,"
                        + "_module_unread NUMBER DEFAULT 0,_module_icon_url TEXT ,"
                        + "_module_tag_template_type TEXT ,_module_is_tag_list_enabled TEXT ,"
                        + "_module_is_filter_enabled TEXT ,_module_is_hidden TEXT DEFAULT 0,"
                        + "_module_broadcast_tags TEXT)").execute();
                // _target_id INTEGER UNIQUE; flags default to 0 apart from _target_is_downloadable
                // at 1, following the mobcast layout with target prefixes.
                db.compileStatement("CREATE TABLE target("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_target_id INTEGER UNIQUE,"
                        + "_target_title TEXT ,_target_by TEXT ,_target_desc TEXT ,"
                        + "_target_view_count TEXT ,_target_date TEXT ,_target_time TEXT ,"
                        + "_target_type TEXT ,_target_date_formatted INTEGER ,"
                        + "_target_time_formatted INTEGER ,_target_is_read NUMBER DEFAULT 0,"
                        + "_target_is_sharing NUMBER DEFAULT 0,_target_is_share NUMBER DEFAULT 0,"
                        + "_target_is_like NUMBER DEFAULT 0,_target_is_downloadable NUMBER DEFAULT 1,"
                        + "_target_read_no TEXT ,_target_share_no TEXT ,"
                        + "_target_seen_no TEXT ,_target_link TEXT ,_target_file_id TEXT ,"
                        + "_target_unix_timestamp INTEGER ,_target_expiry_date TEXT ,"
                        + "_target_tag_id TEXT ,_target_subtag_id TEXT ,"
                        + "_target_module_id TEXT ,_target_expiry_time TEXT)").execute();
                // _target_file_id is UNIQUE and _target_id is not, so each target can own several
                // files, each file id has one row, and _target_file_is_default starts at 0.
                db.compileStatement("CREATE TABLE targetFileInfo("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_target_id INTEGER ,_target_file_id TEXT UNIQUE,"
                        + "_target_file_link TEXT ,_target_file_lang TEXT ,"
                        + "_target_file_path TEXT ,_target_file_size TEXT ,"
                        + "_target_file_thumbnail_link TEXT ,_target_file_thumbnail_path TEXT ,"
                        + "_target_file_name TEXT ,_target_file_duration TEXT ,"
                        + "_target_file_pages TEXT ,_target_file_read_duration TEXT ,"
                        + "_target_file_is_default NUMBER DEFAULT 0,_target_live_stream TEXT ,"
                        + "_target_live_stream_youtube TEXT ,_target_file_module_id TEXT ,"
                        + "_target_file_append TEXT)").execute();
                // Both _points_unq_id and _points_field_id are UNIQUE, so, as in rcuCapture, one
                // replacing insert can remove two earlier rows. The priority and the two
                // boolean-like flags are NUMBER and default to 0.
                db.compileStatement("CREATE TABLE points("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_points_unq_id TEXT UNIQUE,"
                        + "_points_field_id TEXT UNIQUE,_points_priority NUMBER DEFAULT 0 ,"
                        + "_points_tag_priority NUMBER DEFAULT 0 ,"
                        + "_points_is_multiple_allowed NUMBER DEFAULT 0 ,"
                        + "_points_is_depend_broadcast NUMBER DEFAULT 0 ,_points_action_id TEXT ,"
                        + "_points_label_activity TEXT ,_points_value TEXT ,"
                        + "_points_tag_name TEXT ,_points_tag_id TEXT ,"
                        + "_points_label TEXT ,_points_module_id TEXT)").execute();
                // _readunread_unq_id is UNIQUE; the totals and completion percent are TEXT, so
                // ordering by them compares strings, with '100' before '20'.
                db.compileStatement("CREATE TABLE readUnread("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_readunread_unq_id TEXT UNIQUE,_readunread_priority NUMBER DEFAULT 0 ,"
                        + "_readunread_completion_percent TEXT ,_readunread_total_broadcast TEXT ,"
                        + "_readunread_total_read TEXT ,_readunread_total_unread TEXT ,"
                        + "_readunread_module_name TEXT ,_readunread_module_clientname TEXT ,"
                        + "_readunread_module_id TEXT)").execute();
                // Uses _column_id instead of _id as its key and has no other unique column, so
                // every insert adds a row even for the same _question_id and _file_id.
                db.compileStatement("CREATE TABLE quizMediaFileInfo("
                        + "_column_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_assessment_id TEXT ,_broadcast_id TEXT ,_question_id TEXT ,"
                        + "_duration TEXT ,_file_id TEXT ,_language TEXT ,"
                        + "_name TEXT ,_page_count TEXT ,_remote_url TEXT ,"
                        + "_size TEXT ,_thumbnail_url TEXT ,_type TEXT ,"
                        + "_is_viewed TEXT ,_module_id TEXT)").execute();
                // Also keyed by _column_id, but _feedback_id is UNIQUE, so each feedback id keeps
                // one media row and inserting it again replaces the earlier one.
                db.compileStatement("CREATE TABLE feedBackMediaFileInfo("
                        + "_column_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "_feedback_id TEXT UNIQUE,_broadcast_id TEXT ,"
                        + "_question_id TEXT ,_duration TEXT ,_file_id TEXT ,"
                        + "_language TEXT ,_name TEXT ,_page_count TEXT ,"
                        + "_remote_url TEXT ,_size TEXT ,_thumbnail_url TEXT ,"
                        + "_type TEXT ,_is_viewed TEXT ,_module_id TEXT)").execute();
                // Each index is UNIQUE, so besides speeding lookups it turns a second row with the
                // same key into a constraint conflict, which the provider's CONFLICT_REPLACE
                // inserts resolve by deleting the older row.
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_broadcast ON tbl_broadcast (_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_mobcast ON mobcast (_mobcast_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_recruitment ON recruitment (_recruitment_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_training ON training (_training_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_event ON event (_event_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_conference ON conference (_conference_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_mobcast_file ON mobcastFileInfo (_mobcast_file_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_training_file ON trainingFileInfo (_training_file_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_mobcast_feedback ON mobcastFeedback (_mobcast_feedback_queid ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_training_quiz ON trainingQuiz (_training_quiz_unique_queid ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_training_option ON trainingOption (_training_option_unique_queid ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_knowledge_bank ON knowledgeBank (_knowledge_bank_unique_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_knowledge_bank_tag ON knowledgeBankTag (_knowledge_bank_tag_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_sales_assist ON salesAssist (_sales_assist_unique_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_sales_assist_tag ON salesAssistTag (_sales_assist_tag_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_sales_assist_file ON salesAssistFile (_sales_assist_file_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_offline_sync ON offlineSync (_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_stringify_json ON stringifyJson (_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_offline_report ON offlineReport (_id ASC)").execute();
                // Indexes the NUMERIC-affinity _entryid, so a banner inserted with entry '7' and
                // one with 7 clash and the later replaces the earlier.
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_banner ON tbl_banner (_entryid ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_notification ON notification (_notification_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_quiz ON quiz (_quiz_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_quiz_question ON quizQuestion (_quiz_question_unique_queid ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_quiz_option ON quizOption (_quiz_option_unique_queid ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_email_declaration ON emailDeclaration (_email_declaration_unique_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_email_declaration_tag ON emailDeclarationTag (_email_declaration_tag_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_module ON module (_module_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_rcu_save ON rcuCaptureSave (_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_target ON target (_target_id ASC)").execute();
                db.compileStatement("CREATE UNIQUE INDEX _id_unique_target_file ON targetFileInfo (_target_file_id ASC)").execute();
            } catch (Exception e) {
                // Reached on the first failing statement; nothing is rethrown, so the caller's
                // open still succeeds with whatever tables were created before the failure.
                Logger.error(TAG, e);
            }
        }

        /**
         * The base helper throws on a version decrease; routing it to onUpgrade means a downgrade
         * also runs the hooks and rebuilds all tables instead of failing the open.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }

        /**
         * Rebuilds rather than migrates: every table is dropped and recreated, whatever oldVersion
         * and newVersion are, so any row not carried over by the AppUtils2 calls is lost on each
         * version change.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // These three calls receive the database while the old tables still exist; if one
            // throws, the ones after it in this block are skipped.
            try {
                AppUtils2.backupBeforeUpgrade(db);
                AppUtils2.saveBeforeUpgrade(db);
                AppUtils2.storeBeforeUpgrade(db);
            } catch (Exception e) {
                // If logging the first failure itself throws, the second catch logs that and
                // returns, so the drop and recreate steps are skipped and the old tables stay in
                // place.
                try {
                    Logger.error(TAG, e);
                } catch (Exception e1) {
                    Logger.error(TAG, e1);
                    return;
                }
            }
            // The outer try keeps any failure in onCreate or the two post-upgrade calls from
            // escaping the helper; such a failure is only logged.
            try {
                // Each DROP uses IF EXISTS, so tables missing from an older schema do not stop the
                // sequence; a failure skips the remaining drops and goes straight to the catch.
                try {
                    db.compileStatement("DROP TABLE IF EXISTS tbl_broadcast").execute();
                    db.compileStatement("DROP TABLE IF EXISTS tbl_comment").execute();
                    db.compileStatement("DROP TABLE IF EXISTS tbl_file").execute();
                    db.compileStatement("DROP TABLE IF EXISTS tbl_task").execute();
                    db.compileStatement("DROP TABLE IF EXISTS tbl_questions").execute();
                    db.compileStatement("DROP TABLE IF EXISTS tbl_course").execute();
                    db.compileStatement("DROP TABLE IF EXISTS tbl_todo_manager").execute();
                    db.compileStatement("DROP TABLE IF EXISTS tbl_todo_manager_task").execute();
                    db.compileStatement("DROP TABLE IF EXISTS mobcast").execute();
                    db.compileStatement("DROP TABLE IF EXISTS recruitment").execute();
                    db.compileStatement("DROP TABLE IF EXISTS training").execute();
                    db.compileStatement("DROP TABLE IF EXISTS event").execute();
                    db.compileStatement("DROP TABLE IF EXISTS conference").execute();
                    db.compileStatement("DROP TABLE IF EXISTS knowledgeBank").execute();
                    db.compileStatement("DROP TABLE IF EXISTS mobcastFileInfo").execute();
                    db.compileStatement("DROP TABLE IF EXISTS trainingFileInfo").execute();
                    db.compileStatement("DROP TABLE IF EXISTS mobcastFeedback").execute();
                    db.compileStatement("DROP TABLE IF EXISTS trainingQuiz").execute();
                    db.compileStatement("DROP TABLE IF EXISTS trainingOption").execute();
                    db.compileStatement("DROP TABLE IF EXISTS knowledgeBankTag").execute();
                    db.compileStatement("DROP TABLE IF EXISTS offlineSync").execute();
                    db.compileStatement("DROP TABLE IF EXISTS stringifyJson").execute();
                    db.compileStatement("DROP TABLE IF EXISTS rcuCapture").execute();
                    db.compileStatement("DROP TABLE IF EXISTS salesAssist").execute();
                    db.compileStatement("DROP TABLE IF EXISTS salesAssistTag").execute();
                    db.compileStatement("DROP TABLE IF EXISTS salesAssistFile").execute();
                    db.compileStatement("DROP TABLE IF EXISTS offlineReport").execute();
                    db.compileStatement("DROP TABLE IF EXISTS tbl_banner").execute();
                    db.compileStatement("DROP TABLE IF EXISTS notification").execute();
                    db.compileStatement("DROP TABLE IF EXISTS quiz").execute();
                    db.compileStatement("DROP TABLE IF EXISTS quizQuestion").execute();
                    db.compileStatement("DROP TABLE IF EXISTS quizOption").execute();
                    db.compileStatement("DROP TABLE IF EXISTS emailDeclaration").execute();
                    db.compileStatement("DROP TABLE IF EXISTS emailDeclarationTag").execute();
                    db.compileStatement("DROP TABLE IF EXISTS module").execute();
                    db.compileStatement("DROP TABLE IF EXISTS rcuCaptureSave").execute();
                    db.compileStatement("DROP TABLE IF EXISTS target").execute();
                    db.compileStatement("DROP TABLE IF EXISTS targetFileInfo").execute();
                    db.compileStatement("DROP TABLE IF EXISTS award_wishes").execute();
                    db.compileStatement("DROP TABLE IF EXISTS leaderboard").execute();
                    db.compileStatement("DROP TABLE IF EXISTS celebrations").execute();
                    db.compileStatement("DROP TABLE IF EXISTS celebration_wishes").execute();
                    db.compileStatement("DROP TABLE IF EXISTS grievances").execute();
                    db.compileStatement("DROP TABLE IF EXISTS grievance_tags").execute();
                    db.compileStatement("DROP TABLE IF EXISTS grievance_chats").execute();
                    db.compileStatement("DROP TABLE IF EXISTS assessment").execute();
                    db.compileStatement("DROP TABLE IF EXISTS assessmentFileInfo").execute();
                    db.compileStatement("DROP TABLE IF EXISTS assessmentAttemptInfo").execute();
                    db.compileStatement("DROP TABLE IF EXISTS assessmentSubmission").execute();
                    db.compileStatement("DROP TABLE IF EXISTS points").execute();
                    db.compileStatement("DROP TABLE IF EXISTS readUnread").execute();
                    db.compileStatement("DROP TABLE IF EXISTS mobcastTag").execute();
                    db.compileStatement("DROP TABLE IF EXISTS quizMediaFileInfo").execute();
                    db.compileStatement("DROP TABLE IF EXISTS feedBackMediaFileInfo").execute();
                    // SQLite removes a table's indexes together with the table, so by this point
                    // most of these are already gone and IF EXISTS keeps the statements from
                    // throwing.
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_broadcast").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_mobcast").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_training").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_event").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_knowledge_bank").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_mobcast_file").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_training_file").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_mobcast_feedback").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_training_quiz").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_training_option").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_knowledge_bank_tag").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_offline_sync").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_stringify_json").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_sales_assist").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_sales_assist_tag").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_sales_assist_file").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_offline_report").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_banner").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_notification").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_quiz").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_quiz_question").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_quiz_option").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_email_declaration").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_email_declaration_tag").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_module").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_rcu_save").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_target").execute();
                    db.compileStatement("DROP INDEX IF EXISTS _id_unique_target_file").execute();
                } catch (Exception e) {
                    // A failed drop is logged but not rethrown, so onCreate still runs; since its
                    // CREATE statements have no IF NOT EXISTS, a table that was not dropped makes
                    // the first such CREATE fail inside onCreate's own catch.
                    Logger.error(TAG, e);
                }
                // Recreates the current schema in the same connection, so the new tables exist
                // before the restore and reset calls run.
                onCreate(db);
                // Called with no arguments after the tables are recreated; they run only if
                // onCreate returned, and a throw from the first skips the second.
                AppUtils2.restoreAfterUpgrade();
                AppUtils2.resetAfterUpgrade();

            } catch (Exception e) {
                // Any failure in onCreate or the post-upgrade calls ends here and is only logged,
                // so the open completes and the new version is recorded.
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * A Uri matcher is defined for managing the logic associated while performing database operation.
     */
    static {
        // NO_MATCH (-1) is what match returns for the root URI and for any path not added below;
        // no switch here has a case for -1, so such URIs reach the default branch and throw.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Paths are exact strings under one fixed authority with no wildcard segment, so
        // tbl_broadcast maps to 200 while a URI with an extra segment, such as an appended row id,
        // gets NO_MATCH.
        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "tbl_broadcast", 200);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "tbl_comment", 201);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "tbl_file", 202);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "tbl_task", 203);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "tbl_questions", 204);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "tbl_course", 205);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "tbl_todo_manager", 206);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "tbl_todo_manager_task", 207);

        // Codes follow no table order; each is only a key shared with the switches, and every path
        // has a distinct code so the switches can tell the tables apart.
        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "mobcast", 1);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "recruitment", 47);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "training", 2);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "event", 3);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "conference", 49);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "mobcastFileInfo", 4);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "trainingFileInfo", 5);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "mobcastFeedback", 6);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "trainingQuiz", 7);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "trainingOption", 8);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "knowledgeBank", 9);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "knowledgeBankTag", 10);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "offlineSync", 11);

        // stringifyJson takes 13 and rcuCapture 12, registered in that order; the order of
        // registration does not affect matching, only the code values do.
        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "stringifyJson", 13);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "rcuCapture", 12);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "salesAssist", 14);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "salesAssistTag", 15);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "salesAssistFile", 16);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "offlineReport", 17);

        // tbl_banner uses 199, set apart from the 200-range codes of the other tbl_ tables; any
        // new table needs a code not used here and the same code in every switch.
        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "tbl_banner", 199);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "notification", 19);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "quiz", 20);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "quizQuestion", 21);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "quizOption", 22);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "emailDeclaration", 26);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "emailDeclarationTag", 27);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "module", 28);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "rcuCaptureSave", 29);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "target", 30);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "targetFileInfo", 31);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "award_wishes", 33);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "leaderboard", 34);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "celebrations", 35);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "celebration_wishes", 36);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "grievances", 37);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "grievance_tags", 38);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "grievance_chats", 39);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "assessment", 40);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "assessmentFileInfo", 41);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "assessmentAttemptInfo", 42);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "assessmentSubmission", 43);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "points", 44);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "readUnread", 45);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "mobcastTag", 46);

        // The two media tables take 50 and 51; a new code must be added here, in query, getType,
        // insert's pre-check and switch, delete and update, or the URI will be rejected somewhere.
        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "quizMediaFileInfo", 50);

        uriMatcher.addURI("com.application.sqlite.nilkamal.ApplicationDB", "feedBackMediaFileInfo", 51);

    }

    /**
     * Runs on the main thread when the platform creates the provider; returning true reports the
     * provider as loaded.
     */
    @Override
    public boolean onCreate() {

        // Only builds the helper; the database file is not opened until the first query, insert,
        // delete or update asks for it, so table creation or an upgrade happens on that first call
        // rather than at start-up.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Picks the table from the URI code, queries it and returns a cursor that watches the request
     * URI; an unknown URI throws before any database is opened.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {

        // A fresh builder per call, so setTables never carries over from a previous query.
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Every case only sets a single table name, so joins or row-id paths are not supported;
        // the URI path selects the table and nothing else.
        switch (uriMatcher.match(uri)) {

            case 200:
                builder.setTables("tbl_broadcast");
                break;

            case 201:
                builder.setTables("tbl_comment");
                break;

            case 202:
                builder.setTables("tbl_file");
                break;

            case 203:
                builder.setTables("tbl_task");
                break;

            case 204:
                builder.setTables("tbl_questions");
                break;

            case 205:
                builder.setTables("tbl_course");
                break;

            case 206:
                builder.setTables("tbl_todo_manager");
                break;

            case 207:
                builder.setTables("tbl_todo_manager_task");
                break;

            case 1:
                builder.setTables("mobcast");
                break;

            case 47:
                builder.setTables("recruitment");
                break;

            case 2:
                builder.setTables("training");
                break;

            case 3:
                builder.setTables("event");
                break;

            case 49:
                builder.setTables("conference");
                break;

            case 4:
                builder.setTables("mobcastFileInfo");
                break;

            case 5:
                builder.setTables("trainingFileInfo");
                break;

            case 6:
                builder.setTables("mobcastFeedback");
                break;

            case 7:
                builder.setTables("trainingQuiz");
                break;

            case 8:
                builder.setTables("trainingOption");
                break;

            case 9:
                builder.setTables("knowledgeBank");
                break;

            case 10:
                builder.setTables("knowledgeBankTag");
                break;

            case 11:
                builder.setTables("offlineSync");
                break;

            case 13:
                builder.setTables("stringifyJson");
                break;
            case 12:
                builder.setTables("rcuCapture");
                break;

            case 14:
                builder.setTables("salesAssist");
                break;

            case 15:
                builder.setTables("salesAssistTag");
                break;

            case 16:
                builder.setTables("salesAssistFile");
                break;

            case 17:
                builder.setTables("offlineReport");
                break;

            case 199:
                builder.setTables("tbl_banner");
                break;

            case 19:
                builder.setTables("notification");
                break;

            case 20:
                builder.setTables("quiz");
                break;

            case 21:
                builder.setTables("quizQuestion");
                break;

            case 22:
                builder.setTables("quizOption");
                break;

            case 26:
                builder.setTables("emailDeclaration");
                break;

            case 27:
                builder.setTables("emailDeclarationTag");
                break;

            case 28:
                builder.setTables("module");
                break;

            case 29:
                builder.setTables("rcuCaptureSave");
                break;

            case 30:
                builder.setTables("target");
                break;

            case 31:
                builder.setTables("targetFileInfo");
                break;

            case 33:
                builder.setTables("award_wishes");
                break;
            case 34:
                builder.setTables("leaderboard");
                break;

            case 35:
                builder.setTables("celebrations");
                break;

            case 36:
                builder.setTables("celebration_wishes");
                break;

            case 37:
                builder.setTables("grievances");
                break;

            case 38:
                builder.setTables("grievance_tags");
                break;

            case 39:
                builder.setTables("grievance_chats");
                break;

            case 40:
                builder.setTables("assessment");
                break;

            case 41:
                builder.setTables("assessmentFileInfo");
                break;

            case 42:
                builder.setTables("assessmentAttemptInfo");
                break;

            case 43:
                builder.setTables("assessmentSubmission");
                break;

            case 44:
                builder.setTables("points");
                break;

            case 45:
                builder.setTables("readUnread");
                break;

            case 46:
                builder.setTables("mobcastTag");
                break;


            case 50:
                builder.setTables("quizMediaFileInfo");
                break;

            case 51:
                builder.setTables("feedBackMediaFileInfo");
                break;

            // An unmatched URI, including one with an appended id, throws here before the database
            // is opened.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The first call that opens the file runs DatabaseHelper.onCreate or onUpgrade as needed;
        // getReadableDatabase normally hands back a writable connection and falls back to
        // read-only only if the disk cannot be written.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // strings, s, strings1 and s1 fill the projection, selection, selection-argument and
        // sort-order slots of SQLiteQueryBuilder.query, with grouping and having always null; a
        // null projection returns all columns and a null sort order leaves the row order
        // unspecified.
        final Cursor cursor = builder.query(db, strings, s, strings1, null, null, s1);

        // Registers the cursor on the request URI, so a later notifyChange on that URI, such as
        // delete and update send, marks the cursor's content as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;

    }

    /**
     * Returns a directory MIME type made from the table name for every known code, since every
     * path here stands for a whole table; unknown URIs throw rather than return null.
     */
    @Override
    public String getType(Uri uri) {

        switch (uriMatcher.match(uri)) {

            // Every case follows the same vnd.android.cursor.dir/ plus table-name pattern, so
            // tbl_broadcast yields vnd.android.cursor.dir/tbl_broadcast.
            case 200:
                return "vnd.android.cursor.dir/tbl_broadcast";

            case 201:
                return "vnd.android.cursor.dir/tbl_comment";

            case 202:
                return "vnd.android.cursor.dir/tbl_file";

            case 203:
                return "vnd.android.cursor.dir/tbl_task";

            case 204:
                return "vnd.android.cursor.dir/tbl_questions";

            case 205:
                return "vnd.android.cursor.dir/tbl_course";

            case 206:
                return "vnd.android.cursor.dir/tbl_todo_manager";

            case 207:
                return "vnd.android.cursor.dir/tbl_todo_manager_task";

            case 1:
                return "vnd.android.cursor.dir/mobcast";

            case 47:
                return "vnd.android.cursor.dir/recruitment";

            case 2:
                return "vnd.android.cursor.dir/training";

            case 3:
                return "vnd.android.cursor.dir/event";

            case 49:
                return "vnd.android.cursor.dir/conference";

            case 4:
                return "vnd.android.cursor.dir/mobcastFileInfo";

            case 5:
                return "vnd.android.cursor.dir/trainingFileInfo";

            case 6:
                return "vnd.android.cursor.dir/mobcastFeedback";

            case 7:
                return "vnd.android.cursor.dir/trainingQuiz";

            case 8:
                return "vnd.android.cursor.dir/trainingOption";

            case 9:
                return "vnd.android.cursor.dir/knowledgeBank";

            case 10:
                return "vnd.android.cursor.dir/knowledgeBankTag";

            case 11:
                return "vnd.android.cursor.dir/offlineSync";

            case 13:
                return "vnd.android.cursor.dir/stringifyJson";

            case 12:
                return "vnd.android.cursor.dir/rcuCapture";

            case 14:
                return "vnd.android.cursor.dir/salesAssist";

            case 15:
                return "vnd.android.cursor.dir/salesAssistTag";

            case 16:
                return "vnd.android.cursor.dir/salesAssistFile";

            case 17:
                return "vnd.android.cursor.dir/offlineReport";

            case 199:
                return "vnd.android.cursor.dir/tbl_banner";

            case 19:
                return "vnd.android.cursor.dir/notification";

            case 20:
                return "vnd.android.cursor.dir/quiz";

            case 21:
                return "vnd.android.cursor.dir/quizQuestion";

            case 22:
                return "vnd.android.cursor.dir/quizOption";

            case 26:
                return "vnd.android.cursor.dir/emailDeclaration";

            case 27:
                return "vnd.android.cursor.dir/emailDeclarationTag";

            case 28:
                return "vnd.android.cursor.dir/module";

            case 29:
                return "vnd.android.cursor.dir/rcuCaptureSave";

            case 30:
                return "vnd.android.cursor.dir/target";

            case 31:
                return "vnd.android.cursor.dir/targetFileInfo";

            case 33:
                return "vnd.android.cursor.dir/award_wishes";

            case 34:
                return "vnd.android.cursor.dir/leaderboard";

            case 35:
                return "vnd.android.cursor.dir/celebrations";

            case 36:
                return "vnd.android.cursor.dir/celebration_wishes";

            case 37:
                return "vnd.android.cursor.dir/grievances";

            case 38:
                return "vnd.android.cursor.dir/grievance_tags";

            case 39:
                return "vnd.android.cursor.dir/grievance_chats";

            case 40:
                return "vnd.android.cursor.dir/assessment";

            case 41:
                return "vnd.android.cursor.dir/assessmentFileInfo";

            case 42:
                return "vnd.android.cursor.dir/assessmentAttemptInfo";

            case 43:
                return "vnd.android.cursor.dir/assessmentSubmission";

            case 44:
                return "vnd.android.cursor.dir/points";

            case 45:
                return "vnd.android.cursor.dir/readUnread";

            case 46:
                return "vnd.android.cursor.dir/mobcastTag";

            case 50:
                return "vnd.android.cursor.dir/quizMediaFileInfo";

            case 51:
                return "vnd.android.cursor.dir/feedBackMediaFileInfo";

            // Throws for unmatched URIs instead of returning null, so callers asking the type of a
            // row-id URI get an exception.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

    }

    /**
     * Inserts into the table for the URI, replacing any row that clashes on a unique or
     * primary-key column, then notifies observers and returns the contract URI with the new row id
     * appended; a failed insert throws SQLException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        // Rejects any URI whose code is outside this list before the database is opened. The list
        // holds the same 54 codes as the switch below, so adding a table means adding its code
        // here as well as to the switch and to the other methods' switches.
        if (uriMatcher.match(uri) != 200 &&
                uriMatcher.match(uri) != 201 &&
                uriMatcher.match(uri) != 202 &&
                uriMatcher.match(uri) != 203 &&
                uriMatcher.match(uri) != 205 &&
                uriMatcher.match(uri) != 204 &&
                uriMatcher.match(uri) != 206 &&
                uriMatcher.match(uri) != 207 &&
                uriMatcher.match(uri) != 1 &&
                uriMatcher.match(uri) != 3 &&
                uriMatcher.match(uri) != 49 &&
                uriMatcher.match(uri) != 2 &&
                uriMatcher.match(uri) != 5 &&
                uriMatcher.match(uri) != 4 &&
                uriMatcher.match(uri) != 6 &&
                uriMatcher.match(uri) != 7 &&
                uriMatcher.match(uri) != 9 &&
                uriMatcher.match(uri) != 10 &&
                uriMatcher.match(uri) != 12 &&
                uriMatcher.match(uri) != 13 &&
                uriMatcher.match(uri) != 14 &&
                uriMatcher.match(uri) != 15 &&
                uriMatcher.match(uri) != 16 &&
                uriMatcher.match(uri) != 17 &&
                uriMatcher.match(uri) != 28 &&
                uriMatcher.match(uri) != 47 &&
                uriMatcher.match(uri) != 46 &&
                uriMatcher.match(uri) != 29 &&
                uriMatcher.match(uri) != 44 &&
                uriMatcher.match(uri) != 45 &&
                uriMatcher.match(uri) != 199 &&
                uriMatcher.match(uri) != 19 &&
                uriMatcher.match(uri) != 30 &&
                uriMatcher.match(uri) != 31 &&
                uriMatcher.match(uri) != 20 &&
                uriMatcher.match(uri) != 21 &&
                uriMatcher.match(uri) != 22 &&
                uriMatcher.match(uri) != 40 &&
                uriMatcher.match(uri) != 42 &&
                uriMatcher.match(uri) != 41 &&
                uriMatcher.match(uri) != 43 &&
                uriMatcher.match(uri) != 37 &&
                uriMatcher.match(uri) != 38 &&
                uriMatcher.match(uri) != 33 &&
                uriMatcher.match(uri) != 39 &&
                uriMatcher.match(uri) != 36 &&
                uriMatcher.match(uri) != 35 &&
                uriMatcher.match(uri) != 34 &&
                uriMatcher.match(uri) != 26 &&
                uriMatcher.match(uri) != 27 &&
                uriMatcher.match(uri) != 8 &&
                uriMatcher.match(uri) != 50 &&
                uriMatcher.match(uri) != 51 &&
                uriMatcher.match(uri) != 11) {
            // Thrown before any database work, so an unknown URI never opens the file.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Holds the values actually inserted.
        ContentValues values;

        // A null argument becomes an empty set instead of causing a NullPointerException here;
        // otherwise the caller's values are copied into a new object.
        if (contentValues != null) {
            values = new ContentValues(contentValues);
        } else {
            values = new ContentValues();
        }
        // -1 is also what insertWithOnConflict returns on an error, and it fails the rowId > 0
        // test after the switch.
        long rowId = -1;
        // Opening the writable database here is what runs onCreate or onUpgrade if this insert is
        // the first access.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stays Uri.EMPTY only when the insert failed, and in that case the method throws instead
        // of using it.
        Uri rowUri = Uri.EMPTY;
        switch (uriMatcher.match(uri)) {

            case 200:
                // CONFLICT_REPLACE: if the new row would break a UNIQUE or primary-key rule,
                // SQLite deletes the clashing rows and inserts the new one. Columns missing from
                // values take their defaults rather than keeping the old row's contents, so values
                // with _id 12 overwrite row 12 entirely.
                rowId = db.insertWithOnConflict("tbl_broadcast", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // The contract base URI is chosen only after a successful insert; it becomes the
                // prefix to which the new row id is appended below.
                if (rowId > 0) {
                    rowUri = BroadcastContract.CONTENT_URI;
                }
                break;

            case 201:
                // entryid is UNIQUE in this table, so a comment re-sent with the same entryid
                // deletes the stored row and the returned URI carries the new, higher id.
                rowId = db.insertWithOnConflict("tbl_comment", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = CommentsContract.CONTENT_URI;
                }
                break;

            case 202:
                rowId = db.insertWithOnConflict("tbl_file", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = FileContract.CONTENT_URI;
                }
                break;

            case 203:
                rowId = db.insertWithOnConflict("tbl_task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = TodoTable.CONTENT_URI;
                }
                break;

            case 204:
                rowId = db.insertWithOnConflict("tbl_questions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = QuestionBankAttemptContract.CONTENT_URI;

                }
                break;

            case 205:
                rowId = db.insertWithOnConflict("tbl_course", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = CourseContract.CONTENT_URI;
                }
                break;

            case 206:
                rowId = db.insertWithOnConflict("tbl_todo_manager", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = TodoManagerTable.CONTENT_URI;
                }
                break;

            case 207:
                rowId = db.insertWithOnConflict("tbl_todo_manager_task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = TodoManagerTaskTable.CONTENT_URI;
                }
                break;

            case 1:
                // _mobcast_id is UNIQUE, so a refreshed mobcast replaces the earlier row instead
                // of failing or duplicating.
                rowId = db.insertWithOnConflict("mobcast", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = MobcastContract.CONTENT_URI;
                }
                break;

            case 47:
                rowId = db.insertWithOnConflict("recruitment", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = RecruitmentContract.CONTENT_URI;
                }
                break;

            case 2:
                rowId = db.insertWithOnConflict("training", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = TrainingContract.CONTENT_URI;
                }
                break;

            case 3:
                rowId = db.insertWithOnConflict("event", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = EventContract.CONTENT_URI;
                }
                break;

            case 49:
                rowId = db.insertWithOnConflict("conference", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = ConferenceTable.CONTENT_URI;
                }
                break;

            case 4:
                rowId = db.insertWithOnConflict("mobcastFileInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = MobcastFileContract.CONTENT_URI;
                }
                break;

            case 5:
                rowId = db.insertWithOnConflict("trainingFileInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = TrainingFileContract.CONTENT_URI;
                }
                break;

            case 6:
                rowId = db.insertWithOnConflict("mobcastFeedback", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = MobcastFeedbackTable.CONTENT_URI;
                }
                break;

            case 7:
                rowId = db.insertWithOnConflict("trainingQuiz", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = TrainingQuizProvider.CONTENT_URI;
                }
                break;

            case 8:
                rowId = db.insertWithOnConflict("trainingOption", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = TrainingOptionTable.CONTENT_URI;
                }
                break;

            case 9:
                rowId = db.insertWithOnConflict("knowledgeBank", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = KnowledgeBankContract.CONTENT_URI;
                }
                break;

            case 10:
                rowId = db.insertWithOnConflict("knowledgeBankTag", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = KnowledgeBankTagUris.CONTENT_URI;
                }
                break;

            case 11:
                // offlineSync has no unique column besides _id, so this case always appends a
                // queue row unless values carry an existing _id.
                rowId = db.insertWithOnConflict("offlineSync", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = OfflineSyncContract.CONTENT_URI;
                }
                break;

            case 12:
                // rcuCapture has two UNIQUE columns, so this one insert may delete up to two
                // earlier rows before storing the new one.
                rowId = db.insertWithOnConflict("rcuCapture", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = RcuCaptureContract.CONTENT_URI;
                }
                break;
            case 13:
                rowId = db.insertWithOnConflict("stringifyJson", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    // Row URIs for stringifyJson are built on DashboardContract's base, so
                    // observers of that URI are the ones told about these inserts.
                    rowUri = DashboardContract.CONTENT_URI;
                }
                break;

            case 14:
                rowId = db.insertWithOnConflict("salesAssist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = SalesAssistUris.CONTENT_URI;
                }
                break;

            case 15:
                rowId = db.insertWithOnConflict("salesAssistTag", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = SalesAssistTagUris.CONTENT_URI;
                }
                break;

            case 16:
                rowId = db.insertWithOnConflict("salesAssistFile", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = SalesAssistFileContract.CONTENT_URI;
                }
                break;
            case 17:
                rowId = db.insertWithOnConflict("offlineReport", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = OfflineStatsContract.CONTENT_URI;
                }
                break;

            case 199:
                rowId = db.insertWithOnConflict("tbl_banner", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = BannerContract.CONTENT_URI;
                }
                break;

            case 19:
                rowId = db.insertWithOnConflict("notification", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = NotificationColumns.CONTENT_URI;
                }
                break;

            case 20:
                rowId = db.insertWithOnConflict("quiz", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = QuizModuleContract.CONTENT_URI;
                }
                break;

            case 21:
                rowId = db.insertWithOnConflict("quizQuestion", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = QuizQuestionContract.CONTENT_URI;
                }
                break;

            case 22:
                rowId = db.insertWithOnConflict("quizOption", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = QuizOptionContract.CONTENT_URI;
                }
                break;

            case 26:
                rowId = db.insertWithOnConflict("emailDeclaration", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = EmailDeclarationUris.CONTENT_URI;
                }
                break;

            case 27:
                rowId = db.insertWithOnConflict("emailDeclarationTag", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = EmailDeclarationTagUris.CONTENT_URI;
                }
                break;

            case 28:
                rowId = db.insertWithOnConflict("module", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = ModuleContract.CONTENT_URI;
                }
                break;

            case 29:
                rowId = db.insertWithOnConflict("rcuCaptureSave", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = RcuCaptureSaveContract.CONTENT_URI;
                }
                break;

            case 30:
                rowId = db.insertWithOnConflict("target", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = TargetNotificationContract.CONTENT_URI;
                }
                break;

            case 31:
                rowId = db.insertWithOnConflict("targetFileInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = TargetNotificationFileContract.CONTENT_URI;
                }
                break;

            case 33:
                rowId = db.insertWithOnConflict("award_wishes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = AwardWishesContract.CONTENT_URI;
                }
                break;
            case 34:
                rowId = db.insertWithOnConflict("leaderboard", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = LeaderboardContract.CONTENT_URI;
                }
                break;

            case 35:
                rowId = db.insertWithOnConflict("celebrations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = CelebrationsContract.CONTENT_URI;
                }
                break;

            case 36:
                rowId = db.insertWithOnConflict("celebration_wishes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    // celebration_wishes shares CelebrationsContract's base with celebrations, so
                    // an insert into either table notifies observers of that same URI and the two
                    // kinds of row URI differ only in their ids.
                    rowUri = CelebrationsContract.CONTENT_URI;
                }
                break;

            case 37:
                rowId = db.insertWithOnConflict("grievances", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = GrievancesContract.CONTENT_URI;
                }
                break;

            case 38:
                rowId = db.insertWithOnConflict("grievance_tags", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = GrievanceTagsContract.CONTENT_URI;
                }
                break;

            case 39:
                rowId = db.insertWithOnConflict("grievance_chats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = GrievanceChatsContract.CONTENT_URI;
                }
                break;

            case 40:
                rowId = db.insertWithOnConflict("assessment", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = AssessmentTable.CONTENT_URI;
                }
                break;

            case 41:
                rowId = db.insertWithOnConflict("assessmentFileInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = AssessmentFileInfoContract.CONTENT_URI;
                }
                break;

            case 42:
                rowId = db.insertWithOnConflict("assessmentAttemptInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = AssessmentAttemptInfoContract.CONTENT_URI;
                }
                break;

            case 43:
                rowId = db.insertWithOnConflict("assessmentSubmission", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = AssessmentSubmissionContract.CONTENT_URI;
                }
                break;

            case 44:
                rowId = db.insertWithOnConflict("points", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = PointsContract.CONTENT_URI;
                }
                break;

            case 45:
                rowId = db.insertWithOnConflict("readUnread", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = ReadUnreadContract.CONTENT_URI;
                }
                break;

            case 46:
                rowId = db.insertWithOnConflict("mobcastTag", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    rowUri = MobcastTagTable.CONTENT_URI;
                }
                break;


            case 50:
                rowId = db.insertWithOnConflict("quizMediaFileInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    // Row URIs for quizMediaFileInfo are built on AssessmentFileTable's base; this
                    // table has no unique column other than its key, so each call stores a new
                    // row.
                    rowUri = AssessmentFileTable.CONTENT_URI;
                }
                break;

            case 51:
                rowId = db.insertWithOnConflict("feedBackMediaFileInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (rowId > 0) {
                    // feedBackMediaFileInfo row URIs use FeedbackOptionTable's base, and the
                    // UNIQUE _feedback_id makes a repeated feedback id replace its earlier media
                    // row.
                    rowUri = FeedbackOptionTable.CONTENT_URI;
                }
                break;

            // Never reached for unknown URIs, since the check at the top already threw; it remains
            // the fallback if the two code lists ever differ.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Example: inserting a mobcast whose _mobcast_id 42 sits at _id 7 deletes that row and
        // stores the new one at _id 8 or higher, since AUTOINCREMENT never reuses ids, and the
        // method returns MobcastContract's base with /8 appended.
        if (rowId > 0) {
            // content observers
            Uri notificationUri = ContentUris.withAppendedId(rowUri, rowId);
            // Observers registered on this row URI, or on an ancestor such as the contract's base
            // with descendants enabled, are told about the new row.
            getContext().getContentResolver().notifyChange(notificationUri, null);
            return notificationUri;
        } else {
            // A rowId of -1 or 0 means nothing was stored; no observer is notified and the message
            // names the request URI.
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    /**
     * Deletes rows matching selection and selectionArgs from the table chosen by the URI and
     * returns the count SQLite reports; with a null selection, SQLite removes every row of that
     * table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Opened before the URI is checked, so even a request with an unknown URI opens the
        // database, and runs onCreate or onUpgrade if it is the first access, before throwing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        // Same code-to-table mapping as query and update; a URI with an appended id does not
        // match, so single rows are deleted through a selection such as _id=? rather than through
        // the path.
        switch (uriMatcher.match(uri)) {

            case 200:
                tableName = "tbl_broadcast";
                break;

            case 201:
                tableName = "tbl_comment";
                break;

            case 202:
                tableName = "tbl_file";
                break;

            case 203:
                tableName = "tbl_task";
                break;

            case 204:
                tableName = "tbl_questions";
                break;

            case 205:
                tableName = "tbl_course";
                break;

            case 206:
                tableName = "tbl_todo_manager";
                break;

            case 207:
                tableName = "tbl_todo_manager_task";
                break;

            case 1:
                tableName = "mobcast";
                break;

            case 47:
                tableName = "recruitment";
                break;

            case 2:
                tableName = "training";
                break;

            case 3:
                tableName = "event";
                break;


            case 49:
                tableName = "conference";
                break;

            case 4:
                tableName = "mobcastFileInfo";
                break;

            case 5:
                tableName = "trainingFileInfo";
                break;

            case 6:
                tableName = "mobcastFeedback";
                break;

            case 7:
                tableName = "trainingQuiz";
                break;

            case 8:
                tableName = "trainingOption";
                break;

            case 9:
                tableName = "knowledgeBank";
                break;

            case 10:
                tableName = "knowledgeBankTag";
                break;

            case 11:
                tableName = "offlineSync";
                break;

            case 13:
                tableName = "stringifyJson";
                break;

            case 12:
                tableName = "rcuCapture";
                break;

            case 14:
                tableName = "salesAssist";
                break;

            case 15:
                tableName = "salesAssistTag";
                break;

            case 16:
                tableName = "salesAssistFile";
                break;

            case 17:
                tableName = "offlineReport";
                break;

            case 199:
                tableName = "tbl_banner";
                break;

            case 19:
                tableName = "notification";
                break;

            case 20:
                tableName = "quiz";
                break;

            case 21:
                tableName = "quizQuestion";
                break;

            case 22:
                tableName = "quizOption";
                break;

            case 26:
                tableName = "emailDeclaration";
                break;

            case 27:
                tableName = "emailDeclarationTag";
                break;

            case 28:
                tableName = "module";
                break;

            case 29:
                tableName = "rcuCaptureSave";
                break;

            case 30:
                tableName = "target";
                break;

            case 31:
                tableName = "targetFileInfo";
                break;

            case 33:
                tableName = "award_wishes";
                break;
            case 34:
                tableName = "leaderboard";
                break;

            case 35:
                tableName = "celebrations";
                break;

            case 36:
                tableName = "celebration_wishes";
                break;

            case 37:
                tableName = "grievances";
                break;

            case 38:
                tableName = "grievance_tags";
                break;

            case 39:
                tableName = "grievance_chats";
                break;

            case 40:
                tableName = "assessment";
                break;

            case 41:
                tableName = "assessmentFileInfo";
                break;

            case 42:
                tableName = "assessmentAttemptInfo";
                break;

            case 43:
                tableName = "assessmentSubmission";
                break;

            case 44:
                tableName = "points";
                break;

            case 45:
                tableName = "readUnread";
                break;

            case 46:
                tableName = "mobcastTag";
                break;

            case 50:
                tableName = "quizMediaFileInfo";
                break;

            case 51:
                tableName = "feedBackMediaFileInfo";
                break;

            // Unmatched URIs throw after the database is open but before anything is deleted.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // selectionArgs replace ? placeholders in selection in order, so a selection of
        // _mobcast_id=? with argument 42 removes only that mobcast.
        int deleteCount = db.delete(tableName, selection, selectionArgs);
        // Observers of the request URI are notified even when deleteCount is 0, so a delete that
        // matched nothing still makes watching cursors re-query.
        getContext().getContentResolver().notifyChange(uri, null);
        return deleteCount;
    }

    /**
     * Updates matching rows in the table chosen by the URI, then notifies observers of that URI;
     * the return value is the number of rows SQLite changed.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {

        // Opened before the URI is checked, so an unknown URI still triggers a database open
        // before the exception.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        // Same code-to-table mapping as query and delete, so a table added to the schema must be
        // added here as well or its updates throw.
        switch (uriMatcher.match(uri)) {
            case 200:
                tableName = "tbl_broadcast";
                break;

            case 201:
                tableName = "tbl_comment";
                break;

            case 202:
                tableName = "tbl_file";
                break;

            case 203:
                tableName = "tbl_task";
                break;

            case 204:
                tableName = "tbl_questions";
                break;

            case 205:
                tableName = "tbl_course";
                break;

            case 206:
                tableName = "tbl_todo_manager";
                break;

            case 207:
                tableName = "tbl_todo_manager_task";
                break;

            case 1:
                tableName = "mobcast";
                break;

            case 47:
                tableName = "recruitment";
                break;

            case 2:
                tableName = "training";
                break;

            case 3:
                tableName = "event";
                break;

            case 49:
                tableName = "conference";
                break;

            case 4:
                tableName = "mobcastFileInfo";
                break;

            case 5:
                tableName = "trainingFileInfo";
                break;

            case 6:
                tableName = "mobcastFeedback";
                break;

            case 7:
                tableName = "trainingQuiz";
                break;

            case 8:
                tableName = "trainingOption";
                break;

            case 9:
                tableName = "knowledgeBank";
                break;

            case 10:
                tableName = "knowledgeBankTag";
                break;

            case 11:
                tableName = "offlineSync";
                break;

            case 13:
                tableName = "stringifyJson";
                break;

            case 12:
                tableName = "rcuCapture";
                break;

            case 14:
                tableName = "salesAssist";
                break;

            case 15:
                tableName = "salesAssistTag";
                break;

            case 16:
                tableName = "salesAssistFile";
                break;

            case 17:
                tableName = "offlineReport";
                break;

            case 199:
                tableName = "tbl_banner";
                break;

            case 19:
                tableName = "notification";
                break;

            case 20:
                tableName = "quiz";
                break;

            case 21:
                tableName = "quizQuestion";
                break;

            case 22:
                tableName = "quizOption";
                break;

            case 26:
                tableName = "emailDeclaration";
                break;

            case 27:
                tableName = "emailDeclarationTag";
                break;

            case 28:
                tableName = "module";
                break;

            case 29:
                tableName = "rcuCaptureSave";
                break;

            case 30:
                tableName = "target";
                break;

            case 31:
                tableName = "targetFileInfo";
                break;

            case 33:
                tableName = "award_wishes";
                break;

            case 34:
                tableName = "leaderboard";
                break;

            case 35:
                tableName = "celebrations";
                break;

            case 36:
                tableName = "celebration_wishes";
                break;

            case 37:
                tableName = "grievances";
                break;

            case 38:
                tableName = "grievance_tags";
                break;

            case 39:
                tableName = "grievance_chats";
                break;

            case 40:
                tableName = "assessment";
                break;

            case 41:
                tableName = "assessmentFileInfo";
                break;

            case 42:
                tableName = "assessmentAttemptInfo";
                break;

            case 43:
                tableName = "assessmentSubmission";
                break;

            case 44:
                tableName = "points";
                break;

            case 45:
                tableName = "readUnread";
                break;

            case 46:
                tableName = "mobcastTag";
                break;

            case 50:
                tableName = "quizMediaFileInfo";
                break;

            case 51:
                tableName = "feedBackMediaFileInfo";
                break;


            // Unmatched URIs, including id-suffixed ones, throw after the database is opened and
            // before any row is changed.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // contentValues goes straight to SQLite, not copied as in insert: null or empty values
        // make SQLiteDatabase.update throw IllegalArgumentException. A change that duplicates a
        // UNIQUE column, such as setting _module_id to one another row holds, fails with a
        // constraint exception instead of replacing as insert does.
        int rowCount = db.update(tableName, contentValues, selection, selectionArgs);
        // Notifies the request URI whatever rowCount is, so cursors from query on the same path
        // see a change even when no row was updated.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowCount;
    }
}
