/*
 * Holds one checkbox option tied to a module, broadcast and question, along with the chosen answer
 * and its answer ID, and passes it between components as a Parcelable. Its answer getters
 * substitute defaults for empty values and store those defaults back into the fields.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CheckBoxOption implements Parcelable{

    private String Title;
    private String QuestionID;
    private String Answer;
    private String ModuleID;
    private String BroadcastID;
    private String AnswerID;

    public CheckBoxOption() {

    }

    /**
     * Sets only the identifying fields and the title. Answer and AnswerID stay null until they are
     * set, so their getters return the defaults.
     */
    public CheckBoxOption(String moduleID, String broadcastID, String questionID, String title)
    {
        ModuleID = moduleID;
        BroadcastID = broadcastID;
        QuestionID = questionID;
        Title = title;
    }

    /**
     * Reads in the order writeToParcel writes: ModuleID, BroadcastID, QuestionID, AnswerID, Title,
     * Answer.
     */
    public CheckBoxOption(Parcel source)
    {
        ModuleID = source.readString();
        BroadcastID = source.readString();
        QuestionID = source.readString();
        AnswerID = source.readString();
        Title = source.readString();
        Answer = source.readString();
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(ModuleID);
        dest.writeString(BroadcastID);
        dest.writeString(QuestionID);
        dest.writeString(AnswerID);
        dest.writeString(Title);
        dest.writeString(Answer);
    }
    /**
     * Null or empty becomes "" and is written back to the field, so this getter changes state and
     * later parcels carry "" instead of null.
     */
    public String getAnswer()
    {
        if(TextUtils.isEmpty(Answer))
            Answer = "";
        return Answer;
    }

    /**
     * Null or empty becomes "-1" and is kept in the field. For example, an option built with the
     * four-argument constructor reports "-1" until setAnswerID is called.
     */
    public String getAnswerID()
    {
        if(TextUtils.isEmpty(AnswerID))
            AnswerID = "-1";
        return AnswerID;
    }

    public String getBroadcastID()
    {
        return BroadcastID;
    }

    public String getModuleID()
    {
        return ModuleID;
    }

    public String getQuestionID()
    {
        return QuestionID;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setAnswer(String answer)
    {
        Answer = answer;
    }

    public void setAnswerID(String answerID)
    {
        AnswerID = answerID;
    }

    public void setBroadcastID(String broadcastID)
    {
        BroadcastID = broadcastID;
    }

    public void setModuleID(String moduleID)
    {
        ModuleID = moduleID;
    }

    public void setQuestionID(String questionID)
    {
        QuestionID = questionID;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public static final Creator<CheckBoxOption> CREATOR = new Creator<CheckBoxOption>() {

        @Override
        public CheckBoxOption createFromParcel(Parcel source)
        {
            return new CheckBoxOption(source);
        }

        @Override
        public CheckBoxOption[] newArray(int size)
        {
            return new CheckBoxOption[size];
        }
    };
}
