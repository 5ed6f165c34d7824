/*
 * Shows one event received as a parcel in the launching Intent and lets the user like, accept,
 * decline or share it, and put it in the device calendar. onCreate finds the views and asks for
 * calendar permission. readIntentExtras then copies the parcel into the string fields via
 * bindUniversal and fills the views in bindDetails, so the views must be bound first; listeners
 * are attached afterwards. Those fields are the state shared with DeclineClickListener and
 * ReasonConfirmListener. Local status lives in the ReadStatusContract row whose _broadcastid is
 * eventId. The read flag, likes, counts and calendar id are written there only for the event
 * category.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.ui.view.MaterialRippleLayout;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.DownloadTask;
import unnamed.Logger;
import unnamed.MenuItemHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionRequester;
import unnamed.ReadStatusContract;
import unnamed.ScreenTracker;
import unnamed.ShareDialog;
import unnamed.ThemeManager;
import unnamed.UserReportManager;
import unnamed.ViewCountTask;

/**
 * Event details screen.
 */
public class EventDetailActivity extends BaseActivity{

    /**
     * Log tag also used by DeclineClickListener and AdapterRefreshRunnable.
     */
    public static final String logTag = EventDetailActivity.class.getSimpleName();

    /**
     * Event values copied from the Universal parcel. Dates are yyyy-MM-dd and times HH:mm:ss, as
     * the parsers below expect; goingStatus is 1 or 0, and likeCount and viewCount must hold
     * integers. The initializer belongs only to readMoreUrl; every other name here starts null.
     */
    public String moduleId, eventId, category, host, title, description, startDate, endDate, startTime, endTime, venue, totalInvited, totalGoing, likeCount, viewCount, goingStatus, calendarId, actionUrl,readMoreUrl ="";

    public FrameLayout posterLayout;
    public ImageView posterImage, venueIcon;
    /**
     * isSharingEnabled shows or hides the share menu item. isLiked picks the like icon and decides
     * which way a tap on the like count toggles.
     */
    public boolean isSharingEnabled = true, isLiked = false;
    /**
     * Attachments of the event. Only the first one is used as the poster, and bindUniversal
     * replaces this list with the parcel's.
     */
    public ArrayList<FileInfo> fileInfos = new ArrayList<>();
    /**
     * Set from the launching Intent. When either notification flag is true, leaving the screen
     * opens the module list.
     */
    public boolean isFromNotification = false,fromNotificationCenter=false,isCancelled;

    /**
     * Whether the event was already read when the parcel was built. putViewCount adds one to the
     * view count only when this is false.
     */
    public boolean isRead;
    // region Views
    public Toolbar toolbar;
    /**
     * refreshIcon is found in the refresh menu item's action view in onCreateOptionsMenu, not in
     * the layout.
     */
    public ImageView backButton, shareButton, editButton, refreshIcon;
    /**
     * Spinner from the same refresh action view; null until the options menu is created.
     */
    public ProgressWheel progressWheel;
    public LinearLayout venueLayout,actionLayout;
    public AppCompatButton acceptButton, declineButton,readMoreButton;
    // endregion
    public AppCompatTextView startDateView,startTimeView, endDateView,endTimeView, shortDateMonth, shortDateDay, titleText, hostText, viewCountView, likeCountView, totalInvitedView, totalGoingView, descriptionView, inviteText, venueView,dateDayView,dateMonthView,dayOfTheWeekView,dayOfMonthView,monthView,eventTimeView,cancelledText;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Starts as an empty instance and is replaced by the parcel in readIntentExtras; the archived
     * checks throughout read it.
     */
    public Universal universal =new Universal();
    public Intent intent;

    public AppCompatTextView titleView;

