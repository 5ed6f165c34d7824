/*
 * Walks the app from sign-in to several screens by sending real down and up touch events to each
 * control's middle, and inspects every screen and open dialog it reaches. look draws each root to
 * a PNG and writes its view tree as text under target/walk; walk checks every control and adds
 * each fault to one list. That list is asserted empty only at the end, so a single run reports
 * every fault. touch and frames idle the main looper and draw frames, so scrolls and page changes
 * end before anything is looked at.
 */
package com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The screens on a phone of 360 by 740 dp, reached by touch from the start: each control shown
 * has a size, lies on the screen and takes the touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    /**
     * Counts the pictures taken; each file name starts with it, so the files sort in the order
     * they were taken.
     */
    static int shots;

    /**
     * JUnit runs this before each test, so every request the walk causes has StubServer to answer
     * it.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * JUnit runs this even after a failure, so the server stops with its test.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Signs in by touch, opens the Training, Events and Broadcasts modules and a card of the feed,
     * then the notification and profile tabs, and searches; on each screen and dialog reached,
     * every control has a size, lies on the screen, takes the touch at its middle, and shows its
     * word or picture in a colour that reads.
     */
    @Test
    public void screensReachedByTouchFromTheStartShowEachControl() throws Exception {
        // Faults are collected rather than asserted one by one, so every screen is still looked at
        // after the first fault.
        List<String> faults = new ArrayList<>();
        Activity login = AppStartTest.start();
        look(login, faults);
        ((TextView) login.findViewById(R.id.login_user_input)).setText("demo");
        // The button gets a real touch at its middle, so if another view covers it, sign-in does
        // not go on and the next assertion fails.
        Activity otp = touch(login, login.findViewById(R.id.login_continue_button));
        assertEquals("OTPVerifyActivity", otp.getClass().getSimpleName());
        look(otp, faults);
        // Robolectric has no Play services: their dialog is closed as a user does.
        Dialog playServices = ShadowDialog.getLatestDialog();
        // android.R.id.button1 is the dialog's positive button; if no dialog is showing, the walk
        // goes straight on.
        if (playServices != null && playServices.isShowing()) touch(otp, playServices.findViewById(android.R.id.button1));
        int[] digits = {R.id.otp_digit1_edit_txt, R.id.otp_digit2_edit_txt, R.id.otp_digit3_edit_txt,
                R.id.otp_digit4_edit_txt, R.id.otp_digit5_edit_txt, R.id.otp_digit6_edit_txt};
        // Each of the six boxes gets one digit, so the code entered is 123456.
        for (int i = 0; i < digits.length; i++) {
            ((TextView) otp.findViewById(digits[i])).setText(String.valueOf(i + 1));
        }
        Activity home = touch(otp, otp.findViewById(R.id.button_verify));
        assertEquals("MotherActivity", home.getClass().getSimpleName());
        look(home, faults);
        // The banner heads the home tab as it opens.
        Rect banner = new Rect();
        // getGlobalVisibleRect is false when none of the view can be seen, and a top of 0 or more
        // means the banner starts on the screen.
        assertTrue("banner off the screen", home.findViewById(R.id.placeholderContainer).getGlobalVisibleRect(banner) && banner.top >= 0);

        Activity feed = null;
        // All three modules open BroadcastRecyclerActivity. The first two are finished and the
        // looper idled so home is on top again before the next tile is found; the last stays open,
        // so feed is the Broadcasts screen.
        for (String module : new String[]{"Training", "Events", "Broadcasts"}) {
            feed = touch(home, EventJobsTest.find(home.getWindow().getDecorView(), R.id.moduleLayout, module));
            assertEquals(module, "BroadcastRecyclerActivity", feed.getClass().getSimpleName());
            look(feed, faults);
            if (!module.equals("Broadcasts")) {
                feed.finish();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // A touch on the first card's title opens the card, which search then finds.
        Activity card = touch(feed, feed.findViewById(R.id.imageTitleText));
        assertEquals("ImageDetailActivity", card.getClass().getSimpleName());
        look(card, faults);
        card.finish();
        feed.finish();
        // The idle lets home resume before its tabs are touched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int tab : new int[]{R.id.nav_notifications, R.id.nav_profile}) {
            touch(home, home.findViewById(tab));
            look(home, faults);
        }
        touch(home, home.findViewById(R.id.nav_search));
        com.application.ui.view.SearchBox box = home.findViewById(R.id.searchBox);
        box.getSearchEditText().setText("outing");
        // The search is started as the keyboard's search key would start it.
        box.getSearchEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The results list is looked up in the search box's parent, not from the activity's root.
        RecyclerView results = ((View) box.getParent()).findViewById(R.id.recyclerView);
        // Waits until the list has items; frames then lets it draw before look inspects it.
        AppStartTest.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        frames(home);
        look(home, faults);
        // Every fault is joined one per line into the failure message.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Taps the view's middle as a finger does; gives the screen then reached. */
    public static Activity touch(Activity screen, View view) throws Exception {
        assertTrue("nothing to touch on " + screen.getClass().getSimpleName(), view != null);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The middle is taken in screen coordinates: a view at (40, 600) of 280x48 px is touched
        // at (180, 624).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // The events go to the root view, so the framework's own hit testing picks the view that
        // receives them, as with a finger; a covered view never gets the touch.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms pass on the main looper between down and up, so the touch is a short press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // follow gives the screen now on top, and frames lets it settle before it is returned.
        Activity reached = AppStartTest.follow(screen);
        frames(reached);
        return reached;
    }

    /** Draws a few frames, as a phone does, so that scrolls and page changes end. */
    public static void frames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // The size is at least 1, because createBitmap fails on a 0 width or height, which a view
        // has before its first layout.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // 20 rounds of 50 ms advance the clock by 1 s, with one frame drawn each round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(frame));
        }
    }

    /** Writes the screen's picture and view tree to target/walk, and adds its faults. */
    public static void look(Activity screen, List<String> faults) throws Exception {
        // Idling first runs posted work, so the picture and the checks see the screen as it
        // stands.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> roots = new ArrayList<>();
        roots.add(screen.getWindow().getDecorView());
        // Only the latest dialog is looked at, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        for (View root : roots) {
            // shots grows once per root, so names come out like "7-MotherActivity" and
            // "8-MotherActivity-dialog".
            String name = (++shots) + "-" + screen.getClass().getSimpleName() + (root == roots.get(0) ? "" : "-dialog");
            new File("target/walk").mkdirs();
            Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/walk/" + name + ".png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder tree = new StringBuilder();
            // One pass of walk fills the text tree and the fault list together.
            walk(root, root, 0, false, tree, faults, name);
            try (FileOutputStream out = new FileOutputStream("target/walk/" + name + ".txt")) {
                out.write(tree.toString().getBytes());
            }
        }
    }

    /**
     * Each line of the tree is indented two spaces per level and shows the view's class, its id
     * name, its screen position, its size and its text.
     */
    static void walk(View view, View root, int depth, boolean scrolled, StringBuilder tree, List<String> faults, String screen) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Once scrolled is true it stays true for the whole subtree. Views under a bottom sheet
        // lie below the screen until it opens, so they skip the off-screen and cut checks.
        scrolled = scrolled || isSheet(view);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Ids from resources are positive and NO_ID is -1, so only real ids are named, and idName
        // falls back to "#" and the number.
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        tree.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(' ').append(id)
                .append(" [").append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(']')
                .append(text).append('\n');
        // A control is a view that code looks up (it has an id) and that takes a touch or shows text;
        // the home screen's hidden focus field is meant to be 0 px.
        boolean control = view.getId() != View.NO_ID && view.getId() != R.id.et_hidden_focus
                && (view.isClickable() || view instanceof EditText || (view instanceof TextView && ((TextView) view).getText().length() > 0));
        if (control) {
            String what = screen + " " + view.getClass().getSimpleName() + " " + id + text;
            // The screen is the root's own size from (0, 0), and the view's box is built from its
            // screen position.
            Rect screenRect = new Rect(0, 0, root.getWidth(), root.getHeight());
            Rect seen = new Rect();
            boolean shown = view.getGlobalVisibleRect(seen);
            // The checks are chained with else-if: 0 px, then off the screen, then cut, then
            // covered, so each view gets at most one of these four faults. A 300 px view at x 500
            // on a 720 px root ends at 800 and is off the screen.
            if (view.getWidth() == 0 || view.getHeight() == 0) faults.add(what + " is 0 px");
            else if (!scrolled && !screenRect.contains(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())))
                faults.add(what + " is off the screen");
            else if (!scrolled && (!shown || seen.width() < view.getWidth() || seen.height() < view.getHeight()))
                faults.add(what + " is cut to " + seen.width() + "x" + seen.height());
            else if (view.isClickable() && shown && seen.contains(seen.centerX(), seen.centerY())) {
                // The topmost clickable view under the middle is found; the view is covered only
                // when that view is neither this view nor one of its descendants.
                View hit = target(root, seen.centerX(), seen.centerY());
                if (hit != view && !isInside(view, hit)) faults.add(what + " is covered by " + (hit == null ? "nothing" : hit.getClass().getSimpleName() + " " + idName(hit)));
            }
            // The text colour is checked against the background colour. A ratio under 1.5 is a
            // fault: white text on 0xFFFAFAFA gives about 1.04. A background of 0 means a picture
            // lies behind, and then the check is skipped.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0
                    && background(view) != 0 && contrast(((TextView) view).getCurrentTextColor(), background(view)) < 1.5) {
                faults.add(what + " is in its background's colour");
            }
            // A clickable ImageView with no background of its own must show a picture. A
            // GradientDrawable picture is checked with its tint if one is set, otherwise with its
            // fill colour.
            if (view.isClickable() && view instanceof android.widget.ImageView && view.getBackground() == null) {
                android.graphics.drawable.Drawable picture = ((android.widget.ImageView) view).getDrawable();
                if (picture == null) faults.add(what + " has no picture");
                else if (picture instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) picture).getColor() != null && background(view) != 0) {
                    android.content.res.ColorStateList tint = ((android.widget.ImageView) view).getImageTintList();
                    int colour = tint != null ? tint.getDefaultColor() : ((android.graphics.drawable.GradientDrawable) picture).getColor().getDefaultColor();
                    if (contrast(colour, background(view)) < 1.5) faults.add(what + " is in its background's colour");
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Children of scrolling containers are marked scrolled, because they can lie past the
            // visible area; the container itself is checked with the flag it was given.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                    || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), root, depth + 1, scrolls, tree, faults, screen);
            }
        }
    }

    /** The colour behind a view: the nearest plain background, else the window's light grey; 0 where a picture lies behind. */
    static int background(View view) {
        // The climb starts at the view itself, so the view's own background counts first.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            android.graphics.drawable.Drawable back = v.getBackground();
            // For a DrawableContainer, such as a state list, the drawable shown in the current
            // state is the one used.
            if (back instanceof android.graphics.drawable.DrawableContainer) back = back.getCurrent();
            if (back == null) continue;
            if (back instanceof android.graphics.drawable.ColorDrawable) {
                // A colour counts only if its alpha is over 128, more than half opaque; a fainter
                // one is passed over and the climb goes on.
                if (android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) back).getColor()) > 128) return ((android.graphics.drawable.ColorDrawable) back).getColor();
            } else if (back instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) back).getColor() != null) {
                return ((android.graphics.drawable.GradientDrawable) back).getColor().getDefaultColor();
            } else if (back instanceof com.google.android.material.shape.MaterialShapeDrawable && ((com.google.android.material.shape.MaterialShapeDrawable) back).getFillColor() != null) {
                return ((com.google.android.material.shape.MaterialShapeDrawable) back).getFillColor().getDefaultColor();
            } else if (!(back instanceof android.graphics.drawable.InsetDrawable)) {
                return 0;
            }
        }
        return 0xFFFAFAFA;
    }

    /** The contrast ratio of two colours, from 1 (the same) to 21 (black on white). */
    static double contrast(int a, int b) {
        // 0.05 is added to each luminance, so black on white gives 1.05 / 0.05 = 21, and equal
        // colours give 1.
        double la = luminance(a) + 0.05, lb = luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    static double luminance(int colour) {
        double[] c = {android.graphics.Color.red(colour) / 255.0, android.graphics.Color.green(colour) / 255.0, android.graphics.Color.blue(colour) / 255.0};
        // Each channel is made linear. 0xFA is 0.980, and ((0.980 + 0.055) / 1.055) ^ 2.4 is about
        // 0.956, so 0xFFFAFAFA has a luminance near 0.956.
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        // The weights add up to 1, so white's luminance is 1, and green counts for most of the
        // total.
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** A bottom sheet, which lies below the screen until it is opened. */
    static boolean isSheet(View view) {
        // True only for a direct child of a CoordinatorLayout whose behavior is a
        // BottomSheetBehavior.
        return view.getLayoutParams() instanceof androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
                && ((androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior()
                instanceof com.google.android.material.bottomsheet.BottomSheetBehavior;
    }

    /**
     * A view counts as inside itself, and a null child is inside nothing.
     */
    static boolean isInside(View parent, View child) {
        for (View v = child; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) return true;
        }
        return false;
    }

    /** The view that a touch at the point reaches: the topmost clickable one under it. */
    static View target(View view, int x, int y) {
        // A view that is not VISIBLE, or does not contain the point, hides its whole subtree from
        // the search.
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The right and bottom edges are exclusive, so a point on a view's right edge belongs to
        // its neighbour.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            // Children are tried last to first, because later children are drawn on top. A child
            // with nothing clickable under the point gives null, so the search falls through to
            // the siblings below it.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = target(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        // A view that takes no click, and has no child that took the point, lets the touch pass to
        // what lies under it.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    static String idName(View view) {
        // getResourceEntryName throws for an id that no resource defines, and then the number is
        // shown after "#".
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "#" + view.getId();
        }
    }
}
