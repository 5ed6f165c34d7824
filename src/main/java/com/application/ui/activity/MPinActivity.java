/*
 * Runs a six-digit PIN screen whose behaviour depends on a mode read from the launching intent:
 * choose a PIN (0), confirm it (1), unlock with the stored PIN or a fingerprint (2), or submit a
 * temporary PIN (3). Keystrokes go into one hidden edit field. A text watcher copies each new
 * character into one of six digit views, moves the highlighted box forward and masks earlier
 * digits, and a sixth digit auto-clicks submit except in mode 0. submitPin then compares the
 * digits against preference values or posts them to the server. On success it relaunches this
 * activity in the next mode or opens MotherActivity. Failed unlocks are stored in preferences with
 * a timestamp, and three of them lock input for lockMinutes.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.utils.ApplicationLoader;

import java.io.File;

import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.ApiRequestBuilder;
import unnamed.ApiTask;
import unnamed.AppConstants;
import unnamed.AppUtils2;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity2;
import unnamed.ColorResolver;
import unnamed.EventTracker;
import unnamed.FingerprintAuthCallback;
import unnamed.FingerprintAuthHelper;
import unnamed.FingerprintCompat;
import unnamed.Logger;
import unnamed.PermissionRequester;
import unnamed.ScreenTracker;
import unnamed.UserReportManager;

/**
 * Implements FingerprintAuthCallback so the FingerprintAuthHelper created in onCreate can report
 * its results to onAuthSuccess and onAuthFailed. It can also report through the other callback
 * methods below. Every lifecycle step and listener wraps its body in try/catch and only logs
 * failures, so a failing step leaves the screen in whatever partial state it had reached.
 */
public class MPinActivity extends BaseActivity2 implements FingerprintAuthCallback {

    private AppCompatButton submitButton;
    private ImageView fingerprintIcon;
    private ImageView successIcon;
    private AppCompatTextView fingerprintStatus;
    private RelativeLayout fingerprintLayout;
    private RelativeLayout rootLayout;
    private FingerprintAuthHelper fingerprintHelper;
    private AppCompatTextView titleText;
    private AppCompatTextView subtitleText;
    /**
     * The six digit views each hold one typed character, in order. Every PIN comparison and every
     * server request builds the PIN by concatenating digit1 through digit6, so they must stay in
     * position order.
     */
    private AppCompatTextView digit1;
    private AppCompatTextView digit2;
    private AppCompatTextView digit3;
    private AppCompatTextView digit4;
    private AppCompatTextView digit5;
    private AppCompatTextView digit6;
    /**
     * These are the coloured boxes behind each digit. highlightBox paints exactly one of them dark
     * and the rest light gray to mark the next position.
     */
    private View boxView1;
    private View boxView2;
    private View boxView3;
    private View boxView4;
    private View boxView5;
    private View boxView6;
    /**
     * This is the single field that actually receives input. The digit views only mirror it, and
     * its current length decides which digit view is written and which box is highlighted.
     */
    private AppCompatEditText pinInput;

    public static final String LOG_TAG = MPinActivity.class.getSimpleName();
    private View underline1;
    private View underline2;
    private View underline3;
    private LinearLayout actionPanel;
    private LinearLayout inputPanel;
    private AppCompatTextView termsText;
    private AppCompatTextView resetText;
    private AppCompatTextView attemptsText;
    /**
     * Taken from the intent, or from preferences when the intent has no value.
     */
    private String userName;
    private AlertDialogBuilder dialog;
    /**
     * A value of -1 means no usable mode, and readIntentExtras then finishes the activity. Values
     * 0 to 3 select choose, confirm, unlock and temporary-PIN reset in updateTitleForMode and
     * submitPin. A value of 4 never remains here because it is rewritten to 2.
     */
    private int mode = -1;
    /**
     * Records the last position picked by tapping a digit, or 1 after a failed attempt. Digit
     * placement itself always follows pinInput's length, not this value.
     */
    private int selectedBox;
    /**
     * In mode 2 this sends the PIN to confirmPinOnServer when no PIN is stored locally. It also
     * keeps fingerprint unlock off in onCreate.
     */
    private boolean toVerify;
    /**
     * An in-memory copy of the stored attempt count. refreshLockState reloads it from preferences,
     * and both that method and showAttemptsMessage cap it at 3.
     */
    private int failedAttempts;
    /**
     * Non-null while a lockout countdown is running. startLockCountdown will not start a second
     * one, and cancelCountdown and the timer's onFinish set it back to null.
     */
    private CountDownTimer lockTimer = null;
    /**
     * The lockout length in minutes, turned into milliseconds by multiplying by 60000. The default
     * 15 gives a 900000 ms window.
     */
    private int lockMinutes = 15;
    private Handler handler = new Handler();
    /**
     * When true, a correct PIN or fingerprint only finishes this activity instead of opening
     * MotherActivity. Back also closes the whole task affinity.
     */
    private boolean forceMpin = false;
    /**
     * Makes sure observeLayout(true) shows the keyboard only on the first global layout pass, not
     * on every later one.
     */
    private boolean layoutReady = false;
    /**
     * Set as a side effect of checkFingerprintSupport. It guards every call on fingerprintHelper.
     */
    private boolean fingerprintAvailable = false;

    /**
     * Turns the countdown's remaining milliseconds into display text. Minutes are taken from the
     * seconds modulo one hour. For example, 125000 ms gives totalSecs 125, minutes 2, seconds 5
     * and the text "02:05 minutes". 45000 ms, and anything up to exactly 60 seconds, uses the
     * seconds branch and gives "45 seconds". Any exception returns the fixed fallback text
     * instead.
     */
    private String formatRemainingTime(long millisUntilFinished) {
        try {
            long totalSecs = millisUntilFinished / 1000L;
            long minutes = totalSecs % 3600 / 60;
            long seconds = totalSecs % 60;
            String remainingTimeStr;

            if(totalSecs > 60) {
                remainingTimeStr = String.format("%02d:%02d", minutes, seconds);
                remainingTimeStr += " minutes";
            }
            else {
                remainingTimeStr = totalSecs + " seconds";
            }

            return remainingTimeStr;
        }
        catch(Exception e)
        {
            Logger.error(MPinActivity.LOG_TAG, e);
        }

        return " few minutes";
    }

