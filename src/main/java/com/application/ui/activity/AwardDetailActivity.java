/*
 * Shows one award entry. It reads a broadcast id and module id from the launching intent and loads
 * the matching row from the read-status provider into a Universal. It fills the text views, shows
 * the first attached image and downloads any file missing from disk. It then marks the entry read,
 * bumps its view count and reports the read. Fields filled by the load are shared with the click
 * handlers for back, wishes, congratulate, image and share. So the views must be found before the
 * load and the listeners set after it.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.util.ArrayList;

import unnamed.AlertDialog2;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.MobcastContract;
import unnamed.DownloadTask;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.ReadStatusContract;
import unnamed.ScreenTracker;
import unnamed.ShareDialog;
import unnamed.TrainingContract;
import unnamed.UserReportManager;

/**
 * Screen state lives in fields. loadFromCursor fills them, and populateViews, the click handlers
 * and the share dialog read them later. universal starts as an empty Universal, so code that reads
 * it before any row loads does not meet null.
 */
public class AwardDetailActivity extends BaseActivity {

    private static final String TAG = AwardDetailActivity.class.getSimpleName();
    private Intent mIntent;
    /**
     * Copied from the loaded Universal in loadFromCursor. viewCount stays a string and is parsed
     * only when incrementViewCount builds the new count.
     */
    String title, description, viewCount, receiverName = "",awardDate;
    /**
     * moduleId and broadcastId together select the row in ReadStatusContract. category picks which
     * table markAsRead updates and whether files are checked for being unviewable.
     */
    String moduleId, broadcastId, category;
    /**
     * isRead keeps the value loaded from the database for the whole visit. The congratulate tap
     * can only turn isCongratulated from false to true.
     */
    boolean isRead, isCongratulated;
    Context context;
    /**
     * Attachments of the entry, replaced by the list from the loaded row. Only index 0 is ever
     * shown, passed to the full-screen viewer as the start position, or checked by the download
     * listener.
     */
    private ArrayList<FileInfo> mArrayListFileInfo = new ArrayList<>();
    ImageView congratulate;
    PermissionHelper mPermissionHelper;
    AppCompatTextView headerText, titleText,receiverNameTv,awardDateTv, descriptionText, wishesBtn;
    ImageView imgBack, imageView;
    Toolbar toolbar;
    /**
     * Set from the "isFromNotification" extra. Together with isFromNotificationCenter, it makes
     * both back paths start the module list after this screen closes.
     */
    private boolean isFromNotification = false;

