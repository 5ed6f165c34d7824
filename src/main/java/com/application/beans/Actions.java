package com.application.beans;

import com.application.utils.ApplicationLoader;

import unnamed.JsonObject;
import unnamed.JsonParser;

/**
 * Singleton holding the label strings for broadcast actions, read from a JSON string kept by the
 * application loader. Every label starts as an empty string, so a getter returns "" for any key
 * the JSON lacked or held as null.
 */
public class Actions {

    private static final String TAG = "Actions";
    private static Actions actionsInstance;
    private boolean IsSet = false;

    private String Delivered = "", Read = "", Unread = "", Like = "", Share = "", View = "", Wish = "",
            Accept = "", Decline = "", Attempt = "", Attended = "", Sent = "", EventReminder = "",
            Congratulate = "", Message = "", ActionButtonClicked = "", Waitlist = "", ConferenceReminder = "", TodoApprovalStatus = "",
            SelfApply = "", Link = "", Delete = "", Invite = "", Canceled = "", InProgress = "", TimeOut = "", QuizStarted = "";

    /**
     * Not synchronized, so two threads reaching the null check together can each build and fill an
     * instance. Both branches reparse the JSON, so a failed fill is retried on the next call
     * rather than cached.
     */
    public static Actions getInstance() {
        if (actionsInstance == null) {
            actionsInstance = new Actions();

            String data = ApplicationLoader.getInstance().getPreferences().getApplicationActionId();
            final JsonParser parser = new JsonParser();
            JsonObject json = parser.a(data).k();
            actionsInstance.dataSetter(json);
        } else if (!actionsInstance.getIsSet()) {
            String data = ApplicationLoader.getInstance().getPreferences().getApplicationActionId();
            final JsonParser parser = new JsonParser();
            JsonObject json = parser.a(data).k();
            actionsInstance.dataSetter(json);
        }

        return actionsInstance;
    }

    /**
     * Copies each known key only when present and not JSON null, leaving the previous value
     * otherwise. Several JSON keys contain spaces, such as "Event Reminder", and differ from the
     * field names, so renaming a key here silently leaves that label empty.
     */
    public void dataSetter(JsonObject jSonData) {
        try {

            if (jSonData.C("Delivered") && !jSonData.A("Delivered").u())
                Delivered = jSonData.A("Delivered").q();
            if (jSonData.C("Read") && !jSonData.A("Read").u())
                Read = jSonData.A("Read").q();
            if (jSonData.C("Unread") && !jSonData.A("Unread").u())
                Unread = jSonData.A("Unread").q();
            if (jSonData.C("Like") && !jSonData.A("Like").u())
                Like = jSonData.A("Like").q();
            if (jSonData.C("Share") && !jSonData.A("Share").u())
                Share = jSonData.A("Share").q();
            if (jSonData.C("View") && !jSonData.A("View").u())
                View = jSonData.A("View").q();
            if (jSonData.C("Wish") && !jSonData.A("Wish").u())
                Wish = jSonData.A("Wish").q();
            if (jSonData.C("Accept") && !jSonData.A("Accept").u())
                Accept = jSonData.A("Accept").q();
            if (jSonData.C("Decline") && !jSonData.A("Decline").u())
                Decline = jSonData.A("Decline").q();
            if (jSonData.C("Attempt") && !jSonData.A("Attempt").u())
                Attempt = jSonData.A("Attempt").q();
            if (jSonData.C("Attended") && !jSonData.A("Attended").u())
                Attended = jSonData.A("Attended").q();
            if (jSonData.C("Sent") && !jSonData.A("Sent").u())
                Sent = jSonData.A("Sent").q();
            if (jSonData.C("Delete") && !jSonData.A("Delete").u())
                Delete = jSonData.A("Delete").q();
            if (jSonData.C("Link") && !jSonData.A("Link").u())
                Link = jSonData.A("Link").q();
            if (jSonData.C("Event Reminder") && !jSonData.A("Event Reminder").u())
                EventReminder = jSonData.A("Event Reminder").q();
            if (jSonData.C("Congratulate") && !jSonData.A("Congratulate").u())
                Congratulate = jSonData.A("Congratulate").q();
            if (jSonData.C("Message") && !jSonData.A("Message").u())
                Message = jSonData.A("Message").q();
            if (jSonData.C("Action Button Clicked") && !jSonData.A("Action Button Clicked").u())
                ActionButtonClicked = jSonData.A("Action Button Clicked").q();
            if (jSonData.C("Waitlist") && !jSonData.A("Waitlist").u())
                Waitlist = jSonData.A("Waitlist").q();
            if (jSonData.C("Conference Reminder") && !jSonData.A("Conference Reminder").u())
                ConferenceReminder = jSonData.A("Conference Reminder").q();
            if (jSonData.C("TodoApprovalStatus") && !jSonData.A("TodoApprovalStatus").u())
                TodoApprovalStatus = jSonData.A("TodoApprovalStatus").q();
            if (jSonData.C("Self Apply") && !jSonData.A("Self Apply").u())
                SelfApply = jSonData.A("Self Apply").q();
            if (jSonData.C("Invite") && !jSonData.A("Invite").u())
                Invite = jSonData.A("Invite").q();
            if (jSonData.C("Canceled") && !jSonData.A("Canceled").u())
                Canceled = jSonData.A("Canceled").q();
            if (jSonData.C("InProgress") && !jSonData.A("InProgress").u())
                InProgress = jSonData.A("InProgress").q();
            if (jSonData.C("Time Out") && !jSonData.A("Time Out").u())
                TimeOut = jSonData.A("Time Out").q();
            if (jSonData.C("QuizStarted") && !jSonData.A("QuizStarted").u())
                QuizStarted = jSonData.A("QuizStarted").q();

            // Set only after every key has been read. Any exception above skips it, and
            // getInstance then parses again on the next call.
            IsSet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns false until the data has been set
    public boolean getIsSet() {
        return IsSet;
    }

    public String getDelivered() {
        return Delivered;
    }

    public String getRead() {
        return Read;
    }

    public String getUnread() {
        return Unread;
    }

    public String getLike() {
        return Like;
    }

    public String getShare() {
        return Share;
    }

    public String getView() {
        return View;
    }

    public String getWish() {
        return Wish;
    }

    public String getAccept() {
        return Accept;
    }

    public String getDecline() {
        return Decline;
    }

    public String getAttempt() {
        return Attempt;
    }

    public String getAttended() {
        return Attended;
    }

    public String getSent() {
        return Sent;
    }

    public String getEventReminder() {
        return EventReminder;
    }

    public String getCongratulate() {
        return Congratulate;
    }

    public String getMessage() {
        return Message;
    }

    public String getActionButtonClicked() {
        return ActionButtonClicked;
    }

    public String getWaitlist() {
        return Waitlist;
    }

    public String getConferenceReminder() {
        return ConferenceReminder;
    }

    public String getTodoApprovalStatus() {
        return TodoApprovalStatus;
    }

    public String getSelfApply() {
        return SelfApply;
    }

    public String getLink() {
        return Link;
    }

    public String getDelete() {
        return Delete;
    }

    public String getInvite() {
        return Invite;
    }

    public String getCanceled() {
        return Canceled;
    }

    public String getTimeOut() {
        return TimeOut;
    }

    public String getInProgress() {
        return InProgress;
    }

    public String getQuizStarted() {
        return QuizStarted;
    }
}
