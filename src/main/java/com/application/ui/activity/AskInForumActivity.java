/*
 * Runs a screen for posting a forum question: the user writes up to 300 characters, picks one or
 * more tags shown as chips, and may attach one photo or video before a multipart upload on a
 * background task. Intent extras give the title, the module id and a JSON tag list. The module id
 * also sets the upload size limits and the fallback toolbar title. Each of the attachment dialog's
 * four actions starts a camera or picker activity, and onActivityResult turns the returned file
 * into the single entry of attachments. updateAttachmentPreview then shows that file and enables
 * or disables submit against the size limit. Submitting needs a selected tag, a network and
 * non-blank text; DiscussionPostTask then uploads behind a progress dialog and, on success, shows
 * an alert that finishes with RESULT_OK.
 */
package com.application.ui.activity;

import com.application.R;
import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.application.beans.Capture;
import com.application.beans.Tag;
import com.application.utils.ApplicationLoader;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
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
import org.apache.http.util.EntityUtils;

import unnamed.JsonParser;
import unnamed.ApiRequestBuilder;
import unnamed.BaseActivity;
import unnamed.ProgressMultipartEntity;
import unnamed.AppUtils;
import unnamed.AppConstants;
import unnamed.PermissionChecker;
import unnamed.ShareDialog;
import unnamed.ColorCompat;
import unnamed.AppUtils2;
import unnamed.JsonArray;
import unnamed.Logger;
import unnamed.AlertDialogBuilder;
import unnamed.PermissionRequester;

/**
 * Fields are public and are shared by the activity, its inner upload task and the static dialog
 * fragment. The task reads moduleId, selectedTagIds, attachments and the description field
 * directly while it runs off the main thread.
 */
public class AskInForumActivity extends BaseActivity
{
    public static final String TAG = AskInForumActivity.class.getSimpleName();
  public Toolbar mToolbar;
    public ImageView backButton;
    /**
     * addAttachmentButton and submitButton are text views used as buttons. updateAttachmentPreview
     * swaps the add button's text and click listener as an attachment appears or goes away.
     */
    public AppCompatTextView headingText, subheadingText, hintText, sizeLimitText, counterText,
            addAttachmentButton, submitButton;
    public AppCompatEditText descriptionEditText;
    public AppCompatImageView previewImage, removeAttachmentButton;
    public ChipGroup tagChipGroup;
    /**
     * Comes from the "title" extra. When it is empty, bindToolbar shows the module name looked up
     * from moduleId instead.
     */
    public String title;
    /**
     * Keys the per-module preferences (upload limits and stored tags) and is sent as the ModuleID
     * part of the upload.
     */
    public String moduleId;
    /**
     * Keeps "0" unless the intent carries a "comingfrom" extra.
     */
    public String comingFrom = "0";
    /**
     * Raw JSON array of tags from the "TagList" extra. While it is null, restoreSavedTags builds
     * no chips.
     */
    public String tagList = null;
    /**
     * Rebuilt on each restoreSavedTags call from the module's stored tag string, which is split on
     * ",,".
     */
    public ArrayList<String> tagIds = new ArrayList<>();
    /**
     * Ids of the chips currently selected. The chip click handler adds an id only if it is absent,
     * so the list holds no duplicates. If the list is empty, the submit button shows a toast
     * instead of posting.
     */
    public ArrayList<String> selectedTagIds = new ArrayList<>();

    /**
     * Holds at most one entry: onActivityResult clears the list before adding the file it
     * resolves, and the remove button clears it. Only index 0 is previewed, but every entry is
     * uploaded.
     */
    public ArrayList<Capture> attachments = new ArrayList<>();
    /**
     * The dialog currently shown. The fragment writes itself back here when it is rebuilt without
     * this reference, so the capture and pick methods can dismiss it.
     */
    public AttachmentSourceDialog attachmentDialog;
    /**
     * showAttachmentDialog opens the dialog only while this flag is false.
     */
    public boolean isDialogBusy = false;
    /**
     * Upload limits in MB, read from preferences only when a moduleId extra is present. A value of
     * 0 skips both the size check and the "(Max … MB)" suffix on the menu titles.
     */
    public long maxImageSizeMb = 0;
    public long maxVideoSizeMb = 0;