    Universal universal = new Universal();
    private boolean isFromNotificationCenter = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_detail);
        setupHeaderToolbar();
        // The order matters. The views are found before readIntentExtras, because loading the row
        // calls populateViews, which writes into them. Listeners are set only after the load. Any
        // exception in this block is logged and the screen stays open, possibly half filled.
        try {
            findHeaderViews();
            findViews();
            // Starts the storage permission request before the row loads. Below Marshmallow no
            // helper is created and this does nothing.
            requestStoragePermission();
            readIntentExtras();
            initViews();
            // Analytics events take their id, title and module from universal, which by now holds
            // the loaded row, or the empty default if none loaded. A notification open sends a
            // "FCM Clicked" event before the "Open" event.
            if (MixPanel.getInstance() != null) {
                if (isFromNotification) {
                    MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null,
                            "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleName(universal.getModuleID()), null);
                }
                MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null,
                        "", null, null, null, null, null, null, null, universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A decline only shows a toast. Content that already loaded stays on screen.
     */
    @Override
    public void onPermissionDeclined(String[] denied) {
        AppUtils.showToast(this, getString(R.string.err_permission_denied));
    }

    /**
     * Runs readIntentExtras again once storage access is granted. This requeries the row and
     * repeats populateViews, including downloads of missing files, markAsRead and the read report.
     */
    @Override
    public void onPermissionGranted(String[] grantedPermissions) {
        try {
            readIntentExtras();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Nothing extra is needed when no permission request is required, since onCreate already
     * loaded the row.
     */
    @Override
    public void onNoPermissionNeeded() {

    }

    /**
     * Shows the explanation dialog. Its Request button hands control back to the permission
     * helper.
     */
    @Override
    public void onPermissionNeedExplanation(String permission) {
        AlertDialog2 mAlertDialog2 = this.createPermissionDialog(permission);
        mAlertDialog2.show();
    }

    /**
     * Builds the dialog without showing it. The title joins the app name with the raw permission
     * string, so storage access reads "… requires android.permission.WRITE_EXTERNAL_STORAGE
     * permission". Only a positive button is set.
     */
    public AlertDialog2 createPermissionDialog(final String permission) {
        AlertDialog2.AlertDialogBuilder mAlertDialogBuilder = new AlertDialog2.AlertDialogBuilder(this);
        mAlertDialogBuilder.setTitle(getResources().getString(R.string.app_name) + " requires " + permission + " permission");
        final AlertDialog2 mAlertDialog = mAlertDialogBuilder.create();
        mAlertDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                "Request",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Asks again through the same helper instance created in
                        // requestStoragePermission.
                        mPermissionHelper.requestAfterExplanation(permission);
                    }
                }
        );
        mAlertDialog.setMessage(getResources().getString(R.string.permission_required_message));
        return mAlertDialog;
    }

    /**
     * A permanent decline gives the same toast as an ordinary decline. The screen stays open.
     */
    @Override
    public void onPermissionReallyDeclined(String permission) {
        AppUtils.showToast(this, getString(R.string.err_permission_denied));
    }

    @Override
    public void onPermissionPreGranted(String permission) {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reports the screen name "Image Detail" on every resume, including returns from the
            // full-screen viewer or the wishes screen.
            ScreenTracker.trackScreen("Image Detail", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system permission result to the helper, which owns the request codes.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is forwarded to the helper. The result code and data are ignored
        // here.
        mPermissionHelper.onActivityForResult(requestCode);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    //                                    CUSTOM METHODS

    private void requestStoragePermission() {
        try {
            // Below Marshmallow, storage permission comes with installation, so no helper is made
            // and mPermissionHelper stays unset.
            if (AppUtils.isMarshmallowOrAbove()) {
                mPermissionHelper = PermissionHelper.getInstance(this);
                mPermissionHelper.setForceAccepting(false);
                mPermissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Starts a DownloadTask for one entry, from its remote URL to its local path. The expected
     * size is parsed from the entry's size string, so a non-numeric size throws before the task
     * exists and the error is only logged. When there is no network, nothing happens and no
     * message is shown.
     */
    private void downloadFile(int position) {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                DownloadTask downloadTask = new DownloadTask(this, false, false,
                        mArrayListFileInfo.get(position).getRemoteURL(),
                        mArrayListFileInfo.get(position).getRemoteURLPath(),
                        0,
                        Long.parseLong(mArrayListFileInfo.get(position).getSize()), TAG);
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean status) {
                        // The image is shown by any finished download once entry 0 is on disk,
                        // whatever order the downloads finish in. A failed download or an empty
                        // local path shows the "no file" toast instead.
                        if (status && !TextUtils.isEmpty(mArrayListFileInfo.get(position).getRemoteURLPath())) {
                            // show the image once the first file is on disk
                            if (isFileAvailable(mArrayListFileInfo.get(0).getRemoteURLPath())) {
                                showFirstImage(mArrayListFileInfo);
                            }
                        } else {
                            AppUtils.showToast(AwardDetailActivity.this, getResources().getString(R.string.err_no_file_avail_download));
                        }
                    }
                });
                // The listener is attached before execute, so a quick completion still reaches it.
                // Each download's position is captured by its own listener.
                downloadTask.execute();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The header text is cleared here. It gets the module name only at the end of populateViews,
     * so a failed load leaves it blank.
     */
    private void findHeaderViews() {
        try {
            toolbar = (Toolbar) findViewById(R.id.std_toolbar);
            headerText = (AppCompatTextView) findViewById(R.id.header_textview);
            headerText.setText("");
            imgBack = findViewById(R.id.go_back);

            // Installs the found toolbar as the action bar. It runs after setupHeaderToolbar in
            // onCreate, so this toolbar is the one in place.
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Looks up the body views used by populateViews and the click handlers. A failed lookup is
     * logged, and later use of that view fails inside those methods' own catch blocks.
     */
    private void findViews() {
        try {
            titleText = (AppCompatTextView) findViewById(R.id.title);
            receiverNameTv = (AppCompatTextView) findViewById(R.id.tv_receiver_name);
            awardDateTv = (AppCompatTextView) findViewById(R.id.tv_award_date);
            wishesBtn = (AppCompatTextView) findViewById(R.id.txt_congrates_wishes);
            descriptionText = (AppCompatTextView) findViewById(R.id.description);
            imageView = findViewById(R.id.img_award);
            // Kept so the congratulate handler and populateViews can load drawables through it.
            context = this;
            ApplicationLoader.getInstance().getPreferences().getUserId();
            congratulate = (ImageView) findViewById(R.id.cong_icon);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets four handlers: back, wishes, congratulate and image. Each catches and logs its own
     * exceptions, so a failing tap never closes the screen.
     */
    private void setClickListeners() {

        try {
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen finishes first. When it was opened from a notification or the
                    // notification center, the module list is then started with the category and
                    // module plus the group, type and tag of the loaded row.
                    finish();
                    AppUtils.applyBackTransition(AwardDetailActivity.this);
                    try {
                        if (isFromNotification || isFromNotificationCenter) {
                            Intent intent = AppUtils2.getModuleListIntent(AwardDetailActivity.this,
                                    category,
                                    moduleId, universal.getGroupType(),
                                    universal.getGroupID(),
                                    universal.getTagID(),
                                    isFromNotificationCenter, isFromNotification);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            wishesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wishes need the network. The wishes screen receives the same "id" and
                    // "moduleId" keys that this screen reads.
                    if (AppUtils2.isNetworkAvailable()) {
                        Intent intent = new Intent(AwardDetailActivity.this, AwardWishesActivity.class);
                        intent.putExtra("id", broadcastId);
                        intent.putExtra("moduleId", moduleId);
                        startActivity(intent);
                        AppUtils.applyForwardTransition(AwardDetailActivity.this);
                    } else {
                        AppUtils.showToast(AwardDetailActivity.this, getString(R.string.err_internet_rewards));
                    }
                }

            });
            congratulate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Taps on an archived entry are ignored before any state changes.
                        if(universal != null){
                            if(universal.getIsArchived()){
                                return;
                            }
                        }

                        ContentValues values = new ContentValues();
                        // Congratulating is one-way here. A second tap returns at once. The first
                        // tap adds a congratulate report, sets the flag, saves it as the string
                        // "true" and shows a toast.
                        if (isCongratulated == true) {
                            return;
                        } else if (!isCongratulated) {
                            UserReportManager.updateUserReportFromDb(broadcastId, moduleId,
                                    "award",
                                    Actions.getInstance().getCongratulate(), "");
                            isCongratulated = true;
                            values.put("_iscongratulated", "true");
                            AppUtils.showToast(AwardDetailActivity.this, "You just congratulated!");
                        } else {
                            UserReportManager.deleteUserReportByIds(broadcastId, moduleId,
                                    "award",
                                    Actions.getInstance().getCongratulate(), "");
                            isCongratulated = false;
                            values.put("_iscongratulated", "false");
                        }
                        // Saves the flag to the same row the screen loaded, selected by module id
                        // and broadcast id.
                        getContentResolver().update(ReadStatusContract.CONTENT_URI,
                                values,
                                "_moduleid=? AND _broadcastid=?",
                                new String[]{moduleId, broadcastId});
                        // The icon follows the flag just stored. A congratulated entry shows the
                        // cross drawable, matching what populateViews picks on load.
                        if (isCongratulated) {
                            congratulate.setImageDrawable(context.getResources().getDrawable(R.drawable.congratulate_cross));
                        } else {
                            congratulate.setImageDrawable(context.getResources().getDrawable(R.drawable.congratulate));
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            // Opens the full-screen viewer with the whole file list, starting at position 0, plus
            // module and category. After launch, every file entry in the list is marked read
            // through setIsRead.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent mIntent = new Intent(AwardDetailActivity.this, ImageFullScreenActivity.class);
                        mIntent.putExtra("object", mArrayListFileInfo);
                        mIntent.putExtra("position", 0);
                        mIntent.putExtra("moduleId", moduleId);
                        mIntent.putExtra("category", category);
                        startActivity(mIntent);
                        AppUtils.applyForwardTransition(AwardDetailActivity.this);
                        for (int i = 0; i < mArrayListFileInfo.size(); i++) {
                            mArrayListFileInfo.get(i).setIsRead("true");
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
     * Called after the row loads. It wires the body handlers, then the header handlers.
     */
    private void initViews() {
        setClickListeners();
        setupHeaderListeners();
    }

    /**
     * Does nothing on a null or empty cursor, which leaves the fields at their defaults and the
     * views unfilled. Only the first Universal built from the cursor is used. Its title, text,
     * receiver, date, counts, flags and file list are copied into fields before populateViews
     * runs.
     */
    private void loadFromCursor(Cursor cursor) {
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                ArrayList<Universal> universalArrayList = Universal.retrieveFromDatabase(cursor);
                if (universalArrayList.size() > 0) {
                    universal = universalArrayList.get(0);
                    title = universal.getTitle();
                    description = universal.getDescription();
                    boolean isLike = universal.getIsLike();
                    boolean isSharingEnabled = universal.getIsSharingEnabled();
                    String likeCount = universal.getLikeCount();
                    viewCount = universal.getViewCount();
                    isRead = universal.getIsRead();
                    String by = universal.getBy();
                    receiverName = universal.getAwardReceiverName();
                    awardDate = universal.getAwardDate();
                    isCongratulated = universal.getIsCongratulated();
                    boolean isMessaged = universal.getIsMessaged();
                    mArrayListFileInfo = universal.getmArrayListFileInfo();
                    String getJpegLink = universal.getThumbLink();
                    String getJpegPath = universal.getThumbPath();
                    populateViews();

                    // The visit event is sent only when the intent carries "comingfrom". The
                    // default 0 is never used, because the key is checked first.
                    if (mIntent.hasExtra("comingfrom")) {
                        int comingFrom = mIntent.getIntExtra("comingfrom", 0);
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().screenVisitedDetails(moduleId, universal, comingFrom);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ids and category are overwritten only when their extras exist, so a second call from
     * onPermissionGranted keeps the same values. Without both ids, or on any exception, the screen
     * closes with the back transition.
     */
    private void readIntentExtras() {

        mIntent = this.getIntent();

        if (mIntent != null) {
            try {
                if (mIntent.hasExtra("id")) {
                    broadcastId = mIntent.getStringExtra("id");
                }
                if (mIntent.hasExtra("moduleId")) {
                    moduleId = mIntent.getStringExtra("moduleId");
                }
                if (mIntent.hasExtra("category")) {
                    category = mIntent.getStringExtra("category");
                }
                isFromNotification = mIntent.getBooleanExtra("isFromNotification", false);
                isFromNotificationCenter = mIntent.getBooleanExtra("from_notification_center", false);
                if (!TextUtils.isEmpty(broadcastId) && !TextUtils.isEmpty(moduleId)) {
                    // Selects the entry by module id and broadcast id. The cursor is closed after
                    // loading whether or not a row was found.
                    Cursor cursor = getContentResolver().query(ReadStatusContract.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{moduleId, broadcastId}, null);
                    loadFromCursor(cursor);
                    if (cursor != null) {
                        cursor.close();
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
     * Fills the text views, then walks every file. A file on disk with a remote URL counts as
     * loaded. A file on disk in a category other than "award" is checked by isFileUnviewable. A
     * file missing from disk starts a download and blocks the image for now. For example, with two
     * files where only index 0 is on disk, isLoaded ends false and index 1 downloads; its
     * completion then shows image 0. With an empty list, isLoaded stays true and showFirstImage
     * sets the default image.
     */
    private void populateViews() {
        try {
            receiverNameTv.setText(receiverName);
            titleText.setText(title);
            String formatedDate = AppUtils2.formatDate(awardDate);
            awardDateTv.setText(formatedDate);
            descriptionText.setText(description);
            boolean isLoaded = true;
            for (int i = 0; i < mArrayListFileInfo.size(); i++) {
                if (isFileAvailable(mArrayListFileInfo.get(i).getRemoteURLPath())) {
                    if (!TextUtils.isEmpty(mArrayListFileInfo.get(i).getRemoteURL())) {
                        isLoaded &= true;
                        if (!category.equalsIgnoreCase("award")) {

                            if (isFileUnviewable(mArrayListFileInfo.get(i))) {
                                showDeleteConfirmation(mArrayListFileInfo.get(i).getRemoteURLPath());
                            }
                        }
                    } else {
                        isLoaded &= false;
                    }
                } else {
                    isLoaded &= false;
                    downloadFile(i);
                }
            }

            if (isLoaded) {
                showFirstImage(mArrayListFileInfo);
            }
            // Picks the congratulate icon from the loaded flag, the same drawables the tap handler
            // uses.
            if (isCongratulated == true) {
                congratulate.setImageDrawable(context.getResources().getDrawable(R.drawable.congratulate_cross));
            } else {
                congratulate.setImageDrawable(context.getResources().getDrawable(R.drawable.congratulate));
            }
            // markAsRead runs before the read report. isRead still holds the value loaded from the
            // database, so incrementViewCount and isFeatureEnabled both see the state before this
            // visit.
            markAsRead();
            refreshHeader();
            // The read report is skipped for archived entries and whenever isFeatureEnabled, given
            // the loaded read state, returns false.
            if (universal != null && !universal.getIsArchived()) {
                if (isFeatureEnabled(isRead)) {
                    UserReportManager.updateUserReportFromDb(broadcastId, moduleId,
                            category,
                            Actions.getInstance().getRead(), "");
                }
            }


            // Unlike the report above, this read event is tracked on every populate, archived or
            // not.
            EventTracker.trackEvent(EventTracker.buildEvent(moduleId,
                    Actions.getInstance().getRead(),
                    broadcastId, title));
            // The header shows the module name, built from moduleId converted to a string.
            headerText.setText(AppUtils2.getModuleName("" + moduleId));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Picks the provider by category, compared without case. Mobcast and training rows are keyed
     * by broadcast id alone; award rows use module id and broadcast id. For any other category
     * nothing is written.
     */
    private void markAsRead() {
        ContentValues values = new ContentValues();
        if (category.equalsIgnoreCase("mobcast")) {
            values.put("_mobcast_is_read", "true");
            incrementViewCount(values);
            getContentResolver().update(MobcastContract.CONTENT_URI, values, "_mobcast_id=?", new String[]{broadcastId});
        } else if (category.equalsIgnoreCase("training")) {
            values.put("_training_is_read", "true");
            incrementViewCount(values);
            getContentResolver().update(TrainingContract.CONTENT_URI, values, "_training_id=?", new String[]{broadcastId});
        } else if (category.equalsIgnoreCase("award")) {
            values.put("_isread", "true");
            incrementViewCount(values);
            getContentResolver().update(ReadStatusContract.CONTENT_URI,
                    values,
                    "_moduleid=? AND _broadcastid=?",
                    new String[]{moduleId, broadcastId});
        }
    }

    /**
     * Adds a view count of one more than the loaded value, only when the entry was unread. For
     * example, viewCount "7" on an unread award puts 8 into "_viewcount". A null or non-numeric
     * count throws inside the try and is logged, so values keeps only the read flag and markAsRead
     * still marks the entry read.
     */
    private void incrementViewCount(ContentValues values) {
        try {
            if (category.equalsIgnoreCase("mobcast")) {
                if (!isRead) {
                    if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(viewCount) + 1))) {
                        values.put("_mobcast_view_count",
                                Integer.parseInt(viewCount) + 1);
                    }
                }
            } else if (category.equalsIgnoreCase("training")) {
                if (!isRead) {
                    if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(viewCount) + 1))) {
                        values.put("_training_view_count",
                                Integer.parseInt(viewCount) + 1);
                    }
                }
            } else if (category.equalsIgnoreCase("award")) {
                if (!isRead) {
                    if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(viewCount) + 1))) {
                        values.put("_viewcount",
                                Integer.parseInt(viewCount) + 1);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows only entry 0 of the list passed in. On Nougat and above, its local path is turned into
     * a content URI through FileProvider with the authority string shown. Older versions parse the
     * path directly. An empty list or any failure shows the default image.
     */
    private void showFirstImage(ArrayList<FileInfo> mArrayListFileInfo) {
        try {
            Logger.debug(TAG, "setImageViewPager");
            if (mArrayListFileInfo.size() > 0) {
                Uri uri;
                if (AppUtils.isNougatOrAbove()) {
                    uri = FileProvider.getUriForFile(this, "com.example.app",
                            new File(mArrayListFileInfo.get(0).getRemoteURLPath()));
                } else {
                    uri = Uri.parse(mArrayListFileInfo.get(0).getRemoteURLPath());
                }
                imageView.setImageURI(uri);
            } else {
                imageView.setImageResource(R.drawable.default_image);
            }
        } catch (Exception e) {
            imageView.setImageResource(R.drawable.default_image);
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first. Then the same module-list launch as the back button
        // runs when the screen came from a notification.
        super.onBackPressed();
        try {
            if (isFromNotification || isFromNotificationCenter) {
                Intent intent = AppUtils2.getModuleListIntent(this,
                        category,
                        moduleId, universal.getGroupType(),
                        universal.getGroupID(),
                        universal.getTagID(),
                        isFromNotificationCenter, isFromNotification);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Whenever Android asks for a dialog here, whatever the id, a share report and share event are
     * recorded before the user picks any target. The share sheet is then returned.
     */
    @Override
    @Deprecated
    public Dialog onCreateDialog(int id, Bundle args) {
        UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category,
                Actions.getInstance().getShare(),
                "");
        EventTracker.trackEvent(EventTracker.buildEvent(moduleId,
                Actions.getInstance().getShare(),
                broadcastId, title));

        return createShareDialog();

    }

    /**
     * The body is title, blank line, description, two blank lines, then the share_via text. A
     * title "Star" and description "Won" give "Star\n\nWon\n\n\n" followed by that text. A null
     * field appears as the word "null" through string concatenation.
     */
    public ShareDialog createShareDialog() {
        String shareBody = "" + title + "\n\n" + description + "\n\n\n" + getResources().getString(R.string.share_via);
        ShareDialog.ActionMenuDialogBuilder mActionMenuDialogBuilder = new ShareDialog.ActionMenuDialogBuilder(AwardDetailActivity.this);
        mActionMenuDialogBuilder.showAsGrid();
        mActionMenuDialogBuilder.setTitle("Share To ");
        populateShareTargets(mActionMenuDialogBuilder, shareBody);
        mActionMenuDialogBuilder.setMenuRes(R.menu.share_actionsheet);
        return mActionMenuDialogBuilder.build();
    }

    // removes the local copy and restarts this screen so the file is fetched again
    private void deleteLocalFileAndReload(String localPath) {
        // Restarts with the intent saved by readIntentExtras, so the new screen reads the same
        // ids. Because the file is now gone from disk, its populateViews starts a fresh download.
        AppUtils2.deleteFileOrDirectory(new File(localPath));
        startActivity(mIntent);
        AppUtils.applyForwardTransition(AwardDetailActivity.this);
        finish();
    }

    /**
     * Offered when a file on disk cannot be viewed in a category other than "award". OK deletes
     * and reloads, unless the entry is archived. The dialog is cancelable, and cancelling keeps
     * the file.
     */
    private void showDeleteConfirmation(final String localPath) {
        try {
            AlertDialog2.AlertDialogBuilder alertDialogBuilder = new AlertDialog2.AlertDialogBuilder(this,
                    R.style.MyAlertDialogTheme);
            alertDialogBuilder.setTitle(getResources().getString(R.string.dialog_cant_view));
            alertDialogBuilder.setMessage(getResources().getString(R.string.dialog_cant_view_message));
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(universal != null){
                        if(universal.getIsArchived()){
                            return;
                        }
                    }
                    dialog.dismiss();
                    deleteLocalFileAndReload(localPath);
                }
            });
            alertDialogBuilder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
