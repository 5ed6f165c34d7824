/*
 * Signs a user in through a flow that the server configures. onCreate reads the launch extras and
 * then takes the login configuration from the preferences, or fetches and stores it.
 * applyConfiguration fills the shared loginTypes bean, which verifyUser and openFirstScreen read
 * later. Tapping continue posts the user name to the verify endpoint. On success the name and
 * token are saved, and openFirstScreen picks the next activity from the flow, forwards the name
 * and any record, and finishes this screen.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.multi_login.LoginTypes;
import com.application.utils.ApplicationLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiRequestTask;
import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.HostActivity;
import unnamed.Logger;

/**
 * The sign-in entry. It reads the login configuration (LoginTypes: its title, the flow of screens,
 * the single device lock), fetching it from the server when none is stored, asks for the user
 * name and checks it with the server, which answers with the token the next screens send. The
 * flow's first screen then follows: OTPVerifyActivity, PasswordActivity or MPinActivity, each
 * given the user name and the record a notification launch carried ("id", "moduleId").
 */
public class ConfiguredLoginActivity extends HostActivity {

    public static final String TAG = ConfiguredLoginActivity.class.getSimpleName();
    public static final String CONFIGURATION_URL = "https://portal.example/api/login/configuration";
    public static final String VERIFY_USER_URL = "https://portal.example/api/login/verify";

