/*
 * Collects a six-character one-time code in six single-character boxes and posts it with the user
 * name to the server to log in. The code is either typed or filled in from an SMS that arrives
 * through the SMS retriever broadcast. onCreate sets up the views and each box's focus, text and
 * key listeners, then reads the user name and record ids from the launching intent, asks for
 * storage and phone-state permissions, stores the FCM token and starts listening for the SMS.
 * Filling the sixth box clicks the verify button, which checks all six boxes, stops SMS listening
 * and sends the request. On a success response the user record, profile configuration and auth
 * token are saved and the home screen opens as a fresh task. The smsReceiver field is shared by
 * the click, SMS and destroy paths.
 */
package com.application.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.EmployeeDetail;
import com.application.receiver.SMSReceiver;
import com.application.utils.ApplicationLoader;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ActivityFactory;
import unnamed.ApiRequestBuilder;
import unnamed.ApiRequestTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity2;
import unnamed.Consumer;
import unnamed.FailureListener;
import unnamed.FunctionInput;
import com.google.firebase.iid.InstanceIdResult;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.OnCompleteListener;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.ScreenTracker;
import unnamed.UserReportManager;

/**
 * Implements SMSReceiver.SmsListener so the receiver registered in registerSmsReceiver can hand
 * the code to onCodeReceived.
 */
public class OTPVerifyActivity extends BaseActivity2 implements SMSReceiver.SmsListener {

    public static final String TAG = OTPVerifyActivity.class.getSimpleName();
    public AppCompatButton verifyButton;
    public ImageView backButton;
    public String userName;
    /**
     * Boxes 1 to 6 hold the code's characters in order: verifyOtp joins them in this order and
     * moveFocusToNext walks forward through them by view id.
     */
    public AppCompatEditText otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6;
    public View underline1, underline2, underline3, underline4, underline5, underline6;
    public View firstHint, secondHint, thirdHint;
    /**
     * Starts false; openHomeScreen turns it into the mPin extra (2 when true, 0 when false) and
     * the isToVerify extra.
     */
    public boolean toVerify = false;
    public String recordId;
    public String moduleId;
    /**
     * Set true only when both the id and moduleId extras are non-empty; openHomeScreen then
     * forwards both to the home screen.
     */
    public boolean hasModuleId = false;
    /**
     * Non-null only while registered. The click and SMS paths set it back to null after
     * unregistering, because Context.unregisterReceiver throws for a receiver that is not
     * registered; this keeps onDestroy from unregistering it a second time.
     */
    public SMSReceiver smsReceiver = null;

