/*
 * Shows one discussion topic with its replies and lets the user post a reply with text and at most
 * one picked or captured image or video, and like, unlike, report or delete replies. onCreate
 * reads the intent extras first. When the screen is opened from a notification, only the ids are
 * known, so loadDiscussion fetches the topic and its success callback runs initialize; otherwise
 * the topic arrives as a parcel and initialize runs at once. initialize builds the toolbar, the
 * list and its adapter, marks the topic read, wires the listeners and asks for permissions, in an
 * order that matters. An attachment goes from AttachmentMenuDialog through createAttachmentDialog
 * and a launch method to onActivityResult, which fills attachments, then to
 * updateAttachmentPreview, which checks the size limits; sendComment then runs ReplyUploadTask,
 * whose response goes to addNewComment.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.FileProvider;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.ApiResponse;
import com.application.beans.Capture;
import com.application.beans.DiscussionForumCommentCompletionListener;
import com.application.beans.DiscussionForumItem;
import com.application.beans.MobcastComment;
import com.application.beans.ModuleConfig;
import com.application.beans.ResponseListener;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import unnamed.BaseActivity3;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.ApiRequestBuilder;
import unnamed.SocialDataSync;
import unnamed.AlertDialog2;
import unnamed.ProgressMultipartEntity;
import unnamed.AppUtils;
import unnamed.DiscussionForumAdapter2;
import unnamed.ModuleContract;
import unnamed.AppConstants;
import unnamed.PermissionChecker;
import unnamed.ShareDialog;
import unnamed.UserReportManager;
import unnamed.AppUtils2;
import unnamed.Logger;
import unnamed.PermissionRequester;

/**
 * Serves as the completion listener handed to SocialDataSync.loadDiscussionComments, so fetched
 * replies come back through onCompleteAction, and as the adapter's ItemChangeListener, so like and
 * count changes on the topic reach onItemChanged.
 */
public class DiscussionForumDetailsActivity extends BaseActivity3 implements DiscussionForumCommentCompletionListener, DiscussionForumAdapter2.ItemChangeListener {


    /**
     * Log tag for every log call here, including the static createImageFile.
     */
    private static final String TAG = DiscussionForumDetailsActivity.class.getSimpleName();

    //Global fields
    Context context;
    /**
     * These views are looked up by initToolbar and initViews; setListeners uses backButton and the
     * input row, so both lookups have to run before it.
     */
    Toolbar toolbar;
    ImageView backButton;
    AppCompatImageView previewImage;
    AppCompatEditText commentInput;
    AppCompatImageView sendButton;
    AppCompatImageView attachButton;
    AppCompatImageView removeAttachmentButton;
    AppCompatTextView sizeWarningText;
    RecyclerView commentsRecyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Built in setupCommentsAdapter, which runs again each time initialize runs; in the
     * notification path it stays null until the topic loads, which is why several methods check it
     * for null.
     */
    DiscussionForumAdapter2 commentsAdapter;
    LinearLayoutManager layoutManager;
    /**
     * The list handed to the adapter. refreshCommentList replaces it with the topic's replies,
     * loadComments may replace it with a longer list, and onCompleteAction appends fetched replies
     * it does not already hold.
     */
    ArrayList<MobcastComment> comments = new ArrayList<>();

    /**
     * Read from the intent; it selects the per-module upload limits and the module row that
     * loadModuleFromDatabase copies.
     */
    String moduleId;
    /**
     * The "id" intent extra. loadDiscussion fetches with it and reportReply sends it, while
     * sending, liking and returning a result use the broadcast id of discussionItem instead.
     */
    String broadcastId;
    /**
     * Set from discussionItem by markReadAndRefresh and used by loadComments as the topic whose
     * replies are paged.
     */
    String currentBroadcastId;
    String tagList;
    String title;
    /**
     * Decides in onCreate whether the topic must be fetched before initialize, and in
     * onBackPressed whether the list screen is started or a result is returned.
     */
    boolean isFromNotification = false;
    /**
     * The topic shown. It comes from the "object" parcel or from loadDiscussion, which replaces it
     * on every successful fetch.
     */
    DiscussionForumItem discussionItem = null;

    /**
     * launchCamera stores the output file path here and its Uri in pictureUri; onSaveInstanceState
     * keeps both so the request-2001 result can still find the photo after the activity is
     * recreated.
     */
    String picturePath;
    Uri pictureUri;
    /**
     * The dialog currently open; each launch method dismisses it once its pick or capture has
     * started.
     */
    AttachmentMenuDialog attachmentDialog;
    /**
     * showAttachmentDialog opens a dialog only while this is false.
     */
    boolean isAttachmentDialogShowing = false;

    /**
     * Media waiting to be sent. onActivityResult clears it before adding one entry, and the remove
     * button and addNewComment clear it, so it holds at most one entry; each entry keeps the path,
     * the formatted size and the file extension, the latter in the thumbnail-path field.
     */
    ArrayList<Capture> attachments = new ArrayList<>();

    /**
     * Filled by loadModuleFromDatabase when loadDiscussion runs; onBackPressed passes its
     * broadcast tags to the list screen in the notification path.
     */
    ModuleConfig moduleConfig = new ModuleConfig();

    /**
     * Upload limits in megabytes read per module from preferences. Zero turns the size check in
     * updateAttachmentPreview off and leaves the "(Max N MB)" suffix off the menu labels.
     */
    long imageMaxSizeMb = 0, videoMaxSizeMb = 0;

    /*INITIALIZATION*/