    /**
     * Runs when the options panel is prepared, including after supportInvalidateOptionsMenu. It
     * sets share visibility and the like icon from the current fields before tinting, so a newly
     * set icon is tinted too.
     */
    @Override
    public boolean onPrepareOptionsPanel(View v, Menu menu) {
        try {
            if (isSharingEnabled)
                menu.findItem(R.id.action_share).setVisible(true);
            else
                menu.findItem(R.id.action_share).setVisible(false);

            if (isLiked){
                menu.findItem(R.id.menu_like).setIcon(R.drawable.ic_like_copy);
            }
            else {
                menu.findItem(R.id.menu_like).setIcon(R.drawable.ic_like_unliked);
            }

            ThemeManager.tintMenuIcons(this, menu);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return super.onPrepareOptionsPanel(v, menu);
    }


    /**
     * Managed-dialog callback reached through showDialog(0). The id is not checked, so every id
     * builds the share dialog. The Activity caches a managed dialog per id after first creation,
     * so the share action is recorded when the dialog is first built, not on every showing.
     */
    @Override
    @Deprecated
    public Dialog onCreateDialog(int id, Bundle bundle) {
        UserReportManager.updateUserReportFromDb(eventId, moduleId, category, Actions.getInstance().getShare(), "");
        return createShareDialog();
    }

    /**
     * Order matters: bindViews must run before readIntentExtras, whose bindDetails writes into the
     * views, and setupActions comes after so listeners attach to bound views. If readIntentExtras
     * finishes the activity, the remaining setup still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        applyWindowSetup();

        try {
            bindToolbar();
            bindViews();
            // The permission request is asynchronous, so setup continues whether or not it is
            // granted; calendar deletes check the grant again later.
            requestCalendarPermission();
            readIntentExtras();

            setupActions();

            // Stylize the swipe-refresh view
            setupRefreshColors();

            initShareMenu();

            // An analytics event named from the broadcast id and title plus FCM Clicked is sent
            // only when the screen was opened from a notification. One ending in Open is sent
            // every time.
            if (MixPanel.getInstance() != null) {
                if (isFromNotification)
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleTitle(universal.getModuleID()), null);

                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleTitle(universal.getModuleID()), null);

            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Themes the buttons, then attaches the click listeners, then the pull-to-refresh listener.
     */
    public final void setupActions() {
        setupButtons();

        setupClickListeners();

        setupRefreshListener();
    }

    public final void showShareDialog(){
        showDialog(0);
    }

    /**
     * The share text is the title, description, start date and time, venue and app website string,
     * separated by blank lines. It is built from the current fields each time the dialog is
     * created.
     */
    public ShareDialog createShareDialog() {
        ShareDialog.ActionMenuDialogBuilder actionMenuDialogBuilder = new ShareDialog.ActionMenuDialogBuilder(this);
        actionMenuDialogBuilder.showAsGrid();
        actionMenuDialogBuilder.setTitle("Share To ");

        String message = title + "\n\n" + description + "\n\n\n on" + startDate + " at " + startTime + "\n\n" + venue+"\n\n"+getResources().getString(R.string.app_website_url);

        populateShareTargets(actionMenuDialogBuilder, message);

        actionMenuDialogBuilder.setLimit(R.integer.action_menu_grid_columns);

        return actionMenuDialogBuilder.build();
    }

    /**
     * Swaps the refresh icon for the spinner; fetchEventDetails swaps them back.
     */
    public final void loadEventDetails(){
        // refreshIcon and progressWheel are set in onCreateOptionsMenu. If this runs before the
        // menu exists, the resulting exception is logged and no fetch starts.
        try{
            refreshIcon.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
            fetchEventDetails();
        }catch (Exception e){
            Logger.error(logTag,e);
        }
    }

    /**
     * When offline nothing is fetched, and the spinners are stopped and the refresh icon restored.
     */
    public final void fetchEventDetails(){
        // Online, it shows the swipe spinner unless a swipe already started it and runs
        // ViewCountTask. The task's listener stores the counts and restores the refresh icon.
        if (AppUtils2.isNetworkAvailable()) {
            if (!swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(true);

            ViewCountTask viewCountTask = new ViewCountTask(EventDetailActivity.this, eventId, category, logTag);
            viewCountTask.execute();
            viewCountTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String viewCount, String inviteCount) {
                    // Both strings are comma pairs: applyCounts reads the first as views,invited
                    // and the second as likes,going, whatever the parameter names say.
                    applyCounts(viewCount, inviteCount);
                    swipeRefresh.setRefreshing(false);
                    refreshIcon.setVisibility(View.VISIBLE);
                    progressWheel.setVisibility(View.GONE);
                }
            });
        } else {
            swipeRefresh.setRefreshing(false);
            refreshIcon.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
        }
    }

    /**
     * Records the calendar row id in memory and in the read-status row so deleteCalendarEvent can
     * remove it later. For categories other than event, nothing changes.
     */
    public final void saveCalendarId(String id) {
        try {
            ContentValues values = new ContentValues();
            if (category.equalsIgnoreCase("event")) {
                values.put("_calendarid", id);
                calendarId = id;
                getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{eventId});
            }
        } catch (Exception e) {
            Logger.error(logTag,e);
        }
    }


    /**
     * Each argument is an a,b pair split on the comma: 120,45 as the first argument shows 120
     * views and 45 invited. A null argument skips its half. A value without a comma throws on
     * index 1, and the shared catch skips everything after it, so a bad first pair also drops the
     * second. Only the event category writes the values to the read-status row; the views are
     * updated for any category.
     */
    public final void applyCounts(String countsTokenInvited, String countsTokenGoing) {
        try {
            if (countsTokenInvited != null) {
                String[] sliptInvited = countsTokenInvited.split(",");
                String viewCountVal = sliptInvited[0];
                String inviteCountVal = sliptInvited[1];

                if (category.equalsIgnoreCase("event")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_viewcount", viewCountVal);
                    // Each count is written with its own update on the same row.
                    getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{eventId});

                    cv = new ContentValues();
                    cv.put("_totalinvited", inviteCountVal);
                    getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{eventId});
                }

                viewCountView.setText(viewCountVal);
                totalInvitedView.setText(inviteCountVal);
            }

            if (countsTokenGoing != null) {
                String[] sliptGoing = countsTokenGoing.split(",");
                String likeCountVal = sliptGoing[0];
                String goingCountVal = sliptGoing[1];

                if (category.equalsIgnoreCase("event")) {
                    ContentValues cv = new ContentValues();
                    cv.put("_likecount", likeCountVal);
                    getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{eventId});

                    cv = new ContentValues();
                    cv.put("_totalgoing", goingCountVal);
                    getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{eventId});
                }

                likeCountView.setText(likeCountVal);
                totalGoingView.setText(goingCountVal);
            }
        } catch( Exception e) {
            Logger.error(logTag,e);
        }
    }

    /**
     * Adds the incremented view count to the values when the event has not been read yet.
     */
    public final void putViewCount(ContentValues cv) {
        // A viewCount of 7 stores 8. A null or non-numeric viewCount throws, is logged, and leaves
        // the values without a view count, so markAsRead still writes the read flag.
        try {
            if (category.equalsIgnoreCase("event")) {
                if (!isRead) {
                    cv.put("_viewcount", Integer.parseInt(viewCount) + 1);
                }
            }
        } catch( Exception e) {
            Logger.error(logTag,e);
        }
    }

    public final void markAsRead() {
        // Only the event category writes anything. A null category throws here, and the caller's
        // catch handles it.
        ContentValues cv = new ContentValues();
        if (category.equalsIgnoreCase("event")) {
            cv.put("_isread", "true");
            putViewCount(cv);

            getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{eventId});
        }
    }

    /**
     * Opens the calendar app's edit screen prefilled with this event. Unlike addCalendarEvent, it
     * inserts nothing itself and stores no calendar id.
     */
    public final void editCalendarEvent() {

        try {
            // Checking whether the event_ended before creating event in calendar.
            if (isEventExpired())
            {
                AppUtils.showToast(this,"Event expired!");
                return;
            }

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            try {
                // Date and time are joined with a space and parsed as yyyy-MM-dd HH:mm:ss in the
                // default time zone. If parsing fails, the editor still opens, only without begin
                // and end times.
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date fromDate = formatter.parse(startDate+" "+startTime);
                Date toDate = formatter.parse(endDate+" "+endTime);
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                        fromDate.getTime());
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                        toDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            intent.putExtra(CalendarContract.Events.TITLE, title);
            intent.putExtra(CalendarContract.Events.DESCRIPTION,
                    description);
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, venue);
            intent.putExtra(CalendarContract.Events.ALL_DAY, false);
            // Status 1 is CalendarContract.Events.STATUS_CONFIRMED.
            intent.putExtra(CalendarContract.Events.STATUS, 1);
            intent.putExtra(CalendarContract.Events.VISIBLE, 0);
            intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);

            startActivity(intent);
        } catch( Exception e) {
            Logger.error(logTag,e);
        }
    }

    /**
     * Inserts this event directly into the calendar provider; an expired event only gets a toast.
     * Any earlier entry is deleted first so accepting again does not leave two rows for one event.
     */
    public final void addCalendarEvent() {
        try {
            // Checking whether the event_ended before creating event in calendar.
            if (isEventExpired()) {
                AppUtils.showToast(this,"Event expired!");
            } else {
                deleteCalendarEvent();
                ContentValues event = new ContentValues();

                try {

                    SimpleDateFormat input = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    // If parsing fails, start, end, location, all-day and status are all left out,
                    // and the insert goes ahead with only the remaining values.
                    Date fromDate = input.parse(startDate+" "+startTime);
                    Date toDate = input.parse(endDate+" "+endTime);


                    event.put(CalendarContract.Events.DTSTART, fromDate.getTime());
                    event.put(CalendarContract.Events.DTEND, toDate.getTime());
                    event.put(CalendarContract.Events.EVENT_LOCATION, venue);
                    event.put(CalendarContract.Events.ALL_DAY, false);
                    event.put(CalendarContract.Events.STATUS, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                event.put(CalendarContract.Events.TITLE, title);
                event.put(CalendarContract.Events.DESCRIPTION, description);
                // The calendar provider requires a time zone for timed events; the device default
                // is used, matching how the dates were parsed.
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                event.put(CalendarContract.Events.CALENDAR_ID, 1);
                event.put(CalendarContract.Events.HAS_ALARM, 1);

                ContentResolver cr = getContentResolver();
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, event);

                // On success the new row id is the last segment of the returned URI, so a URI
                // ending in /57 saves 57 as calendarId.
                if (AppUtils2.isUriInserted(logTag, uri)) {
                    AppUtils.showToast(this, getResources().getString(R.string.calendar_event_added));
                    saveCalendarId(String.valueOf(ContentUris.parseId(uri)));
                } else {
                    AppUtils.showToast(this,getResources().getString(R.string.calendar_event_not_added));
                }
            }
        } catch( Exception e) {
            Logger.error(logTag,e);
        }
    }


    /**
     * Applies the current theme to the toolbar and the host text view.
     */
    public final void initShareMenu() {
        try {
            ThemeManager.getInstance(this).applyToolbarAndButtonDrawable(this,
                    this,
                    toolbar,
                    hostText);
        } catch (Exception e) {
            Logger.error(logTag,e);
        }
    }

    /**
     * Checked only on Marshmallow and later, where calendar writes need a runtime grant. Request
     * code 12 is the one onRequestPermissionsResult looks for.
     */
    public final void requestCalendarPermission() {

        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                boolean hasCalendarPermission = PermissionHelper.checkPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;

                if (!hasCalendarPermission) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 12);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }

    }

    /**
     * Removes this event's calendar row, identified by calendarId, in two passes. For the event
     * category, the row is deleted by _ID only when write permission is granted; without it the
     * method returns before the second pass. Then, for any category with a calendarId, the same id
     * is deleted again through its content URI. A non-numeric calendarId throws in parseLong and
     * is logged.
     */
    public final void deleteCalendarEvent() {
        try {

            if (category.equalsIgnoreCase("event")) {

                if (!TextUtils.isEmpty(calendarId)) {
                    if (PermissionHelper.checkPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = ?", new String[]{calendarId});
                }
            }

            if (!TextUtils.isEmpty(calendarId)) {
                Uri deleteUri = null;
                deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(calendarId));
                getContentResolver().delete(deleteUri, null, null);
            }
        } catch (Exception e) {
            Logger.error(logTag,e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == 12) {
            if (grantResults.length > 0) {
                int permissionResult = grantResults[0];
            }
        }
    }

    /**
     * Reports a screen view on every resume, including returns from other screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            ScreenTracker.trackScreen("Event Detail", this);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Downloads the first attachment from its remote URL to its local path. The size text is
     * parsed as a long, so a non-numeric size throws and is logged before any download starts.
     */
    public final void loadPosterImage() {
        try {
            if (fileInfos.size() > 0) {
                if (!TextUtils.isEmpty(fileInfos.get(0).getRemoteURL())) {
                    DownloadTask downloadTask = new DownloadTask(EventDetailActivity.this, false, false, fileInfos.get(0).getRemoteURL(), fileInfos.get(0).getRemoteURLPath(), 0, Long.parseLong(fileInfos.get(0).getSize()), logTag);
                    downloadTask.execute();
                    downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                        @Override
                        public void onDownloadComplete(boolean filePresent) {
                            // The image is set only when the task reports the file present and the
                            // file exists at the local path.
                            if (filePresent)
                                if (isFileAvailable(fileInfos.get(0).getRemoteURLPath()))
                                    posterImage.setImageURI(Uri.parse(fileInfos.get(0).getRemoteURLPath()));
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.error(logTag,e);
        }
    }

    /**
     * Works on the displayed going total, not the totalGoing field, and does not store it; the
     * next successful count refresh replaces it.
     */
    public final void updateGoingCount(boolean isIncrease) {
        String countString = totalGoingView.getText().toString();

        // Empty text or the literal null counts as zero, and unparseable text also falls back to
        // zero below.
        if (countString.equals("") || countString.equals("null")) {
            countString = "0";
        }

        int totalGoingCount = 0;
        try {
            totalGoingCount = Integer.parseInt(countString);
        } catch (NumberFormatException e) {
            totalGoingCount = 0;
            e.printStackTrace();
        }

        // Increase adds one, so 3 becomes 4. Decrease subtracts one but stops at zero, so 3
        // becomes 2 and 0 stays 0.
        if (isIncrease) {
            totalGoingCount = totalGoingCount + 1;
            totalGoingView.setText(String.valueOf(totalGoingCount));

        } else {
            totalGoingCount = totalGoingCount - 1;

            if (totalGoingCount >= 0) {
                totalGoingView.setText(String.valueOf(totalGoingCount));
            } else {
                totalGoingView.setText(String.valueOf(0));
            }
        }
    }

    /**
     * An event is expired when its end instant is at or before now. If endDate or endTime cannot
     * be parsed, for example when either is null, it counts as expired, so accept, decline and the
     * calendar actions refuse.
     */
    public final boolean isEventExpired() {
        boolean isExpired = false;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = f.parse(endDate + " " + endTime);
            // This local endTime shadows the field, so from here on the name means the end instant
            // in milliseconds.
            long endTime = d.getTime();
            long currentDateTime = System.currentTimeMillis();
            if (endTime > currentDateTime) {
                isExpired = false;
            } else {
                isExpired = true;
            }
        } catch (Exception e) {
            isExpired = true;
            Logger.error(logTag, e);
        }
        return isExpired;

    }

    /**
     * Opens readMoreUrl, as set by bindDetails, with an external viewer. If no app handles it, the
     * exception is logged and no transition runs.
     */
    public final void openExternalUrl() {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(readMoreUrl));
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
        }catch(Exception e){
            Logger.error(logTag,e);
        }

    }

    /**
     * Copies the parcel's values into the fields, then binds them to the views; a null parcel
     * changes nothing.
     */
    public final void bindUniversal(Universal universal) {
        if(universal != null){

            title  = universal.getTitle();
            description = universal.getDescription();
            isLiked = universal.getIsLike();
            isSharingEnabled = universal.getIsSharingEnabled();
            goingStatus=universal.getIsGoing();
            likeCount = universal.getLikeCount();
            viewCount = universal.getViewCount();
            host = universal.getBy();
            calendarId = universal.getCalendarID();
            String sentDate=universal.getSentDate();
            String sentTime=universal.getSentTime();
            startDate = universal.getStartDate();
            startTime = universal.getStartTime();
            endDate = universal.getEndDate();
            endTime = universal.getEndTime();
            venue = universal.getVenue();
            totalInvited = universal.getTotalInvited();
            totalGoing = universal.getTotalGoing();
            isRead = universal.getIsRead();
            isCancelled = universal.getIsCancelled();
            actionUrl = universal.getActionURL();
            try {
                fileInfos = universal.getmArrayListFileInfo();

            } catch (Exception e) {
                e.printStackTrace();
            }


            String trainerName = universal.getTrainerName();


            bindDetails();

        }
    }

    /**
     * Reads the event id, category, module id and notification flags, then binds the
     * universal_object parcel. Without that parcel, or on any exception, the activity finishes,
     * though onCreate keeps running its remaining setup.
     */
    public final void readIntentExtras() {
        intent = getIntent();

        if(intent != null){
            try{
                // Get basic info required to fetch other info.
                if (intent.hasExtra("id")) {
                    eventId = intent.getStringExtra("id");
                }
                if (intent.hasExtra("category")) {
                    // Prefixing with an empty string turns a present but null extra into the text
                    // null rather than a null reference, so later equalsIgnoreCase calls on
                    // category do not throw.
                    category = "" + intent.getStringExtra("category");
                }

                isFromNotification=intent.getBooleanExtra("isFromNotification",false);
                fromNotificationCenter=intent.getBooleanExtra("from_notification_center",false);


                if (intent.hasExtra("moduleId")) {
                    moduleId = intent.getStringExtra("moduleId");
                }

                if(intent.hasExtra("universal_object")){
                    universal = intent.getParcelableExtra("universal_object");

                    bindUniversal(universal);
                    if (intent.hasExtra("comingfrom")) {
                        int comingFrom = intent.getIntExtra("comingfrom", 0);
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().screenVisitedDetails(moduleId, universal, comingFrom);
                        }
                    }
                }
                else{
                    finish();
                    AppUtils.applyBackTransition(this);
                }
            }
            catch (Exception e){
                Logger.error(logTag,e);
                finish();
                AppUtils.applyBackTransition(this);
            }
        }
    }

    /**
     * The toolbar title starts as the module title for Event; bindDetails replaces it with the one
     * for moduleId.
     */
    public final void bindToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        titleView = findViewById(R.id.title);
        titleView.setText(AppUtils2.getModuleTitle("Event"));
        setSupportActionBar(toolbar);
        backButton = findViewById(R.id.img_back);
    }


    /**
     * All lookups share one try, so a failure part way through is logged and leaves every later
     * view field null.
     */
    public final void bindViews() {

        try {
            FrameLayout rootLayout = findViewById(R.id.root_frame);

            swipeRefresh = findViewById(R.id.swipe_container);

            shortDateMonth = findViewById(R.id.short_date_month);
            shortDateDay = findViewById(R.id.short_date_day);
            titleText = findViewById(R.id.title_text);
            hostText = findViewById(R.id.host_text);
            viewCountView = findViewById(R.id.views_count);
            likeCountView = findViewById(R.id.likes_count);

            dayOfMonthView = findViewById(R.id.dayOfMonth_text);

            monthView = findViewById(R.id.month_text);

            dayOfTheWeekView = findViewById(R.id.dayOfTheWeek_text);
            eventTimeView = findViewById(R.id.time_text);

            dateMonthView = findViewById(R.id.date_month);
            dateDayView = findViewById(R.id.date_day);

            venueView = findViewById(R.id.txtlocation);
            inviteText = findViewById(R.id.invite_text);
            totalInvitedView = findViewById(R.id.stats_invited);
            totalGoingView = findViewById(R.id.stats_going);
            descriptionView = findViewById(R.id.txtDescription);
            posterLayout = findViewById(R.id.poster_layout);
            venueIcon = findViewById(R.id.location_icon);
            acceptButton = findViewById(R.id.accept_button);
            declineButton = findViewById(R.id.decline_button);
            shareButton = findViewById(R.id.share_button);
            editButton = findViewById(R.id.edit_button);
            posterImage = findViewById(R.id.poster_image);
            venueLayout = findViewById(R.id.location_view);

            // Needs inviteText, found just above.
            bindInviteText();

            NestedScrollView scrollView = findViewById(R.id.scroll_container);

            FrameLayout animationLayout = findViewById(R.id.toolbar_container);

            actionLayout=findViewById(R.id.layout_action);
            cancelledText=findViewById(R.id.cancelled_text_view);

            ApplicationLoader.getInstance().getPreferences().isAdmin();

            startDateView =(AppCompatTextView)findViewById(R.id.start_dateonly_text);
            startTimeView=(AppCompatTextView)findViewById(R.id.start_timeonly_text);

            endDateView =(AppCompatTextView)findViewById(R.id.end_dateonly_text);
            endTimeView=(AppCompatTextView)findViewById(R.id.end_timeonly_text);

            readMoreButton=(AppCompatButton)findViewById(R.id.interested_button);

        } catch (Exception e) {
            Logger.error(logTag, e);
        }

    }

    public final void bindInviteText() {
        // The string resource holds markup, which Html.fromHtml renders as styled text.
        inviteText.setText(Html.fromHtml(getResources().getString(R.string.accepted_guests)));
    }

    /**
     * Binds the start and end date and time views.
     */
    public final void bindDateTimeViews() {
        // Times change from 24-hour to 12-hour with upper-case AM or PM, so 14:30:00 shows 02:30
        // PM. Dates show as day, short month and year; the weekday and full month name are
        // upper-cased. The short date's first three characters go to the month views and the rest
        // to the day views. Month and weekday names follow the default locale. Everything shares
        // one try, so a parse failure leaves later views unset.
        try {

            SimpleDateFormat stime = new SimpleDateFormat("HH:mm:ss");
            Date start_Time = stime.parse(startTime);
            String time = new SimpleDateFormat("hh:mm aa").format(start_Time);
            startTimeView.setText(String.valueOf(time.toUpperCase()));

            SimpleDateFormat etime = new SimpleDateFormat("HH:mm:ss");
            Date end_Time = etime.parse(endTime);
            String etime_ = new SimpleDateFormat("hh:mm aa").format(end_Time);
            endTimeView.setText(String.valueOf(etime_.toUpperCase()));

            SimpleDateFormat sdate = new SimpleDateFormat("yyyy-MM-dd");
            Date start_Date = sdate.parse(startDate);
            String sdate_ = new SimpleDateFormat("dd").format(start_Date);
            String sdate_2 = new SimpleDateFormat("MMM").format(start_Date);
            String sdate_3 = new SimpleDateFormat("yyyy").format(start_Date);
            startDateView.setText(sdate_.toUpperCase() +" "+String.valueOf(sdate_2 +" "+sdate_3));

            SimpleDateFormat edate = new SimpleDateFormat("yyyy-MM-dd");
            Date end_Date = edate.parse(endDate);
            String edate_ = new SimpleDateFormat("dd").format(end_Date);
            String edate_2 = new SimpleDateFormat("MMM").format(end_Date);
            String edate_3 = new SimpleDateFormat("yyyy").format(end_Date);
            endDateView.setText(edate_.toUpperCase() +" "+String.valueOf(edate_2 +" "+edate_3));


            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
            Date date_ = date.parse(startDate);

            String v_date_ = new SimpleDateFormat("EEEE").format(date_);
            dayOfTheWeekView.setText(String.valueOf(v_date_.toUpperCase()));


             dayOfMonthView.setText(String.valueOf(date_.getDate()));


            String f_ = new SimpleDateFormat("MMMM").format(date_);
            monthView.setText(String.valueOf(f_.toUpperCase()));

            // This view shows the raw HH:mm:ss strings joined by a dash.
            eventTimeView.setText(startTime + "-" + endTime);


            String formattedDate = AppUtils2.formatShortDate(startDate, startTime);
            if (!TextUtils.isEmpty(formattedDate)) {
                dateMonthView.setText(formattedDate.subSequence(0, 3));
                shortDateMonth.setText(formattedDate.subSequence(0, 3));

                shortDateDay.setText(formattedDate.subSequence(3, formattedDate.length()));
                dateDayView.setText(formattedDate.subSequence(3, formattedDate.length()));
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Fills the views from the fields, marks the event read locally and refreshes the menu. All
     * steps share one try, so an exception, for example from a null goingStatus, skips every step
     * after it.
     */
    public final void bindDetails() {
        try {
            if(!TextUtils.isEmpty(actionUrl)){

                // An actionUrl of the form page@@Register opens page and labels the button
                // Register. Without @@, the whole value is the URL and the label is Read More. A
                // value ending in @@ has no second part after split and throws, ending the
                // binding.
                if(actionUrl.contains("@@")){
                    String[] actionArr= actionUrl.split("@@");
                    readMoreUrl= actionArr[0];
                    readMoreButton.setText(""+actionArr[1]);
                }else {
                    readMoreUrl = actionUrl;
                    readMoreButton.setText("Read More");
                }

                readMoreButton.setVisibility(View.VISIBLE);
                readMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils2.isNetworkAvailable()) {
                            AppUtils.showToast(EventDetailActivity.this, getString(R.string.internet_required));
                        } else {
                            openExternalUrl();
                        }
                        // The action-button click is recorded whether or not a network was
                        // available.
                        UserReportManager.updateUserReportFromDb(eventId, moduleId, category, Actions.getInstance().getActionButtonClicked(), "");
                    }
                });
            }
            else{
                readMoreButton.setVisibility(View.GONE);
            }

            titleText.setText(title);

            descriptionView.setText(description);

            if (!TextUtils.isEmpty(likeCount))
                likeCountView.setText(likeCount);

            if (!TextUtils.isEmpty(viewCount))
                viewCountView.setText(viewCount);

            if (!TextUtils.isEmpty(host)) {
                hostText.setText(host);
            }

            // A cancelled event hides the accept and decline row and shows the cancelled label.
            if (isCancelled) {
                actionLayout.setVisibility(View.GONE);
                cancelledText.setVisibility(View.VISIBLE);
            } else {
                actionLayout.setVisibility(View.VISIBLE);
                cancelledText.setVisibility(View.GONE);
            }

            // An event whose end has passed also hides the row, even when it is not cancelled.
            if (AppUtils2.isPastDate("yyyy-MM-dd HH:mm:ss", endDate + " " + endTime)) {
                actionLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(startDate)) {
                bindDateTimeViews();
            }

            if (!TextUtils.isEmpty(venue)) {
                // The literal text null counts as no venue.
                if (venue.equalsIgnoreCase("null")) {
                    venueLayout.setVisibility(View.GONE);
                    venueView.setVisibility(View.GONE);
                    venueIcon.setVisibility(View.GONE);
                } else {
                    venueView.setText(venue);
                }

            } else {
                venueLayout.setVisibility(View.GONE);
                venueView.setVisibility(View.GONE);
            }


            if (isLiked) {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
                likeCountView.setText(likeCount);
                likeCountView.setTextColor(getResources().getColor(R.color.accent));
            }


            // 1 gives the accept button the going look and 0 gives the decline button the declined
            // look; any other value leaves both buttons unchanged.
            if (goingStatus.equalsIgnoreCase("1")) {
                acceptButton.setText(getResources().getString(R.string.event_going));
                acceptButton.setBackgroundResource(R.drawable.radius_button_selected);
                acceptButton.setTextColor(getResources().getColor(R.color.white));
            } else if (goingStatus.equalsIgnoreCase("0")) {
                declineButton.setText(getResources().getString(R.string.declined));
                declineButton.setBackgroundResource(R.drawable.bg_decline_button);
                declineButton.setTextColor(getResources().getColor(R.color.white));
            }


            totalInvitedView.setText(totalInvited);
            totalGoingView.setText(totalGoing);


            // The poster is hidden when there is no attachment or no local path. It is shown from
            // the local file when that file exists, and otherwise downloaded by loadPosterImage.
            if (fileInfos.size() > 0) {
                if (TextUtils.isEmpty(fileInfos.get(0).getRemoteURLPath())) {
                    posterLayout.setVisibility(View.GONE);
                } else {
                    if (isFileAvailable(fileInfos.get(0).getRemoteURLPath())) {
                        posterImage.setImageURI(Uri.parse(fileInfos.get(0).getRemoteURLPath()));
                    } else {
                        loadPosterImage();
                    }

                }

            } else {
                posterLayout.setVisibility(View.GONE);
            }

            // Runs on every bind, writing the read flag and, for an unread event, the incremented
            // view count.
            markAsRead();

            // Rebuilds the menu so onPrepareOptionsPanel applies the new share and like state.
            supportInvalidateOptionsMenu();

            // The read action is recorded only for an event that is not archived and when
            // isFeatureEnabled returns true for isRead.
            if (universal != null && !universal.getIsArchived() && isFeatureEnabled(isRead)) {
                UserReportManager.updateUserReportFromDb(eventId, moduleId, category, Actions.getInstance().getRead(), "");
            }

            titleView.setText(AppUtils2.getModuleTitle("" +moduleId));
        } catch (Exception e) {
            Logger.error(logTag, e);
        }


    }

    /**
     * Tints the icon buttons and themes accept and decline; failures are logged at info level.
     */
    public final void setupButtons() {

        try {
            tintIcon(editButton);

            tintIcon(shareButton);

            applyButtonTheme(acceptButton);
            tintIcon(posterImage);

            applyButtonTheme(declineButton);

        } catch (Exception e) {
            Log.i(logTag, e.toString());
        }
    }

    public final void setupClickListeners() {
        try {

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Archived events cannot be shared.
                    if (universal!=null && universal.getIsArchived()) {return;}
                    showShareDialog();
                }
            });

            venueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            inviteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (universal!=null && universal.getIsArchived()){return;}

                        // Liking adds one to likeCount, so 5 becomes 6, and records the like.
                        // Unliking subtracts one, not below zero, and deletes the like record. The
                        // flag and count go to the read-status row only for the event category. A
                        // non-numeric likeCount throws before anything changes and is logged.
                        if (!isLiked) {
                            likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
                            if (category.equalsIgnoreCase("event")) {
                                ContentValues cv = new ContentValues();
                                cv.put("_islike", "true");
                                cv.put("_likecount", likeCount);
                                getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{eventId});
                            }

                            isLiked = true;

                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.accent));

                            UserReportManager.updateUserReportFromDb(eventId, moduleId, category, Actions.getInstance().getLike(), "");
                        } else if (isLiked) {
                            likeCount = String.valueOf(Integer.parseInt(likeCount) - 1 < 0 ? 0 : Integer.parseInt(likeCount) - 1);
                            if (category.equalsIgnoreCase("event")) {
                                ContentValues cv = new ContentValues();
                                cv.put("_islike", "false");
                                cv.put("_likecount", likeCount);
                                getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{eventId});
                            }

                            isLiked = false;

                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unliked, 0, 0, 0);
                            likeCountView.setText(likeCount);
                            likeCountView.setTextColor(getResources().getColor(R.color.secondary_text));

                            UserReportManager.deleteUserReportByIds(eventId, moduleId, category, Actions.getInstance().getLike(), "");

                        }

                        // Lets the menu's like icon follow the new state.
                        supportInvalidateOptionsMenu();
                    } catch (Exception e) {
                        Logger.error(logTag, e);
                    }


                }
            });

            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (universal!=null && universal.getIsArchived()){return;}
                        // Any calendar entry is removed before the expiry check, so accepting an
                        // expired event still clears it.
                        deleteCalendarEvent();
                        // Checking whether the event_ended before creating event in calendar.
                        if (isEventExpired()) {
                            AppUtils.showToast(EventDetailActivity.this, "Event expired!");
                        } else {

                            // The decline action is deleted before accept is recorded, mirroring
                            // the decline path.
                            UserReportManager.deleteUserReportByIds(eventId, moduleId, category, Actions.getInstance().getDecline(), "");
                            UserReportManager.updateUserReportFromDb(eventId, moduleId, category, Actions.getInstance().getAccept(), "");
                            ContentValues cv = new ContentValues();

                            cv.put("_isgoing", "1");
                            // Unlike the like and count writes, the going flag is written for
                            // every category.
                            getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, "_broadcastid=?", new String[]{eventId});

                            acceptButton.setText(getResources().getString(R.string.accepted));
                            acceptButton.setTextColor(getResources().getColor(R.color.white));
                            acceptButton.setBackgroundResource(R.drawable.radius_button_selected);

                            declineButton.setText(getResources().getString(R.string.decline));
                            declineButton.setBackgroundResource(R.drawable.radius_button_decline);
                            declineButton.setTextColor(getResources().getColor(R.color.accent));

                            // addCalendarEvent deletes again before inserting, so this event's
                            // calendar row is replaced, not duplicated.
                            addCalendarEvent();

                            loadEventDetails();

                            ScreenTracker.trackEvent("Accepted", "Accept");
                            // Adds one to the displayed going total after the server reload has
                            // been started.
                            updateGoingCount(true);
                        }
                    } catch (Exception e) {
                        Logger.error(logTag, e);
                    }

                }
            });

            // Decline logic lives in DeclineClickListener, which works through this activity's
            // fields.
            declineButton.setOnClickListener(new DeclineClickListener(EventDetailActivity.this));

            posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer receives the full attachment list and starts at the first entry.
                    // Afterwards the attachments are marked read in memory only.
                    Intent intent = new Intent(EventDetailActivity.this, ImageFullScreenActivity.class);
                    intent.putExtra("object", fileInfos);
                    intent.putExtra("position", 0);
                    intent.putExtra("moduleId", moduleId);
                    intent.putExtra("category", "event");
                    startActivity(intent);
                    AppUtils.applyForwardTransition(EventDetailActivity.this);

                    for (int i = 0; i < fileInfos.size(); i++) {
                        fileInfos.get(i).setIsRead("true");
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Colors that the pull-to-refresh spinner cycles through.
     */
    public final void setupRefreshColors() {
        swipeRefresh.setColorSchemeColors(
                Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"),
                Color.parseColor("#008CED"));
    }

    public final void setupRefreshListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh uses the same reload path as the menu refresh.
                loadEventDetails();
            }
        });
    }

    /**
     * Refresh reloads the counts. Up finishes this screen and always opens the module list; back
     * does so only after a notification. Share, like and calendar do nothing for archived events
     * but still report the item handled. The like item clicks the like count, so liking has one
     * implementation. The calendar item opens the calendar editor instead of inserting directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.menu_refresh) {
            loadEventDetails();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(this);

            // universal must be non-null here; the module list is opened with its group type,
            // group id and tag id.
            startActivity(AppUtils2.getModuleListIntent(this,  category,  moduleId, universal.getGroupType(), universal.getGroupID(),universal.getTagID(), fromNotificationCenter,isFromNotification));

            return true;
        } else if (id == R.id.action_share) {
            if (universal != null && universal.getIsArchived()) {
            } else {
                showDialog(0);
            }
            return true;
        } else if (id == R.id.menu_like) {
            if (universal!=null && universal.getIsArchived()){
            }else {
                likeCountView.performClick();
            }
            return true;

        } else if (id == R.id.action_calender) {
            if (universal!=null && universal.getIsArchived()){
            }else {
                editCalendarEvent();
            }
            return true;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * After the normal back handling closes this screen, a screen opened from a notification or
     * the notification center also opens the module list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(isFromNotification||fromNotificationCenter){

            startActivity(AppUtils2.getModuleListIntent(this,  category,  moduleId, universal.getGroupType(), universal.getGroupID(),universal.getTagID(), fromNotificationCenter,isFromNotification));
        }
    }


    /**
     * Binds refreshIcon and progressWheel from the refresh item's action view, which
     * loadEventDetails needs. Hides the like item when the parcel asks to hide stats. Returning
     * true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_detail, menu);

        if (AppUtils.isHoneycombOrAbove()) {
            MenuItem resfreshItem = menu.findItem(R.id.menu_refresh);
            if (resfreshItem != null) {
                View actionView = MenuItemHelper.getActionView(resfreshItem);
                MaterialRippleLayout ripple = actionView.findViewById(R.id.ripple);
                progressWheel =  actionView.findViewById(R.id.progress_wheel);
                refreshIcon = actionView.findViewById(R.id.refresh_icon);

                // Tapping the refresh action view reloads the counts.
                ripple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadEventDetails();
                    }
                });
            }
        }

        if (AppUtils.isHoneycombOrAbove()) {
            try {
                MenuItem likeMenuItem = menu.findItem(R.id.menu_like);
                if (likeMenuItem != null) {
                    if (universal.getHideStatsView()) {
                        likeMenuItem.setVisible(false);
                    }
                }
            } catch (Exception e) {
                Logger.error(logTag, e);
            }
        }


        return true;
    }

}
