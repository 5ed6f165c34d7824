/*
 * Lets a user file a grievance: pick a subject, type a title and a description of up to 500
 * characters, attach files, and upload it all as one multipart POST. Attachments can come from the
 * gallery, the camera, a file manager, an audio picker or an in-app recorder. onCreate finds the
 * views, reads the module id and its per-type size limits from the intent, and fills the subject
 * spinner from the tags content provider. onResume attaches the input listeners. Each finished
 * picker or camera run comes back through onActivityResult, which checks the file size and appends
 * a Capture to the shared mCaptures list, then refreshes the list view and the per-type count
 * badges. A nested DialogFragment offers camera or gallery and calls back into the activity. An
 * inner AsyncTask builds the request from the current fields and list, and clears the form when
 * the server reports success.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;

import com.application.R;
import com.application.beans.Capture;
import com.application.beans.GrievanceCategory;
import com.application.ui.view.FloatingActionButton;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.IOException;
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
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import unnamed.AlertType;
import unnamed.ApiRequestBuilder;
import unnamed.AppLogger;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AttachmentAdapter;
import unnamed.AttachmentConfig;
import unnamed.AudioRecorderDialog;
import unnamed.BaseActivity;
import com.google.gson.Gson;
import unnamed.AppConstants;
import unnamed.LocaleContextWrapper;
import unnamed.PermissionHelper;
import unnamed.PermissionRequester;
import unnamed.ProgressMultipartEntity;
import unnamed.ShareDialog;
import unnamed.TagsContract;

/**
 * Grievance Create Activity
 */
public class GrievanceCreateActivity_ extends BaseActivity {

    public static final String TAG = GrievanceCreateActivity_.class
            .getSimpleName();

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to pick the size
     * limit that applies and to decide how the file path is recovered (returned data URI, saved
     * camera path, or file-manager extras).
     */
    private static final int RESULT_IMAGE = 1001;
    private static final int RESULT_CAMERA = 1002;
    private static final int RESULT_VIDEO = 1003;
    private static final int RESULT_FILE_BROWSER = 1004;
    private static final int RESULT_VIDEO_CAMERA = 1005;
    private static final int RESULT_AUDIO = 1010;
    /**
     * One request code shared by every runtime permission request made in
     * requestRuntimePermissions.
     */
    private static final int REQUEST_RUNTIME_PERMISSION_1234 = 1234;

    /**
     * Both point to this activity once findViews has run. UploadTask builds its progress dialog
     * from mContext, so findViews must run before any upload.
     */
    public Context mContext;
    public Activity mActivity;
    public Toolbar mToolbar;
    public AppCompatTextView mTitleTextView;
    public ImageView mBackImageView;
    public FrameLayout mContainer, mAttachmentImage, mAttachmentVideo, mAttachmentDocument, mAttachmentAudio;
    public AppCompatTextView mSend, mCharCounter, mImageCount, mAudioCount, mDocumentCount, mVideoCount, mAttachmentsHint;
    public AppCompatEditText mDescriptionEditText, mTitleEditText;
    public AppCompatTextView mImageHint, mVideoHint, mDocumentHint, mAudioHint;
    /**
     * Shows mCaptures as rows and can play previews. onPause and the removal of an mp3 item stop
     * playback through stopPlayer.
     */
    public AttachmentAdapter mAttachmentAdapter;
    public AppCompatSpinner spinner;
    public RecyclerView mRecyclerView;
    /**
     * Set only by launchCamera for still photos. The RESULT_CAMERA branch reads them back, and
     * onSaveInstanceState keeps them, because the camera app returns after this activity may have
     * been recreated.
     */
    public Uri fileUri;
    public String mFilePath;
    public Intent mIntent;
    public View mPanelView;
    /**
     * The camera-or-gallery dialog currently on screen. showShareDialog replaces it, and after
     * recreation the restored dialog puts itself back here in onCreateDialog.
     */
    public AttachmentSourceDialog mShareDialog;
    /**
     * showShareDialog only proceeds while this is false and writes false again after showing the
     * dialog.
     */
    public boolean mIsDialogPending = false;
    /**
     * The attachments in the order they were added. The adapter displays this list object,
     * updateCountLabels counts it by file extension, and upload sends entry i as part File[i]. It
     * is emptied by the clear button and after a successful post.
     */
    public ArrayList<Capture> mCaptures = new ArrayList<>();
    /**
     * Upload limits in megabytes per attachment type, compared against bytesToMb. A value of 0
     * disables the check, and all four stay 0 when the intent carries no moduleId.
     */
    public long imageSize = 0, videoSize = 0, docSize = 0, audioSize = 0;

    public FloatingActionButton recordAudio;
    /**
     * Holds the recorder dialog while it is open. addCaptureFromPath drops the reference once a
     * recording comes back.
     */
    public AudioRecorderDialog audioRecorderDialog;

    /**
     * Tag id of the chosen subject, sent as the TagID part. Choosing the placeholder row sets it
     * to "0", and a successful post resets it to "".
     */
    public String tagId = "";
    /**
     * Parallel lists filled together in loadSubjects, so spinner position i names mTagList entry
     * i. Position 0 is always the "Select Subject" placeholder.
     */
    public ArrayList<String> mTagTitles = new ArrayList<>();
    public ArrayList<GrievanceCategory> mTagList = new ArrayList<>();

    public AttachmentConfig attachmentConfig;
    public AppCompatTextView clear;
    public NestedScrollView scrollView;
    /**
     * Comes from the intent. It selects the upload limits and the toolbar title, decides whether
     * subjects load, and is sent as the ModuleID part.
     */
    public String moduleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. findViews must run first because readIntentExtras
        // calls loadSubjects, which touches the spinner and title field. The limits must be read
        // before showMaxSizeLabels. The adapter must exist before refreshCaptureList calls
        // setItems on it. An exception skips every later step and is only logged.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance_create_post);