    private void initToolbar() {
        // A title from the intent wins; otherwise the module name is used and stored back into the
        // field, so the adapter built after this in initialize and the intent built in
        // onBackPressed carry the same title.
        try {
            toolbar = findViewById(R.id.toolbar);
            AppCompatTextView titleTextView = findViewById(R.id.toolbar_title);
            backButton = findViewById(R.id.toolbar_title_back_button);
            String title;
            if (!TextUtils.isEmpty(this.title)) {
                title = this.title;
            } else {
                title = AppUtils2.getModuleName(moduleId);
                this.title = title;
            }
            titleTextView.setText(title);
            titleTextView.setTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void initViews() {
        // A failed lookup is logged and leaves the later fields null.
        try {
            previewImage = findViewById(R.id.discussion_forum_details_preview_image_view);
            commentInput = findViewById(R.id.discussion_forum_details_comment_input);
            sendButton = findViewById(R.id.discussion_forum_details_send_button);
            attachButton = findViewById(R.id.discussion_forum_details_attach_button);
            removeAttachmentButton = findViewById(R.id.discussion_forum_details_remove_attachment_button);
            sizeWarningText = findViewById(R.id.discussion_forum_details_size_warning_text);
            commentsRecyclerView = findViewById(R.id.discussion_forum_details_recycler_view);
            refreshLayout = findViewById(R.id.discussion_forum_details_swipe_to_refresh);
            // The swipe spinner starts hidden; it is only shown by the user's swipe.
            refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setListeners() {
        // The toolbar arrow goes through onBackPressed, so it returns the same result or starts
        // the same screen as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentInput.getText().toString();
                // A reply needs text or an attachment; with an attachment the text may be empty
                // and is then sent as an empty Reply part.
                if (TextUtils.isEmpty(comment) && attachments.size() < 1) {
                    Toast.makeText(context, "Please type/attach something first.", Toast.LENGTH_SHORT).show();
                } else {
                    sendComment(comment);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadDiscussion fetches the topic again and on success runs initialize again,
                // which rebuilds the adapter and the listeners; the spinner is hidden at once
                // rather than when the request ends.
                loadDiscussion();
                refreshLayout.setRefreshing(false);
            }
        });

        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentDialog();
            }
        });

        removeAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing the empty preview also clears the size warning, re-enables send and
                // gives the attach button its listener back.
                attachments.clear();
                updateAttachmentPreview();
            }
        });
    }

    private void setupLayoutManager() {
        try {
            layoutManager = new LinearLayoutManager(this);
            commentsRecyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is off and the size is fixed, so the list scrolls on its own and
            // adapter changes do not resize the view.
            commentsRecyclerView.setNestedScrollingEnabled(false);
            commentsRecyclerView.setHasFixedSize(true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupCommentsAdapter() {
        try {
            // The adapter gets the module, the title and the topic, and this activity as its
            // listener so its item changes reach onItemChanged. It has to exist before
            // markReadAndRefresh, whose refreshCommentList does nothing while the adapter is null.
            commentsAdapter = new DiscussionForumAdapter2(this, moduleId, title, discussionItem);
            commentsAdapter.setListener(this);
            commentsRecyclerView.setAdapter(commentsAdapter);
            commentsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void readIntentExtras() {
        // Runs before initViews, so no view or adapter exists yet while the extras are read.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                try {
                    isFromNotification = intent.getBooleanExtra("isFromNotification", false);
                    if (intent.hasExtra("moduleId")) {
                        moduleId = intent.getStringExtra("moduleId");
                        Logger.debug(TAG, "mModuleId : " + moduleId);

                        // The limits are read only when a moduleId extra is present; without one
                        // both stay 0 and no size check or label suffix applies.
                        imageMaxSizeMb = ApplicationLoader.getInstance().getPreferences().getImageUploadLimit(moduleId);
                        videoMaxSizeMb = ApplicationLoader.getInstance().getPreferences().getVideoUploadLimit(moduleId);

                        ApplicationLoader.getInstance().getPreferences().isCommentReportEnabled(moduleId);
                        ApplicationLoader.getInstance().getPreferences().isCommentLikeEnabled(moduleId);
                    }
                    if (intent.hasExtra("id")) {
                        broadcastId = intent.getStringExtra("id");
                        Logger.debug(TAG, "mId : " + broadcastId);
                    }
                    // From a notification the title, tag list and parcelled topic are not read;
                    // loadDiscussion is started from here instead, and initialize waits for its
                    // success callback.
                    if (!isFromNotification) {
                        if (intent.hasExtra("title")) {
                            title = intent.getStringExtra("title");
                            Logger.debug(TAG, "mTitle : " + title);
                        }
                        if (intent.hasExtra("TagList")) {
                            tagList = intent.getStringExtra("TagList");
                            Logger.debug(TAG, "mTagList : " + tagList);
                        }
                        if (intent.hasExtra("object")) {
                            discussionItem = intent.getParcelableExtra("object");
                        }
                    } else {
                        //Load Discussion
                        loadDiscussion();
                    }

                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void initialize() {
        // Order matters: initToolbar sets backButton and the title that setupCommentsAdapter
        // passes on, setupCommentsAdapter must come before markReadAndRefresh fills the list, and
        // setListeners needs the toolbar and the views. An exception in any step is logged and
        // skips every step after it.
        try {
            initToolbar();
            setupLayoutManager();
            setupCommentsAdapter();
            markReadAndRefresh();
            setListeners();
            requestPermissions();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void markReadAndRefresh() {
        // Without a topic nothing happens here, so the list stays empty and currentBroadcastId
        // stays unset.
        if (discussionItem != null) {
            currentBroadcastId = discussionItem.getBroadcastID();

            // When isFeatureEnabled accepts the item's read flag, a Read action is reported for
            // the item's module and broadcast ids and the flag is then set to "true" on the local
            // item, which onBackPressed hands back.
            if (isFeatureEnabled(discussionItem.getIsRead())) {
                Universal universal = new Universal();
                universal.setModuleID(discussionItem.getModuleID());
                universal.setBroadcastID(discussionItem.getBroadcastID());

                UserReportManager.updateUserReport(universal, "", Actions.getInstance().getRead(), "");

                discussionItem.setIsRead("true");
            }

            refreshCommentList();
        }
    }

    private void refreshCommentList() {
        // Needs discussionItem to be non-null, which markReadAndRefresh checks before calling; the
        // current list is replaced by the topic's replies and given to the adapter.
        if (commentsAdapter != null) {
            comments.clear();
            comments.addAll(discussionItem.getReplies());
            commentsAdapter.setComments(comments);
        }
    }

    /*LOAD DATA*/

    public void loadMoreFromDatabase(ArrayList<MobcastComment> mobcastComments, boolean isClearOldData, boolean isMoreLoading) {
        // Paging entry point for outside callers: it passes false for pull-to-refresh and true for
        // isGoForLoadMore, so this activity is the listener and the replies come back through
        // onCompleteAction.
        Logger.debug(TAG, " goForLoadMoreDatabaseData al:" + mobcastComments.size() + " clearOldData:" + isClearOldData + " isShowProgressDialog:" + isMoreLoading);
        loadComments(mobcastComments, isClearOldData, false, isMoreLoading, true);
    }

    private void loadDiscussion() {
        // The module row is read before the request, so moduleConfig is filled even when the
        // request fails.
        loadModuleFromDatabase(moduleId);

        // The request path is built from the user id and broadcastId, so it works before any
        // discussionItem exists.
        SocialDataSync.getInstance2().requestData(this,
                0,
                "https://app.example/api/discussion-forum/topic/" + ApplicationLoader.getInstance().getPreferences().getUserId() + "/" + broadcastId,
                "{}", true, "Loading...", new ResponseListener() {
                    @Override
                    public void onFailureResponse(String apiResponse) {
                        AppUtils2.dismissProgressDialog();
                        String errorMessage = AppUtils2.getErrorMessage(apiResponse);
                        AppUtils.showMessage(DiscussionForumDetailsActivity.this, errorMessage);
                    }

                    @Override
                    public void onSuccessResponse(String apiResponse) {
                        // A response that is not a success only closes the progress dialog;
                        // nothing is initialized.
                        if (AppUtils2.isSuccessResponse(apiResponse)) {
                            ApiResponse mApiResponse = new ApiResponse();
                            mApiResponse.dataSetter(new JsonParser().parse(apiResponse).getAsJsonObject());
                            try {
                                // Each element of the data array replaces discussionItem and runs
                                // initialize: with two elements the second one is shown and
                                // initialize runs twice, and an empty array leaves the screen
                                // without toolbar, adapter or listeners.
                                JsonArray mDataArray = new JsonParser().parse(mApiResponse.getData()).getAsJsonArray();
                                for (int index = 0; index < mDataArray.size(); index++) {
                                    JsonObject data = mDataArray.get(index).getAsJsonObject();
                                    discussionItem = new DiscussionForumItem();
                                    discussionItem.dataSetter(data);
                                    DiscussionForumDetailsActivity.this.initialize();
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }
                        AppUtils2.dismissProgressDialog();
                    }
                });
    }

    private void loadComments(ArrayList<MobcastComment> mobcastComments, boolean isClearOldData, boolean isPullToRefresh, boolean isCallMoreLoad, boolean isGoForLoadMore) {


        // A longer incoming list replaces the current one even when isClearOldData was false: with
        // 5 replies shown and 8 passed in, the 8 are copied in and the flag sent on is true.
        if (mobcastComments.size() > comments.size())
            isClearOldData = true;

        if (isClearOldData) {
            comments.clear();
            comments.addAll(mobcastComments);
        }

        String firstDate = "";
        String secondDate = "";
        String lastDate = "";

        // The first and last entry IDs of the current list form the paging window, and secondDate
        // repeats lastDate: with first entry 41 and last entry 50, firstDate is "41" and both
        // others are "50".
        if (comments.size() > 0) {
            firstDate = "" + comments.get(0).getEntryID();
            lastDate = "" + comments.get(comments.size() - 1).getEntryID();
            secondDate = lastDate;
        }

        Logger.debug(TAG, firstDate);
        Logger.debug(TAG, secondDate);
        Logger.debug(TAG, lastDate);

        // An empty list leaves lastDate empty, so no request is made and no completion callback
        // follows.
        if (!TextUtils.isEmpty(lastDate)) {
            // isPullToRefresh picks the progress message, and this activity is passed as the
            // listener only when isGoForLoadMore is true.
            SocialDataSync.getInstance2().loadDiscussionComments(this, currentBroadcastId, lastDate, isPullToRefresh, firstDate, secondDate, isCallMoreLoad, isPullToRefresh ? "Refreshing..." : "Loading...", isGoForLoadMore ? this : null, isClearOldData);
        }


    }

    /*BACK BUTTON BEHAVIOR*/

    @Override
    public void onBackPressed() {

        // The keyboard is hidden first so it does not stay open over the next screen.
        AppUtils.hideKeyboard(commentInput);

        if (isFromNotification) {
            // In the notification path the list screen is started with the topic, ids, title and
            // module tags instead of a result being set; discussionItem is null here if the topic
            // never loaded.
            Intent intent = new Intent(DiscussionForumDetailsActivity.this, DiscussionForumActivity.class);
            intent.putExtra("object", discussionItem);
            intent.putExtra("title", title);
            intent.putExtra("moduleId", moduleId);
            // The notification's id, which is also there when its topic never loaded.
            intent.putExtra("id", broadcastId);
            intent.putExtra("isFromNotification", isFromNotification);
            // Comes from moduleConfig, which loadModuleFromDatabase filled when loadDiscussion
            // ran.
            intent.putExtra("TagList", moduleConfig.getBroadcastTags());
            startActivity(intent);
        } else {
            // Without an adapter no result is set, so the caller receives the default
            // RESULT_CANCELED.
            if (commentsAdapter != null) {
                Intent intent = getIntent();
                // The starting intent is reused, so every extra it carried goes back with the
                // current replies under "objectlink" and the updated topic under "object".
                intent.putParcelableArrayListExtra("objectlink", commentsAdapter.getComments());
                intent.putExtra("object", discussionItem);
                intent.putExtra("moduleId", moduleId);
                // The returned id is the topic's own broadcast id, not the "id" extra.
                intent.putExtra("id", discussionItem.getBroadcastID());
                setResult(Activity.RESULT_OK, intent);
            }
        }

        finish();
        AppUtils.applyBackTransition(this);
    }

    /*BASE ACTIVITY CALLBACKS*/

    @Override
    public void onCompleteAction(ArrayList<MobcastComment> mobcastComments, int comingFrom, int comingForVarient, boolean isEventTypeUpdate) {
        // Each callback closes the progress dialog and stops the spinner before anything is
        // merged.
        try {
            Logger.debug(TAG, " DiscussionForumItem Count : " + mobcastComments.size());
            Logger.debug(TAG, " onCompleteAction comingFrom:" + comingFrom + " comingFromVarient:" + comingForVarient + " clearOldData:" + isEventTypeUpdate);
            AppUtils2.dismissProgressDialog();
            refreshLayout.setRefreshing(false);

            // A non-empty batch is appended with duplicates skipped by List.contains, which relies
            // on MobcastComment's equality; an empty batch tells the adapter the end of the
            // replies was reached.
            if (mobcastComments.size() > 0) {
                if (commentsAdapter != null) {
                    for (int index = 0; index < mobcastComments.size(); index++) {
                        if (!comments.contains(mobcastComments.get(index)))
                            comments.add(mobcastComments.get(index));

                    }
                    commentsAdapter.setReachedEnd(false);
                    commentsAdapter.setComments(comments);
                }
            } else {
                commentsAdapter.setReachedEnd(true);
                commentsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*LIFECYCLE METHODS*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The picture fields are restored before anything else, so a camera result delivered to a
        // recreated activity still finds the file launchCamera chose.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pictureUri = savedInstanceState.getParcelable("pictureUri");
            picturePath = savedInstanceState.getString("picturePath");
        }
        setContentView(R.layout.activity_discussion_forum_details);

        context = this;

        readIntentExtras();
        initViews();
        // From a notification, initialize runs later from the success callback of loadDiscussion.
        if (!isFromNotification)
            initialize();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output location across recreation; onCreate reads both keys back.
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("picturePath", picturePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(TAG, ">>>>>>>>>>>>>>>>>>>>> " + requestCode + "   >>>>>>>>>>>   " + resultCode + " >>>>>>>>>> ");
        try {
            // Cleared on every result before any entry is added, so a new pick replaces an earlier
            // attachment.
            attachments.clear();

            if (resultCode == RESULT_OK) {

                // Request code 1001 comes from launchGallery and 1002 from launchVideoGallery;
                // both resolve the picked Uri to a file path.
                if (requestCode == 1001 || requestCode == 1002) {
                    //Gallery Action For New Tile Image or Video
                    String mImagePath = AppUtils2.getFilePathFromUri(data.getData());
                    // The extension after the last dot is what gets stored in the thumbnail-path
                    // field: "/sdcard/DCIM/clip.mp4" gives "mp4". updateAttachmentPreview and
                    // uploadReply treat jpg, jpeg and png as images and every other extension as
                    // video.
                    String taskKilled = mImagePath.substring(mImagePath.lastIndexOf(".") + 1, mImagePath.length());
                    if (!TextUtils.isEmpty(mImagePath)) {
                        File mImageFileSize = new File(mImagePath);
                        // A zero-length file is rejected with a message and nothing is attached.
                        if (mImageFileSize.length() > 0) {
                            Capture streamTileItem = new Capture();
                            streamTileItem.setmFilePath(mImagePath);
                            streamTileItem.setmFileSize(AppUtils2.formatFileSize(mImageFileSize.length()));
                            streamTileItem.setmFileThumbnailPath(taskKilled);
                            attachments.add(streamTileItem);
                        } else {
                            AppUtils.showMessage(this, getString(R.string.string_empty_file_selected_error));
                        }
                    }

                } else if (requestCode == 2002) {
                    //Video Camera Action For New Tile Video
                    if (data != null) {
                        // Request code 2002 comes from launchVideoCamera; the recorder returns the
                        // Uri in data, so a null data adds nothing, and no zero-length check is
                        // made on this path.
                        String mImagePath = AppUtils2.getFilePathFromUri(data.getData());
                        if (!TextUtils.isEmpty(mImagePath)) {
                            String taskKilled = mImagePath.substring(mImagePath.lastIndexOf(".") + 1, mImagePath.length());
                            Capture streamTileItem = new Capture();
                            streamTileItem.setmFilePath(mImagePath);
                            streamTileItem.setmFileSize(AppUtils2.formatFileSize(new File(mImagePath).length()));
                            streamTileItem.setmFileThumbnailPath(taskKilled);
                            attachments.add(streamTileItem);
                        }
                    }

                } else if (requestCode == 2001) {
                    //Camera Action For New Tile Image
                    String mPicturePath = AppUtils2.getFilePathFromUri(pictureUri);
                    // Request code 2001 comes from launchCamera. From Nougat on, pictureUri is a
                    // FileProvider content Uri, so the path saved in picturePath is used instead
                    // of the one resolved from the Uri.
                    if (AppUtils.isNougatOrAbove()) {
                        mPicturePath = picturePath;
                    }

                    String mImagePath = mPicturePath.substring(mPicturePath.lastIndexOf(".") + 1, mPicturePath.length());
                    Logger.debug(TAG, "mPicturePath" + mPicturePath);

                    if (!TextUtils.isEmpty(mPicturePath)) {
                        Capture streamTileItem = new Capture();
                        streamTileItem.setmFilePath(mPicturePath);
                        streamTileItem.setmFileSize(AppUtils2.formatFileSize(new File(mPicturePath).length()));
                        streamTileItem.setmFileThumbnailPath(mImagePath);
                        attachments.add(streamTileItem);
                    }
                }

                // Reached only for RESULT_OK; it redraws the preview and applies the size limits
                // to the new entry.
                updateAttachmentPreview();

            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /*LAUNCH GALLERY/CAMERA*/

    private void launchGallery() {
        // The picker result returns with request code 1001; the dialog is dismissed once the
        // picker has been started.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1001);
            attachmentDialog.dismiss();
            isAttachmentDialogShowing = false;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void launchCamera() {
        try {

            // Without the camera permission on Marshmallow and above, only the permission request
            // is made and the dialog stays open.
            if (AppUtils.isMarshmallowOrAbove() && PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions();
            } else {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When the album directory cannot be created, createImageFile returns null,
                // getAbsolutePath throws, and the catch below shows the generic error message.
                File photoFile = createImageFile();
                picturePath = photoFile.getAbsolutePath();

                if (AppUtils.isNougatOrAbove()) {
                    pictureUri = FileProvider.getUriForFile(this, "com.example.forum", photoFile);
                } else {
                    pictureUri = Uri.fromFile(photoFile);
                }
                // The camera writes the full image to this location, and the 2001 branch of
                // onActivityResult reads the file from there without using the result intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                startActivityForResult(cameraIntent, 2001);
                attachmentDialog.dismiss();
                isAttachmentDialogShowing = false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            AppUtils.showMessage(this, getString(R.string.something_went_wrong));
        }
    }

    private void launchVideoGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");
            startActivityForResult(intent, 1002);
            attachmentDialog.dismiss();
            isAttachmentDialogShowing = false;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void launchVideoCamera() {
        try {
            Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Recording starts only when some app handles ACTION_VIDEO_CAPTURE; the dialog is
            // dismissed either way.
            if (videoIntent.resolveActivity(this.getPackageManager()) != null) {
                startActivityForResult(videoIntent, 2002);
            }
            attachmentDialog.dismiss();
            isAttachmentDialogShowing = false;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void requestPermissions() {

        try {
            // On Marshmallow and above storage and camera are asked for together when both are
            // missing, or only the missing one otherwise, all under request code 1234; below
            // Marshmallow nothing is requested.
            if (AppUtils.isMarshmallowOrAbove()) {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                    PermissionRequester.requestPermissions(this, permissions, 1234);
                } else if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionRequester.requestPermissions(this, permissions, 1234);
                } else if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{Manifest.permission.CAMERA};
                    PermissionRequester.requestPermissions(this, permissions, 1234);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /*UPDATE ATTACHMENT PREVIEW*/

    private void updateAttachmentPreview() {
        // Only the first attachment is previewed and checked against the limits.
        if (attachments.size() > 0) {
            Capture streamTileItem = attachments.get(0);

            String moFilePath = streamTileItem.getmFilePath();
            String mFileName = streamTileItem.getmFileThumbnailPath();

            Logger.debug(TAG, moFilePath);
            Logger.debug(TAG, mFileName);

            File mFile = new File(moFilePath);
            double fileSize = mFile.length();
            // The size goes from bytes to KB to MB, rounded to two decimals at each step:
            // 3,670,016 bytes gives 3584.00 KB and then 3.50 MB.
            double fileSizeInKB = (fileSize / 1024);
            // Formatting with Locale.ENGLISH keeps a dot as the decimal separator, which
            // Double.parseDouble needs; a comma written under another locale would make it throw.
            fileSizeInKB = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", fileSizeInKB));
            double fileSizeInMb = (fileSizeInKB / 1024);
            fileSizeInMb = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", fileSizeInMb));
            // Any extension other than jpg, jpeg or png is previewed as a video by a micro-size
            // frame taken from the file.
            if (!mFileName.equalsIgnoreCase("jpg") && !mFileName.equalsIgnoreCase("jpeg") && !mFileName.equalsIgnoreCase("png")) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(moFilePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                previewImage.setImageBitmap(bitmap);

                // With a 3 MB limit a 3.50 MB file shows the warning and greys out send, while a
                // file of exactly 3.00 MB is not greater than the limit and may be sent.
                if (videoMaxSizeMb > 0 && fileSizeInMb > Double.valueOf(videoMaxSizeMb)) {
                    //Show Size Warning
                    sizeWarningText.setText("Sorry, video size exceeds " + videoMaxSizeMb + " MB");
                    //Disable Send
                    sendButton.setImageResource(R.drawable.grey_send_icon);
                    sendButton.setEnabled(false);
                } else {
                    sizeWarningText.setText("");
                    sendButton.setImageResource(R.drawable.send_icon);
                    sendButton.setEnabled(true);
                }
            } else {
                String filePathing = streamTileItem.getmFilePath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // inSampleSize 8 decodes at one eighth of the width and height, a 4000x3000 photo
                // becoming 500x375, which is enough for the small preview.
                options.inSampleSize = 8;
                Bitmap imageBitmap = BitmapFactory.decodeFile(filePathing, options);
                // rotateImageIfNeeded turns this preview and, when the photo needs turning, writes
                // the full-size photo turned over the file, which is what gets uploaded.
                imageBitmap = rotateImageIfNeeded(filePathing, imageBitmap);
                previewImage.setImageBitmap(imageBitmap);

                if (imageMaxSizeMb > 0 && fileSizeInMb > Double.valueOf(imageMaxSizeMb)) {
                    //Show Size Warning
                    sizeWarningText.setText("Sorry, image size exceeds " + imageMaxSizeMb + " MB");
                    //Disable Send
                    sendButton.setImageResource(R.drawable.grey_send_icon);
                    sendButton.setEnabled(false);
                } else {
                    sizeWarningText.setText("");
                    sendButton.setImageResource(R.drawable.send_icon);
                    sendButton.setEnabled(true);
                }
            }

            removeAttachmentButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            attachButton.setImageResource(R.drawable.attach_filled_icon);
            // While an attachment is present the attach button has no listener, so only one item
            // can be chosen at a time; the empty branch below puts the listener back.
            attachButton.setOnClickListener(null);
        } else {
            removeAttachmentButton.setVisibility(View.GONE);
            // Resetting the image, warning and send button undoes whatever the previous attachment
            // left behind.
            previewImage.setImageResource(R.drawable.ic_launcher_background);
            previewImage.setVisibility(View.GONE);
            attachButton.setImageResource(R.drawable.attach_icon);
            attachButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAttachmentDialog();
                }
            });
            sizeWarningText.setText("");

            sendButton.setImageResource(R.drawable.send_icon);
            sendButton.setEnabled(true);
        }
    }

    /*IMAGE ROTATION METHODS*/

    private Bitmap rotateImageIfNeeded(String imagePath, Bitmap photoBitmap)
    {
        // The EXIF orientation is read from the file, a missing tag reading as ORIENTATION_NORMAL;
        // any exception, such as an unreadable file, is logged and the given bitmap is returned
        // unchanged.
        try {
            ExifInterface ei = null;
            ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int rotate = getRotationDegrees(orientation);

            Matrix matrix = new Matrix();
            // An orientation that needs no turning (undefined, normal, mirrored) leaves the bitmap
            // and the file as they are.
            if (rotate == 0) {
                // simply show the bitmap as is
                return photoBitmap;
            } else {
                // The same rotation matrix is applied to both the small preview bitmap and the
                // full-size decode below.
                matrix.preRotate(rotate);

                Bitmap rotatedBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                // The file gets the full-size photo turned (the preview is decoded smaller), so
                // the upload keeps the photo's size.
                Bitmap fullBitmap = BitmapFactory.decodeFile(imagePath);
                // Bitmap.compress in saveBitmap writes no EXIF orientation, so the saved file
                // afterwards reads as normal and a later preview of it is not turned a second
                // time; the file is also re-encoded as JPEG even when it was a PNG.
                saveBitmap(imagePath, Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), matrix, true));
                if (rotatedBitmap != null)
                    return rotatedBitmap;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Reached when the turned preview bitmap is null or an exception was thrown.
        return photoBitmap;
    }

    /**
     * Only ROTATE_90, ROTATE_180 and ROTATE_270 map to a turn: ORIENTATION_ROTATE_270 gives 270,
     * and any other value gives 0.
     */
    private int getRotationDegrees(int orientation) {
        return (orientation == ExifInterface.ORIENTATION_ROTATE_90
                ? 90 : (orientation == ExifInterface.ORIENTATION_ROTATE_180
                ? 180 : (orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0)));
    }

    /**
     * Overwrites the file at the path with a JPEG at quality 90; failures are printed and ignored,
     * so the caller cannot tell whether the write happened.
     */
    private void saveBitmap(String moPicturePath, Bitmap bitmap) {
        try {
            File file = new File(moPicturePath);
            file = new File(file.getAbsolutePath());
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*CREATE TEMP IMAGE FILE*/

    public static File createImageFile() {
        // Static, and builds only the path; the file itself is written later by the camera app
        // through the Uri made from it.
        String mAlbumName = AppConstants.ALBUM_NAME;
        // The album folder sits under the public Pictures directory; when it is missing and mkdirs
        // fails, null is returned.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mAlbumName);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                Log.d(TAG, "Oops! Failed create " + mAlbumName + " directory");
                return null;
            }
        }
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name carries the time down to the second, so two calls within the same second return
        // the same path.
        File file = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return file;
    }

    private void showAttachmentDialog() {
        try {
            // Any earlier dialog is dismissed and a new AttachmentMenuDialog is built, so its menu
            // labels reflect the current limits.
            if (!isAttachmentDialogShowing) {
                if (attachmentDialog != null) {
                    attachmentDialog.dismiss();
                }
                attachmentDialog = null;
                if (attachmentDialog == null) {
                    attachmentDialog = new AttachmentMenuDialog(this);
                }

                // The platform fragment manager is used because AttachmentMenuDialog extends
                // android.app.DialogFragment.
                attachmentDialog.show(getFragmentManager(), "dialog");
                isAttachmentDialogShowing = false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void addNewComment(String apiResponse) {
        try {
            // An empty response changes nothing; otherwise the input row is reset first, even when
            // the parsing below fails.
            if (!TextUtils.isEmpty(apiResponse)) {
                attachments.clear();
                commentInput.setText("");
                removeAttachmentButton.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                attachButton.setImageResource(R.drawable.attach_icon);
                attachButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAttachmentDialog();
                    }
                });
                AppUtils2.dismissProgressDialog();

                // Starts as an empty object, so a response without a "data" object still gives
                // dataSetter an empty reply.
                JsonObject mData = new JsonObject();
                try {
                    JsonObject jsonResponse = new JsonParser().parse(apiResponse).getAsJsonObject();
                    if (jsonResponse.has("data") && !jsonResponse.get("data").isJsonNull() && jsonResponse.get("data").isJsonObject()) {
                        mData = jsonResponse.get("data").getAsJsonObject();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                try {
                    // The list is scrolled to the top before the new reply is added.
                    commentsRecyclerView.scrollToPosition(0);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                try {
                    Logger.debug(TAG, mData.toString());
                    MobcastComment comment = new MobcastComment();
                    comment.dataSetter(mData);
                    // The reply built from the response's data is handed to the adapter through
                    // addComment.
                    commentsAdapter.addComment(comment);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void sendComment(String comment) {
        try {
            // Offline, a toast is shown and the typed text and attachment are kept for another
            // try.
            if (AppUtils2.isNetworkAvailable()) {
                AppUtils.hideKeyboard(commentInput);
                // From Honeycomb on, execute() runs AsyncTasks one at a time on a shared serial
                // executor, so the thread pool keeps the upload from waiting behind other tasks.
                if (AppUtils.isHoneycombOrAbove()) {
                    // The topic's own broadcast id goes with the reply, not the "id" extra.
                    new ReplyUploadTask(discussionItem.getBroadcastID(), comment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    new ReplyUploadTask(discussionItem.getBroadcastID(), comment).execute();
                }
            } else {
                Toast.makeText(DiscussionForumDetailsActivity.this, getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void loadModuleFromDatabase(String moduleId) {
        try {
            // Queries the module rows by id in ascending order; only the first row is copied.
            Cursor mModuleCursor = getContentResolver().query(ModuleContract.CONTENT_URI, null, "_module_id=?", new String[]{moduleId}, "_module_id ASC");
            if (mModuleCursor != null && mModuleCursor.getCount() > 0) {
                mModuleCursor.moveToFirst();
                moduleConfig.setmModuleID(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_id")));
                moduleConfig.setmIconURL(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_icon_url")));
                moduleConfig.setmIconPath(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_icon_path")));
                moduleConfig.setmColor(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_color")));
                moduleConfig.setmClientName(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_client_name")));
                moduleConfig.setIsTagListEnabled(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_is_tag_list_enabled")));
                moduleConfig.setmName(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_name")));
                moduleConfig.setmPriority(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_priority")));
                moduleConfig.setmGroupId(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_group_id")));
                moduleConfig.setmGroupType(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_group_type")));
                moduleConfig.setIsFilterEnabled(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_is_filter_enabled")));
                moduleConfig.setIsHidden(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_is_hidden")));
                moduleConfig.setBroadcastTags(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_broadcast_tags")));
                // The unread count is parsed as an int; a null or non-numeric value throws, is
                // logged, and skips setting the UI type below.
                moduleConfig.setmUnread(Integer.parseInt(mModuleCursor.getString(mModuleCursor.getColumnIndex("_module_unread"))));
                // The UI type is set to LIST whatever the stored row says.
                moduleConfig.setmUiType("LIST");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void likeReply(String replyId) {
        try {
            // The body holds the user, reply and topic ids; both callbacks only close the progress
            // dialog, so no like state is changed from here.
            JsonObject jsonSubmit = new JsonObject();
            try {
                jsonSubmit.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                jsonSubmit.addProperty("ReplyID", replyId);
                jsonSubmit.addProperty("BroadcastID", discussionItem.getBroadcastID());
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            SocialDataSync.getInstance2().requestData(this, 2, "https://app.example/api/discussion-forum/reply/like", jsonSubmit.toString(), false, "", new ResponseListener() {
                @Override
                public void onFailureResponse(String apiResponse) {
                    AppUtils2.dismissProgressDialog();

                }

                @Override
                public void onSuccessResponse(String apiResponse) {
                    AppUtils2.dismissProgressDialog();

                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    public void unlikeReply(String replyId) {
        try {
            // Unlike sends only the user and reply ids, without the BroadcastID that likeReply
            // adds.
            JsonObject jsonSubmit = new JsonObject();
            try {
                jsonSubmit.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                jsonSubmit.addProperty("ReplyID", replyId);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            SocialDataSync.getInstance2().requestData(this, 3, "https://app.example/api/discussion-forum/reply/like/revert", jsonSubmit.toString(), false, "", new ResponseListener() {
                @Override
                public void onFailureResponse(String apiResponse) {
                    AppUtils2.dismissProgressDialog();
                }

                @Override
                public void onSuccessResponse(String apiResponse) {
                    AppUtils2.dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    public void reportReply(String replyId,int position){
        try {
            JsonObject jsonSubmit = new JsonObject();
            try {
                // Report sends the "id" extra and the module id with the user and reply ids; the
                // server's message is shown on success and its error message on failure.
                jsonSubmit.addProperty("BroadcastID", broadcastId);
                jsonSubmit.addProperty("ModuleID", moduleId);
                jsonSubmit.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                jsonSubmit.addProperty("ReplyID", replyId);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            SocialDataSync.getInstance2().requestData(this, 1, "https://app.example/api/discussion-forum/reply/report", jsonSubmit.toString(), true, "", new ResponseListener() {
                @Override
                public void onFailureResponse(String apiResponse) {
                    AppUtils2.dismissProgressDialog();
                    String errorMessage = AppUtils2.getErrorMessage(apiResponse);
                    AppUtils.showMessage(context, errorMessage);
                }

                @Override
                public void onSuccessResponse(String apiResponse) {
                    AppUtils2.dismissProgressDialog();
                    String message = AppUtils2.getResponseMessage(apiResponse);
                    AppUtils.showMessage(context, message);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    public void deleteComment(String replyId, int position) {
        try {
            JsonObject jsonSubmit = new JsonObject();
            try {
                jsonSubmit.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                jsonSubmit.addProperty("ReplyID", replyId);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // The row at position is removed only after the server confirms; on failure the error
            // is shown and the list stays as it was.
            SocialDataSync.getInstance2().requestData(this, 3, "https://app.example/api/discussion-forum/reply/delete", jsonSubmit.toString(), true, "", new ResponseListener() {
                @Override
                public void onFailureResponse(String apiResponse) {
                    AppUtils2.dismissProgressDialog();
                    String errorMessage = AppUtils2.getErrorMessage(apiResponse);
                    AppUtils.showMessage(context, errorMessage);
                }

                @Override
                public void onSuccessResponse(String apiResponse) {
                    AppUtils2.dismissProgressDialog();
                    if(commentsAdapter!=null){
                        commentsAdapter.removeComment(position);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    public void confirmDeleteComment(String replyId, int position) {
        try {
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(DiscussionForumDetailsActivity.this);
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure you want to delete this comment?");
            builder.setCancelable(true);
            // Only "Yes" calls deleteComment; the "No" handler is empty, and the dialog may also
            // be cancelled.
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        deleteComment(replyId,position);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    public void confirmReportComment(String replyId, int position) {
        try {
            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(DiscussionForumDetailsActivity.this);
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure you want to report this comment?");
            builder.setCancelable(true);
            // The same confirmation guards reportReply; only "Yes" sends the report.
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        reportReply(replyId,position);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    @Override
    public void onItemChanged(DiscussionForumItem currentItem, int mAdapterPosition) {
        // Copies the like flag and the counts from the adapter's item onto discussionItem, which
        // onBackPressed returns to the caller; the like value is turned into a string for
        // setIsLiked.
        discussionItem.setIsLiked(String.valueOf(currentItem.getIsLiked()));
        discussionItem.setLikeCount(currentItem.getLikeCount());
        discussionItem.setReplyCount(currentItem.getReplyCount());
    }

    private ShareDialog createAttachmentDialog(Bundle savedInstanceState) {
        // Built from share_gallery_menu; the handlers below treat items 0 to 3 as capture image,
        // capture video, browse image and browse video.
        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(this);
        builder.setHeaderIcon(null);
        builder.setTitle("Choose Attachment Source");
        builder.setMenuRes(R.menu.share_gallery_menu);
        ShareDialog mDialog = builder.build();
        try {
            Menu mDialogMenu = mDialog.getMenu();
            String captureImageText = getResources().getString(R.string.gc_menu_capture_image);
            String captureVideoText = getResources().getString(R.string.gc_menu_capture_video);

            // When a limit is positive, " (Max N MB)" is appended with the limit cut to an int, a
            // limit of 5 giving " (Max 5 MB)".
            if (imageMaxSizeMb > 0) {
                captureImageText += " (Max " + (int) imageMaxSizeMb + " MB)";
                captureVideoText += " (Max " + (int) imageMaxSizeMb + " MB)";
            }

            SpannableString captureImageString = new SpannableString(captureImageText);
            SpannableString captureVideoString = new SpannableString(captureVideoText);


            String browseImageText = getResources().getString(R.string.gc_menu_browse_image);
            String browseVideoText = getResources().getString(R.string.gc_menu_from_gallery);

            if (videoMaxSizeMb > 0) {
                browseImageText += " (Max " + (int) videoMaxSizeMb + " MB)";
                browseVideoText += " (Max " + (int) videoMaxSizeMb + " MB)";
            }

            SpannableString browseImageString = new SpannableString(browseImageText);
            SpannableString browseVideoString = new SpannableString(browseVideoText);


            // All four titles are drawn dark grey across their full length.
            captureImageString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, captureImageString.length(), 0);
            captureVideoString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, captureVideoString.length(), 0);

            browseImageString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, browseImageString.length(), 0);
            browseVideoString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, browseVideoString.length(), 0);

            mDialogMenu.getItem(0).setTitle(captureImageString);
            mDialogMenu.getItem(1).setTitle(captureVideoString);
            mDialogMenu.getItem(2).setTitle(browseImageString);
            mDialogMenu.getItem(3).setTitle(browseVideoString);

            // The sheet can be cancelled by touching outside or swiping down; its dismiss listener
            // only logs.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setCanceledOnSwipeDown(true);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.debug(TAG, "onDismiss() called.");
                }
            });

            // Capturing an image needs the camera permission: without it a request with code 1017
            // is made, otherwise launchCamera runs, which checks the permission again on
            // Marshmallow and above. Returning true marks the click handled.
            mDialogMenu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (PermissionChecker.checkSelfPermission(DiscussionForumDetailsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[]{Manifest.permission.CAMERA};
                        PermissionRequester.requestPermissions(DiscussionForumDetailsActivity.this, permissions, 1017);
                    } else {
                        launchCamera();
                    }
                    return true;
                }
            });
            // Item 2 (browse image) launches the gallery and item 1 (capture video) the video
            // camera. Permission code 1014 covers storage and 1017 covers the camera.
            // onRequestPermissionsResult does not launch anything afterwards.
            mDialogMenu.getItem(2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (PermissionChecker.checkSelfPermission(DiscussionForumDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        PermissionRequester.requestPermissions(DiscussionForumDetailsActivity.this, permissions, 1014);
                    } else {
                        launchGallery();
                    }

                    return true;
                }
            });
            mDialogMenu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (PermissionChecker.checkSelfPermission(DiscussionForumDetailsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[]{Manifest.permission.CAMERA};
                        PermissionRequester.requestPermissions(DiscussionForumDetailsActivity.this, permissions, 1017);
                    } else {
                        launchVideoCamera();
                    }
                    return true;
                }
            });
            mDialogMenu.getItem(3).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (PermissionChecker.checkSelfPermission(DiscussionForumDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        PermissionRequester.requestPermissions(DiscussionForumDetailsActivity.this, permissions, 1014);
                    } else {
                        launchVideoGallery();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // If a step above threw, the dialog is still returned with its menu set up as far as it
        // got.
        return mDialog;
    }


    //Inner Class ReplyUploadTask
    private class ReplyUploadTask extends AsyncTask<Void, Integer, String> {
        /**
         * Runs one reply upload: a progress dialog on the UI thread, the multipart post on a
         * background thread, then addNewComment or an error message. Its broadcastId hides the
         * activity field of the same name.
         */
        String broadcastId = "", replyText = "";
        String result;
        ProgressDialog progressDialog;
        /**
         * Starts true and is set from the response in doInBackground.
         */
        boolean isSuccess = true;
        String errorMessage = "";
        /**
         * The request's content length, set before sending so onProgress can turn bytes into a
         * percentage.
         */
        long total;

        /**
         * The id and text are taken when the task is made; the attachments are read from the
         * activity later, on the background thread.
         */
        ReplyUploadTask(String id, String comment) {
            this.broadcastId = id;
            this.replyText = comment;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A horizontal bar from 0 to 100 that cannot be cancelled, so the screen is blocked
            // until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(DiscussionForumDetailsActivity.this);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getString(R.string.gc_uploading_message));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                result = uploadReply();
                isSuccess = AppUtils2.isSuccessResponse(result);
                return result;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            Logger.debug("progress", ": " + progress[0]);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(String mResult) {
            super.onPostExecute(mResult);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (isSuccess) {
                    addNewComment(result);
                } else {
                    errorMessage = AppUtils2.getErrorMessage(result);
                    AppUtils.showMessage(DiscussionForumDetailsActivity.this, errorMessage);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        /**
         * Builds the multipart reply and posts it on the background thread. Any HTTP status other
         * than 200, any thrown exception, or an empty body is turned into an error response built
         * from the no-response string, so the caller always gets a non-null string to check with
         * AppUtils2.isSuccessResponse.
         */
        private String uploadReply() {
            String response = null;
            try {
                BasicHttpParams params = new BasicHttpParams();
                // 3,600,000 ms is a one-hour connect timeout.
                HttpConnectionParams.setConnectionTimeout(params, 3600000);

                HttpClient httpClient = new DefaultHttpClient(params);
                HttpPost httppost = new HttpPost("https://app.example/api/discussion-forum/reply/create");
                // The stored access token is sent as a bearer token with the application and
                // platform headers.
                httppost.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getAccessToken());
                httppost.addHeader("ApplicationID", "com.example.forum");
                httppost.addHeader("ApplicationVersion", "1.0.5");
                httppost.addHeader("Platform", "Android");
                ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"), new ProgressMultipartEntity.ProgressListener() {
                    @Override
                    public void onProgress(long bytes) {

                        // Bytes over total as a float, times 100, truncated to an int: 500,000 of
                        // 2,000,000 bytes gives 25.
                        Integer progress = (int) ((bytes / (float) total) * 100);
                        // update the progress bar with progress percentage
                        publishProgress(progress);
                    }
                });


                try {
                    // The text parts come first; the Reply part is given UTF-8 explicitly so that
                    // non-ASCII text survives.
                    reqEntity.addPart("ModuleID", new StringBody(moduleId));
                    reqEntity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));
                    reqEntity.addPart("BroadcastID", new StringBody(broadcastId));
                    reqEntity.addPart("Reply", new StringBody(replyText, Charset.forName("UTF-8")));

                    for (int index = 0; index < attachments.size(); index++) {
                        Capture entry = attachments.get(index);
                        File mFileUri = new File(entry.getmFilePath());
                        String fileName = entry.getmFileThumbnailPath();
                        // Images go through compressImage and fall back to the original file when
                        // it returns null, videos are sent as they are, and every attachment uses
                        // the same "File" part name.
                        if (fileName.equalsIgnoreCase("jpg") || fileName.equalsIgnoreCase("jpeg") || fileName.equalsIgnoreCase("png")) {
                            File compressedFile = compressImage(mFileUri, DiscussionForumDetailsActivity.this);
                            if (compressedFile != null) {
                                FileBody bin = new FileBody(compressedFile);
                                reqEntity.addPart("File", bin);
                            } else {
                                FileBody bin = new FileBody(mFileUri);
                                reqEntity.addPart("File", bin);
                            }
                        } else {
                            FileBody bin = new FileBody(mFileUri);
                            reqEntity.addPart("File", bin);
                        }
                    }
                    // Read after all parts are added, so the length includes the files and the
                    // progress percentage reaches 100 at the end.
                    total = reqEntity.getContentLength();

                    httppost.setEntity(reqEntity);

                    HttpResponse httpResponse = null;
                    httpResponse = httpClient.execute(httppost);
                    HttpEntity resEntity = httpResponse.getEntity();
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    // Only a 200 response's body is read; any other status leaves response null,
                    // which becomes the error response below.
                    if (statusCode == 200) {
                        response = EntityUtils.toString(resEntity);
                    }

                } catch (ClientProtocolException e) {
                    Logger.error(TAG, e);
                } catch (IOException e) {
                    Logger.error(TAG, e);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                Logger.debug(TAG, "Response:: " + response);

                if (!TextUtils.isEmpty(response))
                    return response;
                else
                    return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.gc_no_response_error_message)).toString();

            } catch (Exception e) {
                return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.gc_no_response_error_message)).toString();
            }
        }

    }

    /*DIALOG CLASS*/

    public static class AttachmentMenuDialog extends DialogFragment {

        /**
         * Set by the constructor, or recovered in onCreateDialog after the fragment is recreated.
         */
        DiscussionForumDetailsActivity activity;

        /**
         * The framework needs a no-argument constructor to recreate the fragment, for instance
         * after rotation; activity is null in that case.
         */
        public AttachmentMenuDialog() {
        }

        public AttachmentMenuDialog(DiscussionForumDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // After recreation the host is taken from getActivity and this instance is registered
            // as its attachmentDialog, so the launch methods dismiss the fragment actually shown.
            if (activity == null) {
                activity = (DiscussionForumDetailsActivity) getActivity();
                activity.attachmentDialog = this;
            }
            // The dialog comes from the activity's createAttachmentDialog, so its labels follow
            // the module's current limits.
            return activity.createAttachmentDialog(savedInstanceState);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

    }
}
