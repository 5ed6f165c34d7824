/*
 * Lazily builds one shared instance that takes the string values for a fixed set of keys from a
 * JSON object stored in the application preferences, then exposes each value through a getter.
 * getInstance reads and parses the stored text whenever the instance is not yet marked as set.
 * dataSetter copies each key it finds and sets the flag only after all keys are read without an
 * exception. A failed load therefore leaves the flag false, and the next getInstance call parses
 * again. Keys that are missing or JSON null keep their empty-string default.
 */
package com.application.beans;

import com.application.utils.ApplicationLoader;

import unnamed.JsonObject;
import unnamed.JsonParser;

public class Actions {

    private static final String TAG = "Actions";
    /**
     * Shared instance, null until the first getInstance call and never cleared afterwards.
     */
    private static Actions actionsInstance;
    /**
     * Becomes true only when dataSetter finishes every key without throwing; getInstance uses it
     * to decide whether to reload from preferences.
     */
    private boolean IsSet = false;

    /**
     * Every value starts as an empty string and stays that way for any key that is absent or JSON
     * null in the loaded object, so getters return "" rather than null in that case.
     */
    private String Delivered = "", Read = "", Unread = "", Like = "", Share = "", View = "", Wish = "",
            Accept = "", Decline = "", Attempt = "", Attended = "", Sent = "", EventReminder = "",
            Congratulate = "", Message = "", ActionButtonClicked = "", Waitlist = "", ConferenceReminder = "", TodoApprovalStatus = "",
            SelfApply = "", Link = "", Delete = "", Invite = "", Canceled = "", InProgress = "", TimeOut = "", QuizStarted = "";

    /**
     * The instance is assigned before parsing, so if parsing on the first call throws, the
     * exception reaches the caller. A later call then finds a non-null instance with IsSet still
     * false and takes the reload branch.
     */
    public static Actions getInstance() {
        if (actionsInstance == null) {
            actionsInstance = new Actions();

            // The stored preference text must parse to a JSON object, because getAsJsonObject is
            // applied directly to the parse result.
            String data = ApplicationLoader.getInstance().getPreferences().getApplicationActionId();
            final JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(data).getAsJsonObject();
            actionsInstance.dataSetter(json);
        } else if (!actionsInstance.getIsSet()) {
            String data = ApplicationLoader.getInstance().getPreferences().getApplicationActionId();
            final JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(data).getAsJsonObject();
            actionsInstance.dataSetter(json);
        }

        return actionsInstance;
    }

    /**
     * Public, so any caller can overwrite the values with another object. Each key is copied only
     * when present and not JSON null. If an exception occurs partway, keys already read keep their
     * new values and the remaining keys keep their old ones.
     */
    public void dataSetter(JsonObject jSonData) {
        try {

            if (jSonData.has("Delivered") && !jSonData.get("Delivered").isJsonNull())
                Delivered = jSonData.get("Delivered").getAsString();
            if (jSonData.has("Read") && !jSonData.get("Read").isJsonNull())
                Read = jSonData.get("Read").getAsString();
            if (jSonData.has("Unread") && !jSonData.get("Unread").isJsonNull())
                Unread = jSonData.get("Unread").getAsString();
            if (jSonData.has("Like") && !jSonData.get("Like").isJsonNull())
                Like = jSonData.get("Like").getAsString();
            if (jSonData.has("Share") && !jSonData.get("Share").isJsonNull())
                Share = jSonData.get("Share").getAsString();
            if (jSonData.has("View") && !jSonData.get("View").isJsonNull())
                View = jSonData.get("View").getAsString();
            if (jSonData.has("Wish") && !jSonData.get("Wish").isJsonNull())
                Wish = jSonData.get("Wish").getAsString();
            if (jSonData.has("Accept") && !jSonData.get("Accept").isJsonNull())
                Accept = jSonData.get("Accept").getAsString();
            if (jSonData.has("Decline") && !jSonData.get("Decline").isJsonNull())
                Decline = jSonData.get("Decline").getAsString();
            if (jSonData.has("Attempt") && !jSonData.get("Attempt").isJsonNull())
                Attempt = jSonData.get("Attempt").getAsString();
            if (jSonData.has("Attended") && !jSonData.get("Attended").isJsonNull())
                Attended = jSonData.get("Attended").getAsString();
            if (jSonData.has("Sent") && !jSonData.get("Sent").isJsonNull())
                Sent = jSonData.get("Sent").getAsString();
            if (jSonData.has("Delete") && !jSonData.get("Delete").isJsonNull())
                Delete = jSonData.get("Delete").getAsString();
            if (jSonData.has("Link") && !jSonData.get("Link").isJsonNull())
                Link = jSonData.get("Link").getAsString();
            // Several JSON keys contain spaces and differ from their field names, for example
            // "Event Reminder" fills EventReminder and "Time Out" fills TimeOut.
            if (jSonData.has("Event Reminder") && !jSonData.get("Event Reminder").isJsonNull())
                EventReminder = jSonData.get("Event Reminder").getAsString();
            if (jSonData.has("Congratulate") && !jSonData.get("Congratulate").isJsonNull())
                Congratulate = jSonData.get("Congratulate").getAsString();
            if (jSonData.has("Message") && !jSonData.get("Message").isJsonNull())
                Message = jSonData.get("Message").getAsString();
            if (jSonData.has("Action Button Clicked") && !jSonData.get("Action Button Clicked").isJsonNull())
                ActionButtonClicked = jSonData.get("Action Button Clicked").getAsString();
            if (jSonData.has("Waitlist") && !jSonData.get("Waitlist").isJsonNull())
                Waitlist = jSonData.get("Waitlist").getAsString();
            if (jSonData.has("Conference Reminder") && !jSonData.get("Conference Reminder").isJsonNull())
                ConferenceReminder = jSonData.get("Conference Reminder").getAsString();
            if (jSonData.has("TodoApprovalStatus") && !jSonData.get("TodoApprovalStatus").isJsonNull())
                TodoApprovalStatus = jSonData.get("TodoApprovalStatus").getAsString();
            if (jSonData.has("Self Apply") && !jSonData.get("Self Apply").isJsonNull())
                SelfApply = jSonData.get("Self Apply").getAsString();
            if (jSonData.has("Invite") && !jSonData.get("Invite").isJsonNull())
                Invite = jSonData.get("Invite").getAsString();
            if (jSonData.has("Canceled") && !jSonData.get("Canceled").isJsonNull())
                Canceled = jSonData.get("Canceled").getAsString();
            if (jSonData.has("InProgress") && !jSonData.get("InProgress").isJsonNull())
                InProgress = jSonData.get("InProgress").getAsString();
            if (jSonData.has("Time Out") && !jSonData.get("Time Out").isJsonNull())
                TimeOut = jSonData.get("Time Out").getAsString();
            if (jSonData.has("QuizStarted") && !jSonData.get("QuizStarted").isJsonNull())
                QuizStarted = jSonData.get("QuizStarted").getAsString();

            // Reached only when every key above was read without an exception.
            IsSet = true;
        } catch (Exception e) {
            // The exception is swallowed, so IsSet keeps its previous value and an incomplete
            // first load is retried by the next getInstance call.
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
