package com.application;

import static com.application.AppStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.application.ui.activity.MPinActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.SplashActivity;
import com.application.ui.service.FCMNotificationService;
import com.application.ui.service.SyncService;
import com.application.utils.ApplicationLoader;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import unnamed.MobcastContract;
import unnamed.NotificationCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/**
 * The jobs of the start, the sign-in and the web page screen, each run
 * from the app's start against the server stand-in, and the rules they rest on: a wrong OTP,
 * password or MPin is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInJobsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Once signed in, a second launch of the app goes straight to the home screen. */
    @Test
    public void secondLaunchAfterSigningInReachesHome() throws Exception {
        AppStartTest.home();
        Activity again = AppStartTest.start();
        assertEquals("com.application.ui.activity.MotherActivity", again.getClass().getName());
    }

    /** A launch from a notification syncs that broadcast and opens its detail screen. */
    @Test
    public void notificationLaunchSyncsTheBroadcastAndOpensIt() throws Exception {
        // The server names its broadcast module "Announcement", the name the start and sync read.
        synchronized (StubServer.lock) {
            StubServer.modules.get(0).getAsJsonObject().addProperty("ModuleName", "Announcement");
        }
        AppStartTest.home();
        Application app = RuntimeEnvironment.getApplication();
        // The push (the phone hands it to the service) stored the broadcast; the sync brings its type.
        Robolectric.buildService(FCMNotificationService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("BroadcastID", "102").addData("ModuleID", "1").addData("Title", "Leave policy 2027").build());
        AppStartTest.waitFor(() -> NotificationCenterFragment.getContentFromDatabase("1", "102") != null);
        app.getContentResolver().delete(MobcastContract.CONTENT_URI, "_mobcast_id=?", new String[]{"102"});
        shadowOf(app).clearStartedServices();
        Intent launch = new Intent(app, SplashActivity.class).putExtra("BroadcastID", "102").putExtra("ModuleID", "1");
        Activity splash = AppStartTest.open(launch);
        // The host's part: the phone runs the service the splash started.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(SyncService.class, sync).create().get().onHandleIntent(sync);
        Activity detail = AppStartTest.show(AppStartTest.follow(splash));
        assertEquals("com.application.ui.activity.PdfDetailActivity", detail.getClass().getName());
        assertEquals("102", detail.getIntent().getStringExtra("id"));
        assertTrue(detail.getIntent().getBooleanExtra("isFromNotification", false));
        assertTrue(text(detail), !detail.isFinishing() && text(detail).contains("Leave policy 2027"));
        try (Cursor synced = app.getContentResolver().query(MobcastContract.CONTENT_URI, null, "_mobcast_id=?", new String[]{"102"}, null)) {
            assertEquals(1, synced.getCount());
        }
    }

    /**
     * The home screen opened for a broadcast (the tray's extras, handed on by the splash) syncs it
     * and opens it, also when the permission prompt has paused the screen while the sync ran.
     */
    @Test
    public void homeOpenedForABroadcastOpensItAfterAPause() throws Exception {
        synchronized (StubServer.lock) {
            StubServer.modules.get(0).getAsJsonObject().addProperty("ModuleName", "Announcement");
        }
        AppStartTest.home();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(FCMNotificationService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("BroadcastID", "102").addData("ModuleID", "1").addData("Title", "Leave policy 2027").build());
        AppStartTest.waitFor(() -> NotificationCenterFragment.getContentFromDatabase("1", "102") != null);
        shadowOf(app).clearStartedServices();
        org.robolectric.android.controller.ActivityController<MotherActivity> home = Robolectric.buildActivity(MotherActivity.class,
                new Intent(app, MotherActivity.class).putExtra("id", "102").putExtra("moduleId", "1")).setup();
        home.pause();
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(SyncService.class, sync).create().get().onHandleIntent(sync);
        home.resume();
        Activity detail = AppStartTest.follow(home.get());
        assertEquals("com.application.ui.activity.PdfDetailActivity", detail.getClass().getName());
    }

    /** A notification launch whose broadcast id is not a number starts no sync and goes on to home. */
    @Test
    public void notificationLaunchWithANonNumericIdReachesHome() throws Exception {
        AppStartTest.home();
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("BroadcastID", "abc").putExtra("ModuleID", "1");
        Activity reached = AppStartTest.show(AppStartTest.follow(AppStartTest.open(launch)));
        assertEquals("com.application.ui.activity.MotherActivity", reached.getClass().getName());
    }

    /**
     * A live stream's app link, handed on by the browser, reaches the splash through the
     * manifest and joins the stream's room on the streaming screen.
     */
    @Test
    public void appLinkJoinsTheLiveStreamRoom() throws Exception {
        synchronized (StubServer.lock) {
            StubServer.modules.add(StubServer.module("9", "LiveStream", "Live", "#8E24AA", "9"));
        }
        AppStartTest.home();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The link ends with module, broadcast (each two characters and Base64) and mode: the
        // stand-in's live stream 110 of module 1, joined as a room. A browser adds its own id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/live/xyMQ==/xyMTEw/room"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName())
                .putExtra(android.provider.Browser.EXTRA_APPLICATION_ID, "com.android.chrome");
        android.content.pm.ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), handler.activityInfo.name);
        link.setClassName(app, handler.activityInfo.name);
        Activity reached = AppStartTest.show(AppStartTest.follow(AppStartTest.open(link)));
        assertEquals("com.application.ui.activity.RTCLiveStreamingActivity", reached.getClass().getName());
        WebView page = reached.findViewById(R.id.wvMeeting);
        assertEquals("https://streaming.example/api/live-stream/golive/1/110/1/room", shadowOf(page).getLastLoadedUrl());
    }

    /** The OTP read from the SMS fills the code and signs in. */
    @Test
    public void otpFromTheSmsSignsIn() throws Exception {
        Activity otp = signInAs(null);
        assertEquals("com.application.ui.activity.OTPVerifyActivity", otp.getClass().getName());
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> 123456 is your Nilkamal sign-in code. FA+9qCX9VSu");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Activity home = AppStartTest.show(AppStartTest.follow(otp));
        assertEquals("com.application.ui.activity.MotherActivity", home.getClass().getName());
    }

    /**
     * A wrong OTP is refused with the server's message and the OTP screen stays; the wrong digit
     * typed over with the right one signs in.
     */
    @Test
    public void wrongOtpIsRefusedAndCorrectedDigitSignsIn() throws Exception {
        Activity otp = signInAs(null);
        int[] digits = {R.id.otp_digit1_edit_txt, R.id.otp_digit2_edit_txt, R.id.otp_digit3_edit_txt,
                R.id.otp_digit4_edit_txt, R.id.otp_digit5_edit_txt, R.id.otp_digit6_edit_txt};
        for (int i = 0; i < digits.length; i++) {
            ((TextView) otp.findViewById(digits[i])).setText(i < 5 ? String.valueOf(i + 1) : "9");
        }
        Activity after = AppStartTest.follow(otp);
        assertEquals(otp, after);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        ((TextView) otp.findViewById(R.id.otp_digit6_edit_txt)).setText("6");
        Activity home = AppStartTest.show(AppStartTest.follow(otp));
        assertEquals("com.application.ui.activity.MotherActivity", home.getClass().getName());
    }

    /** The password login type, then choosing and confirming an MPin, reaches home. */
    @Test
    public void passwordSignInSetsTheMPin() throws Exception {
        Activity password = signInAs("Password");
        assertEquals("com.application.ui.activity.PasswordActivity", password.getClass().getName());
        ((EditText) password.findViewById(R.id.passwordInput)).setText("Welcome@1");
        password.findViewById(R.id.loginButton).performClick();
        Activity choose = AppStartTest.follow(password);
        assertEquals(MPinActivity.class, choose.getClass());
        typePin(choose, "482913");
        choose.findViewById(R.id.btn_submit).performClick();
        Activity confirm = AppStartTest.follow(choose);
        assertTrue(confirm != choose);
        typePin(confirm, "482913");
        Activity home = AppStartTest.show(AppStartTest.follow(confirm));
        assertEquals("com.application.ui.activity.MotherActivity", home.getClass().getName());
        assertEquals("482913", StubServer.user.get("EmployeeMPin").getAsString());
    }

    /** A wrong password is refused with the server's message. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity password = signInAs("Password");
        ((EditText) password.findViewById(R.id.passwordInput)).setText("welcome");
        password.findViewById(R.id.loginButton).performClick();
        assertEquals(password, AppStartTest.follow(password));
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
    }

    /** The MPin login type checks the MPin set before with the server and reaches home. */
    @Test
    public void mpinSignInChecksThePinWithTheServer() throws Exception {
        synchronized (StubServer.lock) {
            StubServer.user.addProperty("EmployeeMPin", "246810");
            StubServer.user.addProperty("IsSetMPin", "1");
        }
        Activity mpin = signInAs("MPin");
        assertEquals(MPinActivity.class, mpin.getClass());
        typePin(mpin, "111111");
        assertEquals(mpin, AppStartTest.follow(mpin));
        assertEquals("Invalid MPin", ShadowToast.getTextOfLatestToast());
        ((EditText) mpin.findViewById(R.id.text_input)).setText("");
        typePin(mpin, "246810");
        Activity home = AppStartTest.show(AppStartTest.follow(mpin));
        assertEquals("com.application.ui.activity.MotherActivity", home.getClass().getName());
    }

    /** Resetting the MPin forgets it at the server and goes back to the sign-in. */
    @Test
    public void resetMPinReturnsToTheSignIn() throws Exception {
        synchronized (StubServer.lock) {
            StubServer.user.addProperty("EmployeeMPin", "246810");
            StubServer.user.addProperty("IsSetMPin", "1");
        }
        Activity mpin = signInAs("MPin");
        mpin.findViewById(R.id.reset_mpin).performClick();
        Activity reached = AppStartTest.follow(mpin);
        assertEquals("com.application.ui.activity.ConfiguredLoginActivity", reached.getClass().getName());
        assertEquals("", StubServer.user.get("EmployeeMPin").getAsString());
    }

    /** A confirmation that differs from the PIN chosen is refused and the choice starts again. */
    @Test
    public void differentConfirmationStartsTheChoiceAgain() throws Exception {
        Activity choose = AppStartTest.open(new Intent(RuntimeEnvironment.getApplication(), MPinActivity.class).putExtra("mPin", 0));
        typePin(choose, "482913");
        choose.findViewById(R.id.btn_submit).performClick();
        Activity confirm = AppStartTest.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, confirm.getIntent().getIntExtra("mPin", -1));
        typePin(confirm, "111111");
        assertEquals("The PINs do not match.", ShadowToast.getTextOfLatestToast());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, again.getIntExtra("mPin", -1));
        assertEquals("", StubServer.user.get("EmployeeMPin").getAsString());
    }

    /** A PIN entered wrong three times on the device locks the PIN screen. */
    @Test
    public void threeWrongPinsLockThePinScreen() throws Exception {
        ApplicationLoader.getInstance().getPreferences().setUserMpin("246810");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPinActivity.class).putExtra("mPin", 2);
        Activity mpin = AppStartTest.open(intent);
        TextView attempts = mpin.findViewById(R.id.attempts_text);
        for (int i = 1; i <= 3; i++) {
            typePin(mpin, "111111");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        assertTrue(attempts.getText().toString(), attempts.getText().toString().startsWith("3 Failed Attempt, Login after"));
        assertFalse(mpin.findViewById(R.id.text_input).isEnabled());
        assertFalse(mpin.findViewById(R.id.btn_submit).isEnabled());
    }

    /** Once the lock after three wrong PINs has run out, a wrong PIN counts as the first again. */
    @Test
    public void wrongPinAfterTheLockEndsCountsAsTheFirst() throws Exception {
        ApplicationLoader.getInstance().getPreferences().setUserMpin("246810");
        Activity mpin = signInAs("MPin");
        TextView attempts = mpin.findViewById(R.id.attempts_text);
        for (int i = 1; i <= 3; i++) {
            typePin(mpin, "111111");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        typePin(mpin, "111111");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("1 Failed Attempt, 2 More Attempts Left", attempts.getText().toString());
        assertTrue(mpin.findViewById(R.id.text_input).isEnabled());
    }

    /** With a fingerprint registered, the PIN screen opens home on a recognised finger. */
    @Test
    public void fingerprintOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationLoader.getInstance().getPreferences().setUserMpin("246810");
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        Activity mpin = AppStartTest.open(new Intent(app, MPinActivity.class).putExtra("mPin", 2));
        fingerprints.authenticationSucceeds();
        Activity home = AppStartTest.follow(mpin);
        assertEquals("com.application.ui.activity.MotherActivity", home.getClass().getName());
    }

    /** The terms link of the PIN screen opens its page in the web view. */
    @Test
    public void webViewOpensTheLinkGiven() throws Exception {
        Activity mpin = signInAs("MPin");
        mpin.findViewById(R.id.terms_textview).performClick();
        Activity web = AppStartTest.show(AppStartTest.follow(mpin));
        assertEquals("com.application.ui.activity.WebViewActivity", web.getClass().getName());
        WebView view = web.findViewById(R.id.webview);
        assertEquals("https://portal.example/terms/biometric", shadowOf(view).getLastLoadedUrl());
        assertEquals("demo", shadowOf(view).getLastAdditionalHttpHeaders().get("X-MOBCASTUSERNAME"));
    }

    /**
     * Starts the app with the login type given (the flow's first screen; null keeps the server's
     * OTP flow), enters the stand-in's user on the sign-in screen and gives the screen that follows.
     */
    public static Activity signInAs(String screen1) throws Exception {
        if (screen1 != null) {
            synchronized (StubServer.lock) {
                JsonObject flow = StubServer.loginConfiguration.getAsJsonObject("Flow");
                flow.addProperty("Screen1", screen1);
                flow.addProperty("OTPFlowEnabled", "false");
            }
        }
        Activity login = AppStartTest.start();
        ((TextView) login.findViewById(R.id.login_user_input)).setText("demo");
        login.findViewById(R.id.login_continue_button).performClick();
        return AppStartTest.follow(login);
    }

    // Types the PIN digit by digit into the PIN screen's hidden input, as the keyboard does.
    public static void typePin(Activity mpin, String pin) {
        EditText input = mpin.findViewById(R.id.text_input);
        for (char digit : pin.toCharArray()) {
            input.append(String.valueOf(digit));
        }
    }
}