    /**
     * Looks up every view the other methods use, so it must run before resetTxtFieldData and
     * setupListeners. Any lookup failure is logged here.
     */
    public final void setupActivity() {
        try {
            AppCompatTextView titleTxt = findViewById(R.id.title_txt);
            backButton = findViewById(R.id.back_btn);
            otpDigit1 = findViewById(R.id.otp_digit1_edit_txt);
            otpDigit2 = findViewById(R.id.otp_digit2_edit_txt);
            otpDigit3 = findViewById(R.id.otp_digit3_edit_txt);
            otpDigit4 = findViewById(R.id.otp_digit4_edit_txt);
            otpDigit5 = findViewById(R.id.otp_digit5_edit_txt);
            otpDigit6 = findViewById(R.id.otp_digit6_edit_txt);
            verifyButton = findViewById(R.id.button_verify);
            underline1 = findViewById(R.id.otp_underline1);
            underline2 = findViewById(R.id.otp_underline2);
            underline3 = findViewById(R.id.otp_underline3);
            underline4 = findViewById(R.id.otp_underline4);
            underline5 = findViewById(R.id.otp_underline5);
            underline6 = findViewById(R.id.otp_underline6);
            firstHint = findViewById(R.id.otp_first_hint);
            secondHint = findViewById(R.id.otp_second_hint);
            thirdHint = findViewById(R.id.otp_third_hint);
            // Only the first two hints are made visible; the third keeps whatever visibility the
            // layout gives it.
            firstHint.setVisibility(View.VISIBLE);
            secondHint.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Gives the underline below a box the accent colour while that box has focus and dark grey
     * otherwise, so the marked box follows focus as it moves along the code.
     */
    public final void setUnderlineFocusColor(View otpEdit, View underline) {
        otpEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                underline.setBackgroundColor(getResources().getColor(hasFocus ? R.color.accent_color : R.color.grey_dark));
            }
        });
    }

    /**
     * Pairs each box with its underline, text watcher and key listener by position; the index
     * passed is the box's place in the code, 1 to 6.
     */
    public final void resetTxtFieldData() {
        setUnderlineFocusColor(otpDigit1, underline1);
        setUnderlineFocusColor(otpDigit2, underline2);
        setUnderlineFocusColor(otpDigit3, underline3);
        setUnderlineFocusColor(otpDigit4, underline4);
        setUnderlineFocusColor(otpDigit5, underline5);
        setUnderlineFocusColor(otpDigit6, underline6);
        addTextWatcher(otpDigit1, 1);
        addTextWatcher(otpDigit2, 2);
        addTextWatcher(otpDigit3, 3);
        addTextWatcher(otpDigit4, 4);
        addTextWatcher(otpDigit5, 5);
        addTextWatcher(otpDigit6, 6);
        setKeyListener(otpDigit1, 1);
        setKeyListener(otpDigit2, 2);
        setKeyListener(otpDigit3, 3);
        setKeyListener(otpDigit4, 4);
        setKeyListener(otpDigit5, 5);
        setKeyListener(otpDigit6, 6);

        // A theming failure is only logged at info level; the listeners above are already attached
        // by then.
        try {
            applyButtonTheme(verifyButton);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * A back or delete key on any box clears the whole code, not just one character, and returns
     * focus to box 1.
     */
    public final void setKeyListener(final AppCompatEditText otpEdt, final int currentIndex) {
        try {
            otpEdt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    try {
                        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL) {
                            // Acting only on ACTION_UP clears once per key press instead of on
                            // both the down and the up event.
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                // clear all digits and start again from the first one
                                otpDigit1.setText("");
                                otpDigit2.setText("");
                                otpDigit3.setText("");
                                otpDigit4.setText("");
                                otpDigit5.setText("");
                                otpDigit6.setText("");
                                otpDigit1.requestFocus();
                            }
                            // Returning false leaves the event unconsumed, so the default handling
                            // still runs; for example, back still reaches the activity.
                            return false;
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Drives the box-to-box flow: every text change in this box, from the keyboard or from setText
     * in code, goes through moveFocusToNext.
     */
    public final void addTextWatcher(final AppCompatEditText otpEditTxt, final int currentIndex) {
        otpEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Focus moves before the write-back below, so typing 4 into an empty box 1
                    // moves focus to box 2 at once.
                    moveFocusToNext(otpEditTxt);
                    // before == 1 means one character was replaced or removed. The text is
                    // written back into the same box once: the watcher is taken off while it is
                    // written, so the write-back does not fire it again.
                    if (before == 1) {
                        // s is the box's whole current text, so the write-back replaces the box
                        // with its own contents.
                        String chStr = s + "";
                        otpEditTxt.removeTextChangedListener(this);
                        otpEditTxt.setText(chStr);
                        otpEditTxt.addTextChangedListener(this);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }

    /**
     * Joins the six boxes in order, for example 4, 8, 2, 9, 1, 3 gives "482913". It sends this
     * with userName in a background request that shows the please-wait text, and handles the reply
     * in the callback.
     */
    public final void verifyOtp() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                String otp = otpDigit1.getText() + "" + otpDigit2.getText() + "" + otpDigit3.getText()
                        + "" + otpDigit4.getText() + "" + otpDigit5.getText() + "" + otpDigit6.getText();
                JSONObject json = ApiRequestBuilder.buildSignUpRequest(userName, otp);
                ApiRequestTask task = new ApiRequestTask(this, true,
                        getResources().getString(R.string.please_wait), json,
                        "https://app.example/api/login/existing", 2, TAG);
                // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial
                // executor, so the thread pool executor is used to keep this request from queuing
                // behind other tasks.
                if (AppUtils.isHoneycombOrAbove()) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
                } else {
                    task.execute();
                }
                task.setCallback(new ApiRequestTask.Callback() {
                    @Override
                    public void onResponse(String[] result) {
                        try {
                            if (AppUtils2.isSuccessResponse(result[0])) {
                                // The user record is saved before the token and before the home
                                // screen opens, so it is already stored when the next screen
                                // starts.
                                saveLoginData(result[0]);
                                // Save Auth Token
                                if (!TextUtils.isEmpty(result[1])) {
                                    ApplicationLoader.getInstance().getPreferences().setAuthToken(result[1]);
                                    // The token time and the cleared invalid flag are stored with
                                    // each new token.
                                    ApplicationLoader.getInstance().getPreferences().setLastAuthorizationTokenTimeStamp(System.currentTimeMillis());
                                    ApplicationLoader.getInstance().getPreferences().setInvalidToken(false);
                                } else {
                                    AppUtils.showMessage(OTPVerifyActivity.this,
                                            "Unable to fetch Authorization-Token. Please try again!");
                                }
                                // The home screen opens even when no token came back; the user is
                                // only shown the message above.
                                openHomeScreen();
                            }

                            // The server's message is shown whenever it is non-empty, for success
                            // and failure alike.
                            if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(result[0]))) {
                                AppUtils.showMessage(OTPVerifyActivity.this, AppUtils2.getResponseMessage(result[0]));
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            } else {
                AppUtils.showMessage(this, getResources().getString(R.string.error_no_internet));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Fills userName, recordId, moduleId and hasModuleId from the launching intent's extras.
     */
    public final void getIntentData() {
        try {
            userName = getIntent().getStringExtra("userName");
            if (userName == null) {
                // Without a userName extra, the name stored in preferences is used.
                userName = ApplicationLoader.getInstance().getPreferences().getUserName();
            }
            recordId = getIntent().getStringExtra("id");
            moduleId = getIntent().getStringExtra("moduleId");
            if (!TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(moduleId)) {
                hasModuleId = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            // If reading the extras fails, the screen closes with the back transition.
            finish();
            AppUtils.applyBackTransition(this);
        }
    }

    /**
     * Expects a body shaped like {"data":[{...}],"meta":{"AppProfileConfiguration":...}}, where
     * meta is optional.
     */
    public final void saveLoginData(String loginData) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject userDetail = jsonParser.parse(loginData).getAsJsonObject();
            // Only the first element of data is used. A missing or empty data array throws, the
            // error is printed below, and the meta step is skipped.
            JsonObject obj = userDetail.getAsJsonArray("data").get(0).getAsJsonObject();
            EmployeeDetail empDetailObject = new EmployeeDetail(obj);
            empDetailObject.setUserDetailsAppPreferences();
            JsonObject jObj = userDetail.has("meta") ? userDetail.get("meta").getAsJsonObject() : null;
            if (jObj != null) {
                if (jObj.has("AppProfileConfiguration")) {
                    // The configuration is stored as its JSON text from toString, not as a parsed
                    // object.
                    ApplicationLoader.getInstance().getPreferences().setAppProfileConfiguration(jObj.get("AppProfileConfiguration").toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openHomeScreen() {
        try {
            if (ApplicationLoader.getInstance().getPreferences().isUserActiveStatsReportAllowed())
                UserReportManager.reportUserActiveState(1);
            Intent intent = null;
            if (toVerify && !TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserMpin())) {
                intent = new Intent(OTPVerifyActivity.this, MotherActivity.class);
            } else {
                intent = new Intent(this, MotherActivity.class);
            }
            // The record and module ids pass through to the home screen only when both were
            // present.
            if (hasModuleId) {
                intent.putExtra("id", recordId);
                intent.putExtra("moduleId", moduleId);
            }
            intent.putExtra("mPin", toVerify ? 2 : 0);
            intent.putExtra("isToVerify", toVerify);
            // CLEAR_TASK only takes effect together with NEW_TASK; the two together start the home
            // screen in a new task and drop this screen and the earlier login screens from the
            // back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("isFromLogin", true);

            startActivity(intent);
            AppUtils.applyForwardTransition(OTPVerifyActivity.this);
            // Finishing after startActivity removes this screen even if the flags above are
            // changed.
            finish();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Hands the result to the base class first; 15 is the request code used by
     * requestRequiredPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 13 || requestCode == 15) && grantResults.length > 0) {
            int grantResultsVal = grantResults[0];
        }
    }

    /**
     * Runtime permissions exist only from Marshmallow on, so on older versions nothing is asked.
     */
    public final void requestRequiredPermissions() {
        try {
            if (AppUtils.isMarshmallowOrAbove()) {
                ArrayList<String> permsList = new ArrayList<>();
                permsList.clear();
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permsList.add(Manifest.permission.READ_PHONE_STATE);
                }
                // Asks once for all missing permissions under request code 15; when both are
                // already granted, no dialog appears.
                if (permsList.size() > 0) {
                    PermissionRequester.requestPermissions(this, permsList.toArray(new String[permsList.size()]),
                            15);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets the verify and back click handlers and needs the views found by setupActivity.
     */
    public final void setupListeners() {
        try {
            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check that every OTP digit is filled
                    if (!TextUtils.isEmpty("" + otpDigit1.getText())
                            && !TextUtils.isEmpty("" + otpDigit2.getText())
                            && !TextUtils.isEmpty("" + otpDigit3.getText())
                            && !TextUtils.isEmpty("" + otpDigit4.getText())
                            && !TextUtils.isEmpty("" + otpDigit5.getText())
                            && !TextUtils.isEmpty("" + otpDigit6.getText())) {
                        // stop looking for SMS
                        if (smsReceiver != null) {
                            // SMS listening stops before sending, so a late SMS cannot fill the
                            // boxes again while the request runs.
                            unregisterReceiver(smsReceiver);
                            smsReceiver = null;
                        }
                        verifyOtp();
                    } else {
                        AppUtils.showMessage(OTPVerifyActivity.this,
                                getResources().getString(R.string.incomplete_otp_mssg));
                    }
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Closes this screen and opens ConfiguredLoginActivity with the forward
                        // transition, not the back one.
                        finish();
                        Intent intent = new Intent(OTPVerifyActivity.this, ConfiguredLoginActivity.class);
                        startActivity(intent);
                        AppUtils.applyForwardTransition(OTPVerifyActivity.this);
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
     * Moves focus one box forward once the given box holds exactly one character; from box 6 it
     * clicks verify.
     */
    public final void moveFocusToNext(AppCompatEditText myOTPDigitTxt) {
        try {
            if (!TextUtils.isEmpty("" + otpDigit1.getText())
                    && !TextUtils.isEmpty("" + otpDigit2.getText())
                    && !TextUtils.isEmpty("" + otpDigit3.getText())
                    && !TextUtils.isEmpty("" + otpDigit4.getText())
                    && !TextUtils.isEmpty("" + otpDigit5.getText())
                    && !TextUtils.isEmpty("" + otpDigit6.getText())) {
            }
            // Length 0, for example after a clear, moves nothing. More than one character also
            // moves nothing, so focus stays put.
            if (("" + myOTPDigitTxt.getText()).length() == 1) {
                if (myOTPDigitTxt.getId() == R.id.otp_digit1_edit_txt) {
                    otpDigit2.requestFocus();
                } else if (myOTPDigitTxt.getId() == R.id.otp_digit2_edit_txt) {
                    otpDigit3.requestFocus();
                } else if (myOTPDigitTxt.getId() == R.id.otp_digit3_edit_txt) {
                    otpDigit4.requestFocus();
                } else if (myOTPDigitTxt.getId() == R.id.otp_digit4_edit_txt) {
                    otpDigit5.requestFocus();
                } else if (myOTPDigitTxt.getId() == R.id.otp_digit5_edit_txt) {
                    otpDigit6.requestFocus();
                } else if (myOTPDigitTxt.getId() == R.id.otp_digit6_edit_txt) {
                    // Box 6 submits by clicking verify, which checks all six boxes again; for
                    // example, if box 3 is still empty, the incomplete-code message is shown
                    // instead.
                    verifyButton.performClick();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Runs the setup in order: views are found before listeners are attached, and the SMS receiver
     * is registered last, once the boxes it fills are ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_otp_verify);
            setupHeaderToolbar();
            setupActivity();
            resetTxtFieldData();
            setupListeners();
            // Extras can be read after the listeners are set because userName is only used when a
            // click sends the request.
            getIntentData();
            requestRequiredPermissions();
            registerFcmToken();
            registerSmsReceiver();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Gets the FCM token asynchronously and stores it in preferences when it is non-empty.
     */
    public final void registerFcmToken() {
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(final FunctionInput<InstanceIdResult> task) {
                            // A failed lookup is only logged; any token stored earlier stays as it
                            // is.
                            if (!task.isSuccessful()) {
                                Logger.debug(TAG, "FCM Registration Token : failed");
                                return;
                            }

                            // Get new Instance ID token
                            InstanceIdResult token = task.getResult();
                            if (token != null) {
                                String tokenStr = token.getToken();
                                Logger.debug(TAG, "FCM Registration Token : received");
                                if (!TextUtils.isEmpty(tokenStr)) {
                                    ApplicationLoader.getInstance().getPreferences().setFcmRegistrationToken(tokenStr);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Records the screen view every time the screen comes to the front, not just on
            // creation.
            ScreenTracker.trackScreen("OTP", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregister sms listener.
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onCodeReceived(String smsCode) {
        try {
            // unregister sms listener.
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
            fillOtpDigits(smsCode);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onTimeout() {

    }

    /**
     * Puts the first six characters of the code into boxes 1 to 6 and ignores any extras; a null
     * or empty code does nothing. Each setText fires that box's watcher, so setting box 6 clicks
     * verify and, for example, "482913" is sent without a tap. A code shorter than six throws at
     * the first missing index; the error is logged and the boxes already set keep their
     * characters.
     */
    public final void fillOtpDigits(String oneTimeCode) {
        try {
            if (!TextUtils.isEmpty(oneTimeCode)) {
                otpDigit1.setText(String.valueOf(oneTimeCode.charAt(0)));
                otpDigit2.setText(String.valueOf(oneTimeCode.charAt(1)));
                otpDigit3.setText(String.valueOf(oneTimeCode.charAt(2)));
                otpDigit4.setText(String.valueOf(oneTimeCode.charAt(3)));
                otpDigit5.setText(String.valueOf(oneTimeCode.charAt(4)));
                otpDigit6.setText(String.valueOf(oneTimeCode.charAt(5)));
                if (!TextUtils.isEmpty("" + otpDigit1.getText())
                        && !TextUtils.isEmpty("" + otpDigit2.getText())
                        && !TextUtils.isEmpty("" + otpDigit3.getText())
                        && !TextUtils.isEmpty("" + otpDigit4.getText())
                        && !TextUtils.isEmpty("" + otpDigit5.getText())
                        && !TextUtils.isEmpty("" + otpDigit6.getText())) {
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Registers the receiver for the SMS retriever action, then starts the retriever, so the
     * receiver is already listening when retrieval begins.
     */
    public final void registerSmsReceiver() {
        try {
            // listen for the SMS retriever broadcast carrying the OTP
            smsReceiver = new SMSReceiver();
            // The listener must be set before registration so that onCodeReceived can get the
            // code.
            smsReceiver.setListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            registerReceiver(smsReceiver, intentFilter);

            final FunctionInput<Void> task = ActivityFactory.create(this).startSmsRetriever();

            task.addOnSuccessListener(new Consumer<Void>() {
                @Override
                public void accept(Void result) {
                }
            });
            task.addOnFailureListener(new FailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