    /**
     * Order matters here: readIntentExtras must run before bindToolbar and restoreSavedTags
     * because both use title, moduleId or tagList, and bindViews must run before
     * setupClickListeners touches the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the camera target saved in onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be found in onActivityResult.
        if (savedInstanceState != null)
        {
            pictureUri = savedInstanceState.getParcelable("pictureUri");
            capturedImagePath = savedInstanceState.getString("capturedImagePath");
        }
        setContentView(R.layout.activity_ask_in_forum);
        readIntentExtras();
        bindViews();
        bindToolbar();
        restoreSavedTags();
        setupClickListeners();
        requestStoragePermissions();
    }

    /**
     * Saves the capture URI and path so they survive the activity being destroyed while the camera
     * app is in front.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("capturedImagePath", capturedImagePath);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * After the default back handling, the keyboard is hidden through the description field, then
     * the activity finishes with the back transition animation.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        AppUtils.hideKeyboard(this.descriptionEditText);
        finish();
        AppUtils.applyBackTransition(this);
    }

    /**
     * Each extra is read only when present, so any missing one leaves its field at its default:
     * title, moduleId and tagList null, and comingFrom "0". An exception is logged, and any fields
     * not yet read keep their defaults.
     */
    public final void readIntentExtras()
    {
        try
        {
            Intent intent = this.getIntent();
            if (intent != null)
            {
                if (intent.hasExtra("title"))
                {
                    title = intent.getStringExtra("title");
                    Logger.debug(TAG, "mTitle : " + title);
                }

                if (intent.hasExtra("moduleId"))
                {
                    moduleId = intent.getStringExtra("moduleId");
                    Logger.debug(TAG, "mModuleId : " + moduleId);
                    // Limits are per module. Without a moduleId they stay 0, which disables the
                    // size checks.
                    maxImageSizeMb = ApplicationLoader.getInstance().getPreferences().getImageUploadLimit(moduleId);
                    maxVideoSizeMb = ApplicationLoader.getInstance().getPreferences().getVideoUploadLimit(moduleId);
                    ApplicationLoader.getInstance().getPreferences().getDiscussionForumTag(moduleId);
                    ApplicationLoader.getInstance().getPreferences().getModuleDetails(moduleId);
                }

                if (intent.hasExtra("comingfrom"))
                {
                    comingFrom = intent.getStringExtra("comingfrom");
                    Logger.debug(TAG, "mComingFrom : " + comingFrom);
                }

                if (intent.hasExtra("TagList"))
                {
                    tagList = intent.getStringExtra("TagList");
                    Logger.debug(TAG, "mTagList : " + tagList);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Looks up every view the other methods use. It must run before bindToolbar, restoreSavedTags
     * and setupClickListeners, because they read these fields. An exception here is only logged.
     */
    public final void bindViews()
    {
        try
        {
            headingText = findViewById(R.id.headingText);
            subheadingText = findViewById(R.id.subheadingText);
            hintText = findViewById(R.id.hintText);
            sizeLimitText = findViewById(R.id.sizeLimitText);
            descriptionEditText = findViewById(R.id.descriptionEditText);
            counterText = findViewById(R.id.counterText);
            addAttachmentButton = findViewById(R.id.addAttachmentButton);
            AppCompatImageView attachmentIcon = (AppCompatImageView) findViewById(R.id.ask_forum_attachment_icon);
            previewImage = findViewById(R.id.previewImage);
            removeAttachmentButton = findViewById(R.id.removeAttachmentButton);
            submitButton = findViewById(R.id.submitButton);
            tagChipGroup = findViewById(R.id.tagChipGroup);
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * The toolbar title prefers the intent title; when that is empty, it falls back to the module
     * name for moduleId. The toolbar is then handed to the base activity's setToolbar.
     */
    public final void bindToolbar()
    {
        try
        {
          mToolbar = findViewById(R.id.toolbar);
            AppCompatTextView toolbarTitle = findViewById(R.id.toolbarTitle);
            backButton = findViewById(R.id.backButton);
            toolbarTitle.setText(!TextUtils.isEmpty(title) ? title : AppUtils2.getModuleName(moduleId));
            toolbarTitle.setTextColor(getResources().getColor(R.color.toolbar_title_text));

            setToolbar(mToolbar);
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Applies the typeface to four of the texts, then rebuilds tagIds from the module's stored tag
     * string. For example, "12,,15" becomes ["12", "15"], "12" becomes ["12"], and an empty or
     * null value leaves the list empty. It then adds chips from the tag JSON extra.
     */
    public final void restoreSavedTags()
    {
        AppUtils2.applyTypeface(headingText);
        AppUtils2.applyTypeface(subheadingText);
        AppUtils2.applyTypeface(hintText);
        AppUtils2.applyTypeface(submitButton);

        String mTagId = ApplicationLoader.getInstance().getPreferences().getDiscussionForumTag(moduleId);
        Logger.debug(TAG, "mTagId : " + mTagId);

        // Clearing first keeps repeated calls from adding the same stored ids twice.
        this.tagIds.clear();

        if (!TextUtils.isEmpty(mTagId))
        {
            // A stored string without ",," is one id, so it is added whole rather than split.
            if (mTagId.contains(",,"))
            {
                String[] items = mTagId.split(",,");
                tagIds.addAll(Arrays.asList(items));
            }
            else
            {
                tagIds.add(mTagId);
            }
        }

        if (tagList != null)
            parseTagsJson(tagList);
    }

    /**
     * Expects a JSON array of objects. Each object fills one Tag through dataSetter. An empty
     * array adds no chips, and malformed JSON is logged, so the group stays empty.
     */
    public final void parseTagsJson(String json)
    {
        try
        {
            JsonArray jArrayTagList = new JsonParser().parse(json).getAsJsonArray();
            ArrayList<Tag> tagArrayList = new ArrayList<>();

            for (int i = 0; i < jArrayTagList.size(); i++)
            {
                Tag tag = new Tag();
                tag.dataSetter(jArrayTagList.get(i).getAsJsonObject());
                tagArrayList.add(tag);
            }

            if (tagArrayList.size() > 0)
            {
                addTagChips(tagArrayList);
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Each chip is built inside its own try, so a tag that fails is logged and skipped while the
     * rest are still added. The chip stores its id, name and selection flag as view tags, so the
     * click handler reads its state from the chip itself rather than from outer variables.
     */
    public final void addTagChips(ArrayList<Tag> tagArrayList)
    {
        for (int i = 0; i < tagArrayList.size(); i++)
        {
            try
            {
                final String name = tagArrayList.get(i).getmTagName();
                final String id = tagArrayList.get(i).getmTagId();

                final Chip chip = new Chip(this);

                // 15dp and 6dp are converted to pixels for the screen density. At density 2.0 that
                // gives 30px and 12px, so the end padding is 90px, the top and bottom padding
                // 12px, and the start padding 0.
                int startPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                int topPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
                chip.setPadding(0, topPadding, startPadding * 3, topPadding);

                // tag keys: id, name and selection state (0 = not selected, 1 = selected)
                chip.setText(name);
                chip.setTag(R.string.tag_key_chip_id, id);
                chip.setTag(R.string.tag_key_chip_name, name);
                chip.setChipCornerRadius(100f);
                chip.setCloseIconEnabled(false);
                // The flag is stored as an Integer. The click handler compares its toString() with
                // "0", so any value other than 0 counts as selected.
                chip.setTag(R.string.tag_key_chip_selected, 0);
                chip.setTextColor(ColorCompat.getColorStateList(this, R.color.forum_chip_text));
                chip.setChipBackgroundColor(ColorCompat.getColorStateList(this, R.color.chip_background));
                chip.setCloseIconResource(R.drawable.ic_chip_close);
                chip.setChipIconEnabled(false);
                chip.setCloseIconTint(ColorCompat.getColorStateList(this, R.color.white_plain));
                // Toggles the chip. When it is unselected, its id is added to selectedTagIds, the
                // flag becomes 1 and accent colours apply. When it is selected, the id is removed,
                // the flag returns to 0 and the default colours come back.
                chip.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The selection is joined with ",," only for these before and after debug
                        // logs. The upload joins it with "," instead.
                        String before = StringUtils.join(selectedTagIds, ",,");
                        Logger.debug(TAG,"before : " + before);

                        if (chip.getTag(R.string.tag_key_chip_selected).toString().equalsIgnoreCase("0"))
                        {
                            if (!selectedTagIds.contains(chip.getTag(R.string.tag_key_chip_id).toString()))
                                selectedTagIds.add(chip.getTag(R.string.tag_key_chip_id).toString());

                            chip.setCloseIconEnabled(false);
                            chip.setTag(R.string.tag_key_chip_selected, 1);
                            chip.setTextColor(ColorCompat.getColorStateList(AskInForumActivity.this, R.color.white_plain));
                            chip.setChipBackgroundColor(ColorCompat.getColorStateList(AskInForumActivity.this, R.color.app_accent));
                        }
                        else
                        {
                            if (selectedTagIds.contains(chip.getTag(R.string.tag_key_chip_id).toString()))
                                selectedTagIds.remove(chip.getTag(R.string.tag_key_chip_id).toString());

                            chip.setCloseIconEnabled(false);
                            chip.setTag(R.string.tag_key_chip_selected, 0);
                            chip.setTextColor(ColorCompat.getColorStateList(AskInForumActivity.this, R.color.forum_chip_text));
                            chip.setChipBackgroundColor(ColorCompat.getColorStateList(AskInForumActivity.this, R.color.chip_background));
                        }

                        String after = StringUtils.join(selectedTagIds, ",,");
                        Logger.debug(TAG,"after : " + after);
                    }
                });

                tagChipGroup.addView(chip);
            }
            catch (Exception e)
            {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Wires the four buttons, then installs the description length limit. The remove button clears
     * attachments and calls updateAttachmentPreview, which also puts the add button's "+" text and
     * listener back. Submit runs only when at least one tag chip is selected.
     */
    public final void setupClickListeners()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        addAttachmentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAttachmentDialog();
            }
        });

        removeAttachmentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                attachments.clear();
                updateAttachmentPreview();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (selectedTagIds.size() > 0)
                {
                    submit();
                }
                else
                {
                    Toast.makeText(AskInForumActivity.this, "Select at least one tag", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setupDescriptionLimit();
    }

    /**
     * Keeps the description at 300 characters and shows a live "n/300" counter. For example,
     * pasting text that makes 320 characters cuts it to the first 300, moves the cursor to the end
     * and shows "300/300".
     */
    public final void setupDescriptionLimit()
    {
        try
        {
            descriptionEditText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    if (s.length() > 300)
                    {
                        counterText.setTextColor(Color.RED);
                        // setText re-enters this watcher with exactly 300 characters. That call
                        // takes the else branch, so the trimming does not recurse any further.
                        descriptionEditText.setText(s.subSequence(0, 300));
                        descriptionEditText.setSelection(300);
                        counterText.setText("300/300");
                    }
                    else
                    {
                        counterText.setTextColor(Color.BLACK);
                        counterText.setText(s.length() + "/300");
                    }
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
            });
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Checks run in order: network first, then a description that is not blank after trimming.
     * Only when both pass does the upload start. The check uses the trimmed text, while
     * postDiscussion sends the field text untrimmed.
     */
    public final void submit()
    {
        try
        {
            if (!AppUtils2.isNetworkAvailable())
            {
                Toast.makeText(this, getResources().getString(R.string.error_empty_input), Toast.LENGTH_SHORT).show();
            }
            else
            {
                String mDescription = descriptionEditText.getText().toString().trim();
                if(!TextUtils.isEmpty(mDescription))
                {
                    if (AppUtils.isHoneycombOrAbove())
                    {
                        // On Honeycomb and later the task goes to the thread pool, so it does not
                        // queue behind other tasks on the serial default executor. The three nulls
                        // fill the Void varargs.
                        new DiscussionPostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                    }
                    else
                    {
                        new DiscussionPostTask().execute();
                    }
                }
                else
                {
                    if(TextUtils.isEmpty(mDescription))
                    {
                        Toast.makeText(this, "Please write something!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }


    /**
     * Uploads the post off the main thread. onPreExecute shows a horizontal progress dialog,
     * doInBackground posts and classifies the reply, onProgressUpdate moves the bar, and
     * onPostExecute dismisses it and either confirms or shows the error. response and
     * isSubmitSuccessful carry the outcome from the background thread to onPostExecute.
     */
    public class DiscussionPostTask extends AsyncTask<Void, Integer, String>
    {
        public ProgressDialog progressDialog;
        /**
         * Total byte length of the multipart body. It is set just before execute, so the progress
         * callback can turn bytes written into a percentage.
         */
        public long totalSize;
        public String response;
        public boolean isSubmitSuccessful = true;
        public String message = "";

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AskInForumActivity.this);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getString(R.string.posting_please_wait));
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Builds and sends the multipart POST and returns the response body when the status is
         * 200. In every other case, including exceptions, it returns the JSON error built from
         * error_server_response. So the result is never null or empty.
         */
        @SuppressWarnings("deprecation")
        public final String postDiscussion()
        {
            String result = null;
            try
            {
                HttpParams httpParameters = new BasicHttpParams();
                // 1000 * 60 * 60 ms is 3,600,000 ms, one hour. Only the connection timeout is set
                // on these parameters.
                int timeoutConnection = 1000 * 60 * 60; //1 hrs
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

                HttpClient httpclient = new DefaultHttpClient(httpParameters);

                // url of Discussion post API
                String url = "https://forum-api.example/api/discussion-forum/create";

                HttpPost httpPost = new HttpPost(url);
                // The stored access token is sent as a Bearer credential with every post.
                String authorization = "Bearer " + ApplicationLoader.getInstance().getPreferences().getAccessToken();
                httpPost.addHeader("Authorization", authorization);
                httpPost.addHeader("ApplicationID", "com.example.forumapp");
                httpPost.addHeader("ApplicationVersion", "1.0.5");
                httpPost.addHeader("Platform", "Android");

                // ProgressMultipartEntity reports a running count, which is divided by totalSize
                // to get a percentage. For example, 512,000 of 2,048,000 gives 0.25, then 25.
                MultipartEntity entity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"), new ProgressMultipartEntity.ProgressListener()
                {
                    @Override
                    public void onProgress(long num)
                    {
                        int progress = (int) ((num / (float) totalSize) * 100);
                        publishProgress(progress);
                    }
                });

                try
                {
                    // adding params
                    entity.addPart("ModuleID", new StringBody(moduleId));

                    // Ids are joined with a single comma for the server, so ["3", "7"] is sent as
                    // "3,7".
                    String selectedTagIdsString = StringUtils.join(selectedTagIds, ",");
                    entity.addPart("TagID", new StringBody(selectedTagIdsString));

                    entity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));
                    entity.addPart("Description", new StringBody("" + descriptionEditText.getText().toString(), StandardCharsets.UTF_8));
                    entity.addPart("Title", new StringBody("" + descriptionEditText.getText().toString(), StandardCharsets.UTF_8));

                    // adding attachments
                    for (int i = 0; i < attachments.size(); i++)
                    {
                        // Compress image
                        File imageFile = new File(attachments.get(i).getmFilePath());
                        // The thumbnail-path field holds the file extension, as set in
                        // onActivityResult, so it decides the branch.
                        String thumbnailExtension = attachments.get(i).getmFileThumbnailPath();

                        if (thumbnailExtension.equalsIgnoreCase("jpg") || thumbnailExtension.equalsIgnoreCase("jpeg") || thumbnailExtension.equalsIgnoreCase("png"))
                        {
                            // Only jpg, jpeg and png files pass through compressImage. When it
                            // returns null, the original file is sent instead, with the same part
                            // names.
                            File compressedImageFile = compressImage(imageFile, AskInForumActivity.this);

                            if (compressedImageFile != null)
                            {
                                entity.addPart("File[" + i + "]", new FileBody(compressedImageFile));
                                entity.addPart("FileNumber", new StringBody(String.valueOf(i)));
                                entity.addPart("FileType", new StringBody("other"));
                            }
                            else
                            {
                                entity.addPart("File[" + i + "]", new FileBody(imageFile));
                                entity.addPart("FileNumber", new StringBody(String.valueOf(i)));
                                entity.addPart("FileType", new StringBody("other"));
                            }
                        }
                        else
                        {
                            entity.addPart("File[" + i + "]", new FileBody(imageFile));
                            entity.addPart("FileNumber", new StringBody(String.valueOf(i)));
                            entity.addPart("FileType", new StringBody("other"));
                        }
                    }

                    // Read before execute, so that progress callbacks during the upload divide by
                    // the real body length.
                    totalSize = entity.getContentLength();
                    httpPost.setEntity(entity);

                    HttpResponse httpResponse = httpclient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();

                    int code = httpResponse.getStatusLine().getStatusCode();
                    // Any status other than 200 leaves result null. That falls through to the
                    // error response below, and the body of a failed call is not read.
                    if (code == HttpURLConnection.HTTP_OK)
                    {
                        result = EntityUtils.toString(httpEntity);
                    }
                }
                catch (ClientProtocolException e)
                {
                    Logger.error(TAG, e);
                }
                catch (IOException e)
                {
                    Logger.error(TAG, e);
                }
                catch (Exception e)
                {
                    Logger.error(TAG, e);
                }

                Logger.debug(TAG, "Response:: " + result);

                if (!TextUtils.isEmpty(result))
                {
                    return result;
                }
                else
                {
                    return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.error_server_response)).toString();
                }
            }
            catch (Exception e)
            {
                return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.error_server_response)).toString();
            }
        }

        /**
         * Stores the reply in response for onPostExecute and decides isSubmitSuccessful from it
         * through AppUtils2.isSuccessResponse.
         */
        @Override
        public String doInBackground(Void... params)
        {
            try
            {
                response = postDiscussion();
                isSubmitSuccessful = AppUtils2.isSuccessResponse(response);
                return response;
            }
            catch (Exception e)
            {
                Logger.error(TAG, e);
                return null;
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress)
        {
            Logger.debug("progress", ": " + progress[0]);
            progressDialog.setProgress(progress[0]);
        }

        /**
         * Dismisses the progress dialog before any reply handling. On success it shows the
         * confirmation alert. Otherwise the error message taken from the reply is shown as a
         * toast.
         */
        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                if (isSubmitSuccessful)
                {
                    showSuccessAndFinish(response);
                }
                else
                {
                    message = AppUtils2.getErrorMessage(response);
                    Toast.makeText(AskInForumActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * Hides the keyboard and shows a success alert. Only its positive button finishes the screen:
     * it sets RESULT_OK on the launching intent with appPullData = 1, so the caller can see that a
     * post was added.
     */
    public final void showSuccessAndFinish(String response)
    {
        try
        {
            AppUtils.hideKeyboard(this.descriptionEditText);
            AppUtils.showAlertDialog(AskInForumActivity.this, "Success", "Your discussion topic has been successfully added to the forum.", new AlertDialogBuilder.DialogCallback()
            {
                @Override
                public void onPositiveClick(AlertDialogBuilder builder)
                {
                    Intent intent = getIntent();
                    intent.putExtra("appPullData", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                    AppUtils.applyBackTransition(AskInForumActivity.this);
                }
            });

        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /*
     * Attachment backed functions.
     */
    public final void showAttachmentDialog()
    {
        // Dismisses any existing dialog and always builds a new one, so two attachment dialogs are
        // never stacked. It is shown through the framework fragment manager under the tag
        // "dialog".
        try
        {
            if (!isDialogBusy)
            {
                if (this.attachmentDialog != null)
                {
                    this.attachmentDialog.dismiss();
                }

                attachmentDialog = null;

                if (this.attachmentDialog == null)
                    this.attachmentDialog = new AttachmentSourceDialog(this);

                this.attachmentDialog.show(this.getFragmentManager(), "dialog");
                this.isDialogBusy = false;
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * A framework DialogFragment whose content comes from the activity's createAttachmentDialog.
     * The public no-argument constructor is what the framework uses when it recreates the
     * fragment. In that case activity is null until onCreateDialog fills it.
     */
    public static class AttachmentSourceDialog extends DialogFragment
    {
        public AskInForumActivity activity;

        public AttachmentSourceDialog()
        {
        }

        /**
         * The dialog holds the activity directly and builds its content through it; after
         * recreation it takes the new activity instance.
         */
        public AttachmentSourceDialog(AskInForumActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // After recreation, the fragment takes the hosting activity and registers itself as
            // its attachmentDialog, so later dismiss calls reach this instance.
            if (activity == null)
            {
                activity = (AskInForumActivity) getActivity();
                activity.attachmentDialog = this;
            }
            return activity.createAttachmentDialog(savedInstanceState);
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            super.onDismiss(dialog);
        }
    }

    /**
     * Builds the bottom menu dialog from menu_forum_attachment_source. It relies on at least four
     * items, in this order: capture photo, pick image, capture video and pick video. If an item is
     * missing, the exception is logged and the dialog is returned with only the settings applied
     * so far.
     */
    public final ShareDialog createAttachmentDialog(Bundle savedInstance)
    {
        final ShareDialog.ActionMenuDialogBuilder builderSingle = new ShareDialog.ActionMenuDialogBuilder(this);
        builderSingle.setHeaderIcon(null);
        builderSingle.setTitle("Choose Attachment Source");
        builderSingle.setMenuRes(R.menu.menu_forum_attachment_source);

        ShareDialog b = builderSingle.build();
        try
        {
            Menu menu = b.getMenu();

            String cameraImageTitle = getResources().getString(R.string.attach_photo);
            String galleryImageTitle = getResources().getString(R.string.attach_capture_image);
            // With a limit of 5, for example, both image titles gain " (Max 5 MB)". A limit of 0
            // leaves them unchanged.
            if (maxImageSizeMb > 0)
            {
                cameraImageTitle += " (Max " + (int) maxImageSizeMb + " MB)";
                galleryImageTitle += " (Max " + (int) maxImageSizeMb + " MB)";
            }
            SpannableString cameraImageTitleString = new SpannableString(cameraImageTitle);
            SpannableString galleryImageTitleString = new SpannableString(galleryImageTitle);

            String cameraVideoTitle = getResources().getString(R.string.attach_video);
            String galleryVideoTitle = getResources().getString(R.string.attach_capture_video);
            if (maxVideoSizeMb > 0)
            {
                cameraVideoTitle += " (Max " + (int) maxVideoSizeMb + " MB)";
                galleryVideoTitle += " (Max " + (int) maxVideoSizeMb + " MB)";
            }
            SpannableString cameraVideoTitleString = new SpannableString(cameraVideoTitle);
            SpannableString galleryVideoTitleString = new SpannableString(galleryVideoTitle);

            // Each span covers the whole title, from 0 to its length, so the full item text is
            // dark gray.
            cameraImageTitleString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, cameraImageTitleString.length(), 0);
            galleryImageTitleString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, galleryImageTitleString.length(), 0);

            cameraVideoTitleString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, cameraVideoTitleString.length(), 0);
            galleryVideoTitleString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, galleryVideoTitleString.length(), 0);


            menu.getItem(0).setTitle(cameraImageTitleString);
            menu.getItem(1).setTitle(galleryImageTitleString);

            menu.getItem(2).setTitle(cameraVideoTitleString);
            menu.getItem(3).setTitle(galleryVideoTitleString);

            b.setCanceledOnTouchOutside(true);
            b.setCanceledOnSwipeDown(true);
            b.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    Logger.debug(TAG, "onDismiss() called.");
                }
            });
            // If the permission is missing, the item only requests it and returns. The capture
            // itself starts only when the item is chosen again with the permission granted, since
            // onRequestPermissionsResult starts nothing.
            menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    if (PermissionChecker.checkSelfPermission(AskInForumActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {
                        PermissionRequester.requestPermissions(AskInForumActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                    }
                    else
                    {
                        captureImage();
                    }
                    return true;
                }
            });

            // Picking images checks the storage permission rather than the camera one, following
            // the same request-or-act pattern.
            menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    if (PermissionChecker.checkSelfPermission(AskInForumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        PermissionRequester.requestPermissions(AskInForumActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
                    }
                    else
                    {
                        pickImage();
                    }
                    return true;
                }
            });

            menu.getItem(2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    if (PermissionChecker.checkSelfPermission(AskInForumActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {
                        PermissionRequester.requestPermissions(AskInForumActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                    }
                    else
                    {
                        captureVideo();
                    }
                    return true;
                }
            });

            menu.getItem(3).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    if (PermissionChecker.checkSelfPermission(AskInForumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        PermissionRequester.requestPermissions(AskInForumActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
                    }
                    else
                    {
                        pickVideo();
                    }
                    return true;
                }
            });
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
        return b;
    }

    /**
     * Request codes tell the four result types apart in onActivityResult. The two permission codes
     * are passed with the menu-item permission requests, and requestStoragePermissions uses 1234.
     */
    private static final int CAPTURE_IMAGE_INTENT = 2001;
    private static final int PICK_IMAGE_INTENT = 1001;
    private static final int PICK_VIDEO_INTENT = 1002;
    private static final int CAPTURE_VIDEO_INTENT = 2002;
    private static final int CAMERA_PERMISSION_CODE = 1017;
    private static final int STORAGE_PERMISSION_CODE = 1014;
    /**
     * Set by captureImage and saved across recreation. onActivityResult reads the URI before
     * Nougat and the absolute path on Nougat and later to locate the photo.
     */
    public Uri pictureUri;
    public String capturedImagePath;

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at a new file, so the photo lands at a path
     * this activity already knows. The dialog is dismissed only after the launch succeeds.
     */
    public final void captureImage()
    {
        try
        {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // createImageFile returns null when the directory cannot be made; getAbsolutePath then
            // throws and the catch skips the capture and the dialog dismissal and tells the user.
            File captureFile = createImageFile();
            this.capturedImagePath = captureFile.getAbsolutePath();
            Uri uri = null;

            if (AppUtils.isNougatOrAbove())
            {
                uri = FileProvider.getUriForFile(this, "com.example.forumapp", captureFile);
            }
            else
            {
                uri = Uri.fromFile(captureFile);
            }

            this.pictureUri = uri;
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.pictureUri);
            startActivityForResult(cameraIntent, CAPTURE_IMAGE_INTENT);

            attachmentDialog.dismiss();
            isDialogBusy = false;
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a path in the public Pictures directory, in the ALBUM_NAME folder, named IMG_
     * followed by the yyyyMMdd_HHmmss time and ".jpg". It returns null only when the folder cannot
     * be created. The file itself is not created here, and two calls within the same second return
     * the same path.
     */
    public static File createImageFile()
    {
        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.ALBUM_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
        {
            if (!mediaStorageDir.mkdirs())
            {
                Log.d(TAG, "Oops! Failed create " + AppConstants.ALBUM_NAME + " directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Opens a picker for any image type. The chosen item comes back as a content URI in
     * onActivityResult.
     */
    public final void pickImage()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_INTENT);

            attachmentDialog.dismiss();
            isDialogBusy = false;
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Starts a video capture only when some app can handle the intent. The dialog is dismissed
     * either way. No output path is given, so the file location comes from the returned data URI.
     */
    public final void captureVideo()
    {
        try
        {
            Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Checks whether an app can handle the capture intent
            if (captureIntent.resolveActivity(getPackageManager()) != null)
            {
                startActivityForResult(captureIntent, CAPTURE_VIDEO_INTENT);
            }

            attachmentDialog.dismiss();
            isDialogBusy = false;
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    public final void pickVideo()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/*");
            startActivityForResult(intent, PICK_VIDEO_INTENT);

            attachmentDialog.dismiss();
            isDialogBusy = false;
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Every result first clears attachments, so a new file replaces the previous one. Files are
     * added and the preview refreshed only for RESULT_OK. The extension is the text after the last
     * dot: "/a.b/clip.mp4" gives "mp4", and a path with no dot gives the whole path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(TAG, ">>>>>>>>>>>>>>>>>>>>> " + requestCode + "   >>>>>>>>>>>   " + resultCode + " >>>>>>>>>> ");

        try
        {
            this.attachments.clear();

            if (resultCode == RESULT_OK)
            {
                if (requestCode == PICK_IMAGE_INTENT || requestCode == PICK_VIDEO_INTENT)
                {
                    // Both picker results resolve their content URI to a file path through
                    // AppUtils2.getFilePathFromUri.
                    String filePath = AppUtils2.getFilePathFromUri(data.getData());
                    String file_extn = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length());

                    if (!TextUtils.isEmpty(filePath))
                    {
                        File file = new File(filePath);
                        // File.length() is 0 both for an empty file and for a missing one. Neither
                        // is attached; the user gets a message instead.
                        if (file.length() > 0)
                        {
                            Capture capture = new Capture();
                            capture.setmFilePath(filePath);
                            capture.setmFileSize(AppUtils2.formatFileSize(file.length()));
                            capture.setmFileThumbnailPath(file_extn);
                            this.attachments.add(capture);
                        }
                        else
                        {
                            AppUtils.showMessage(this,getString(R.string.error_file_too_large));
                        }
                    }
                }
                else if (requestCode == CAPTURE_VIDEO_INTENT)
                {
                    if (data != null)
                    {
                        String filePath = AppUtils2.getFilePathFromUri(data.getData());
                        if (!TextUtils.isEmpty(filePath))
                        {
                            String file_extn = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length());
                            Capture capture = new Capture();
                            capture.setmFilePath(filePath);
                            capture.setmFileSize(AppUtils2.formatFileSize(new File(filePath).length()));
                            capture.setmFileThumbnailPath(file_extn);
                            this.attachments.add(capture);
                        }
                    }
                }
                else if (requestCode == CAPTURE_IMAGE_INTENT)
                {
                    // Before Nougat, the file URI from captureImage is resolved to a path. From
                    // Nougat on, the stored absolute path is used instead of resolving the
                    // FileProvider URI.
                    String filePath = AppUtils2.getFilePathFromUri(this.pictureUri);
                    if (AppUtils.isNougatOrAbove())
                    {
                        filePath = this.capturedImagePath;
                    }
                    String file_extn = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length());
                    Logger.debug(TAG, "mPicturePath" + filePath);
                    if (!TextUtils.isEmpty(filePath))
                    {
                        Capture capture = new Capture();
                        capture.setmFilePath(filePath);
                        capture.setmFileSize(AppUtils2.formatFileSize(new File(filePath).length()));
                        capture.setmFileThumbnailPath(file_extn);
                        this.attachments.add(capture);
                    }
                }

                updateAttachmentPreview();
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows only the first attachment. jpg, jpeg and png files get a decoded bitmap, and every
     * other extension gets a video thumbnail. Submit is enabled or disabled by the matching limit.
     * While an attachment is shown, the add button loses its text and listener, so a second file
     * cannot be picked until the first is removed.
     */
    public final void updateAttachmentPreview()
    {
        if (this.attachments.size() > 0)
        {
            Capture mCapture = this.attachments.get(0);
            String mPicturePath = mCapture.getmFilePath();
            String mFileExtension = mCapture.getmFileThumbnailPath();

            Logger.debug(TAG, mPicturePath);
            Logger.debug(TAG, mFileExtension);

            File fileData = new File(mPicturePath);
            double fileSize = fileData.length();
            // size in MB, rounded to two decimals first in KB and then in MB
            fileSize = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", fileSize / 1024)) / 1024));

            if (mFileExtension.equalsIgnoreCase("jpg") || mFileExtension.equalsIgnoreCase("jpeg") || mFileExtension.equalsIgnoreCase("png"))
            {
                String imagePath = mCapture.getmFilePath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A sample size of 8 decodes at one eighth of the width and height, one
                // sixty-fourth of the pixels, which is enough for the preview.
                options.inSampleSize = 8;
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath, options);
                // A photo that needs turning is turned here, and its file is rewritten with the
                // full-size photo turned, which is what gets uploaded.
                myBitmap = rotateBitmapByExif(imagePath, myBitmap);

                this.previewImage.setImageBitmap(myBitmap);

                // An over-limit file disables submit and shows the message. An allowed file clears
                // the message and re-enables submit. So replacing a too-large file with a smaller
                // one unblocks posting.
                if (maxImageSizeMb > 0 && fileSize > Double.valueOf(maxImageSizeMb))
                {
                    this.sizeLimitText.setText("Sorry, image size exceeds " + maxImageSizeMb + " MB");
                    submitButton.setBackground(PermissionChecker.getDrawable(this, R.drawable.bg_submit_enabled));
                    submitButton.setEnabled(false);
                }
                else
                {
                    this.sizeLimitText.setText("");
                    submitButton.setBackground(PermissionChecker.getDrawable(this, R.drawable.bg_submit_disabled));
                    submitButton.setEnabled(true);
                }
            }
            else
            {
                // Every extension other than the three image types is treated as video, using the
                // smallest MICRO_KIND thumbnail.
                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(mPicturePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                this.previewImage.setImageBitmap(bmThumbnail);

                if (maxVideoSizeMb > 0 && fileSize > Double.valueOf(maxVideoSizeMb))
                {
                    this.sizeLimitText.setText("Sorry, video size exceeds " + maxVideoSizeMb + " MB");
                    submitButton.setBackground(PermissionChecker.getDrawable(this, R.drawable.bg_submit_enabled));
                    submitButton.setEnabled(false);
                }
                else
                {
                    this.sizeLimitText.setText("");
                    submitButton.setBackground(PermissionChecker.getDrawable(this, R.drawable.bg_submit_disabled));
                    submitButton.setEnabled(true);
                }
            }

            this.previewImage.setVisibility(View.VISIBLE);
            this.removeAttachmentButton.setVisibility(View.VISIBLE);
            this.addAttachmentButton.setText("");
            this.addAttachmentButton.setOnClickListener(null);
        }
        else
        {
            // With no attachment, the preview, remove button and size message are hidden or
            // cleared, submit is enabled again, and the add button gets back its "+" and its
            // listener.
            this.previewImage.setVisibility(View.GONE);
            this.removeAttachmentButton.setVisibility(View.GONE);
            this.sizeLimitText.setText("");
            submitButton.setBackground(PermissionChecker.getDrawable(this, R.drawable.bg_submit_disabled));
            submitButton.setEnabled(true);
            this.addAttachmentButton.setText("+");
            this.addAttachmentButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showAttachmentDialog();
                }
            });
        }
    }

    /**
     * Reads the EXIF orientation, which defaults to normal, and turns the preview by the matching
     * angle with filtering on. If EXIF reading, decoding or saving throws, the preview bitmap is
     * returned unturned.
     */
    public final Bitmap rotateBitmapByExif(String imagePath, Bitmap bitmap)
    {
        Bitmap rotateBitmap = null;
        Bitmap result = null;
        try
        {
            ExifInterface ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotate;
            rotate = this.exifOrientationToDegrees(orientation);

            Matrix matrix = new Matrix();
            // An orientation that needs no rotation returns the bitmap unrotated and leaves the
            // file as it is.
            if (rotate == 0)
            {
                return bitmap;
            }
            else
            {
                matrix.preRotate(rotate);
                rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The full-size photo (the preview is decoded smaller), turned, is written back
                // over the source path, so the file on disk is replaced by this re-encoded copy.
                Bitmap fullBitmap = BitmapFactory.decodeFile(imagePath);
                // Bitmap.compress writes no EXIF data, so the rewritten file no longer carries the
                // orientation tag and a later preview does not turn it again.
                saveBitmap(imagePath, Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), matrix, true));
                result = rotateBitmap;
            }

            if (result != null)
            {
                return result;
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
        return bitmap;
    }

    /**
     * Maps the three rotation values to 90, 180 and 270 degrees. Every other value, including the
     * mirrored orientations, gives 0, which means no rotation.
     */
    public final int exifOrientationToDegrees(int exifOrientation)
    {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;
        return 0;
    }

    /**
     * Overwrites the file at imagePath with JPEG data at quality 90, whatever the original
     * extension was. Failures only print a stack trace, so callers cannot tell whether the write
     * happened.
     */
    public final void saveBitmap(String imagePath, Bitmap bitmap)
    {
        try
        {
            File file = new File(new File(imagePath).getAbsolutePath());
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the first grant result is read, and nothing acts on it. Permission-gated actions
        // run when the user chooses them again.
        if (grantResults.length > 0)
        {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Runtime permissions apply from Marshmallow on. Whichever of storage and camera is missing is
     * requested in one call with code 1234. For example, when storage is granted and camera is
     * not, only CAMERA is requested.
     */
    public final void requestStoragePermissions()
    {
        try
        {
            if (AppUtils.isMarshmallowOrAbove())
            {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    // both
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1234);
                }
                else if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    // storage only
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                }
                else if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    // camera only
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1234);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }
}
