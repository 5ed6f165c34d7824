/*
 * Shows the signed-in user's profile screen and lets the user replace the profile picture.
 * onCreateView binds the views, renders the cached configuration and picture through
 * refreshProfile, then calls fetchProfile. fetchProfile posts to the server, and
 * parseProfileResponse stores the answer in preferences and calls refreshProfile again. A new
 * picture comes from the camera (request 1002) or the gallery (1001), may pass through the cropper
 * (6709), and is sent by ProfilePhotoUploadTask as a multipart POST built in postMultipartRequest.
 * photoUri and cameraPhotoPath are kept in the saved-instance bundle so the camera result can
 * still find its file after recreation.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;

import com.application.R;
import com.application.beans.AppProfileConfiguration;
import com.application.beans.EmployeeDetail;
import com.application.beans.MixPanel;
import com.application.beans.UserProfile;
import com.application.ui.activity.ConfiguredLoginActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ProfileFragment extends BaseFragment implements SearchListener {
    public static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Both context and activity end up holding the host activity: context is set in onAttach and
     * activity in onCreateView, so code that runs before onCreateView must use context or
     * getActivity().
     */
    public Context context;
    public ImageView editPhotoIcon;
    public ImageView profileImage, headerImage;
    public AppCompatTextView versionText;
    public AppCompatButton logoutButton;
    public RecyclerView profileList;
    public LinearLayout qrLayout;
    public ProfileAdapter profileAdapter;
    /**
     * Local path of the image most recently decoded and uploaded. Each of the three result paths
     * in onActivityResult and handleCropResult overwrites it.
     */
    public String photoPath;
    public AppProfileConfiguration profileConfiguration;
    /**
     * Handed to the camera app as EXTRA_OUTPUT. It is a FileProvider content URI on Nougat and
     * above and a file URI below, and it is read back when request 1002 returns.
     */
    public Uri photoUri;
    public ProfilePhotoDialog photoDialog;
    public SearchHostCallbacks listener;
    public Activity activity;
    public AppCompatTextView titleView;
    public ImageView toolbarIcon;
    /**
     * showPhotoDialog opens a dialog only while this is false. captureImage and pickImage set it
     * back to false after dismissing the dialog.
     */
    public boolean photoDialogShown = false;
    /**
     * Counts taps on the version text. Taps one to three raise it from 0 to 3, and the fourth and
     * every later tap open the developer dialog instead of counting.
     */
    public int pinTapCount = 0;
    /**
     * Absolute path of the file created for the camera. It is used on Nougat and above, where
     * photoUri is a content URI that cannot simply be turned back into a path.
     */
    public String cameraPhotoPath;
    public SwitchCompat screenshotSwitch;

    /**
     * Only builds the File object under the public Pictures directory in the ALBUM_NAME folder.
     * The camera app writes the actual file. The name has one-second resolution, so two calls
     * within the same second return the same path.
     */
    public static File createImageFile() {
        // Create an image file name
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.ALBUM_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {

            // mkdirs returns false when the folder cannot be made. The caller gets null, and
            // captureImage turns that into its error message.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "Oops! Failed create " + AppConstants.ALBUM_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * If the fragment is recreated while the camera app is in front, these two values are
     * restored. Without them, the 1002 result would have no URI or path to decode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in onCreate.
        outState.putParcelable("photoUri", photoUri);
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request code 12 is the storage request from requestStoragePermission and the gallery item,
     * and 15 is the camera request from the camera item. Neither case starts capture or picking
     * here, so the user taps the menu item again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // If request is cancelled, the result arrays are empty.
            case 12:
                if (grantResults.length > 0) {
                    if (grantResults[0] == 0) {
                    }
                }
                return;
            case 15:
                if (grantResults.length > 0) {
                    if (grantResults[0] == 0) {
                    }
                }
                return;
        }
    }

    public ProfileFragment() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {

                    boolean liked = intent.getBooleanExtra("logOut", false);

                    if (liked) {

                        Intent i = new Intent(getActivity(), ConfiguredLoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                        // clear user session
                        PermissionRequester.clearSession(getActivity());

                        ScreenTracker.trackEvent("LogOut", "LogOut");
                    } else {
                        String errorMessage = intent.getStringExtra("error");
                        AppUtils.showMessage(getActivity(), AppUtils2.getErrorMessage(errorMessage));
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }
            }
        };
    }

    /**
     * Listeners are bound on every resume rather than once. Each setter replaces the view's
     * previous listener, so repeated resumes do not stack handlers. Each resume also records a
     * screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            initListeners();

            ScreenTracker.trackScreen("Profile", getActivity());

        } catch (Exception ex) {
            Logger.error(TAG, ex);

        }
    }

    public final void setupPlaceholder() {

    }

    /**
     * Builds and sends a multipart POST synchronously, so it must run off the main thread, as
     * ProfilePhotoUploadTask does. Params are semicolon-separated name,value pairs. For example
     * "EmployeeID,2;_method,PUT;FileType,image;File,/p/a.jpg" gives three string parts plus a file
     * part named File. It returns the body for status 200, "" for any other status or any error
     * inside the inner try, and null only when setting up the client throws.
     */
    public final String postMultipartRequest(String params, String url) {
        try {
            String result = "";
            BasicHttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 700000;
            // Only the connection timeout is set here, in milliseconds as HttpConnectionParams
            // expects. No socket read timeout is configured in this method.
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            // Create and execute the HTTP POST request
            HttpClient httpClient = new DefaultHttpClient(httpParameters);

            HttpPost httppost = new HttpPost(url);

            // The bearer token and the three identity fields below are read from preferences at
            // call time, so they reflect whoever is signed in when the upload starts.
            httppost.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getAuthToken());
            httppost.addHeader("ApplicationID", "com.example.employeeapp");
            httppost.addHeader("ApplicationVersion", "1.0.5");
            httppost.addHeader("Platform", "Android");

            MultipartEntity multipartEntity = new MultipartEntity();

            try {
                multipartEntity.addPart("accessToken", new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
                multipartEntity.addPart("EmployeeEmailAddress", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserEmailAddress()));
                multipartEntity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));

                // Each pair is split on its first commas. A value containing a comma is cut at
                // that comma. A pair with no comma throws on subParams[1], which the inner catch
                // logs, so the request is not sent and "" is returned.
                String[] arrayParams = params.split(";");
                for (int i = 0; i < arrayParams.length; i++) {
                    String[] subParams = arrayParams[i].split(",");
                    // The name match ignores case, but the part is added under the name exactly as
                    // it was written in params.
                    if (subParams[0].equalsIgnoreCase("File")) {
                        String filePath = subParams[1];
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            // A path that does not exist is skipped without any message. The
                            // request still goes out with the string parts only.
                            if (file.exists()) {
                                FileBody fileBody = new FileBody(new File(filePath));
                                multipartEntity.addPart(subParams[0], fileBody);
                            }
                        }
                    } else {
                        StringBody stringBody = new StringBody(subParams[1]);
                        multipartEntity.addPart(subParams[0], stringBody);
                    }

                }

                httppost.setEntity(multipartEntity);

                HttpResponse response = httpClient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();

                // Any status other than 200 leaves result as "". Callers then see an empty
                // response, not an error body.
                if (response.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpEntity);
                }
            } catch (ClientProtocolException e) {
                Logger.error(TAG, e);
            } catch (IOException e) {
                Logger.error(TAG, e);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }

            Logger.debug(TAG, result);
            return result;
        } catch (Exception ex) {
            Logger.error(TAG, ex);

        }
        // Reached only when something before the inner try throws, for example while reading
        // preferences or building the client.
        return null;
    }

    /**
     * The crop output is always cropped.jpg in the cache directory, so each crop overwrites the
     * previous one. The result returns to onActivityResult with request code 6709, which routes it
     * to handleCropResult.
     */
    public final void startCrop(Uri source) {
        ImageCropper builder = ImageCropper.of(source, Uri.fromFile(new File(getActivity().getCacheDir(),
                "cropped.jpg")));
        builder.setDefaults();
        builder.start(getActivity(), this, 6709);
    }

    /**
     * Asks for storage access with request code 12, only on Marshmallow and above and only when it
     * is not already granted.
     */
    public final void requestStoragePermission() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            12);
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);

        }
    }

    /**
     * Maps an EXIF orientation to clockwise degrees. Every other value, including NORMAL,
     * UNDEFINED and the flipped orientations, gives 0, which correctImageRotation treats as no
     * change.
     */
    public final int getRotationDegrees(int orientation) {
        int degree = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270;
        }
        return degree;
    }

    /**
     * Dispatches on the request code: 1001 is the gallery, 1002 is the camera, and 6709 is the
     * cropper. Everything else, including a cancelled 1001 or 1002, falls into the last branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // When the crop preference is on, the picked URI goes to the cropper and this method
            // returns. Display and upload then happen later in handleCropResult.
            if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                // Picked from gallery
                if (ApplicationLoader.getInstance().getPreferences().isCropWork()) {
                    startCrop(data.getData());
                    return;
                }

                ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(true);
                photoPath = AppUtils2.getFilePathFromUri(data.getData());

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeFile returns null for an unreadable or unresolved path, which clears the
                // image view. uploadProfilePicture still runs, but it skips an empty path.
                Bitmap outBmp = BitmapFactory.decodeFile(photoPath, options);

                profileImage.setImageBitmap(outBmp);

                uploadProfilePicture(photoPath);
            } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
                // Taken with the camera
                if (ApplicationLoader.getInstance().getPreferences().isCropWork()) {
                    startCrop(photoUri);
                    return;
                }

                ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(true);
                // On Nougat and above, photoUri is a FileProvider content URI, so the path is
                // replaced by cameraPhotoPath, which was recorded in captureImage or restored in
                // onCreate.
                photoPath = AppUtils2.getFilePathFromUri(photoUri);
                if (AppUtils.isNougatOrAbove()) {
                    photoPath = cameraPhotoPath;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap photoBmp = BitmapFactory.decodeFile(photoPath, options);
                profileImage.setImageBitmap(photoBmp);

                uploadProfilePicture(photoPath);
            } else if (requestCode == 6709) {

                handleCropResult(resultCode, data);

            } else {
                // Cancelled picks, cancelled captures and unknown request codes all end here and
                // ask again for storage permission.
                ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(true);
                if (AppUtils.isMarshmallowOrAbove()) {
                    requestStoragePermission();
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Builds the camera/gallery chooser that ProfilePhotoDialog shows. It assumes menu_photo has
     * the camera item at index 0 and the gallery item at index 1; with fewer than two items,
     * getItem throws. Both titles are tinted grey through a span that covers the whole string.
     */
    public final ShareDialog buildPhotoMenu() {
        ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(activity);
        builder.setHeaderIcon(null);
        builder.setTitle("Upload Profile Photo");
        builder.setMenuRes(R.menu.menu_photo);
        ShareDialog dialog = builder.build();
        Menu menu = dialog.getMenu();
        SpannableString s = new SpannableString(getResources().getString(R.string.camera));
        SpannableString t = new SpannableString(getResources().getString(R.string.gallery));
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        t.setSpan(new ForegroundColorSpan(Color.GRAY), 0, t.length(), 0);
        menu.getItem(0).setTitle(s);
        menu.getItem(1).setTitle(t);
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Without camera permission, the tap only requests it with code 15 and leaves the
                // dialog open. With permission, captureImage starts the camera and dismisses the
                // dialog. Both paths return true so the menu does no further handling.
                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 15);
                } else {
                    captureImage();
                }
                return true;
            }
        });
        menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The gallery item checks storage permission the same way, with request code 12,
                // before calling pickImage.
                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                } else {
                    pickImage();
                }
                return true;
            }
        });
        return dialog;
    }

    /**
     * The host activity must implement SearchHostCallbacks and be a MotherActivity, or these casts
     * throw during attach. The fragment also registers itself as the activity's dialogHolder.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        listener = (SearchHostCallbacks) context;
        ((MotherActivity) context).dialogHolder = this;
    }

    /**
     * Prepares an output file, hands its URI to the camera app and waits for request 1002. The
     * path and URI are stored in fields first, because onActivityResult needs them later.
     */
    public final void captureImage() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imagePhotoFile = createImageFile();
            // A null from createImageFile throws here; the catch logs it, tells the user, and the
            // camera is never started.
            cameraPhotoPath = imagePhotoFile.getAbsolutePath();
            if (AppUtils.isNougatOrAbove()) {
                // Nougat and above reject file URIs passed to other apps, so a content URI is
                // issued through FileProvider. The authority string must match the provider
                // declared for the app.
                photoUri = FileProvider.getUriForFile(getActivity(), "com.example.employeeapp", imagePhotoFile);
            } else
                photoUri = Uri.fromFile(imagePhotoFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Started from the fragment, so the result is delivered to this fragment's
            // onActivityResult and not only to the activity.
            startActivityForResult(takePictureIntent, 1002);
            photoDialog.dismiss();
            photoDialogShown = false;
        } catch (Exception ex) {
            Logger.error(TAG, ex);
            AppUtils.showMessage(getActivity(), getString(R.string.something_went_wrong));
        }

    }

    /**
     * Opens a picker for any image type. The chosen item comes back as request 1001 with its URI
     * in the result data.
     */
    public final void pickImage() {
        try {
            Intent picker = new Intent(Intent.ACTION_PICK);
            picker.setType("image/*");
            startActivityForResult(picker, 1001);
            photoDialog.dismiss();
            photoDialogShown = false;
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * RESULT_OK reads the crop output, fixes its rotation, shows it and uploads it. Code 404 is
     * treated as the cropper's error result and shows its message. Any other code, such as a
     * cancel, only sets the launch-from-background preference.
     */
    public final void handleCropResult(int resultCode, Intent data) {
        try {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // correctImageRotation may rewrite the file at photoPath, so the file uploaded
                    // below is the rotated one.
                    photoPath = AppUtils2.getFilePathFromUri(ImageCropper.getOutput(data));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap photoBmp = BitmapFactory.decodeFile(photoPath, options);
                    Bitmap corrected = correctImageRotation(photoPath, photoBmp);
                    // corrected is null only when decoding failed and photoBmp is null too,
                    // because correctImageRotation otherwise returns either a rotated or the
                    // original bitmap.
                    if (corrected != null) {
                        profileImage.setImageBitmap(corrected);
                    } else
                        profileImage.setImageBitmap(photoBmp);

                    uploadProfilePicture(photoPath);
                    break;
                case 404:
                    final Throwable error = ImageCropper.getError(data);
                    AppUtils.showMessage(getActivity(), error.getMessage());
                    break;
                default:
                    ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(true);
                    break;
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


    /**
     * Sets the toolbar title and hides the toolbar icon. If the layout lacks either view, the
     * resulting exception is logged and the rest of onCreateView still runs.
     */
    public final void bindToolbar(View view) {
        try {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

            titleView = (AppCompatTextView) view.findViewById(R.id.tv_toolbar_title);
            titleView.setText("Profile");

            toolbarIcon = (ImageView) view.findViewById(R.id.iv_toolbar);
            toolbarIcon.setVisibility(View.GONE);

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Reads the EXIF orientation of the file and, when it needs turning, rotates the bitmap and
     * overwrites the file at path with the rotated JPEG, so the later upload sends the corrected
     * image. Returns the original bitmap when no turning is needed or on any error.
     */
    public final Bitmap correctImageRotation(String path, Bitmap bitmap) {
        Bitmap rotatedBitmap = null;
        try {
            // Example: orientation ROTATE_90 gives 90 degrees. A 1000 by 750 bitmap then becomes
            // 750 by 1000 and is written back to the same path as a JPEG at quality 90.
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree = getRotationDegrees(orientation);
            Matrix matrix = new Matrix();

            // Orientations other than 90, 180 and 270, including NORMAL, map to 0 degrees and
            // leave the bitmap and the file as they are.
            switch (degree) {
                case 0:
                    return bitmap;
                default:
                    matrix.preRotate(degree);
                    // The filter flag smooths the resampled pixels. createBitmap throws on a null
                    // bitmap, which the catch below logs before returning that null.
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    // If saving fails, saveBitmap only prints the error. The rotated bitmap is
                    // still returned while the file keeps its old pixels and EXIF orientation.
                    saveBitmap(path, rotatedBitmap);
                    break;
            }

            if (rotatedBitmap != null)
                return rotatedBitmap;

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        return bitmap;
    }

    /**
     * Returns true only when a stored expiry day exists and the current moment is past midnight,
     * local time, at its start. So the stored day itself already counts as expired. An empty
     * value, the text "null" or an unparseable date gives false.
     */
    public final boolean isPasswordExpired() {
        try {

            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getPasswordExpiryDate()) &&
                    !ApplicationLoader.getInstance().getPreferences().getPasswordExpiryDate().equalsIgnoreCase("null")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                java.util.Date d1 = dateFormat.parse(ApplicationLoader.getInstance().getPreferences().getPasswordExpiryDate());
                java.util.Date d2 = new java.util.Date(System.currentTimeMillis());

                if (d2.getTime() > d1.getTime()) {
                    return true;
                }
            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        return false;
    }

    /**
     * Turns the profile response into stored state. "data" becomes an EmployeeDetail that writes
     * itself into preferences, and "meta.AppProfileConfiguration" is saved as a JSON string. The
     * test flag sets the screenshot preference, the picture is shown or downloaded, and
     * refreshProfile re-renders everything from preferences.
     */
    public final void parseProfileResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A response without "data" throws here. The outer catch then skips every later step,
            // so nothing is stored and the screen keeps its cached state.
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            String output = dataJsonObject.toString();
            JsonParser parser = new JsonParser();
            // The org.json object is converted back to text and parsed again with JsonParser,
            // because EmployeeDetail is built from a JsonObject.
            JsonElement element = parser.parse(output);
            EmployeeDetail detail = new EmployeeDetail(element.getAsJsonObject());

            detail.setUserDetailsAppPreferences();

            if (jsonObject.has("meta")) {
                JSONObject jsonObjectLogin = jsonObject.getJSONObject("meta");

                if (jsonObjectLogin.has("AppProfileConfiguration")) {
                    ApplicationLoader.getInstance().getPreferences().setAppProfileConfiguration(jsonObjectLogin.get("AppProfileConfiguration").toString());
                }

            }

            try {
                String isTest = detail.getIsTest();
                // Only "1" or "true", in any case, enable screenshots. Any other value, including
                // an empty one, disables them. The window flag itself changes only the next time
                // applySecureFlagFromPrefs runs.
                if (!TextUtils.isEmpty(isTest) && (isTest.equalsIgnoreCase("1") ||
                        isTest.equalsIgnoreCase("true")
                )) {
                    // The restart notice is shown only on the change from disabled to enabled, not
                    // on every fetch.
                    if (!ApplicationLoader.getInstance().getPreferences().isDevScreenshotEnabled()) {
                        AppUtils.showMessage(getActivity(), "Application is screenshot enabled now. " +
                                "Please restart the app by clearing it from recent apps to take screenshot.");
                    }
                    ApplicationLoader.getInstance().getPreferences().setDevScreenshotEnabled(true);
                } else {
                    ApplicationLoader.getInstance().getPreferences().setDevScreenshotEnabled(false);
                }
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }

            // The cache path comes from the file name in the image link. It is stored as the
            // profile image path only when the link is non-empty.
            final String photoFilePath = AppUtils2.getLocalFilePath(12, false, AppUtils2.getFileName(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink()));
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink())) {
                ApplicationLoader.getInstance().getPreferences().setUserProfileImagePath(photoFilePath);

                boolean exists = AppUtils2.fileExists(photoFilePath);

                // A cached file is shown straight away. Otherwise the image is downloaded, saved
                // to that path and then shown, so later refreshes find it on disk.
                if (exists) {
                    loadProfileImage(photoFilePath);
                } else {
                    Target target = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeholderDrawable) {

                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            // A failed download shows the default account icon and keeps the view
                            // visible.
                            profileImage.setVisibility(View.VISIBLE);
                            profileImage.setImageResource(R.drawable.ic_account_circle_black_36dp);
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            try {
                                AppUtils2.saveBitmap(bitmap, photoFilePath);
                                profileImage.setImageBitmap(bitmap);
                                profileImage.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }
                    };
                    ImageLoader.getInstance()
                            .load(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink())
                            .into(target);

                    // Storing the target on the view keeps it reachable until the download calls
                    // back.
                    profileImage.setTag(target);
                }
            }


            // Runs after the preferences above are written, so the list, buttons and version text
            // reflect the new response.
            refreshProfile();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Overwrites the file at path with the bitmap as a JPEG at quality 90. Errors are printed, not
     * thrown, so callers cannot tell whether the write happened.
     */
    public final void saveBitmap(String path, Bitmap bitmap) {
        try {
            File filename;
            File file = new File(path);
            filename = new File(file.getAbsolutePath());

            FileOutputStream out = new FileOutputStream(filename);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. The secure flag is applied first, views are bound before
        // refreshProfile touches them, and the cached state is drawn before fetchProfile replaces
        // it with the server's answer.
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        try {
            applySecureFlagFromPrefs();

            bindToolbar(rootView);

            activity = getActivity();
            headerImage = (ImageView) rootView.findViewById(R.id.headerImage);
            profileImage = (ImageView) rootView.findViewById(R.id.profileImage);
            profileList = rootView.findViewById(R.id.recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            profileList.setLayoutManager(layoutManager);

            versionText = (AppCompatTextView) rootView.findViewById(R.id.versionText);
            logoutButton = (AppCompatButton) rootView.findViewById(R.id.logoutButton);
            qrLayout = (LinearLayout) rootView.findViewById(R.id.qrLayout);
            editPhotoIcon = (ImageView) rootView.findViewById(R.id.editPhotoIcon);
            screenshotSwitch = (SwitchCompat) rootView.findViewById(R.id.screenshot_switch);

            // The adapter starts empty. applyProfileConfiguration, called through refreshProfile,
            // fills it with the configured fields.
            profileAdapter = new ProfileAdapter(getActivity());
            profileList.setAdapter(profileAdapter);
            profileAdapter.notifyDataSetChanged();

            setupPlaceholder();

            refreshProfile();

            fetchProfile();

            // Asks for storage access on every view creation, because the gallery flow and the
            // cached image files need it.
            requestStoragePermission();
        } catch (Exception ex) {
            Logger.error(TAG, ex);

        }
        return rootView;

    }

    public final void bindClickListeners() {
        try {
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The analytics event is sent only when its singleton exists. Logout
                        // proceeds either way.
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().actionPerformed("Logout Clicked", null, null, null, "", null, null,
                                    null, null, null, null, null, null, null, null);
                        }

                        logout();
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });

            qrLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MixPanel.getInstance() != null) {
                        MixPanel.getInstance().actionPerformed("QR Clicked", null, null, null, "", null, null,
                                null, null, null, null, null, null, null, null);
                    }

                    showQrCode();
                }
            });

            editPhotoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showPhotoDialog();
                }
            });

            versionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The first three taps only count. From the fourth on, each tap shows the
                        // notice, opens the developer dialog and adds the version code and suffix
                        // to the version text.
                        if (pinTapCount >= 3) {
                            AppUtils.showMessage(getActivity(), getResources().getString(R.string.pin_message));
                            showDeveloperDialog();
                            versionText.setText(getResources().getString(R.string.app_name_small) +
                                    " -  v" + AppUtils2.getVersionName() + "\n( " +
                                    AppUtils2.getVersionCode() + getResources().getString(R.string.pin_suffix) + " ) ");
                        } else
                            pinTapCount++;
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });

            // Clears app data and deletes the whole APP_DIR tree. Returning false leaves the
            // gesture unconsumed, so the click listener can still fire when the finger lifts and
            // count as a tap.
            versionText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AppUtils2.clearAppData();

                    AppUtils2.deleteFileOrDirectory(new File(AppConstants.APP_DIR));

                    Toast.makeText(activity, "Deleted all app data successfully", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });

            // Stores the choice only and does not touch the window flag. The new setting takes
            // effect when applySecureFlagFromPrefs next runs.
            screenshotSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        ApplicationLoader.getInstance().getPreferences().setDevScreenshotEnabled(isChecked);
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Redraws the screen from preferences alone. It applies the configuration, the version text, a
     * cached profile picture if one exists, and the logout label. Unlike parseProfileResponse, it
     * never downloads the picture.
     */
    public final void refreshProfile() {
        try {
            applyProfileConfiguration(ApplicationLoader.getInstance().getPreferences().getAppProfileConfiguration());


            String versionText = ApplicationLoader.getInstance().getResources().getString(R.string.app_name_small) +
                    " -  v" + AppUtils2.getVersionName();
            // The local variable shadows the field, hence the this. prefix on the view.
            this.versionText.setText(versionText);

            final String photoFilePath = AppUtils2.getLocalFilePath(12, false, AppUtils2.getFileName(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink()));
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink())) {
                ApplicationLoader.getInstance().getPreferences().setUserProfileImagePath(photoFilePath);

                boolean exists = AppUtils2.fileExists(photoFilePath);

                if (exists) {
                    loadProfileImage(photoFilePath);
                }
            }


            // The logout label changes only when the user type is non-empty, is not "existing",
            // and isPasswordExpired returns true.
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserType()) &&
                    !ApplicationLoader.getInstance().getPreferences().getUserType().equalsIgnoreCase("existing")
                    && isPasswordExpired()) {
                logoutButton.setText("Login with ADFS");
            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


    public final void loadProfileImage(String imagePath) {
        try {
            ImageRequest request = ImageLoader.getInstance().load("file://" + imagePath);
            request.resize(AppUtils2.dpToPx(activity, 140f), AppUtils2.dpToPx(activity, 140f));
            request.into(profileImage);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Reads the stored preference and applies it to the host window. It is called from
     * onCreateView before any view is bound.
     */
    public void applySecureFlagFromPrefs() {
        try {
            boolean isTest = ApplicationLoader.getInstance().getPreferences().isDevScreenshotEnabled();
            setSecureFlag(isTest);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * FLAG_SECURE is set when the preference is off and cleared when it is on. The flag belongs to
     * the host activity's window, so it affects everything that window shows, not just this
     * fragment.
     */
    public void setSecureFlag(boolean isTest) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                {
                    if (!isTest) {
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                                WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public final void initListeners() {

        bindClickListeners();
    }

    /**
     * Dismisses any earlier dialog and creates a new one bound to this fragment. It uses the
     * activity's platform FragmentManager, because ProfilePhotoDialog extends
     * android.app.DialogFragment.
     */
    public final void showPhotoDialog() {
        try {
            if (!photoDialogShown) {

                if (photoDialog != null)
                    photoDialog.dismiss();
                photoDialog = null;

                if (photoDialog == null) {
                    photoDialog = new ProfilePhotoDialog(ProfileFragment.this);
                }

                photoDialog.show(getActivity().getFragmentManager(), "dialog");
                photoDialogShown = false;
            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Shows the user's QR code in a cancelable dialog with a transparent background. It uses the
     * cached file when present and otherwise downloads it, then saves it for next time. The close
     * button dismisses the dialog, and each opening is tracked as an event.
     */
    public final void showQrCode() {
        try {

            AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(getActivity());
            final View forgotPasswordView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_qr_image, null);

            builder.setView(forgotPasswordView);

            builder.setCancelable(true);
            final AlertDialog2 dialog = builder.create();
            // Set transparent background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            final ImageView qrImage = (ImageView) forgotPasswordView.findViewById(R.id.qr_image);
            final ImageView buttonClose = (ImageView) forgotPasswordView.findViewById(R.id.button_close);

            final ProgressWheel progressWheel = (ProgressWheel) forgotPasswordView.findViewById(R.id.progress_bar);

            final String qrCodeUrl = ApplicationLoader.getInstance().getPreferences().getUserQrCodeImageLink();
            if (!TextUtils.isEmpty(qrCodeUrl)) {
                // Display Qr Code
                final String photoFilePath = AppUtils2.getLocalFilePath(0, false, AppUtils2.getFileName(qrCodeUrl));
                boolean exists = AppUtils2.fileExists(photoFilePath);

                if (exists) {
                    // The cached path is parsed as a URI with no scheme. setImageURI then reads it
                    // as a file path.
                    qrImage.setImageURI(Uri.parse(photoFilePath));
                } else {
                    Target target = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeholderDrawable) {

                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            try {
                                qrImage.setImageBitmap(bitmap);
                                // The image is shown before it is saved, so a failed save only
                                // loses the cache and not the display.
                                AppUtils2.saveBitmap(bitmap, photoFilePath);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                        }
                    };
                    // Picasso holds its target weakly: the image view keeps it until it loads.
                    qrImage.setTag(target);
                    ImageLoader.getInstance()
                            .load(qrCodeUrl)
                            .into(target);

                }


            } else {

                // Reached when the stored link is empty or null, so the toast shows that empty
                // value.
                Toast.makeText(getActivity(), "QR Code : " + qrCodeUrl, Toast.LENGTH_SHORT).show();
            }

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        dialog.dismiss();
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }
                }
            });

            dialog.show();

            ScreenTracker.trackEvent("QR Code View", "View QR");

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Rebuilds the list rows from the configuration's display fields and sets four visibilities
     * from string flags. Only "true", in any case, shows a view; any other value hides it. This
     * method has no catch, so a parse error propagates to refreshProfile.
     */
    public final void applyProfileConfiguration(String appProfileConfiguration) {
        ArrayList<UserProfile> userProfileList = new ArrayList<>();
        userProfileList.clear();

        // Parse profile configuration
        if (!TextUtils.isEmpty(appProfileConfiguration)) {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(appProfileConfiguration);

            profileConfiguration = new AppProfileConfiguration(element.getAsJsonObject());

            JsonArray profileArray = profileConfiguration.getDisplayFields();

            for (int c = 0; c < profileArray.size(); c++) {

                JsonObject dataJsonObject = profileArray.get(c).getAsJsonObject();

                userProfileList.add(new UserProfile(dataJsonObject));
            }

        }


        if (profileAdapter != null) {
            // The adapter always receives the new list, even an empty one, so old rows never
            // remain.
            profileAdapter.setProfiles(userProfileList);
        }

        if (profileConfiguration != null) {
            logoutButton.setVisibility(profileConfiguration.getShowLogoutButton()
                    .equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            qrLayout.setVisibility(profileConfiguration.getShowQRCode()
                    .equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            profileImage.setVisibility(profileConfiguration.getShowProfilePicture()
                    .equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            // The edit icon follows the same flag as the picture, so the picture cannot be changed
            // while it is hidden.
            editPhotoIcon.setVisibility(profileConfiguration.getShowProfilePicture()
                    .equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Upload profile picture
     */
    public final void uploadProfilePicture(String imageFilePath) {
        try {

            if (MixPanel.getInstance() != null) {
                MixPanel.getInstance().actionPerformed("Update Profile Picture", null, null, null, "", null, null,
                        null, null, null, null, null, null, null, null);
            }

            // An empty path, for example after a failed decode, means no upload and no message.
            if (!TextUtils.isEmpty(imageFilePath)) {
                // EmployeeID,2;_method,PUT;FileType,image;File,2.png
                String params = "EmployeeID" + "," + ApplicationLoader.getInstance().getPreferences().getUserId()
                        + ";_method,PUT;FileType,image;File," + imageFilePath
                        + "";
                // Offline, the user sees the no-internet message and nothing is queued for later.
                if (AppUtils2.isNetworkAvailable()) {
                    new ProfilePhotoUploadTask(params).execute();
                } else {
                    AppUtils.showMessage(getActivity(), getResources().getString(R.string.message_no_internet));
                }
            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


    public final void logout() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                // After the logout call, a progress dialog is shown, the login screen is started
                // and the host activity is finished.
                AppUtils2.performLogout(getContext(), true, 201);
                AppUtils2.showProgressDialog(getActivity(), "Submitting...");
                Intent i = new Intent(getActivity(), ConfiguredLoginActivity.class);
                getActivity().startActivity(i);

                getActivity().finish();
            } else {
                // Offline, logout is refused and the session is left as it is.
                Toast.makeText(activity, getString(R.string.message_no_internet), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    public final void fetchProfile() {
        try {
            if (AppUtils2.isNetworkAvailable()) {

                // The request body comes from ApiRequestBuilder. The task posts it to the profile
                // endpoint, on the thread pool where available.
                JSONObject jsonObject = ApiRequestBuilder.buildRegistrationInfo();
                ApiTask task = new ApiTask(activity, false, getResources().getString(R.string.label_loading),
                        jsonObject, "https://portal.example/api/employee/profile",
                        2,
                        TAG);

                if (AppUtils.isHoneycombOrAbove())
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null,null,null);
                else
                    task.execute();

                // On a successful response, parseProfileResponse stores the data and redraws.
                // Failures are ignored, so the cached screen stays as it was.
                task.setCallback(new ApiTask.ApiCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (AppUtils2.isSuccessResponse(response)) {
                                parseProfileResponse(response);
                            }

                        } catch (Exception ex) {
                            Logger.error(TAG, ex);
                        }
                    }
                });

            }

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Inner, non-static task that reaches the enclosing fragment for getActivity and
     * postMultipartRequest. It shows a non-cancelable dialog, posts the parameters off the main
     * thread, and then reports the server's message.
     */
    public class ProfilePhotoUploadTask extends AsyncTask<Void, Void, Void> {
        public String requestData, result;
        public LoadingDialog progressDialog;

        public ProfilePhotoUploadTask(String requestData) {
            this.requestData = requestData;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // result becomes "" or null when the upload fails, so onPostExecute must be able
                // to handle both.
                result = postMultipartRequest(requestData, "https://portal.example/api/employee/profile-picture");

            } catch (Exception ex) {
                Logger.error(TAG, ex);

            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The dialog is dismissed first, so it closes whatever the outcome.
                if (progressDialog != null)
                    progressDialog.dismiss();

                if (AppUtils2.isSuccessResponse(result)) {
                    AppUtils.showMessage(getActivity(), AppUtils2.getResponseMessage(result));
                } else {
                    AppUtils.showMessage(getActivity(), AppUtils2.getErrorMessage(result));
                }
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created before the background work starts, so the user cannot interact during the
            // upload.
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Needs the owning fragment to build its menu; created again by the system it has no fragment,
     * so it closes itself without building a dialog.
     */
    public static class ProfilePhotoDialog extends DialogFragment {

        /**
         * Set only through the one-argument constructor. It is null when the system recreates the
         * dialog.
         */
        public ProfileFragment profile;

        /**
         * The no-argument constructor is the one the system calls when it recreates the dialog.
         */
        public ProfilePhotoDialog() {
        }

        public ProfilePhotoDialog(ProfileFragment profile) {
            this.profile = profile;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without a fragment, onCreateDialog would have no menu to build, so the dialog is
            // switched off and closed here.
            if (profile == null) {
                setShowsDialog(false);
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Returns the chooser built by the owning fragment. The fragment's listeners then
            // handle the taps.
            return this.profile.buildPhotoMenu();
        }
    }

    /**
     * Opens a dialog with a password field. A non-empty entry that matches, ignoring case, enables
     * screenshots. A non-matching entry disables them. Either way the dialog closes, and an empty
     * entry does nothing, leaving it open.
     */
    public final void showDeveloperDialog() {
        try {
            final AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(getActivity());
            builder.setTitle(getResources().getString((R.string.menu_pin)));
            builder.setContent(AppUtils2.getPinDialogMessage());

            builder.setCustomView(R.layout.dialog_login_setting, true);
            builder.setCancelable(true);

            // The dialog is built and shown here.
            final AlertDialogBuilder dialog = builder.show();
            View dialogView = dialog.getCustomView();
            final AppCompatEditText passwordInput = (AppCompatEditText) dialogView.findViewById(R.id.passwordEditText);
            final Button buttonSubmit = (AppCompatButton) dialogView.findViewById(R.id.buttonSubmit);

            buttonSubmit.setText("SUBMIT");
            passwordInput.setHint("Please enter developer password to enable it");
            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                        // The accepted value is either the concatenation of two string resources
                        // or a fixed literal. Both comparisons ignore case.
                        if ((getResources().getString(R.string.bio_5) + getResources().getString(R.string.pin_suffix)).equalsIgnoreCase(passwordInput.getText().toString())
                                || "DEVELOPER_PASSWORD".equalsIgnoreCase(passwordInput.getText().toString())) {
                            // Only the preference changes here. The message asks for a restart,
                            // because the window flag is applied when the view is created again.
                            ApplicationLoader.getInstance().getPreferences().setDevScreenshotEnabled(true);
                            AppUtils.showMessage(getActivity(), "You've changed application to screenshot enabled. " +
                                    "Please restart the app by clearing it from recent apps.");
                        } else {
                            ApplicationLoader.getInstance().getPreferences().setDevScreenshotEnabled(false);
                            AppUtils.showMessage(getActivity(), "You're entering wrong credentials. Please contact administrator.");
                        }
                        dialog.dismiss();
                    }
                }
            });

        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }


}
