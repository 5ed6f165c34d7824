/*
 * Collects the password for a user whose name comes from the launching intent or saved
 * preferences, sends it to a login endpoint, and moves to the next screen on success. onCreate
 * inflates the layout, binds and wires the views, reads the intent extras and then asks for
 * storage permission. The login button drives performLogin, whose callback saves the user details
 * and the returned token in preferences before openNextScreen runs. The userName, id, moduleId and
 * hasModuleTarget fields are filled by readIntentExtras and read later by performLogin and
 * openNextScreen, while isToVerify picks both the destination screen and the extras passed to it.
 */
package com.application.ui.activity;

import com.application.R;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.application.beans.EmployeeDetail;
import com.application.utils.ApplicationLoader;

import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.ApiRequestBuilder;
import unnamed.ApiRequestTask;
import unnamed.AppUtils2;
import unnamed.HostActivity;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.ScreenTracker;
import unnamed.UserReportManager;

public class PasswordActivity extends HostActivity {

    public static final String TAG = PasswordActivity.class.getSimpleName();
    public AppCompatEditText passwordInput;
    public AppCompatButton loginButton;
    public View divider, firstStepView, secondStepView, thirdStepView;
    public String userName;
    public String id;
    public String moduleId;
    public ImageView backButton;
    /**
     * True only when both id and moduleId arrived as non-empty extras, which tells openNextScreen
     * to forward them.
     */
    public boolean hasModuleTarget = false;
    /**
     * Starts false and is never assigned in this class, so unless other code sets it,
     * openNextScreen takes the MPinActivity branch.
     */
    public boolean isToVerify = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_password);

            applyWindowSetup();

            // Views must be bound before setupViews, because the listeners it attaches dereference
            // passwordInput, loginButton, backButton and divider.
            bindViews();
            setupViews();

            //Read values from Intent
            readIntentExtras();
            // Runs after the extras are read, so a denied or pending permission does not stop the
            // screen from being set up.
            requestStoragePermission();

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void requestStoragePermission() {
        try {
            // Runtime permission checks only apply from Marshmallow on; on older devices the
            // permission is granted at install time.
            if (AppUtils.isMarshmallowOrAbove()) {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The request code 12 here must match the code checked in
                    // onRequestPermissionsResult so that the result can be paired with this
                    // request.
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * @param requestCode  - integer request code originated
     * @param permissions  - name of permissions
     * @param grantResults - status of permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    public final void performLogin() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                // The stored auth token is appended to the endpoint path, so an empty or stale
                // token still builds a URL and the server decides whether it is valid.
                String newToken = ApplicationLoader.getInstance().getPreferences().getAuthToken();
                String verifyUserAPI = "https://portal.example/api/login/" + newToken;
                // The body carries the user name resolved by readIntentExtras and the current
                // password text, which the click handler has already checked is non-empty.
                JSONObject jsonObject = ApiRequestBuilder.buildSignUpRequest(userName, passwordInput.getText().toString());
                ApiRequestTask verifyUserTask = new ApiRequestTask(PasswordActivity.this,
                        true,
                        getResources().getString(R.string.msg_please_wait),
                        jsonObject,
                        verifyUserAPI,
                        2,
                        TAG);
                // On Honeycomb and later, executeOnExecutor runs the task on the shared thread
                // pool instead of the default serial executor.
                if (AppUtils.isHoneycombOrAbove()) {
                    verifyUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    verifyUserTask.execute();
                }

                // results[0] is the response body and results[1] is the returned token, as read
                // below.
                verifyUserTask.setCallback(new ApiRequestTask.Callback() {
                    @Override
                    public void onResponse(String[] results) {
                        try {
                            if (AppUtils2.isSuccessResponse(results[0])) {
                                parseUserDetails(results[0]);
                                // The token is only saved when the response carries one, and its
                                // save time and a cleared invalid flag are stored with it. Without
                                // a token the user sees a toast, but navigation still goes ahead.
                                if (!TextUtils.isEmpty(results[1])) {
                                    ApplicationLoader.getInstance().getPreferences().setAuthToken(results[1]);
                                    ApplicationLoader.getInstance().getPreferences().setLastAuthorizationTokenTimeStamp(System.currentTimeMillis());
                                    ApplicationLoader.getInstance().getPreferences().setInvalidToken(false);
                                } else {
                                    ActivityNavigator.showToast(PasswordActivity.this, "Unable to fetch Authorization-Token. Please try again!");
                                }
                                openNextScreen();
                            }

                            // The server message is shown whether the call succeeded or not, so a
                            // failed login surfaces the server's reason.
                            if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(results[0]))) {
                                ActivityNavigator.showToast(PasswordActivity.this, AppUtils2.getResponseMessage(results[0]));
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }

                    }
                });
            } else {
                ActivityNavigator.showToast(this, getResources().getString(R.string.msg_device_is_offline));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads the extras that performLogin and openNextScreen depend on; any exception closes the
     * screen, because it cannot log in without a user name.
     */
    public final void readIntentExtras() {
        try {
            userName = getIntent().getStringExtra("userName");
            if (userName == null) {
                // When no name is passed, the name saved in preferences is used, which lets the
                // screen be opened with no extras.
                userName = ApplicationLoader.getInstance().getPreferences().getUserName();
            }

            id = getIntent().getStringExtra("id");
            moduleId = getIntent().getStringExtra("moduleId");

            // Both values are needed for forwarding. For example, id "5" with a null moduleId
            // gives false, and neither value is passed on.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(moduleId)) {
                hasModuleTarget = false;
            } else {
                hasModuleTarget = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            finish();
            ActivityNavigator.applyExitTransition(this);
        }
    }

    public final void bindViews() {
        try {
            AppCompatTextView userNameTextView = (AppCompatTextView) findViewById(R.id.userNameTextView);
            passwordInput = (AppCompatEditText) findViewById(R.id.passwordInput);
            divider = (View) findViewById(R.id.divider);
            loginButton = (AppCompatButton) findViewById(R.id.loginButton);
            firstStepView = (View) findViewById(R.id.firstStepView);
            secondStepView = (View) findViewById(R.id.secondStepView);
            thirdStepView = (View) findViewById(R.id.thirdStepView);
            backButton = (ImageView) findViewById(R.id.backImageView);

            // Only the first two step indicators are made visible; the third keeps its layout
            // visibility.
            firstStepView.setVisibility(View.VISIBLE);
            secondStepView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * @param data a string value which represent response of API
     */
    public final void parseUserDetails(String data) {
        try {
            // Takes the first element of the response's "data" array; an empty array or a missing
            // key throws, the error is logged, and no user details are saved.
            JsonObject userDetailsObject = new JsonParser().parse(data).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
            EmployeeDetail employeeDetail = new EmployeeDetail(userDetailsObject);
            employeeDetail.setUserDetailsAppPreferences();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    public final void openNextScreen() {
        try {
            Intent intent = null;
            // MotherActivity is chosen only when verifying and an MPIN is already stored; every
            // other case goes to MPinActivity.
            if (isToVerify && !TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserMpin())) {
                if (ApplicationLoader.getInstance().getPreferences().isUserActiveStatsReportAllowed()) {
                    UserReportManager.reportUserActiveState(1);
                }
                intent = new Intent(this, MotherActivity.class);
            } else {
                intent = new Intent(this, MPinActivity.class);
            }

            if (hasModuleTarget) {
                intent.putExtra("id", id);
                intent.putExtra("moduleId", moduleId);
            }

            // The destination gets 2 in verify mode and 0 otherwise; with the default isToVerify
            // false it receives mPin 0 and isToVerify false.
            intent.putExtra("mPin", isToVerify ? 2 : 0);
            intent.putExtra("isToVerify", isToVerify);
            // Clearing the task makes the new screen the task root, so Back cannot return here or
            // to the earlier login screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            ActivityNavigator.applyOpenTransition(this);
            // This screen finishes after the transition is applied, so it does not linger beneath
            // the new task.
            finish();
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

        try {
            // Logs a screen view each time the screen returns to the foreground, not only when it
            // is first created.
            ScreenTracker.trackScreen("Password", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * Style is applied before the listeners are attached, and all three steps need bindViews to
     * have run first.
     */
    public final void setupViews() {
        applyButtonStyle();
        setClickListeners();
        setFocusListener();
    }

    public final void applyButtonStyle() {
        try {
            applyButtonTheme(loginButton);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    public final void setClickListeners() {
        try {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty password is rejected on the device with a toast, so no request is
                    // built for it.
                    if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                        performLogin();
                    } else {
                        ActivityNavigator.showToast(PasswordActivity.this, getResources().getString(R.string.msg_empty_password));
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Finishing first and then opening the configured login screen replaces
                        // this screen instead of stacking a new one on top of it.
                        PasswordActivity.this.finish();
                        Intent intent = new Intent(PasswordActivity.this, ConfiguredLoginActivity.class);
                        startActivity(intent);
                        ActivityNavigator.applyOpenTransition(PasswordActivity.this);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void setFocusListener() {
        try {
            passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The divider is tinted blue while the password field has focus and grey
                    // otherwise, marking the active input.
                    divider.setBackgroundColor(hasFocus ? getResources().getColor(R.color.lightishBlue) : getResources().getColor(R.color.gray));
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
