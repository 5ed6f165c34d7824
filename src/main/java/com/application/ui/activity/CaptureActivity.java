/*
 * Lets the user compose a post for one module, with a subject, a description of up to 500
 * characters and up to five attached files, and uploads it all as one multipart POST. Files come
 * from the camera, the gallery, a file manager screen, an audio picker or an in-app recorder. Each
 * route ends in onActivityResult or addCapture, which append a Capture to the shared captures
 * list; refreshList and updateCounters then redraw the list and the per-type badges. onCreate
 * binds views before reading extras, because loading subjects fills the spinner and the limit
 * labels need the per-module caps. UploadTask sends the form off the UI thread and, on success,
 * clears it and opens a link built from the response.
 */
package com.application.ui.activity;

import com.application.R;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.application.beans.Capture;
import com.application.ui.view.FloatingActionButton;
import com.application.utils.ApplicationLoader;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import unnamed.ApiRequestBuilder;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.AttachmentAdapter;
import unnamed.AttachmentConfig;
import unnamed.AudioRecorderDialog;
import unnamed.BaseActivity;
import unnamed.CommonUtils;
import unnamed.AlertType;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.LocaleContextWrapper;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.ProgressMultipartEntity;
import unnamed.ShareDialog;
import unnamed.ThemeManager;

public class CaptureActivity extends BaseActivity {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Both are set to this in bindViews and stay null before it runs; UploadTask builds its
     * ProgressDialog from context, and createMenuDialog builds its ShareDialog from activity.
     */
    private Context context;
    private Activity activity;

    /**
     * Ordered attachment list shared by the adapter, the counters and the upload. An index here is
     * the position the adapter's remove callback passes, and the i in the File[i] upload part. The
     * five-file cap is checked by the click handlers before a picker opens, not when an item is
     * added.
     */
    private ArrayList<Capture> captures = new ArrayList<Capture>();

    /**
     * Output target of an image capture, set by startCapture before the camera app starts and
     * saved across recreation.
     */
    private Uri fileUri;
    private String filePath;

    private AttachmentAdapter adapter;

    /**
     * Per-type count badges; otherCountView shows the document count.
     */
    private AppCompatTextView imageCountView, otherCountView, audioCountView, videoCountView;
    private AppCompatEditText descriptionInput;
    private RecyclerView attachmentList;
    private AppCompatTextView limitHintView, clearButton;
    private FloatingActionButton addButton;
    private AudioRecorderDialog recordDialog;
    private FrameLayout imageButton, documentButton, videoButton, audioButton;
    private AppCompatTextView imageLimitLabel, documentLimitLabel, videoLimitLabel, audioLimitLabel;

    private NestedScrollView scrollView;
    private AppCompatSpinner subjectSpinner;

    private AppCompatTextView titleView, emptySubtitleView, emptyMessageView, descriptionCounter;
    private ImageView backButton;
    private AppCompatButton submitButton;
    private FrameLayout snackbarAnchor;
    private Toolbar toolbar;
    private LinearLayout emptyLayout;
    private View emptyView;
    private AppCompatEditText subjectInput;

    private AttachDialogFragment attachDialog;
    boolean isDialogBuilding = false;

    private Intent intent;

    /**
     * Comes from the "moduleId" extra; it keys the upload limits and the subject list, sets the
     * title and is sent as the ModuleID part.
     */
    private String moduleId;

    /**
     * Spinner entries; loadSubjects puts the "Select Subject" placeholder at index 0, and submit
     * rejects that text as a subject.
     */
    private ArrayList<String> subjects = new ArrayList<String>();

