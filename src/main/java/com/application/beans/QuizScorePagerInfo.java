package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wrongly answered question shown on the score screen: its number in the quiz, id, title and
 * correct answer. The quiz screens pass the list to QuizScoreActivity as the "quizInCorrect" extra.
 */
public class QuizScorePagerInfo implements Parcelable {

    public static final String TAG = "QuizScorePagerInfo";

    public static final Parcelable.Creator<QuizScorePagerInfo> CREATOR = new Parcelable.Creator<QuizScorePagerInfo>() {
        @Override
        public QuizScorePagerInfo createFromParcel(Parcel source) {
            return new QuizScorePagerInfo(source);
        }

        @Override
        public QuizScorePagerInfo[] newArray(int size) {
            return new QuizScorePagerInfo[size];
        }
    };

    private String mQuestionNo;
    private String mQuestionId;
    private String mQuestionTitle;
    private String mCorrectAnswer;
    private String mCorrectAnswerPosition;

    public QuizScorePagerInfo() {
    }

    /**
     * Reads number, id, title, correct answer, answer position: the order of writeToParcel.
     */
    public QuizScorePagerInfo(Parcel in) {
        this.mQuestionNo = in.readString();
        this.mQuestionId = in.readString();
        this.mQuestionTitle = in.readString();
        this.mCorrectAnswer = in.readString();
        this.mCorrectAnswerPosition = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mQuestionNo);
        dest.writeString(this.mQuestionId);
        dest.writeString(this.mQuestionTitle);
        dest.writeString(this.mCorrectAnswer);
        dest.writeString(this.mCorrectAnswerPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getmQuestionNo() {
        return mQuestionNo;
    }

    public void setmQuestionNo(String mQuestionNo) {
        this.mQuestionNo = mQuestionNo;
    }

    public void setmQuestionId(String mQuestionId) {
        this.mQuestionId = mQuestionId;
    }

    public String getmQuestionTitle() {
        return mQuestionTitle;
    }

    public void setmQuestionTitle(String mQuestionTitle) {
        this.mQuestionTitle = mQuestionTitle;
    }

    public String getmCorrectAnswer() {
        return mCorrectAnswer;
    }

    public void setmCorrectAnswer(String mCorrectAnswer) {
        this.mCorrectAnswer = mCorrectAnswer;
    }

    public String getmCorrectAnswerPosition() {
        return mCorrectAnswerPosition;
    }

    public void setmCorrectAnswerPosition(String mCorrectAnswerPosition) {
        this.mCorrectAnswerPosition = mCorrectAnswerPosition;
    }
}
