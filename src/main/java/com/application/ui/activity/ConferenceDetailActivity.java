/*
 * Shows one conference broadcast in detail and lets the user like it, book or release a seat,
 * share it, and put it in the device calendar. onCreate builds the toolbar and views, then
 * readIntentExtras and applyUniversal copy the Universal extra into plain fields, and
 * populateViews renders those fields and marks the item read. Those fields are the shared state:
 * click handlers change them, copy the changes into the ReadStatusContract row matched by
 * broadcastId, and update the views. Booking goes from a confirm dialog to a task on
 * AppUtils2.executor. That task's callback runs handleBookingResponse on the UI thread, which
 * updates the seat button and the calendar event.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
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

import unnamed.AlertDialog2;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.ContextCompat;
import unnamed.DownloadTask;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.MenuItemHelper;
import unnamed.PermissionRequester;
import unnamed.ReadStatusContract;
import unnamed.ScreenTracker;
import unnamed.ShareDialog;
import unnamed.ThemeManager;
import unnamed.UserReportManager;
import unnamed.ViewCountTask;
import unnamed.JsonParseException;

/**
 * Event data is kept in public fields so that the report tasks and their callbacks, which receive
 * this activity, can read universal and call handleBookingResponse.
 */
public class ConferenceDetailActivity extends BaseActivity {

    public static final String TAG = ConferenceDetailActivity.class.getSimpleName();
    /**
     * Copied from the Universal by applyUniversal; onPrepareOptionsPanel shows or hides the share
     * menu item from it.
     */
    public boolean sharingEnabled = true;
    public String title;
    public String description;
    /**
     * Current like state; the like click handler flips it and keeps likeText and, for conference
     * items, the stored row in step with it.
     */
    public boolean liked = false;
    /**
     * Only the first entry drives the on-screen image: its local path is loaded, or downloaded
     * when missing. The whole list goes to the full-screen viewer.
     */
    public ArrayList<FileInfo> fileInfos = new ArrayList<>();
    /**
     * Set by readIntentExtras from getIntent(); every extra this screen uses is read from it
     * there.
     */
    public Intent intent;
    public AppCompatTextView firstPartTop, secondPartTop, titleText, byText, viewCountText, likeText, dayOfMonthText,
            monthNameText, weekdayText, timeRangeText, firstPartBottom,
            secondPartBottom, venueText, shareText, seatsText, seatStatusText, descriptionText;
    public FrameLayout imageContainer;
    /**
     * refreshIcon, like progressWheel below, is only assigned in onCreateOptionsMenu and stays
     * null until the menu is built.
     */
    public ImageView imageView, venueIcon, goingIcon, optionsIcon, timeIcon, refreshIcon;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout venueLayout, cancelButtonLayout, seatsLayout, bookButton;
    public ProgressWheel progressWheel;
    public LinearLayout actionLayout;
    public AppCompatTextView cancelledText;
    public boolean fromNotification = false;
    /**
     * Key of the ReadStatusContract row; every database update here uses the selection
     * _broadcastid=? with this value.
     */
    public String broadcastId;
    /**
     * Read from the intent; each database write happens only when it equals "conference", ignoring
     * case. If the extra is absent it stays null, and those checks throw inside their try blocks.
     */
    public String category;
    public String startDate;
    public String startTime;
    public String endDate;
    public String endTime;
    /**
     * Assigned in initViews and used to build the confirm and response dialogs.
     */
    public Context context;
    public String venue;
    public AppCompatTextView startDateText;
    public AppCompatTextView startTimeText;
    public AppCompatTextView endDateText;
    public AppCompatTextView endTimeText;
    /**
     * Kept as a decimal string; the like handler parses it, so a null or non-numeric value makes a
     * like click do nothing but log.
     */
    public String likeCount;
    public String viewCount;
    /**
     * When true, populateViews hides actionLayout and shows cancelledText instead.
     */
    public boolean isCancelled;
    public String by;
    /**
     * Id of the calendar event added by insertCalendarEvent and stored through saveCalendarId;
     * deleteCalendarEvent removes the event with this id.
     */
    public String calendarId;
    /**
     * goingStatus and goingState both start as universal.getIsGoing(); goingStatus feeds the seat
     * count text and goingState the seat button.
     */
    public String goingStatus;
    /**
     * Null hides the seat count row; in the not-going state of updateSeatStatus, "0" hides it too.
     */
    public String limitedSeats;
    /**
     * When false, markAsRead also raises the stored view count by one.
     */
    public boolean isRead;
    public AppCompatTextView toolbarTitle;
    public ImageView backButton;
    public Toolbar toolbar;
    /**
     * Replaced by the intent's parcelable in readIntentExtras. Its archived flag blocks the
     * options, like, booking, share and calendar actions.
     */
    public Universal universal = new Universal();
    /**
     * Passed to updateSeatStatus by populateViews; releasing a seat sets it to "0".
     */
    public String goingState;
    /**
     * Together with fromNotification, decides whether back navigation also opens the module list
     * screen.
     */
    public boolean fromNotificationCenter = false;
    public String moduleId;

