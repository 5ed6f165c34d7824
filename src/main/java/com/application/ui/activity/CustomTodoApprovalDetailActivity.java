/*
 * Shows one approval item passed in by Intent, lists its attachments, and lets the user approve or
 * reject it through a multipart POST that runs on a background AsyncTask. The item arrives as a
 * parcelable Universal. displayData fills the text views from it, and parseAttachments turns its
 * JSON attachment string into Capture objects held in mArrayListCapture. showHideListView hands
 * that list to the CaptureAdapter, and a tapped attachment is routed by file type to a viewer
 * activity. On a response that counts as success, the list is cleared, read and approved status is
 * written to a content provider, and a message dialog leads back through onBackPressed. onCreate
 * needs its order because later steps read views and fields that earlier steps set.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.Capture;
import com.application.beans.FileInfo;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import unnamed.AlertDialogBuilder;
import unnamed.AlertType;
import unnamed.ApiRequestBuilder;
import unnamed.AppUtils;
import unnamed.AttachmentConfig;
import unnamed.BaseActivity;
import unnamed.BroadcastStore;
import unnamed.CaptureAdapter;
import unnamed.CommonUtils;
import unnamed.FileShareHelper;
import unnamed.JsonNode;
import unnamed.JsonNodeArray;
import unnamed.JsonStringParser;
import unnamed.LocaleContextWrapper;
import unnamed.Logger;
import unnamed.PermissionRequester;
import unnamed.ProgressMultipartEntity;
import unnamed.ReadStatusContract;
import unnamed.SelfPermissionChecker;
import unnamed.ThemeManager;

/**
 * Its state lives in public fields shared by the lifecycle callbacks, the attachment click
 * handler, the result handler and the inner ApprovalUploadTask. All of them run on the UI thread
 * except the upload's doInBackground, which reads mUniversal and the remark field.
 */
public class CustomTodoApprovalDetailActivity extends BaseActivity {

    public static final String TAG = CustomTodoApprovalDetailActivity.class.getSimpleName();

    /**
     * Attachment list shown by the adapter. parseAttachments and onActivityResult fill it and
     * removeAttachment shrinks it. The adapter only sees changes after showHideListView passes the
     * list to it again.
     */
    public ArrayList<Capture> mArrayListCapture = new ArrayList<>();

    /**
     * Both flags come from Intent extras. When either is true, onBackPressed also opens the module
     * list screen.
     */
    public boolean mIsNotificationCall = false;
    public boolean isFromNotifyCenter = false;

    /**
     * Starts as an empty Universal so that field reads don't fail before readIntentData replaces
     * it with the parcelable extra.
     */
    public Universal mUniversal = new Universal();

    public CaptureAdapter mAdapter;
    /**
     * Holds the launching Intent at first. onAttachmentAction later reuses the field for every
     * viewer Intent it builds, so the launch Intent is not kept past that point.
     */
    public Intent mIntent;
    public RecyclerView recyclerView;
    public ImageView ivBack;
    public AppCompatTextView tvHeader;
    public Activity mActivity;
    public String mModuleID;
    public Context mContext;

    /**
     * Saved and restored under "file_uri" so the 1002 result branch can still resolve it after the
     * activity is recreated.
     */
    public Uri mFileUri; // file url to store image
    /**
     * Used instead of mFileUri for the 1002 result on Nougat and above.
     */
    public String mPicturePath;

    public FrameLayout rootView;
    /**
     * Passed straight to the CaptureAdapter constructor in setListAdapter.
     */
    public AttachmentConfig mAttachmentConfig;

    public Toolbar toolbar;

    public AppCompatTextView tvTitle, tvDeadlineHeader, tvDescriptionLabel, tvDesc, tvDeadlineLabel, tvDeadlineText, tvRemarkLabel, tvEmployeeRemark, tvSentOn;

    public AppCompatEditText edtwEmployeeRemark;

    public NestedScrollView nsvScrollView;

    public AppCompatButton btApprove, btReject;

    /**
     * Only dismissed, after an activity result. dismissLoadingDialog skips it when null.
     */
    public LoadingDialogFragment mLoadingDialog;

    public CustomTodoApprovalDetailActivity() {
        new ArrayList<>();
    }

