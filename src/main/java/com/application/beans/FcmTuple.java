/*
 * Holds the fields of one push notification payload, parsed from a JSON object by dataSetter, plus
 * a set of boolean flags naming the kind of module the message is for. dataSetter fills only the
 * string fields; every flag starts false in the constructor and changes only through its setter,
 * so parsing alone never selects a module kind. Two tuples are equal when both their module ID and
 * broadcast ID match, and the class is Serializable, so an instance can go through standard Java
 * serialization.
 */
package com.application.beans;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.AppUtils2;
import unnamed.JsonObject;

public class FcmTuple implements Serializable {

    private static final String TAG = FcmTuple.class.getSimpleName();

    /**
     * String fields default to the empty string, so a key the payload omits leaves an empty string
     * rather than null; contentAvailable is filled from the hyphenated key content-available.
     */
    private String contentAvailable = "";
    private String Message = "";
    private String ModuleClientName = "";
    private String ModuleID = "";
    private String BadgeText = "";
    private String Title = "";
    private String alert = "";
    private String sound = "";

    /**
     * Together with ModuleID this is the identity that equals compares.
     */
    private String BroadcastID = "";

    /**
     * Taken from the payload when present, otherwise derived from ModuleID at the end of
     * dataSetter.
     */
    private String ModuleName = "";

    private String GroupID = "";

    /**
     * Starts as the text of an empty JSON array; the value is kept as a string and never parsed in
     * this class.
     */
    private String Commands = "[]";

    private String PreviewImage = "";
    /**
     * Filled from the BroadcastDetails key, not from a key of its own name.
     */
    private String ExtraPayload = "";

    private boolean remoteWipeContent;
    private boolean isTraining;
    private boolean isMobcast;
    private boolean isEvent;
    private boolean isFeedback;
    private boolean isTarget;
    private boolean isTodo;
    private boolean isCustomTodo;
    private boolean isCustomTodoApproval;
    private boolean isAward;
    private boolean isAssessment;
    private boolean isRecruitment;
    private boolean isConference;
    private boolean isCustomTailorAttendance;
    private boolean isCustomTailorAttendanceApproval;
    private boolean isCustomLeaderboard;

    /**
     * Clears every flag; the values match Java's defaults for boolean fields, so a tuple read from
     * JSON reports no module kind until a setter marks one.
     */
    public FcmTuple() {

        super();

        remoteWipeContent = false;
        isTraining = false;
        isMobcast = false;
        isEvent = false;
        isFeedback = false;
        isTarget = false;
        isTodo = false;
        isCustomTodo = false;
        isCustomTodoApproval = false;
        isAward = false;
        isAssessment = false;
        isRecruitment = false;
        isConference = false;
        isCustomTailorAttendance = false;
        isCustomTailorAttendanceApproval = false;
        isCustomLeaderboard = false;

    }