    public AppCompatTextView titleText;
    public AppCompatEditText userNameInput;
    public AppCompatButton continueButton;
    /**
     * Starts as an empty bean so its getters can be called before any configuration arrives;
     * applyConfiguration replaces it whole.
     */
    public LoginTypes loginTypes = new LoginTypes();
    /**
     * The record id and module id are forwarded only when both are set.
     */
    public String recordId;
    public String moduleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_configured_login);
            titleText = findViewById(R.id.login_title_text);
            userNameInput = findViewById(R.id.login_user_input);
            continueButton = findViewById(R.id.login_continue_button);
            // Runs after the views are found, because it changes the input's type, hint and text.
            readIntentExtras();
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifyUser();
                }
            });
            // A stored configuration is used at once; else it is fetched and the title follows.
            String configuration = ApplicationLoader.getInstance().getPreferences().getLoginConfiguration();
            // A stored "{}" counts as no configuration, the same as an empty value.
            if (TextUtils.isEmpty(configuration) || configuration.equals("{}")) {
                fetchConfiguration();
            } else {
                applyConfiguration(configuration);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void readIntentExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A notification launch carries the record to open after sign-in; its id may
                // come as a number.
                if (extras.get("id") != null) {
                    // get is used rather than getString because getString returns null for a value
                    // that is not a String, such as an int id, while String.valueOf turns 42 into
                    // "42".
                    recordId = String.valueOf(extras.get("id"));
                }
                moduleId = extras.getString("moduleId");
                // MPinActivity sends the user back here to sign in again with a mobile number.
                if (extras.getBoolean("mobileNumber", false)) {
                    userNameInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    userNameInput.setHint(R.string.login_hint_mobile);
                }
            }
            // The last signed-in name is filled in so the user can usually just tap continue.
            String storedName = ApplicationLoader.getInstance().getPreferences().getUserName();
            if (!TextUtils.isEmpty(storedName)) {
                userNameInput.setText(storedName);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads the configuration JSON into the LoginTypes bean and shows its title.
     */
    public final void applyConfiguration(String configuration) {
        try {
            // A fresh bean each time keeps values from an earlier configuration from lingering.
            loginTypes = new LoginTypes();
            // Malformed JSON throws here and is logged; the bean then stays empty and the layout's
            // title stays.
            loginTypes.dataSetter(new JSONObject(configuration));
            if (!TextUtils.isEmpty(loginTypes.getLoginFlowTitle())) {
                titleText.setText(loginTypes.getLoginFlowTitle());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void fetchConfiguration() {
        try {
            // When offline nothing is fetched, and the empty bean stays for the rest of this
            // screen's life.
            if (!AppUtils2.isNetworkAvailable()) {
                return;
            }
            ApiTask task = new ApiTask(this, false, null, null, CONFIGURATION_URL, 0, TAG);
            task.setCallback(new ApiTask.ApiCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (AppUtils2.isSuccessResponse(response)) {
                            // The configuration is the first element of "data"; it is kept so the
                            // next start (and a sign-out, which keeps it) need not fetch it again.
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            String configuration = data.getJSONObject(0).toString();
                            ApplicationLoader.getInstance().getPreferences().setLoginConfiguration(configuration);
                            applyConfiguration(configuration);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sends the user name (and, with the single device lock on, this device's id) to the server;
     * on success the token it answers with and the user name are stored and the flow goes on.
     */
    public final void verifyUser() {
        try {
            // The "" + makes a String of the text, and trimming makes input of only spaces count
            // as empty.
            final String userName = ("" + userNameInput.getText()).trim();
            if (TextUtils.isEmpty(userName)) {
                AppUtils.showToast(this, getString(R.string.login_empty_user));
                return;
            }
            if (!AppUtils2.isNetworkAvailable()) {
                AppUtils.showToast(this, getString(R.string.login_offline));
                return;
            }
            JSONObject body = new JSONObject();
            body.put("UserName", userName);
            // With the lock off or unset, the body carries only UserName.
            if (isTrue(loginTypes.getSingleDeviceLock())) {
                body.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            ApiRequestTask task = new ApiRequestTask(this, true, getString(R.string.login_please_wait), body, VERIFY_USER_URL, 2, TAG);
            task.setCallback(new ApiRequestTask.Callback() {
                @Override
                public void onResponse(String[] result) {
                    try {
                        // result[0] is the response body tested for success, and result[1] is
                        // taken as the token.
                        if (AppUtils2.isSuccessResponse(result[0])) {
                            ApplicationLoader.getInstance().getPreferences().setUserName(userName);
                            // An empty token leaves any token already stored in place.
                            if (!TextUtils.isEmpty(result[1])) {
                                ApplicationLoader.getInstance().getPreferences().setAuthToken(result[1]);
                            }
                            // The name is saved before moving on, so the next start fills it in.
                            openFirstScreen(userName);
                        } else {
                            // The server's own message is shown when it has one, and otherwise a
                            // generic failure text.
                            String message = AppUtils2.getResponseMessage(result[0]);
                            AppUtils.showToast(ConfiguredLoginActivity.this,
                                    TextUtils.isEmpty(message) ? getString(R.string.login_failed) : message);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The flow's Screen1 names the first screen: "Password", "MPin", or the OTP screen, which is
     * also taken whenever OTPFlowEnabled is on and for a flow that names nothing.
     */
    public final void openFirstScreen(String userName) {
        try {
            // getFlow must hold a JSON object; if it is missing or malformed this throws, the
            // catch logs it and the user stays on this screen.
            JSONObject flow = new JSONObject(loginTypes.getFlow());
            String screen = flow.optString("Screen1", "");
            Intent intent;
            // The OTP test runs first, so a Screen1 of "Password" with OTPFlowEnabled "1" still
            // opens OTPVerifyActivity, and any Screen1 containing "otp" in any case matches.
            if (isTrue(flow.optString("OTPFlowEnabled", "")) || screen.toLowerCase().contains("otp")) {
                intent = new Intent(this, OTPVerifyActivity.class);
            } else if (screen.equalsIgnoreCase("Password")) {
                intent = new Intent(this, PasswordActivity.class);
            } else if (screen.equalsIgnoreCase("MPin")) {
                // 2 is MPinActivity's mode for entering the PIN already set; it is checked with
                // the server (isToVerify) when this device holds none, else on the device.
                intent = new Intent(this, MPinActivity.class);
                intent.putExtra("mPin", 2);
                intent.putExtra("isToVerify", TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserMpin()));
            } else {
                intent = new Intent(this, OTPVerifyActivity.class);
            }
            intent.putExtra("userName", userName);
            // The record is forwarded only when both parts are present, so the next screen never
            // gets half of it.
            if (!TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(moduleId)) {
                intent.putExtra("id", recordId);
                intent.putExtra("moduleId", moduleId);
            }
            startActivity(intent);
            AppUtils.applyForwardTransition(this);
            // finish takes this screen off the back stack, so going back from the next screen does
            // not return here.
            finish();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // The configuration writes its switches as "true", "1" or "yes".
    public static boolean isTrue(String value) {
        // For example "TRUE" and "Yes" give true, while "0", "false", "" and null give false; "1"
        // must match exactly.
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes"));
    }
}