    /**
     * Every setup step runs inside one try, so an exception in any step skips all the steps after
     * it and is only logged. Order matters here. initComponent must find the views before
     * readIntentData, because displayData writes to them. readIntentData must set mModuleID before
     * setSupportToolBar formats the title. parseAttachments fills the list before the adapter
     * exists, and the later showHideListView call is what gives the list to the adapter.
     * setCaptureListener needs the adapter from setListAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_todo_approval_detail);
        try {
            applyWindowSetup();

            initComponent();

            readIntentData();

            setSupportToolBar();

            initializeListView();

            setListAdapter();

            setCaptureListener();

            showHideListView();

            requestRequiredPermissions();

            showShareMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * When the app-wide locale override is on, the base context is wrapped so resources resolve in
     * the chosen language. Otherwise the base context is passed through as is. This runs before
     * onCreate, so no views exist yet.
     */
    @Override
    public void attachBaseContext(Context base) {
        try {
            super.attachBaseContext(AppUtils.isLocaleOverrideEnabled() ? LocaleContextWrapper.wrap(base) : base);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A failed cast or lookup is caught and logged, which leaves every field after that point
     * null. Later calls such as displayData and showHideListView then fail inside their own try
     * blocks.
     */
    public final void initComponent() {
        try {

            // Both fields point at this activity. They are used where an inner class or lambda
            // needs the outer instance.
            mContext = this;

            mActivity = this;

            rootView = (FrameLayout) findViewById(R.id.frame_container);

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            CommonUtils.applyTypeface((AppCompatTextView) findViewById(R.id.tvSubjectText));

            CommonUtils.applyTypeface((AppCompatTextView) findViewById(R.id.tvDescriptionLabel));

            tvDeadlineLabel = (AppCompatTextView) findViewById(R.id.tvDeadlineLabel);

            CommonUtils.applyTypeface(tvDeadlineLabel);

            tvTitle = (AppCompatTextView) findViewById(R.id.tvTitle);

            tvDesc = (AppCompatTextView) findViewById(R.id.tvDesc);

            tvDescriptionLabel = (AppCompatTextView) findViewById(R.id.tvDescriptionLabel);

            tvDeadlineText = (AppCompatTextView) findViewById(R.id.tvDeadlineText);

            edtwEmployeeRemark = (AppCompatEditText) findViewById(R.id.edtwEmployeeRemark);

            tvDeadlineHeader = (AppCompatTextView) findViewById(R.id.tvDeadlineHeader);

            CommonUtils.applyTypeface(tvDeadlineHeader);

            tvRemarkLabel = (AppCompatTextView) findViewById(R.id.tvRemarkLabel);

            CommonUtils.applyTypeface(tvRemarkLabel);

            tvEmployeeRemark = (AppCompatTextView) findViewById(R.id.tvRemarkText);

            tvSentOn = (AppCompatTextView) findViewById(R.id.tvSentOn);


            AppCompatTextView tvAttachmentLabel = (AppCompatTextView) findViewById(R.id.tvAttachmentLabel);

            AppCompatButton btSubmit = (AppCompatButton) findViewById(R.id.empty_retry_button);


            btApprove = (AppCompatButton) findViewById(R.id.btApprove);

            btReject = (AppCompatButton) findViewById(R.id.btReject);

            nsvScrollView = (NestedScrollView) findViewById(R.id.nsvScrollView);


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * If there is no launch Intent, nothing is read, and the rest of onCreate runs with the
     * default empty Universal.
     */
    public final void readIntentData() {
        mIntent = getIntent();

        if (mIntent != null) {
            try {
                mIsNotificationCall = mIntent.getBooleanExtra("isFromNotification", false);

                isFromNotifyCenter = mIntent.getBooleanExtra("from_notification_center", false);

                // displayData runs here, straight after the item is read, which also fills
                // mArrayListCapture through parseAttachments.
                if (mIntent.hasExtra("universal_object")) {

                    mUniversal = mIntent.getParcelableExtra("universal_object");

                    displayData();

                } else {
                    // finish() does not end onCreate, so the remaining setup steps still run on
                    // the default Universal before the activity closes.
                    finish();
                    AppUtils.applyBackTransition(this);
                }

                // mModuleID is read after displayData and before setSupportToolBar, which is the
                // first code here that uses it.
                if (mIntent.hasExtra("moduleId")) {
                    mModuleID = mIntent.getStringExtra("moduleId");
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * The header text is a fixed label formatted together with mModuleID, so it depends on
     * readIntentData having run first.
     */
    public final void setSupportToolBar() {
        try {

            toolbar = findViewById(R.id.toolbar);

            tvHeader = (AppCompatTextView) findViewById(R.id.toolbar_title);

            String mText = "Post";

            tvHeader.setText(CommonUtils.formatTitle(mText, mModuleID));

            ivBack = (ImageView) findViewById(R.id.back);

            setToolbar(toolbar);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The adapter starts with no data. showHideListView later supplies the attachment list through
     * setCaptures.
     */
    public final void setListAdapter() {

        mAdapter = new CaptureAdapter(this, mAttachmentConfig);

        recyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        // With nested scrolling off, the list scrolls as part of the surrounding NestedScrollView
        // rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);
    }


    /**
     * A plain LinearLayoutManager, which lays the attachments out in one vertical column.
     */
    public final void initializeListView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

    }

    public final void dismissLoadingDialog() {

        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is only attached when setListAdapter has already created the adapter. Each
     * click passes the tapped view, its Capture and its position.
     */
    public final void setCaptureListener() {
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener((view, obj, position) -> onAttachmentAction(view, obj, position));
        }
    }

    /**
     * Dispatches on the id of the view that was tapped inside an attachment row. The delete icon
     * removes the entry. The preview area opens a viewer chosen from the attachment's type. Any
     * exception is caught and logged.
     */
    private void onAttachmentAction(View view, Capture capture, int position) {
        try {

            Logger.debug(TAG, "setRecyclerAdapterListener type clicked:" + position);

            switch (view.getId()) {

                case R.id.ivDelete:

                    // getmFileThumbnailPath holds the file extension for attachments added in
                    // onActivityResult, so "mp3" marks audio. The player is released before the
                    // entry is removed. An exception here, such as a null value, is swallowed so
                    // that removal still happens.
                    try {
                        if (mArrayListCapture.get(position).getmFileThumbnailPath().equalsIgnoreCase("mp3")) {
                            mAdapter.releasePlayer();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    removeAttachment(position);

                    break;

                // The type is read from the list entry at the position, while the paths and links
                // come from the Capture passed to the listener.
                case R.id.capture_pdf_image:

                    String type = mArrayListCapture.get(position).getType();

                    int captureType = CommonUtils.getFileType(type);

                    Logger.debug(TAG, "setRecyclerAdapterListener type:" + type);


                    // The capture type codes come from CommonUtils.getFileType: 0 is image, 1
                    // is video, 2 is audio, 4 is PDF, 5 is PowerPoint and 6 is Excel. Any other
                    // value opens nothing.
                    switch (captureType) {
                        case 1: {

                            mIntent = new Intent(mActivity, VideoFullScreenActivity.class);

                            mIntent.putExtra("path", capture.getmFilePath());

                            mIntent.putExtra("filelink", capture.getRemoteURL());

                            mIntent.putExtra("filesize", capture.getmFileSize());

                            openAttachment(mIntent);
                        }
                        break;

                        case 2: {

                            mIntent = new Intent(mContext, AudioFullScreenActivity.class);

                            mIntent.putExtra("path", capture.getmFilePath());

                            mIntent.putExtra("filelink", capture.getRemoteURL());

                            mIntent.putExtra("filesize", capture.getmFileSize());

                            mIntent.putExtra("time", 0);

                            openAttachment(mIntent);
                        }
                        break;

                        // Lollipop and above use PdfRendererActivity with the same path, link and
                        // size extras as video and audio. Older versions use PdfViewerActivity,
                        // which gets the remote URL under its own filename extra and no size.
                        case 4: {

                            if (AppUtils.isLollipopOrLater()) {
                                mIntent = new Intent(mContext, PdfRendererActivity.class);
                                mIntent.putExtra("path", capture.getmFilePath());
                                mIntent.putExtra("filelink", capture.getRemoteURL());
                                mIntent.putExtra("filesize", capture.getmFileSize());
                            } else {
                                mIntent = new Intent(mContext, PdfViewerActivity.class);
                                mIntent.putExtra("path", capture.getmFilePath());
                                mIntent.putExtra("net.sf.andpdf.extra.PDFFILENAME", capture.getRemoteURL());
                            }
                            openAttachment(mIntent);
                        }
                        break;

                        // Excel and PowerPoint files open only when isFileAvailable accepts the
                        // local path. FileShareHelper.openFile is given the MIME type and a
                        // package name.
                        case 6: {
                            if (isFileAvailable(capture.getmFilePath())) {
                                FileShareHelper.openFile(mActivity, capture.getmFilePath(), "application/vnd.ms-excel", "com.infraware.office.link");
                            }
                        }
                        break;

                        case 5: {
                            if (isFileAvailable(capture.getmFilePath())) {
                                FileShareHelper.openFile(mActivity, capture.getmFilePath(), "application/vnd.ms-powerpoint", "com.infraware.office.link");
                            }
                        }
                        break;

                        // Images go to ImageFullScreenActivity as a one-item FileInfo list at
                        // index 0. The ID is "0" and the item is marked read. openAttachment then
                        // sets "position" to 0 again.
                        case 0:

                            mIntent = new Intent();

                            FileInfo mFileInfo = new FileInfo();

                            mFileInfo.setFileID("0");

                            mFileInfo.setRemoteURL(capture.getRemoteURL());

                            mFileInfo.setRemoteURLPath(capture.getmFilePath());

                            mFileInfo.setIsRead("true");

                            ArrayList<FileInfo> mArrayList = new ArrayList<>();

                            mArrayList.add(mFileInfo);

                            mIntent.putExtra("object", mArrayList);
                            mIntent.putExtra("position", 0);

                            mIntent.setClass(mContext, ImageFullScreenActivity.class);
                            openAttachment(mIntent);
                            break;
                    }
                    break;
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Adds the extras that every viewer gets, then starts it with the forward transition. The item
     * is passed whole, with its broadcast ID, module ID and module title.
     */
    public final void openAttachment(Intent intent) {
        try {
            // This overwrites any "position" the caller set, but every caller here already uses 0.
            intent.putExtra("position", 0);
            intent.putExtra("universal_object", mUniversal);
            intent.putExtra("id", mUniversal.getBroadcastID());
            intent.putExtra("moduleId", mUniversal.getModuleID());
            // The empty-string prefix turns the module ID into a String before the title lookup.
            intent.putExtra("title", CommonUtils.getModuleTitle("" + mUniversal.getModuleID()));
            intent.putExtra("category", "mobcast");
            startActivity(intent);
            AppUtils.applyForwardTransition(mActivity);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A field that is empty or null hides its text view, and where there is one, its label as
     * well, so no empty label is left on screen. Deadline and sent-on dates go through
     * CommonUtils.formatDate. Attachments are parsed last.
     */
    public final void displayData() {
        try {
            if (mUniversal != null) {
                String title = mUniversal.getTitle();

                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }

                String description = mUniversal.getDescription();

                if (!TextUtils.isEmpty(description)) {
                    tvDesc.setText(description);
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDescriptionLabel.setVisibility(View.VISIBLE);
                } else {
                    tvDesc.setVisibility(View.GONE);
                    tvDescriptionLabel.setVisibility(View.GONE);
                }

                String deadline = mUniversal.getDeadline();

                if (!TextUtils.isEmpty(deadline)) {
                    tvDeadlineText.setText(CommonUtils.formatDate(deadline));
                    tvDeadlineText.setVisibility(View.VISIBLE);
                    tvDeadlineLabel.setVisibility(View.VISIBLE);
                } else {
                    tvDeadlineText.setVisibility(View.GONE);
                    tvDeadlineLabel.setVisibility(View.GONE);
                }

                String empRemark = mUniversal.getReporteeRemark();

                if (!TextUtils.isEmpty(empRemark)) {
                    tvEmployeeRemark.setText(empRemark);
                    tvEmployeeRemark.setVisibility(View.VISIBLE);
                    tvRemarkLabel.setVisibility(View.VISIBLE);
                } else {
                    tvEmployeeRemark.setVisibility(View.GONE);
                    tvRemarkLabel.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mUniversal.getSentOn())) {

                    String deadlineDate = mUniversal.getSentOn();

                    deadlineDate = CommonUtils.formatDate(deadlineDate);

                    tvSentOn.setText(deadlineDate);
                    tvSentOn.setVisibility(View.VISIBLE);
                } else {
                    tvSentOn.setVisibility(View.GONE);
                }

                parseAttachments();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Reads a JSON array of attachment objects from the item and builds one Capture per element
     * with dataSetter. For example, a two-object array gives two Captures.
     */
    public final void parseAttachments() {
        try {

            String attachmentValue = mUniversal.getAttachments();

            Logger.debug(TAG, " attachmentValue:" + attachmentValue);

            // A null or empty attachment string leaves mArrayListCapture exactly as it was.
            if (!TextUtils.isEmpty(attachmentValue)) {
                try {

                    JsonNodeArray jArray = new JsonStringParser().parse(attachmentValue).getAsJsonArray();

                    // The list is cleared only after the string has parsed as an array. An
                    // exception during the loop leaves just the entries added before it.
                    mArrayListCapture.clear();

                    for (JsonNode obj : jArray) {
                        Capture cap = new Capture();
                        cap.dataSetter(obj.getAsJsonObject());
                        mArrayListCapture.add(cap);
                    }
                    Logger.debug(TAG, " attachmentValue mArrayListCapture:" + mArrayListCapture.size());
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Handles returned files only when resultCode is RESULT_OK. Each branch computes the extension
     * as the text after the last dot, for example "/sdcard/docs/report.pdf" gives "pdf". A path
     * with no dot gives lastIndexOf -1, so substring(0) returns the whole path. The extension is
     * stored as the thumbnail path, which the delete handler checks for "mp3".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // Request codes 1001, 1003 and 1010 share the final else branch. That is the only
                // branch with a zero-length check.
                if (requestCode != 1001 && requestCode != 1003 && requestCode != 1010) {
                    // 1005 resolves the path from the returned URI and adds it with no size check.
                    // A null Intent or an empty path adds nothing.
                    if (requestCode == 1005) {
                        if (data != null) {
                            String filePath = CommonUtils.getFilePathFromUri(data.getData());
                            if (!TextUtils.isEmpty(filePath)) {
                                String extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                                Capture capture = new Capture();
                                capture.setmFilePath(filePath);
                                capture.setmFileSize(CommonUtils.formatFileSize(new File(filePath).length()));
                                capture.setmFileThumbnailPath(extension);
                                mArrayListCapture.add(capture);
                            }
                        }
                    } else if (requestCode == 1002) {
                        // 1002 reads the path from mFileUri, but on Nougat and above it uses
                        // mPicturePath instead. The extension is computed before the empty check,
                        // so a null path throws here and ends up in the outer catch.
                        String filePath = CommonUtils.getFilePathFromUri(mFileUri);
                        if (AppUtils.isNougatOrAbove()) {
                            filePath = mPicturePath;
                        }
                        String extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                        Log.d("mPicturePath", ":" + filePath);
                        if (!TextUtils.isEmpty(filePath)) {
                            Capture capture = new Capture();
                            capture.setmFilePath(filePath);
                            capture.setmFileSize(CommonUtils.formatFileSize(new File(filePath).length()));
                            capture.setmFileThumbnailPath(extension);
                            mArrayListCapture.add(capture);
                        }
                    } else if (requestCode == 1004 && resultCode == RESULT_OK
                            && TextUtils.isEmpty(CommonUtils.getFilePathFromUri(data.getData()))) {
                        // 1004 is taken only when the returned URI resolves to an empty path. It
                        // then uses the first entry of the "SelectedFiles" string list extra.
                        String filePath = data.getExtras().getStringArrayList("SelectedFiles").get(0);
                        String extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                        Capture capture = new Capture();
                        capture.setmFilePath(filePath);
                        capture.setmFileSize(CommonUtils.formatFileSize(new File(filePath).length()));
                        capture.setmFileThumbnailPath(extension);
                        mArrayListCapture.add(capture);
                    }
                } else {
                    // File.length() returns 0 both for an empty file and for a missing one, so
                    // either case shows the error_file_too_large snackbar and adds nothing.
                    String filePath = CommonUtils.getFilePathFromUri(data.getData());
                    String extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.length() > 0L) {
                            Capture capture = new Capture();
                            capture.setmFilePath(filePath);
                            capture.setmFileSize(CommonUtils.formatFileSize(file.length()));
                            capture.setmFileThumbnailPath(extension);
                            mArrayListCapture.add(capture);
                        } else {
                            CommonUtils.showSnackbar(this, rootView, getString(R.string.error_file_too_large), AlertType.ERROR);
                        }
                    }
                }
                // Runs after every request code that passes the RESULT_OK check, so the adapter
                // always gets the current list, and the loading dialog is closed.
                showHideListView();
                dismissLoadingDialog();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }


    // To handle permission results
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length > 0) {
            int grantedPermission = grantResults[0];
        }
    }


    /**
     * Restores the camera URI saved in onSaveInstanceState. The Bundle here is non-null, because
     * Android only calls this method when there is saved state.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFileUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Saves mFileUri so the 1002 branch of onActivityResult still has it if the activity is
     * recreated while another app is in front.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", mFileUri);
    }

    /**
     * The click listeners are set on every resume. Each setOnClickListener call replaces the
     * previous listener, so listeners don't pile up.
     */
    @Override
    public void onResume() {
        super.onResume();
        initListeners();
    }

    /**
     * Stops any attachment audio playback when the screen leaves the foreground. Any exception,
     * including a null adapter, is ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            mAdapter.releasePlayer();
        } catch (Exception e) {
        }
    }

    /**
     * Posts the removal to the UI thread. An index that is out of range throws inside the
     * Runnable, where it is caught and logged.
     */
    public final void removeAttachment(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mArrayListCapture.remove(index);

                    showHideListView();
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }


    /**
     * Applies the app theme to the toolbar's buttons. The trailing null argument is passed as is.
     */
    public final void showShareMenu() {
        try {
            ThemeManager.getInstance(this).applyToolbarButtonTheme(this, this, toolbar, null);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Only runs on Marshmallow and above. Every request uses request code 1234.
     */
    public final void requestRequiredPermissions() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                // All three permissions are requested together only when all three are missing.
                // Otherwise the first missing one in the order audio, storage, camera is requested
                // on its own. For example, with storage granted and audio and camera missing, only
                // RECORD_AUDIO is requested, and camera waits for a later call.
                if ((SelfPermissionChecker.checkSelfPermission(CustomTodoApprovalDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                        && (SelfPermissionChecker.checkSelfPermission(CustomTodoApprovalDetailActivity.this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED)
                        && (SelfPermissionChecker.checkSelfPermission(CustomTodoApprovalDetailActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)) {
                    PermissionRequester.requestPermissions(CustomTodoApprovalDetailActivity.this, new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.CAMERA}, 1234);
                } else if (SelfPermissionChecker.checkSelfPermission(CustomTodoApprovalDetailActivity.this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(CustomTodoApprovalDetailActivity.this, new
                            String[]{Manifest.permission.RECORD_AUDIO}, 1234);
                } else if (SelfPermissionChecker.checkSelfPermission(CustomTodoApprovalDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(CustomTodoApprovalDetailActivity.this, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                } else if (SelfPermissionChecker.checkSelfPermission(CustomTodoApprovalDetailActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(CustomTodoApprovalDetailActivity.this, new
                            String[]{Manifest.permission.CAMERA}, 1234);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The toolbar home button closes the screen with the back transition. It does not open the
     * module list the way onBackPressed does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                AppUtils.applyBackTransition(this);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This is reached from the system back button, ivBack, and the positive button of the success
     * dialog.
     */
    @Override
    public void onBackPressed() {
        // super finishes the activity first. The module list is then started on top of the task,
        // for screens that were opened from a notification.
        super.onBackPressed();

        try {
            // The "CustomTodoEmployee" key, the module and the group or tag IDs choose which list
            // opens. Both notification flags are passed on.
            if (mIsNotificationCall || isFromNotifyCenter) {

                startActivity(CommonUtils.getModuleListIntent(CustomTodoApprovalDetailActivity.this, "CustomTodoEmployee",
                        mModuleID,
                        mUniversal.getGroupType(),
                        mUniversal.getGroupID(),
                        mUniversal.getTagID(),
                        isFromNotifyCenter,
                        mIsNotificationCall));
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Marks the item as read and approved ("1") in the read-status provider through
     * BroadcastStore.save. It then calls deleteCachedRecords on the same URI. Exceptions are
     * logged.
     */
    public final void saveReadStatus() {
        try {

            ContentValues contentValues = new ContentValues();

            contentValues.put("_broadcastid", mUniversal.getBroadcastID());

            contentValues.put("_moduleid", mUniversal.getModuleID());

            contentValues.put("_isread", String.valueOf(true));

            contentValues.put("_isapproved", "1");

            BroadcastStore.getInstance().save(this, getContentResolver(), ReadStatusContract.CONTENT_URI, contentValues, false, "", null);

            deleteCachedRecords();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Deletes provider rows matching this item. The selection arguments are in the same order as
     * the placeholders: module ID first, then broadcast ID.
     */
    public final void deleteCachedRecords() {
        getContentResolver().delete(ReadStatusContract.CONTENT_URI, "_moduleid=? AND _broadcastid=?", new String[]{mUniversal.getModuleID(), mUniversal.getBroadcastID()});
    }


    /**
     * Gives the adapter the current list when it has entries, or a new empty list otherwise, and
     * sets the RecyclerView's visibility to match.
     */
    public final void showHideListView() {
        try {
            // A null or empty list counts as no attachments, so the list view is hidden.
            if (mArrayListCapture != null && mArrayListCapture.size() > 0) {
                mAdapter.setCaptures(false, mArrayListCapture);
                setListVisible(false);
            } else {
                setListVisible(true);

                mAdapter.setCaptures(false, new ArrayList<Capture>());
            }

            // Marks the scroll view for a new layout, since the list content or visibility may
            // have changed.
            nsvScrollView.forceLayout();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // true hides the attachment list, false shows it
    public final void setListVisible(boolean isNoDataLayoutVisible) {
        try {
            if (isNoDataLayoutVisible) {

                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void initListeners() {

        initializeSubmitClickListener();

    }

    /**
     * Approve sends status "2" with no checks. Reject sends "3", but only when the trimmed remark
     * is non-empty; otherwise it shows an alert and sends nothing.
     */
    public final void initializeSubmitClickListener() {

        btApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApproval("2");
            }
        });


        btReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a remark made only of spaces is still rejected. The upload trims
                // it the same way.
                if (TextUtils.isEmpty(edtwEmployeeRemark.getText().toString().trim())) {
                    AppUtils.showAlert(mActivity, getString(R.string.custom_todo_reject_remark_alert));
                } else {
                    submitApproval("3");
                }
            }
        });

        // The custom back icon goes through onBackPressed, so it gets the same notification
        // handling.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    /**
     * Starts the upload only when the network is available and the item's trimmed title is not
     * empty and is not "select subject" (ignoring case). Each failed check shows an error snackbar
     * instead.
     */
    public final void submitApproval(String status) {
        try {
            if (CommonUtils.isNetworkAvailable()) {
                // A null title throws here, and the exception is caught and logged with nothing
                // shown to the user.
                String title = mUniversal.getTitle().trim();

                if (!TextUtils.isEmpty(title)) {

                    if (title.equalsIgnoreCase("select subject")) {
                        CommonUtils.showSnackbar(this, rootView, "Please select subject!", AlertType.ERROR);
                    } else {

                        // On Honeycomb and above, the task runs on the thread-pool executor, not
                        // the default serial one, so it does not wait behind other AsyncTasks.
                        // doInBackground ignores the Void parameters.
                        if (AppUtils.isHoneycombOrAbove())
                            new ApprovalUploadTask(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
                        else
                            new ApprovalUploadTask(status).execute(new Void[]{});
                    }

                } else if (TextUtils.isEmpty(title)) {

                    CommonUtils.showSnackbar(this, rootView, "Please add subject!", AlertType.ERROR);
                }

            } else {

                CommonUtils.showSnackbar(this, rootView, getResources().getString(R.string.alert_no_internet_description), AlertType.ERROR);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Does nothing when the response is empty. Otherwise it clears the attachments, records the
     * read and approved status, and shows the server message. Pressing the dialog's positive
     * button calls onBackPressed, which closes the screen.
     */
    public final void closeAfterApproval(String apiResponse) {
        try {

            if (!TextUtils.isEmpty(apiResponse)) {

                mArrayListCapture.clear();

                showHideListView();

                tvEmployeeRemark.setText("");

                saveReadStatus();

                AlertDialogBuilder.DialogCallback cb = new AlertDialogBuilder.DialogCallback() {
                    @Override
                    public void onPositiveClick(AlertDialogBuilder dialog) {
                        CustomTodoApprovalDetailActivity.this.onBackPressed();
                    }
                };

                AppUtils.showMessageDialog(CustomTodoApprovalDetailActivity.this, CommonUtils.getResponseMessage(apiResponse), cb);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * onPreExecute shows a progress dialog. doInBackground posts the approval and sets
     * uploadSuccess from the response body. onPostExecute closes the dialog and then either
     * finishes the approval or shows the error.
     */
    public class ApprovalUploadTask extends AsyncTask<Void, Integer, String> {

        public long mBytesSent;
        public String apiResponse;
        public String errorMessage = "";

        /**
         * Starts as true. If doInBackground throws before the check, it stays true, and
         * closeAfterApproval then gets a null response and returns without doing anything.
         */
        public boolean uploadSuccess = true;

        /**
         * Either "2" for approve or "3" for reject, as set by the button handlers.
         */
        public String mApprovalStatus;

        public ApprovalUploadTask(String status) {
            mApprovalStatus = status;
        }

        /**
         * apiUploadFileWithParameters already turns failures into an error payload. The catch here
         * covers exceptions from the success check.
         */
        @Override
        public String doInBackground(Void... params) {
            try {
                apiResponse = apiUploadFileWithParameters();

                uploadSuccess = CommonUtils.isSuccessResponse(apiResponse);

                return apiResponse;
            } catch (Exception e) {
                Logger.error(TAG, e);
                return null;
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {

            Logger.debug("progress", ": " + progress[0]);

        }

        /**
         * This runs on the UI thread, so the views and dialogs can be touched safely here.
         */
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                CommonUtils.dismissProgressDialog();

                if (uploadSuccess) {

                    closeAfterApproval(apiResponse);

                } else {

                    // The snackbar text is pulled from the response body, which may be the locally
                    // built error payload.
                    errorMessage = CommonUtils.getErrorMessage(apiResponse);

                    CommonUtils.showSnackbar(CustomTodoApprovalDetailActivity.this, rootView, errorMessage, AlertType.ERROR);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        /**
         * The progress dialog is shown on the UI thread before the background work starts.
         * onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            CommonUtils.showProgressDialog(mActivity, getString(R.string.loader_processing_request));
        }


        /**
         * Builds and sends the approval as a multipart form and returns the response body. Any
         * failure, or an empty body, returns an error payload built from a localized message, so
         * the caller never gets null. The HTTP status code is only logged. Whether the call
         * succeeded is decided from the body.
         */
        public final String apiUploadFileWithParameters() {

            try {

                Logger.debug(TAG, "apiUploadFileWithParameters() called");

                BasicHttpParams mHttpParam = new BasicHttpParams();
                // 900000 ms is a 15-minute connection timeout. No socket read timeout is set here.
                HttpConnectionParams.setConnectionTimeout(mHttpParam, 900000);

                HttpClient mHttpClient = new DefaultHttpClient(mHttpParam);

                HttpPost mHttpPost = new HttpPost("https://api.example/api/customtodo/approve");

                // The bearer token is read from preferences on every call, so the current token is
                // used.
                mHttpPost.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getAuthToken());
                mHttpPost.addHeader("ApplicationID", "YOUR_APPLICATION_ID");
                mHttpPost.addHeader("ApplicationVersion", "1.0.5");
                mHttpPost.addHeader("Platform", "Android");

                String strResponse = null;

                // The progress callback ignores the byte count it receives.
                MultipartEntity mMutiPartEntity = new ProgressMultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset
                        .forName("UTF-8"), new ProgressMultipartEntity.ProgressListener() {

                    @Override
                    public void onProgress(long num) {

                        long bytesSent = mBytesSent;

                    }
                });

                try {
                    //Login Info
                    mMutiPartEntity.addPart("accessToken", new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));

                    mMutiPartEntity.addPart("EmployeeEmailAddress", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserEmailAddress()));

                    mMutiPartEntity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));

                    //CustomList Info
                    mMutiPartEntity.addPart("ModuleID", new StringBody(mUniversal.getSubModuleID()));

                    mMutiPartEntity.addPart("BroadcastID", new StringBody(mUniversal.getBroadcastID()));

                    mMutiPartEntity.addPart("Description", new StringBody(mUniversal.getDescription()));

                    mMutiPartEntity.addPart("Title", new StringBody(mUniversal.getTitle()));

                    // This sends the same trimmed remark text that the Reject button checks.
                    mMutiPartEntity.addPart("Remark", new StringBody(edtwEmployeeRemark.getText().toString().trim()));


                    // This is the status chosen by the button: "2" or "3".
                    mMutiPartEntity.addPart("IsApproved", new StringBody(mApprovalStatus));

                    mMutiPartEntity.addPart("ApproveeEmployeeID", new StringBody(mUniversal.getSubmittedByEmpID()));

                    // Now this is the actual Upload thingy
                    mHttpPost.setEntity(mMutiPartEntity);

                    // This blocks the background thread until the server responds or the
                    // connection fails. The exception handlers below leave strResponse null.
                    HttpResponse response = mHttpClient.execute(mHttpPost);
                    HttpEntity resEntity = response.getEntity();

                    int statusCode = response.getStatusLine().getStatusCode();

                    String reasonPhrase = response.getStatusLine().getReasonPhrase();

                    Logger.debug(TAG, " statusCode " + statusCode + " " + reasonPhrase);

                    // The body is read whatever the status code is, so an error page or an error
                    // JSON body goes to the success check unchanged.
                    strResponse = EntityUtils.toString(resEntity);

                } catch (ClientProtocolException e) {
                    Logger.error(TAG, e);
                } catch (IOException e) {
                    Logger.error(TAG, e);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                Logger.debug(TAG, "Response:: " + strResponse);

                if (!TextUtils.isEmpty(strResponse)) {
                    return strResponse;
                }

                // This covers a null or empty body. The same payload is returned when an exception
                // escapes the inner handlers.
                return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.alert_unfortunately_error_occored)).toString();

            } catch (Exception e) {
                return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.alert_unfortunately_error_occored)).toString();
            }
        }


    }

    /**
     * An empty subclass of the framework's android.app.DialogFragment, used only as the type of
     * mLoadingDialog.
     */
    public static class LoadingDialogFragment extends DialogFragment {
    }
}
