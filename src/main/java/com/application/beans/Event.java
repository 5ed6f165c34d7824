/*
 * Models a scheduled event broadcast on top of the shared broadcast fields of BaseBroadcast,
 * adding timing, venue, trainer, cancellation and attendance values, all kept as strings. An
 * instance is filled from a JSON node by dataSetter, moved between Android components through the
 * Parcel constructor and writeToParcel, which must keep the same field order, and written to the
 * local store by saveValuesIntoDatabase. That save first writes one row per attached FileInfo,
 * then the event row built by insertIntoDatabase, which mixes the inherited columns with the event
 * ones.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.BroadcastStore;
import unnamed.FileInfoContract;
import unnamed.Logger;
import unnamed.ReadStatusContract;
import unnamed.JsonObject;

public class Event extends BaseBroadcast implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild events from a Parcel; createFromParcel
     * defers to the Parcel constructor, so the reading order lives in one place.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {

        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as the Parcelable contract
            // expects from newArray.
            return new Event[size];
        }

    };

    /**
     * Used as the log tag when building the database row fails.
     */
    private static final String TAG = Event.class.getSimpleName();

    /**
     * Every event field starts as an empty string rather than null, so a key missing from the
     * JSON, or a field never set, still yields a string for the Parcel and the database unless a
     * setter stores null; the cancellation and going flags and the attendance counts are also kept
     * as text, in the JSON value's string form.
     */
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
    private String IsGoing = "";

    /**
     * Leaves every event field empty until dataSetter or the setters fill it.
     */
    public Event() {
        super();
    }

    /**
     * Reads the inherited fields first through super(in), then the twelve event strings in exactly
     * the order writeToParcel writes them; adding, removing or reordering a field on one side
     * without the other shifts every later value into the wrong field.
     */
    public Event(final Parcel in) {
        super(in);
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
    }

    /**
     * Fills the inherited fields first, then copies each event key that is present and not JSON
     * null, leaving the current value (initially empty) for keys that are absent or null, so a
     * partial payload keeps earlier values. Everything runs in one try block: if the superclass
     * parse or any conversion throws, the stack trace is printed, fields already assigned stay set
     * and later ones are skipped; no error reaches the caller.
     */
    @Override
    public void dataSetter(final unnamed.JsonObjectNode jsonObject) {
        try {
            super.dataSetter(jsonObject);
            if (jsonObject.has("IsTrainingCall")) {
                if (!jsonObject.get("IsTrainingCall").isJsonNull()) {
                    IsTrainingCall = jsonObject.get("IsTrainingCall").getAsString();
                }
            }
            if (jsonObject.has("IsCancelled")) {
                if (!jsonObject.get("IsCancelled").isJsonNull()) {
                    IsCancelled = jsonObject.get("IsCancelled").getAsString();
                }
            }
            if (jsonObject.has("TrainerName")) {
                if (!jsonObject.get("TrainerName").isJsonNull()) {
                    TrainerName = jsonObject.get("TrainerName").getAsString();
                }
            }
            if (jsonObject.has("StartDate")) {
                if (!jsonObject.get("StartDate").isJsonNull()) {
                    StartDate = jsonObject.get("StartDate").getAsString();
                }
            }
            if (jsonObject.has("StartTime")) {
                if (!jsonObject.get("StartTime").isJsonNull()) {
                    StartTime = jsonObject.get("StartTime").getAsString();
                }
            }
            if (jsonObject.has("EndDate")) {
                if (!jsonObject.get("EndDate").isJsonNull()) {
                    EndDate = jsonObject.get("EndDate").getAsString();
                }
            }
            if (jsonObject.has("EndTime")) {
                if (!jsonObject.get("EndTime").isJsonNull()) {
                    EndTime = jsonObject.get("EndTime").getAsString();
                }
            }
            if (jsonObject.has("Venue")) {
                if (!jsonObject.get("Venue").isJsonNull()) {
                    Venue = jsonObject.get("Venue").getAsString();
                }
            }
            if (jsonObject.has("TotalInvited")) {
                if (!jsonObject.get("TotalInvited").isJsonNull()) {
                    TotalInvited = jsonObject.get("TotalInvited").getAsString();
                }
            }
            if (jsonObject.has("TotalGoing")) {
                if (!jsonObject.get("TotalGoing").isJsonNull()) {
                    TotalGoing = jsonObject.get("TotalGoing").getAsString();
                }
            }
            if (jsonObject.has("TotalPresent")) {
                if (!jsonObject.get("TotalPresent").isJsonNull()) {
                    TotalPresent = jsonObject.get("TotalPresent").getAsString();
                }
            }
            if (jsonObject.has("IsGoing")) {
                if (!jsonObject.get("IsGoing").isJsonNull()) {
                    IsGoing = jsonObject.get("IsGoing").getAsString();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lists compare an event with the tag of a tab (same tag, as TagModel.equals does the
     * other way round) and with other events (same broadcast), to drop repeats.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TagModel) return ("" + getTagID()).equals(((TagModel) o).getTagID());
        // Prefixing an empty string turns a null broadcast ID into the text null, so this side of
        // the comparison cannot throw when the ID is missing.
        return o instanceof Event && ("" + getBroadcastID()).equals(((Event) o).getBroadcastID());
    }

    @Override
    public int hashCode() {
        // Hashes the same broadcast text that equals compares between events, so two events with
        // one broadcast ID fall into the same hash bucket.
        return ("" + getBroadcastID()).hashCode();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no special content flags are reported.
        return 0;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getIsCancelled() {
        return IsCancelled;
    }

    public String getIsGoing() {
        return IsGoing;
    }

    public String getIsTrainingCall() {
        return IsTrainingCall;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getTotalGoing() {
        return TotalGoing;
    }

    public String getTotalInvited() {
        return TotalInvited;
    }

    public String getTotalPresent() {
        return TotalPresent;
    }

    public String getTrainerName() {
        return TrainerName;
    }

    public String getVenue() {
        return Venue;
    }

    /**
     * Builds one row for the event table with a column per inherited broadcast field and per event
     * field, each column named after its getter. A failure in any getter is logged and the values
     * gathered so far are still returned, so a caller may receive fewer columns than listed here.
     */
    public ContentValues insertIntoDatabase() {

        final ContentValues contentValues = new ContentValues();

        try {

            contentValues.put("_moduleid", getModuleID());
            contentValues.put("_broadcastid", getBroadcastID());
            contentValues.put("_grouptype", getGroupType());
            contentValues.put("_groupid", getGroupID());
            contentValues.put("_tagid", getTagID());
            contentValues.put("_title", getTitle());
            contentValues.put("_description", getDescription());
            contentValues.put("_by", getBy());
            contentValues.put("_priority", getPriority());
            contentValues.put("_sentdate", getSentDate());
            contentValues.put("_senttime", getSentTime());
            contentValues.put("_viewcount", getViewCount());
            contentValues.put("_likecount", getLikeCount());
            contentValues.put("_sharecount", getShareCount());
            // The read, like, sharing-enabled and archived flags go through Boolean.valueOf so
            // they are stored as Boolean values, unlike the other columns, which keep their
            // getter's value as is.
            contentValues.put("_isread", Boolean.valueOf(getIsRead()));
            contentValues.put("_islike", Boolean.valueOf(getIsLike()));
            contentValues.put("_issharingenabled", Boolean.valueOf(getIsSharingEnabled()));
            contentValues.put("_isdownloadable", getIsDownloadable());
            contentValues.put("_isexpirydateset", getIsExpiryDateSet());
            contentValues.put("_expirydate", getExpiryDate());
            contentValues.put("_expirytime", getExpiryTime());
            contentValues.put("_showexpiry", getShowExpiry());
            contentValues.put("_linkedbroadcast", getLinkedBroadcast());
            contentValues.put("_unixtimestamp", getUnixTimestamp());
            contentValues.put("_contentexpiry", getContentExpiry());
            // Event columns are interleaved with a few inherited ones such as type and limited
            // seats; ContentValues is keyed by column name, so the order of these puts does not
            // matter.
            contentValues.put("_istrainingcall", getIsTrainingCall());
            contentValues.put("_iscancelled", getIsCancelled());
            contentValues.put("_trainername", getTrainerName());
            contentValues.put("_startdate", getStartDate());
            contentValues.put("_starttime", getStartTime());
            contentValues.put("_enddate", getEndDate());
            contentValues.put("_endtime", getEndTime());
            contentValues.put("_venue", getVenue());
            contentValues.put("_type", getType());
            contentValues.put("_totalinvited", getTotalInvited());
            contentValues.put("_totalgoing", getTotalGoing());
            contentValues.put("_totalpresent", getTotalPresent());
            contentValues.put("_limitedseats", getLimitedSeats());
            contentValues.put("_isgoing", getIsGoing());
            contentValues.put("_isarchived", Boolean.valueOf(getIsArchived()));
            contentValues.put("_archivedate", getArchiveDate());
            contentValues.put("_archivetagid", getArchiveTagID());
            contentValues.put("_hidestatsview", getHideStatsView());
            contentValues.put("_approverid", getApproverID());
            contentValues.put("_actionurl", getActionURL());

        } catch (final Exception e) {

            Logger.error(TAG, e);
        }

        return contentValues;
    }

    /**
     * Persists the attachments and then the event itself through the shared BroadcastStore, using
     * the application context. Each FileInfo row goes to the FileInfoContract URI with no
     * listener, and only the final event row, sent to the ReadStatusContract URI, carries
     * completionListener, so the listener is tied to that last save rather than to the
     * attachments. With no attachments the loop is skipped and only the event row is saved.
     */
    public void saveValuesIntoDatabase(

            final ContentResolver contentResolver, final CompletionListener completionListener) {

        final ArrayList<FileInfo> fileInfos = getmArrayListFileInfo();

        for (int i = 0; i < fileInfos.size(); i++) {

            final FileInfo fileInfo = fileInfos.get(i);

            final ContentValues contentValues = fileInfo.insertIntoDatabase();

            BroadcastStore.getInstance().save(

                    ApplicationLoader.getAppContext(),

                    contentResolver, FileInfoContract.CONTENT_URI, contentValues,

                    false,

                    "",

                    null);
        }

        // Built only after the attachment loop, so the event row is handed to the store last.
        final ContentValues contentValues = insertIntoDatabase();

        BroadcastStore.getInstance().save(

                ApplicationLoader.getAppContext(),

                contentResolver, ReadStatusContract.CONTENT_URI, contentValues,

                false,

                "",

                completionListener);
    }

    /**
     * Setters store the value as given, with no check; passing null replaces the empty-string
     * default, and that null is what writeToParcel and insertIntoDatabase then use.
     */
    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setIsCancelled(String IsCancelled) {
        this.IsCancelled = IsCancelled;
    }

    public void setIsGoing(String IsGoing) {
        this.IsGoing = IsGoing;
    }

    public void setIsTrainingCall(String IsTrainingCall) {
        this.IsTrainingCall = IsTrainingCall;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setTotalGoing(String TotalGoing) {
        this.TotalGoing = TotalGoing;
    }

    public void setTotalInvited(String TotalInvited) {
        this.TotalInvited = TotalInvited;
    }

    public void setTotalPresent(String TotalPresent) {
        this.TotalPresent = TotalPresent;
    }

    public void setTrainerName(String TrainerName) {
        this.TrainerName = TrainerName;
    }

    public void setVenue(String Venue) {
        this.Venue = Venue;
    }

    /**
     * Writes the inherited fields before the twelve event strings; the order must match the Parcel
     * constructor, which reads them back by position.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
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
    }
}