    /**
     * Resolves the screen's mode and flags from the intent and preferences, then records the
     * effective state in preferences as the last state. It runs after bindViews and setupListeners
     * and before updateTitleForMode, which depends on the final mode.
     */
    private void readIntentExtras() {
        try {
            userName = getIntent().getStringExtra("userName");
            mode = getIntent().getIntExtra("mPin", -1);
            toVerify = getIntent().getBooleanExtra("isToVerify", false);
            forceMpin = getIntent().getBooleanExtra("forceMPIN", false);

            if(userName == null)
            {
                userName = ApplicationLoader.getInstance().getPreferences().getUserName();
            }

            // A pending setup for any user type other than "existing" forces mode 3, whatever the
            // extra says. If getUserType returns null, the call throws and the catch below closes
            // the screen.
            if(ApplicationLoader.getInstance().getPreferences().isMpinSetupPending() && !ApplicationLoader.getInstance().getPreferences().getUserType().equalsIgnoreCase("existing"))
            {
                mode = 3;
            }

            // Mode 4 is handled as the unlock screen (2) with server verification turned on.
            if (mode == 4) {
                toVerify = true;
                mode = 2;
            }

            // The resolved mode is saved first. When verification is on it is then overwritten
            // with 4, which is the value that reproduces mode 2 plus toVerify on the next launch.
            ApplicationLoader.getInstance().getPreferences().setLastMpinState(mode);

            if(toVerify)
                ApplicationLoader.getInstance().getPreferences().setLastMpinState(4);

            // No mode was given and none was forced, so there is nothing to show.
            if (mode == -1) {
                finish();
                ActivityNavigator.applyExitTransition(this);
            }
        }
        catch(Exception e)
        {
            Logger.error(MPinActivity.LOG_TAG, e);
            // Any failure while reading the extras closes the screen rather than continuing with a
            // mode that may not have been set.
            finish();
            ActivityNavigator.applyExitTransition(this);
        }
    }