    /**
     * Copies each known key that is present and not JSON null into its field as a string,
     * otherwise keeping the current value. Every step sits in one try block, so an exception
     * prints its stack trace, keeps the fields assigned so far and leaves later ones at their
     * previous values.
     */
    public void dataSetter(final JsonObject jsonObject) {

        try {

            if (jsonObject.has("content-available")) {
                if (!jsonObject.get("content-available").isJsonNull()) {
                    contentAvailable = jsonObject.get("content-available").getAsString();
                }
            }

            if (jsonObject.has("Message")) {
                if (!jsonObject.get("Message").isJsonNull()) {
                    Message = jsonObject.get("Message").getAsString();
                }
            }

            if (jsonObject.has("ModuleClientName")) {
                if (!jsonObject.get("ModuleClientName").isJsonNull()) {
                    ModuleClientName = jsonObject.get("ModuleClientName").getAsString();
                }
            }

            if (jsonObject.has("ModuleID")) {
                if (!jsonObject.get("ModuleID").isJsonNull()) {
                    ModuleID = jsonObject.get("ModuleID").getAsString();
                }
            }

            if (jsonObject.has("BadgeText")) {
                if (!jsonObject.get("BadgeText").isJsonNull()) {
                    BadgeText = jsonObject.get("BadgeText").getAsString();
                }
            }

            if (jsonObject.has("Title")) {
                if (!jsonObject.get("Title").isJsonNull()) {
                    Title = jsonObject.get("Title").getAsString();
                }
            }

            if (jsonObject.has("alert")) {
                if (!jsonObject.get("alert").isJsonNull()) {
                    alert = jsonObject.get("alert").getAsString();
                }
            }

            if (jsonObject.has("sound")) {
                if (!jsonObject.get("sound").isJsonNull()) {
                    sound = jsonObject.get("sound").getAsString();
                }
            }

            if (jsonObject.has("BroadcastID")) {
                if (!jsonObject.get("BroadcastID").isJsonNull()) {
                    BroadcastID = jsonObject.get("BroadcastID").getAsString();
                }
            }

            if (jsonObject.has("GroupID")) {
                if (!jsonObject.get("GroupID").isJsonNull()) {
                    GroupID = jsonObject.get("GroupID").getAsString();
                }
            }

            if (jsonObject.has("Commands")) {
                if (!jsonObject.get("Commands").isJsonNull()) {
                    Commands = jsonObject.get("Commands").getAsString();
                }
            }

            if (jsonObject.has("PreviewImage")) {
                if (!jsonObject.get("PreviewImage").isJsonNull()) {
                    PreviewImage = jsonObject.get("PreviewImage").getAsString();
                }
            }

            if (jsonObject.has("BroadcastDetails")) {
                if (!jsonObject.get("BroadcastDetails").isJsonNull()) {
                    ExtraPayload = jsonObject.get("BroadcastDetails").getAsString();
                }
            }

            // ModuleName is resolved last because its fallback needs ModuleID, read above. A
            // present ModuleName key wins; a present but null key leaves the field unchanged with
            // no fallback; only when the key is absent and ModuleID is non-empty is the name
            // looked up, e.g. ModuleID "7" gives AppUtils2.getModuleName(7). A non-numeric
            // ModuleID makes parseInt throw NumberFormatException, which the catch below swallows,
            // so ModuleName stays as it was.
            if (jsonObject.has("ModuleName")) {
                if (!(jsonObject.get("ModuleName").isJsonNull()))
                    ModuleName = jsonObject.get("ModuleName").getAsString();
            } else if (!TextUtils.isEmpty(getModuleID()))
                ModuleName = AppUtils2.getModuleName(Integer.parseInt(getModuleID()));


        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on module ID and broadcast ID only, ignoring title, message and every flag, so two
     * notifications for the same broadcast of the same module compare equal. Anything that is not
     * an FcmTuple, including null, is unequal.
     */
    @Override
    public boolean equals(Object o) {

        if (o instanceof FcmTuple) {

            FcmTuple fcmTuple = (FcmTuple) o;

            String moduleID = fcmTuple.getModuleID();
            String broadcastID = fcmTuple.getBroadcastID();

            if ((this.getModuleID().equals(moduleID)) && (this.getBroadcastID().equals(broadcastID))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Getters return the stored strings, empty when the payload lacked the key or held JSON null.
     */
    public String getAlert() {
        return alert;
    }

    public String getBadgeText() {
        return BadgeText;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getCommands() {
        return Commands;
    }

    public String getContentAvailable() {
        return contentAvailable;
    }

    public String getExtraPayload() {
        return ExtraPayload;
    }

    public String getGroupID() {
        return GroupID;
    }

    public String getMessage() {
        return Message;
    }

    public String getModuleClientName() {
        return ModuleClientName;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public String getPreviewImage() {
        return PreviewImage;
    }

    public String getSound() {
        return sound;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Flag getters report only what setters stored; on a freshly parsed tuple each returns false.
     */
    public boolean isAssessment() {
        return isAssessment;
    }

    public boolean isAward() {
        return isAward;
    }

    public boolean isConference() {
        return isConference;
    }

    public boolean isCustomLeaderboard() {
        return isCustomLeaderboard;
    }

    public boolean isCustomTailorAttendance() {
        return isCustomTailorAttendance;
    }

    public boolean isCustomTailorAttendanceApproval() {
        return isCustomTailorAttendanceApproval;
    }

    public boolean isCustomTodo() {
        return isCustomTodo;
    }

    public boolean isCustomTodoApproval() {
        return isCustomTodoApproval;
    }

    public boolean isEvent() {
        return isEvent;
    }

    public boolean isFeedback() {
        return isFeedback;
    }

    public boolean isMobcast() {
        return isMobcast;
    }

    public boolean isRecruitment() {
        return isRecruitment;
    }

    public boolean isRemoteWipeContent() {
        return remoteWipeContent;
    }

    public boolean isTarget() {
        return isTarget;
    }

    public boolean isTodo() {
        return isTodo;
    }

    public boolean isTraining() {
        return isTraining;
    }

    public void setAssessment(boolean isAssessment) {
        this.isAssessment = isAssessment;
    }

    public void setAward(boolean isAward) {
        this.isAward = isAward;
    }

    public void setConference(boolean isConference) {
        this.isConference = isConference;
    }

    public void setCustomLeaderboard(boolean isCustomLeaderboard) {
        this.isCustomLeaderboard = isCustomLeaderboard;
    }

    public void setCustomTailorAttendance(boolean isCustomTailorAttendance) {
        this.isCustomTailorAttendance = isCustomTailorAttendance;
    }

    public void setCustomTailorAttendanceApproval(boolean isCustomTailorAttendanceApproval) {
        this.isCustomTailorAttendanceApproval = isCustomTailorAttendanceApproval;
    }

    public void setCustomTodo(boolean isCustomTodo) {
        this.isCustomTodo = isCustomTodo;
    }

    public void setCustomTodoApproval(boolean isCustomTodoApproval) {
        this.isCustomTodoApproval = isCustomTodoApproval;
    }

    public void setEvent(boolean isEvent) {
        this.isEvent = isEvent;
    }

    /**
     * Replaces whatever dataSetter read from the BroadcastDetails key.
     */
    public void setExtraPayload(String ExtraPayload) {
        this.ExtraPayload = ExtraPayload;
    }

    public void setFeedback(boolean isFeedback) {
        this.isFeedback = isFeedback;
    }

    public void setMobcast(boolean isMobcast) {
        this.isMobcast = isMobcast;
    }

    /**
     * Replaces whatever dataSetter read from the PreviewImage key.
     */
    public void setPreviewImage(String PreviewImage) {
        this.PreviewImage = PreviewImage;
    }

    public void setRecruitment(boolean isRecruitment) {
        this.isRecruitment = isRecruitment;
    }

    /**
     * Like the module flags, this value is never set by dataSetter; only this setter changes it.
     */
    public void setRemoteWipeContent(boolean remoteWipeContent) {
        this.remoteWipeContent = remoteWipeContent;
    }

    public void setTarget(final boolean isTarget) {
        this.isTarget = isTarget;
    }

    public void setTodo(final boolean isTodo) {
        this.isTodo = isTodo;
    }

    public void setTraining(final boolean isTraining) {
        this.isTraining = isTraining;
    }
}
