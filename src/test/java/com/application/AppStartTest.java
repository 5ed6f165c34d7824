/*
 * Each test starts StubServer before it runs and stops it afterwards, then drives the app through
 * Robolectric. start resolves the launcher activity, and follow keeps idling the main looper and
 * opening every activity the app asks for until it stays quiet. home adds the sign-in steps on top
 * of start. EventJobsTest reuses the static helpers and begins every job from home.
 */
package com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

/**
 * The start as a phone does it: the manifest's Application, then its launcher activity, the main
 * looper run and each activity it starts opened in turn, against the server stand-in. Prints the
 * screen reached and its visible text, and writes target/start.png. With nobody signed in the app
 * reaches its sign-in screen; signing in there with the stand-in's user and OTP reaches the home
 * screen with the stand-in's modules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * StubServer must be up before the app's first requests.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void signingInWithTheOtpReachesTheHomeScreen() throws Exception {
        Activity home = home();
        // Compared by name, so the test needs no compile-time reference to the activity class.
        assertEquals("com.application.ui.activity.MotherActivity", home.getClass().getName());
        StringBuilder text = new StringBuilder();
        // collectText puts a newline and two spaces before every piece, so a match is never at
        // index 0 and the > 0 checks below are enough.
        collectText(home.getWindow().getDecorView(), text);
        // The module tabs are the modules the server stand-in holds.
        assertTrue(text.toString(), text.indexOf("Broadcasts") > 0 && text.indexOf("Training") > 0 && text.indexOf("Events") > 0);
    }

    @Test
    public void startReachesTheSignInScreen() throws Exception {
        // Without anyone signed in, the launcher chain ends on the sign-in screen.
        Activity reached = start();
        assertEquals("com.application.ui.activity.ConfiguredLoginActivity", reached.getClass().getName());
    }

    /**
     * Starts the app and signs in on its sign-in screen as the stand-in's user with the OTP, as a
     * user does; gives the screen reached (the home screen). The jobs' tests begin here.
     */
    public static Activity home() throws Exception {
        Activity login = start();
        ((TextView) login.findViewById(R.id.login_user_input)).setText("demo");
        // Continue asks the server for an OTP; follow then idles until the OTP screen has been
        // started and opened.
        login.findViewById(R.id.login_continue_button).performClick();
        Activity otp = follow(login);
        // The six digit fields get 1 through 6 in order, making the OTP 123456.
        int[] digits = {R.id.otp_digit1_edit_txt, R.id.otp_digit2_edit_txt, R.id.otp_digit3_edit_txt,
                R.id.otp_digit4_edit_txt, R.id.otp_digit5_edit_txt, R.id.otp_digit6_edit_txt};
        for (int i = 0; i < digits.length; i++) {
            ((TextView) otp.findViewById(digits[i])).setText(String.valueOf(i + 1));
        }
        // Verification's answer arrives through the looper; follow opens the screen started
        // afterwards, and show prints and saves it.
        otp.findViewById(R.id.button_verify).performClick();
        return show(follow(otp));
    }

    /** Opens the launcher and follows the activities it starts until none starts for a while. */
    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A phone has a device id; Robolectric's settings start without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e10b4d3c8");
        // A phone creates the manifest's content providers at its start; Robolectric only when one is
        // asked for, and nothing asks for Picasso's, which gives Picasso its context.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.application.com.squareup.picasso");
        // Resolved the way a launcher does it, through MAIN and LAUNCHER within the app's package,
        // so the test follows whatever activity the manifest declares.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // setClassName pins the resolved activity on the intent, because open loads the class from
        // the intent's component.
        main.setClassName(app, launcher.activityInfo.name);
        return show(follow(open(main)));
    }

    /** Runs the main looper and opens each activity the app starts, until none starts for a while. */
    public static Activity follow(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each round advances the looper's clock 500 ms and sleeps 250 ms of real time so worker
        // threads can post their results. Eight quiet rounds in a row, at least 2 s of real time,
        // end the loop, and every newly opened activity resets the count.
        for (int quiet = 0; quiet < 8; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents for other packages, such as a calendar editor, are taken off the queue here
            // unopened and counted as quiet rounds.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                // The new activity replaces current, so the last one opened is returned; earlier
                // ones stay as they are.
                current = open(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return current;
    }

    /** Prints the screen and its visible text, and writes its picture to target/start.png. */
    public static Activity show(Activity current) throws Exception {
        System.out.println("Screen reached: " + current.getClass().getName());
        StringBuilder text = new StringBuilder();
        collectText(current.getWindow().getDecorView(), text);
        System.out.println("Visible text:" + text);
        View root = current.getWindow().getDecorView();
        // Math.max(1, …) because createBitmap rejects a zero size, which a decor view that was
        // never laid out would have.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Each call overwrites the same file, so after a run it holds the last screen shown.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return current;
    }

    public static Activity open(Intent intent) throws Exception {
        // Loads the class named in the intent's component; an intent without a component throws
        // here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible, so the activity returned is
        // on screen with this intent as its own.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void collectText(View view, StringBuilder text) {
        // isShown is false when a view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The visible text of a screen. */
    public static String text(Activity screen) {
        StringBuilder text = new StringBuilder();
        collectText(screen.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** The shown lists under a view. */
    public static void collectLists(View view, java.util.List<androidx.recyclerview.widget.RecyclerView> lists) {
        if (!view.isShown()) return;
        // A list is added before its children are searched, so nested lists follow their parent in
        // the result.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) lists.add((androidx.recyclerview.widget.RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** Runs the main looper until the condition holds (the answers come on worker threads), at most 20 s. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 80 rounds of 250 ms looper time and 250 ms sleep, so about 20 s of real waiting.
        // The condition is checked before each round, so one already true returns at once.
        for (int i = 0; i < 80 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(250);
        }
        // The final check makes a timeout fail the test with a message instead of returning
        // silently.
        assertTrue("condition not reached", condition.call());
    }
}