        try {
            applyWindowSetup();
            findViews();
            readIntentExtras();
            setupToolbar();
            showMaxSizeLabels();
            setupLayoutManager();
            setupAttachmentAdapter();
            setAdapterListener();
            initAttachmentButtons();
            refreshCaptureList();
            requestRuntimePermissions();
            setupDefaults();

        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    public final void setupDefaults() {
    }

    /**
     * Limits are read only when a moduleId extra is present. Subjects load only for a non-empty
     * moduleId; otherwise the spinner and title field keep their layout defaults.
     */
    public final void readIntentExtras() {
        mIntent = getIntent();
        try {
            if (mIntent != null) {
                if (mIntent.hasExtra("moduleId")) {
                    moduleId = mIntent.getStringExtra("moduleId");
                    AppLogger.debug(TAG, "mModuleId : " + moduleId);

                    // Each limit is fetched from preferences for this module. Values are treated
                    // as megabytes throughout the file.
                    imageSize = ApplicationLoader.getInstance().getPreferences().getImageUploadLimit(moduleId);
                    videoSize = ApplicationLoader.getInstance().getPreferences().getVideoUploadLimit(moduleId);
                    docSize = ApplicationLoader.getInstance().getPreferences().getDocumentUploadLimit(moduleId);
                    audioSize = ApplicationLoader.getInstance().getPreferences().getAudioUploadLimit(moduleId);
                }
            }

            if (!TextUtils.isEmpty(moduleId)) {
                loadSubjects(moduleId);
            }

        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    public final void setupToolbar() {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mTitleTextView = (AppCompatTextView) findViewById(R.id.toolbar_title);
            // Runs after readIntentExtras, so the title lookup already has the module id.
            mTitleTextView.setText(AppUtils2.getModuleTitle("Post", moduleId));
            mBackImageView = (ImageView) findViewById(R.id.toolbar_back);

            setToolbar(mToolbar);
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Appends a max-size note on a new line under each attachment hint whose limit is above zero.
     * For example, imageSize 5 turns the image hint "Image" into "Image\n (Max 5 MB)". Hints with
     * limit 0 keep their layout text. Calling this twice would append the note twice, so onCreate
     * calls it once.
     */
    public final void showMaxSizeLabels() {
        if (imageSize > 0) {
            String text = mImageHint.getText().toString();
            mImageHint.setText(text + "\n (Max " + ((int) imageSize) + " MB)");
        }
        if (videoSize > 0) {
            String text = mVideoHint.getText().toString();
            mVideoHint.setText(text + "\n (Max " + ((int) videoSize) + " MB)");
        }

        if (docSize > 0) {
            String text = mDocumentHint.getText().toString();
            mDocumentHint.setText(text + "\n (Max " + ((int) docSize) + " MB)");
        }

        if (audioSize > 0) {
            String text = mAudioHint.getText().toString();
            mAudioHint.setText(text + "\n (Max " + ((int) audioSize) + " MB)");
        }
    }

    public final void findViews() {
        try {
            // The context fields are filled here, before any view lookups, so later steps and
            // UploadTask can rely on them.
            mContext = GrievanceCreateActivity_.this;
            mActivity = GrievanceCreateActivity_.this;
            mContainer = (FrameLayout) findViewById(R.id.frame_container);
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            LinearLayout spinnerLayout = (LinearLayout) findViewById(R.id.category_layout);
            spinner = (AppCompatSpinner) findViewById(R.id.spinner);

            mTitleEditText = (AppCompatEditText) findViewById(R.id.title_edit_text);
            mCharCounter = (AppCompatTextView) findViewById(R.id.char_counter);
            AppCompatTextView title = (AppCompatTextView) findViewById(R.id.create_post_hint);
            AppCompatTextView attachmentsHint = (AppCompatTextView) findViewById(R.id.attach_hint);
            LinearLayout menuOptions = (LinearLayout) findViewById(R.id.menu_attachments_option);
            mPanelView = (View) findViewById(R.id.panel_view);
            AppCompatButton postButton = (AppCompatButton) findViewById(R.id.post_button);

            mAttachmentImage = (FrameLayout) findViewById(R.id.attachment_image);
            mAttachmentDocument = (FrameLayout) findViewById(R.id.attachment_document);
            mAttachmentVideo = (FrameLayout) findViewById(R.id.attachment_video);
            mAttachmentAudio = (FrameLayout) findViewById(R.id.attachment_audio);
            mSend = (AppCompatTextView) findViewById(R.id.send);

            mImageHint = (AppCompatTextView) findViewById(R.id.image_hint);
            mDocumentHint = (AppCompatTextView) findViewById(R.id.document_hint);
            mVideoHint = (AppCompatTextView) findViewById(R.id.video_hint);
            mAudioHint = (AppCompatTextView) findViewById(R.id.audio_hint);

            mDescriptionEditText = (AppCompatEditText) findViewById(R.id.text_reply_msg);
            recordAudio = (FloatingActionButton) findViewById(R.id.record_audio);
            mAttachmentsHint = (AppCompatTextView) findViewById(R.id.attachment_limit);
            clear = (AppCompatTextView) findViewById(R.id.clear);
            mImageCount = (AppCompatTextView) findViewById(R.id.text_view_count);
            mVideoCount = (AppCompatTextView) findViewById(R.id.video_count);
            mDocumentCount = (AppCompatTextView) findViewById(R.id.document_count);
            mAudioCount = (AppCompatTextView) findViewById(R.id.audio_count);
            scrollView = (NestedScrollView) findViewById(R.id.scroll_view);

            // Matches the five-attachment cap that every attach button handler enforces before
            // opening a picker.
            mAttachmentsHint.setText("UPTO 5 ATTACHMENTS");

            AppUtils2.applyTypeface(mAttachmentsHint);
            AppUtils2.applyTypeface(mImageHint);
            AppUtils2.applyTypeface(mDocumentHint);
            AppUtils2.applyTypeface(mVideoHint);
            AppUtils2.applyTypeface(mAudioHint);
            AppUtils2.applyTypeface(mSend);

        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Items reach the adapter later, through setItems in refreshCaptureList. Nested scrolling is
     * turned off so the list scrolls with the surrounding NestedScrollView instead of on its own.
     */
    public final void setupAttachmentAdapter() {
        mAttachmentAdapter = new AttachmentAdapter(this, 1, attachmentConfig);
        mRecyclerView.setAdapter(mAttachmentAdapter);
        mAttachmentAdapter.notifyDataSetChanged();
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    public final void setAdapterListener() {
        if (mAttachmentAdapter != null) {
            // Row clicks go to onCaptureRemoveClick along with the row position. The null guard
            // covers the case where adapter creation failed in onCreate.
            mAttachmentAdapter.setOnItemClickListener(this::onCaptureRemoveClick);
        }
    }

    public final void initAttachmentButtons() {
        try {
            // Each of the four attachment tiles gets the same background treatment; any failure is
            // logged and the tiles stay as laid out.
            applyAccentBackground(mAttachmentImage);
            applyAccentBackground(mAttachmentDocument);
            applyAccentBackground(mAttachmentVideo);
            applyAccentBackground(mAttachmentAudio);
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    public final void setupLayoutManager() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Builds the source menu from the resource id that arrives in the color parameter; callers
     * pass R.menu ids. The menu must have at least two items: item 0 starts the camera and item 1
     * opens the gallery, each for the given type. Both handlers then dismiss the dialog and return
     * true to consume the click.
     */
    public final ShareDialog createShareDialog(final String type, String title, int color) {
        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(mActivity);
        builder.setHeaderIcon(null);
        builder.setTitle(title);
        builder.setMenuRes(color);

        ShareDialog dialog = builder.build();
        Menu menu = dialog.getMenu();

        SpannableString s1 = new SpannableString(menu.getItem(0).getTitle());
        SpannableString s2 = new SpannableString(menu.getItem(1).getTitle());

        // Both item titles are wrapped in a grey foreground span so the menu text is drawn grey.
        s1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s1.length(), 0);
        s2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s2.length(), 0);

        menu.getItem(0).setTitle(s1);
        menu.getItem(1).setTitle(s2);

        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                launchCamera(type);
                dismissShareDialog();
                return true;
            }
        });

        menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                pickFromGallery(type);
                dismissShareDialog();
                return true;
            }
        });
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty
        if (grantResults.length > 0) {
            int permission = grantResults[0];
        }
    }

    /**
     * Makes at most one request per call, and only on Marshmallow or later. When storage, audio
     * and camera are all missing, all three are asked for together. Otherwise only the first
     * missing one, in the order audio, storage, camera, is asked for. For example, with storage
     * granted but audio and camera missing, only RECORD_AUDIO is requested; camera is asked for on
     * a later call.
     */
    public final void requestRuntimePermissions() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                if (PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        && PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, REQUEST_RUNTIME_PERMISSION_1234);

                } else if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RUNTIME_PERMISSION_1234);
                } else if (PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_RUNTIME_PERMISSION_1234);
                } else if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_RUNTIME_PERMISSION_1234);
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Rebuilds the subject lists from scratch, so repeated calls never duplicate rows. The query
     * takes tags whose parent_tag_id equals the text "null", sorted by name. The placeholder row
     * is added only when the cursor is non-null, and the spinner is then shown or hidden depending
     * on whether any real tag was found.
     */
    public final void loadSubjects(String moduleId) {
        try {
            if (mTagTitles == null) {
                mTagTitles = new ArrayList<>();
            } else {
                mTagTitles.clear();
            }

            if (mTagList == null) {
                mTagList = new ArrayList<>();
            } else {
                mTagList.clear();
            }

            Cursor c = getContentResolver().query(TagsContract.CONTENT_URI, null, "parent_tag_id = ?", new String[]{"null"}, "tag_name ASC");
            if (c != null) {

                // The placeholder takes index 0 in both lists, which keeps them aligned with
                // spinner positions. Tag rows follow from index 1.
                mTagTitles.add("Select Subject");
                mTagList.add(0, new GrievanceCategory("0", "Select Subject"));

                while (c.moveToNext()) {
                    GrievanceCategory cat = new GrievanceCategory();
                    cat.setTagId(c.getString(c.getColumnIndex("tag_id")));
                    cat.setTagName(c.getString(c.getColumnIndex("tag_name")));

                    mTagList.add(cat);
                    mTagTitles.add(c.getString(c.getColumnIndex("tag_name")));
                }
                c.close();
            }

        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }


        // The size includes the placeholder, so the spinner appears only when at least one real
        // tag exists. Otherwise the user types the title freely.
        if (mTagTitles.size() > 1) {
            spinner.setVisibility(View.VISIBLE);

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mTagTitles);
            spinner.setAdapter(dataAdapter);

            // Spinner click listener
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Indexes mTagList directly because it is aligned with the adapter's titles.
                    // Picking the placeholder sets tagId to "0" and the title to "Select Subject",
                    // which submitGrievance then rejects.
                    GrievanceCategory tag = mTagList.get(position);
                    tagId = tag.getTagId();
                    String titleString = tag.getTagName();
                    // For an "Other" or "Others" tag the title field is shown empty so the user
                    // can type a title. For any other tag the field is hidden and filled with the
                    // tag name, so the submit check and the Title part still have a value.
                    if (titleString.equalsIgnoreCase("Others") || titleString.equalsIgnoreCase("Other")) {
                        mTitleEditText.setVisibility(View.VISIBLE);
                        mTitleEditText.setText("");
                    } else {
                        mTitleEditText.setVisibility(View.GONE);
                        mTitleEditText.setText(titleString);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Empty
                }
            });
        } else {
            spinner.setVisibility(View.GONE);
            mTitleEditText.setVisibility(View.VISIBLE);
            mTitleEditText.setText("");
        }
    }

    /**
     * Tolerates a missing dialog and swallows dismissal errors. It is called after every accepted
     * result, including when no dialog is showing.
     */
    public final void dismissShareDialog() {
        try {
            if (mShareDialog != null) {
                mShareDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives recordings from the recorder dialog. An empty path, or a file whose length is 0
     * (which also covers a missing file), adds nothing, though the list and badges are still
     * refreshed. No size limit is checked on this path.
     */
    public final void addCaptureFromPath(String path) {
        try {
            audioRecorderDialog = null;
            if (!TextUtils.isEmpty(path)) {
                if (new File(path).length() > 0) {
                    // The text after the last dot is stored as the thumbnail path. For example,
                    // "/rec/a1.mp3" gives "mp3", which makes it count as audio and stop playback
                    // when removed. A path with no dot yields the whole path, because lastIndexOf
                    // returns -1.
                    String fileThumbnail = path.substring(path.lastIndexOf(".") + 1, path.length());
                    Capture c = new Capture();
                    c.setmFilePath(path);
                    c.setmFileSize(AppUtils2.formatFileSize(new File(path).length()));
                    c.setmFileThumbnailPath(fileThumbnail);
                    mCaptures.add(c);
                }
            }
            refreshCaptureList();
            updateCountLabels();
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            // Applies the locale wrapper before the activity's resources are created, and only
            // when the override is enabled.
            super.attachBaseContext(AppUtils.isLocaleOverrideEnabled() ? LocaleContextWrapper.wrap(newBase) : newBase);
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * The adapter receives the mCaptures list object itself. When that list is empty, the recycler
     * is hidden and the adapter gets a fresh empty list instead. forceLayout makes the scroll view
     * measure again as rows come and go.
     */
    public final void refreshCaptureList() {
        try {
            if (mCaptures != null && mCaptures.size() > 0) {
                mAttachmentAdapter.setItems(mCaptures);
                setRecyclerHidden(false);
            } else {
                setRecyclerHidden(true);
                mAttachmentAdapter.setItems(new ArrayList<Capture>());
            }
            scrollView.forceLayout();
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home action closes the screen with the same back transition that
        // onBackPressed uses.
        if (id == android.R.id.home) {
            finish();
            AppUtils.applyBackTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any earlier dialog is dismissed, and the null assignment forces a new dialog to be built for
     * each call. This way type, title and menu always match the tile that was tapped. The dialog
     * goes to the platform fragment manager under the tag "dialog".
     */
    public final void showShareDialog(String type, String title, int color) {
        try {
            if (!mIsDialogPending) {
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                }
                mShareDialog = null;
                if (mShareDialog == null) {
                    mShareDialog = new AttachmentSourceDialog(this, type, title, color);
                }
                mShareDialog.show(getFragmentManager(), "dialog");
                mIsDialogPending = false;
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * ACTION_PICK with a MIME filter; results come back under RESULT_IMAGE or RESULT_VIDEO. Types
     * other than "image" and "video" start nothing. The dismiss call expects mShareDialog to be
     * set, which holds when this runs from the dialog's menu.
     */
    public final void pickFromGallery(String type) {
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            switch (type) {
                case "image":
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, RESULT_IMAGE);
                    mShareDialog.dismiss();
                    break;
                case "video":
                    photoPickerIntent.setType("video/*");
                    startActivityForResult(photoPickerIntent, RESULT_VIDEO);
                    mShareDialog.dismiss();
                    break;
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Without camera permission it requests permissions and returns, so the user has to tap again
     * after granting. Video capture passes no output location, so the file arrives as the data URI
     * in RESULT_VIDEO_CAMERA. Photos are written to a file created here.
     */
    public final void launchCamera(String type) {
        try {
            Intent intent;
            int REQUEST_TAKEN = RESULT_CAMERA;
            if (AppUtils.isMarshmallowOrAbove()) {
                if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestRuntimePermissions();
                    return;
                }
            }
            if (type.equalsIgnoreCase("video")) {
                intent = new Intent(
                        MediaStore.ACTION_VIDEO_CAPTURE);
                REQUEST_TAKEN = RESULT_VIDEO_CAMERA;
            } else {
                // createImageFile returns null when the folder cannot be created. The resulting
                // exception is caught, logged and told to the user, and no camera is started.
                File file = createImageFile();
                // The absolute path is saved before the URI is wrapped. A content URI cannot be
                // turned back into this path, and RESULT_CAMERA needs the path.
                mFilePath = file.getAbsolutePath();
                fileUri = Uri.fromFile(file);
                if (AppUtils.isNougatOrAbove()) {
                    fileUri = FileProvider.getUriForFile(this, "com.example.grievance", file);
                }
                intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }
            // Videos use RESULT_VIDEO_CAMERA and photos keep RESULT_CAMERA, as chosen above.
            startActivityForResult(intent, REQUEST_TAKEN);
            mShareDialog.dismiss();
        } catch (Exception e) {
            AppLogger.error(TAG, e);
            AppUtils2.showSnackbar(this, mContainer, getString(R.string.something_went_wrong), AlertType.ERROR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output URI and path across recreation, because the camera app may run
        // while this activity is destroyed.
        outState.putParcelable("file_uri", fileUri);
        outState.putString("file_path", mFilePath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework calls this after onCreate and only when saved state exists. It brings back
        // the camera target before the pending camera result is delivered.
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("file_uri");
        mFilePath = savedInstanceState.getString("file_path");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Input listeners are attached on every resume rather than once in onCreate.
        initInputs();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops any attachment preview that is playing while the screen is in the background;
            // failures are ignored.
            mAttachmentAdapter.stopPlayer();
        } catch (Exception e) {
        }

    }

    public final void initInputs() {
        addDescriptionCounter();
        setClickListeners();
    }

    /**
     * Each attach tile refuses to open a picker once five captures are held. Send goes to
     * submitGrievance, the back arrow to onBackPressed, the record button to the recorder and the
     * clear label to onClearClick. setOnClickListener replaces any earlier listener, so repeat
     * calls leave one handler per view.
     */
    public final void setClickListeners() {
        mAttachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCaptures != null && mCaptures.size() >= 5) {
                    AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Already attached maximum number of files!", AlertType.ERROR);
                } else {
                    GrievanceCreateActivity_.this.showShareDialog("image", getString(R.string.share_image_title), R.menu.menu_grievance_image_source);
                }
            }
        });
        mAttachmentDocument.setOnClickListener(this::onDocumentClick);
        mAttachmentVideo.setOnClickListener(this::onVideoClick);
        mAttachmentAudio.setOnClickListener(this::onAudioClick);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitGrievance();
            }
        });
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recordAudio.setOnClickListener(this::onRecordClick);
        clear.setOnClickListener(this::onClearClick);
    }

    /**
     * RECORD AUDIO
     */
    private void onRecordClick(View view) {
        try {
            if (mCaptures != null && mCaptures.size() >= 5) {
                AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Already attached maximum number of files!", AlertType.ERROR);
            } else {
                audioRecorderDialog = AudioRecorderDialog.newInstance("Record Audio");
                audioRecorderDialog.setHint("Press for record");
                audioRecorderDialog.show(getFragmentManager(), "TAG");
                audioRecorderDialog.setRecordListener("ATTACH",  this::onAudioRecorded);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    private void onAudioRecorded(String path) {
            addCaptureFromPath(path);
    }

    /**
     * Audio clicked from gallery
     */
    private void onAudioClick(View view) {
        // The audio size limit is checked later, when the picker result arrives in
        // onActivityResult.
        if (mCaptures != null && mCaptures.size() >= 5) {
            AppUtils2.showSnackbar(this, mContainer, "Already attached maximum number of files!", AlertType.ERROR);
        } else {
            pickAudio();
        }
    }

    private void onVideoClick(View view) {
        if (mCaptures != null && mCaptures.size() >= 5) {
            AppUtils2.showSnackbar(this, mContainer, "Already attached maximum number of files!", AlertType.ERROR);
        } else {
            showShareDialog("video", getString(R.string.share_video_title), R.menu.menu_grievance_video_source);
        }
    }

    private void onDocumentClick(View view) {
        if (mCaptures != null && mCaptures.size() >= 5) {
            AppUtils2.showSnackbar(this, mContainer, "Already attached maximum number of files!", AlertType.ERROR);
        } else {
            pickDocument();
        }
    }

    /**
     * ACTION_GET_CONTENT with an audio MIME filter. The chosen item comes back under RESULT_AUDIO
     * and is resolved to a file path there.
     */
    public final void pickAudio() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, RESULT_AUDIO);
    }

    /**
     * Needs storage permission from Marshmallow on; if it is missing, permissions are requested
     * and nothing opens. FileManagerActivity reports the choice under RESULT_FILE_BROWSER, either
     * as a data URI or as a "SelectedFiles" extra.
     */
    public final void pickDocument() {
        if (AppUtils.isMarshmallowOrAbove()) {
            if (PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestRuntimePermissions();
                return;
            }
        }
        startActivityForResult(new Intent(this,
                FileManagerActivity.class), RESULT_FILE_BROWSER);
        AppUtils.applyForwardTransition(this);
    }

    // Method to clear the attached files
    private void onClearClick(View view) {
        try {
            if (mCaptures != null) {
                mCaptures.clear();
            }
            refreshCaptureList();
            updateCountLabels();
            mDescriptionEditText.setText("");
            mTitleEditText.setText("");
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Only the remove button acts. An mp3 item has its playback stopped first. Failing to read the
     * type is ignored so that removal still happens. The click arrives on the UI thread, where
     * runOnUiThread runs its task at once, so the item is gone before updateCountLabels counts.
     */
    private void onCaptureRemoveClick(View view, int position) {
        try {
            String captureType;
            if (view.getId() == R.id.button_remove) {

                try {
                    captureType = mCaptures.get(position).getmFileThumbnailPath();
                    if (captureType.equalsIgnoreCase("mp3")) {
                        mAttachmentAdapter.stopPlayer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                removeCapture(position);
                // update the label counter
                updateCountLabels();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Remove the file from mCaptures list
     */
    public final void removeCapture(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mCaptures.remove(index);
                    refreshCaptureList();
                } catch (Exception e) {
                    AppLogger.error(TAG, e);
                }
            }
        });
    }

    /**
     * Converts bytes to megabytes by dividing by 1024 twice, rounding to two decimals after each
     * step. For example, 5,500,000 bytes gives 5371.09375, kept as 5371.09, then 5.2452..., kept
     * as 5.25. Locale.ENGLISH keeps the decimal point a period, so parseDouble can read the
     * formatted text back.
     */
    public final double bytesToMb(long length) {
        double x = length / 1024.0;
        String st = String.format(Locale.ENGLISH, "%.2f", x);
        double st1 = Double.parseDouble(st);
        double y = st1 / 1024.0;
        String ss = String.format(Locale.ENGLISH, "%.2f", y);
        return (Double.parseDouble(ss));
    }

    /**
     * Keeps the description at 500 characters and shows a "n/500" counter.
     */
    public final void addDescriptionCounter() {
        try {
            mDescriptionEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Input that pushes past 500 characters, such as a paste reaching 520, is cut
                    // to its first 500 and the caret goes to the end. The inner setText calls this
                    // watcher again with length 500, which runs the under-limit branch.
                    if (s.length() > 500) {
                        mCharCounter.setTextColor(Color.RED);
                        mDescriptionEditText.setText(s.subSequence(0, 500));
                        mDescriptionEditText.setSelection(500);
                        mCharCounter.setText("500/500");
                    } else {
                        mCharCounter.setTextColor(Color.BLACK);
                        mCharCounter.setText(s.length() + "/500");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The keyboard is hidden and the back transition applied after the default back
            // handling.
            super.onBackPressed();
            AppUtils.hideKeyboard(mDescriptionEditText);
            finish();
            AppUtils.applyBackTransition(this);
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Passing true hides the attachment list and false shows it; refreshCaptureList decides which
     * from whether any captures exist.
     */
    public final void setRecyclerHidden(boolean status) {
        try {
            if (status) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Counts captures by the extension of their file path, ignoring case. The xls, xlsx, ppt,
     * pptx, pdf, doc and docx extensions count as documents; jpg, jpeg and png as images; mp3 as
     * audio; mp4 as video. Any other extension is counted nowhere. For example, a.pdf, b.JPG and
     * c.mp3 show badges of 1 for documents, images and audio, and the video badge stays hidden. A
     * badge is visible only when its count is above zero.
     */
    public final void updateCountLabels() {
        try {
            if (mCaptures == null || mCaptures.size() <= 0) {
                mAudioCount.setVisibility(View.GONE);
                mVideoCount.setVisibility(View.GONE);
                mImageCount.setVisibility(View.GONE);
                mDocumentCount.setVisibility(View.GONE);
                return;
            }

            String type;
            int imageCount = 0, documentCount = 0, audioCount = 0, videoCount = 0;
            for (int i = 0; i < mCaptures.size(); i++) {
                type = mCaptures.get(i).getmFilePath().substring(mCaptures.get(i).getmFilePath().lastIndexOf(".") + 1, mCaptures.get(i).getmFilePath().length());
                if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx")
                        || type.equalsIgnoreCase("ppt") || type.equalsIgnoreCase("pptx")
                        || type.equalsIgnoreCase("pdf") || type.equalsIgnoreCase("doc")
                        || type.equalsIgnoreCase("docx")) {
                    documentCount++;
                } else if (type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg")
                        || type.equalsIgnoreCase("png")) {
                    imageCount++;
                } else if (type.equalsIgnoreCase("mp3")) {
                    audioCount++;
                } else if (type.equalsIgnoreCase("mp4")) {
                    videoCount++;
                }
            }

            if (audioCount > 0) {
                mAudioCount.setVisibility(View.VISIBLE);
                mAudioCount.setText(String.valueOf(audioCount));
            } else {
                mAudioCount.setVisibility(View.GONE);
            }

            if (imageCount > 0) {
                mImageCount.setVisibility(View.VISIBLE);
                mImageCount.setText(String.valueOf(imageCount));
            } else {
                mImageCount.setVisibility(View.GONE);
            }

            if (videoCount > 0) {
                mVideoCount.setVisibility(View.VISIBLE);
                mVideoCount.setText(String.valueOf(videoCount));
            } else {
                mVideoCount.setVisibility(View.GONE);
            }

            if (documentCount > 0) {
                mDocumentCount.setVisibility(View.VISIBLE);
                mDocumentCount.setText(String.valueOf(documentCount));
            } else {
                mDocumentCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    // All three pickers return a content URI that is resolved to a file path. A
                    // zero-length file is refused with the too-large message. Otherwise the size
                    // is checked against the limit for this request code, and a file over the
                    // limit returns early, leaving the list untouched.
                    case RESULT_IMAGE:
                    case RESULT_VIDEO:
                    case RESULT_AUDIO:
                        File file;
                        String picturePath = AppUtils2.getFilePathFromUri(data.getData());
                        String fileThumbnail = picturePath.substring(picturePath.lastIndexOf(".") + 1, picturePath.length());

                        if (!TextUtils.isEmpty(picturePath)) {
                            file = new File(picturePath);
                            if (file.length() > 0) {
                                // For example, with imageSize 2, a 2.3 MB picture fails the check
                                // 2.3 > 2.0 and is refused, while exactly 2.00 MB passes.
                                double size = bytesToMb(file.length());
                                if (requestCode == RESULT_IMAGE) {
                                    if (imageSize > 0 && size > Double.valueOf(imageSize)) {
                                        AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Sorry, image size exceeds " + imageSize + " MB", AlertType.ERROR);
                                        return;
                                    }
                                } else if (requestCode == RESULT_VIDEO) {
                                    if (videoSize > 0 && size > Double.valueOf(videoSize)) {
                                        AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Sorry, video size exceeds " + videoSize + " MB", AlertType.ERROR);
                                        return;
                                    }
                                } else if (requestCode == RESULT_AUDIO) {
                                    if (audioSize > 0 && size > Double.valueOf(audioSize)) {
                                        AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Sorry, audio size exceeds " + audioSize + " MB", AlertType.ERROR);
                                        return;
                                    }
                                }
                                Capture c = new Capture();
                                c.setmFilePath(picturePath);
                                c.setmFileSize(AppUtils2.formatFileSize(file.length()));
                                c.setmFileThumbnailPath(fileThumbnail);
                                mCaptures.add(c);
                            } else {
                                AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, getString(R.string.error_file_too_large), AlertType.ERROR);
                            }
                        }
                        break;
                    // The video path comes from the URI that the camera app returns in data. Only
                    // the video limit is checked here.
                    case RESULT_VIDEO_CAMERA:
                        if (data != null) {
                            picturePath = AppUtils2.getFilePathFromUri(data.getData());

                            if (!TextUtils.isEmpty(picturePath)) {
                                fileThumbnail = picturePath.substring(picturePath.lastIndexOf(".") + 1, picturePath.length());
                                file = new File(picturePath);
                                double s = bytesToMb(file.length());
                                if (videoSize > 0 && s > Double.valueOf(videoSize)) {
                                    AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Sorry, video size exceeds " + videoSize + " MB", AlertType.ERROR);
                                    return;
                                }
                                Capture capture = new Capture();
                                capture.setmFilePath(picturePath);
                                capture.setmFileSize(AppUtils2.formatFileSize(file.length()));
                                capture.setmFileThumbnailPath(fileThumbnail);
                                mCaptures.add(capture);
                            }
                        }
                        break;
                    case RESULT_CAMERA:
                        // A content URI from a FileProvider does not map back to a path, so the
                        // path saved when the camera was launched is used instead. Both fileUri
                        // and mFilePath survive recreation through the instance state.
                        picturePath = AppUtils2.getFilePathFromUri(fileUri);
                        if (AppUtils.isNougatOrAbove()) {
                            picturePath = mFilePath;
                        }
                        // The saved path ends in ".jpg" from createImageFile, so the stored type
                        // is "jpg" and the capture counts as an image.
                        fileThumbnail = picturePath.substring(picturePath.lastIndexOf(".") + 1, picturePath.length());

                        Log.d("mPicturePath", ":" + picturePath);
                        if (!TextUtils.isEmpty(picturePath)) {
                            file = new File(picturePath);
                            double s = bytesToMb(file.length());
                            if (imageSize > 0 && s > Double.valueOf(imageSize)) {
                                AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Sorry, image size exceeds " + imageSize + " MB", AlertType.ERROR);
                                return;
                            }
                            Capture capture = new Capture();
                            capture.setmFilePath(picturePath);
                            capture.setmFileSize(AppUtils2.formatFileSize(file.length()));
                            capture.setmFileThumbnailPath(fileThumbnail);
                            mCaptures.add(capture);
                        }
                        break;
                    // The data URI is tried first, and the first "SelectedFiles" entry is used
                    // when it yields no path. Only that one file is attached, checked against the
                    // document limit.
                    case RESULT_FILE_BROWSER:
                        if (resultCode == RESULT_OK) {
                            String filePath = AppUtils2.getFilePathFromUri(data.getData());
                            if (TextUtils.isEmpty(filePath)) {
                                ArrayList<String> docPaths = data.getExtras().getStringArrayList("SelectedFiles");
                                filePath = docPaths.get(0);
                            }
                            fileThumbnail = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());

                            file = new File(filePath);
                            double s = bytesToMb(file.length());
                            if (docSize > 0 && s > Double.valueOf(docSize)) {
                                AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Sorry, document size exceeds " + docSize + " MB", AlertType.ERROR);
                                return;
                            }
                            Capture c = new Capture();
                            c.setmFilePath(filePath);
                            c.setmFileSize(AppUtils2.formatFileSize(file.length()));
                            c.setmFileThumbnailPath(fileThumbnail);
                            mCaptures.add(c);
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every accepted result. The early returns skip it, but they leave the
                // list unchanged anyway.
                refreshCaptureList();
                updateCountLabels();
                dismissShareDialog();
            } catch (Exception e) {
                AppLogger.error(TAG, e);
            }
        }
    }

    /**
     * Creates a timestamped image file in the public pictures folder
     */
    public static File createImageFile() {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), AppConstants.ALBUM_NAME);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                Log.d(TAG, "Oops! Failed create "
                        + AppConstants.ALBUM_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Dialog offering the camera or gallery as the source of an attachment
     */
    public static class AttachmentSourceDialog extends DialogFragment {

        public String type, title;
        public GrievanceCreateActivity_ activity;
        public int color;

        /**
         * The framework recreates fragments through a public no-argument constructor, so this one
         * must stay.
         */
        public AttachmentSourceDialog() {
        }

        /**
         * The activity reference is passed in directly; type, title and color are also kept in the
         * fragment arguments, so after recreation they are restored and the new activity is taken.
         */
        public AttachmentSourceDialog(GrievanceCreateActivity_ activity, String type, String title, int color) {
            this.type = type;
            this.title = title;
            this.color = color;
            this.activity = activity;
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putString("title", title);
            args.putInt("color", color);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (activity == null) {
                type = getArguments().getString("type");
                title = getArguments().getString("title");
                color = getArguments().getInt("color");
                activity = (GrievanceCreateActivity_) getActivity();
                activity.mShareDialog = this;
            }
            return activity.createShareDialog(type, title, color);
        }
    }

    /**
     * Requires a network connection and a non-empty trimmed title that is not the placeholder
     * "select subject" (checked without regard to case). The description and attachments are
     * optional. From Honeycomb on, the upload runs on the thread-pool executor rather than the
     * serial default.
     */
    public final void submitGrievance() {
        try {
            if (AppUtils2.isNetworkAvailable()) {

                String titleString = mTitleEditText.getText().toString().trim();

                if (!TextUtils.isEmpty(titleString)) {

                    if (titleString.equalsIgnoreCase("select subject")) {
                        AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Please select subject!", AlertType.ERROR);
                    } else if (AppUtils.isHoneycombOrAbove()) {
                        new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                    } else {
                        new UploadTask().execute();
                    }
                } else if (TextUtils.isEmpty(titleString)) {
                    AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, "Please add subject!", AlertType.ERROR);
                }

            } else {
                AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, getResources().getString(R.string.error_empty_input), AlertType.ERROR);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }

    }

    /**
     * Runs only for a non-empty response. It returns the spinner to the placeholder, empties the
     * attachments, title, description and tagId, redraws the list and badges, and then shows the
     * message that AppUtils2 extracts from the response.
     */
    public final void onSubmitSuccess(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                if (spinner != null) {
                    spinner.setSelection(0);
                }
                mCaptures.clear();
                mTitleEditText.setText("");
                mDescriptionEditText.setText("");
                tagId = "";
                refreshCaptureList();
                updateCountLabels();

                AppUtils.showAlert(this, AppUtils2.getResponseMessage(response));
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * An {@link AsyncTask} that uploads the grievance and its attachments to the server.
     */
    public class UploadTask extends AsyncTask<Void, Integer, String> {
        public String response;
        /**
         * Starts true and is set from the response in doInBackground. onPostExecute branches on
         * it.
         */
        public boolean success = true;
        public ProgressDialog progressDialog;
        /**
         * Set from the finished entity before the request runs, so the progress callback has its
         * denominator while bytes are written.
         */
        public long totalSize;
        public String errorMessage = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getString(R.string.posting_please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                response = upload();
                // The response text decides success. onPostExecute uses the response field, which
                // holds the same value that is returned here.
                success = AppUtils2.isSuccessResponse(response);
                return response;
            } catch (Exception e) {
                AppLogger.error(TAG, e);
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The failure branch shows the error message that AppUtils2 extracts from the same
                // response text.
                if (success) {
                    onSubmitSuccess(response);
                } else {
                    errorMessage = AppUtils2.getErrorMessage(response);
                    AppUtils2.showSnackbar(GrievanceCreateActivity_.this, mContainer, errorMessage, AlertType.ERROR);
                }
            } catch (Exception e) {
                AppLogger.error(TAG, e);
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            AppLogger.debug("progress", ": " + progress[0]);
            // Each value is a percentage computed in the entity's progress callback.
            progressDialog.setProgress(progress[0]);
        }

        /**
         * Builds and sends the multipart POST, returning either the body of a 200 reply or an
         * error response built by ApiRequestBuilder with the server-error string. Any other status
         * leaves response unset, so the fallback is returned. The 30-minute timeout limits only
         * connection setup.
         */
        public final String upload() {
            try {
                int TIMEOUT_MILLISEC = 1800000; // = 30 minutes
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
                HttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpPost httpPost = new HttpPost("https://portal.example/api/grievance/create");
                // The bearer token is read from preferences on each call. The other three headers
                // are fixed values.
                httpPost.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getAuthToken());
                httpPost.addHeader("ApplicationID", "com.example.grievance");
                httpPost.addHeader("ApplicationVersion", "1.0.5");
                httpPost.addHeader("Platform", "Android");

                MultipartEntity entity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
                        Charset.forName("UTF-8"), new ProgressMultipartEntity.ProgressListener() {
                    @Override
                    public void onProgress(long size) {
                        // Converts bytes written so far into a percentage of totalSize. For
                        // example, 2,500,000 of 10,000,000 bytes gives 25.
                        int total = (int) (((float) size / (float) totalSize) * 100);
                        publishProgress(total);
                    }
                });

                try {
                    // The account fields and the module, subject, title and description are sent
                    // as text parts ahead of the files.
                    entity.addPart("accessToken", new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
                    entity.addPart("EmployeeEmailAddress", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserEmailAddress()));
                    // ID of
                    // employee
                    entity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));
                    entity.addPart("ModuleID", new StringBody(moduleId));

                    entity.addPart("Description", new StringBody("" + mDescriptionEditText.getText().toString()));
                    entity.addPart("Title", new StringBody("" + mTitleEditText.getText().toString()));
                    entity.addPart("TagID", new StringBody(tagId));

                    File sourceFile = null;
                    String fileType = "";
                    // Each capture becomes part File[i] in list order. A FileNumber part with i
                    // and a FileType part with "other" are added for every file, so these names
                    // repeat once per attachment.
                    for (int i = 0; i < mCaptures.size(); i++) {
                        AppLogger.debug(TAG, "File data:" + mCaptures.get(i).getmFilePath() + " data:" + new Gson().toJson(mCaptures.get(i)));
                        fileType = "other";
                        sourceFile = new File(mCaptures.get(i).getmFilePath());
                        entity.addPart("File[" + i + "]", new FileBody(sourceFile));
                        AppLogger.debug(TAG, fileType);
                        entity.addPart("FileNumber", new StringBody(String.valueOf(i)));
                        entity.addPart("FileType", new StringBody(fileType));
                    }

                    // The length is read only after every part has been added, so it covers the
                    // whole body that the progress callback measures against.
                    totalSize = entity.getContentLength();
                    httpPost.setEntity(entity);

                    // making server call
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity r_entity = httpResponse.getEntity();

                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    // Only a 200 status reads the body into response. Other statuses fall through
                    // to the error fallback below.
                    if (statusCode == 200) {
                        // Server response
                        response = EntityUtils.toString(r_entity);
                    }
                } catch (ClientProtocolException e) {
                    AppLogger.error(TAG, e);
                } catch (IOException e) {
                    AppLogger.error(TAG, e);
                } catch (Exception e) {
                    AppLogger.error(TAG, e);
                }
                AppLogger.debug(TAG, "Response:: " + response);
                return response != null && !TextUtils.isEmpty(response) ?
                        response : ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.error_server_response)).toString();
            } catch (Exception e) {
                return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.error_server_response)).toString();
            }
        }
    }
}
