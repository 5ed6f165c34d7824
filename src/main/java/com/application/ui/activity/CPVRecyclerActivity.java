/*
 * Runs a data-capture form screen whose fields are downloaded per module, cached through content
 * providers and rebuilt into formData, a list of RCU items that a FormAdapter draws in a
 * RecyclerView with sticky tag headers. The user fills in text, dropdown, date, geo and file
 * fields. File slots are filled from camera or picked-image results, and each image is stamped
 * with the latitude, longitude and accuracy that the location client keeps updating in shared
 * fields. A tap on the submit action validates the whole form and uploads it. A tap on the save
 * action writes one draft row per item under a shared id and then reloads a blank form. A
 * broadcast receiver, active only between onResume and onPause, either starts a capture or removes
 * a file slot at the positions named in its intent.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import unnamed.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;

import com.application.R;
import com.application.beans.Capture;
import com.application.beans.MixPanel;
import com.application.beans.RCU;
import com.application.beans.ResponseListener;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdapterWrapper;
import unnamed.AlertDialogBuilder;
import unnamed.ApiClient;
import unnamed.ApiTask;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import com.google.android.gms.common.ConnectionResult;
import unnamed.DashboardContract;
import unnamed.FadeItemAnimator;
import unnamed.FormAdapter;
import unnamed.HeaderAdapterWrapper;
import unnamed.HostActivity;
import unnamed.ImageCompressor;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.LoadingDialog;
import unnamed.LocationApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.OptionsAdapter;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.RcuContract;
import unnamed.RcuSaveContract;
import unnamed.ResultCallback;
import unnamed.ScreenTracker;
import unnamed.SocialDataSync;
import unnamed.StickyHeaderDecoration;
import unnamed.ThemeManager;
import unnamed.TypeToken;
import unnamed.UploadTask;

/**
 * Implements the location callbacks itself, so this instance is passed to ApiClient.Builder and to
 * requestLocationUpdates. onConnected and onLocationChanged are the only places that write
 * latitude, longitude and accuracy from a real fix.
 */