    /**
     * populate UI views with data
     */
    public final void populateViews() {
        // Every step depends on fields set by applyUniversal. The outer try means any exception
        // stops all later steps, including markAsRead and the read report. The inner try blocks
        // keep a seats or toolbar title failure local.
        try {
            titleText.setText(title);
            descriptionText.setText(description);
            // An empty count leaves whatever text the layout already has.
            if (!TextUtils.isEmpty(likeCount)) {
                likeText.setText(likeCount);
            }
            if (!TextUtils.isEmpty(viewCount)) {
                viewCountText.setText(viewCount);
            }
            if (!TextUtils.isEmpty(by)) {
                byText.setText(by);
            }
            actionLayout.setVisibility(isCancelled ? View.GONE : View.VISIBLE);
            cancelledText.setVisibility(isCancelled ? View.VISIBLE : View.GONE);
            // showDateTime reads the start and end dates and times. Only startDate is checked
            // here, and showDateTime logs any parse failure itself.
            if (!TextUtils.isEmpty(startDate)) {
                showDateTime();
            }

            if (!TextUtils.isEmpty(venue)) {
                // The literal text "null" is treated like a missing venue, and in that case the
                // venue icon is hidden as well.
                if (venue.equalsIgnoreCase("null")) {
                    venueLayout.setVisibility(View.GONE);
                    venueText.setVisibility(View.GONE);
                    venueIcon.setVisibility(View.GONE);
                } else {
                    venueText.setText(venue);
                }
            } else {
                venueLayout.setVisibility(View.GONE);
                venueText.setVisibility(View.GONE);
            }
            // Only the liked look is set here; an unliked item keeps the look the layout defines.
            if (liked) {
                likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_black_24dp, 0, 0, 0);
                likeText.setText(likeCount);
                likeText.setTextColor(getResources().getColor(R.color.colorBlueDull));
            }

            try {
                // populateViews runs on the UI thread, so runOnUiThread inside updateSeatStatus
                // runs at once. The seatsLayout visibility set just below is therefore the one
                // that stays.
                updateSeatStatus(goingState);
                if (limitedSeats != null) {
                    String seats = AppUtils2.formatSeats(limitedSeats, goingStatus);
                    // Produces text such as "<n> out of 50 seats available", where the first
                    // figure comes from AppUtils2.formatSeats with the seat limit and the going
                    // status.
                    seatsText.setText(seats + " out of " + limitedSeats + " seats available");
                    seatsLayout.setVisibility(View.VISIBLE);
                } else {
                    seatsLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the first file has a path and the file exists, the image is set at once. If the
            // path is set but the file is missing, downloadImage fetches it and sets the image
            // when done. An empty path hides the image container.
            if (fileInfos.size() > 0) {
                if (!TextUtils.isEmpty(fileInfos.get(0).getRemoteURLPath())) {
                    if (isFileAvailable(fileInfos.get(0).getRemoteURLPath())) {
                        imageView.setImageURI(Uri.parse(fileInfos.get(0).getRemoteURLPath()));
                    } else {
                        downloadImage();
                    }
                } else {
                    imageContainer.setVisibility(View.GONE);
                }
            }
            // markAsRead writes the read flag to the row; on a first open of an unread item it
            // also raises the stored view count.
            markAsRead();
            refreshOptionsMenu();
            // A read report is recorded only for items that are not archived.
            if (universal != null) {
                if (!universal.getIsArchived()) {
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId,category, Actions.getInstance().getRead(), "");
                }
            }
            try {
                // Replaces the title set in initToolbar with the one for this module id; moduleId
                // + "" turns a null id into the text "null".
                toolbarTitle.setText(AppUtils2.getModuleTitle(moduleId + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * load images to views
     */
    public final void loadImages() {
        // Applies tintIcon to the time, options and main image views. A failure here is logged,
        // and setupListeners still goes on to setClickListeners.
        try {
            tintIcon(timeIcon);
            tintIcon(optionsIcon);
            tintIcon(imageView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Options, like, book and cancel each return at once for an archived item, so on an archived
     * broadcast only the image viewer still responds.
     */
    public final void setClickListeners() {
        try {
            optionsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (universal != null) {
                        if (universal.getIsArchived()) {
                            return;
                        }
                    }
                    showOptionsDialog();
                }
            });
            venueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (universal != null) {
                            if (universal.getIsArchived()) {
                                return;
                            }
                        }
                        // Liking adds one to likeCount, and unliking subtracts one but clamps at
                        // zero. So "5" becomes "6" and then "5" again, and "0" stays "0" when
                        // unliked.
                        if (!liked) {
                            String count = String.valueOf(Integer.parseInt(likeCount) + 1);
                            likeCount = count;
                            // Only conference items save the like flag and count to the row; the
                            // in-memory state and the view change for any category.
                            if (category.equalsIgnoreCase("conference")) {
                                ContentValues values = new ContentValues();
                                values.put("_islike", String.valueOf(true));
                                values.put("_likecount", likeCount);
                                getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{broadcastId});
                            }
                            liked = true;
                            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_black_24dp, 0, 0, 0);
                            likeText.setText(likeCount);
                            likeText.setTextColor(getResources().getColor(R.color.colorBlueDull));
                            // A like adds a like report entry; an unlike deletes the entry with
                            // the same ids rather than adding an opposite one.
                            UserReportManager.updateUserReportFromDb(broadcastId, moduleId,category, Actions.getInstance().getLike(), "");
                        } else if (liked) {
                            String count = String.valueOf(Integer.parseInt(likeCount) - 1 < 0 ? 0 : Integer.parseInt(likeCount) - 1);
                            likeCount = count;
                            if (category.equalsIgnoreCase("conference")) {
                                ContentValues values = new ContentValues();
                                values.put("_islike", String.valueOf(false));
                                values.put("_likecount", likeCount);
                                getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{broadcastId});
                            }

                            liked = false;
                            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_favorite, 0, 0, 0);
                            likeText.setText(likeCount);
                            likeText.setTextColor(getResources().getColor(R.color.deep_gray));
                            UserReportManager.deleteUserReportByIds(broadcastId, moduleId,category,  Actions.getInstance().getLike(), "");
                        }
                        refreshOptionsMenu();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (universal != null) {
                        if (universal.getIsArchived()) {
                            return;
                        }
                    }
                    // true asks to book; cancelButtonLayout below passes false to release the
                    // seat.
                    showBookingConfirm(true);
                }
            });
            cancelButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (universal != null) {
                        if (universal.getIsArchived()) {
                            return;
                        }
                    }
                    showBookingConfirm(false);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The full file list is passed, opened at index 0, which is the file shown
                        // on this screen.
                        Intent fullScreen = new Intent(ConferenceDetailActivity.this, ImageFullScreenActivity.class);
                        fullScreen.putExtra("object", fileInfos);
                        fullScreen.putExtra("position", 0);
                        startActivity(fullScreen);
                        AppUtils.applyForwardTransition(ConferenceDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The swipe spinner cycles through these five colors.
     */
    public final void setRefreshColors() {
        swipeRefresh.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
    }

    public final void setRefreshListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // showLoading calls loadDetails, which hides the spinner again when the count
                // callback fires, or at once when offline.
                showLoading();
            }
        });
    }

    /**
     * setup listeners
     */
    public final void setupListeners() {
        // Needs initViews to have assigned the views first. loadImages and setClickListeners log
        // their own failures, but a null swipeRefresh in setRefreshListener throws up into
        // onCreate's try.
        loadImages();
        setClickListeners();
        setRefreshListener();
    }

    /**
     * show booking confirmation dialog
     */
    public final void showBookingConfirm(final boolean isBooking) {
        // Wraps the title in the question. For a title Town Hall, booking reads: Continue booking
        // a seat for the event - "Town Hall" ?
        try {
            StringBuilder messageBuilder = new StringBuilder();
            if (isBooking) {
                messageBuilder.append("Continue booking a seat for the event - \"");
                messageBuilder.append(title);
                messageBuilder.append("\" ?");
            } else {
                messageBuilder.append("Are you sure you want to cancel your booked seat for the event - \"");
                messageBuilder.append(title);
                messageBuilder.append("\" ?");
            }
            final String message = messageBuilder.toString();
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(context);
            builder.setTitle("Confirm");
            builder.setMessage(message);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The network is checked when Yes is tapped, not when the dialog opens. When
                    // offline a toast is shown and nothing is sent.
                    if (AppUtils2.isNetworkAvailable()) {
                        if (isBooking) {
                            acceptInvitation();
                        } else {
                            declineInvitation();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.netowrk_error_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // The button colors are set only after show(), through the dialog it returns.
            AlertDialog2 alert = builder.show();

            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(Color.BLACK);
            positiveButton.setBackgroundColor(Color.WHITE);

            Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(Color.GRAY);
            negativeButton.setBackgroundColor(Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the UI thread by the report callbacks with the server reply. It picks the message
     * to show and, on success, stores the going state, updates the seat button, and adds or
     * removes the calendar event.
     */
    public final void handleBookingResponse(String response, final boolean isBooking) {
        try {

            // If parsing fails the empty object stays. An unparsable reply therefore shows the
            // default message and changes no state.
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject = new JsonParser().parse(response).getAsJsonObject();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

            // Default text for each outcome. A non-null "message" in the reply replaces it,
            // whether the status code is a success or not.
            String message = isBooking ? "Your seat has been booked for this conference." : "Your seat has been released from this conference.";
            if (jsonObject.has("status_code") && !jsonObject.get("status_code").isJsonNull()) {
                String statusCode = jsonObject.get("status_code").getAsString();
                // Only "200" or "201" count as success. Any other code, or a missing or null
                // status_code, changes nothing but the message.
                if (statusCode.equalsIgnoreCase("200") || statusCode.equalsIgnoreCase("201")) {
                    if (jsonObject.has("message") && !jsonObject.get("message").isJsonNull()) {
                        message = jsonObject.get("message").getAsString();
                    }
                    if (isBooking) {
                        ContentValues values = new ContentValues();
                        // Stores the going flag for this broadcast for any category, then shows
                        // the going button and adds the calendar event. insertCalendarEvent first
                        // removes any earlier event itself.
                        values.put("_isgoing", "1");
                        getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{broadcastId});
                        updateSeatStatus("1");
                        insertCalendarEvent();
                    } else {
                        ContentValues values = new ContentValues();
                        goingState = "0";
                        values.put("_isgoing", "0");
                        getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{broadcastId});
                        updateSeatStatus("0");
                        // deleteCalendarEvent removes the event only when calendarId is set and
                        // calendar write permission is granted.
                        deleteCalendarEvent();
                    }

                } else {
                    if (jsonObject.has("message") && !jsonObject.get("message").isJsonNull()) {
                        message = jsonObject.get("message").getAsString();
                    }
                }
            }

            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(context);
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            final AlertDialog2 alert = builder.show();
            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(Color.BLACK);
            positiveButton.setBackgroundColor(Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showOptionsDialog() {
        // dialog 0 is the share dialog built in onCreateDialog
        showDialog(0);
    }

    @Override
    public boolean onPrepareOptionsPanel(View menu, Menu menuData) {

        // findItem returns null when the menu lacks an item; the call on it then throws, is
        // logged, and any item after it is left unchanged.
        try {
            if (sharingEnabled) {
                menuData.findItem(R.id.final_share).setVisible(true);
            } else {
                menuData.findItem(R.id.final_share).setVisible(false);
            }
            if (liked) {
                menuData.findItem(R.id.action_like).setIcon(R.drawable.filled_heart);
            } else {
                menuData.findItem(R.id.action_like).setIcon(R.drawable.ic_menu_heart_empty);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return super.onPrepareOptionsPanel(menu, menuData);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.detail, menu);


        // progressWheel and refreshIcon are only assigned here, on Honeycomb and above when the
        // refresh item exists. showLoading and loadDetails dereference both.
        if (AppUtils.isHoneycombOrAbove()) {
            MenuItem actionMenuItem = menu.findItem(R.id.final_refresh);
            if (actionMenuItem != null) {

                View actionView = MenuItemHelper.getActionView(actionMenuItem);

                // This local actionLayout is the ripple layout inside the menu action view, not
                // the actionLayout field, which it shadows.
                MaterialRippleLayout actionLayout = (MaterialRippleLayout) actionView.findViewById(R.id.action_layout);
                progressWheel = (ProgressWheel) actionView.findViewById(R.id.progress_wheel);
                refreshIcon = (ImageView) actionView.findViewById(R.id.refresh);

                actionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                    }
                });
            }
        }

        if (AppUtils.isHoneycombOrAbove()) {
            try {

                MenuItem like = menu.findItem(R.id.action_like);
                // When getHideStatsView is true the like item is hidden. If universal is null, the
                // exception is logged and the item stays visible.
                if (like != null && universal.getHideStatsView()) {
                    like.setVisible(false);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.final_refresh) {
            showLoading();
            return true;
        } else if (itemId == android.R.id.home) {
            // Up navigation always finishes and opens the module list for this category and
            // module. onBackPressed does this only when the screen was opened from a notification.
            finish();
            AppUtils.applyBackTransition(this);
            Intent backIntent = AppUtils2.getModuleListIntent(this, category, moduleId, universal.getGroupType()
                    , universal.getGroupID(), universal.getTagID(), fromNotificationCenter, fromNotification);
            startActivity(backIntent);

            return true;
        } else if (itemId == R.id.final_share) {
            if (universal != null) {
                if (!universal.getIsArchived()) {
                    showDialog(0);
                }
            }
            return true;
        } else if (itemId == R.id.action_like) {
            if (universal != null) {
                if (!universal.getIsArchived()) {
                    // Delegates to the like click handler, so the menu item and likeText share one
                    // toggle path.
                    likeText.performClick();
                }
            }
            return true;
        } else if (itemId == R.id.final_add_calendar) {
            if (universal != null) {
                if (!universal.getIsArchived()) {
                    openCalendarEdit();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps the refresh icon for the spinner before loading. loadDetails reverses this when
     * counts arrive, or at once when offline.
     */
    public final void showLoading() {
        try {
            refreshIcon.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
            loadDetails();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void saveCalendarId(String calid) {
        try {
            ContentValues values = new ContentValues();
            // Non-conference items store nothing, and calendarId is left unchanged for them;
            // deleteCalendarEvent skips those items as well.
            if (category.equalsIgnoreCase("conference")) {
                values.put("_calendarid", calid);
                calendarId = calid;
                getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{broadcastId});
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Applies the two comma-separated strings from ViewCountTask. For example, "12,40" gives view
     * count "12" and total invited "40", and "7,1" gives like count "7" and going status "1".
     */
    public final void updateCounts(final String viewCountValue, final String statusValue) {
        try {
            if (viewCountValue != null) {
                String[] statusArray = viewCountValue.split(",");
                // A string without a comma makes index 1 throw. The catch logs it and skips the
                // rest of the method, including the status part.
                String viewCountStr = statusArray[0];
                String totalInvitied = statusArray[1];
                if (category.equalsIgnoreCase("conference")) {
                    ContentValues values = new ContentValues();
                    values.put("_viewcount", viewCountStr);
                    getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{broadcastId});
                    ContentValues values2 = new ContentValues();
                    values2.put("_totalinvited", totalInvitied);
                    getContentResolver().update(ReadStatusContract.CONTENT_URI, values2, "_broadcastid=?", new String[]{broadcastId});
                }
                // The view count on screen is updated for any category; only the row writes above
                // depend on it being a conference.
                viewCountText.setText(viewCountStr);
            }
            if (statusValue != null) {
                String[] statusArray = statusValue.split(",");
                String likeCountStr = statusArray[0];
                // This local goingStatus shadows the field. Only the row's _isgoing changes here;
                // the field and the seat button keep their values.
                String goingStatus = statusArray[1];
                if (category.equalsIgnoreCase("conference")) {
                    ContentValues values = new ContentValues();
                    values.put("_likecount", likeCountStr);
                    getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{broadcastId});
                    ContentValues values2 = new ContentValues();
                    values2.put("_isgoing", goingStatus);
                    getContentResolver().update(ReadStatusContract.CONTENT_URI, values2, "_broadcastid=?", new String[]{broadcastId});
                }
                // likeCount is refreshed so that the next like click counts from the server
                // figure.
                likeCount = likeCountStr;
                likeText.setText(likeCountStr);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Adds the incremented view count only for unread conference items, so "3" becomes 4. A null
     * or non-numeric viewCount throws here and is logged, and values keeps what was already put in
     * it.
     */
    public final void addViewCount(ContentValues values) {
        try {
            if (category.equalsIgnoreCase("conference")) {
                if (!isRead) {
                    values.put("_viewcount", Integer.parseInt(viewCount) + 1);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);

        }
    }

    /**
     * There is no try here: a null category throws to the caller, which in populateViews is caught
     * by its outer catch.
     */
    public final void markAsRead() {
        ContentValues values = new ContentValues();
        if (category.equalsIgnoreCase("conference")) {
            values.put("_isread", String.valueOf(true));
            addViewCount(values);
            getContentResolver().update(ReadStatusContract.CONTENT_URI, values, "_broadcastid=?", new String[]{broadcastId});
        }
    }

    /**
     * Runs a UserReportTask on AppUtils2.executor, off the UI thread; the task posts its result
     * back through runOnUiThread. acceptInvitation uses it with isBooking true.
     */
    public void submitUserReport(String broadcastId, String moduleId, String category, String action, String value, boolean isBooking, boolean showResult) {
        AppUtils2.executor.execute(new UserReportTask(this, category, broadcastId, action, moduleId, value, showResult, isBooking));
    }

    /**
     * Needs swipeRefresh, refreshIcon and progressWheel to be set. When online, it starts the
     * spinner and a ViewCountTask whose listener applies the counts through updateCounts and
     * restores the refresh icon. When offline, it restores them at once.
     */
    public final void loadDetails() {
        if (AppUtils2.isNetworkAvailable()) {
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(true);
            }
            ViewCountTask viewCountTask = new ViewCountTask(this, broadcastId, category, TAG);
            viewCountTask.execute();
            viewCountTask.setListener(new ViewCountTask.Listener() {
                @Override
                public void onViewCountLoaded(String st, String lt) {
                    updateCounts(st, lt);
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

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Any dialog id builds the share dialog. The share report is recorded when the dialog is
        // built, not when a target is chosen.
        UserReportManager.updateUserReportFromDb(broadcastId, moduleId,category, Actions.getInstance().getShare(), "");
        return buildShareDialog();
    }

    public ShareDialog buildShareDialog() {

        // The share text is the title, description, start date and time, venue and a footer
        // string, separated by line breaks; string concatenation shows a null field as "null".
        String message = title +
                "\n\n" + description +
                "\n\n\n on" + startDate + " at " + startTime +
                "\n\n" + venue +
                "\n\n" + getResources().getString(R.string.from_the_store);
        final ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(this);
        builder.showAsGrid();
        builder.setTitle("Share To ");

        populateShareTargets(builder, message);
        builder.setLimit(R.integer.action_menu_grid_columns);
        final ShareDialog dialog = builder.build();
        return dialog;
    }


    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A screen view is recorded on every resume, not only when the screen is created.
            ScreenTracker.trackScreen("Event Detail", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first. The module list is opened afterwards only when the screen came from a
        // notification or from the notification center.
        super.onBackPressed();

        if (fromNotification || fromNotificationCenter) {
            Intent backIntent = AppUtils2.getModuleListIntent(this, category, moduleId, universal.getGroupType()
                    , universal.getGroupID(), universal.getTagID(), fromNotificationCenter, fromNotification);
            startActivity(backIntent);
        }
    }

    /**
     * Must run after initViews and before populateViews. Without a universal_object extra, or on
     * any exception, the screen finishes with the back transition, but the rest of onCreate still
     * runs.
     */
    public final void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            try {
                if (intent.hasExtra("id")) {
                    broadcastId = intent.getStringExtra("id");
                }
                if (intent.hasExtra("category")) {
                    // + "" turns a present but null extra into the text "null", which then fails
                    // every "conference" check.
                    category = intent.getStringExtra("category") + "";
                }
                fromNotification = intent.getBooleanExtra("isFromNotification", false);
                this.fromNotificationCenter = this.intent.getBooleanExtra("from_notification_center", false);
                if (intent.hasExtra("moduleId")) {
                    moduleId = intent.getStringExtra("moduleId");
                }
                if (intent.hasExtra("universal_object")) {
                    universal = intent.getParcelableExtra("universal_object");
                    // applyUniversal copies the parcelable into the fields the rest of the screen
                    // reads.
                    applyUniversal(universal);
                    if (intent.hasExtra("comingfrom")) {
                        // comingfrom is sent with the screen-visit event only when the extra is
                        // present and a MixPanel instance exists.
                        int mType = intent.getIntExtra("comingfrom", 0);
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().screenVisitedDetails(moduleId, universal, mType);

                        }
                    }
                } else {
                    finish();
                    AppUtils.applyBackTransition(this);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
                finish();
                AppUtils.applyBackTransition(this);
            }
        }
    }

    /**
     * Copies the Universal into fields. A null argument leaves every field at its default. An
     * exception partway through leaves the earlier fields set and the later ones untouched. The
     * file list has its own try because it is assigned last.
     */
    public final void applyUniversal(Universal universal) {
        if (universal != null) {
            try {
                this.title = universal.getTitle();
                this.description = universal.getDescription();
                this.liked = universal.getIsLike();
                this.sharingEnabled = universal.getIsSharingEnabled();
                this.goingState = universal.getIsGoing();
                this.likeCount = universal.getLikeCount();
                this.viewCount = universal.getViewCount();
                this.by = universal.getBy();
                this.calendarId = universal.getCalendarID();
                universal.getSentDate();
                universal.getSentTime();
                this.startDate = universal.getStartDate();
                this.startTime = universal.getStartTime();
                this.endDate = universal.getEndDate();
                this.endTime = universal.getEndTime();
                this.venue = universal.getVenue();
                universal.getTotalInvited();
                goingStatus = universal.getIsGoing();
                limitedSeats = universal.getLimitedSeats();
                isRead = universal.getIsRead();
                this.isCancelled = universal.getIsCancelled();
                try {
                    this.fileInfos = universal.getmArrayListFileInfo();
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before readIntentExtras and populateViews fill them,
        // and initViews sets context for the dialogs. Any exception, including one from
        // super.onCreate, is logged and the rest of setup is skipped.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_conference_detail);
            applyWindowSetup();
            initToolbar();
            initViews();
            readIntentExtras();
            populateViews();
            requestCalendarPermission();
            setupListeners();
            setRefreshColors();
            loadAdvertisement();

            // Both events read universal. The notification-click event is sent in addition to the
            // open event, not instead of it.
            if (MixPanel.getInstance() != null) {
                if (fromNotification) {
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleTitle(universal.getModuleID()), null);
                }

                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleTitle(universal.getModuleID()), null);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Returns false only when the end date and time parse and lie strictly after now. A null date
     * builds "null null", which fails to parse and so counts as expired.
     */
    public final boolean isEventExpired() {
        try {
            // The "HH" pattern expects 24-hour values, so an end time such as "13:00:00" is read
            // as 1 pm. Any parse failure falls through to true, which treats the event
            // as expired.
            long endDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.endDate + " " + this.endTime).getTime();
            long currentTime = System.currentTimeMillis();
            if (endDateTime > currentTime) {
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return true;
    }

    /**
     * The earlier calendar event is removed before the expiry and archive checks, so an expired or
     * archived booking attempt still removes it.
     */
    public final void acceptInvitation() {
        try {
            deleteCalendarEvent(); // to avoid duplicate event
            if (isEventExpired()) {
                AppUtils.showToast(ConferenceDetailActivity.this, "Event expired!");
                return;
            }

            if (universal != null) {
                if (universal.getIsArchived()) {
                    return;
                }
            }
            // Sends the accept action with isBooking and showResult true. UserReportCallback then
            // calls handleBookingResponse, which on success adds the calendar event. showLoading
            // refreshes the counts at the same time.
            submitUserReport(broadcastId, moduleId,category, Actions.getInstance().getAccept(), "", true, true);
            showLoading();
            ScreenTracker.trackEvent("Accepted", "Accept");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void declineInvitation() {
        try {
            // Whether the event has expired or not, the calendar event is deleted before anything
            // else.
            if (isEventExpired()) {
                deleteCalendarEvent();
                AppUtils.showToast(ConferenceDetailActivity.this, "Event expired!");
                return;
            }
            deleteCalendarEvent();
            if (universal != null) {
                if (!universal.getIsArchived()) {
                    // Goes through StatisticsReportTask with isBooking false, whose callback calls
                    // handleBookingResponse in release mode. Archived items skip only this call
                    // and still reach showLoading and the tracking below.
                    submitStatistics(broadcastId, category, Actions.getInstance().getAccept(), "", false, true);
                }
            }
            showLoading();
            ScreenTracker.trackEvent("Declined", "Decline");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openCalendarEdit() {
        try {
            if (isEventExpired()) {
                AppUtils.showToast(ConferenceDetailActivity.this, "Event expired!");
                return;
            }

            // Opens the system calendar editor with the event filled in. Nothing is written here,
            // and calendarId is not updated, so an event saved from the editor is not tracked by
            // deleteCalendarEvent.
            Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
            calendarIntent.setType("vnd.android.cursor.item/event");
            try {
                // Like isEventExpired, this uses the 24-hour "HH" pattern. If parsing fails, the
                // editor opens with no begin or end time.
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDateCal = dateTimeFormat.parse(startDate + " " + startTime);
                Date endDateCal = dateTimeFormat.parse(endDate + " " + endTime);
                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDateCal.getTime());
                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDateCal.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendarIntent.putExtra(CalendarContract.Events.TITLE, title);
            calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, description);
            calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, venue);
            calendarIntent.putExtra(CalendarContract.Events.ALL_DAY, false);
            calendarIntent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            calendarIntent.putExtra(CalendarContract.Events.VISIBLE, 0);
            calendarIntent.putExtra(CalendarContract.Events.HAS_ALARM, 1); // 0 for false, 1 for true
            startActivity(calendarIntent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Writes the event straight into the calendar provider. If the dates fail to parse, the insert
     * still goes ahead without start, end, location, all-day or status values.
     */
    public final void insertCalendarEvent() {
        try {
            if (isEventExpired()) {
                AppUtils.showToast(ConferenceDetailActivity.this, "Event expired!");
                return;
            }
            deleteCalendarEvent(); // remove a previously added event first
            ContentValues values = new ContentValues();
            try {
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDateCal = dateTimeFormat.parse(startDate + " " + startTime);
                Date endDateCal = dateTimeFormat.parse(endDate + " " + endTime);
                values.put(CalendarContract.Events.DTSTART, startDateCal.getTime());
                values.put(CalendarContract.Events.DTEND, endDateCal.getTime());
                values.put(CalendarContract.Events.EVENT_LOCATION, venue);
                values.put(CalendarContract.Events.ALL_DAY, false);
                values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            } catch (Exception e) {
                e.printStackTrace();
            }
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.CALENDAR_ID, 1); // primary calendar
            values.put(CalendarContract.Events.HAS_ALARM, 1); // 0 for false, 1 for true
            // On a successful insert, the new row id from the returned URI is saved.
            // deleteCalendarEvent can then remove that event on release or before the next insert.
            Uri uri = getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (AppUtils2.isUriInserted(TAG, uri)) {
                AppUtils.showToast(this, getResources().getString(R.string.added_to_calendar));
                saveCalendarId(String.valueOf(ContentUris.parseId(uri)));
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.unable_to_add_calendar));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    public final void loadAdvertisement() {
        try {
            // Applies the theme manager's toolbar and button drawable to the toolbar and byText; a
            // failure is only logged.
            ThemeManager.getInstance(this).applyToolbarAndButtonDrawable(this, this, toolbar, byText);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void requestCalendarPermission() {

        try {
            // The runtime request is made only on Marshmallow and above, and only when
            // WRITE_CALENDAR is missing; request code 12 is the one onRequestPermissionsResult
            // checks.
            if (AppUtils.isMarshmallowOrAbove()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 12);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Needs category "conference", a non-empty calendarId and WRITE_CALENDAR; otherwise it returns
     * with nothing removed.
     */
    public final void deleteCalendarEvent() {
        try {
            if (category.equalsIgnoreCase("conference")) {
                if (!TextUtils.isEmpty(calendarId)) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // calendarId holds the id of the event this screen inserted
                    this.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = ?", new String[]{calendarId});
                    // The same id is deleted again through its item URI. A non-numeric calendarId
                    // makes parseLong throw here, after the first delete, and the catch logs it.
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(calendarId));
                    this.getContentResolver().delete(uri, null, null);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void showDateTime() {
        try {
            // Times are parsed with the 24-hour "HH" pattern, and timeRangeText below shows the raw
            // strings without formatting.
            Date dateTime = new SimpleDateFormat("HH:mm:ss").parse(this.startTime);
            // A 24-hour value is shown in 12-hour form; for example "14:30:00" becomes "02:30 PM".
            startTimeText.setText(String.valueOf(new SimpleDateFormat("hh:mm aa").format(dateTime).toUpperCase()));

            Date dateTime1 = new SimpleDateFormat("HH:mm:ss").parse(this.endTime);
            endTimeText.setText(String.valueOf(new SimpleDateFormat("hh:mm aa").format(dateTime1).toUpperCase()));

            Date startDateObj = new SimpleDateFormat("yyyy-MM-dd").parse(this.startDate);
            // Shown as two-digit day, short month name and four-digit year. toUpperCase only
            // touches the day digits, so the month keeps its locale case.
            startDateText.setText(new SimpleDateFormat("dd").format(startDateObj).toUpperCase() + " " +
                    String.valueOf(new SimpleDateFormat("MMM").format(startDateObj)) + " " + new SimpleDateFormat("yyyy").format(startDateObj));

            Date endDateObj = new SimpleDateFormat("yyyy-MM-dd").parse(this.endDate);
            endDateText.setText(new SimpleDateFormat("dd").format(endDateObj).toUpperCase() + " " +
                    String.valueOf(new SimpleDateFormat("MMM").format(endDateObj)) + " " + new SimpleDateFormat("yyyy").format(endDateObj));

            Date dayFormatter = new SimpleDateFormat("yyyy-MM-dd").parse(this.startDate);
            weekdayText.setText(String.valueOf(new SimpleDateFormat("EEEE").format(dayFormatter).toUpperCase()));

            // getDate gives the day of the month without a leading zero, unlike the "dd" pattern
            // used above.
            dayOfMonthText.setText(String.valueOf(dayFormatter.getDate()));
            monthNameText.setText(String.valueOf(new SimpleDateFormat("MMMM").format(dayFormatter)).toUpperCase());

            timeRangeText.setText(this.startTime + "-" + this.endTime);

            // The label comes from AppUtils2 using the start date and time, and is shown only when
            // it is not empty.
            String dayTimeLabel = AppUtils2.getDayTimeLabel(startDate, startTime);
            if (!TextUtils.isEmpty(dayTimeLabel)) {
                // The label is split after its second character, with the same halves used for top
                // and bottom. A label shorter than two characters throws here and is logged.
                firstPartBottom.setText(dayTimeLabel.subSequence(0, 2));
                firstPartTop.setText(dayTimeLabel.subSequence(0, 2));
                secondPartTop.setText(dayTimeLabel.subSequence(2, dayTimeLabel.length()));
                secondPartBottom.setText(dayTimeLabel.subSequence(2, dayTimeLabel.length()));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Posts its work to the UI thread, so callers off that thread can use it. "0" shows the
     * booking state and "1" the going state with the cancel button. Any other value changes
     * nothing, and a null status throws inside run and is logged.
     */
    public final void updateSeatStatus(final String status) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (status.equalsIgnoreCase("0")) {
                            seatStatusText.setText("Get Your Seat");
                            int buttonColor = ContextCompat.getColor(ConferenceDetailActivity.this, R.color.app_accent);
                            seatStatusText.setTextColor(buttonColor);
                            goingIcon.setVisibility(View.GONE);
                            bookButton.setBackgroundResource(R.drawable.rounded_border_blue_background);
                            cancelButtonLayout.setVisibility(View.GONE);
                            if (limitedSeats == null) {
                                seatsLayout.setVisibility(View.GONE);
                            } else {
                                // A limit of "0" hides the seat count, the same as a missing
                                // limit.
                                if (!limitedSeats.equalsIgnoreCase("0")) {
                                    seatsLayout.setVisibility(View.VISIBLE);
                                } else {
                                    seatsLayout.setVisibility(View.GONE);
                                }
                            }
                            bookButton.setEnabled(true);
                        } else if (status.equalsIgnoreCase("1")) {
                            seatStatusText.setText("You're Going!");
                            seatStatusText.setTextColor(Color.WHITE);
                            goingIcon.setVisibility(View.VISIBLE);
                            bookButton.setBackgroundResource(R.drawable.rounded_blue_background);
                            seatsLayout.setVisibility(View.GONE);
                            cancelButtonLayout.setVisibility(View.VISIBLE);
                            // The book button is disabled while the user is going; a seat is
                            // released through cancelButtonLayout instead.
                            bookButton.setEnabled(false);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 12:
                if (grantResults.length > 0) {
                    int permResult = grantResults[0];
                }
                break;
            default:
                break;
        }
    }

    /**
     * Works like submitUserReport but runs a StatisticsReportTask, which sends no moduleId;
     * declineInvitation uses it to release a seat.
     */
    public void submitStatistics(String broadcastId, String category, String action, String value, boolean isBooking, boolean showResult) {
        AppUtils2.executor.execute(new StatisticsReportTask(this, category, broadcastId, action, value, showResult, isBooking));
    }

    public void downloadImage() {
        try {
            // Starts only when the first file has a remote URL. The task gets that URL, the file's
            // local path and its size parsed as a long; a size that does not parse is caught and
            // logged.
            if (fileInfos.size() > 0 && !TextUtils.isEmpty(fileInfos.get(0).getRemoteURL())) {
                DownloadTask downloadTask = new DownloadTask(this, false, false, fileInfos.get(0).getRemoteURL(), fileInfos.get(0).getRemoteURLPath(), 0, Long.parseLong(fileInfos.get(0).getSize()), TAG);
                downloadTask.execute();
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean success) {
                        if (success) {
                            // After a successful download, the image is set only if the file now
                            // exists at the local path.
                            if (isFileAvailable(fileInfos.get(0).getRemoteURLPath())) {
                                imageView.setImageURI(Uri.parse(fileInfos.get(0).getRemoteURLPath()));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.atoolbar);
        toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
        // The title starts as the module title for "Conference"; populateViews later replaces it
        // with the title for moduleId.
        final String title = "Conference";
        toolbarTitle.setText(AppUtils2.getModuleTitle(title));
        backButton = (ImageView) findViewById(R.id.back_image);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image goes through onBackPressed, so it gets the same notification
                // handling.
                onBackPressed();
            }
        });
        setToolbar(toolbar);
    }

    public final void initViews() {
        try {
            FrameLayout racyLayout = (FrameLayout) findViewById(R.id.racy_layout);
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
            firstPartTop = (AppCompatTextView) findViewById(R.id.first_part_top);
            secondPartTop = (AppCompatTextView) findViewById(R.id.second_part_top);
            titleText = (AppCompatTextView) findViewById(R.id.title);
            byText = (AppCompatTextView) findViewById(R.id.by_text);
            viewCountText = (AppCompatTextView) findViewById(R.id.view_text);
            likeText = (AppCompatTextView) findViewById(R.id.like_text);
            dayOfMonthText = (AppCompatTextView) findViewById(R.id.day_of_month);
            monthNameText = (AppCompatTextView) findViewById(R.id.month_name);
            weekdayText = (AppCompatTextView) findViewById(R.id.weekday);
            timeRangeText = (AppCompatTextView) findViewById(R.id.time_range);
            firstPartBottom = (AppCompatTextView) findViewById(R.id.first_part_bottom);
            secondPartBottom = (AppCompatTextView) findViewById(R.id.second_part_bottom);
            venueText = (AppCompatTextView) findViewById(R.id.venue_text);
            shareText = (AppCompatTextView) findViewById(R.id.share_text);
            seatsText = (AppCompatTextView) findViewById(R.id.seats_available_text);
            seatStatusText = (AppCompatTextView) findViewById(R.id.book_button_text);
            descriptionText = (AppCompatTextView) findViewById(R.id.conference_description);
            imageContainer = (FrameLayout) findViewById(R.id.image_container);
            venueIcon = (ImageView) findViewById(R.id.venue_icon);
            goingIcon = (ImageView) findViewById(R.id.book_button_icon);
            optionsIcon = (ImageView) findViewById(R.id.options_button);
            timeIcon = (ImageView) findViewById(R.id.time_icon);
            imageView = (ImageView) findViewById(R.id.conference_image);
            venueLayout = (LinearLayout) findViewById(R.id.venue_layout);
            cancelButtonLayout = (LinearLayout) findViewById(R.id.cancel_button_layout);
            seatsLayout = (LinearLayout) findViewById(R.id.seats_available_layout);
            bookButton = (LinearLayout) findViewById(R.id.book_button);
            setFooterHtml();
            FrameLayout footerLayout = (FrameLayout) findViewById(R.id.footer_layout);
            // context is set here and the confirm and response dialogs use it, so those need
            // initViews to have run.
            context = ConferenceDetailActivity.this;
            actionLayout = (LinearLayout) findViewById(R.id.action_layout);
            cancelledText = (AppCompatTextView) findViewById(R.id.cancelledText);
            ApplicationLoader.getInstance().getDatabaseHelper().getWritableDatabase();
            startDateText = (AppCompatTextView) findViewById(R.id.start_date);
            startTimeText = (AppCompatTextView) findViewById(R.id.start_time);
            endDateText = (AppCompatTextView) findViewById(R.id.end_date);
            endTimeText = (AppCompatTextView) findViewById(R.id.end_time);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setFooterHtml() {
        // shareText shows the footer string with its HTML markup rendered.
        Spanned style = Html.fromHtml(getResources().getString(R.string.share_these_news_with_your_friends_on));
        shareText.setText(style);
    }
}