    /**
     * Per-type size caps in megabytes for the current module. Every check first requires the cap
     * to be above zero, so 0, the value when no moduleId extra arrives, means no limit.
     */
    long maxImageSizeMb = 0, maxVideoSizeMb = 0, maxDocumentSizeMb = 0, maxAudioSizeMb = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = newBase;
        try {
            // When the override is on, the base context is wrapped so resources resolve in the
            // locale the app chose, not the device default.
            if (AppUtils.isLocaleOverrideEnabled()) {
                context = LocaleContextWrapper.wrap(newBase);
            }
            super.attachBaseContext(context);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        try {
            applyWindowSetup();
            // Views are bound first because every later step reads them.
            bindViews();
            // Runs before initToolbar and updateLimitLabels, since the title uses moduleId and the
            // labels use the caps read here; it also fills the subject spinner, which is already
            // bound by then.
            readIntentExtras();
            initToolbar();
            hideEmptyViews();
            updateLimitLabels();
            setupLayoutManager();
            setupAdapter();
            setupAdapterListener();
            registerClickableViews();
            // With captures empty at this point, this hides the list and gives the adapter an
            // empty list.
            refreshList();

            requestPermissions();

            // Runs after initToolbar so the toolbar this themes has already been set.
            initSubmitToolbar();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    private void bindViews() {
        try {
            context = this;
            activity = this;

            snackbarAnchor = findViewById(R.id.snackbar_anchor);
            attachmentList = findViewById(R.id.list);
            LinearLayout subjectLayout = findViewById(R.id.layout_subject);
            subjectSpinner = findViewById(R.id.subjects);
            subjectInput = findViewById(R.id.input_subject);
            descriptionInput = findViewById(R.id.input_description);
            descriptionCounter = findViewById(R.id.description_counter);
            emptySubtitleView = findViewById(R.id.empty_subtitle);
            emptyMessageView = findViewById(R.id.empty_message);
            emptyLayout = findViewById(R.id.empty);
            emptyView = findViewById(R.id.empty_view);
            AppCompatButton emptyButton = findViewById(R.id.empty_button);
            imageButton = findViewById(R.id.btn_image);
            documentButton = findViewById(R.id.btn_document);
            videoButton = findViewById(R.id.btn_video);
            audioButton = findViewById(R.id.btn_audio);
            submitButton = findViewById(R.id.btn_submit);
            imageLimitLabel = findViewById(R.id.image_limit_label);
            documentLimitLabel = findViewById(R.id.document_limit_label);
            videoLimitLabel = findViewById(R.id.video_limit_label);
            audioLimitLabel = findViewById(R.id.audio_limit_label);
            addButton = findViewById(R.id.add_button);
            limitHintView = findViewById(R.id.limit_hint);
            clearButton = findViewById(R.id.clear);
            imageCountView = findViewById(R.id.image_count);
            videoCountView = findViewById(R.id.video_count);
            otherCountView = findViewById(R.id.other_count);
            audioCountView = findViewById(R.id.audio_count);
            scrollView = findViewById(R.id.scrollView);
            // States the same five-file cap the attach handlers enforce with size() >= 5.
            limitHintView.setText("UPTO 5 ATTACHMENTS");
            CommonUtils.applyTypeface(limitHintView);
            CommonUtils.applyTypeface(imageLimitLabel);
            CommonUtils.applyTypeface(documentLimitLabel);
            CommonUtils.applyTypeface(videoLimitLabel);
            CommonUtils.applyTypeface(audioLimitLabel);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * On API 23 and above, asks for storage, audio and camera together only when all three are
     * missing. Otherwise it asks for just the first missing one, in the order audio, storage,
     * camera. For example, with audio granted and storage and camera missing, the first two tests
     * fail and only storage is requested; camera is asked for on a later call.
     */
    private void requestPermissions() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                if (((PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                        (PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) &&
                        (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED))) {

                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1234);

                } else if ((PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {

                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1234);

                } else if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                } else if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1234);
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            titleView = findViewById(R.id.title);
            // The title combines "Post" with the module id read in readIntentExtras.
            titleView.setText(CommonUtils.formatTitle("Post", moduleId));
            backButton = findViewById(R.id.action_back);

            setToolbar(toolbar);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    private void initSubmitToolbar() {
        try {
            ThemeManager.getInstance(this).applyToolbarButtonTheme(this, this, toolbar, submitButton);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    private void hideEmptyViews() {
        emptyView.setVisibility(View.GONE);
        emptySubtitleView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        emptyMessageView.setVisibility(View.GONE);
    }

    /**
     * Appends a line such as "\n (Max 10 MB)" to each label's current text when that cap is set,
     * so it relies on running once per inflated view; the double cap is cut to int for display.
     */
    private void updateLimitLabels() {
        if (maxImageSizeMb > 0) {
            imageLimitLabel.setText(imageLimitLabel.getText().toString() + "\n (Max " + (int) maxImageSizeMb + " MB)");
        }
        if (maxVideoSizeMb > 0) {
            videoLimitLabel.setText(videoLimitLabel.getText().toString() + "\n (Max " + (int) maxVideoSizeMb + " MB)");
        }
        if (maxDocumentSizeMb > 0) {
            documentLimitLabel.setText(documentLimitLabel.getText().toString() + "\n (Max " + (int) maxDocumentSizeMb + " MB)");
        }
        if (maxAudioSizeMb > 0) {
            audioLimitLabel.setText(audioLimitLabel.getText().toString() + "\n (Max " + (int) maxAudioSizeMb + " MB)");
        }
    }

    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        attachmentList.setLayoutManager(layoutManager);
    }

    private void setupAdapter() {
        adapter = new AttachmentAdapter(this, 0, attachmentHelper);
        attachmentList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView and
        // not on its own.
        attachmentList.setNestedScrollingEnabled(false);
    }

    /**
     * Passing true hides the list; refreshList passes true when captures is empty.
     */
    private void setListVisible(boolean isEmpty) {
        try {
            if (isEmpty) {
                attachmentList.setVisibility(View.GONE);
            } else {
                attachmentList.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Only styles the four attach buttons; their click listeners are attached later in
     * setupClickListeners, from onResume.
     */
    private void registerClickableViews() {
        try {
            applyAccentBackground(imageButton);
            applyAccentBackground(documentButton);
            applyAccentBackground(videoButton);
            applyAccentBackground(audioButton);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Called from onResume, so the description watcher and the click listeners are attached again
     * on each resume.
     */
    private void setupViewsOnResume() {
        setupDescriptionWatcher();
        setupClickListeners();
    }

    private void setupAdapterListener() {
        if (adapter != null) {
            // The adapter reports the clicked child view and its position; onAttachmentRemoveClick
            // acts only when that view is the cancel control.
            adapter.setOnItemClickListener((view, position) -> {
                onAttachmentRemoveClick(view, position);
            });
        }
    }

    private AttachmentConfig attachmentHelper;

    /**
     * Dismisses any dialog already showing and builds a new fragment for the requested type, so
     * only the latest one stays on screen. The type ("image" or "video") decides what the two menu
     * items do in createMenuDialog, and the fragment keeps type, title and menu in its arguments
     * for recreation.
     */
    private void showAttachDialog(String type, String title, int menuRes) {
        try {
            if (!isDialogBuilding) {
                if (attachDialog != null) attachDialog.dismiss();
                attachDialog = null;
                if (attachDialog == null) {
                    attachDialog = new AttachDialogFragment(CaptureActivity.this, type, title, menuRes);
                }

                attachDialog.show(getFragmentManager(), "dialog");
                isDialogBuilding = false;
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Recounts every attachment by the extension after its last dot, ignoring case. For example,
     * "Report.PDF" gives "PDF" and counts as a document, while "clip.mkv" matches no list and is
     * not counted. A path with no dot yields the whole path, which matches nothing.
     */
    private void updateCounters() {

        try {

            if (captures != null && captures.size() > 0) {

                int image = 0, document = 0, video = 0, audio = 0;

                for (int i = 0; i < captures.size(); i++) {
                    String ext = captures.get(i).getmFilePath().substring(captures.get(i).getmFilePath().lastIndexOf(".") + 1, captures.get(i).getmFilePath().length());
                    if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("ppt") ||
                            ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("pdf") || ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
                        document++;
                    } else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")) {
                        image++;
                    } else if (ext.equalsIgnoreCase("mp3")) {
                        audio++;
                    } else if (ext.equalsIgnoreCase("mp4")) {
                        video++;
                    }
                }

                // A badge is shown only for a type with at least one file and is hidden at zero,
                // so a stale count never stays after a removal.
                if (audio > 0) {
                    audioCountView.setVisibility(View.VISIBLE);
                    audioCountView.setText(String.valueOf(audio));
                } else {
                    audioCountView.setVisibility(View.GONE);
                }

                if (image > 0) {
                    imageCountView.setVisibility(View.VISIBLE);
                    imageCountView.setText(String.valueOf(image));
                } else {
                    imageCountView.setVisibility(View.GONE);
                }

                if (video > 0) {
                    videoCountView.setVisibility(View.VISIBLE);
                    videoCountView.setText(String.valueOf(video));
                } else {
                    videoCountView.setVisibility(View.GONE);
                }

                if (document > 0) {
                    otherCountView.setVisibility(View.VISIBLE);
                    otherCountView.setText(String.valueOf(document));
                } else {
                    otherCountView.setVisibility(View.GONE);
                }
            } else {

                // An empty or null list hides all four badges.
                audioCountView.setVisibility(View.GONE);
                videoCountView.setVisibility(View.GONE);
                imageCountView.setVisibility(View.GONE);
                otherCountView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    private void setupDescriptionWatcher() {
        try {
            // Keeps the description at most 500 characters and shows the count as "n/500". Pasting
            // 520 characters keeps the first 500 and moves the cursor to the end. Setting the cut
            // text runs this callback again with exactly 500 characters, which takes the else
            // branch.
            descriptionInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Description is capped at 500 characters
                    if (charSequence.length() > 500) {
                        descriptionCounter.setTextColor(Color.RED);
                        descriptionInput.setText(charSequence.subSequence(0, 500));
                        descriptionInput.setSelection(500);
                        descriptionCounter.setText("500/500");
                    } else {
                        descriptionCounter.setTextColor(Color.BLACK);
                        descriptionCounter.setText(charSequence.length() + "/500");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    private void setupClickListeners() {

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image route repeats the five-file check inline; with five attachments the
                // snackbar shows and no dialog opens.
                if (captures != null && captures.size() >= 5) {
                    CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Already attached maximum number of files!", AlertType.ERROR);
                } else {
                    // The image dialog uses the camera menu; its first item captures with the
                    // camera, its second picks from the gallery.
                    showAttachDialog("image", getString(R.string.attach_image), R.menu.camera);
                }
            }
        });

        documentButton.setOnClickListener(view -> {
            onAttachFileClick(view);
        });

        videoButton.setOnClickListener(view -> {
            onAttachVideoClick(view);
        });

        audioButton.setOnClickListener(view -> {
            onAttachAudioClick(view);
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The add button opens the in-app audio recorder, not a general attach menu.
        addButton.setOnClickListener(view -> {
            onRecordAudioClick(view);

        });

        clearButton.setOnClickListener(view -> {

            onClearClick(view);
        });
    }

    /**
     * Empties the attachment list, redraws list and badges, and clears both description and
     * subject text; the subject spinner keeps its selection.
     */
    private void onClearClick(View view) {
        try {
            if (captures != null) {
                captures.clear();
            }

            refreshList();
            updateCounters();

            descriptionInput.setText("");
            subjectInput.setText("");

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Documents bypass the dialog and go straight to the file manager screen, whose result comes
     * back under request code 1004.
     */
    private void onAttachFileClick(View view) {
        if (captures != null && captures.size() >= 5) {
            CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Already attached maximum number of files!", AlertType.ERROR);
        } else {
            openFileManager();
        }
    }

    private void onAttachVideoClick(View view) {
        if (captures != null && captures.size() >= 5) {
            CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Already attached maximum number of files!", AlertType.ERROR);
        } else {
            showAttachDialog("video", getString(R.string.attach_video), R.menu.video);
        }
    }

    /**
     * Audio files are picked through a content chooser whose result comes back under request code
     * 1010; no attach dialog is involved.
     */
    private void onAttachAudioClick(View view) {
        if (captures != null && captures.size() >= 5) {
            CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Already attached maximum number of files!", AlertType.ERROR);
        } else {
            startAudioPicker();
        }
    }

    private void onAudioRecorded(String path) {
        addCapture(path);
    }

    /**
     * Adds a recorded file. An empty path or a zero-length file, which java.io.File also reports
     * for a missing file, is skipped without a message. The extension goes into the thumbnail
     * field, which the adapter and the remove handler use as the type ("mp3" stops playback). The
     * list is redrawn whether or not a file was added.
     */
    private void addCapture(String path) {
        try {
            // The recorder has finished with its file, so its reference is dropped before the path
            // is handled.
            recordDialog = null;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.length() > 0) {
                    String ext = path.substring(path.lastIndexOf(".") + 1, path.length());
                    Capture capture = new Capture();
                    capture.setmFilePath(path);
                    capture.setmFileSize(CommonUtils.formatFileSize(new File(path).length()));
                    capture.setmFileThumbnailPath(ext);

                    captures.add(capture);
                }
            }
            refreshList();
            updateCounters();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    private void onRecordAudioClick(View view) {

        try {
            // Same five-file cap as the attach buttons; a recording started here is added through
            // onAudioRecorded, then addCapture.
            if (captures != null && captures.size() >= 5) {
                CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Already attached maximum number of files!", AlertType.ERROR);
            } else {
                recordDialog = AudioRecorderDialog.newInstance("Record Audio");
                recordDialog.setHint("Press for record");
                recordDialog.show(getFragmentManager(), "TAG");
                // The listener is registered under "ATTACH" after show; each finished recording
                // passes its file path to addCapture.
                recordDialog.setRecordListener("ATTACH", path -> {
                    onAudioRecorded(path);
                });
            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Without a "moduleId" extra, moduleId stays null, all caps stay 0 (no limits) and no subjects
     * are loaded, so the spinner keeps its layout state.
     */
    private void readIntentExtras() {
        intent = getIntent();
        try {
            if (intent != null && intent.hasExtra("moduleId")) {
                moduleId = intent.getStringExtra("moduleId");
                Logger.debug(TAG, "mModuleId : " + moduleId);
                maxImageSizeMb = ApplicationLoader.getInstance().getPreferences().getImageUploadLimit(moduleId);
                maxVideoSizeMb = ApplicationLoader.getInstance().getPreferences().getVideoUploadLimit(moduleId);
                maxDocumentSizeMb = ApplicationLoader.getInstance().getPreferences().getDocumentUploadLimit(moduleId);
                maxAudioSizeMb = ApplicationLoader.getInstance().getPreferences().getAudioUploadLimit(moduleId);
            }

            if (!TextUtils.isEmpty(moduleId)) {
                loadSubjects(moduleId);
            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * The stored post tags are a JSON object keyed by module id, each value an array of objects
     * with a "Title". For example, {"M1":[{"Title":"HR"},{"Title":"Other"}]} with moduleId "M1"
     * gives [Select Subject, HR, Other] and shows the spinner. An entry without "Title" is
     * skipped. If parsing fails before clear(), the list keeps its earlier contents.
     */
    private void loadSubjects(String moduleId) {

        try {
            String subjcts = ApplicationLoader.getInstance().getPreferences().getPostTags();
            JsonParser parser = new JsonParser();

            JsonObject subjectsObject = parser.parse(subjcts).getAsJsonObject();
            subjects.clear();
            subjects.add("Select Subject");
            if (subjectsObject.has(moduleId)) {
                JsonArray subjectsArray = subjectsObject.get(moduleId).getAsJsonArray();
                for (int i = 0; i < subjectsArray.size(); i++) {
                    JsonObject subjectObject = subjectsArray.get(i).getAsJsonObject();
                    if (subjectObject.has("Title")) {
                        String subject = subjectObject.get("Title").getAsString();
                        subjects.add(subject);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

        // With only the placeholder, or nothing at all, the spinner is hidden and the free-text
        // subject field is shown empty instead.
        if (subjects.size() > 1) {
            subjectSpinner.setVisibility(View.VISIBLE);
            subjectSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, subjects));
            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // "Other" or "Others" opens the free-text field for a typed subject. Any other
                    // choice is copied into the hidden field, which submit reads. Choosing index 0
                    // copies "Select Subject", and submit rejects that text.
                    String subject = subjects.get(i);

                    if (subject.equalsIgnoreCase("Others") || subject.equalsIgnoreCase("Other")) {
                        subjectInput.setVisibility(View.VISIBLE);
                        subjectInput.setText("");
                    } else {
                        subjectInput.setVisibility(View.GONE);
                        subjectInput.setText(subject);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            subjectSpinner.setVisibility(View.GONE);
            subjectInput.setVisibility(View.VISIBLE);
            subjectInput.setText("");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops any attachment playback when the screen leaves the foreground; a failure here
            // is ignored so onPause always completes.
            adapter.stopPlayer();
        } catch (Exception ignore) {

        }
    }

    private void onAttachmentRemoveClick(View view, int position) {

        try {
            // Only a tap on the item's cancel control removes it; other clicks in the row do
            // nothing here.
            if (view.getId() == R.id.cancel) {
                try {
                    String thumbnail = captures.get(position).getmFileThumbnailPath();
                    // The thumbnail field holds the file's extension, so an "mp3" item may be the
                    // one playing and playback is stopped before it is removed.
                    if (thumbnail.equalsIgnoreCase("mp3")) {
                        adapter.stopPlayer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                removeCapture(position);
                updateCounters();
            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }

    }

    /**
     * The click arrives on the UI thread, where runOnUiThread runs the Runnable at once. So the
     * removal and refresh finish before the updateCounters call that follows in
     * onAttachmentRemoveClick.
     */
    private void removeCapture(int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    captures.remove(position);
                    refreshList();
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item closes the screen with the same back transition as
                // onBackPressed.
                finish();
                AppUtils.applyBackTransition(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The adapter is handed the captures list itself when it has items and a new empty list when
     * it has none, and the list view's visibility follows. forceLayout marks the outer scroll view
     * to be measured again on the next layout pass.
     */
    private void refreshList() {
        try {
            if (captures != null && captures.size() > 0) {
                adapter.setItems(captures);
                setListVisible(false);
            } else {
                setListVisible(true);
                adapter.setItems(new ArrayList<>());
            }
            scrollView.forceLayout();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            boolean granted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * fileUri and filePath are kept across recreation because the camera app may run while this
     * activity is destroyed, and the 1002 result reads them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under "file_uri" and "file_path"; onRestoreInstanceState reads the same keys
        // back.
        outState.putParcelable("file_uri", fileUri);
        outState.putString("file_path", filePath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("file_uri");
        filePath = savedInstanceState.getString("file_path");
    }

    @Override
    public void onResume() {
        super.onResume();
        setupViewsOnResume();
    }

    /**
     * If storage access is missing on API 23 and above, this asks for permissions and returns
     * without opening anything, so the user has to tap again once it is granted. The file
     * manager's result comes back under 1004 as a data URI or a "SelectedFiles" list.
     */
    public void openFileManager() {

        if (AppUtils.isMarshmallowOrAbove()) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions();
                return;
            }
        }

        Intent intent = new Intent(CaptureActivity.this, FileManagerActivity.class);

        startActivityForResult(intent, 1004);
        AppUtils.applyForwardTransition(CaptureActivity.this);
    }

    /**
     * Exceptions from dismissing are printed and ignored, so this can run after a picker or
     * capture has already dismissed the dialog.
     */
    private void dismissAttachDialog() {
        try {
            if (attachDialog != null) {
                attachDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_PICK with a MIME filter opens the gallery for images (1001) or videos (1003); any
     * other type starts nothing and leaves the dialog open.
     */
    private void launchPicker(String type) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            switch (type) {
                case "image":
                    intent.setType("image/*");
                    startActivityForResult(intent, 1001);
                    attachDialog.dismiss();
                    break;
                case "video":
                    intent.setType("video/*");
                    startActivityForResult(intent, 1003);
                    attachDialog.dismiss();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Camera access is checked first on API 23 and above; when it is missing, permissions are
     * requested and nothing starts. Video uses request 1005, and the recorded file's URI comes
     * back in the result data. Images get a file made in advance whose URI is passed as
     * EXTRA_OUTPUT; the 1002 result reads it back through filePath and fileUri.
     */
    private void startCapture(String type) {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
                    return;
                }
            }
            int REQUEST_CODE = 1002;
            Intent mediaCapture = null;
            if (type.equalsIgnoreCase("video")) {
                REQUEST_CODE = 1005;
                mediaCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            } else {

                File picture = null;
                // If the album directory can't be made, createImageFile returns null.
                // getAbsolutePath then throws, and the catch below shows the generic error
                // snackbar.
                picture = createImageFile();

                filePath = picture.getAbsolutePath();
                fileUri = AppUtils.isNougatOrAbove() ? FileProvider.getUriForFile(this, "com.example.app", picture)
                        : Uri.fromFile(picture);
                mediaCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mediaCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }
            startActivityForResult(mediaCapture, REQUEST_CODE);
            attachDialog.dismiss();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
            CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, getString(R.string.something_went_wrong), AlertType.ERROR);
        }
    }

    /**
     * Builds the attach sheet from a menu resource and greys the titles of its first two items.
     * Item 0 captures with the camera and item 1 picks from the gallery, both for the given type,
     * so the menu must hold at least two items. Each click then dismisses the dialog the fragment
     * currently holds.
     */
    private ShareDialog createMenuDialog(String type, String title, int menu) {

        ShareDialog.ActionMenuDialogBuilder mBuilder = new ShareDialog.ActionMenuDialogBuilder(activity);
        mBuilder.setHeaderIcon(null);
        mBuilder.setTitle(title);
        mBuilder.setMenuRes(menu);

        ShareDialog dialog = mBuilder.build();

        Menu menuElements = dialog.getMenu();

        SpannableString imageTitle = new SpannableString(menuElements.getItem(0).getTitle());
        SpannableString otherTitle = new SpannableString(menuElements.getItem(1).getTitle());

        imageTitle.setSpan(new ForegroundColorSpan(Color.GRAY), 0, imageTitle.length(), 0);
        otherTitle.setSpan(new ForegroundColorSpan(Color.GRAY), 0, otherTitle.length(), 0);
        menuElements.getItem(0).setTitle(imageTitle);
        menuElements.getItem(1).setTitle(otherTitle);

        menuElements.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                startCapture(type);
                dismissAttachDialog();
                return true;
            }
        });

        menuElements.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                launchPicker(type);
                dismissAttachDialog();
                return true;
            }
        });

        return dialog;
    }

    /**
     * Image files go in an album folder under the public Pictures directory, which is created if
     * it's absent. Names follow "IMG_yyyyMMdd_HHmmss.jpg" in local time, so two captures within
     * the same second get the same name.
     */
    private static File createImageFile() {
        File mediaStorageDir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), AppConstants.ALBUM_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "Oops! Failed create " + AppConstants.ALBUM_NAME + " directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    // Bytes to megabytes, each step rounded to two decimals
    private double toMegabytes(long bytes) {
        // Locale.ENGLISH makes the formatted number use a "." separator, so parseDouble can read
        // it back. For example, 1,000,000 bytes gives 976.5625, rounded to 976.56, and 976.56 /
        // 1024 = 0.9537 rounds to 0.95 MB.
        return Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", (double) bytes / 1024)) / 1024));
    }

    private void startAudioPicker() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the list, badges and dialog stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {

            try {
                // 1001/1003/1010: picked image, video or audio
                if (requestCode == 1001 || requestCode == 1003 || requestCode == 1010) {
                    String path = CommonUtils.getFilePathFromUri(data.getData());
                    String ext = path.substring(path.lastIndexOf(".") + 1, path.length());
                    if (!TextUtils.isEmpty(path)) {

                        File file = new File(path);

                        // A zero-length or missing picked file is refused with the invalid-file
                        // message instead of being attached.
                        if (file.length() > 0) {

                            double size = toMegabytes(file.length());

                            if (requestCode == 1001) {

                                // The limit check compares the rounded size with the cap. For
                                // example, with a 2 MB cap, a 2,200,000-byte image becomes 2148.44
                                // KB, which rounds to 2.10 MB; that is over 2, so the image is
                                // refused.
                                if (maxImageSizeMb > 0 && size > Double.valueOf(maxImageSizeMb)) {
                                    CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Sorry, image size exceeds " + maxImageSizeMb + " MB", AlertType.ERROR);
                                    return;
                                }
                            } else if (requestCode == 1003) {
                                if (maxVideoSizeMb > 0 && size > Double.valueOf(maxVideoSizeMb)) {
                                    CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Sorry, video size exceeds " + maxVideoSizeMb + " MB", AlertType.ERROR);
                                    return;
                                }
                            } else if (requestCode == 1010) {
                                if (maxAudioSizeMb > 0 && size > Double.valueOf(maxAudioSizeMb)) {
                                    CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Sorry, audio size exceeds " + maxAudioSizeMb + " MB", AlertType.ERROR);
                                    return;
                                }
                            }

                            Capture capture = new Capture();
                            capture.setmFilePath(path);
                            capture.setmFileSize(CommonUtils.formatFileSize(file.length()));
                            capture.setmFileThumbnailPath(ext);
                            captures.add(capture);
                        } else {
                            CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, getString(R.string.invalid_file), AlertType.ERROR);
                        }
                    }
                } else if (requestCode == 1005) {

                    // A video capture returns the recorded file's URI in data, which is resolved
                    // to a path here; nothing is added when data is null or the path is empty.
                    if (data != null) {

                        String path = CommonUtils.getFilePathFromUri(data.getData());

                        if (!TextUtils.isEmpty(path)) {

                            String ext = path.substring(path.lastIndexOf(".") + 1, path.length());
                            File file = new File(path);
                            double size = toMegabytes(file.length());

                            if (maxVideoSizeMb > 0 && size > Double.valueOf(maxVideoSizeMb)) {
                                CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Sorry, video size exceeds " + maxVideoSizeMb + " MB", AlertType.ERROR);
                                return;
                            }

                            Capture capture = new Capture();
                            capture.setmFilePath(path);
                            capture.setmFileSize(CommonUtils.formatFileSize(file.length()));
                            capture.setmFileThumbnailPath(ext);
                            captures.add(capture);
                        }
                    }
                } else if (requestCode == 1002) {
                    // Below Android N, fileUri is a file URI and resolves to the path. From N on,
                    // it is a content URI, so the path saved in filePath before the camera started
                    // is used.
                    String mPicturePath = CommonUtils.getFilePathFromUri(fileUri);
                    mPicturePath = AppUtils.isNougatOrAbove() ? filePath : mPicturePath;
                    String ext = mPicturePath.substring(mPicturePath.lastIndexOf(".") + 1, mPicturePath.length());
                    Log.d("mPicturePath", ":" + mPicturePath);
                    if (!TextUtils.isEmpty(mPicturePath)) {
                        File file = new File(mPicturePath);
                        double size = toMegabytes(file.length());

                        if (maxImageSizeMb > 0 && size > Double.valueOf(maxImageSizeMb)) {
                            CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Sorry, image size exceeds " + maxImageSizeMb + " MB", AlertType.ERROR);
                            return;
                        }

                        Capture capture = new Capture();
                        capture.setmFilePath(mPicturePath);
                        capture.setmFileSize(CommonUtils.formatFileSize(file.length()));
                        capture.setmFileThumbnailPath(ext);
                        captures.add(capture);
                    }

                } else if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
                    // The file manager may answer with a data URI or with a "SelectedFiles" list;
                    // from that list only the first path is used.
                    String mPicturePath = CommonUtils.getFilePathFromUri(data.getData());
                    if (TextUtils.isEmpty(mPicturePath)) {
                        ArrayList<String> stringArrayList = data.getExtras().getStringArrayList("SelectedFiles");

                        mPicturePath = stringArrayList.get(0);
                    }
                    String ext = mPicturePath.substring(mPicturePath.lastIndexOf(".") + 1, mPicturePath.length());

                    File file = new File(mPicturePath);

                    double size = toMegabytes(file.length());

                    if (maxDocumentSizeMb > 0 && size > Double.valueOf(maxDocumentSizeMb)) {
                        CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, "Sorry, document size exceeds " + maxDocumentSizeMb + " MB", AlertType.ERROR);
                        return;
                    }

                    Capture capture = new Capture();
                    capture.setmFilePath(mPicturePath);
                    capture.setmFileSize(CommonUtils.formatFileSize(file.length()));
                    capture.setmFileThumbnailPath(ext);
                    captures.add(capture);

                }
                // Every accepted result ends here, redrawing list and badges and closing the
                // attach sheet if it is still open.
                refreshList();
                updateCounters();
                dismissAttachDialog();
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }
    }

    /**
     * A post needs a network connection and a subject that is neither empty nor the spinner
     * placeholder; the description may be empty.
     */
    private void submit() {

        try {
            if (CommonUtils.isNetworkAvailable()) {

                String subject = subjectInput.getText().toString().trim();
                if (!TextUtils.isEmpty(subject)) {
                    if (subject.equalsIgnoreCase("Select Subject")) {
                        CommonUtils.showSnackbar(this, snackbarAnchor, "Please select subject!", AlertType.ERROR);
                    } else {
                        // On Honeycomb and above, the thread-pool executor keeps the upload from
                        // waiting behind other AsyncTasks on the default serial executor.
                        if (AppUtils.isHoneycombOrAbove()) {
                            new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                        } else {
                            new UploadTask().execute();
                        }
                    }

                } else if (TextUtils.isEmpty(subject)) {
                    CommonUtils.showSnackbar(this, snackbarAnchor, "Please add subject!", AlertType.ERROR);
                }

            } else {
                CommonUtils.showSnackbar(this, snackbarAnchor, getResources().getString(R.string.connection_not_available), AlertType.ERROR);
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();

            AppUtils.hideKeyboard(descriptionInput);
            finish();
            AppUtils.applyBackTransition(CaptureActivity.this);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * onPreExecute shows a non-cancelable 0–100 progress dialog on the UI thread. doInBackground
     * builds and sends the request, onProgressUpdate moves the bar, and onPostExecute closes the
     * dialog and then either resets the form or shows the server's error message.
     */
    private class UploadTask extends AsyncTask<Void, Integer, String> {

        private ProgressDialog progressDialog;
        private long totalSize;
        /**
         * Starts true and is replaced with the result of checking the response body once the
         * upload returns.
         */
        private boolean isSuccess = true;
        private String body;
        private String errorMessage = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getString(R.string.uploading_files));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {

            try {
                // upload never returns an empty string: it yields either the server body or a
                // built error response, so body is set whenever upload returns.
                body = upload();
                isSuccess = CommonUtils.isSuccessResponse(body);
                return body;
            } catch (Exception ex) {
                Logger.error(TAG, ex);
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (isSuccess) {
                    clearAndReload(body);
                } else {

                    errorMessage = CommonUtils.getErrorMessage(body);

                    CommonUtils.showSnackbar(CaptureActivity.this, snackbarAnchor, errorMessage, AlertType.ERROR);
                }
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        /**
         * Sends the auth and app headers, then parts for access token, user email, user id,
         * module, description and title, then the files. Each file i adds "File[i]" plus a
         * "FileNumber" of i and a "FileType" of "other". Two files give File[0], File[1],
         * FileNumber "0" and "1", and FileType twice.
         */
        private String upload() {
            String responseString = null;

            try {
                HttpParams httpParameters = new BasicHttpParams();
                // HttpConnectionParams takes milliseconds, so 1,800,000 is a 30-minute limit; only
                // the connection timeout is set.
                int timeoutSocket = 1800000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSocket);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);

                HttpPost httppost = new HttpPost("https://api.example/api/shareit/record");
                httppost.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getAuthToken());
                httppost.addHeader("ApplicationID", "com.example.app");
                httppost.addHeader("ApplicationVersion", "1.0.5");
                httppost.addHeader("Platform", "Android");

                MultipartEntity entity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName(HTTP.UTF_8),
                        new ProgressMultipartEntity.ProgressListener() {
                            @Override
                            public void onProgress(long num) {
                                // totalSize is read from the finished entity before execute, which
                                // is when the listener fires. For example, 1,250,000 of 5,000,000
                                // bytes written gives 25.
                                int percent = (int) ((num / (float) totalSize) * 100);
                                // publishProgress hands the percentage to onProgressUpdate on the
                                // UI thread, since the dialog can't be touched from this worker
                                // thread.
                                publishProgress(percent);
                            }
                        });

                try {
                    entity.addPart("accessToken", new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
                    entity.addPart("EmployeeEmailAddress", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserEmailAddress()));
                    entity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));
                    entity.addPart("ModuleID", new StringBody(moduleId));
                    // Description and title are user text and are encoded as UTF-8; the other
                    // string parts use StringBody's default charset.
                    entity.addPart("Description", new StringBody("" + descriptionInput.getText().toString(), StandardCharsets.UTF_8));
                    entity.addPart("Title", new StringBody("" + subjectInput.getText().toString(), StandardCharsets.UTF_8));

                    for (int i = 0; i < captures.size(); i++) {
                        Logger.debug(TAG, "File data:" + captures.get(i).getmFilePath() + " data:" + new Gson().toJson(captures.get(i)));
                        File file = new File(captures.get(i).getmFilePath());

                        entity.addPart("File[" + i + "]", new FileBody(file));
                        Logger.debug(TAG, "other");
                        entity.addPart("FileNumber", new StringBody(String.valueOf(i)));
                        entity.addPart("FileType", new StringBody("other"));
                    }
                    totalSize = entity.getContentLength();
                    httppost.setEntity(entity);
                    // Making server call
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity r_entity = response.getEntity();

                    int statusCode = response.getStatusLine().getStatusCode();
                    responseString = EntityUtils.toString(r_entity);

                } catch (ClientProtocolException e) {
                    Logger.error(TAG, e);
                } catch (IOException e) {
                    Logger.error(TAG, e);
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }

                Logger.debug(TAG, "Response:: " + responseString);

                // An empty or missing response becomes a built error response with the localized
                // posting-error text, which isSuccessResponse and getErrorMessage then read like a
                // server reply.
                if (!TextUtils.isEmpty(responseString)) {
                    return responseString;
                } else {
                    return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.error_while_posting)).toString();
                }

            } catch (Exception e) {
                return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.error_while_posting)).toString();
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            Logger.debug("progress", ": " + progress[0]);
            // Runs on the UI thread, so updating the dialog here is allowed.
            progressDialog.setProgress(progress[0]);
        }

    }

    /**
     * After a successful post, clears the attachments, subject and description, redraws list and
     * badges, and opens the link CommonUtils builds from the response; an empty response changes
     * nothing.
     */
    private void clearAndReload(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {

                captures.clear();
                subjectInput.setText("");
                descriptionInput.setText("");
                refreshList();
                updateCounters();

                AppUtils.openUrl(this, CommonUtils.buildLink(response));
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Builds its dialog through the activity held in the constructor, or the attached activity
     * after recreation. The type, title and menu resource are also kept in the arguments so they
     * survive recreation.
     */
    public static class AttachDialogFragment extends DialogFragment {

        /**
         * Set directly by the full constructor, or restored from the arguments in onCreateDialog
         * when the framework recreates the fragment with the empty constructor.
         */
        String title, type;
        int resid;
        CaptureActivity activity;

        public AttachDialogFragment() {
        }

        public AttachDialogFragment(CaptureActivity activity, String type, String title, int resid) {
            this.title = title;
            this.type = type;
            this.resid = resid;
            this.activity = activity;
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putString("title", title);
            args.putInt("resid", resid);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A null activity means the framework recreated this fragment. The values come back
            // from the arguments, and the fragment registers itself as the activity's attachDialog
            // so dismissAttachDialog reaches this instance.
            if (activity == null) {
                type = getArguments().getString("type");
                title = getArguments().getString("title");
                resid = getArguments().getInt("resid");
                activity = (CaptureActivity) getActivity();
                activity.attachDialog = this;
            }
            return activity.createMenuDialog(type, title, resid);
        }
    }
}
