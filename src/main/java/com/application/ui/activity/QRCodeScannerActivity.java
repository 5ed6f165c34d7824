/*
 * Scans QR codes with a ZXingScannerView and posts an attendance action for the employee ID
 * carried in each code. Flash, autofocus, format and camera settings are restored in onCreate,
 * saved in onSaveInstanceState and applied each time onResume starts the camera. handleResult
 * stops the camera, parses the code as JSON, rejects IDs already in scannedIds and otherwise calls
 * submitAttendance, which posts online or queues offline. onResume is also called directly after
 * each handled result to restart scanning. isSubmitting makes handleResult ignore results while a
 * post is waiting for its response.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.application.R;
import com.application.beans.Actions;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

import unnamed.ApiRequestBuilder;
import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.HostActivity;
import unnamed.Logger;
import unnamed.ProgressStatusDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import unnamed.ScreenTracker;
import unnamed.UserReportManager;

public class QRCodeScannerActivity extends HostActivity implements ZXingScannerView.ResultHandler {

    private static final String TAG = QRCodeScannerActivity.class.getSimpleName();

    private ZXingScannerView scannerView;
    private boolean flashOn;
    private boolean autoFocusEnabled = true;
    /**
     * Holds indices into ZXingScannerView.ALL_FORMATS, not BarcodeFormat values. Null or empty is
     * filled with every index by setupFormats.
     */
    private ArrayList<Integer> selectedFormats;
    /**
     * Passed to startCamera in onResume; it stays -1 unless restored from saved state.
     */
    private int cameraId = -1;

    private String broadcastId, title, moduleId;
    /**
     * Only incremented and logged.
     */
    private int duplicateCount = 0;

    /**
     * IDs marked in this activity instance, compared case-insensitively. The list is not saved in
     * instance state, so it starts empty again after recreation.
     */
    private ArrayList<String> scannedIds = new ArrayList<>();

    private Toolbar toolbar;
    private AppCompatTextView titleView;
    private ImageView backButton;

    /**
     * Set before an online post and cleared in its callback. While it is true, handleResult drops
     * every result.
     */
    private boolean isSubmitting = false;

    /**
     * Created lazily on the first online submit and reused. Until then it is null, so the
     * duplicate branch skips showError.
     */
    private ProgressStatusDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (savedInstanceState != null) {
                flashOn = savedInstanceState.getBoolean("FLASH_STATE", false);
                autoFocusEnabled = savedInstanceState.getBoolean("AUTO_FOCUS_STATE", true);
                selectedFormats = savedInstanceState.getIntegerArrayList("SELECTED_FORMATS");
                cameraId = savedInstanceState.getInt("CAMERA_ID", -1);
            } else {
                // Matches the field initializers, so a fresh start and a first creation use the
                // same defaults.
                flashOn = false;
                autoFocusEnabled = true;
                selectedFormats = null;
                cameraId = -1;
            }

            setContentView(R.layout.layout_qr_scanner);

            // Must run before setupToolbar, which shows the title taken from the extras.
            readIntentExtras();

            setupToolbar();

            FrameLayout contentFrame = findViewById(R.id.content_frame);
            // Created before setupFormats, because setFormats is only applied to a non-null view.
            scannerView = new ZXingScannerView(this);

            setupFormats();
            contentFrame.addView(scannerView);

            // backButton is assigned in setupToolbar, so this must come after it.
            setupBackButton();

        } catch (Exception e) {
            Logger.error(TAG,  e);
        }
    }

    private void readIntentExtras() {
        try {
            Intent intent = getIntent();

            broadcastId = intent.getStringExtra("id");
            title = intent.getStringExtra("title");
            moduleId = intent.getStringExtra("moduleId");

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);

            titleView = findViewById(R.id.toolbarTitleFont);

            // Falls back to a fixed title when the extra is missing or empty.
            titleView.setText(!TextUtils.isEmpty(title) ? title : "QR Code Scanner");

            backButton = findViewById(R.id.backButton);

            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG,  e);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                AppUtils.applyBackTransition(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The keys match those read in onCreate, so the camera settings survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean("FLASH_STATE", flashOn);
        state.putBoolean("AUTO_FOCUS_STATE", autoFocusEnabled);
        state.putIntegerArrayList("SELECTED_FORMATS", selectedFormats);
        state.putInt("CAMERA_ID", cameraId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.applyBackTransition(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Releases the camera while the screen is hidden; onResume starts it again.
            scannerView.stopCamera();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The handler is registered again on every start, including direct calls from the
            // result and response paths.
            scannerView.setResultHandler(this);
            scannerView.startCamera(cameraId);
            scannerView.setFlash(flashOn);
            scannerView.setAutoFocus(autoFocusEnabled);

            // Also runs on each direct onResume call, not just on lifecycle resumes.
            ScreenTracker.trackScreen("QR Scanner", this);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        try {
            // The camera is stopped first so no further frames are decoded while this scan is
            // handled. For example, the text {"EmployeeID":"E1"} yields employeeId "E1".
            if (!TextUtils.isEmpty(rawResult.getText().toString()) && !isSubmitting) {

                try {
                    scannerView.stopCamera();
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }

                String qrCode = "";
                String employeeId = "";

                qrCode = rawResult.getText().toString();

                // Non-empty text always takes this branch because the outer check already required
                // it, and it must be JSON with an "EmployeeID" string. Anything else throws, and
                // the catch below logs it and restarts scanning.
                if (!TextUtils.isEmpty(qrCode)) {
                    JSONObject jsonObject = new JSONObject(qrCode);
                    employeeId = jsonObject.getString("EmployeeID");

                    Logger.debug(TAG, "handleResult - " + duplicateCount);

                    // A repeat ID shows the error state and a message, then onResume restarts
                    // scanning without any request.
                    if (isAlreadyScanned(employeeId)) {
                        ++duplicateCount;

                        Logger.debug(TAG, "isAlreadyScanned - " + duplicateCount);

                        if (progressDialog != null)
                            progressDialog.showError();

                        AppUtils.showMessage(QRCodeScannerActivity.this, "Attendance already marked!");

                        onResume();

                    } else {
                        // The camera stays stopped until the response callback or the offline path
                        // calls onResume.
                        submitAttendance(employeeId);
                    }

                } else {
                    employeeId = rawResult.getText().toString();

                    submitAttendance(employeeId);
                }
            }

            // Logged for every result, including ones dropped by the isSubmitting check.
            Logger.debug(TAG, "Contents = " + rawResult.getText() + ", Format = " + rawResult.getBarcodeFormat().toString());

        } catch (Exception s) {
            Logger.error(TAG, s);
            onResume();
        }
    }

    /**
     * Linear, case-insensitive search, so "e1" matches a stored "E1". Any exception is logged and
     * treated as not scanned.
     */
    private boolean isAlreadyScanned(String employeeId) {
        try {

            if (scannedIds != null && scannedIds.size() > 0) {
                for (int i = 0; i < scannedIds.size(); i++) {
                    if (employeeId.equalsIgnoreCase(scannedIds.get(i).toString())) {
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
     * An empty ID is ignored. Online, the request is posted and the ID is recorded once a
     * success response arrives. Offline, the request is queued and the ID is recorded at once.
     */
    private void submitAttendance(String employeeId) {
        try {
            if (!TextUtils.isEmpty(employeeId)) {

                // Built once and used by both the online post and the offline queue.
                JSONObject attendanceJson = ApiRequestBuilder.buildBroadcastActionRequest(broadcastId, moduleId, "0", employeeId, Actions.getInstance().getAttended(), "1");

                if (AppUtils2.isNetworkAvailable()) {

                    isSubmitting = true;

                    // Built once; its size is half the screen width, for example 540 for a
                    // 1080-wide screen.
                    if (progressDialog == null) {
                        progressDialog = new ProgressStatusDialog(this);

                        progressDialog.setPrimaryColor(getResources().getColor(R.color.colorPrimaryDark));
                        progressDialog.setLabel("Requesting...");
                        progressDialog.setSecondaryColor(getResources().getColor(R.color.blue_gray));
                        progressDialog.setTextColor(ApplicationLoader.getInstance().getResources().getColor(R.color.pdf_renderer_page_text_color));
                        progressDialog.setSize(AppUtils2.getScreenWidth() / 2);
                    }

                    if (progressDialog != null)
                        progressDialog.show();

                    ApiTask mPostCommentResponseTask = new ApiTask(QRCodeScannerActivity.this, false, getResources().getString(R.string.loading_feed),
                            attendanceJson, "https://attendance.example/api/statistics", 1, TAG);

                    // On Honeycomb or later, the task runs on the shared thread pool instead of
                    // the default executor.
                    if (AppUtils.isHoneycombOrAbove()) {
                        mPostCommentResponseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});

                    } else {
                        mPostCommentResponseTask.execute();
                    }

                    mPostCommentResponseTask.setCallback(new ApiTask.ApiCallback() {

                        @Override
                        public void onResponse(String response) {
                            try {

                                // Scanning restarts before the response is evaluated; isSubmitting
                                // is then cleared so new results are accepted.
                                onResume();

                                isSubmitting = false;

                                if (AppUtils2.isSuccessResponse(response)) {

                                    progressDialog.showSuccess();

                                    if (AppUtils2.isSuccessResponse(response)) {
                                        AppUtils.showToast(QRCodeScannerActivity.this, "Attendance marked!");
                                    }
                                } else {

                                    progressDialog.showError();
                                }

                                // Any non-empty server message is shown, except "400 Bad Request",
                                // which the next check turns into an error state with the
                                // already-marked toast.
                                if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(response)) && !AppUtils2.getResponseMessage(response).equalsIgnoreCase("400 Bad Request"))
                                    AppUtils.showToast(QRCodeScannerActivity.this, "" + AppUtils2.getResponseMessage(response));

                                if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(response)) && AppUtils2.getResponseMessage(response).equalsIgnoreCase("400 Bad Request")) {

                                    progressDialog.showError();

                                    AppUtils.showToast(QRCodeScannerActivity.this, "Attendance already marked!");
                                }

                                // The ID is recorded only after a success response, so a failed
                                // submit can be retried from this screen.
                                if (AppUtils2.isSuccessResponse(response))
                                    scannedIds.add(employeeId);
                            } catch (Exception e) {
                                Logger.error(TAG,  e);
                            }
                        }
                    });
                } else {
                    try {

                        // offline: the request is queued for the bulk endpoint
                        UserReportManager.sendPendingRequest("[" + attendanceJson.toString() + "]", "https://attendance.example/api/statistics/bulk", 1);

                        // Offline, the success toast and the recorded ID do not wait for any
                        // server confirmation.
                        AppUtils.showToast(QRCodeScannerActivity.this, "Attendance marked!");

                        scannedIds.add(employeeId);
                        onResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG,  e);
        }
    }

    /**
     * With nothing selected, the indices 0 to ALL_FORMATS.size() - 1 are added, so every format is
     * scanned. For example, a restored list [0, 2] limits scanning to the first and third formats.
     * An index out of range throws, the error is logged and no formats are set.
     */
    public void setupFormats() {
        try {
            List<BarcodeFormat> formats = new ArrayList<>();
            if (selectedFormats == null || selectedFormats.isEmpty()) {
                selectedFormats = new ArrayList<>();
                for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                    selectedFormats.add(i);
                }
            }

            for (int formatId : selectedFormats) {
                formats.add(ZXingScannerView.ALL_FORMATS.get(formatId));
            }

            if (scannerView != null) {
                scannerView.setFormats(formats);
            }

        } catch (Exception e) {
            Logger.error(TAG,  e);
        }
    }

    private void setupBackButton() {
        try {
            // Finishes with the same back transition as the toolbar home item.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    AppUtils.applyBackTransition(QRCodeScannerActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG,  e);
        }
    }
}
