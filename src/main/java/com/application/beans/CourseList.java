/*
 * Maps course rows between a content-provider cursor, JSON and Parcel form, on top of the shared
 * broadcast fields of BaseBroadcast. retrieveFromDatabase reads each row into a CourseList and
 * runs one extra question-bank query per row through attachQuizQuestion to fill its question list.
 * It then drops duplicates and sorts the result with CourseSort so the highest numeric course ID
 * comes first. insertIntoDatabase writes the same column names back as ContentValues, and
 * dataSetter fills the course ID from JSON after the base class has read its own keys. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order, base fields
 * first.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.JsonObject;
import unnamed.QuestionBankAttemptContract;
import unnamed.Logger;

public class CourseList extends BaseBroadcast implements Parcelable {

    private static final String TAG = CourseList.class.getSimpleName();

    /**
     * Course identifier. CourseSort compares it as an int, and dataSetter fills it from the JSON
     * key BroadcastID rather than from a course key.
     */
    private String CourseID = "";
    /**
     * Carried only through the Parcel and its own getter and setter; retrieveFromDatabase and
     * insertIntoDatabase neither read nor write it.
     */
    private int IsNoActionAttemptsInHandExhaustPass = 0;


    public static final Parcelable.Creator<CourseList> CREATOR = new Parcelable.Creator<CourseList>() {
        public CourseList createFromParcel(Parcel in) {
            return new CourseList(in);
        }

        public CourseList[] newArray(int size) {
            return new CourseList[size];
        }
    };

    public CourseList() {
    }

    /**
     * Reads in the exact order writeToParcel writes: base fields via super, then CourseID, then
     * the int flag. Changing either side alone shifts every later read.
     */
    public CourseList(Parcel in) {
        super(in);
        this.CourseID = in.readString();
        this.IsNoActionAttemptsInHandExhaustPass = in.readInt();
    }

   
    /**
     * Loads the quiz questions stored for one course, matched on module, broadcast and course ID
     * together, and ordered by tag and then by order within a tag. A null cursor or one with no
     * rows gives an empty list rather than null.
     */
    private static ArrayList<QuizQuestion> attachQuizQuestion(ContentResolver resolver, CourseList courseList) {
        ArrayList<QuizQuestion> arrQuizQuestions = new ArrayList<QuizQuestion>();
        Cursor cursorQuiz = resolver.query(QuestionBankAttemptContract.CONTENT_URI,
                null,
                "_moduleid=? AND _broadcastid=? AND _courseid=? ",
                new String[]{courseList.getModuleID(), courseList.getBroadcastID(), courseList.getCourseID()},
                "_tagid ASC, _order ASC");
        if (cursorQuiz != null) {
            if (cursorQuiz.getCount() > 0) {
                arrQuizQuestions = QuizQuestion.retrieveFromDatabase(cursorQuiz);
            }
        }
        // The isClosed check lets this close the cursor whether or not
        // QuizQuestion.retrieveFromDatabase has already closed it.
        if (cursorQuiz != null && !cursorQuiz.isClosed()) {
            cursorQuiz.close();
        }
        return arrQuizQuestions;
    }

    /**
     * An empty cursor gives an empty list. The cursor is closed before the method returns.
     */
    public static ArrayList<CourseList> retrieveFromDatabase(Cursor cursor) {
        // Resolver for the per-row question query. Each course row costs one extra query, so a
        // cursor of N rows makes N more queries.
        ContentResolver resolver = ApplicationLoader.getInstance().getContentResolver();
        // Column indexes are looked up once before the loop and reused for every row.
        int indexModuleID = cursor.getColumnIndex("_moduleid");
        int indexBroadcastID = cursor.getColumnIndex("_broadcastid");
        int indexCourseID = cursor.getColumnIndex("_courseid");
        int indexTitle = cursor.getColumnIndex("_title");
        int indexDescription = cursor.getColumnIndex("_description");
        int indexBy = cursor.getColumnIndex("_by");
        int indexType = cursor.getColumnIndex("_type");
        int indexTagID = cursor.getColumnIndex("_tagid");
        int indexSubTagID = cursor.getColumnIndex("_subtagid");
        int indexPoints = cursor.getColumnIndex("_points");
        int indexPassingPoints = cursor.getColumnIndex("_passingpoints");
        int indexTimeLimit = cursor.getColumnIndex("_timelimit");
        int indexAttemptLimit = cursor.getColumnIndex("_attemptlimit");
        int indexAttemptCount = cursor.getColumnIndex("_attemptcount");
        int indexQuestionCount = cursor.getColumnIndex("_questionscount");
        int indexFeedbackCount = cursor.getColumnIndex("_feedbackscount");
        int indexViewCount = cursor.getColumnIndex("_viewcount");
        int indexLikeCount = cursor.getColumnIndex("_likecount");
        int indexShareCount = cursor.getColumnIndex("_sharecount");
        int indexSentOn = cursor.getColumnIndex("_senton");
        int indexSentDate = cursor.getColumnIndex("_sentdate");
        int indexSentTime = cursor.getColumnIndex("_senttime");
        int indexPointsScored = cursor.getColumnIndex("_pointsscored");
        int indexGroupID = cursor.getColumnIndex("_groupid");
        int indexGroupType = cursor.getColumnIndex("_grouptype");
        int indexIsRead = cursor.getColumnIndex("_isread");
        int indexIsLike = cursor.getColumnIndex("_islike");
        int indexIsSharingEnabled = cursor.getColumnIndex("_issharingenabled");
        int indexIsDownloadable = cursor.getColumnIndex("_isdownloadable");
        int indexIsExpirtyDateSet = cursor.getColumnIndex("_isexpirydateset");
        int indexExpiryDate = cursor.getColumnIndex("_expirydate");
        int indexExpiryTime = cursor.getColumnIndex("_expirytime");
        int indexShowExpiry = cursor.getColumnIndex("_showexpiry");
        int indexUnixTimestamp = cursor.getColumnIndex("_unixtimestamp");

        ArrayList<CourseList> arrayList = new ArrayList<CourseList>();
        // moveToFirst is false on an empty cursor, so the loop body never runs and an empty list
        // is returned.
        if (cursor.moveToFirst()) do {
            CourseList obj = new CourseList();

            obj.setModuleID(cursor.getString(indexModuleID));
            obj.setBroadcastID(cursor.getString(indexBroadcastID));
            obj.setCourseID(cursor.getString(indexCourseID));
            obj.setTitle(cursor.getString(indexTitle));
            obj.setDescription(cursor.getString(indexDescription));
            obj.setBy(cursor.getString(indexBy));
            obj.setType(cursor.getString(indexType));
            obj.setTagID(cursor.getString(indexTagID));
            obj.setSubTagID(cursor.getString(indexSubTagID));
            obj.setPoints(cursor.getString(indexPoints));
            obj.setPassingPoints(cursor.getString(indexPassingPoints));
            obj.setTimeLimit(cursor.getString(indexTimeLimit));
            obj.setAttemptLimit(cursor.getString(indexAttemptLimit));
            obj.setAttemptCount(cursor.getString(indexAttemptCount));
            obj.setQuestionsCount(cursor.getString(indexQuestionCount));
            obj.setFeedbacksCount(cursor.getString(indexFeedbackCount));
            obj.setViewCount(cursor.getString(indexViewCount));
            obj.setLikeCount(cursor.getString(indexLikeCount));
            obj.setShareCount(cursor.getString(indexShareCount));
            obj.setSentOn(cursor.getString(indexSentOn));
            obj.setSentDate(cursor.getString(indexSentDate));
            obj.setSentTime(cursor.getString(indexSentTime));
            obj.setPointsScored(cursor.getString(indexPointsScored));
            obj.setGroupID(cursor.getString(indexGroupID));
            obj.setGroupType(cursor.getString(indexGroupType));


            //readstatus columns
            String strIsRead = cursor.getString(indexIsRead);
            // Stored flags may be text or numeric. "true" in any case or "1" gives true, and
            // anything else, such as "0" or "false", gives false.
            obj.setIsRead(strIsRead.equalsIgnoreCase("true") || strIsRead.equalsIgnoreCase("1") ? true : false);

            String strIsLike = cursor.getString(indexIsLike);
            obj.setIsLike(strIsLike.equalsIgnoreCase("true") || strIsLike.equalsIgnoreCase("1") ? true : false);


            //settings columns
            String strIsSharingEnabled = cursor.getString(indexIsSharingEnabled);
            obj.setIsSharingEnabled(strIsSharingEnabled.equalsIgnoreCase("true") || strIsSharingEnabled.equalsIgnoreCase("1") ? true : false);

            // These settings columns are passed on as raw strings, unlike the three flags above,
            // which are turned into booleans.
            obj.setIsDownloadable(cursor.getString(indexIsDownloadable));
            obj.setIsExpiryDateSet(cursor.getString(indexIsExpirtyDateSet));
            obj.setExpiryDate(cursor.getString(indexExpiryDate));
            obj.setExpiryTime(cursor.getString(indexExpiryTime));
            obj.setShowExpiry(cursor.getString(indexShowExpiry));
            obj.setUnixTimestamp(cursor.getString(indexUnixTimestamp));

            // FILL ALL THE QUESTIONS OF THE QUIZ MODULE
            obj.setmArrayListQuestions(attachQuizQuestion(resolver, obj));

            // The question list is attached before this check. An object that equals one already
            // in the list is dropped, so the first row read is the one kept.
            if (!arrayList.contains(obj))
                arrayList.add(obj);
        } while (cursor.moveToNext());


        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Sorted after the cursor is closed, so the returned order comes from CourseSort and not
        // from the query's own order.
        Collections.sort(arrayList,new CourseSort());
        return arrayList;
    }


    /**
     * Orders courses by course ID parsed as an int, largest first. Comparing "12" with "5" gives
     * -1, so "12" sorts ahead. An ID that does not parse, such as an empty or null one, throws
     * inside the try, is logged, and makes the pair compare as equal (0); the stable sort then
     * leaves those two in their current relative order.
     */
    public static class CourseSort implements Comparator<CourseList> {
        @Override
        public int compare(CourseList topic1, CourseList topic2) {
            int order = 0;
            try {
                int id1 = Integer.parseInt(topic1.getCourseID());
                int id2 = Integer.parseInt(topic2.getCourseID());
                order = id1 < id2 ? 1 : (id1 > id2 ? -1 : order);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return order;
        }
    }

    /**
     * Lets the base class read its keys first, then takes CourseID from the BroadcastID key. A
     * missing or JSON-null key leaves the current ID. Any exception is printed and swallowed, so
     * fields set before it stay set.
     */
    @Override
    public void dataSetter(unnamed.JsonObjectNode dataJsonObject) {
        try {
            super.dataSetter(dataJsonObject);
            if (dataJsonObject.has("BroadcastID"))
                if (!dataJsonObject.get("BroadcastID").isJsonNull())
                    this.CourseID = dataJsonObject.get("BroadcastID").getAsString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getCourseID() {
        return this.CourseID;
    }

    public void setCourseID(String courseID) {
        this.CourseID = courseID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes base fields first, then CourseID and the int flag, matching the Parcel constructor
     * read for read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.CourseID);
        dest.writeInt(this.IsNoActionAttemptsInHandExhaustPass);
    }

    public int getIsNoActionAttemptsInHandExhaustPass() {
        return IsNoActionAttemptsInHandExhaustPass;
    }

    public void setIsNoActionAttemptsInHandExhaustPass(int isNoActionAttemptsInHandExhaustPass) {
        IsNoActionAttemptsInHandExhaustPass = isNoActionAttemptsInHandExhaustPass;
    }

    /**
     * Builds a row with the same column names retrieveFromDatabase reads; the question list is not
     * part of the row. If a getter throws, the error is logged and the values put so far are
     * returned.
     */
    public ContentValues insertIntoDatabase() {
        ContentValues cv = new ContentValues();
        try {
            cv.put("_moduleid", getModuleID());
            cv.put("_broadcastid", getBroadcastID());
            cv.put("_courseid", getCourseID());
            cv.put("_title", getTitle());
            cv.put("_description", getDescription());
            cv.put("_by", getBy());
            cv.put("_type", getType());
            cv.put("_grouptype", getGroupType());
            cv.put("_groupid", getGroupID());
            cv.put("_tagid", getTagID());
            cv.put("_subtagid", getSubTagID());
            cv.put("_points", getPoints());
            cv.put("_passingpoints", getPassingPoints());
            cv.put("_timelimit", getTimeLimit());
            cv.put("_attemptlimit", getAttemptLimit());
            cv.put("_attemptcount", getAttemptCount());
            cv.put("_viewcount", getViewCount());
            cv.put("_likecount", getLikeCount());
            cv.put("_sharecount", getShareCount());
            cv.put("_senton", getSentOn());
            cv.put("_sentdate", getSentDate());
            cv.put("_senttime", getSentTime());
            cv.put("_pointsscored", getPointsScored());


            cv.put("_isread", getIsRead());
            cv.put("_islike", getIsLike());

            cv.put("_issharingenabled", getIsSharingEnabled());
            cv.put("_isdownloadable", getIsDownloadable());
            cv.put("_isexpirydateset", getIsExpiryDateSet());
            cv.put("_expirydate", getExpiryDate());
            cv.put("_expirytime", getExpiryTime());
            cv.put("_showexpiry", getShowExpiry());
            cv.put("_unixtimestamp", getUnixTimestamp());
            cv.put("_questionscount", getQuestionsCount());
            cv.put("_feedbackscount", getFeedbacksCount());

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return cv;
    }
}
