/*
 * QuizList is a broadcast-style record that flattens its inherited fields into a ContentValues row
 * and saves itself, along with its nested files, questions and courses, into several
 * content-provider tables through BroadcastStore. All JSON parsing and parceling are handed to
 * BaseBroadcast, so this class adds only persistence logic. The three save methods differ in what
 * they write and in what order. The one-argument version writes the quiz row first and clears old
 * question rows midway. The listener version clears old question rows up front and writes the quiz
 * row last. The reload version writes only file rows.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.JsonData;
import unnamed.BroadcastStore;
import unnamed.ReadStatusContract;
import unnamed.QuestionBankAttemptContract;
import unnamed.CourseContract;
import unnamed.FileInfoContract;
import unnamed.Logger;

/**
 * Adds no fields of its own, so its parcel layout and JSON handling match the superclass exactly.
 */
public class QuizList extends BaseBroadcast implements Parcelable {

    /**
     * Tag passed to Logger by insertIntoDatabase and the listener save path.
     */
    private static final String TAG = QuizList.class.getSimpleName();

    public QuizList() {
        super();
    }

    /**
     * Reading is left entirely to BaseBroadcast, which stays consistent because writeToParcel also
     * only delegates; any field added here must be written and read in both places in the same
     * order.
     */
    public QuizList(Parcel in) {
        super(in);
    }

