/*
 * Shows a list of birthdays fetched from a celebrations endpoint, lets the user send a wish or a
 * templated message to a colleague, and greets the user with a confetti dialog when their own
 * birthday is in the list. On creation the local celebration table is cleared. Then fetchBirthdays
 * either parses the server response into content-provider rows or goes straight to the loader. The
 * loader callbacks rebuild the adapter from the filtered cursor. Feature flags and message
 * templates come from the response's meta block and are held in fields that the adapter, the
 * message dialog and the details screen read later. The yearly greeting depends on two preference
 * values, the stored year and a shown flag, which showCelebrationDialog writes after its timed
 * dismiss.
 */
package com.application.ui.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.MixPanel;
import com.application.ui.view.ObservableRecyclerView;
import com.application.utils.ApplicationLoader;

import java.util.Date;

import nl.dionsegijn.konfetti.KonfettiView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialog2;
import unnamed.AlertDialogBuilder;
import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.CelebrationAdapter;
import unnamed.CelebrationContract;
import unnamed.CelebrationCursorLoader;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import unnamed.Logger;
import unnamed.UserReportManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BirthdayActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, CelebrationAdapter.OnItemClickListener {

    public static final String TAG = BirthdayActivity.class.getSimpleName();
    /**
     * Module id taken from the launching intent. It stays "0" when the extra is absent and is only
     * used to name the screen for analytics.
     */
    public String moduleId = "0";
    /**
     * Feature flags read from the response's meta Configuration. They stay false until a
     * successful parse sets them, and they are handed to the adapter and to the details screen.
     */
    public boolean wishEnabled;
    public boolean messageEnabled;
    public boolean callEnabled;
    public boolean smsEnabled;
    /**
     * Message templates from Configuration. This is null until a response carries a Templates
     * array, and it keeps an earlier parse's value when a later response omits the array.
     */
    public String[] templates;

    public AppCompatTextView titleView;

    public ImageView closeButton;

    public ObservableRecyclerView recyclerView;
    public AppCompatTextView headerTitle;
    public AppCompatTextView headerSubtitle;
    public AppCompatButton actionButton;
    public FrameLayout emptyView;

    public ContentResolver resolver;
    public LoaderManager loaderManager;
    public CelebrationCursorLoader cursorLoader;
    public CelebrationAdapter adapter;

    /**
     * Row index to scroll back to after the next load; -1 means none. It is set on every item tap
     * and reset once the scroll has been applied.
     */
    public int pendingPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowSetup();
        setContentView(R.layout.activity_birthday);
        try {

            Intent starterIntent = getIntent();
            // Analytics fires only when the extra is present; otherwise moduleId keeps its
            // default.
            if (starterIntent != null && starterIntent.hasExtra("moduleId")) {
                moduleId = starterIntent.getStringExtra("moduleId");
                if (MixPanel.getInstance() != null)
                    MixPanel.getInstance().screenVisited(AppUtils2.getModuleName(moduleId), null, null, null);
            }

            recyclerView = findViewById(R.id.rvCelebrationList);
            headerTitle = findViewById(R.id.textHeaderTitle);
            headerSubtitle = findViewById(R.id.textHeaderSubtitle);
            actionButton = findViewById(R.id.buttonRefresh);
            emptyView = findViewById(R.id.layoutEmpty);

            Toolbar toolbar = findViewById(R.id.toolbar);
            titleView = findViewById(R.id.toolbar_title);
            titleView.setText("Birthdays");
            closeButton = findViewById(R.id.imageClose);

            resolver = getContentResolver();
            loaderManager = getSupportLoaderManager();

            // Deletes every row at this URI before anything is fetched, because no selection is
            // given. The list therefore shows only rows inserted by this screen's own response.
            // When offline or on a server error, the loader finds an empty table and the empty
            // view appears.
            resolver.delete(CelebrationContract.CONTENT_URI, null, null);

            setupEmptyView();
            setupCloseButton();
            // Passing false keeps the first automatic fetch quiet; only the empty view's retry
            // button passes true.
            fetchBirthdays(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader is built once and then reused. Its selection matches the celebration_type of
        // 1 that parseResponse writes on each row, so rows of other types in the same table are
        // not listed.
        if (cursorLoader == null)
            cursorLoader = new CelebrationCursorLoader(this, CelebrationContract.CONTENT_URI,
                    null, "celebration_type=?",
                    new String[]{String.valueOf(1)}, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        try {
            boolean refresh = false;
            if (recyclerView != null) {
                // Visibility is set before the early return, so an empty result still swaps in the
                // empty view.
                recyclerView.setVisibility(cursor.getCount() > 0 ? View.VISIBLE : View.GONE);
                emptyView.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);

                if (cursor.getCount() == 0)
                    return;

                cursor.moveToFirst();
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                // A new adapter is built on each load so that it picks up the current wishEnabled
                // and messageEnabled values, which parseResponse may have changed since an earlier
                // load.
                adapter = new CelebrationAdapter(this, cursor, wishEnabled, messageEnabled);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(this);

                try {
                    // Restores the row last tapped in onItemClick, so a reload after a wish or
                    // message does not jump back to the top.
                    if (pendingPosition > -1) {
                        recyclerView.scrollToItem(pendingPosition);
                        pendingPosition = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.setActionListener(new CelebrationAdapter.OnActionClickListener() {
                    @Override
                    public void onAction(Cursor cursor, int position) {
                        // Only the current user's own row opens the details screen; taps on anyone
                        // else's row do nothing here. The extras carry the feature flags, the
                        // templates, and the row's name, channel and location.
                        try {
                            cursor.moveToPosition(position);

                            if (cursor.getString(cursor.getColumnIndex("broadcast_id")
                            ).equals(ApplicationLoader.getInstance().getPreferences().getUserId())) {
                                Intent detailIntent = new Intent(BirthdayActivity.this, BirthdayDetailsActivity.class);
                                detailIntent.putExtra("broadcast_id", cursor.getString(cursor.getColumnIndex("broadcast_id")));
                                detailIntent.putExtra("is_wish_enabled", wishEnabled);
                                detailIntent.putExtra("is_message_enabled", messageEnabled);
                                detailIntent.putExtra("is_call_enabled", callEnabled);
                                detailIntent.putExtra("is_sms_enabled", smsEnabled);
                                detailIntent.putExtra("message_templates", templates);
                                detailIntent.putExtra("category", "BirthdayNotification");
                                detailIntent.putExtra("id", cursor.getString(cursor.getColumnIndex("broadcast_id")
                                ));
                                detailIntent.putExtra("title", cursor.getString(cursor.getColumnIndex("employee_name")));
                                detailIntent.putExtra("channel", cursor.getString(cursor.getColumnIndex("employee_channel")
                                ));
                                detailIntent.putExtra("location", cursor.getString(cursor.getColumnIndex("employee_location")
                                ));
                                detailIntent.putExtra("type", 19);
                                startActivity(detailIntent);
                                AppUtils.applyForwardTransition(BirthdayActivity.this);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });

                // Checks whether the current user is among the listed birthdays
                cursor.moveToFirst();
                // Scans from the first row and stops at the first broadcast_id that equals the
                // user id, setting refresh.
                do {
                    if (cursor.getString(cursor.getColumnIndex("broadcast_id")
                    ).equals(ApplicationLoader.getInstance().getPreferences().getUserId())) {
                        refresh = true;
                        break;
                    }
                } while (cursor.moveToNext());
                // The greeting is shown at most once per year
                if (refresh && !("" + ApplicationLoader.getInstance().getPreferences().getBirthdayYear()).equalsIgnoreCase("" + (new Date().getYear() + 1900))) {
                    // A non-empty stored year earlier than the current year clears the shown flag,
                    // which starts a new year's greeting. For example, if the stored year is one
                    // less than now and the flag is true, the flag becomes false and the dialog
                    // below is shown. An empty stored year leaves the flag untouched, so the
                    // greeting then appears only if the flag is still false.
                    if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getBirthdayYear()) && Integer.parseInt(ApplicationLoader.getInstance().getPreferences().getBirthdayYear()) < (new Date().getYear() + 1900))
                        ApplicationLoader.getInstance().getPreferences().setBirthdayWishShown(false);
                    if (!ApplicationLoader.getInstance().getPreferences().isBirthdayWishShown())
                        showCelebrationDialog("Happy Birthday \n" + ApplicationLoader.getInstance().getPreferences().getUserName(), "God bless you", R.drawable.image_birthday_icon);
                }
            } else {
                // Reached only when recyclerView is null.
                showEmptyView(cursor.getCount() > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, final Cursor cursor, int position) {
        // Stored first so the next onLoadFinished scrolls back to this row.
        pendingPosition = position;
        cursor.moveToPosition(position);

        final String broadcastId = cursor.getString(cursor.getColumnIndex("broadcast_id"));

        switch (view.getId()) {
            case R.id.wishIcon:
                // Reports the wish to the server, then sets is_wished to 1 on every local row with
                // this broadcast_id.
                UserReportManager.updateUserReportByBroadcast(broadcastId, "BirthdayNotification", Actions.getInstance().getWish(), "true");

                ContentValues values = new ContentValues();
                values.put("is_wished", "1");
                resolver.update(CelebrationContract.CONTENT_URI, values,
                        "broadcast_id = ?", new String[]{broadcastId});

                AppUtils.showToast(this, "Your wishes have been sent");
                if (MixPanel.getInstance() == null) {
                    break;
                }
                MixPanel.getInstance().actionPerformed("Wished On Birthday", null, null, null, "", null, null, null, null, null, null, null, null, null, null);
                break;
            case R.id.messageIcon:
                // For messages, the server report and the local row update happen in the dialog's
                // Send button, not here.
                showMessageDialog(broadcastId);
                if (MixPanel.getInstance() == null) {
                    break;
                }
                MixPanel.getInstance().actionPerformed("Messaged On Birthday", null, null, null, "", null, null, null, null, null, null, null, null, null, null);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Builds a dialog whose spinner offers the templates. The chosen text is reported and marked
     * on the row only when Send is pressed; Cancel just dismisses.
     */
    public final void showMessageDialog(final String broadcastId) {
        final AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this);
        builder.setTitle("Send your message");
        builder.setStyle(AppUtils2.getThemeColor());
        builder.setCustomView(R.layout.dialog_send_message, true);
        builder.setCancelable(true);
        final AlertDialogBuilder dialog = builder.build();

        View view = dialog.getCustomView();
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinnerTemplates);
        AppCompatButton buttonSend = (AppCompatButton) view.findViewById(R.id.buttonSend);
        AppCompatButton buttonCancel = (AppCompatButton) view.findViewById(R.id.buttonCancel);
        // Without templates the spinner is empty, so getSelectedItem returns null and Send reports
        // a null message.
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, templates != null ? templates : new String[0]));

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = (String) spinner.getSelectedItem();
                UserReportManager.updateUserReportByBroadcast(broadcastId, "BirthdayNotification", Actions.getInstance().getMessage(), message);

                ContentValues values = new ContentValues();
                values.put("is_messaged", "1");
                resolver.update(CelebrationContract.CONTENT_URI, values,
                        "broadcast_id = ?", new String[]{broadcastId});

                AppUtils.showToast(BirthdayActivity.this, "Your message has been sent");
                dialog.dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * showError is passed to ApiTask and also decides whether the error toast appears; the result
     * arrives through the callback.
     */
    public final void fetchBirthdays(final boolean showError) {
        if (AppUtils2.isNetworkAvailable()) {
            // The request is per user: the user id is appended to the birthdays path.
            String URL = "https://celebrations.example/api/celebrations/birthdays/" + ApplicationLoader.getInstance().getPreferences().getUserId();

            ApiTask task = new ApiTask(this, showError, this.getResources().getString(R.string.text_loading), null, URL, 0, TAG);
            // From Honeycomb on, AsyncTask runs tasks serially by default, so the thread pool
            // executor is requested explicitly to let this task run alongside others.
            if (AppUtils.isHoneycombOrAbove())
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
            else
                task.execute(new String[0]);
            task.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(String response) {
                    if (AppUtils2.isSuccessResponse(response)) {
                        parseResponse(response);
                    } else {
                        // A failed response still starts the loader, so the screen shows whatever
                        // rows the local table holds.
                        loadBirthdays();
                        if (showError)
                            AppUtils.showToast(BirthdayActivity.this, AppUtils2.getErrorMessage(response));
                    }
                }
            });
        } else {
            // Offline, the loader is started on the local table without any fetch.
            AppUtils.showToast(this, getString(R.string.text_no_internet_connection));
            loadBirthdays();
        }
    }

    public final void loadBirthdays() {
        // Uses loader id 100. initLoader reuses a loader already registered under that id instead
        // of creating another, and onCreateLoader returns the cached instance as well.
        loaderManager.initLoader(100, null, this);
    }

    /**
     * Inserts one row per element of data, reads the flags and templates from meta, and only then
     * starts the loader, so the adapter built in onLoadFinished sees the new flags.
     */
    public final void parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray.length() > 0) {
                showEmptyView(false);
                for (int index = 0; index < dataArray.length(); index++) {
                    JSONObject data = dataArray.getJSONObject(index);
                    ContentValues values = new ContentValues();
                    // optString fills missing text fields with an empty string, but getBoolean
                    // below throws for a missing or non-boolean IsWished or IsMessaged. That
                    // JSONException stops the loop, keeps the rows already inserted and skips
                    // loadBirthdays.
                    values.put("profile_picture_url", data.optString("EmployeeProfilePictureURL", ""));
                    values.put("broadcast_id", data.optString("EmployeeID", ""));
                    values.put("employee_name", data.optString("EmployeeName", ""));
                    values.put("employee_channel", data.optString("EmployeeChanel", ""));
                    values.put("employee_location", data.optString("EmployeeLocation", ""));
                    values.put("employee_celebration_date", data.optString("Date", ""));
                    values.put("celebration_subtitle", data.optString("Subtitle", ""));
                    values.put("celebration_type", 1);
                    values.put("is_wished", data.getBoolean("IsWished") ? 1 : 0);
                    values.put("is_messaged", data.getBoolean("IsMessaged") ? 1 : 0);

                    resolver.insert(CelebrationContract.CONTENT_URI, values);
                }
            } else {
                // An empty data array shows the empty view and the server's Message. getString
                // throws if Message is absent, which also skips the loader.
                showEmptyView(true);
                AppUtils.showToast(this, jsonObject.getString("Message"));
            }

            // A missing meta or Configuration object leaves the previous flags and templates
            // unchanged.
            JSONObject meta = jsonObject.optJSONObject("meta");
            if (meta != null) {
                JSONObject configuration = meta.optJSONObject("Configuration");
                if (configuration != null) {
                    wishEnabled = configuration.optBoolean("IsWishEnabled", false);
                    messageEnabled = configuration.optBoolean("IsMessageEnabled", false);
                    callEnabled = configuration.optBoolean("IsCallEnabled", false);
                    smsEnabled = configuration.optBoolean("IsSMSEnabled", false);
                    JSONArray templateArray = configuration.optJSONArray("Templates");
                    if (templateArray != null) {
                        // Copied into a new array of the same length, keeping the server's order.
                        // For example, a Templates array of three strings becomes a three-element
                        // templates array.
                        templates = new String[templateArray.length()];
                        for (int index = 0; index < templateArray.length(); index++) {
                            templates[index] = templateArray.getString(index);
                        }
                    }
                }
            }

            loadBirthdays();
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
        }
    }


    /**
     * Closes the screen and plays the back transition.
     */
    public final void setupCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppUtils.applyBackTransition(BirthdayActivity.this);
            }
        });
    }

    /**
     * The local path is built from the file name part of the profile image link and saved in
     * preferences before any existence check. The image is loaded only when that file already
     * exists; otherwise nothing is shown.
     */
    public final void loadProfilePicture(final ImageView imageView) {
        try {
            final String fileName = AppUtils2.getLocalFilePath(12, false, AppUtils2.getFileName(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink()));
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink())) {
                ApplicationLoader.getInstance().getPreferences().setUserProfileImagePath(fileName);
                if (AppUtils2.fileExists(fileName)) {
                    loadImageFromFile(fileName, imageView);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void loadImageFromFile(String path, ImageView imageView) {
        try {
            ImageRequest request = ImageLoader.getInstance().load("file://" + path);
            request.resize(AppUtils2.dpToPx(this, 140), AppUtils2.dpToPx(this, 140));
            request.into(imageView);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Keeps the list and the empty view mutually exclusive, so exactly one of them is visible.
     */
    public final void showEmptyView(boolean empty) {
        if (empty) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the empty-state texts once and makes the button refetch with errors shown.
     */
    public final void setupEmptyView() {
        headerTitle.setText(R.string.message_empty_birthday_title);
        headerSubtitle.setText(R.string.message_empty_birthday_subtitle);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBirthdays(true);
            }
        });
    }

    /**
     * Shows a non-cancelable greeting with confetti; the user's profile picture replaces the given
     * image when a cached file or a download is available. The dialog closes itself after three
     * seconds. Only that timed close records the year and the shown flag; Done just dismisses.
     */
    public final void showCelebrationDialog(String title, String description, int imageSource) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Screen width in pixels, used to stretch the confetti emitter across the top of the
        // screen.
        final int width = size.x;

        AlertDialog2.AlertDialogBuilder dialogBuilder = new AlertDialog2.AlertDialogBuilder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_celebration, null);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);

        Button buttonDone = (Button) view.findViewById(R.id.buttonDone);
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageCustomPicture);
        ImageView imageFestival = (ImageView) view.findViewById(R.id.imageOccasion);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);
        imageView.setImageDrawable(getResources().getDrawable(imageSource));
        imageFestival.setImageDrawable(getResources().getDrawable(R.drawable.image_cake));
        textViewTitle.setText(title);
        textViewDescription.setText(description);

        final KonfettiView konfettiViewLeft;
        final KonfettiView konfettiViewRight;
        ParticleSystem builder;

        final String fileName = AppUtils2.getLocalFilePath(12, false, AppUtils2.getFileName(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink()));
        // With no profile link, the dialog keeps imageSource.
        if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink())) {
            ApplicationLoader.getInstance().getPreferences().setUserProfileImagePath(fileName);
            if (AppUtils2.fileExists(fileName)) {
                loadImageFromFile(fileName, imageView);
            } else {
                // A downloaded bitmap is saved to fileName, so a later call finds the cached file;
                // if the download fails, a placeholder is shown instead.
                final Target imageTarget = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        try {
                            AppUtils2.saveBitmap(bitmap, fileName);
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.image_profile_placeholder);
                    }
                };
                ImageLoader.getInstance().load(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink()).into(imageTarget);
                // Storing the target as the view's tag keeps it referenced while the download
                // runs. Picasso holds a Target only weakly, so an unreferenced target could be
                // collected before its callback fires.
                imageView.setTag(imageTarget);
                loadProfilePicture(imageView);
            }
        }

        konfettiViewLeft = view.findViewById(R.id.viewKonfettiLeft);
        builder = konfettiViewLeft.build();
        builder.addColors(Color.RED, Color.BLUE);
        // Particles leave in any direction from 0 to 359 degrees, at speeds between 5 and 10, fade
        // out, and live for 3000 ms.
        builder.setDirection(0d, 359d);
        builder.setSpeed(5f, 10f);
        builder.setFadeOutEnabled(true);
        builder.setTimeToLive(3000L);
        Shape confettiRect = Shape.RECT;
        Shape confettiCircle = Shape.CIRCLE;
        builder.addShapes(confettiRect, confettiCircle);
        Size size1 = new Size(12, 5);
        builder.addSizes(size1);
        // The emitter is a horizontal line from 50 px left of the screen to 50 px past its right
        // edge, 50 px above the top, so the confetti falls in from off screen. On a 1080 px wide
        // display, x runs from -50 to 1130.
        builder.setPosition(-50f, width + 50f, -50f, -50f);
        // streamFor emits 100 particles per second for 1000 ms.
        builder.streamFor(100, 1000L);

        // Both confetti bursts run on the same view
        konfettiViewRight = view.findViewById(R.id.viewKonfettiLeft);
        builder = konfettiViewRight.build();
        builder.addColors(Color.RED, Color.BLUE);
        builder.setDirection(0d, 359d);
        builder.setSpeed(5f, 10f);
        builder.setFadeOutEnabled(true);
        builder.setTimeToLive(3000L);
        builder.addShapes(confettiRect, confettiCircle);
        // Second burst uses smaller pieces: 10 by 5 instead of 12 by 5.
        size1 = new Size(10, 5);
        builder.addSizes(size1);
        builder.setPosition(-50f, width + 50f, -50f, -50f);
        builder.streamFor(100, 1000L);

        konfettiViewLeft.setVisibility(View.VISIBLE);
        konfettiViewRight.setVisibility(View.VISIBLE);
        final AlertDialog2 alertDialog = dialogBuilder.create();
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                konfettiViewLeft.stopGracefully();
                konfettiViewRight.stopGracefully();
                alertDialog.dismiss();
            }
        });

        // Slide-bounce animation and a transparent window background, so only the custom layout is
        // visible.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlideBounceSmall;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Handler() binds to the calling thread's looper, here the main thread, so the runnable
        // runs there after 3000 ms. It calls dismiss whether or not Done has already closed the
        // dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Records the current year and the shown flag, so onLoadFinished skips the
                // greeting until the year changes.
                ApplicationLoader.getInstance().getPreferences().setBirthdayYear("" + (new Date().getYear() + 1900));
                ApplicationLoader.getInstance().getPreferences().setBirthdayWishShown(true);
                konfettiViewLeft.stopGracefully();
                konfettiViewRight.stopGracefully();
                alertDialog.dismiss();
            }
        }, 3000);
    }
}