    /**
     * Posts the hide request to the field's message queue with zero delay, so it runs after the
     * current layout or callback has returned instead of inside it.
     */
    private void hideKeyboardDelayed() {
        try {
            pinInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ActivityNavigator.hideKeyboard(pinInput);
                    } catch (Exception e) {
                        Logger.error(MPinActivity.LOG_TAG, e);
                    }
                }
            }, 0);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Looks up every view and sets the starting look. It must run before any listener setup,
     * because every listener and highlightBox dereferences these fields. The first box is made
     * dark so that position 1 is highlighted before anything is typed.
     */
    private void bindViews() {
        try {
            titleText = findViewById(R.id.title_text);
            digit1 = findViewById(R.id.text1);
            digit2 = findViewById(R.id.text2);
            digit3 = findViewById(R.id.text3);
            digit4 = findViewById(R.id.text4);
            digit5 = findViewById(R.id.text5);
            digit6 = findViewById(R.id.text6);
            submitButton = findViewById(R.id.btn_submit);
            boxView1 = findViewById(R.id.box_view_1);
            boxView2 = findViewById(R.id.box_view_2);
            boxView3 = findViewById(R.id.box_view_3);
            boxView4 = findViewById(R.id.box_view_4);
            boxView5 = findViewById(R.id.box_view_5);
            boxView6 = findViewById(R.id.box_view_6);
            pinInput = findViewById(R.id.text_input);
            underline1 = findViewById(R.id.underline1);
            underline2 = findViewById(R.id.underline2);
            underline3 = findViewById(R.id.underline3);
            successIcon = findViewById(R.id.success_icon_view);
            actionPanel = findViewById(R.id.action_panel);
            inputPanel = findViewById(R.id.input_view);
            attemptsText = findViewById(R.id.attempts_text);
            resetText = findViewById(R.id.reset_mpin);
            subtitleText = findViewById(R.id.subtitle_text);
            fingerprintLayout = findViewById(R.id.fingerprint_layout);
            fingerprintIcon = findViewById(R.id.fingerprint_icon_view);
            fingerprintStatus = findViewById(R.id.fingerprint_status_view);
            termsText = findViewById(R.id.terms_textview);
            underline1.setVisibility(View.VISIBLE);
            underline2.setVisibility(View.VISIBLE);
            underline3.setVisibility(View.VISIBLE);
            boxView1.setBackgroundColor(getResources().getColor(R.color._2D2D2D));
            // The terms label is built from an HTML string so that part of it renders bold, red
            // and underlined. The whole label is clickable through the listener set in
            // bindClickListeners.
            final Spanned text = Html.fromHtml("<b>By choosing to login, you agree & accept all the applicable T&C. For T&C, please <u><font color=\"red\">Click here</u></font></b>");
            termsText.setText(text);
            rootLayout = findViewById(R.id.mpin_root_layout);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Resets all six boxes to light gray, darkens the given box and reopens the keyboard. The
     * number argument is not used. When the box is null, as the key listener passes at three
     * failed attempts, the final setBackgroundColor throws after the reset. The catch absorbs it,
     * so every box stays gray and showKeyboard is skipped.
     */
    private void highlightBox(View boxView, int number) {
        try {
            boxView1.setBackgroundColor(getResources().getColor(R.color.lightGray));
            boxView2.setBackgroundColor(getResources().getColor(R.color.lightGray));
            boxView3.setBackgroundColor(getResources().getColor(R.color.lightGray));
            boxView4.setBackgroundColor(getResources().getColor(R.color.lightGray));
            boxView5.setBackgroundColor(getResources().getColor(R.color.lightGray));
            boxView6.setBackgroundColor(getResources().getColor(R.color.lightGray));
            boxView.setBackgroundColor(getResources().getColor(R.color._2D2D2D));
            ActivityNavigator.showKeyboard(pinInput);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * The text watcher only writes digits and never clears them, so this listener does the
     * clearing. When Back or Delete is released, it empties the digit view just past the remaining
     * text and highlights that box. For example, deleting the fourth character leaves length 3:
     * case 3 clears digit4 and highlights box 4. Lengths 0 and 6 both fall to the default, which
     * clears digit1 and highlights box 1.
     */
    private void setupKeyListener() {
        try {
            pinInput.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    try {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP || (keyCode == KeyEvent.KEYCODE_DEL) && event.getAction() == KeyEvent.ACTION_UP) {
                            // The deletion has already taken effect by ACTION_UP, so this length
                            // is the count after the character was removed.
                            String code = ((AppCompatEditText) v).getText().toString().trim();
                            int digitNumber = code.length();

                            if (digitNumber >= 0) {
                                switch (code.length()) {
                                    case 1:
                                        digit2.setText("");
                                        highlightBox(boxView2, digitNumber);
                                        break;
                                    case 2:
                                        digit3.setText("");
                                        highlightBox(boxView3, digitNumber);
                                        break;
                                    case 3:
                                        digit4.setText("");
                                        highlightBox(boxView4, digitNumber);
                                        break;
                                    case 4:
                                        digit5.setText("");
                                        digit5.setTransformationMethod(null);
                                        break;
                                    case 5:
                                        digit6.setText("");
                                        highlightBox(boxView6, digitNumber);
                                        break;
                                    default:
                                        digit1.setText("");
                                        highlightBox(boxView1, digitNumber);
                                }

                                Logger.debug(MPinActivity.LOG_TAG, "MPIN length : " + digitNumber);
                                pinInput.requestFocus();
                            }

                            // At three stored failed attempts the highlight is removed from every
                            // box and the keyboard is hidden, so no further input is invited.
                            if (ApplicationLoader.getInstance().getPreferences().getAttemptCount() >= 3) {
                                highlightBox(null, digitNumber);
                                ActivityNavigator.hideKeyboard(pinInput);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(MPinActivity.LOG_TAG, e);
                    }

                    // Returning false lets the edit field also handle the key normally.
                    return false;
                }
            });
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Every change to the field, including the programmatic clears after a wrong PIN, runs
     * updateDigitViews again.
     */
    private void setupTextWatcher() {
        pinInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    updateDigitViews();
                } catch (Exception e) {
                    Logger.error(MPinActivity.LOG_TAG, e);
                }
            }
        });
    }

    /**
     * Shows the reset label with the exact text the reset listener matches, then clicks it
     * programmatically. Outside mode 2 that click runs relaunchForMPinSetup at once, so the user
     * goes straight back to choosing a PIN. In mode 2 the listener takes the server-reset path
     * instead.
     */
    private void showStartAgainOption() {
        try {
            resetText.setText("Want to start again?");
            resetText.setVisibility(View.VISIBLE);
            resetText.performClick();
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Sets the heading for the current mode and opens the keyboard. Mode 2 hides the submit
     * button, because there the sixth digit submits on its own. Any other value, such as -1 just
     * before finish, leaves the title as the layout defines it.
     */
    private void updateTitleForMode() {
        try {
            switch (mode) {
                case 0:
                    titleText.setText(getResources().getString(R.string.choosePin));
                    subtitleText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    titleText.setText(getResources().getString(R.string.confirmPin));
                    subtitleText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    titleText.setText(getResources().getString(R.string.welcomeMpin));
                    submitButton.setVisibility(View.GONE);
                     break;
                case 3:
                    titleText.setText(getResources().getString(R.string.congratulationspinsetup));
                    break;
            }

            pinInput.requestFocus();
            ActivityNavigator.showKeyboard(pinInput);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    private void setupKeyListeners() {
        setupKeyListener();
    }

    /**
     * applyButtonTheme comes from the base activity. A failure here is only written to the info
     * log, and the button keeps its default look.
     */
    private void setupSubmitButton() {
        try {
            applyButtonTheme(submitButton);
        }
        catch(Exception e)
        {
            Log.i(MPinActivity.LOG_TAG, e.toString());
        }
    }

    /**
     * Tapping a digit only moves the highlight and focus and records the position. It does not
     * change where the next character lands, because updateDigitViews always places digits by the
     * field's length.
     */
    private void bindBoxClick(AppCompatTextView textView, final View boxView, final int pos) {
        try {
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        highlightBox(boxView, pos);
                        pinInput.requestFocus();
                        selectedBox = pos;
                    } catch (Exception e) {
                        Logger.error(MPinActivity.LOG_TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    private void setupTextWatchers() {
        setupTextWatcher();
    }

    /**
     * Order matters only so far as every step needs bindViews to have run already. The text
     * watcher and key listener come first, then the button theme, then the click listeners.
     */
    private void setupListeners() {
        setupTextWatchers();
        setupKeyListeners();
        setupSubmitButton();
        bindClickListeners();
    }

    /**
     * Posts the show request with zero delay, so it runs once the current layout pass has
     * finished.
     */
    private void showKeyboardDelayed() {
        try {
            pinInput.postDelayed(new Runnable() {
                public void run() {
                    try {
                        ActivityNavigator.showKeyboard(pinInput);
                    } catch (Exception e) {
                        Logger.error(MPinActivity.LOG_TAG, e);
                    }
                }
            }, 0);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Builds a non-cancelable error dialog. Pressing OK dismisses it and calls
     * showStartAgainOption, which sends confirm mode back to choosing a new PIN.
     */
    private void showPinErrorDialog(Context context, String title, String msg) {
        try {
            AlertDialogBuilder.DialogBuilder dialogBuilder = new AlertDialogBuilder.DialogBuilder(context);
            dialogBuilder.setTitle(title);
            dialogBuilder.setTitleTypeface(AppUtils2.getTypeface());
            dialogBuilder.setContent(msg);
            dialogBuilder.setContentTypeface(AppUtils2.getTypeface());
            dialogBuilder.setPositiveText("OK");
            dialogBuilder.setPositiveTypeface(AppUtils2.getTypeface());
            dialogBuilder.setCancelable(false);
            dialogBuilder.setCallback(new AlertDialogBuilder.DialogCallback() {
                public void onPositiveClick(AlertDialogBuilder customAlertsDialogBuilder) {
                    customAlertsDialogBuilder.dismiss();
                    showStartAgainOption();
                }
            });
            dialogBuilder.show();
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Starts a countdown that ticks once a second for the remaining lock time. Nothing happens if
     * one is already running. Each tick rewrites the attempts line using formatRemainingTime.
     */
    private void startLockCountdown(long time) {
        try {
            if (lockTimer == null) {
                lockTimer = new CountDownTimer(time, 1000) {
                    public void onTick(long millisUntilFinished) {
                        attemptsText.setText("3 Failed Attempt, Login after " + formatRemainingTime(millisUntilFinished));
                    }

                    // When the lock expires, this re-enables the digits, field and submit button
                    // and clears the stored count, timestamp and last state. It then zeroes
                    // failedAttempts and sets lockTimer to null so a later lock can start a new
                    // timer.
                    public void onFinish() {
                        try {
                            resetText.setVisibility(View.VISIBLE);
                            attemptsText.setVisibility(View.GONE);
                            digit1.setEnabled(true);
                            digit2.setEnabled(true);
                            digit3.setEnabled(true);
                            digit4.setEnabled(true);
                            digit5.setEnabled(true);
                            digit6.setEnabled(true);
                            pinInput.setEnabled(true);
                            pinInput.requestFocus();
                            resetStoredPinState();
                            failedAttempts = 0;
                            lockTimer = null;
                            submitButton.setEnabled(true);
                            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button));

                            // fingerprintHelper is only created in onCreate when fingerprint
                            // unlock applies. If it is null here, the exception is caught and
                            // logged after the re-enabling above has already run.
                            if(fingerprintAvailable)
                            {
                                fingerprintHelper.startAuth();
                                fingerprintIcon.setVisibility(View.VISIBLE);
                                fingerprintStatus.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Logger.error(MPinActivity.LOG_TAG, e);
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Mirrors the field into the digit views based on its length n. It writes the n-th character
     * into digit n unmasked, highlights box n+1, masks digit n-1 through applyMaskToDigits, and
     * schedules digit n to be masked a second later. For example, typing the third character gives
     * length 3. substring(2) is that character, so digit3 is set, box 4 is highlighted and digit2
     * is masked now.
     */
    private void updateDigitViews() {
        try {
            int digitNumber = pinInput.getText().toString().length();
            switch (digitNumber) {
                case 0:
                    break;
                case 1:
                    // At length k+1, substring(k) is exactly the last character. At length 1,
                    // substring(0) is therefore the single character.
                    digit1.setText(pinInput.getText().toString().substring(0));
                    digit1.setTransformationMethod(null);
                    highlightBox(boxView2, 2);
                    break;
                case 2:
                    digit2.setText(pinInput.getText().toString().substring(1));
                    digit2.setTransformationMethod(null);
                    highlightBox(boxView3, 3);
                    break;
                case 3:
                    digit3.setText(pinInput.getText().toString().substring(2));
                    digit3.setTransformationMethod(null);
                    highlightBox(boxView4, 4);
                    break;
                case 4:
                    digit4.setText(pinInput.getText().toString().substring(3));
                    digit4.setTransformationMethod(null);
                    highlightBox(boxView5, 5);
                    break;
                case 5:
                    digit5.setText(pinInput.getText().toString().substring(4));
                    digit5.setTransformationMethod(null);
                    highlightBox(boxView6, 6);
                    break;
                case 6:
                    digit6.setText(pinInput.getText().toString().substring(5));
                    digit6.setTransformationMethod(null);

                    // In choose mode, the sixth digit does not auto-submit and the method returns
                    // before the masking steps below. The user then presses the submit button.
                    if (mode == 0) {
                        return;
                    }

                    // Every mode other than 0 submits as soon as six digits exist. This is how
                    // mode 2 works without a visible button.
                    submitButton.performClick();
                    break;
            }

            applyMaskToDigits();
            try {
                // Mask the last typed digit after a short delay
                ActivityNavigator.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The length is read when the runnable fires, not when it was posted. If
                        // more digits arrive within the second, it masks the digit at the newer
                        // length.
                        try {
                            switch (pinInput.getText().toString().length()) {
                                case 0:
                                    break;
                                case 1:
                                    digit1.setTransformationMethod(new PinMaskTransformation());
                                    break;
                                case 2:
                                    digit2.setTransformationMethod(new PinMaskTransformation());
                                    break;
                                case 3:
                                    digit3.setTransformationMethod(new PinMaskTransformation());
                                    break;
                                case 4:
                                    digit4.setTransformationMethod(new PinMaskTransformation());
                                    break;
                                case 5:
                                    digit5.setTransformationMethod(new PinMaskTransformation());
                                    break;
                                case 6:
                                    digit6.setTransformationMethod(new PinMaskTransformation());
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.error(MPinActivity.LOG_TAG, e);
                        }
                    }
                }, 1000);
            }
            catch(Exception e)
            {
                Logger.error(MPinActivity.LOG_TAG, e);
            }
        } catch (Exception e) {
            try {
                Logger.error(MPinActivity.LOG_TAG, e);
            } catch (Exception e1) {
                Logger.error(MPinActivity.LOG_TAG, e1);
            }
        }
    }

    /**
     * Clears the lockout bookkeeping in preferences. A timestamp of -1 is the value
     * refreshLockState treats as "no failure recorded". The count is set to 0 and the last state
     * to -1.
     */
    private void resetStoredPinState() {
        try {
            ApplicationLoader.getInstance().getPreferences().setLastFailedAttemptMpinTimeStamp(-1L);
            ApplicationLoader.getInstance().getPreferences().setAttemptCount(0);
            ApplicationLoader.getInstance().getPreferences().setLastMpinState(-1);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Runs after the server accepts the confirmed PIN. It stores the six digits as the user PIN
     * and replaces the input panels with the success icon and title. After 2000 ms it clears the
     * lock state and opens MotherActivity on a cleared task. The response argument is not read.
     */
    private void onPinVerified(String response) {
        try {
            ApplicationLoader.getInstance().getPreferences().setUserMpin(digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString());
            actionPanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.GONE);
            successIcon.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.purr));
            submitButton.setVisibility(View.GONE);
            resetText.setVisibility(View.GONE);
            titleText.setGravity(Gravity.CENTER);
            ActivityNavigator.runDelayed(new Runnable() {
                @Override
                public void run() {
                    resetStoredPinState();
                    Intent i = new Intent(MPinActivity.this, MotherActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    ActivityNavigator.applyOpenTransition(MPinActivity.this);
                    finish();
                    ActivityNavigator.hideKeyboard(pinInput);

                    // The active-state report is sent only when the preference allows it. The
                    // access event is tracked either way.
                    if(ApplicationLoader.getInstance().getPreferences().isUserActiveStatsReportAllowed())
                    {
                        UserReportManager.reportUserActiveState(1);
                    }
                    EventTracker.trackEvent("MPIN-Access");
                }
            }, 2000);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Restarts this activity in mode 0 on a cleared task, so the user chooses a PIN from the
     * beginning.
     */
    private void relaunchForMPinSetup() {
        try {
            Intent i = new Intent(MPinActivity.this, MPinActivity.class);
            i.putExtra("mPin", 0);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            ActivityNavigator.applyOpenTransition(MPinActivity.this);
            finish();
            ActivityNavigator.hideKeyboard(pinInput);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Adds a global layout listener that is never removed, so it fires on every later layout of
     * the root view. With true, it shows the keyboard once, guarded by layoutReady. With false, it
     * hides the keyboard on every pass, which keeps it closed during a lockout. Each call adds
     * another listener.
     */
    private void observeLayout(final boolean isVisible) {
        try {
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (isVisible) {
                            if (!layoutReady) {
                                layoutReady = true;
                                showKeyboardDelayed();
                            }
                        } else {
                            hideKeyboardDelayed();
                        }
                    } catch (Exception e) {
                        Logger.error(MPinActivity.LOG_TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Shows the red failure state, then after one second returns to the neutral "Touch Sensor"
     * prompt. An errorCode of 566 selects the alternate message and also dismisses dialog.
     */
    @Override
    public void onAuthFailed(final int errorCode, String errString) {
        try {
            if (errorCode == 566)
                fingerprintStatus.setText("Too many attempts. Try HOAD Pin instead");
            else
                fingerprintStatus.setText("Fingerprint not recognized. Try again");

            fingerprintStatus.setTextColor(getResources().getColor(R.color.red));
            fingerprintIcon.setImageDrawable(getResources().getDrawable(R.drawable.fingerprint_red_icon));
            ActivityNavigator.runDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        fingerprintStatus.setText("Touch Sensor");
                        fingerprintStatus.setTextColor(getResources().getColor(R.color.black));
                        fingerprintIcon.setImageDrawable(getResources().getDrawable(R.drawable.fingerprint_black_icon));
                    } catch (Exception e) {
                        Logger.error(MPinActivity.LOG_TAG, e);
                    }
                }
            }, 1000L);

            if (errorCode == 566)
                dialog.dismiss();
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Dismisses dialog if one exists and tells the user to enrol a fingerprint. The PIN input
     * remains usable.
     */
    @Override
    public void onNoFingerprintRegistered() {
        try {
            Dialog activeDialog = dialog;
            if (activeDialog != null) {
                activeDialog.dismiss();
            }
            ActivityNavigator.showToast(this, "There are no finger prints registered on this device. Please register your finger from settings.");
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Takes no action, so the fingerprint views keep whatever visibility onCreate gave them.
     */
    @Override
    public void onUnsupportedOsVersion() {

    }

    @Override
    public void onNoFingerprintHardware() {

    }

    /**
     * A recognised fingerprint leads to the same place as a correct PIN in mode 2. With forceMpin
     * this activity just finishes; otherwise MotherActivity opens on a cleared task. Unlike the
     * PIN path, it does not call resetStoredPinState, so any stored failure count is kept. The
     * crypto object is not read.
     */
    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject paramAuthenticationResult) {
        try {
            try {
                fingerprintStatus.setText("Fingerprint recognized");
                fingerprintStatus.setTextColor(getResources().getColor(R.color.green));
                fingerprintIcon.setImageDrawable(getResources().getDrawable(R.drawable.fingerprint_green_icon));
            } catch (Exception e) {
                Logger.error(MPinActivity.LOG_TAG, e);
            }

            Intent i = null;

            try {
                if (forceMpin) {
                    finish();
                } else {
                    i = new Intent(MPinActivity.this, MotherActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    EventTracker.trackEvent("MPIN-Access");
                }

                if (i != null) {
                    startActivity(i);
                    ActivityNavigator.applyOpenTransition(MPinActivity.this);
                    finish();
                    ActivityNavigator.hideKeyboard(pinInput);
                }
            } catch (Exception e) {
                Logger.error(MPinActivity.LOG_TAG, e);
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    private void bindClickListeners() {
        try {
            // Submit requires all six digit views to be non-empty. Otherwise it shows a reminder
            // toast one second later and leaves the input untouched.
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (TextUtils.isEmpty(digit1.getText().toString()) || TextUtils.isEmpty(digit2.getText().toString()) || TextUtils.isEmpty(digit3.getText().toString()) || TextUtils.isEmpty(digit4.getText().toString()) || TextUtils.isEmpty(digit5.getText().toString()) || TextUtils.isEmpty(digit6.getText().toString())) {
                        ActivityNavigator.runDelayed(new Runnable() {
                            public void run() {
                                ActivityNavigator.showToast(MPinActivity.this, MPinActivity.this.getResources().getString(R.string.pleaseEnterCompletePin));
                            }
                        }, 1000);
                    } else {
                        submitPin();
                    }
                }
            });
            // What a tap does depends on the mode and the label. In mode 2 with a known user type,
            // it requests a server reset. Otherwise, the exact "Want to start again?" label
            // relaunches setup. Otherwise, an "existing" user has the session cleared and goes to
            // SplashActivity without this activity finishing. The reset event is tracked in every
            // case, even when none of the branches runs.
            resetText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mode == 2) {
                        if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserType())) {
                            requestPinReset();
                        }
                    } else if (resetText.getText().toString().equalsIgnoreCase("Want to start again?")) {
                        relaunchForMPinSetup();
                    } else if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserType()) && ApplicationLoader.getInstance().getPreferences().getUserType().equalsIgnoreCase("existing")) {
                        ApplicationLoader.getInstance().getPreferences().clearSession();
                        Intent i = new Intent(MPinActivity.this, SplashActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        ActivityNavigator.applyOpenTransition(MPinActivity.this);
                        ActivityNavigator.hideKeyboard(pinInput);
                    }

                    EventTracker.trackEvent("MPIN-Reset");
                }
            });
            // Positions 1 to 6 match the digit and box pairs, and they are the values stored in
            // selectedBox.
            bindBoxClick(digit1, boxView1, 1);
            bindBoxClick(digit2, boxView2, 2);
            bindBoxClick(digit3, boxView3, 3);
            bindBoxClick(digit4, boxView4, 4);
            bindBoxClick(digit5, boxView5, 5);
            bindBoxClick(digit6, boxView6, 6);
            // Opens the terms page in WebViewActivity, passing the link and display flags as
            // intent extras.
            termsText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(MPinActivity.this, WebViewActivity.class);
                        i.putExtra("out", false);
                        i.putExtra("moduleId", "-1");
                        i.putExtra("link", "https://portal.example/terms/biometric");
                        i.putExtra("activityTitle", "open");
                        i.putExtra("IsTermsCondition", true);
                        startActivity(i);
                        ActivityNavigator.applyOpenTransition(MPinActivity.this);
                    } catch (Exception e) {
                        Logger.error(MPinActivity.LOG_TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    // Masks the digit entered before the one just typed
    public void applyMaskToDigits()
    {
        try
        {
            // At length n it masks digit n-1, while the newest digit stays visible until its
            // delayed mask. Lengths 0 and 1 have no earlier digit. Masking is only a display
            // transformation, so getText on a digit view still returns the real character used to
            // build the PIN.
            String mPinInputStr = pinInput.getText().toString();
            int digitNumber = mPinInputStr.length();

            switch(digitNumber)
            {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    digit1.setTransformationMethod(new PinMaskTransformation());
                    break;
                case 3:
                    digit2.setTransformationMethod(new PinMaskTransformation());
                    break;
                case 4:
                    digit3.setTransformationMethod(new PinMaskTransformation());
                    break;
                case 5:
                    digit4.setTransformationMethod(new PinMaskTransformation());
                    break;
                case 6:
                    digit5.setTransformationMethod(new PinMaskTransformation());
                    break;
            }
        }
        catch(Exception e)
        {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Displays every character as maskChar while leaving the stored text unchanged. A new instance
     * is created for each digit view each time.
     */
    public class PinMaskTransformation implements TransformationMethod
    {
        private char maskChar = '•';

        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedCharSequence(source);
        }

        /**
         * No action is needed on focus changes, because the mask does not depend on focus.
         */
        public void onFocusChanged(View arg0, CharSequence arg1, boolean arg2, int arg3, Rect arg4) {

        }

        /**
         * Wraps the source text without copying it. charAt ignores the index and always returns
         * maskChar, while length follows the source, so layout and cursor positions match the real
         * text.
         */
        private class MaskedCharSequence implements CharSequence
        {
            private final CharSequence source;

            public MaskedCharSequence(CharSequence source) {
                this.source = source;
            }

            public char charAt(int index) {
                return maskChar;
            }

            public int length() {
                return source.length();
            }

            /**
             * Sub-ranges are wrapped again, so any slice the view takes stays masked.
             */
            public CharSequence subSequence(int start, int end) {
                return new MaskedCharSequence(source.subSequence(start, end));
            }
        }
    }

    /**
     * Acts on the six digit views according to the mode. Modes 0 and 2 may set the intent i, which
     * is launched by the shared block at the end. Mode 1 returns early, and mode 3 leaves
     * navigation to its server callback.
     */
    private void submitPin() {
        Intent i = null;
        try {
            switch (mode) {
                case 0:
                    // In choose mode the digits are stored as a temporary PIN, and the activity
                    // relaunches itself in mode 1 so the user types the PIN again.
                    String pin = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString();
                    ApplicationLoader.getInstance().getPreferences().setUserTempMpin(pin);
                    i = new Intent(MPinActivity.this, MPinActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("mPin", 1);
                    break;
                case 1:
                    String oneTimePin = "";

                    if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserTempMpin()))
                        oneTimePin = ApplicationLoader.getInstance().getPreferences().getUserTempMpin();

                    String currentPin = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString();

                    // The compare uses equalsIgnoreCase, and an empty temporary PIN never matches.
                    // A match goes on to the server, whose callback handles navigation.
                    if (!TextUtils.isEmpty(oneTimePin) && oneTimePin.equalsIgnoreCase(currentPin)) {
                        verifyPinWithServer();
                    } else {
                        // On a mismatch the digit views and the field are cleared. The key
                        // listener is not involved here; the text watcher reruns with length 0,
                        // which changes nothing. The restart option is then triggered.
                        digit1.setText("");
                        digit2.setText("");
                        digit3.setText("");
                        digit4.setText("");
                        digit5.setText("");
                        digit6.setText("");
                        pinInput.setText("");
                        ActivityNavigator.showToast(MPinActivity.this, getResources().getString(R.string.pinDoesNotMatch));
                        showStartAgainOption();
                    }

                    // Returning skips the shared launch block, because mode 1 navigates only from
                    // the server callback or the restart option.
                    return;
                case 2:
                    // The local check needs a stored PIN. Without one, control falls through to
                    // the toVerify branch below.
                    if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserMpin())) {
                        String currentPin1 = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString();

                        if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserMpin()) && ApplicationLoader.getInstance().getPreferences().getUserMpin().equalsIgnoreCase(currentPin1)) {
                            // A correct PIN clears any stored failures before leaving.
                            resetStoredPinState();
                            if (forceMpin) {
                                finish();
                            } else {
                                i = new Intent(MPinActivity.this, MotherActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                EventTracker.trackEvent("MPIN-Access");
                            }
                        } else {
                            // The wrong-PIN handling runs one second later. It increments
                            // failedAttempts and writes it to preferences together with the
                            // current time, then runs showAttemptsMessage and refreshLockState. On
                            // the third failure, refreshLockState sees count 3 and a difference
                            // near 0 ms, and starts a 900000 ms lockout. The first box is
                            // re-highlighted only while fewer than three failures exist.
                            ActivityNavigator.runDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        ActivityNavigator.showToast(MPinActivity.this, MPinActivity.this.getResources().getString(R.string.pleaseEnterCompletePin));
                                        failedAttempts++;
                                        ApplicationLoader.getInstance().getPreferences().setAttemptCount(failedAttempts);
                                        ApplicationLoader.getInstance().getPreferences().setLastFailedAttemptMpinTimeStamp(System.currentTimeMillis());
                                        showAttemptsMessage();
                                        refreshLockState();
                                        digit1.setText("");
                                        digit2.setText("");
                                        digit3.setText("");
                                        digit4.setText("");
                                        digit5.setText("");
                                        digit6.setText("");
                                        pinInput.setText("");

                                        if(failedAttempts < 3 ) {
                                            highlightBox(boxView1, 1);
                                            selectedBox = 1;
                                        }
                                    } catch (Exception e) {
                                        Logger.error(MPinActivity.LOG_TAG, e);
                                    }
                                }
                            }, 1000);
                        }

                        break;
                    }

                    // When no PIN is stored, toVerify sends the typed PIN to the server. Without
                    // toVerify, the session, the app data and the AppConstants.APP_DIR tree are
                    // deleted and the process exits.
                    if (toVerify) {
                        confirmPinOnServer();
                        break;
                    } else {
                        ApplicationLoader.getInstance().getPreferences().clearSession();
                        AppUtils2.clearAppData();
                        AppUtils2.deleteFileOrDirectory(new File(AppConstants.APP_DIR));
                        System.exit(0);
                        break;
                    }
                case 3:
                    resetPinOnServer();
                    break;
            }

            // This block is shared by modes 0 and 2. The intent stays null when forceMpin already
            // finished the activity or when the PIN was wrong.
            if (i != null) {
                startActivity(i);
                ActivityNavigator.applyOpenTransition(MPinActivity.this);
                finish();
                ActivityNavigator.hideKeyboard(pinInput);
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Called from onPause. Setting lockTimer to null lets onResume's refreshLockState start a
     * fresh countdown computed from the stored failure time. The lock therefore still ends at the
     * same moment even after the screen was in the background.
     */
    private void cancelCountdown() {
        try {
            if (lockTimer != null) {
                lockTimer.cancel();
                lockTimer = null;
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Asks FingerprintCompat first. If that reports no support, on API 23 and later it falls back
     * to the platform FingerprintManager and accepts the device when the permission is granted and
     * hardware is detected. Enrolled fingerprints are not checked here.
     */
    private boolean checkFingerprintSupport() {
        try{
            fingerprintAvailable = FingerprintCompat.from(this).isAvailable();

            if(!fingerprintAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(ColorResolver.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                        && getSystemService(FingerprintManager.class).isHardwareDetected())
                    fingerprintAvailable = true;
            }
        }
        catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
        return fingerprintAvailable;
    }

    /**
     * Rebuilds the lock state from preferences and caps the stored count at 3. When a failure time
     * exists and the difference is under lockMinutes times 60000 ms with a count of 3, input stays
     * locked for the remainder. For example, a last failure 240000 ms ago gives a countdown of
     * 900000 minus 240000, which is 660000 ms, shown as "11:00 minutes". A difference past the
     * window clears all stored state and zeroes the count.
     */
    private void refreshLockState() {
        try {
            failedAttempts = ApplicationLoader.getInstance().getPreferences().getAttemptCount();

            if(failedAttempts > 3) {
                failedAttempts = 3;
                ApplicationLoader.getInstance().getPreferences().setAttemptCount(failedAttempts);
            }

            if (ApplicationLoader.getInstance().getPreferences().getLastFailedAttemptMpinTimeStamp() != -1L) {
                Long diff = System.currentTimeMillis() - ApplicationLoader.getInstance().getPreferences().getLastFailedAttemptMpinTimeStamp();

                if (diff < lockMinutes * 60000 && failedAttempts == 3) {
                    attemptsText.setVisibility(View.VISIBLE);
                    digit1.setEnabled(false);
                    digit2.setEnabled(false);
                    digit3.setEnabled(false);
                    digit4.setEnabled(false);
                    digit5.setEnabled(false);
                    digit6.setEnabled(false);
                    pinInput.setEnabled(false);
                    boxView1.setBackgroundColor(getResources().getColor(R.color.lightGray));
                    resetText.setVisibility(View.GONE);
                    startLockCountdown(lockMinutes * 60000 - diff);
                    EventTracker.trackEvent("MPIN-Lock");
                    ActivityNavigator.hideKeyboard(pinInput);
                    // Hides the keyboard now and on every later layout pass, since it could
                    // otherwise reappear on focus changes while input is disabled.
                    observeLayout(false);

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if(fingerprintAvailable)
                            {
                                // Fingerprint listening stops during a lockout. The attempt-count
                                // guard in onResume and the timer's onFinish control when it
                                // starts again.
                                fingerprintHelper.stopAuth();
                                fingerprintIcon.setVisibility(View.GONE);
                                fingerprintStatus.setVisibility(View.GONE);
                                Logger.debug(MPinActivity.LOG_TAG, "mFingerPrintAuthHelper.stopAuth()");
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(MPinActivity.LOG_TAG, e);
                    }
                } else if (diff > lockMinutes * 60000) {
                    resetStoredPinState();
                    failedAttempts = 0;
                }
            }

            // Shows the remaining-attempts text for counts of 1 to 3. This includes restoring the
            // message after the activity is recreated.
            if(failedAttempts > 0)
                showAttemptsMessage();

            resetText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Sets the attempts text for counts 1, 2 and 3. At 3 it also disables the submit button and
     * gives it the disabled background, and the timer's onFinish undoes both. Counts above 3 are
     * cut back to 3 in memory and in preferences.
     */
    private void showAttemptsMessage() {
        try {
            switch (failedAttempts) {
                case 1:
                    attemptsText.setVisibility(View.VISIBLE);
                    attemptsText.setText("1 Failed Attempt, 2 More Attempts Left");
                    break;
                case 2:
                    attemptsText.setVisibility(View.VISIBLE);
                    attemptsText.setText("2 Failed Attempt, 1 More Attempts Left");
                    break;
                case 3:
                    attemptsText.setVisibility(View.VISIBLE);
                    attemptsText.setText("3 Failed Attempt, Login after 15 minutes");
                    break;
            }


            if(failedAttempts > 3)
            {
                failedAttempts = 3;
                ApplicationLoader.getInstance().getPreferences().setAttemptCount(failedAttempts);
            }

            if (failedAttempts == 3) {
                attemptsText.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_disabled));
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * With forceMpin, back closes every activity in the task affinity instead of returning to the
     * screen underneath.
     */
    @Override
    public void onBackPressed() {
        try {
            if (forceMpin == true) {
                PermissionRequester.finishAffinity(this);
            } else
                super.onBackPressed();
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Used by confirm mode. It sends the six digits to the login endpoint through ApiTask, on the
     * thread-pool executor when AppUtils reports Honeycomb or newer. A success response calls
     * onPinVerified. A failure with a non-empty message opens the error dialog; every other
     * outcome, including success, toasts the message. Without a network connection only a toast is
     * shown.
     */
    private void verifyPinWithServer() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                String mpin = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString();
                JSONObject data = ApiRequestBuilder.buildMpinRequest(mpin);
                ApiTask apiTask = new ApiTask(this, true, getResources().getString(R.string.pleaseWait), data, "https://portal.example/api/login/mpin", 2, LOG_TAG);

                if (AppUtils.isHoneycombOrAbove())
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
                else
                    apiTask.execute();

                apiTask.setCallback(new ApiTask.ApiCallback() {
                    public void onResponse(String response) {
                        try {
                            if (AppUtils2.isSuccessResponse(response))
                                onPinVerified(response);

                            if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(response)) && !AppUtils2.isSuccessResponse(response)) {
                                showPinErrorDialog(MPinActivity.this, getResources().getString(R.string.error), AppUtils2.getResponseMessage(response));
                            } else {
                                ActivityNavigator.showToast(MPinActivity.this, AppUtils2.getResponseMessage(response));
                            }
                        } catch (Exception e) {
                            Logger.error(MPinActivity.LOG_TAG, e);
                        }
                    }
                });
            } else {
                ActivityNavigator.showToast(this, getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Sends a reset request whose path ends with the stored user id. For "existing" users the body
     * is replaced with an empty JSON object instead of the PIN. On success, "existing" users have
     * the session cleared and go to SplashActivity, and other known user types go to
     * ConfiguredLoginActivity with mobileNumber set. Any non-empty server message is toasted in
     * all cases.
     */
    private void requestPinReset() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                final String url = "https://portal.example/api/login/mpin/reset/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                String mpin = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString();
                JSONObject data = ApiRequestBuilder.buildMpinRequest(mpin);

                if (ApplicationLoader.getInstance().getPreferences().getUserType().equalsIgnoreCase("existing")) {
                    data = new JSONObject();
                }

                ApiTask apiTask = new ApiTask(this, true, getResources().getString(R.string.pleaseWait), data, url, 2, LOG_TAG);

                if (AppUtils.isHoneycombOrAbove())
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
                else
                    apiTask.execute();

                apiTask.setCallback(new ApiTask.ApiCallback() {
                    public void onResponse(String response) {
                        try {
                            if (AppUtils2.isSuccessResponse(response)) {
                                if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserType()) && ApplicationLoader.getInstance().getPreferences().getUserType().equalsIgnoreCase("existing")) {
                                    ApplicationLoader.getInstance().getPreferences().clearSession();
                                    Intent i = new Intent(MPinActivity.this, SplashActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                    ActivityNavigator.applyOpenTransition(MPinActivity.this);
                                    ActivityNavigator.hideKeyboard(pinInput);
                                } else if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserType())) {
                                    ApplicationLoader.getInstance().getPreferences().clearSession();
                                    Intent i = new Intent(MPinActivity.this, ConfiguredLoginActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.putExtra("mobileNumber", true);
                                    startActivity(i);
                                    ActivityNavigator.applyOpenTransition(MPinActivity.this);
                                    finish();
                                }
                            }

                            if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(response))) {
                                ActivityNavigator.showToast(MPinActivity.this, AppUtils2.getResponseMessage(response));
                            }
                        } catch (Exception e) {
                            Logger.error(MPinActivity.LOG_TAG, e);
                        }
                    }
                });
            } else {
                ActivityNavigator.showToast(this, getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Used by mode 3. It posts the six digits as a temporary-PIN request and, on success,
     * relaunches this activity in mode 0 so a permanent PIN can be chosen.
     */
    private void resetPinOnServer() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                String mpin = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString();
                JSONObject data = ApiRequestBuilder.buildTemporaryPinRequest(mpin);
                ApiTask apiTask = new ApiTask(this, true, getResources().getString(R.string.pleaseWait), data, "https://portal.example/api/login/mpin/reset", 2, LOG_TAG);

                if (AppUtils.isHoneycombOrAbove())
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
                else
                    apiTask.execute();

                apiTask.setCallback(new ApiTask.ApiCallback() {
                    public void onResponse(String response) {
                        try {
                            if (AppUtils2.isSuccessResponse(response)) {
                                // The pending flag must be cleared before relaunching. Otherwise
                                // readIntentExtras would force mode 3 again and ignore the mode 0
                                // extra.
                                ApplicationLoader.getInstance().getPreferences().setMpinSetupPending(false);
                                Intent i = new Intent(MPinActivity.this, MPinActivity.class);
                                i.putExtra("mPin", 0);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                ActivityNavigator.applyOpenTransition(MPinActivity.this);
                                finish();
                                ActivityNavigator.hideKeyboard(pinInput);
                            }

                            if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(response))) {
                                ActivityNavigator.showToast(MPinActivity.this, AppUtils2.getResponseMessage(response));
                            }
                        } catch (Exception e) {
                            Logger.error(MPinActivity.LOG_TAG, e);
                        }
                    }
                });
            } else {
                ActivityNavigator.showToast(this, getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Used in mode 2 when toVerify is set and no PIN is stored. A success response stores the
     * typed digits as the user PIN, clears the lock state and opens MotherActivity on a cleared
     * task. Any non-empty message is toasted.
     */
    private void confirmPinOnServer() {
        try {
            if (AppUtils2.isNetworkAvailable()) {
                String mpin = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString();
                JSONObject data = ApiRequestBuilder.buildMpinRequest(mpin);
                ApiTask apiTask = new ApiTask(this, true, getResources().getString(R.string.pleaseWait), data, "https://portal.example/api/login/mpin/verify", 2, LOG_TAG);

                if (AppUtils.isHoneycombOrAbove())
                    apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
                else
                    apiTask.execute();

                apiTask.setCallback(new ApiTask.ApiCallback() {
                    public void onResponse(String response) {
                        try {
                            if (AppUtils2.isSuccessResponse(response)) {
                                String pin = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString();
                                ApplicationLoader.getInstance().getPreferences().setUserMpin(pin);
                                resetStoredPinState();
                                Intent i = new Intent(MPinActivity.this, MotherActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                ActivityNavigator.applyOpenTransition(MPinActivity.this);
                                finish();
                                ActivityNavigator.hideKeyboard(pinInput);
                                EventTracker.trackEvent("MPIN-Access");
                            }

                            if (!TextUtils.isEmpty(AppUtils2.getResponseMessage(response))) {
                                ActivityNavigator.showToast(MPinActivity.this, AppUtils2.getResponseMessage(response));
                            }
                        } catch (Exception e) {
                            Logger.error(MPinActivity.LOG_TAG, e);
                        }
                    }
                });
            } else {
                ActivityNavigator.showToast(this, getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    /**
     * Builds the screen in a fixed order: views first, then listeners, then the mode from the
     * intent, then the title, then fingerprint support. Each later step reads state set by the
     * earlier ones.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView((int) R.layout.activity_mpin);
            setupHeaderToolbar();
            bindViews();
            setupListeners();
            readIntentExtras();
            updateTitleForMode();
            // The return value is ignored; only the fingerprintAvailable field it sets is used.
            checkFingerprintSupport();

            // Fingerprint unlock is offered only when the device supports it, the preference
            // enables it, the mode is 2 without server verification, and fewer than three failures
            // are stored. Only this branch creates fingerprintHelper. Otherwise the helper stays
            // null, and onPause and onResume skip it.
            if (fingerprintAvailable && ApplicationLoader.getInstance().getPreferences().isFingerprintUnlockEnabled() && mode == 2 && toVerify == false && ApplicationLoader.getInstance().getPreferences().getAttemptCount() < 3) {
                fingerprintHelper = FingerprintAuthHelper.getHelper(MPinActivity.this, (FingerprintAuthCallback) MPinActivity.this);
                fingerprintLayout.setVisibility(View.VISIBLE);
                fingerprintStatus.setVisibility(View.VISIBLE);
                fingerprintIcon.setVisibility(View.VISIBLE);
            } else {
                // Without fingerprint unlock, the keyboard opens on the first layout pass. In mode
                // 2 the fingerprint layout is still made visible, while its icon and status views
                // are not touched here.
                observeLayout(true);
                if (mode == 2)
                    fingerprintLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Stops the countdown so that no ticks or onFinish updates run while paused.
            // Fingerprint listening is also released when a helper exists.
            cancelCountdown();
            if (fingerprintHelper != null && fingerprintAvailable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fingerprintHelper.stopAuth();
                }
            }
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Re-checks the lock each time the unlock screen returns, so a lockout that expired in
            // the background is cleared and one still running resumes with the right remainder.
            if (mode == 2)
                refreshLockState();

            // Listening restarts only under three stored failures. This keeps it off while
            // refreshLockState has stopped it for a lockout.
            if (fingerprintHelper != null && fingerprintAvailable && ApplicationLoader.getInstance().getPreferences().getAttemptCount() < 3)
                fingerprintHelper.startAuth();

            ScreenTracker.trackScreen("MPin", this);
        } catch (Exception e) {
            Logger.error(MPinActivity.LOG_TAG, e);
        }
    }
}