    /**
     * Exceptions from the superclass parse are printed and swallowed, so a malformed node can
     * leave the object partly filled rather than failing the caller.
     */
    @Override
    public void dataSetter(unnamed.JsonObjectNode obj) {
        try {
            super.dataSetter(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild QuizList instances and
     * typed arrays from a Parcel.
     */
    public static final Creator<QuizList> CREATOR = new Creator<QuizList>() {
        @Override
        public QuizList createFromParcel(Parcel in) {
            return new QuizList(in);
        }

        @Override
        public QuizList[] newArray(int size) {
            return new QuizList[size];
        }
    };

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Builds one row keyed by underscore-prefixed column names from the inherited getters. If any
     * getter throws, the error is logged and the map is returned with only the keys put before the
     * failure, so callers can receive a partial row.
     */
    public ContentValues insertIntoDatabase() {
        ContentValues contentValues = new ContentValues();

        try {
            contentValues.put("_moduleid", getModuleID());
            contentValues.put("_broadcastid", getBroadcastID());
            contentValues.put("_title", getTitle());
            contentValues.put("_description", getDescription());
            contentValues.put("_by", getBy());
            contentValues.put("_priority", getPriority());
            contentValues.put("_groupid", getGroupID());
            contentValues.put("_tagid", getTagID());
            contentValues.put("_subtagid", getSubTagID());
            contentValues.put("_grouptype", getGroupType());
            contentValues.put("_viewcount", getViewCount());
            contentValues.put("_likecount", getLikeCount());
            contentValues.put("_congratulatedcount", getCongratulatedCount());
            contentValues.put("_senton", getSentOn());
            contentValues.put("_sentdate", getSentDate());
            contentValues.put("_senttime", getSentTime());
            contentValues.put("_type", getType());

            // The read flag is added only when true; a false value contributes no _isread key at
            // all, so the row never carries an explicit unread state.
            if (getIsRead())
                contentValues.put("_isread", getIsRead());

            contentValues.put("_islike", getIsLike());
            contentValues.put("_issharingenabled", getIsSharingEnabled());
            contentValues.put("_iscommentenabled", getIsCommentEnabled());
            contentValues.put("_isdownloadable", getIsDownloadable());
            contentValues.put("_link", getLink());
            contentValues.put("_thumbpath", getThumbPath());
            contentValues.put("_thumblink", getThumbLink());
            contentValues.put("_isexpirydateset", getIsExpiryDateSet());
            contentValues.put("_expirydate", getExpiryDate());
            contentValues.put("_expirytime", getExpiryTime());
            contentValues.put("_showexpiry", getShowExpiry());
            contentValues.put("_unixtimestamp", getUnixTimestamp());
            contentValues.put("_contentexpiry", getContentExpiry());
            contentValues.put("_sharing", getSharing());
            contentValues.put("_sharecount", getShareCount());
            contentValues.put("_points", getPoints());
            contentValues.put("_tags", getTags());
            contentValues.put("_hidestatsview", getHideStatsView());
            // The _actionsettings column is filled from getActionName(), not from a settings
            // getter.
            contentValues.put("_actionsettings", getActionName());
            contentValues.put("_livestreamsettings", getLiveStreamSettings());
            contentValues.put("_choosesection", getChooseSection());

            contentValues.put("_limitedseats", getLimitedSeats());
            contentValues.put("_commentssettings", getCommentsSettings());
            contentValues.put("_urlsettings", getURLSettings());
            contentValues.put("_actionurl", getActionURL());
            contentValues.put("_linkedbroadcast", getLinkedBroadcast());
            contentValues.put("_attemptlimit", getAttemptLimit());
            contentValues.put("_attemptcount", getAttemptCount());
            contentValues.put("_isviewed", getIsViewed());
            contentValues.put("_subtagid", getSubTagID());
            contentValues.put("_timelimit", getTimeLimit());
            contentValues.put("_showsectiondropdown", getShowSectionDropDown());
            contentValues.put("_passingpoints", getPassingPoints());
            contentValues.put("_pointsscored", getPointsScored());
            contentValues.put("_pointsscoredinpercent", getPointsScoredInPercent());

            contentValues.put("_isarchived", getIsArchived());
            contentValues.put("_archivedate", getArchiveDate());
            contentValues.put("_archivetagid", getArchiveTagID());
            contentValues.put("_questionscount", getQuestionsCount());
            contentValues.put("_feedbackscount", getFeedbacksCount());
            contentValues.put("_certificatepassingpercentage", getCertificatePassingPercentage());

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return contentValues;
    }

    /**
     * Saves in this order: the quiz row, the quiz's own files, a delete of all question rows for
     * this module and broadcast, then the top-level questions with their files, then each course
     * with its questions and files. Because the delete runs before any question is saved,
     * questions written later in this call are kept while stale ones from earlier saves are
     * removed.
     */
    public void saveValuesIntoDatabase(ContentResolver contentResolver) {
        ContentValues contentValues = insertIntoDatabase();
        BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, ReadStatusContract.CONTENT_URI, contentValues, false, "", null);

        ArrayList<FileInfo> mArrayFileInfo = getmArrayListFileInfo();
        for (int g = 0; g < mArrayFileInfo.size(); g++) {

            ContentValues values = mArrayFileInfo.get(g).insertIntoDatabase();
            BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, FileInfoContract.CONTENT_URI, values, false, "", null);

        }
        // The _moduleid and _broadcastid keys must be present with non-null values, because
        // toString() is called on both to build the selection arguments.
        contentResolver.delete(QuestionBankAttemptContract.CONTENT_URI, "_moduleid=? AND _broadcastid=? ", new String[]{contentValues.get("_moduleid").toString(), contentValues.get("_broadcastid").toString()});
        ArrayList<QuizQuestion> mArrayListQuestions = getmArrayListQuestions();
        for (int q = 0; q < mArrayListQuestions.size(); q++) {

            ContentValues questionscontentValues = mArrayListQuestions.get(q).insertIntoDatabase();
            BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, QuestionBankAttemptContract.CONTENT_URI, questionscontentValues, false, "", null);

            // Each file is stamped with its parent question's ID before being flattened, so the
            // saved file row points back to that question.
            ArrayList<FileInfo> questionsmArrayFileInfo = mArrayListQuestions.get(q).getmArrayListFileInfo();
            for (int a = 0; a < questionsmArrayFileInfo.size(); a++) {
                questionsmArrayFileInfo.get(a).setQuestionID(mArrayListQuestions.get(q).getQuestionID());
                ContentValues values = questionsmArrayFileInfo.get(a).insertIntoDatabase();
                BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, FileInfoContract.CONTENT_URI, values, false, "", null);
            }
        }

        // Courses are saved parent first: the course row, then each of its questions, then each
        // question's files.
        ArrayList<CourseList> mArrayListCourses = getmArrayListCourses();
        for (int j = 0; j < mArrayListCourses.size(); j++) {
            CourseList courseList = mArrayListCourses.get(j);
            ContentValues coursecontentValues = courseList.insertIntoDatabase();
            BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, CourseContract.CONTENT_URI, coursecontentValues, false, "", null);
            ArrayList<QuizQuestion> mCourseQuestions = courseList.getmArrayListQuestions();
            for (int q = 0; q < mCourseQuestions.size(); q++) {

                ContentValues questionscontentValues = mCourseQuestions.get(q).insertIntoDatabase();
                BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, QuestionBankAttemptContract.CONTENT_URI, questionscontentValues, false, "", null);

                ArrayList<FileInfo> questionsmArrayFileInfo = mCourseQuestions.get(q).getmArrayListFileInfo();
                for (int a = 0; a < questionsmArrayFileInfo.size(); a++) {
                    // Files under a course's question take the course's broadcast ID as well as
                    // the question ID. Files under top-level questions keep whatever broadcast ID
                    // they already had.
                    questionsmArrayFileInfo.get(a).setBroadcastID(courseList.getBroadcastID());
                    questionsmArrayFileInfo.get(a).setQuestionID(mCourseQuestions.get(q).getQuestionID());
                    ContentValues values = questionsmArrayFileInfo.get(a).insertIntoDatabase();
                    BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, FileInfoContract.CONTENT_URI, values, false, "", null);
                }
            }
        }
    }

    /**
     * Same data as the one-argument version but in a different order. Old question rows for this
     * module and broadcast are deleted first. Courses are then saved with children before parents:
     * files, then question, then course row. The quiz's own files and its top-level questions
     * follow. The quiz row itself is saved last. The listener goes only to that final save, after
     * every child save has been issued.
     */
    public void saveValuesIntoDatabase(ContentResolver contentResolver, CompletionListener mListener) {

        ContentValues contentValues = insertIntoDatabase();

        // The delete count is kept only for the debug log. A zero result just means no earlier
        // question rows matched this module and broadcast pair.
        int delete = contentResolver.delete(QuestionBankAttemptContract.CONTENT_URI, "_moduleid=? AND _broadcastid=? ", new String[]{contentValues.get("_moduleid").toString(), contentValues.get("_broadcastid").toString()});
        Logger.debug(TAG, "saveValuesIntoDatabase " + delete);

        ArrayList<CourseList> mArrayListCourses = getmArrayListCourses();
        for (int j = 0; j < mArrayListCourses.size(); j++) {
            CourseList courseList = mArrayListCourses.get(j);
            ArrayList<QuizQuestion> mCourseQuestions = courseList.getmArrayListQuestions();
            for (int q = 0; q < mCourseQuestions.size(); q++) {

                // Files are written before their question here, the reverse of the one-argument
                // path. Each file is still stamped with the course broadcast ID and the question
                // ID before it is flattened.
                ArrayList<FileInfo> questionsmArrayFileInfo = mCourseQuestions.get(q).getmArrayListFileInfo();
                for (int a = 0; a < questionsmArrayFileInfo.size(); a++) {
                    questionsmArrayFileInfo.get(a).setBroadcastID(courseList.getBroadcastID());
                    questionsmArrayFileInfo.get(a).setQuestionID(mCourseQuestions.get(q).getQuestionID());
                    ContentValues values = questionsmArrayFileInfo.get(a).insertIntoDatabase();
                    BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, FileInfoContract.CONTENT_URI, values, false, "", null);
                }

                ContentValues questionscontentValues = mCourseQuestions.get(q).insertIntoDatabase();
                BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, QuestionBankAttemptContract.CONTENT_URI, questionscontentValues, false, "", null);

            }
            // The course row is written only after all of its questions and their files.
            ContentValues coursecontentValues = courseList.insertIntoDatabase();
            BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, CourseContract.CONTENT_URI, coursecontentValues, false, "", null);

        }

        ArrayList<FileInfo> mArrayFileInfo = getmArrayListFileInfo();
        for (int g = 0; g < mArrayFileInfo.size(); g++) {

            ContentValues values = mArrayFileInfo.get(g).insertIntoDatabase();
            BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, FileInfoContract.CONTENT_URI, values, false, "", null);

        }

        // Top-level question files get only the question ID set; their broadcast ID is left as it
        // is.
        ArrayList<QuizQuestion> mArrayListQuestions = getmArrayListQuestions();
        for (int q = 0; q < mArrayListQuestions.size(); q++) {

            ArrayList<FileInfo> questionsmArrayFileInfo = mArrayListQuestions.get(q).getmArrayListFileInfo();
            for (int a = 0; a < questionsmArrayFileInfo.size(); a++) {
                questionsmArrayFileInfo.get(a).setQuestionID(mArrayListQuestions.get(q).getQuestionID());
                ContentValues values = questionsmArrayFileInfo.get(a).insertIntoDatabase();
                BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, FileInfoContract.CONTENT_URI, values, false, "", null);
            }

            ContentValues questionscontentValues = mArrayListQuestions.get(q).insertIntoDatabase();
            BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, QuestionBankAttemptContract.CONTENT_URI, questionscontentValues, false, "", null);

        }

        // The quiz row built at the start is saved last, the only call on this path that receives
        // the listener.
        BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, ReadStatusContract.CONTENT_URI, contentValues, false, "", mListener);
    }

    /**
     * Writes only file rows: files under course questions, then the quiz's own files, then files
     * under top-level questions. Nothing is deleted, and no quiz, course or question row is
     * written.
     */
    public void saveValuesIntoDatabaseReload(ContentResolver contentResolver, CompletionListener mListener) {
        insertIntoDatabase();

        ArrayList<CourseList> mArrayListCourses = getmArrayListCourses();
        for (int j = 0; j < mArrayListCourses.size(); j++) {
            CourseList courseList = mArrayListCourses.get(j);
            ArrayList<QuizQuestion> mCourseQuestions = courseList.getmArrayListQuestions();
            for (int q = 0; q < mCourseQuestions.size(); q++) {

                // As in the full save, each course-question file takes the course broadcast ID and
                // the question ID before being flattened, so reloaded file rows link the same way.
                ArrayList<FileInfo> questionsmArrayFileInfo = mCourseQuestions.get(q).getmArrayListFileInfo();
                for (int a = 0; a < questionsmArrayFileInfo.size(); a++) {
                    questionsmArrayFileInfo.get(a).setBroadcastID(courseList.getBroadcastID());
                    questionsmArrayFileInfo.get(a).setQuestionID(mCourseQuestions.get(q).getQuestionID());
                    ContentValues values = questionsmArrayFileInfo.get(a).insertIntoDatabase();
                    BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, FileInfoContract.CONTENT_URI, values, false, "", null);
                }
            }
        }

        ArrayList<FileInfo> mArrayFileInfo = getmArrayListFileInfo();
        for (int g = 0; g < mArrayFileInfo.size(); g++) {

            ContentValues values = mArrayFileInfo.get(g).insertIntoDatabase();
            BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, FileInfoContract.CONTENT_URI, values, false, "", null);

        }

        ArrayList<QuizQuestion> mArrayListQuestions = getmArrayListQuestions();
        for (int q = 0; q < mArrayListQuestions.size(); q++) {

            // Top-level question files are stamped with their question ID only, matching the other
            // two save paths.
            ArrayList<FileInfo> questionsmArrayFileInfo = mArrayListQuestions.get(q).getmArrayListFileInfo();
            for (int a = 0; a < questionsmArrayFileInfo.size(); a++) {
                questionsmArrayFileInfo.get(a).setQuestionID(mArrayListQuestions.get(q).getQuestionID());
                ContentValues values = questionsmArrayFileInfo.get(a).insertIntoDatabase();
                BroadcastStore.getInstance().save(ApplicationLoader.getAppContext(), contentResolver, FileInfoContract.CONTENT_URI, values, false, "", null);
            }

        }
    }
}
