/*
 * Runs the screen for filing a grievance: the user picks a category and an optional sub-category
 * from tags held in a local content provider, writes a description, and may attach images from the
 * camera or gallery. Submitting validates the form and posts a JSON body, and the response
 * callback then queues one offline upload row per attached image under the returned GrievanceID.
 * The camera target (imageUri, imagePath) is set before the camera launches and read back in
 * onActivityResult, so it is kept in the saved-instance bundle. The imagePaths list is shared with
 * the thumbnail adapter and with the upload queueing.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;

import com.application.R;
import com.application.beans.GrievanceCategory;
import com.application.utils.ApplicationLoader;
import com.application.utils.LinearLayoutManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialog2;
import unnamed.ApiTask;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.ImageCompressor;
import unnamed.ImagePathAdapter;
import unnamed.Logger;
import unnamed.OfflineSyncContract;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.AppDialog;
import unnamed.TagsContract;

public class GrievanceCreateActivity extends BaseActivity {
    private static final String TAG = GrievanceCreateActivity.class.getSimpleName();

    Toolbar toolbar;
    AppCompatTextView titleView;

    AppCompatEditText descriptionField;
    AppCompatButton submitButton;

    ImageView backButton, attachButton;

    String pageTitle;

    LinearLayout formLayout;
    Spinner categorySpinner, subCategorySpinner;
    /**
     * Top-level tags and the children of the currently selected one, each rebuilt by clearing and
     * refilling the same list instance so that an adapter already bound to it sees the new rows.
     */
    List<GrievanceCategory> categories, subCategories;

    /**
     * Created on first use in showImagePicker and reused after that; addImage dismisses it once an
     * image arrives.
     */
    AppDialog pickerDialog;
    /**
     * Output target of the last camera launch. The URI is handed to the camera app, and the
     * absolute path is used instead on Nougat and above, where the URI is a FileProvider content
     * URI rather than a file URI.
     */
    private Uri imageUri;
    private String imagePath;

    RecyclerView imageList;
    /**
     * Paths of attached images, newest first. The same list object is passed to ImagePathAdapter,
     * and it is read again when uploads are queued after submit.
     */
    List<String> imagePaths;
    ImagePathAdapter imageAdapter;

    /**
     * Created on the first category selection that returns a cursor and kept after that; later
     * selections only notify it because subCategories keeps its identity.
     */
    ArrayAdapter<GrievanceCategory> subCategoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance_create);

        // The camera app can run long enough for this activity to be recreated, so the pending
        // photo target saved in onSaveInstanceState is restored here before any result arrives.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            imagePath = savedInstanceState.getString("imagePath");
        }

        // The order matters: loadCategories sets an adapter on categorySpinner, which initViews
        // must have found, and the listeners need every view. Because one catch covers all four
        // steps, an exception skips whatever steps remain.
        try {
            initToolbar();
            initViews();

            loadCategories();

            setListeners();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. Only the positive button finishes the activity,
        // and the toolbar back button routes through this same dialog.
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(this, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        builder.setTitle("Are you sure?");
        builder.setMessage("You will lose any unsaved changes. Would you like to continue?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                closeActivity();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void closeActivity() {
        finish();
        AppUtils.applyBackTransition(this);
    }

    public void showImagePicker() {
        // show the pick image dialog
        try {
            // findViewById and the listener setup below run on every show, so each call replaces
            // the previous click listeners instead of adding new ones.
            if (pickerDialog == null) {
                pickerDialog = new AppDialog(this);
                pickerDialog.setContentView(R.layout.dailog_picker);
            }
            pickerDialog.show();

            Button take_photo = (AppCompatButton) pickerDialog.findViewById(R.id.takePhotoOption);
            Button pick_photo = (AppCompatButton) pickerDialog.findViewById(R.id.pickPhotoOption);

            take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });

            pick_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Launches the camera with request code 1 and asks it to write its output to a new file. The
     * path and URI are stored in fields first, because the result intent for this request is not
     * read for the image location.
     */
    private void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // createImageFile returns null when the directory cannot be made; getAbsolutePath then
            // throws and the catch below tells the user, so no camera is launched.
            File photoFile = createImageFile();
            imagePath = photoFile.getAbsolutePath();

            // Nougat and above need a content URI from FileProvider under the given authority in
            // order to share the file with the camera app; older versions accept a plain file URI.
            if (AppUtils.isNougatOrAbove()) {
                imageUri = FileProvider.getUriForFile(this, "in.mobcast.nilkamal", photoFile);
            } else {
                imageUri = Uri.fromFile(photoFile);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Logger.error(TAG, e);
            AppUtils.showMessage(this, getString(R.string.something_went_wrong));
        }
    }

    /**
     * Builds a file in the album folder under the public Pictures directory and creates the folder
     * if it is missing. Only the path is built; no file is written here. A name looks like
     * IMG_yyyyMMdd_HHmmss.jpg, so names change only once per second.
     */
    private static File createImageFile() {
        File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.ALBUM_NAME);
        if (!pictureDir.exists() && !pictureDir.mkdirs()) {
            Log.d(TAG, "Oops! Failed create " + AppConstants.ALBUM_NAME + " directory");
            return null;
        }

        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(pictureDir.getPath() + File.separator + "IMG_" + timestamp + ".jpg");
    }

    /**
     * Opens a gallery chooser with request code 2. From API 18 it allows selecting several images,
     * which come back as ClipData instead of a single data URI, so onActivityResult handles both
     * shapes.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission request codes (1 to 3) form their own space, separate from the activity
        // request codes. A grant clicks attach again, which re-runs the check and asks for the
        // next missing permission. For example, with read storage and camera both missing, the
        // first click requests read storage, and granting it triggers a new click that then
        // requests camera on Marshmallow and above. A denial stops the chain without a message.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                attachButton.performClick();
            }
        }
    }

    /**
     * Requests at most one missing permission per call and returns false in that case. It returns
     * true only when nothing needed asking, and only then does the attach click open the picker.
     */
    private boolean requestPermissionsIfNeeded() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
        // Write storage and camera are checked only on Marshmallow and above; read storage is
        // checked from Jelly Bean onward.
        if (AppUtils.isMarshmallowOrAbove()) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
                return false;
            }
        }
        return true;
    }

    //region initialisation methods
    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            titleView = findViewById(R.id.title);
            titleView.setText(AppUtils2.getModuleTitle(pageTitle));
            backButton = findViewById(R.id.back);

            setToolbar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void initViews() {
        try {
            formLayout = findViewById(R.id.formLayout);
            categorySpinner = findViewById(R.id.category);
            subCategorySpinner = findViewById(R.id.subCategory);
            descriptionField = findViewById(R.id.description);

            submitButton = findViewById(R.id.submit);

            attachButton = findViewById(R.id.attach);

            imageList = findViewById(R.id.imageList);

            // Stays disabled until a category selection finds at least one child tag.
            subCategorySpinner.setEnabled(false);

            formLayout.requestFocus();

            imagePaths = new ArrayList<>();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setListeners() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions match indexes in categories because loadCategories built
                    // the adapter directly on that list.
                    GrievanceCategory category = categories.get(position);

                    // Child tags are those whose parent_tag_id equals the selected category's tag
                    // id, sorted by name. This query runs on every selection, including the first
                    // one the spinner reports after its adapter is set.
                    Cursor cursor = getContentResolver().query(TagsContract.CONTENT_URI,
                            null, "parent_tag_id = ?", new String[]{category.getTagId()}, "tag_name ASC");

                    if (cursor != null) {
                        // A category without children leaves the sub-category spinner disabled and
                        // empty. With an empty adapter the spinner's selected item is null, which
                        // sends the submit code to the parent category's id.
                        subCategorySpinner.setEnabled(cursor.getCount() > 0);

                        if (subCategories == null) {
                            subCategories = new ArrayList<>();
                        } else {
                            subCategories.clear();
                        }

                        while (cursor.moveToNext()) {
                            GrievanceCategory category1 = new GrievanceCategory();
                            category1.setTagId(cursor.getString(cursor.getColumnIndex("tag_id")));
                            category1.setTagName(cursor.getString(cursor.getColumnIndex("tag_name")));

                            subCategories.add(category1);
                        }

                        if (subCategoryAdapter == null) {
                            subCategoryAdapter = new ArrayAdapter<>(GrievanceCreateActivity.this, android.R.layout.simple_spinner_dropdown_item, subCategories);
                            subCategorySpinner.setAdapter(subCategoryAdapter);
                        } else {
                            subCategoryAdapter.notifyDataSetChanged();
                        }

                        cursor.close();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            attachButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the one-at-a-time permission chain; the picker opens on this click only
                    // when every permission is already granted.
                    boolean permissionsChecked = requestPermissionsIfNeeded();
                    if (permissionsChecked) {
                        showImagePicker();
                    }
                }
            });

            // Submit button click listener
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Network availability is checked before validation, so an offline device
                        // shows only the offline message and leaves the form unchecked.
                        if (AppUtils2.isNetworkAvailable()) {
                            boolean valid = isFormValid();
                            if (valid) {

                                JSONObject jsonObject = new JSONObject();
                                // Sends the most specific tag: the sub-category's id when one is
                                // selected, otherwise the category's id. For example, a category
                                // with children sends the chosen child's id, and a category with
                                // none sends its own id.
                                jsonObject.put("TagID", subCategorySpinner.getSelectedItem() != null ?
                                        ((GrievanceCategory) subCategorySpinner.getSelectedItem()).getTagId() :
                                        ((GrievanceCategory) categorySpinner.getSelectedItem()).getTagId());
                                jsonObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                                jsonObject.put("Description", descriptionField.getText().toString().trim());
                                jsonObject.put("ModuleID", AppUtils2.getModuleId("Grievance"));

                                ApiTask postRequest = new ApiTask(GrievanceCreateActivity.this, true,
                                        getString(R.string.saving_details),
                                        jsonObject, "https://portal.example/api/grievance/create",
                                        1, TAG);

                                postRequest.setCallback(new ApiTask.ApiCallback() {
                                    @Override
                                    public void onResponse(String result) {
                                        try {
                                            JSONObject object = new JSONObject(result);
                                            String message = object.optString("message");
                                            Toast.makeText(GrievanceCreateActivity.this, message, Toast.LENGTH_SHORT).show();

                                            JSONObject jsonObject = object.optJSONObject("data");

                                            if (jsonObject != null) {
                                                String grievanceId = jsonObject.optString("GrievanceID");
                                                attachImagesTo(grievanceId);
                                            }

                                            if (AppUtils2.isSuccessResponse(result)) {
                                                closeActivity();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                postRequest.execute();
                            }
                        } else {
                            AppUtils.showMessage(GrievanceCreateActivity.this, getString(R.string.device_offline));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
    //endregion

    //region load
    private void loadCategories() {
        Cursor cursor = getContentResolver().query(TagsContract.CONTENT_URI,
                null, "parent_tag_id = ?", new String[]{"null"}, "tag_name ASC");

        if (cursor != null) {
            if (categories == null) {
                categories = new ArrayList<>();
            } else {
                categories.clear();
            }

            while (cursor.moveToNext()) {
                GrievanceCategory category = new GrievanceCategory();
                category.setTagId(cursor.getString(cursor.getColumnIndex("tag_id")));
                category.setTagName(cursor.getString(cursor.getColumnIndex("tag_name")));

                categories.add(category);
            }

            cursor.close();
        }

        ArrayAdapter<GrievanceCategory> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, categories);
        categorySpinner.setAdapter(arrayAdapter);
    }
    //endregion

    //region Other Methods

    //region onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match the launches: 1 is the camera and 2 is the gallery chooser. Any
        // other code or a non-OK result does nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // On Nougat and above imageUri is a FileProvider content URI, so the
                        // stored absolute path from takePhoto replaces whatever this lookup
                        // returns.
                        String filePath = AppUtils2.getFilePathFromUri(imageUri);
                        if (AppUtils.isNougatOrAbove()) {
                            filePath = imagePath;
                        }
                        addImage(filePath);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // A single pick arrives as data.getData(), and a multiple pick arrives as
                    // ClipData with a null data URI. The two branches below tell them apart in
                    // that order.
                    if (null != data) { // checking empty selection
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        if (null != data.getData()) { // checking single selection
                            Uri uri = data.getData();

                            // The file path is read from the MediaStore DATA column. An image is
                            // skipped silently when the cursor is null, the column is absent, or
                            // there is no row.
                            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                            if (cursor != null) {
                                int index = cursor.getColumnIndex(filePathColumn[0]);
                                String imagePath = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
                                cursor.close();

                                if (imagePath != null) addImage(imagePath);
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                if (data.getClipData() != null) {
                                    ClipData clipData = data.getClipData();
                                    // This list is used only for the logged count; images are
                                    // added one by one inside the loop, in selection order, so
                                    // each one ends up before the previous in imagePaths.
                                    List<Uri> uris = new ArrayList<>();
                                    for (int i = 0; i < clipData.getItemCount(); i++) {

                                        ClipData.Item item = clipData.getItemAt(i);
                                        Uri uri = item.getUri();
                                        uris.add(uri);

                                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                                        if (cursor != null) {
                                            int index = cursor.getColumnIndex(filePathColumn[0]);
                                            String imagePath = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
                                            cursor.close();

                                            if (imagePath != null) addImage(imagePath);
                                        }
                                    }
                                    Log.v("LOG_TAG", "Selected Images" + uris.size());
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
    //endregion

    private boolean isFormValid() {
        // Checks run in order and stop at the first failure, which shows its own message. A
        // sub-category is required only when the current category has children, meaning
        // subCategories is non-empty.
        if (categorySpinner.getSelectedItem() == null) {
            AppUtils.showMessage(this, "Please select a category");
            return false;
        } else if (subCategories != null && !subCategories.isEmpty() && subCategorySpinner.getSelectedItem() == null) {
            AppUtils.showMessage(this, "Please select a sub-category");
            return false;
        } else if (TextUtils.isEmpty(descriptionField.getText().toString().trim())) {
            AppUtils.showMessage(this, "Please enter a valid description");
            return false;
        }

        return true;
    }

    //region addImage
    private void addImage(String filePath) {
        // adds the selected image path to the images list view
        try {
            // Closing the picker here covers both the camera and the gallery result, since both
            // paths end in this method.
            if (pickerDialog != null && pickerDialog.isShowing()) {
                pickerDialog.dismiss();
            }

            // A compression failure is logged, but the path is still attached afterwards, so the
            // image is kept uncompressed rather than dropped.
            ImageCompressor.compress(filePath);
        } catch (Exception e) {
            Logger.error(TAG, e);
            Logger.warn(TAG, "Failed to compress");
        }
        // Inserting at index 0 keeps the newest image first in the horizontal list.
        imagePaths.add(0, filePath);
        refreshImageList();
    }

    private void refreshImageList() {
        // Hides the list when there is nothing to show. A removal through the adapter does not
        // pass through here, so visibility is updated only when an image is added.
        imageList.setVisibility(imagePaths.isEmpty() ? View.GONE : View.VISIBLE);

        if (imageAdapter == null) {
            // The adapter receives the imagePaths list itself, so the removal callback below
            // changes the same list that submit will later read for uploads.
            imageAdapter = new ImagePathAdapter(this, imagePaths);
            imageAdapter.setOnRemoveListener(new ImagePathAdapter.OnRemoveListener() {
                @Override
                public void onRemove(int position) {
                    imagePaths.remove(position);
                    imageAdapter.notifyDataSetChanged();
                }
            });

            // horizontal, not reversed
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
            imageList.setLayoutManager(layoutManager);
            imageList.setAdapter(imageAdapter);
        } else {
            imageAdapter.updateItems(imagePaths);
        }
    }
    //endregion

    private void attachImagesTo(String grievanceId) {
        try {
            // An empty list queues nothing and skips starting the sync.
            if (!imagePaths.isEmpty()) {
                // queue one offline upload request per attached image
                for (String s : imagePaths) {
                    ContentValues values = new ContentValues();
                    // Each row is a pending offline request: flag 0, request type 4, and the
                    // upload URL. The payload is not JSON despite the column name; it is key,value
                    // pairs joined by semicolons, for example
                    // GrievanceID,42;EmployeeID,7;FileType,image;File,/storage/.../IMG_x.jpg.
                    values.put("_offline_sync_flag", 0);
                    values.put("_offline_sync_request_type", 4);
                    values.put("_offline_sync_url", "https://portal.example/api/grievance/upload-file");

                    StringBuilder builder = new StringBuilder();
                    builder.append("GrievanceID").append(",").append(grievanceId).append(";");
                    builder.append("EmployeeID").append(",").append(ApplicationLoader.getInstance().getPreferences().getUserId()).append(";");
                    builder.append("FileType").append(",").append("image").append(";");
                    builder.append("File").append(",").append(s);

                    values.put("_offline_sync_json", builder.toString());

                    getContentResolver().insert(OfflineSyncContract.CONTENT_URI, values);
                }
                // The sync starts once, after every row for this grievance has been inserted, so a
                // single run can pick up all of them.
                AppUtils2.startOfflineSync(this, 109);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    //endregion
}
