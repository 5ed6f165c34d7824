/*
 * Holds one quiz question and moves it between three forms: JSON from a server (dataSetter),
 * database rows (insertIntoDatabase out, retrieveFromDatabase back), and Android Parcels for
 * passing between components. The answer options stay as raw JSON text in Answers and are parsed
 * again on every call to getAnswersList, which the three correct-answer helpers build on. Attached
 * files are kept as FileInfo objects that copy the question's module, broadcast, group, tag and
 * question identifiers. Loading from the database drops duplicate rows, using the identity defined
 * in equals, and then sorts by tag and order.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AppUtils2;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;

public class QuizQuestion implements Parcelable {
    /**
     * The Constant TAG.
     */
    private static final String TAG = QuizQuestion.class.getSimpleName();
    /**
     * Must hold a decimal integer before dataSetter runs with a "FileInfo" array.
     * dataSetterForFileInfo parses it with Integer.parseInt, and dataSetter never assigns it
     * itself.
     */
    private String ModuleID = "";
    private String BroadcastID = "";
    private String GroupID = "";
    private String TagID = "";
    private String TagName = "";
    private String Title = "";
    private String ElementName = "";
    private String Element = "";
    private String MinValue = "";
    private String MaxValue = "";
    private String Type = "";
    private String AttemptCount = "";
    private String AttemptLimit = "";
    private String QuestionID = "";
    private String CourseID = "";
    private String QuestionType = "";
    private String IsOptional = "";
    private String Points = "";
    private String Order = "";
    private String UserAnswerId = "";
    private String UserAnswerValue = "";
    /**
     * Starts as an empty JSON array so that getAnswersList on a new instance parses to an empty
     * list instead of failing.
     */
    private String Answers = "[]";
    /**
     * A whole list can be swapped in by setmArrayListFileInfo, so this may be the same list object
     * the caller passed in.
     */
    private ArrayList<FileInfo> mArrayListFileInfo = new ArrayList<>();

    /**
     * Rebuilds the attachment list from scratch. The identifiers copied into each entry are read
     * at call time, so ModuleID, BroadcastID and GroupID must already be set; dataSetter sets
     * QuestionID and TagID before calling here. If ModuleID is empty or not numeric, parseInt
     * throws. Inside dataSetter that exception is caught, so entries built before the failing one
     * stay in the list and the rest are skipped.
     */
    private void dataSetterForFileInfo(JsonArray jsonArray) {
        mArrayListFileInfo.clear();
        for (int i = 0; i < jsonArray.size(); i++) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setModuleID(getModuleID());
            fileInfo.setBroadcastID(getBroadcastID());
            fileInfo.setQuestionID(getQuestionID());
            fileInfo.setGroupID(getGroupID());
            fileInfo.setTagID(getTagID());
            fileInfo.setModuleName(AppUtils2.getModuleName(Integer.parseInt(getModuleID())));
            fileInfo.dataSetter(jsonArray.get(i).getAsJsonObject());

            // Entries without a priority fall back to their position in the array. For example,
            // the third entry gets "2", which keeps the server's order.
            if (TextUtils.isEmpty(fileInfo.getPriority())) {
                fileInfo.setPriority(String.valueOf(i));
            }

            String eFileProvider = AppUtils2.getFileName(fileInfo.getRemoteURL());
            // The local path for the main file is based on the URL's own file type. The thumbnail
            // path below is instead based on the type from the entry's Type field.
            fileInfo.setRemoteURLPath(AppUtils2.getLocalFilePath(AppUtils2.getUrlFileType(fileInfo.getRemoteURL()), false, eFileProvider));

            int type = AppUtils2.getFileType(fileInfo.getType());
            String eFileProviderThumbnail = AppUtils2.getFileName(fileInfo.getThumbnailURL());
            String thumbnailPath = AppUtils2.getLocalFilePath(type, true, eFileProviderThumbnail);

            // YouTube entries (type 9) take their thumbnail name another way
            if (type == 9 && fileInfo.getRemoteURL().contains("youtube")) {
                eFileProviderThumbnail = AppUtils2.getYoutubeFileName(fileInfo.getThumbnailURL());
                thumbnailPath = AppUtils2.getLocalFilePath(type, true, eFileProviderThumbnail);
            }
            // Both thumbnailPath and eFileProviderThumbnail are overwritten in the YouTube branch,
            // so only one path is ever stored.
            fileInfo.setThumbnailURLPath(thumbnailPath);
            mArrayListFileInfo.add(fileInfo);
        }
    }

    /**
     * Turns every row of the cursor into a QuizQuestion and closes the cursor on both return
     * paths, so the caller gives up the cursor. Column indexes are looked up once, before the
     * loop, not per row. Each question's attachments come from a separate query through
     * BaseBroadcast.attachFileInfo, which means one extra lookup per row.
     */
    public static ArrayList<QuizQuestion> retrieveFromDatabase(Cursor cursor) {
        ContentResolver mContentResolver = ApplicationLoader.getInstance().getContentResolver();
        /**
         * Get Index from cursor
         */
        int modId = cursor.getColumnIndex("_moduleid");
        int broadcastIdIndex = cursor.getColumnIndex("_broadcastid");
        int TagID = cursor.getColumnIndex("_tagid");
        int TagName = cursor.getColumnIndex("_tagname");
        int GroupID = cursor.getColumnIndex("_groupid");
        int Title = cursor.getColumnIndex("_title");
        int ElementName = cursor.getColumnIndex("_elementname");
        int Element = cursor.getColumnIndex("_element");
        int MinValue = cursor.getColumnIndex("_minvalue");
        int MaxValue = cursor.getColumnIndex("_maxvalue");
        int AttemptCount = cursor.getColumnIndex("_attemptcount");
        int AttemptLimit = cursor.getColumnIndex("_attemptlimit");
        int CourseID = cursor.getColumnIndex("_courseid");
        int QuestionID = cursor.getColumnIndex("_questionid");
        int QuestionType = cursor.getColumnIndex("_questiontype");
        int IsOptional = cursor.getColumnIndex("_isoptional");
        int Points = cursor.getColumnIndex("_points");
        int Order = cursor.getColumnIndex("_order");
        int UserAnswer = cursor.getColumnIndex("_useranswer");
        int UserAnswerID = cursor.getColumnIndex("_useranswerid");
        int Answers = cursor.getColumnIndex("_answers");

        /**
         * Initialize ArrayList
         */
        ArrayList<QuizQuestion> mArrayList = new ArrayList<>();
        ArrayList<FileInfo> mArrayListFileInfo;
        /**
         * Iterate Cursor to set data into ArrayList
         */
        if (!cursor.moveToFirst()) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return mArrayList;
        }
        do {
            QuizQuestion mData = new QuizQuestion();
            mData.setModuleID(cursor.getString(modId));
            mData.setBroadcastID(cursor.getString(broadcastIdIndex));
            mData.setTagID(cursor.getString(TagID));
            mData.setTagName(cursor.getString(TagName));
            mData.setGroupID(cursor.getString(GroupID));
            mData.setTitle(cursor.getString(Title));
            mData.setElementName(cursor.getString(ElementName));
            mData.setElement(cursor.getString(Element));
            mData.setMinValue(cursor.getString(MinValue));
            mData.setMaxValue(cursor.getString(MaxValue));
            mData.setAttemptCount(cursor.getString(AttemptCount));
            mData.setAttemptLimit(cursor.getString(AttemptLimit));
            mData.setQuestionID(cursor.getString(QuestionID));
            mData.setCourseID(cursor.getString(CourseID));
            mData.setQuestionType(cursor.getString(QuestionType));
            mData.setIsOptional(cursor.getString(IsOptional));
            mData.setPoints(cursor.getString(Points));
            // Order is read as an integer and turned back into text, so the field ends up holding
            // a canonical number such as "3", not the stored text.
            mData.setOrder(String.valueOf(cursor.getInt(Order)));
            mData.setUserAnswerValue(cursor.getString(UserAnswer));
            mData.setUserAnswerId(cursor.getString(UserAnswerID));
            mData.setAnswers(cursor.getString(Answers));

            // Attachments are fetched for every row, including rows that the duplicate check below
            // will throw away.
            mArrayListFileInfo = BaseBroadcast.attachFileInfo(mContentResolver, mData.getModuleID(), mData.getBroadcastID(), mData.getQuestionID());
            mData.setmArrayListFileInfo(mArrayListFileInfo);

            /***
             * For check duplicate entry
             */
            if (!mArrayList.contains(mData)) {
                mArrayList.add(mData);
            }
        } while (cursor.moveToNext());

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Sorting happens after de-duplication, so the result is grouped by TagID and then
        // ascending Order, whatever order the rows came in.
        Collections.sort(mArrayList, new QuizQuestionSort());

        return mArrayList;
    }

    /**
     * Copies JSON fields onto this object. A key that is missing or JSON null leaves the current
     * value as it is, so unset fields keep their defaults or earlier values. ModuleID,
     * BroadcastID, GroupID, CourseID, QuestionType, Type and the user-answer fields are never read
     * here. Any exception stops processing at that point, and fields assigned before it stay
     * changed.
     */
    public void dataSetter(JsonObject jsonObject) {
        try {
            if (jsonObject.has("Type")) {
                // The nested "Type" object supplies four fields. If "Type" is present but is not
                // an object, all four stay unchanged.
                if (!jsonObject.get("Type").isJsonNull() && jsonObject.get("Type").isJsonObject()) {
                    JsonObject mObject = jsonObject.get("Type").getAsJsonObject();
                    Type type = new Type();
                    type.dataSetter(mObject);
                    ElementName = type.getName();
                    Element = type.getElement();
                    MinValue = type.getMinValue();
                    MaxValue = type.getMaxValue();
                }
            }
            if (jsonObject.has("QuestionID")) {
                if (!jsonObject.get("QuestionID").isJsonNull()) {
                    QuestionID = jsonObject.get("QuestionID").getAsString();
                }
            } else if (jsonObject.has("FeedbackID")) {
                if (!jsonObject.get("FeedbackID").isJsonNull()) {
                    QuestionID = jsonObject.get("FeedbackID").getAsString();
                }
            }
            if (jsonObject.has("AttemptCount")) {
                if (!jsonObject.get("AttemptCount").isJsonNull()) {
                    AttemptCount = jsonObject.get("AttemptCount").getAsString();
                }
            }
            if (jsonObject.has("AttemptLimit")) {
                if (!jsonObject.get("AttemptLimit").isJsonNull()) {
                    AttemptLimit = jsonObject.get("AttemptLimit").getAsString();
                }
            }
            if (jsonObject.has("TagName")) {
                if (!jsonObject.get("TagName").isJsonNull()) {
                    TagName = jsonObject.get("TagName").getAsString();
                }
            }
            if (jsonObject.has("TagID")) {
                if (!jsonObject.get("TagID").isJsonNull()) {
                    TagID = jsonObject.get("TagID").getAsString();
                }
            }
            if (jsonObject.has("Title")) {
                if (!jsonObject.get("Title").isJsonNull()) {
                    Title = jsonObject.get("Title").getAsString();
                }
            }
            if (jsonObject.has("IsOptional")) {
                if (!jsonObject.get("IsOptional").isJsonNull()) {
                    IsOptional = jsonObject.get("IsOptional").getAsString();
                }
            }
            if (jsonObject.has("Points")) {
                if (!jsonObject.get("Points").isJsonNull()) {
                    Points = jsonObject.get("Points").getAsString();
                }
            }
            if (jsonObject.has("Order")) {
                if (!jsonObject.get("Order").isJsonNull()) {
                    Order = jsonObject.get("Order").getAsString();
                }
            }
            if (jsonObject.has("Answers")) {
                if (!jsonObject.get("Answers").isJsonNull()) {
                    if (jsonObject.get("Answers").isJsonArray()) {
                        // The array is kept as serialized JSON text. This is the form written to
                        // the _answers column and parsed again by getAnswersList. An "Answers"
                        // value that is not an array is ignored.
                        Answers = jsonObject.get("Answers").getAsJsonArray().toString();
                    }
                }
            }
            // Handled last, so the QuestionID and TagID copied into each file entry are already
            // the values from this same JSON object.
            if (jsonObject.has("FileInfo")) {
                if (!jsonObject.get("FileInfo").isJsonNull()) {
                    if (jsonObject.get("FileInfo").isJsonArray()) {
                        JsonArray mArray = jsonObject.get("FileInfo").getAsJsonArray();
                        dataSetterForFileInfo(mArray);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Identity is the case-insensitive triple of QuestionID, BroadcastID and ModuleID; every other
     * field is ignored. The "" + prefix turns a null value on the other object into the text
     * "null" instead of throwing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof QuizQuestion) {
            QuizQuestion mQuizQuestion = (QuizQuestion) obj;
            String mModuleID = "" + mQuizQuestion.getModuleID();
            String mBroadCastId = "" + mQuizQuestion.getBroadcastID();
            String mSlideId = "" + mQuizQuestion.getQuestionID();
            return QuestionID.equalsIgnoreCase(mSlideId) && BroadcastID.equalsIgnoreCase(mBroadCastId) &&
                    ModuleID.equalsIgnoreCase(mModuleID);
        } else {
            return false;
        }
    }

    public String getAnswers() {
        return Answers;
    }

    /**
     * Builds a new list on every call from the JSON text in Answers, so changes made to the
     * returned objects are not stored back. If the text is malformed, the error is logged and
     * whatever was parsed before the failure is returned, which may be an empty list.
     */
    public ArrayList<AnswersQuestion> getAnswersList() {
        ArrayList<AnswersQuestion> answersList = new ArrayList<>();
        try {
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(Answers).getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                AnswersQuestion answersQuestion = new AnswersQuestion();
                answersQuestion.dataSetter(jsonObject);
                answersList.add(answersQuestion);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return answersList;
    }

    public String getAttemptCount() {
        return AttemptCount;
    }

    public String getAttemptLimit() {
        return AttemptLimit;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    /**
     * Joins the IDs of the correct answers with ",," as the separator. The loop adds a leading
     * ",," each time and substring(2) removes the first one. For example, correct IDs 5 and 7 give
     * ",,5,,7", which becomes "5,,7". If no answer is correct, the result is ",," itself rather
     * than an empty string.
     */
    public String getCorrectAnswerIds() {
        ArrayList<AnswersQuestion> correctAnswers = getAnswersList();
        String correctAns = "";
        for (int i = 0; i < correctAnswers.size(); i++) {
            AnswersQuestion q = correctAnswers.get(i);
            if (q.getIsCorrect()) {
                correctAns = correctAns + ",," + q.getAnswerID();
            }
        }
        if (!TextUtils.isEmpty(correctAns)) {
            correctAns = correctAns.substring(2);
        } else {
            correctAns = ",,";
        }
        return correctAns;
    }

    /**
     * Same joining as getCorrectAnswerIds, but it records each correct answer's zero-based
     * position in the parsed list. Answers flagged false, true, true give "1,,2". The positions
     * follow the order of the stored Answers JSON.
     */
    public String getCorrectAnswerPosition() {
        ArrayList<AnswersQuestion> correctAnswers = getAnswersList();
        String correctAns = "";
        for (int i = 0; i < correctAnswers.size(); i++) {
            AnswersQuestion q = correctAnswers.get(i);
            if (q.getIsCorrect()) {
                correctAns = correctAns + ",," + i;
            }
        }
        if (!TextUtils.isEmpty(correctAns)) {
            correctAns = correctAns.substring(2);
        } else {
            correctAns = ",,";
        }
        return correctAns;
    }

    /**
     * Same joining, using answer titles. A title that itself contains ",," would be ambiguous when
     * the result is split apart.
     */
    public String getCorrectAnswers() {
        ArrayList<AnswersQuestion> correctAnswers = getAnswersList();
        String correctAns = "";
        for (int i = 0; i < correctAnswers.size(); i++) {
            AnswersQuestion q = correctAnswers.get(i);
            if (q.getIsCorrect()) {
                correctAns = correctAns + ",," + q.getTitle();
            }
        }
        if (!TextUtils.isEmpty(correctAns)) {
            correctAns = correctAns.substring(2);
        } else {
            correctAns = ",,";
        }
        return correctAns;
    }

    public String getCourseID() {
        return CourseID;
    }

    public String getElement() {
        return Element;
    }

    public String getElementName() {
        return ElementName;
    }

    public String getGroupID() {
        return GroupID;
    }

    /**
     * Accepts both "true" and "1", ignoring case. Any other text, including empty, means not
     * optional.
     */
    public boolean getIsOptional() {
        return IsOptional.equalsIgnoreCase("true") || IsOptional.equalsIgnoreCase("1");
    }

    public String getMaxValue() {
        return MaxValue;
    }

    public String getMinValue() {
        return MinValue;
    }

    public String getModuleID() {
        return ModuleID;
    }

    /**
     * Has a side effect: an empty Order is rewritten to "0" in the field. Text that is not an
     * integer is logged and gives 0, so such questions sort together with order 0.
     */
    public int getOrder() {
        int orderD = 0;
        if (TextUtils.isEmpty(Order)) Order = "0";
        try {
            orderD = Integer.parseInt(Order);
        } catch (Exception e) {
            Logger.debug(TAG, "Invalid Order : " + orderD);
        }
        return orderD;
    }

    /**
     * Also writes "0" into the field when Points is empty, so later reads and the database row see
     * "0".
     */
    public String getPoints() {
        if (TextUtils.isEmpty(Points)) Points = "0";
        return Points;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public String getTagID() {
        return TagID;
    }

    public String getTagName() {
        return TagName;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public String getUserAnswerId() {
        return UserAnswerId;
    }

    public String getUserAnswerValue() {
        return UserAnswerValue;
    }

    public ArrayList<FileInfo> getmArrayListFileInfo() {
        return mArrayListFileInfo;
    }

    /**
     * Column names match the ones read in retrieveFromDatabase. Type and the attachment list are
     * not written, and attachments come back through BaseBroadcast.attachFileInfo on load.
     * _isoptional gets the boolean result of getIsOptional, and _order gets the parsed integer.
     * Calling this can change Order and Points through their getters.
     */
    public ContentValues insertIntoDatabase() {
        ContentValues values = new ContentValues();
        try {
            values.put("_moduleid", getModuleID());
            values.put("_broadcastid", getBroadcastID());
            values.put("_tagid", getTagID());
            values.put("_tagname", getTagName());
            values.put("_groupid", getGroupID());
            values.put("_title", getTitle());
            values.put("_elementname", getElementName());
            values.put("_element", getElement());
            values.put("_minvalue", getMinValue());
            values.put("_maxvalue", getMaxValue());
            values.put("_attemptcount", getAttemptCount());
            values.put("_attemptlimit", getAttemptLimit());
            values.put("_questionid", getQuestionID());
            values.put("_courseid", getCourseID());
            values.put("_questiontype", getQuestionType());
            values.put("_isoptional", getIsOptional());
            values.put("_points", getPoints());
            values.put("_order", getOrder());
            values.put("_useranswer", getUserAnswerValue());
            values.put("_useranswerid", getUserAnswerId());
            values.put("_answers", getAnswers());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return values;
    }

    public void setAnswers(String answers) {
        Answers = answers;
    }

    public void setAttemptCount(String attemptCount) {
        AttemptCount = attemptCount;
    }

    public void setAttemptLimit(String attemptLimit) {
        AttemptLimit = attemptLimit;
    }

    public void setBroadcastID(String broadcastID) {
        BroadcastID = broadcastID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public void setElement(String element) {
        Element = element;
    }

    public void setElementName(String elementName) {
        ElementName = elementName;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public void setIsOptional(String isOptional) {
        IsOptional = isOptional;
    }

    public void setMaxValue(String maxValue) {
        MaxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        MinValue = minValue;
    }

    public void setModuleID(String moduleID) {
        ModuleID = moduleID;
    }

    public void setOrder(String order) {
        Order = order;
    }

    public void setPoints(String points) {
        Points = points;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public void setTagID(String tagID) {
        TagID = tagID;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setUserAnswerId(String userAnswerId) {
        UserAnswerId = userAnswerId;
    }

    public void setUserAnswerValue(String userAnswerValue) {
        UserAnswerValue = userAnswerValue;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here, and the reverse.
     */
    public void setmArrayListFileInfo(ArrayList<FileInfo> mArrayListFileInfo) {
        this.mArrayListFileInfo = mArrayListFileInfo;
    }

    /**
     * Sorts first by TagID as plain text, then by numeric Order within the same tag. Because the
     * tag comparison is by text, "10" comes before "9". A failure, such as a null TagID, is logged
     * and the pair is treated as equal.
     */
    public static class QuizQuestionSort implements Comparator<QuizQuestion> {
        @Override
        public int compare(QuizQuestion lhs, QuizQuestion rhs) {
            try {
                if (lhs.getTagID().compareTo(rhs.getTagID()) == 0) {
                    // Compares with explicit branches rather than subtracting the two orders, so
                    // very large values cannot overflow into the wrong sign.
                    return lhs.getOrder() < rhs.getOrder() ? -1 : (lhs.getOrder() > rhs.getOrder() ? 1 : 0);
                } else {
                    return lhs.getTagID().compareTo(rhs.getTagID());
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return 0;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ModuleID);
        dest.writeString(this.BroadcastID);
        dest.writeString(this.GroupID);
        dest.writeString(this.TagID);
        dest.writeString(this.TagName);
        dest.writeString(this.Title);
        dest.writeString(this.ElementName);
        dest.writeString(this.Element);
        dest.writeString(this.MinValue);
        dest.writeString(this.MaxValue);
        dest.writeString(this.Type);
        dest.writeString(this.AttemptCount);
        dest.writeString(this.AttemptLimit);
        dest.writeString(this.QuestionID);
        dest.writeString(this.CourseID);
        dest.writeString(this.QuestionType);
        dest.writeString(this.IsOptional);
        dest.writeString(this.Points);
        dest.writeString(this.Order);
        dest.writeString(this.UserAnswerId);
        dest.writeString(this.UserAnswerValue);
        dest.writeString(this.Answers);
        // The attachment list goes last and needs FileInfo.CREATOR on the reading side to rebuild
        // it.
        dest.writeTypedList(mArrayListFileInfo);
    }

    public QuizQuestion() {
    }

    /**
     * Reads values back in the order writeToParcel wrote them. A null written for any string comes
     * back as null, not as the "" default.
     */
    public QuizQuestion(Parcel in) {
        this.ModuleID = in.readString();
        this.BroadcastID = in.readString();
        this.GroupID = in.readString();
        this.TagID = in.readString();
        this.TagName = in.readString();
        this.Title = in.readString();
        this.ElementName = in.readString();
        this.Element = in.readString();
        this.MinValue = in.readString();
        this.MaxValue = in.readString();
        this.Type = in.readString();
        this.AttemptCount = in.readString();
        this.AttemptLimit = in.readString();
        this.QuestionID = in.readString();
        this.CourseID = in.readString();
        this.QuestionType = in.readString();
        this.IsOptional = in.readString();
        this.Points = in.readString();
        this.Order = in.readString();
        this.UserAnswerId = in.readString();
        this.UserAnswerValue = in.readString();
        this.Answers = in.readString();
        this.mArrayListFileInfo = in.createTypedArrayList(FileInfo.CREATOR);
    }

    /**
     * Android's Parcelable lookup uses this static field to rebuild instances and create arrays of
     * this class.
     */
    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel source) {
            return new QuizQuestion(source);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };
}