public class CPVRecyclerActivity extends HostActivity
        implements
        ApiClient.ConnectionCallbacks,
        ApiClient.OnConnectionFailedListener,
        LocationListener {

    public static final String TAG = CPVRecyclerActivity.class.getSimpleName();

    /**
     * Bound to the refresh button inside the empty-state layout, not to a form action. Its click
     * downloads the form again with isNew false, which shows the progress wheel and, on failure,
     * the empty state again.
     */
    public AppCompatButton submitButton;

    /**
     * Used with previousClickTime to drop adapter clicks that come too close together. Each click
     * stores its own time here, whether it is accepted or not.
     */
    public long lastClickTime;

    /**
     * Updated only when a click is accepted. A burst of taps 200 ms apart is therefore rejected
     * until 600 ms after the accepted one, not after the latest one.
     */
    public long previousClickTime;

    /**
     * Recorded when an option row is tapped; showOptionsDialog itself works from the position
     * argument it receives, not from this field.
     */
    public int clickedPosition;

    public ProgressWheel progressWheel;

    /**
     * Created only once because setupAdapter runs many times; the null check stops sticky header
     * decorations from being stacked on each rebuild.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * Replaced whenever setupAdapter runs. notifyItemChanged reads its item count for full-range
     * refreshes, while notifications go through recyclerView.getAdapter(), which may be a wrapper
     * around it.
     */
    public FormAdapter adapter;

    public LinearLayoutManager layoutManager;

    /**
     * Set to this in initViews. The options dialog toasts and loadLastKnownLocation use it, so
     * they depend on initViews having run.
     */
    public Context context;

    public RecyclerView recyclerView;

    /**
     * Reads three extras: position, an index into formData; itemPosition, a slot in that field's
     * file list; and category, where true means capture into the slot and false means remove it.
     * Both indexes are checked against the current list before use, so a broadcast that refers to
     * an older form is ignored.
     */
    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // With GPS off, nothing on the form changes and the location refresh task is
                // started instead, so no capture or removal happens without a location provider.
                if (!isLocationProviderEnabled()) {
                    fetchLocation(true);
                } else {
                    // Kept in fields rather than locals because onActivityResult reads them later
                    // to find the field and slot the new image belongs to.
                    fileItemPosition = intent.getIntExtra("position", -1);
                    fileItemPositionInList = intent.getIntExtra("itemPosition", -1);
                    boolean isCategory = intent.getBooleanExtra("category", true);
                    // Example: position 7 on a form of 5 items fails here and the intent does
                    // nothing. A missing extra gives -1, which also fails.
                    boolean isInRange = fileItemPosition >= 0 && formData != null
                            && fileItemPosition < formData.size() && fileItemPositionInList >= 0;

                    // Capture branch: the camera is launched, and the result comes back to
                    // onActivityResult under request code 1002.
                    if (isInRange && isCategory) {
                        launchCamera();
                    } else if (isInRange && !isCategory
                            && formData.get(fileItemPosition).getmListFile() != null
                            && fileItemPositionInList < formData.get(fileItemPosition).getmListFile().size()) {
                        // Removal branch; the slot index was checked against the list size just
                        // above, so this remove cannot go out of range.
                        formData.get(fileItemPosition).getmListFile().remove(fileItemPositionInList);

                        // A field whose last slot was just removed gets one new empty Capture, so
                        // the adapter still shows a place to add an image.
                        if (formData.get(fileItemPosition).getmListFile() != null && formData.get(fileItemPosition).getmListFile().size() == 0) {
                            ArrayList<Capture> files = new ArrayList<>();
                            files.add(new Capture());
                            formData.get(fileItemPosition).setmListFile(files);
                        } else {
                            // hasMoreFiles stays true only if every remaining slot has a path, and
                            // only then is an empty slot appended. Example: removing b from [a, b,
                            // c] leaves [a, c], so [a, c, empty] results. Removing a from [a,
                            // empty, c] leaves [empty, c], which already has an empty slot and
                            // stays unchanged.
                            boolean hasMoreFiles = false;
                            if (formData.get(fileItemPosition).getmListFile() != null) {
                                hasMoreFiles = true;
                                for (int j = 0; j < formData.get(fileItemPosition).getmListFile().size(); j++) {
                                    if (TextUtils.isEmpty(formData.get(fileItemPosition).getmListFile().get(j).getmFilePath())) {
                                        hasMoreFiles = false;
                                    }
                                }
                            } else {
                                hasMoreFiles = true;
                            }

                            if (hasMoreFiles) {
                                ArrayList<Capture> files = formData.get(fileItemPosition).getmListFile();
                                files.add(new Capture());
                                formData.get(fileItemPosition).setmListFile(files);
                            }
                        }

                        // Redraws only the row of the file field; the notification is posted to
                        // the handler, so it runs after this receiver returns.
                        notifyItemChanged(fileItemPosition, true);

                        // fileCount is sent with the upload as the number of images, so a removed
                        // image must lower it to keep the two in step.
                        fileCount--;

                        // Geo values are wiped in three cases: no images remain, every slot is
                        // filled, or every slot is empty, as the two helpers report. With a mix of
                        // filled and empty slots the geo value is kept.
                        if (fileCount == 0 || hasCapturedFiles() || hasPendingFiles()) {
                            clearGeoValues();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    /**
     * Returns a file in a public Pictures subfolder named AppConstants.ALBUM_NAME, with a name
     * like IMG_yyyyMMdd_HHmmss.jpg. Only the folder is created here, not the file. Because the
     * timestamp has one-second resolution, two calls within the same second return the same name.
     */
    public static File createImageFile() {
        File locationFile = new File(
                Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES),
                AppConstants.ALBUM_NAME);

        // Create the storage directory if it does not exist
        if (!locationFile.exists()) {
            // A failed mkdirs returns null to the caller. In launchCamera that null makes
            // getAbsolutePath throw, which is caught there and shows the generic error message.
            if (!locationFile.mkdirs()) {
                Log.d(TAG, "Oops! Failed create "
                        + AppConstants.ALBUM_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        return new File(locationFile.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Receives the date picked in the dialog built by onCreateDialog(0). It writes into the row
     * stored in datePosition, which the item click sets just before calling showDialog(0).
     */
    public DatePickerDialog.OnDateSetListener dateSetListener
            = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {
                // Starts from the current time so only year, month and day change. monthOfYear is
                // zero-based, just like Calendar.MONTH, so it goes in without adjustment.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, monthOfYear);
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Uses AppUtils2.formatDate with offset 0, the same formatter retrieveFields uses
                // for default dates, so picked and default dates share one format.
                formData.get(datePosition).setmValue(AppUtils2.formatDate(0, newDate));
                notifyItemChanged(datePosition, true);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    /**
     * Stays -1 until a date row is tapped. After that it always points at the last tapped date
     * row.
     */
    public int datePosition = -1;

    /**
     * Index in formData of the file field being captured. When it is -1, onActivityResult skips
     * the file handling and only refreshes the whole list.
     */
    public int fileItemPosition = -1;
    /**
     * Slot within that field's file list. A capture result overwrites this slot if it exists; if
     * no slot has this index, the result is appended.
     */
    public int fileItemPositionInList = -1;
    /**
     * Set by launchCamera as the camera's output target, or from the data of a picked image. It is
     * saved in onSaveInstanceState because this activity can be recreated while the camera is
     * open.
     */
    public Uri fileUri;
    /**
     * Absolute path of the image. From Nougat on, onActivityResult reads the image from here
     * instead of resolving fileUri.
     */
    public String filePath;
    /**
     * Running count of images in the form. Captures into empty slots and restored draft files add
     * to it, slot removal lowers it, clearForm resets it, and submitForm sends it as a string.
     */
    public int fileCount = 0;
    /**
     * True when the screen was opened from a saved draft. In this mode geo values are not
     * overwritten by new fixes, captures do not wait for better accuracy, and tracking is not
     * restarted after a capture.
     */
    public boolean isFromDraft = false;
    /**
     * The value "-1" means no draft. Restoring, overwriting and deleting draft rows all require
     * isFromDraft to be true and draftId to differ from "-1". moduleId picks which cached form and
     * which drafts are used.
     */
    public String draftId = "-1", moduleId;
    /**
     * Built lazily by buildLocationRequest and then reused for the settings check and for update
     * requests.
     */
    public LocationRequest locationRequest;
    public LocationSettingsRequest locationSettingsRequest;
    /**
     * Created lazily by createLocationClient, disconnected in onStop, and connected again by
     * startLocationUpdates or connectLocationClient.
     */
    public ApiClient locationClient;
    /**
     * The last fix, where 0.0 means no fix yet. updateGeoValue writes nothing while either
     * coordinate is 0, and a capture taken before any fix stores 0.0 coordinates.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Accuracy radius of the last fix, in metres as Location reports it. A capture is held back
     * while this exceeds the file field's radius.
     */
    public float accuracy = 0.0f;
    public Location lastLocation;
    /**
     * The whole form in display order: for each tag, a header item followed by its fields, and
     * finally one submit item. Positions carried by broadcasts, clicks, dialogs and saved state
     * are indexes into this list, so it must not be reordered while any of them is pending.
     */
    public ArrayList<RCU> formData = new ArrayList<>();
    public Intent intent;
    /**
     * Holds only the important-notice dialog, so onRestoreInstanceState can dismiss the copy that
     * onCreate shows again.
     */
    public AlertDialogBuilder dialog;

    /**
     * Nothing is done when the connection is suspended. The next call to startLocationUpdates or
     * connectLocationClient connects again.
     */
    @Override
    public void onConnectionSuspended(int position) {

    }

    /**
     * Checks only the GPS provider, so a device with network location on but GPS off counts as
     * disabled. Each call also asks for any missing permissions. If an exception occurs, the
     * method returns true and callers carry on as if GPS were on.
     */
    public final boolean isLocationProviderEnabled() {
        try {
            requestPermissions();

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return true;
    }

    /**
     * Empties every geo field and redraws each of them. Used when the set of images changes so
     * that a new location gets taken. Every item, including header and submit items, must have a
     * non-null element type for this loop.
     */
    public final void clearGeoValues() {
        try {
            if (formData != null && formData.size() > 0) {
                for (int i = 0; i < formData.size(); i++) {
                    if (formData.get(i).getmElementType().equalsIgnoreCase("geo")) {
                        formData.get(i).setmValue("");
                        Logger.debug(TAG, "Location Removed ::" + formData.get(i).getmValue());
                        notifyItemChanged(i, true);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Must run before initViews, which uses moduleId in every query and isFromDraft to choose
     * between downloading a fresh form and restoring a draft.
     */
    public final void readIntentExtras() {
        try {
            intent = getIntent();
            if (intent != null) {
                isFromDraft = intent.getBooleanExtra("isOpenFromDraft", false);
                moduleId = intent.getStringExtra("moduleId");
            }
            // draftId is read only for drafts; otherwise it keeps its initial "-1".
            if (isFromDraft) {
                draftId = intent.getStringExtra("mDraftId");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Starts the refresh task on AppUtils2's shared executor, so the caller is not blocked.
     * isInitial is handed to the task unchanged.
     */
    public final void fetchLocation(boolean isInitial) {
        try {
            AppUtils2.executor.execute(new CPVRecyclerActivity$RefreshTask(this, isInitial));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Called around captures and when a fix is not yet accurate enough. It asks for a one-off
     * refresh and also registers for continuous updates into latitude, longitude and accuracy.
     */
    public final void restartLocationTracking() {
        try {
            fetchLocation(false);
            startLocationUpdates();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Once a non-zero fix exists, writes "latitude,longitude" into every geo field; for example
     * 12.5 and 77.25 give "12.5,77.25". In draft mode the stored value is kept, but each geo row
     * is still redrawn.
     */
    public final void updateGeoValue() {
        try {
            if (formData != null && formData.size() > 0) {
                for (int i = 0; i < formData.size(); i++) {
                    if (formData.get(i).getmElementType().equalsIgnoreCase("geo") && latitude != 0 && longitude != 0) {
                        if (!isFromDraft) {
                            formData.get(i).setmValue(latitude + "," + longitude);
                        }
                        Logger.debug(TAG, "Location Added ::" + formData.get(i).getmValue());
                        notifyItemChanged(i, true);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Calls updateGeoValue once for each geo field found, and each call already covers every geo
     * field. With no geo field, nothing is written.
     */
    public final void updateAllGeo() {
        try {
            if (formData != null && formData.size() > 0) {
                for (int i = 0; i < formData.size(); i++) {
                    if (formData.get(i).getmElementType().equalsIgnoreCase("geo")) {
                        updateGeoValue();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Acts only when a required geo field is still empty; that field then makes updateGeoValue
     * rewrite all geo fields. A form whose required geo fields are already filled is left alone.
     */
    public final void updateGeoValues() {
        try {
            if (formData != null && formData.size() > 0) {
                for (int i = 0; i < formData.size(); i++) {
                    if (formData.get(i).getmElementType().equalsIgnoreCase("geo") &&
                            formData.get(i).ismRequired() && TextUtils.isEmpty(formData.get(i).getmValue())) {
                        updateGeoValue();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Asks the settings API whether the request can be met. When the user could fix the settings,
     * a resolution dialog is started with request code 1, and the outcome arrives in
     * onActivityResult. Does nothing until locationClient exists.
     */
    public void checkLocationSettings() {
        try {
            if (locationClient != null) {
                LocationSettingsRequest.Builder builder
                        = new LocationSettingsRequest.Builder();
                // buildLocationRequest has to come first, because the builder reads
                // locationRequest right after.
                buildLocationRequest();
                builder.addLocationRequest(locationRequest);
                builder.setAlwaysShow(true); // this is the key ingredient
                locationSettingsRequest = builder.build();
                LocationApi.settingsApi.checkLocationSettings(locationClient, locationSettingsRequest).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        switch (status.getStatusCode()) {
                            case 0:
                                // All location settings are satisfied. The client can initialize location
                                // requests here.
                                Logger.debug(TAG, "All location settings are satisfied.");
                                break;
                            case 6:
                                // Location settings are not satisfied. But could be fixed by showing the user
                                // a dialog.
                                Logger.debug(TAG, "Location settings are not satisfied. Show the user a dialog to" +
                                        "upgrade location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the result
                                    // in onActivityResult().
                                    status.startResolutionForResult(CPVRecyclerActivity.this, 1);
                                } catch (IntentSender.SendIntentException e) {
                                    Logger.debug(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case 8502:
                                // Location settings are not satisfied. However, we have no way to fix the
                                // settings so we won't show the dialog.
                                Logger.debug(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Built once: updates every 2 s, never faster than 1 s, and at most 30 updates. At 2 s each,
     * the request runs out after about a minute, until restartLocationTracking registers it again.
     */
    public final void buildLocationRequest() {
        try {
            if (locationRequest == null) {
                locationRequest = new LocationRequest();
                locationRequest.setInterval(2000L);
                locationRequest.setNumUpdates(30);
                locationRequest.setFastestInterval(1000L);
                locationRequest.setPriority(100);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Binds the views, then loads the form, from the local cache when it has rows for this module
     * and otherwise from the server. A new form is also checked against the server in the
     * background. A draft gets its saved values restored into the cached form.
     */
    public final void initViews() {
        try {
            context = this;

            recyclerView = findViewById(R.id.cpv_rcyVw);
            emptyContainer = (FrameLayout) findViewById(R.id.empty_layout);
            emptyTitle = (AppCompatTextView) findViewById(R.id.layout_empty_title);
            emptyMessage = (AppCompatTextView) findViewById(R.id.layout_empty_message);
            submitButton = (AppCompatButton) findViewById(R.id.layout_empty_refresh_btn);
            progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // Must fill formData before restoreDraft runs, because restoreDraft matches saved rows
            // to the existing fields by field id.
            loadRcuData(false);
            fetchLocation(true);
            if (!isFromDraft) {
                // isNew true keeps the current list on screen and only rewrites the cache when the
                // server's form has changed.
                fetchPosts(true);
            }
            if (isFromDraft && !draftId.equalsIgnoreCase("-1")) {
                restoreDraft();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Picks cache or network. If the RCU provider has rows for moduleId, formData is rebuilt from
     * them and shown. If the cache or the rebuilt list is empty, fetchPosts is called with the
     * same isNew flag.
     */
    public final void loadRcuData(boolean isNew) {
        try {
            Cursor cursor = getContentResolver().query(RcuContract.CONTENT_URI,
                    null, "_rcu_module_id" + "=?", new String[]{moduleId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (formData != null || formData.size() == 0) {
                    retrieveFields();
                }
                if (formData == null || formData.size() <= 0) {
                    fetchPosts(isNew);
                } else {
                    // setupAdapter builds a new adapter over the rebuilt list and binds item
                    // clicks again.
                    setupAdapter();
                }
            } else {
                fetchPosts(isNew);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Rebuilds formData from cached rows in two passes. The first collects distinct tag ids in tag
     * priority order, skipping tags without a name. The second adds, for each tag, a header item
     * and then that tag's fields in field priority order. A submit item closes the list.
     */
    public final void retrieveFields() {
        try {
            if (formData != null) {
                formData.clear();
            }

            ArrayList<String> keys = new ArrayList<>();
            Set<String> keySet;

            Cursor tagCursor = getContentResolver().query(RcuContract.CONTENT_URI,
                    new String[]{"_id",
                            "_rcu_tag_id",
                            "_rcu_tag_name",
                            "_rcu_field_id"}, "_rcu_module_id" + "=?", new String[]{moduleId}, "_rcu_tag_priority ASC, _rcu_tag_id ASC");

            int tagId = tagCursor.getColumnIndex("_rcu_tag_id");
            int tagName = tagCursor.getColumnIndex("_rcu_tag_name");
            if (tagCursor != null && tagCursor.getCount() > 0) {
                tagCursor.moveToFirst();

                do {
                    if (!TextUtils.isEmpty(tagCursor.getString(tagName))) {
                        keys.add(tagCursor.getString(tagId));
                    }

                } while (tagCursor.moveToNext());

                // Removes repeated tag ids while keeping first-seen order, since every field row
                // repeats its tag id; for example 3, 3, 5, 3 becomes 3, 5.
                keySet = new LinkedHashSet<>();
                keySet.addAll(keys);
                keys.clear();
                keys.addAll(keySet);

            }

            if (tagCursor != null) {
                tagCursor.close();
            }

            for (int i = 0; i < keys.size(); i++) {

                Cursor cursor = getContentResolver().query(RcuContract.CONTENT_URI, null, "_rcu_tag_id=? AND _rcu_module_id=?", new String[]{keys.get(i), moduleId}, "_rcu_priority ASC, _rcu_field_id ASC");

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    int _tagId = cursor.getColumnIndex("_rcu_tag_id");
                    int _tagName = cursor.getColumnIndex("_rcu_tag_name");
                    int _fieldId = cursor.getColumnIndex("_rcu_field_id");
                    int _typeId = cursor.getColumnIndex("_rcu_type_id");
                    int _type = cursor.getColumnIndex("_rcu_type_element");
                    int _rcuName = cursor.getColumnIndex("_rcu_type_name");
                    int _priority = cursor.getColumnIndex("_rcu_priority");
                    int _label = cursor.getColumnIndex("_rcu_label");
                    int _rcuHint = cursor.getColumnIndex("_rcu_hint");
                    int _default = cursor.getColumnIndex("_rcu_default");
                    int _filterType = cursor.getColumnIndex("_rcu_filter_type");
                    int _filterRadius = cursor.getColumnIndex("_rcu_filter_radius");
                    int _hidden = cursor.getColumnIndex("_rcu_hidden");
                    int _min = cursor.getColumnIndex("_rcu_min");
                    int _max = cursor.getColumnIndex("_rcu_max");
                    int _required = cursor.getColumnIndex("_rcu_required");
                    int _value = cursor.getColumnIndex("_rcu_options");
                    int _defOthers = cursor.getColumnIndex("_rcu_value_others");

                    // The header item carries only the tag name as its label and the type
                    // "header", which matches no validation branch.
                    RCU rcu = new RCU();
                    rcu.setmLabel(cursor.getString(_tagName));
                    rcu.setmElementType("header");

                    formData.add(rcu);

                    do {
                        rcu = new RCU();
                        rcu.setmId(cursor.getString(_fieldId));
                        rcu.setmFieldId(cursor.getString(_fieldId));
                        // the column index comes from the tag cursor
                        rcu.setmTagId(cursor.getString(tagId));
                        rcu.setmPriority(cursor.getString(_priority));
                        rcu.setmLabel(cursor.getString(_label));
                        // Flags are cached as the strings "1" or "0"; any value other than "1"
                        // becomes false.
                        rcu.setmHidden(Boolean.parseBoolean(cursor.getString(_hidden).equalsIgnoreCase("1") ? "true" : "false"));
                        rcu.setmRequired(Boolean.parseBoolean(cursor.getString(_required).equalsIgnoreCase("1") ? "true" : "false"));
                        rcu.setmOptions(cursor.getString(_value));
                        rcu.setmDefault(cursor.getString(_default));
                        rcu.setmFilterType(cursor.getString(_filterType));
                        rcu.setmFileRadius(cursor.getString(_filterRadius));
                        rcu.setmMax(cursor.getString(_max));
                        rcu.setmMin(cursor.getString(_min));
                        rcu.setmHint(cursor.getString(_rcuHint));
                        // The selected option index starts at 0 for every field; restoreDraft
                        // overwrites it from a saved row when one exists.
                        rcu.setmValuePosition("0");
                        rcu.setmDefaultOthers(cursor.getString(_defOthers));
                        // The numeric type id becomes the element type string that every other
                        // branch compares against. storeFormJson may have rewritten this id for
                        // multi-select or other-value fields.
                        rcu.setmElementType(AppUtils2.getElementType(Integer.parseInt(cursor.getString(_typeId))));

                        // The text "null" counts as no default, so the value stays unset.
                        if (!TextUtils.isEmpty(rcu.getmDefault()) && !rcu.getmDefault().equalsIgnoreCase("null")) {
                            rcu.setmValue(rcu.getmDefault());
                        }

                        try {
                            // Sets the initial file slots from min: min "0" gives one empty slot,
                            // and min "2" gives two. An unparsable min throws before setmListFile,
                            // so the field has no list.
                            if (rcu.getmElementType().equalsIgnoreCase("file")) {
                                String minText = rcu.getmMin();
                                if (!TextUtils.isEmpty(minText) && !minText.equalsIgnoreCase("null")) {
                                    ArrayList<Capture> files = new ArrayList<>();
                                    if (minText.equalsIgnoreCase("0")) {
                                        files.add(new Capture());
                                    }
                                    int minValue = Integer.parseInt(minText);
                                    for (int j = 0; j < minValue; j++) {
                                        files.add(new Capture());
                                    }

                                    rcu.setmListFile(files);
                                }
                            } else if (rcu.getmElementType().equalsIgnoreCase("datetimepicker")) {
                                // the default looks like "<days>D"
                                String dayOffset = "+0";
                                try {
                                    // Example: a default of "+3D" gives "+3", which
                                    // Integer.parseInt accepts, so the date is three days ahead. A
                                    // default without D throws, is logged and keeps "+0", which
                                    // means today.
                                    dayOffset = rcu.getmDefault().substring(0, rcu.getmDefault().indexOf("D"));
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                                // This replaces the raw default copied into the value above with a
                                // formatted date.
                                rcu.setmValue(AppUtils2.formatDate(Integer.parseInt(dayOffset), Calendar.getInstance()));
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                        formData.add(rcu);

                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }

            }

            // The submit item is added only when at least one header or field was added. An empty
            // cache therefore gives an empty list, and loadRcuData then falls back to downloading.
            if (formData != null && formData.size() > 0) {
                RCU rcu = new RCU();
                rcu.setmElementType("submit");

                formData.add(rcu);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Saves the form as draft rows, one row per formData item under a shared id, after a lighter
     * check than submit: entity name, required files and the first geo field. isSaving blocks a
     * second save while the saving dialog is up. On success, a new blank form replaces this one.
     */
    public final void saveDraft() {
        try {
            if (!isSaving) {
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed("CPV Saved",
                            null,
                            null,
                            null,
                            "",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            AppUtils2.getModuleTitle(moduleId),
                            null,
                            null);
                }
                isSaving = true;
                toggleSavingDialog(true);
                String createdDateTime = null;
                if (!isFromDraft) {
                    draftId.equalsIgnoreCase("-1");
                }

                // A failed check shows the missing labels and resets isSaving and the dialog, so
                // the user can fix the fields and save again.
                if (!validateForm()) {
                    AppUtils.showAlert(CPVRecyclerActivity.this,
                            "Please fill the following fields to \u201cSave As Draft\u201d",
                            buildValidationMessage());

                    isSaving = false;
                    toggleSavingDialog(false);
                    return;
                }

                String unqId;
                // Overwriting a draft deletes its old rows first and keeps its id. A new draft
                // uses the current millis as its id.
                if (isFromDraft && !draftId.equalsIgnoreCase("-1")) {
                    unqId = draftId;
                    getContentResolver().delete(RcuSaveContract.CONTENT_URI, "_rcusave_unq_id=?" + " AND " + "_rcusave_module_id=?", new String[]{draftId, moduleId});
                } else {
                    unqId = String.valueOf(System.currentTimeMillis());
                }

                // The draft's title is the Name of Entity value if set, otherwise the first
                // non-empty value in the form, otherwise a timestamp.
                String title = getEntityName();

                if (formData != null && formData.size() > 0) {

                    for (int i = 0; i < formData.size(); i++) {

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_rcusave_field_id", formData.get(i).getmFieldId());
                        contentValues.put("_rcusave_type_element", formData.get(i).getmElementType());
                        contentValues.put("_rcusave_unq_id", unqId);

                        // Only the value columns that suit the element type are filled, and empty
                        // values are left out, so restoreDraft reads null for those columns.
                        if (formData.get(i).getmElementType().equalsIgnoreCase("shorttext") || formData.get(i).getmElementType().equalsIgnoreCase("numeric") || formData.get(i).getmElementType().equalsIgnoreCase("longtext")) {
                            if (!TextUtils.isEmpty(formData.get(i).getmValue())) {
                                String val = formData.get(i).getmValue();
                                contentValues.put("_rcusave_value", val);
                            }
                        } else if (formData.get(i).getmElementType().equalsIgnoreCase("ddsingle") || formData.get(i).getmElementType().equalsIgnoreCase("ddmultiple")) {
                            if (!TextUtils.isEmpty(formData.get(i).getmValue())) {
                                contentValues.put("_rcusave_value", formData.get(i).getmValue());
                                contentValues.put("_rcusave_value_position", formData.get(i).getmValuePosition());
                            }
                        } else if (formData.get(i).getmElementType().equalsIgnoreCase("ddsingleopen")) {
                            if (!TextUtils.isEmpty(formData.get(i).getmValue())) {
                                contentValues.put("_rcusave_value", formData.get(i).getmValue());
                                contentValues.put("_rcusave_value_position", formData.get(i).getmValuePosition());
                            }
                            if (!TextUtils.isEmpty(formData.get(i).getmValueOthers()) && formData.get(i).isOthersSelected()) {
                                String valOthers = formData.get(i).getmValueOthers();
                                contentValues.put("_rcusave_value_others", valOthers);
                            }
                        } else if (formData.get(i).getmElementType().equalsIgnoreCase("ddmultipleopen")) {
                            if (!TextUtils.isEmpty(formData.get(i).getmValue())) {
                                contentValues.put("_rcusave_value", formData.get(i).getmValue());
                                contentValues.put("_rcusave_value_position", formData.get(i).getmValuePosition());
                            }
                            if (!TextUtils.isEmpty(formData.get(i).getmValueOthers()) && formData.get(i).isOthersSelected()) {
                                String valOthers = formData.get(i).getmValueOthers();
                                contentValues.put("_rcusave_value_others", valOthers);
                            }
                        } else if (formData.get(i).getmElementType().equalsIgnoreCase("datetimepicker")) {
                            // A date is saved only if its value contains a slash. Otherwise the
                            // field's default date is computed back into formData, but this row is
                            // still written without a value.
                            if (!TextUtils.isEmpty(formData.get(i).getmValue()) && formData.get(i).getmValue().contains("/")) {
                                String val = formData.get(i).getmValue();
                                contentValues.put("_rcusave_value", val);
                            } else if (!TextUtils.isEmpty(formData.get(i).getmDefault()) && !formData.get(i).getmDefault().equalsIgnoreCase("null")) {
                                setDefaultDate(i);
                            }
                        } else if (formData.get(i).getmElementType().equalsIgnoreCase("geo")) {
                            if (!TextUtils.isEmpty(formData.get(i).getmValue())) {
                                String val = formData.get(i).getmValue();
                                contentValues.put("_rcusave_value", val);
                            }
                        } else if (formData.get(i).getmElementType().equalsIgnoreCase("file")) {
                            if (formData.get(i).getmListFile() != null && formData.get(i).getmListFile().size() > 0) {
                                String val = null;
                                ArrayList<String> prepareFileSet = new ArrayList<>();
                                for (int j = 0; j < formData.get(i).getmListFile().size(); j++) {
                                    // stored as path@latitude#longitude
                                    String strPath = formData.get(i).getmListFile().get(j).getmFilePath() + "@" + formData.get(i).getmListFile().get(j).getmFileLat();
                                    prepareFileSet.add(strPath + "#" + formData.get(i).getmListFile().get(j).getmFileLong());
                                }
                                val = StringUtils.join(prepareFileSet, ",");
                                contentValues.put("_rcusave_value", val);
                            }
                        }

                        // One timestamp is taken for the first row and reused for the rest, so all
                        // rows of one save share their created and updated times.
                        if (TextUtils.isEmpty(createdDateTime)) {
                            createdDateTime = String.valueOf(System.currentTimeMillis());
                        }
                        if (!isFromDraft) {
                            contentValues.put("_rcusave_created", createdDateTime);
                            contentValues.put("_rcusave_updated", createdDateTime);
                        } else {
                            contentValues.put("_rcusave_updated", createdDateTime);
                            contentValues.put("_rcusave_created", createdDateTime);
                        }
                        contentValues.put("_rcusave_title_", title);
                        contentValues.put("_rcusave_module_id", moduleId);

                        getContentResolver().insert(RcuSaveContract.CONTENT_URI, contentValues);
                    }
                }

                // Reads isFromDraft before it is changed below, so the wording matches the kind of
                // save just done.
                String message = (isFromDraft) ? "Form is updated as draft on " + AppUtils2.getCurrentDateTime()
                        : "Form is saved as draft on " + AppUtils2.getCurrentDateTime();
                AppUtils.showMessage(CPVRecyclerActivity.this, message);

                isFromDraft = true;
                draftId = unqId;
                isSaving = false;
                toggleSavingDialog(false);

                // Draft mode is turned off again before the form is cleared, so the blank form
                // that follows gets saved as a new draft, not over this one.
                isFromDraft = false;
                draftId = "-1";

                clearForm();

            }
        } catch (Exception e) {
            // Resetting isSaving and the dialog here keeps one failed save from blocking later
            // saves.
            isSaving = false;
            toggleSavingDialog(false);
            Logger.error(TAG, e);
            AppUtils.showMessage(CPVRecyclerActivity.this,
                    "Failed to save the details");
        }
    }

    /**
     * The full check used before submit. Every item is checked with no early exit, so errorBuilder
     * gathers all the problems. Each failing check also scrolls to its row unless suppressErrors
     * is set, which leaves the last failing row on screen. An empty form is invalid.
     */
    public final boolean allFieldsValid() {
        try {
            if (formData != null && formData.size() > 0) {

                boolean isValid = true;

                for (int i = 0; i < formData.size(); i++) {
                    if (formData.get(i).getmElementType().equalsIgnoreCase("shorttext") || formData.get(i).getmElementType().equalsIgnoreCase("numeric") || formData.get(i).getmElementType().equalsIgnoreCase("longtext")) {
                        if (!validateTextField(i)) {
                            isValid = false;
                        }
                    } else if (formData.get(i).getmElementType().equalsIgnoreCase("ddsingle") || formData.get(i).getmElementType().equalsIgnoreCase("ddmultiple")) {
                        if (!validateSimpleField(i)) {
                            isValid = false;
                        }
                    } else if (formData.get(i).getmElementType().equalsIgnoreCase("ddsingleopen")) {
                        if (!validateOpenDropdown(i)) {
                            isValid = false;
                        }
                    } else if (formData.get(i).getmElementType().equalsIgnoreCase("ddmultipleopen")) {
                        if (!validateOpenDropdown(i)) {
                            isValid = false;
                        }
                    } else if (formData.get(i).getmElementType().equalsIgnoreCase("datetimepicker")) {
                        if (!validateDateField(i)) {
                            isValid = false;
                        }
                    } else if (formData.get(i).getmElementType().equalsIgnoreCase("geo")) {
                        if (!validateGeoField(i)) {
                            isValid = false;
                        }
                    } else if (formData.get(i).getmElementType().equalsIgnoreCase("file")) {
                        if (!validateFileField(i, true)) {
                            isValid = false;
                        }
                    }
                }

                return isValid;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * The draft check, in order: entity name, then all file fields, then the first geo field,
     * stopping at the first failure. If no field is labelled Name of Entity, getEntityNameValue
     * returns a timestamp, so that step passes.
     */
    public final boolean validateForm() {
        try {
            String entityName = getEntityNameValue();
            if (TextUtils.isEmpty(entityName)) {
                scrollToEntityName();
                return false;
            } else {
                if (!allFilesValid()) {
                    focusFirstFileField();
                    return false;
                } else {
                    if (!validateGeoFields()) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }

        return true;
    }

    /**
     * Checks the file fields with isFinal false, so nothing goes into errorBuilder and nothing
     * scrolls. An exception counts as valid here.
     */
    public final boolean allFilesValid() {
        boolean isValid = true;
        try {
            for (int i = 0; i < formData.size(); i++) {
                if (formData.get(i).getmElementType().equalsIgnoreCase("file") && !validateFileField(i, false)) {
                    isValid = false;
                }
            }
            return isValid;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return true;
        }
    }

    /**
     * Collects the labels of failing file fields, each followed by a blank line, for the draft
     * alert.
     */
    public final String getInvalidFileLabels() {
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < formData.size(); i++) {
                if (formData.get(i).getmElementType().equalsIgnoreCase("file") && !validateFileField(i, false)) {
                    builder.append(formData.get(i).getmLabel() + "\n\n");
                }
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    /**
     * Builds the text for the draft alert. validateGeoFields runs here for its side effects,
     * scrolling to an empty required geo field and connecting the client; its messages go to
     * errorBuilder, not into this text.
     */
    public final String buildValidationMessage() {
        try {
            StringBuilder builder = new StringBuilder();
            if (TextUtils.isEmpty(getEntityNameValue())) {
                builder.append("Name of Entity\n\n");
            }
            if (!allFilesValid()) {
                builder.append(getInvalidFileLabels());
            }
            validateGeoFields();
            return builder.toString();
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    /**
     * Returns the value of the first field labelled Name of Entity, case-insensitive, which may be
     * empty. If no such field exists, it returns the current millis, so callers treat the name as
     * present.
     */
    public final String getEntityNameValue() {
        try {
            for (int i = 0; i < formData.size(); i++) {
                if (!TextUtils.isEmpty(formData.get(i).getmLabel()) && formData.get(i).getmLabel().equalsIgnoreCase("Name of Entity")) {
                    return formData.get(i).getmValue();
                }
            }
            return String.valueOf(System.currentTimeMillis());
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    /**
     * Scrolls to every matching row in turn, so the last match is the one left on screen.
     */
    public final void scrollToEntityName() {
        try {
            for (int i = 0; i < formData.size(); i++) {
                if (!TextUtils.isEmpty(formData.get(i).getmLabel()) && formData.get(i).getmLabel().equalsIgnoreCase("Name of Entity")) {
                    recyclerView.scrollToPosition(i);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void focusFirstFileField() {
        try {
            for (int i = 0; i < formData.size(); i++) {
                if (formData.get(i).getmElementType().equalsIgnoreCase("file")) {
                    if (!validateFileField(i, false)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public LoadingDialog savingDialog;

    /**
     * Builds the non-cancelable dialog once and reuses it for later saves; hiding is skipped if it
     * was never built.
     */
    public final void toggleSavingDialog(final boolean isShown) {
        try {
            if (isShown) {
                if (savingDialog == null) {
                    savingDialog = new LoadingDialog(CPVRecyclerActivity.this);
                    savingDialog.setMessage("Saving...");
                    savingDialog.setCancelable(false);
                }

                savingDialog.show();
            } else {
                if (savingDialog != null) {
                    savingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Uses the same offset rule as retrieveFields: a default of "-2D" sets the value to two days
     * before today, and a default without D gives today.
     */
    public final void setDefaultDate(int position) {
        try {
            if (!TextUtils.isEmpty(formData.get(position).getmDefault()) && !formData.get(position).getmDefault().equalsIgnoreCase("null")) {
                String dayOffset = "+0";
                try {
                    dayOffset = formData.get(position).getmDefault().substring(0, formData.get(position).getmDefault().indexOf("D"));
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                formData.get(position).setmValue(AppUtils2.formatDate(Integer.parseInt(dayOffset), Calendar.getInstance()));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Guard against saving twice; it is true only while saveDraft is running.
     */
    public boolean isSaving = false;

    /**
     * Connects the client, creating it first if needed, and returns early if it is already
     * connected. Once connected, onConnected starts updates and seeds the fix.
     */
    public final void connectLocationClient() {
        try {
            if (locationClient == null) {
                createLocationClient();

                if (locationClient == null) {
                    return;
                }
            } else if (locationClient.isConnected()) {
                return;
            }

            locationClient.connect();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds a new FormAdapter over the shared formData list, so later changes to formData show
     * after a notify. On honeycomb and above the adapter is wrapped twice before it is set. The
     * sticky header decoration is built once, with the adapter current at that time as its
     * visibility provider.
     */
    public final void setupAdapter() {
        try {
            if (adapter != null) {
                adapter = null;
            }

            adapter = new FormAdapter(context, formData);
            recyclerView.setItemAnimator(new FadeItemAnimator());
            recyclerView.setHasFixedSize(false);
            if (AppUtils.isHoneycombOrAbove()) {
                AdapterWrapper wrapper = new AdapterWrapper(adapter);

                recyclerView.setAdapter(new HeaderAdapterWrapper(wrapper));
            } else {
                recyclerView.setAdapter(adapter);
            }

            if (itemDecoration == null) {
                itemDecoration = new StickyHeaderDecoration.Builder(context)
                        .setColor(-1)
                        .setSizeResId(R.dimen.form_header_size)
                        .setVisibilityProvider(adapter)
                        .build();
                recyclerView.addItemDecoration(itemDecoration);
            }

            // Leaving the loading or empty state brings the list back into view.
            if (recyclerView.getVisibility() == View.GONE) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
            }

            // Clicks have to be bound again because the adapter is a new object.
            setupItemClicks();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Called after setupAdapter, because setupItemClicks does nothing while adapter is null.
     */
    public final void setupListeners() {
        setupItemClicks();
        setupSubmitButton();
        setClickListeners();
    }

    public final void setupSubmitButton() {
        try {
            applyButtonTheme(submitButton);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * When true, the checks record errors without scrolling. It is set back to false before each
     * submit check.
     */
    public boolean suppressErrors;
    /**
     * Gathers the labels and messages of failing fields during allFieldsValid; it is emptied
     * before each submit and shown in the alert.
     */
    public StringBuilder errorBuilder = new StringBuilder();

    public final void setClickListeners() {
        try {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries the form download from the empty state in the foreground, with the
                    // progress wheel showing.
                    fetchPosts(false);
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sends adapter clicks by the id of the tapped view: option text opens the search picker, date
     * text opens the date dialog, and the two action views submit the form or save a draft.
     */
    public final void setupItemClicks() {
        try {
            if (adapter != null) {
                adapter.setItemClickListener(new FormAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            lastClickTime = System.currentTimeMillis();

                            // ignore taps that follow the previous one within 600 ms
                            if (lastClickTime - previousClickTime < 600L) {
                                return;
                            }

                            previousClickTime = lastClickTime;

                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                        try {
                            switch (view.getId()) {
                                case R.id.inner_cpv_txtValue:
                                    clickedPosition = position;
                                    showOptionsDialog((AppCompatTextView) view, position);
                                    break;
                                case R.id.inner_cpv_txtDate:
                                    datePosition = position;
                                    showDialog(0);
                                    break;
                                case R.id.form_actionText:
                                    // Submit and save both need GPS on. If it is off, the location
                                    // refresh starts instead and nothing is sent or saved.
                                    if (!isLocationProviderEnabled()) {
                                        fetchLocation(true);
                                    } else {
                                        suppressErrors = false;
                                        // Cleared so the alert lists only the problems from this
                                        // attempt.
                                        errorBuilder.setLength(0);

                                        if (allFieldsValid()) {
                                            submitForm();
                                        } else {
                                            AppUtils.showAlert(CPVRecyclerActivity.this,
                                                    "Please fill the following fields to \u201cSubmit\u201d",
                                                    errorBuilder.toString());
                                        }
                                    }

                                    break;
                                case R.id.form_actionLabel:
                                    if (!isLocationProviderEnabled()) {
                                        fetchLocation(true);
                                    } else {
                                        saveDraft();
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * synchronized so two calls cannot both see null and build two clients. This activity receives
     * both the connection and the failure callbacks.
     */
    public final synchronized void createLocationClient() {
        try {
            if (locationClient == null) {
                ApiClient.Builder builder = new ApiClient.Builder(this);
                builder.addConnectionCallbacks(this);
                builder.addOnConnectionFailedListener(this);
                builder.addApi(LocationApi.API);
                locationClient = builder.build();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shown after a foreground form download fails; the module title fills both texts, and the
     * refresh button tries again.
     */
    public final void showEmptyState() {
        try {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            emptyTitle.setText(getResources().getString(R.string.capture_profile) + " " + AppUtils2.getModuleTitle("Capture"));
            emptyMessage.setText(getResources().getString(R.string.capture_profile_msg) + " " + AppUtils2.getModuleTitle("Capture") + ", it will show up here.");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Okay closes the screen without saving; Cancel only closes the dialog and keeps the form.
     */
    public final void showExitDialog() {
        try {
            AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(CPVRecyclerActivity.this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setTitleTypeface(AppUtils2.getTypeface());
            builder.setContent("Please make sure you have saved or submitted the report before exiting or the data will be lost.");
            builder.setContentTypeface(AppUtils2.getTypeface());
            builder.setPositiveText("Okay");
            builder.setPositiveTypeface(AppUtils2.getTypeface());
            builder.setNegativeText("Cancel");
            builder.setNegativeTypeface(AppUtils2.getTypeface());
            builder.setCancelable(true);
            builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onNegativeClick(AlertDialogBuilder alertDialog) {
                    super.onNegativeClick(alertDialog);
                    try {
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onPositiveClick(AlertDialogBuilder alertDialog) {
                    try {
                        alertDialog.dismiss();

                        finish();
                        AppUtils.applyBackTransition(CPVRecyclerActivity.this);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reloads the cached form with isNew true, which also checks the server for a newer form in
     * the background. The new form holds no files, so fileCount starts again at 0.
     */
    public final void clearForm() {
        try {
            // An already empty form is not reloaded, and fileCount is left as it is.
            if (formData != null && formData.size() > 0) {
                formData.clear();
                fileCount = 0;

                loadRcuData(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Removes the draft's rows after a successful submit. A form not opened from a draft has no
     * rows to remove.
     */
    public final void deleteDraft() {
        try {
            if (isFromDraft && !draftId.equalsIgnoreCase("-1")) {
                getContentResolver().delete(RcuSaveContract.CONTENT_URI, "_rcusave_unq_id=?" + " AND " + "_rcusave_module_id=?", new String[]{draftId, moduleId});
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shown only for new forms. It is kept in dialog so that a restore can dismiss the copy
     * onCreate shows again.
     */
    public final void showImportantDialog() {
        try {
            AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(CPVRecyclerActivity.this);
            builder.setTitle("Important");
            builder.setTitleTypeface(AppUtils2.getTypeface());
            builder.setContent("Keep the APP running (do not logout) and remain in a good internet coverage area as images and other information will be uploaded. Any network fluctuations/non adherence to the process may cause failure in CPV report generation.");
            builder.setContentTypeface(AppUtils2.getTypeface());
            builder.setPositiveText("DISMISS");
            builder.setPositiveTypeface(AppUtils2.getTypeface());
            builder.setCancelable(true);
            builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onPositiveClick(AlertDialogBuilder alertDialog) {
                    try {
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            dialog = builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Uploads the whole formData, with fileCount and moduleId, through UploadTask; without a
     * network it shows a message and sends nothing.
     */
    public final void submitForm() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                UploadTask uploadTask = new UploadTask(CPVRecyclerActivity.this, true, getResources().getString(R.string.loading), formData, String.valueOf(fileCount), moduleId, "https://app.example/api/capture/form/record", TAG);

                if (AppUtils.isHoneycombOrAbove()) {
                    uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
                } else {
                    uploadTask.execute();
                }

                uploadTask.setListener(new UploadTask.ResultListener() {
                    @Override
                    public void onResult(String strResult) {
                        try {
                            // On success the form is reloaded blank, the source draft is deleted
                            // and empty required geo fields are refilled from the current fix.
                            // deleteDraft still sees isFromDraft and draftId because clearForm
                            // leaves them unchanged.
                            if (AppUtils2.isSuccessResponse(strResult)) {
                                JSONObject jsonObject = new JSONObject(strResult);
                                clearForm();
                                deleteDraft();
                                updateGeoValues();

                                AppUtils.showAlert(CPVRecyclerActivity.this,
                                        "Success!",
                                        jsonObject.getString("message"));
                            } else {
                                AppUtils.showAlert(CPVRecyclerActivity.this,
                                        "Failure!",
                                        AppUtils2.getErrorMessage(strResult));
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            } else {
                AppUtils.showMessage(this, getResources().getString(R.string.network_error));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * For each saved row, finds the field with the same field id and copies the row's values into
     * it; rows that match no field are ignored. File values are split back into slots and added to
     * fileCount. The method ends with one refresh of the whole list.
     */
    public final void restoreDraft() {
        try {
            ArrayList<Capture> draftFiles;
            if (isFromDraft && !draftId.equalsIgnoreCase("-1")) {
                Cursor cursor = getContentResolver().query(RcuSaveContract.CONTENT_URI,
                        null, "_rcusave_unq_id=?" + " AND " + "_rcusave_module_id=?", new String[]{draftId, moduleId}, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    String fieldId, value, valuePos, valueOthers;

                    do {
                        fieldId = cursor.getString(cursor.getColumnIndex("_rcusave_field_id"));
                        value = cursor.getString(cursor.getColumnIndex("_rcusave_value"));
                        valuePos = cursor.getString(cursor.getColumnIndex("_rcusave_value_position"));
                        valueOthers = cursor.getString(cursor.getColumnIndex("_rcusave_value_others"));

                        for (int i = 0; i < formData.size(); i++) {
                            try {
                                if (!TextUtils.isEmpty(formData.get(i).getmFieldId()) && formData.get(i).getmFieldId().equalsIgnoreCase(fieldId)) {

                                    if (formData.get(i).getmElementType().equalsIgnoreCase("file")) {
                                        String[] arrSplit = null;
                                        if (value.contains(",")) {
                                            arrSplit = value.split(",");
                                        } else {
                                            arrSplit = new String[]{value};
                                        }

                                        draftFiles = new ArrayList<>();
                                        String data;
                                        for (int l = 0; l < arrSplit.length; l++) {
                                            Capture captureTable = new Capture();
                                            data = arrSplit[l];
                                            // Parts containing "null" are dropped and not counted,
                                            // so a slot saved while empty does not come back.
                                            if (!TextUtils.isEmpty(data) && !data.contains("null")) {
                                                if (data.contains("@")) {
                                                    String[] split = data.split("@");
                                                    captureTable.setmFilePath(split[0]);
                                                    if (split[1].contains("#")) {
                                                        String[] split1 = split[1].split("#");
                                                        captureTable.setmFileLat(Double.parseDouble(split1[0]));
                                                        captureTable.setmFileLong(Double.parseDouble(split1[1]));
                                                    }
                                                } else {
                                                    captureTable.setmFilePath(data);
                                                }

                                                draftFiles.add(captureTable);
                                                fileCount++;
                                            }

                                        }
                                        if (draftFiles.size() > 0) {
                                            formData.get(i).setmListFile(draftFiles);
                                        }

                                        // After restoring, adds one empty slot when there are
                                        // fewer files than min, or otherwise when max allows more.
                                        // Examples: min 2 with one file gives [f, empty]; min 1
                                        // and max 3 with two files gives [f, f, empty]; max 2 with
                                        // two files stays unchanged.
                                        try {
                                            int min = Integer.parseInt(formData.get(i).getmMin());
                                            int max;
                                            try {
                                                max = Integer.parseInt(formData.get(i).getmMax());
                                            } catch (Exception e) {
                                                Logger.error(TAG, e);
                                                max = -1;
                                            }

                                            if (min > formData.get(i).getmListFile().size()) {
                                                formData.get(i).getmListFile().add(new Capture());
                                            } else if (max != -1) {
                                                if (max > formData.get(i).getmListFile().size()) {
                                                    formData.get(i).getmListFile().add(new Capture());
                                                }
                                            }

                                        } catch (Exception e) {
                                            Logger.error(TAG, e);
                                        }
                                    } else if (formData.get(i).getmElementType().equalsIgnoreCase("ddsingleopen")) {
                                        if (!TextUtils.isEmpty(value)) {
                                            formData.get(i).setmValue(value);
                                        }
                                        if (!TextUtils.isEmpty(valuePos)) {
                                            formData.get(i).setmValuePosition(valuePos);
                                        }
                                        if (!TextUtils.isEmpty(valueOthers)) {
                                            formData.get(i).setmValueOthers(valueOthers);
                                            formData.get(i).setOthersSelected(true);
                                        }
                                    } else if (formData.get(i).getmElementType().equalsIgnoreCase("ddmultipleopen")) {
                                        if (!TextUtils.isEmpty(value)) {
                                            formData.get(i).setmValue(value);
                                        }
                                        if (!TextUtils.isEmpty(valuePos)) {
                                            formData.get(i).setmValuePosition(valuePos);
                                        }
                                        if (!TextUtils.isEmpty(valueOthers)) {
                                            formData.get(i).setmValueOthers(valueOthers);
                                            formData.get(i).setOthersSelected(true);
                                        }
                                    } else if (formData.get(i).getmElementType().equalsIgnoreCase("datetimepicker")) {
                                        // Date values are copied even when null, which replaces
                                        // the default date computed in retrieveFields.
                                        formData.get(i).setmValue(value);
                                    } else {
                                        if (!TextUtils.isEmpty(value)) {
                                            formData.get(i).setmValue(value);
                                        }
                                        if (!TextUtils.isEmpty(valuePos)) {
                                            formData.get(i).setmValuePosition(valuePos);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }

                // -1 with isForMultiple true refreshes every row at once.
                notifyItemChanged(-1, true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Posts the notification to a Handler on the calling thread's looper, so it runs after the
     * current work finishes. A real position with isForMultiple true redraws that row. -1
     * refreshes the whole range. A position with isForMultiple false removes that row.
     */
    public final void notifyItemChanged(final int position, final boolean isForMultiple) {
        try {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (position != -1 && isForMultiple) {
                            if (recyclerView.getAdapter().getItemCount() >= position) {
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }
                        } else if (position == -1 && isForMultiple) {
                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        } else if (position != -1 && !isForMultiple) {
                            if (recyclerView.getAdapter().getItemCount() >= position && position > 0) {
                                recyclerView.getAdapter().notifyItemRemoved(position);
                            }
                        } else if (adapter.getItemCount() > 0) {
                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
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

    /**
     * A searchable picker. Every text change clears the list; from the third character on, a
     * search request is sent with the field's filter type as the column, and its results fill the
     * list. Tapping a result writes its view tag into the field's value and closes the dialog.
     */
    public final void showOptionsDialog(final AppCompatTextView txtOptions, final int position) {
        try {
            final Dialog optionsDialog = new Dialog(CPVRecyclerActivity.this);
            optionsDialog.setContentView(R.layout.options_dialog_module_selection);

            optionsDialog.setCancelable(true);
            optionsDialog.setCanceledOnTouchOutside(true);

            // selected is null for an out-of-range position; the dialog still opens, but only with
            // a toast and the empty text.
            final RCU selected = (formData != null && formData.size() > position) ? formData.get(position) : null;

            final AppCompatEditText edtSearch = (AppCompatEditText) optionsDialog.findViewById(R.id.options_edtSearch);
            final AppCompatTextView txtEmpty = (AppCompatTextView) optionsDialog.findViewById(R.id.options_txtEmpty);

            final RecyclerView recyclerView = (RecyclerView) optionsDialog.findViewById(R.id.options_rcyVw);
            recyclerView.setLayoutManager(new LinearLayoutManager(CPVRecyclerActivity.this));
            final OptionsAdapter adapter = new OptionsAdapter(CPVRecyclerActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String selectedValue = "" + v.getTag();
                        if (formData != null && formData.size() > position) {
                            formData.get(position).setmValue(selectedValue);
                            notifyItemChanged(position, true);

                            AppUtils.hideKeyboard(v);
                            optionsDialog.dismiss();
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            recyclerView.setAdapter(adapter);

            if (selected != null) {
                optionsDialog.setTitle(selected.getmLabel());
                edtSearch.setHint(selected.getmLabel());

                edtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The list is emptied first so that old results never sit next to new
                        // input. For example, "ab" shows only the empty text, while "abc" sends a
                        // request.
                        ArrayList<String> emptyList = new ArrayList<>();
                        adapter.updateItems(emptyList);

                        String search = "" + edtSearch.getText();
                        // search only once more than two characters are typed
                        if (!TextUtils.isEmpty(search) && search.length() > 2) {

                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Column", selected.getmFilterType());
                            jsonObject.addProperty("Value", search);

                            // Each keystroke past the second character sends its own request, and
                            // each response replaces the list whenever it arrives.
                            SocialDataSync.getInstance2().requestData(CPVRecyclerActivity.this, 1, "https://app.example/api/employee/search", jsonObject.toString(), false, "Loading...", new ResponseListener() {
                                @Override
                                public void onFailureResponse(String responseError) {
                                    try {
                                        Logger.debug("FAILURE", responseError);

                                        ArrayList<String> filteredList = new ArrayList<>();

                                        JsonObject errorObject = new JsonParser().parse(responseError).getAsJsonObject();
                                        if (errorObject.has("message")) {
                                            String responseMessage = "" + errorObject.get("message");
                                            if (!responseMessage.equals("null")) {
                                                Toast.makeText(context, responseMessage, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        adapter.updateItems(filteredList);
                                        txtEmpty.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                    }
                                }

                                @Override
                                public void onSuccessResponse(String successResponse) {
                                    try {
                                        Logger.debug("SUCCESS", successResponse);

                                        ArrayList<String> filteredList = new ArrayList<>();

                                        JsonObject confirmObject = new JsonParser().parse(successResponse).getAsJsonObject();
                                        if (confirmObject.has("data")) {
                                            // The data element is turned back into JSON text and
                                            // parsed with Gson into a list of strings. A null data
                                            // value becomes the text "null" and leaves the list
                                            // empty.
                                            String response = "" + confirmObject.get("data");
                                            if (!response.equals("null")) {
                                                Type listType = new TypeToken<ArrayList<String>>() {
                                                }.getType();
                                                filteredList = new Gson().fromJson(response, listType);
                                            }
                                        }

                                        adapter.updateItems(filteredList);
                                        // The empty text is hidden only when results arrive; an
                                        // empty success leaves it as it was.
                                        if (filteredList.size() > 0) {
                                            txtEmpty.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                    }
                                }
                            });
                        } else {
                            txtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                Toast.makeText(context, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                txtEmpty.setVisibility(View.VISIBLE);
            }

            optionsDialog.show();
            AppUtils.showKeyboard(edtSearch);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cpv, menu);
        return true;
    }

    /**
     * True only when at least one slot has a path and no file slot anywhere is empty. Example: [a,
     * b] and [c] give true, [a, empty] gives false, and all empty gives false. A file field
     * without a list throws, and the result is false.
     */
    public final boolean hasCapturedFiles() {
        try {
            boolean isValid = true;
            boolean hasFiles = false;
            for (int i = 0; i < formData.size(); i++) {
                if (formData.get(i).getmElementType().equalsIgnoreCase("file")) {
                    for (int j = 0; j < formData.get(i).getmListFile().size(); j++) {
                        if (!TextUtils.isEmpty(formData.get(i).getmListFile().get(j).getmFilePath())) {
                            hasFiles = true;
                        } else {
                            isValid = false;
                        }
                    }
                }
            }
            return hasFiles ? isValid : false;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * The mirror of hasCapturedFiles: true only when at least one slot is empty and no slot
     * anywhere has a path, meaning nothing has been captured yet.
     */
    public final boolean hasPendingFiles() {
        try {
            boolean isValid = true;
            boolean hasFiles = false;
            for (int i = 0; i < formData.size(); i++) {
                if (formData.get(i).getmElementType().equalsIgnoreCase("file")) {
                    for (int j = 0; j < formData.get(i).getmListFile().size(); j++) {
                        if (TextUtils.isEmpty(formData.get(i).getmListFile().get(j).getmFilePath())) {
                            hasFiles = true;
                        } else {
                            isValid = false;
                        }
                    }
                }
            }
            return hasFiles ? isValid : false;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_cpv_action_saved) {
            Intent cpvIntent = new Intent(this, CPVSaveRecyclerActivity.class);
            cpvIntent.putExtra("moduleId", moduleId);
            startActivity(cpvIntent);
            AppUtils.applyForwardTransition(CPVRecyclerActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * True while a capture result is replayed every 2 s waiting for a better fix. It stops
     * compression and the toast from repeating on each replay.
     */
    public boolean isRetryingLocation = false;

    /**
     * Handles three request codes: 1001 carries an image URI in data and falls through into the
     * 1002 camera handling; 1 is the location settings resolution started by
     * checkLocationSettings.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                try {
                    // The picked image's path replaces filePath, which the Nougat-and-above branch
                    // below reads.
                    fileUri = data.getData();
                    filePath = AppUtils2.getFilePathFromUri(fileUri);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                    return;
                }
                // a picked image goes through the same handling as a captured one
            case 1002:
                // A cancelled capture changes nothing, and the empty slot stays as it was.
                if (resultCode != RESULT_OK) {
                    return;
                }

                try {
                    updateGeoValues();

                    String strPath = "";
                    // From Nougat on, fileUri is a FileProvider content URI, so the path stored by
                    // launchCamera or by the pick branch is used. Older versions resolve the path
                    // from the URI.
                    if (AppUtils.isNougatOrAbove()) {
                        strPath = filePath;
                    } else {
                        strPath = AppUtils2.getFilePathFromUri(fileUri);
                    }
                    try {
                        // A retry while waiting for a better fix replays this result; the image
                        // was compressed on the first pass.
                        if (!isRetryingLocation) {
                            ImageCompressor.compress(strPath);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                        Logger.debug(TAG, "Failed to compress");
                    }

                    // The extension is the text after the last dot, for example "jpg"; it is
                    // stored in the thumbnail-path field of the capture.
                    String extension = strPath.substring(strPath.lastIndexOf(".") + 1, strPath.length());

                    if (!TextUtils.isEmpty(strPath)) {
                        if (fileItemPosition != -1) {
                            ArrayList<Capture> files = formData.get(fileItemPosition).getmListFile();
                            if (files == null) {
                                files = new ArrayList<>();
                            }

                            // The radius comes from the field's filter radius, which is cached as
                            // "0" when unset. Example: radius 50 and accuracy 80 replays the
                            // result in 2 s while tracking restarts, and once accuracy is 40 the
                            // image is accepted. A radius of 0 never waits.
                            double radius = Double.parseDouble(formData.get(fileItemPosition).getmFileRadius());
                            // wait for a more accurate fix before accepting the image
                            if (radius > 0 & accuracy > radius && !isFromDraft) {
                                restartLocationTracking();
                                if (!isRetryingLocation) {
                                    AppUtils2.showToast(CPVRecyclerActivity.this, "Improving location accuracy. Please wait ...");
                                    isRetryingLocation = true;
                                }
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Replays the same result with the original arguments, so
                                        // fileItemPosition and fileItemPositionInList must not
                                        // change during the wait. The wait ends when the screen
                                        // is left.
                                        if (!isFinishing() && !isDestroyed()) {
                                            onActivityResult(requestCode, resultCode, data);
                                        }
                                    }
                                }, 2 * 1000);
                                return;
                            }
                            // The image is accepted, so the retry flag is cleared and the next
                            // capture is compressed again.
                            isRetryingLocation = false;
                            AppUtils2.resetCaptureState();

                            Capture captureTable = new Capture();
                            captureTable.setmFileLat(latitude);
                            captureTable.setmFileLong(longitude);
                            captureTable.setmFileAccuracy(accuracy);

                            captureTable.setmFilePath(strPath);
                            captureTable.setmFileSize(AppUtils2.formatFileSize(new File(strPath).length()));
                            captureTable.setmFileThumbnailPath(extension);

                            // Only the slot the user tapped (fileItemPositionInList) is
                            // overwritten, whether or not it was empty. fileCount grows when an
                            // empty slot is filled or, when no slot matched, the capture is
                            // appended.
                            boolean isAdded = false;
                            for (int f = 0; f < files.size(); f++) {

                                if (TextUtils.isEmpty(files.get(f).getmFilePath()) && f == fileItemPositionInList) {
                                    files.get(f).setmFilePath(captureTable.getmFilePath());
                                    files.get(f).setmFileSize(captureTable.getmFileSize());
                                    files.get(f).setmFileThumbnailPath(captureTable.getmFileThumbnailPath());

                                    files.get(f).setmFileLat(captureTable.getmFileLat());
                                    files.get(f).setmFileLong(captureTable.getmFileLong());
                                    files.get(f).setmFileAccuracy(captureTable.getmFileAccuracy());

                                    isAdded = true;
                                    fileCount++;
                                    break;
                                } else if (!TextUtils.isEmpty(files.get(f).getmFilePath()) && f == fileItemPositionInList) {
                                    files.get(f).setmFilePath(captureTable.getmFilePath());
                                    files.get(f).setmFileSize(captureTable.getmFileSize());
                                    files.get(f).setmFileThumbnailPath(captureTable.getmFileThumbnailPath());

                                    files.get(f).setmFileLat(captureTable.getmFileLat());
                                    files.get(f).setmFileLong(captureTable.getmFileLong());
                                    files.get(f).setmFileAccuracy(captureTable.getmFileAccuracy());

                                    isAdded = true;
                                    break;
                                }
                            }

                            if (!isAdded) {
                                files.add(captureTable);
                                fileCount++;
                            }

                            // Adds one empty slot while there are fewer slots than max; for
                            // example, max 3 with two slots gives three. An unset max is cached as
                            // 1000, so such fields keep growing one slot per capture.
                            try {
                                if (Integer.parseInt(formData.get(fileItemPosition).getmMax()) > files.size()) {
                                    files.add(new Capture());
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                            // captureTable.calculateDistance gets the first slot's coordinates and
                            // the radius. A result containing "false" shows the outside-radius
                            // alert, but the image is kept either way.
                            if (files.size() > 0) {
                                String res = captureTable.calculateDistance(files.get(0).getmFileLat(), files.get(0).getmFileLong(), Double.parseDouble(formData.get(fileItemPosition).getmFileRadius()));

                                Logger.debug(TAG, files.get(0).getmFileLat() + "," + files.get(0).getmFileLong());
                                Logger.debug(TAG, res);

                                if (res.contains("false")) {
                                    AppUtils.showAlert(CPVRecyclerActivity.this, "The Image is been captured outside the define radius.");
                                }
                            }

                            formData.get(fileItemPosition).setmListFile(files);

                            // Tracking restarts so the next capture gets a fresh fix; drafts skip
                            // this, like the accuracy wait above.
                            if (!isFromDraft) {
                                restartLocationTracking();
                            }
                        }

                        // Runs even when no field position was set; then -1 refreshes the whole
                        // list.
                        notifyItemChanged(fileItemPosition, true);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                break;
            case 1:
                try {
                    switch (resultCode) {
                        // RESULT_OK means the user switched location on, so updates restart at
                        // once.
                        case RESULT_OK:
                            restartLocationTracking();
                            Toast.makeText(CPVRecyclerActivity.this, "Please wait while we fetch your location!", Toast.LENGTH_SHORT).show();
                            break;
                        // Declining leads to a non-cancelable dialog: its positive action tries
                        // the location refresh again, and its negative callback closes the screen.
                        case RESULT_CANCELED:
                            Toast.makeText(CPVRecyclerActivity.this, "Please enable your location services!", Toast.LENGTH_SHORT).show();
                            showEnableLocationDialog();
                            break;
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                break;
        }
    }

    public final void showEnableLocationDialog() {
        try {
            AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(CPVRecyclerActivity.this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setTitleTypeface(AppUtils2.getTypeface());
            builder.setContent("Please enable location to proceed on " + AppUtils2.getModuleTitle("Capture"));
            builder.setContentTypeface(AppUtils2.getTypeface());
            builder.setPositiveText("Enable location");
            builder.setPositiveTypeface(AppUtils2.getTypeface());
            builder.setCancelable(false);
            builder.setCallback(new AlertDialogBuilder.DialogCallback() {
                @Override
                public void onNegativeClick(AlertDialogBuilder alertDialog) {
                    super.onNegativeClick(alertDialog);
                    try {
                        alertDialog.dismiss();

                        finish();
                        AppUtils.applyBackTransition(CPVRecyclerActivity.this);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }

                @Override
                public void onPositiveClick(AlertDialogBuilder alertDialog) {
                    try {
                        alertDialog.dismiss();

                        fetchLocation(true);

                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Any field with a non-empty value, including defaults and geo values, brings up the exit
     * warning, so a fresh form with defaults always asks first.
     */
    @Override
    public void onBackPressed() {
        try {
            if (hasAnyValue()) {
                showExitDialog();
            } else {
                super.onBackPressed();
                finish();
                AppUtils.applyBackTransition(CPVRecyclerActivity.this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final boolean hasAnyValue() {
        try {
            if (formData != null && formData.size() > 0) {
                for (int i = 0; i < formData.size(); i++) {
                    if (!TextUtils.isEmpty(formData.get(i).getmValue())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * Id 0 is the date picker opened by showDialog(0); it starts on the current date and reports
     * to dateSetListener.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        try {
            Calendar calendar = Calendar.getInstance();
            switch (id) {
                case 0:
                    return new DatePickerDialog(this,
                            dateSetListener,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                default:
                    return null;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /**
     * Order matters: intent extras come before initViews, which needs moduleId and the draft
     * flags, and the toolbar comes before the theme is applied. setupAdapter runs again here after
     * initViews may already have built one from the cache.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpv_recycler);
        try {
            applyWindowSetup();
            initToolbar();
            readIntentExtras();
            initViews();
            initFormService();
            requestPermissions();
            setupAdapter();
            setupListeners();
            if (!isFromDraft) {
                showImportantDialog();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public Toolbar toolbar;
    public AppCompatTextView titleView;
    public ImageView backButton;
    public FrameLayout emptyContainer;
    public AppCompatTextView emptyTitle, emptyMessage;

    /**
     * Must run before initFormService and setClickListeners, which use toolbar and backButton.
     */
    public final void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.inner_toolbar);
        titleView = (AppCompatTextView) findViewById(R.id.inner_toolbar_title);
        titleView.setText(AppUtils2.getModuleTitle("Capture"));
        backButton = (ImageView) findViewById(R.id.inner_toolbar_back);
        setSupportActionBar(toolbar);
    }

    /**
     * Applies the theme to the toolbar, so it has to follow initToolbar.
     */
    public final void initFormService() {
        try {
            ThemeManager.getInstance(CPVRecyclerActivity.this).applyToolbarThemeAlt(CPVRecyclerActivity.this, CPVRecyclerActivity.this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * After a download is cached, waits one second, then rebuilds formData through loadRcuData,
     * which also builds a new adapter when the cache has rows. A full refresh follows if an
     * adapter exists; otherwise the adapter and listeners are set up here.
     */
    public void showListDelayed() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        loadRcuData(true);

                        if (adapter != null) {
                            notifyItemChanged(-1, true);
                        } else {
                            setupAdapter();
                            setupListeners();
                        }

                        if (recyclerView.getVisibility() == View.GONE) {
                            emptyContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            progressWheel.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            };
            AppUtils.runDelayed(runnable, 1000L);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Downloads the form definition for this module and user. isNew false is a foreground load
     * with the progress wheel, and a failure shows the empty state and the server's error. isNew
     * true runs quietly and ignores failures. Without a network nothing happens at all.
     */
    public final void fetchPosts(final boolean isNew) {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                if (!isNew) {
                    progressWheel.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
                ApiTask task = new ApiTask(CPVRecyclerActivity.this, false, "", null, "https://app.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId(), 0, TAG);
                if (AppUtils.isHoneycombOrAbove()) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    task.execute();
                }
                task.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String resultData) {
                        try {
                            if (AppUtils2.isSuccessResponse(resultData)) {
                                // storeFormJson checks for success again and then caches the
                                // response and shows the list.
                                storeFormJson(resultData, isNew);
                            } else {
                                if (!isNew) {
                                    showEmptyState();
                                    AppUtils.showMessage(CPVRecyclerActivity.this, AppUtils2.getErrorMessage(resultData));
                                }
                            }
                            progressWheel.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Caches a response. A foreground load inserts the JSON as a new dashboard row. A background
     * check stops when the cached copy is empty or unchanged; when it differs, the copy is
     * replaced and the module's old field rows are deleted. Then one RCU row is inserted per
     * field, tag names and priorities are added by tag id, and the list is shown after a delay.
     */
    public void storeFormJson(String formResult, boolean isNew) {
        try {
            if (AppUtils2.isSuccessResponse(formResult)) {
                if (isNew) {
                    Cursor cursor = getContentResolver().query(DashboardContract.CONTENT_URI, null, "_tag=?", new String[]{String.valueOf("Capture_" + moduleId)}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        // nothing to store when no form was saved before or the form did not change
                        if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("_json")))
                                || formResult.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("_json")))) {
                            cursor.close();
                            return;
                        }

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_json", formResult);
                        contentValues.put("_tag", "Capture_" + moduleId);
                        contentValues.put("_timeStamp", System.currentTimeMillis());

                        getContentResolver().update(DashboardContract.CONTENT_URI, contentValues, "_tag=?", new String[]{String.valueOf("Capture_" + moduleId)});
                        getContentResolver().delete(RcuContract.CONTENT_URI, "_rcu_module_id=?", new String[]{moduleId});
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_json", formResult);
                    contentValues.put("_tag", "Capture_" + moduleId);
                    contentValues.put("_timeStamp", System.currentTimeMillis());

                    getContentResolver().insert(DashboardContract.CONTENT_URI, contentValues);
                }

                JSONObject jsonObject = new JSONObject(formResult);

                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject singleObject = jsonArray.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_rcu_field_id", singleObject.getString("FieldID"));
                    contentValues.put("_rcu_priority", singleObject.getString("Priority"));
                    contentValues.put("_rcu_tag_id", singleObject.getString("TagID"));
                    contentValues.put("_rcu_module_id", moduleId);

                    JSONObject _typeIdObject = singleObject.getJSONObject("TypeID");
                    contentValues.put("_rcu_type_id", _typeIdObject.getString("TypeID"));
                    contentValues.put("_rcu_type_name", _typeIdObject.getString("TypeName"));
                    contentValues.put("_rcu_type_element", _typeIdObject.getString("Element"));

                    JSONArray fieldConfigArray = singleObject.getJSONArray("FieldConfigurations");
                    boolean isMultiple = false;
                    for (int j = 0; j < fieldConfigArray.length(); j++) {
                        JSONObject fieldConfigObject = fieldConfigArray.getJSONObject(j);

                        // Each configuration id fills one column: 1 label, 2 hint, 3 and 10
                        // default, 4 hidden, 5 min, 6 max, 7 required, 9 options, 16 filter type
                        // and 18 filter radius. Ids 8 and 15 also change the type id, and other
                        // ids are ignored.
                        int configId = Integer.parseInt(fieldConfigObject.getJSONObject("ConfigurationID").getString("ConfigurationID"));
                        String value = fieldConfigObject.getString("ConfigurationValue");

                        switch (configId) {
                            case 1:
                                // The text "null" becomes the column's fallback: "" here, "0" for
                                // hidden, min and required, and "1000" for max. An empty string is
                                // stored as it is.
                                contentValues.put("_rcu_label", (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("null")) ? "" : value);
                                break;
                            case 2:
                                contentValues.put("_rcu_hint", (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("null")) ? "" : value);
                                break;
                            case 3:
                                contentValues.put("_rcu_default", (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("null")) ? "" : value);
                                break;
                            case 4:
                                contentValues.put("_rcu_hidden", (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("null")) ? "0" : value);
                                break;
                            case 5:
                                contentValues.put("_rcu_min", (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("null")) ? "0" : value);
                                break;
                            case 6:
                                contentValues.put("_rcu_max", (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("null")) ? "1000" : value);
                                break;
                            case 7:
                                contentValues.put("_rcu_required", (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("null")) ? "0" : value);
                                break;
                            case 8:
                                contentValues.put("_rcu_select_type", value);
                                // multi-select rewrites the type id to 11 and sets isMultiple. A
                                // later id 15 then picks 13 instead of 12. If 15 comes before 8 in
                                // the array, it picks 12.
                                if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null") && value.equalsIgnoreCase("multi-select")) {
                                    isMultiple = true;
                                    contentValues.put("_rcu_type_id", "11");
                                }
                                break;
                            case 9:
                                contentValues.put("_rcu_options", value);
                                break;
                            case 10:
                                contentValues.put("_rcu_default", !TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null") ? value : "");
                                break;
                            case 15:
                                contentValues.put("_rcu_select_type", value);
                                if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null")) {
                                    contentValues.put("_rcu_type_id", isMultiple ? "13" : "12");
                                    contentValues.put("_rcu_value_others", value);
                                }
                                break;
                            case 16:
                                contentValues.put("_rcu_filter_type", !TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null") ? value : "");
                                break;
                            case 18:
                                contentValues.put("_rcu_filter_radius", !TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null") ? value : "0");
                                break;
                        }
                    }

                    // Field rows do not yet hold tag names. The tag loop below adds them, and
                    // retrieveFields skips tags without a name, so that loop must run.
                    getContentResolver().insert(RcuContract.CONTENT_URI, contentValues);
                }

                JSONObject metaObject = jsonObject.getJSONObject("meta");
                JSONArray tagsArray = metaObject.getJSONArray("Tags");
                for (int i = 0; i < tagsArray.length(); i++) {
                    JSONObject tagObject = tagsArray.getJSONObject(i);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_rcu_tag_name", tagObject.getString("TagName"));
                    contentValues.put("_rcu_tag_priority", tagObject.getString("Priority"));

                    // Matches rows by tag id alone and fills in the name and priority that
                    // retrieveFields sorts by.
                    getContentResolver().update(RcuContract.CONTENT_URI, contentValues, "_rcu_tag_id" + "=?", new String[]{tagObject.getString("TagID")});
                }

                showListDelayed();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Needs fine or coarse location permission. Builds the request and client if they are missing,
     * starts connecting if idle, and registers this activity for updates.
     */
    public final void startLocationUpdates() {
        try {
            if (PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (locationRequest == null) {
                buildLocationRequest();
            }
            if (locationClient == null) {
                createLocationClient();
            }
            if (locationRequest != null && locationClient != null) {
                if (!locationClient.isConnected() && !locationClient.isConnecting()) {

                    locationClient.connect();
                }

                LocationApi.fusedLocationApi.requestLocationUpdates(locationClient, locationRequest, this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Passes the GPS provider's last known fix, if there is one, to AppUtils2.saveLocation;
     * latitude and longitude in this activity are not changed.
     */
    public final void loadLastKnownLocation() {
        try {
            // Getting LocationManager object from System Service LOCATION_SERVICE
            LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // Getting Current Location From GPS
            if ((PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (location != null) {
                    AppUtils2.saveLocation(CPVRecyclerActivity.this, location);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Only required fields are checked. The field fails if its list is missing or empty, if its
     * first slot is empty, or if fewer slots are filled than min. isFinal true also records a
     * message and scrolls. Example: min 3 with [a, b, empty] records "Please add 1 more files to
     * …".
     */
    public final boolean validateFileField(int position, boolean isFinal) {
        try {
            if (formData.get(position).ismRequired()) {
                if (formData.get(position).getmListFile() != null) {
                    ArrayList<Capture> files = formData.get(position).getmListFile();
                    if (files.size() == 0) {
                        if (isFinal) {
                            errorBuilder.append(formData.get(position).getmLabel() + "\n\n");
                            if (!suppressErrors) {
                                recyclerView.scrollToPosition(position);
                            }
                        }
                        return false;
                    } else {
                        if (TextUtils.isEmpty(files.get(0).getmFilePath())) {
                            if (isFinal) {
                                errorBuilder.append(formData.get(position).getmLabel() + "\n\n");
                                if (!suppressErrors) {
                                    recyclerView.scrollToPosition(position);
                                }
                            }
                            return false;
                        } else {
                            // min must be a number here; an unparsable value throws and counts as
                            // invalid. The local fileCount counts only this field's slots and does
                            // not touch the field of that name.
                            int minimum = Integer.parseInt(formData.get(position).getmMin());
                            if (minimum > 0) {
                                int fileCount = 0;
                                for (int f = 0; f < formData.get(position).getmListFile().size(); f++) {
                                    if (!TextUtils.isEmpty(formData.get(position).getmListFile().get(f).getmFilePath())) {
                                        fileCount++;
                                    }
                                }
                                if (fileCount < minimum) {
                                    if (isFinal) {
                                        errorBuilder.append("Please add " + (minimum - fileCount) + " more files to " + formData.get(position).getmLabel() + "\n\n");
                                        if (!suppressErrors) {
                                            recyclerView.scrollToPosition(position);
                                        }
                                    }
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    if (isFinal) {
                        errorBuilder.append(formData.get(position).getmLabel() + "\n\n");
                        if (!suppressErrors) {
                            recyclerView.scrollToPosition(position);
                        }
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
        return true;
    }

    public final boolean validateDateField(int position) {
        try {
            // A required date fails only when it is empty, and every non-empty value passes.
            if (formData.get(position).ismRequired()) {
                if (TextUtils.isEmpty(formData.get(position).getmValue())) {
                    errorBuilder.append(formData.get(position).getmLabel() + "\n\n");
                    if (!suppressErrors) {
                        recyclerView.scrollToPosition(position);
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
        return true;
    }

    public final boolean validateGeoFields() {
        try {
            // A form with no geo field passes.
            for (int i = 0; i < formData.size(); i++) {
                // only the first geo field is checked
                if (formData.get(i).getmElementType().equalsIgnoreCase("geo")) {
                    if (!validateGeoField(i)) {
                        return false;
                    }
                    return true;
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return true;
    }

    /**
     * An empty required geo field fails and starts a connection so a fix can arrive; a message is
     * recorded only when GPS is off. A filled field refreshes the geo values as it passes.
     */
    public final boolean validateGeoField(int position) {
        try {
            if (formData.get(position).ismRequired()) {
                if (TextUtils.isEmpty(formData.get(position).getmValue())) {
                    if (!isLocationProviderEnabled()) {
                        errorBuilder.append("Please enable your location for " + formData.get(position).getmLabel() + "\n\n");
                    }
                    if (!suppressErrors) {
                        recyclerView.scrollToPosition(position);
                    }
                    connectLocationClient();
                    return false;
                } else {
                    updateGeoValues();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * Optional empty fields pass. Otherwise the value must not be blank, and its length must fall
     * within min and max when these are set; for example, min 3 rejects "ab" and max 5 rejects
     * "abcdef". Spaces count toward the length.
     */
    public final boolean validateTextField(int position) {
        try {
            if (!formData.get(position).ismRequired() && TextUtils.isEmpty(formData.get(position).getmValue())) {
                return true;
            }
            if (TextUtils.isEmpty(formData.get(position).getmValue())) {
                errorBuilder.append(formData.get(position).getmLabel() + "\n\n");
                if (!suppressErrors) {
                    recyclerView.scrollToPosition(position);
                }
                return false;
            }

            // Catches input made only of whitespace, such as three spaces, which passed the check
            // for empty just above.
            if (TextUtils.isEmpty(formData.get(position).getmValue().trim())) {
                errorBuilder.append(formData.get(position).getmLabel() + "\n\n");
                if (!suppressErrors) {
                    recyclerView.scrollToPosition(position);
                }
                return false;
            }

            if (!TextUtils.isEmpty(formData.get(position).getmValue())) {
                if (!TextUtils.isEmpty(formData.get(position).getmMin())) {
                    int minLimit = Integer.parseInt(formData.get(position).getmMin());
                    if (formData.get(position).getmValue().length() < minLimit) {
                        errorBuilder.append(formData.get(position).getmLabel() + " of atleast " + formData.get(position).getmMin() + " characters\n\n");
                        if (!suppressErrors) {
                            recyclerView.scrollToPosition(position);
                        }
                        return false;
                    }
                }
                if (!TextUtils.isEmpty(formData.get(position).getmMax())) {
                    int maxLimit = Integer.parseInt(formData.get(position).getmMax());
                    if (formData.get(position).getmValue().length() > maxLimit) {
                        errorBuilder.append("Maximum " + " " + formData.get(position).getmMax() + " characters are valid for " + formData.get(position).getmLabel() + "\n\n");
                        if (!suppressErrors) {
                            recyclerView.scrollToPosition(position);
                        }
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * For plain dropdowns, only a required field with an empty value fails.
     */
    public final boolean validateSimpleField(int position) {
        try {
            if (formData.get(position).ismRequired() && TextUtils.isEmpty(formData.get(position).getmValue())) {
                errorBuilder.append(formData.get(position).getmLabel() + "\n\n");
                if (!suppressErrors) {
                    recyclerView.scrollToPosition(position);
                }
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * A required open dropdown also fails when the other option is chosen but its free text is
     * empty.
     */
    public final boolean validateOpenDropdown(int position) {
        try {
            if (formData.get(position).ismRequired()) {
                if (TextUtils.isEmpty(formData.get(position).getmValue())) {
                    errorBuilder.append(formData.get(position).getmLabel() + "\n\n");
                    if (!suppressErrors) {
                        recyclerView.scrollToPosition(position);
                    }
                    return false;
                } else if (formData.get(position).isOthersSelected()) {
                    if (TextUtils.isEmpty(formData.get(position).getmValueOthers())) {
                        errorBuilder.append(formData.get(position).getmLabel() + "\n\n");
                        if (!suppressErrors) {
                            recyclerView.scrollToPosition(position);
                        }
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * Only shows the error text; nothing here tries again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        try {
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Starts updates and fills latitude, longitude and accuracy from the last fused fix when there
     * is one, so a capture taken before the first update still gets coordinates.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {
            if (PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            startLocationUpdates();
            lastLocation = LocationApi.fusedLocationApi.getLastLocation(locationClient);

            if (lastLocation == null && locationClient != null) {
                if (!locationClient.isConnected()) {
                    locationClient.connect();
                }
            }
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                accuracy = lastLocation.getAccuracy();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Each update overwrites the shared fix used by captures and geo fields. Geo values are
     * rewritten each time, but only outside draft mode.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getAccuracy();

            Logger.debug(TAG, "onLocationChanged ::" + latitude + "," +
                    longitude + " / Accuracy: " + accuracy);

            updateAllGeo();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The combined request, code 15, is made only when all three permissions are missing. Each
     * missing permission is then also requested on its own with codes 12, 13 and 14.
     */
    public final void requestPermissions() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                if (PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, 15);
                }
                if (PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                }
                if (PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 13);
                }
                if (PermissionChecker.checkSelfPermission(CPVRecyclerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 14);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Only the first grant result is read; for code 15 that is storage, the first permission in
     * that request. Any grant leads to createLocationClient.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 12:
            case 13:
            case 14:
            case 15:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    createLocationClient();
                break;
        }
    }

    /**
     * Starts tracking first, for new forms only, so a fix is fresh when the image comes back. Then
     * creates the target file and passes it as EXTRA_OUTPUT under request code 1002. filePath and
     * fileUri are kept in fields because onActivityResult reads them back.
     */
    public final void launchCamera() {
        try {
            if (!isFromDraft) {
                restartLocationTracking();
            }

            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = createImageFile();
            filePath = imageFile.getAbsolutePath();
            // From Nougat on, the file has to be shared with the camera app as a FileProvider
            // content URI; older versions use a plain file URI.
            fileUri = AppUtils.isNougatOrAbove() ? FileProvider.getUriForFile(CPVRecyclerActivity.this, "in.mobcast.nilkamal", imageFile) : Uri.fromFile(imageFile);

            cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(cameraIntent, 1002);

        } catch (Exception e) {
            Logger.error(TAG, e);
            AppUtils.showMessage(CPVRecyclerActivity.this, getString(R.string.something_went_wrong));
        }
    }

    /**
     * Gives the draft title the same fallbacks listed for saveDraft; an exception also ends in the
     * timestamp.
     */
    public final String getEntityName() {
        try {
            for (int i = 0; i < formData.size(); i++) {
                if (!TextUtils.isEmpty(formData.get(i).getmLabel()) && formData.get(i).getmLabel().equalsIgnoreCase("Name of Entity")) {
                    if (!TextUtils.isEmpty(formData.get(i).getmValue())) {
                        return formData.get(i).getmValue();
                    }
                }
            }
            for (int i = 0; i < formData.size(); i++) {
                if (!TextUtils.isEmpty(formData.get(i).getmValue())) {
                    return formData.get(i).getmValue();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Registered with the not-exported flag and an action equal to this class's full name.
            // Every onResume registers it, and onPause unregisters it.
            ContextCompat.registerReceiver(this, locationReceiver,
                    new IntentFilter("com.application.ui.activity.CPVRecyclerActivity"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            loadLastKnownLocation();
            // GPS is checked on every return, so turning it off while away starts the location
            // refresh as soon as the screen comes back.
            if (!isLocationProviderEnabled()) {
                fetchLocation(true);
            }
            ScreenTracker.trackScreen("CPV", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Pairs with onResume, and broadcasts sent while the screen is paused are not
            // received.
            unregisterReceiver(locationReceiver);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Stops updates and disconnects. startLocationUpdates or connectLocationClient
            // connects again later.
            if (locationClient != null && locationClient.isConnected()) {
                LocationApi.fusedLocationApi.removeLocationUpdates(locationClient, this);
                locationClient.disconnect();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the pending capture target and the whole form, so a camera result that arrives
        // after recreation still finds its field and slot.
        outState.putParcelable("file_uri", fileUri);
        outState.putString("file_path", filePath);
        outState.putInt("file_item_position", fileItemPosition);
        outState.putInt("file_item_position_in_list", fileItemPositionInList);
        outState.putParcelableArrayList("form-data", formData);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Dismisses the notice that onCreate showed again during recreation.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        try {
            // These values replace what onCreate loaded, so the restored form overrides the cache
            // and any restored draft.
            fileUri = (Uri) savedInstanceState.getParcelable("file_uri");
            filePath = savedInstanceState.getString("file_path");
            fileItemPosition = savedInstanceState.getInt("file_item_position");
            fileItemPositionInList = savedInstanceState.getInt("file_item_position_in_list");
            formData = savedInstanceState.getParcelableArrayList("form-data");

            // A path resolved from the URI replaces the saved path only when it is longer than 30
            // characters.
            if (AppUtils2.getFilePathFromUri(fileUri).length() > 30) {
                filePath = AppUtils2.getFilePathFromUri(fileUri);
            }

            // A new adapter is needed because formData now refers to the restored list.
            setupAdapter();
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
            e.printStackTrace();
        }

    }
}
