package com.application;

import static com.application.AppStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.application.ui.activity.PointsRecyclerActivity;
import com.application.ui.activity.SplashActivity;
import com.application.ui.service.FCMNotificationService;
import com.application.ui.service.SyncService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import server.StubServer;
import server.TrainingRoutes;

/**
 * The training jobs run from the app's start (signed in as the stand-in's user) against the server
 * stand-in: a course's quiz answered and scored, a pushed quiz opened from its notification, an
 * assessment from its card and from its notification, a course read to completion with the
 * certificates, a feedback form of every question type, and the leaderboards and points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainingJobsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * A course's quiz, after its guide is read: answered, sent, scored by the server; the score
     * screen shows the right answer missed, also when the system makes it again.
     */
    @Test
    public void courseQuizIsAnsweredScoredByTheServerAndTheScoreShowsTheRightAnswers() throws Exception {
        Activity course = open(module(AppStartTest.home(), "Training"), "Product basics course");
        // The quiz opens once the guide is read (downloaded and opened).
        assertTrue(click(course, "product-guide.docx"));
        AppStartTest.follow(course);
        Activity quiz = open(course, "Quiz");
        assertEquals("QuizActivity", quiz.getClass().getSimpleName());
        assertTrue(click(quiz, "Chairs"));
        assertTrue(click(quiz, "Next"));
        AppStartTest.follow(quiz);
        // Mattresses only: Furniture is right too, so the second question earns nothing.
        assertTrue(click(quiz, "Mattresses"));
        assertTrue(click(quiz, "Submit"));
        Activity score = AppStartTest.show(AppStartTest.follow(quiz));
        assertEquals("QuizScoreActivity", score.getClass().getSimpleName());
        String shown = text(score);
        assertTrue(shown, shown.contains("10") && shown.contains("Furniture"));
        shownAgain(score, "Which are sold in stores?", "Furniture");
        // The server scored the answers it received from the right answers it holds.
        JsonObject held = TrainingRoutes.held("211");
        assertEquals("1", StubServer.text(held, "AttemptCount"));
        assertEquals("10", StubServer.text(held, "PointsScored"));
        assertEquals(1, StubServer.records.get("/api/question/answers").size());
    }

    /**
     * An assessment of one attempt, from its card: its course's questions answered, the
     * attempt counted and scored by the server; the score screen's Done closes it.
     */
    @Test
    public void assessmentIsAttemptedAndItsAttemptCountedByTheServer() throws Exception {
        synchronized (StubServer.lock) {
            TrainingRoutes.held("212").addProperty("AttemptLimit", "1");
        }
        Activity quiz = open(module(AppStartTest.home(), "Training"), "Safety assessment");
        assertEquals("AssessmentQuizActivity", quiz.getClass().getSimpleName());
        assertTrue(click(quiz, "On the floor plan"));
        assertTrue(click(quiz, "Next"));
        AppStartTest.follow(quiz);
        assertTrue(click(quiz, "Yes"));
        assertTrue(click(quiz, "Submit"));
        Activity score = AppStartTest.show(AppStartTest.follow(quiz));
        assertEquals("QuizScoreActivity", score.getClass().getSimpleName());
        JsonObject held = TrainingRoutes.held("212");
        assertEquals("1", StubServer.text(held, "AttemptCount"));
        assertEquals("10", StubServer.text(held, "PointsScored"));
        assertEquals("1", StubServer.text(held.getAsJsonArray("Courses").get(0), "AttemptCount"));
        android.widget.TextView done = score.findViewById(R.id.primaryButton);
        assertEquals("Done", done.getText().toString());
        assertTrue(done.performClick());
        assertTrue("The score screen stays open", score.isFinishing());
    }

    /** A course of one document read to its end: progress 100%, completion noted; the certificates of the month listed. */
    @Test
    public void courseReadToTheEndIsCompletedAndTheCertificatesAreListed() throws Exception {
        Activity home = AppStartTest.home();
        Activity course = open(module(home, "Training"), "Store safety course");
        assertTrue(text(course), text(course).contains("store-safety.docx") && text(course).contains("0%"));
        assertTrue(click(course, "store-safety.docx"));
        AppStartTest.follow(course);
        // Back on the course (its resume reloads it): the document read, the course complete.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() ->
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(course));
        AppStartTest.follow(course);
        assertTrue(text(course), text(course).contains("100%"));
        Activity certificates = AppStartTest.show(module(home, "Certificates"));
        assertEquals("CertificateListActivity", certificates.getClass().getSimpleName());
        assertTrue(text(certificates), text(certificates).contains("Induction course"));
        // A certificate tapped is downloaded and handed to a PDF app through the app's file provider (whose folders are set up
        // for this phone, on the storage that holds the app's folder: AppConstants keeps the one of the first test in this JVM).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(unnamed.AppConstants.APP_DIR).getParentFile().toPath());
        ForumJobsTest.shareFolders("com.application.fileprovider");
        assertTrue(click(certificates, "Induction course"));
        Intent[] viewer = new Intent[1];
        AppStartTest.waitFor(() -> viewer[0] != null || (viewer[0] = shadowOf(certificates.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("content", viewer[0].getData().getScheme());
    }

    /**
     * A feedback form: a required question left out is asked for, then every type answered
     * and the form sent (the thumbs question's answer the thumb tapped). The form made again
     * by the system (the phone turned) shows each page's question and takes its answers.
     */
    @Test
    public void feedbackFormOfEveryQuestionTypeIsCheckedAndSubmitted() throws Exception {
        FragmentActivity form = (FragmentActivity) open(module(AppStartTest.home(), "Feedback"), "Training feedback");
        assertEquals("FeedbackActivity", form.getClass().getSimpleName());
        form = (FragmentActivity) recreated(form).get();
        assertTrue(click(form, "Yes"));                                   // radio
        next(form);
        assertTrue(click(form, "Products"));                              // checkbox
        next(form);
        shownAgain(form, "Which topics helped?", "Rate the venue", "How likely are you to recommend it?");
        touch(find(form, "StarsQuestionFragment", ProgressBar.class), 4); // stars
        next(form);
        touch(find(form, "ScaleQuestionFragment", ProgressBar.class), 3); // scale
        next(form);
        assertTrue(fragment(form, "QuizQuestionFragment").getView().findViewById(R.id.happyLayout).performClick()); // smileys
        next(form);
        shownAgain(form, "How did you feel?", "Would you attend again?", "When did you attend?");
        assertTrue(fragment(form, "QuizQuestionFragment2").getView().findViewById(R.id.iv_like).performClick());    // thumbs
        next(form);
        pick(form, "DateQuestionFragment");                               // date
        next(form);
        // The time is left out: OK on the last page goes back to it, nothing is sent.
        next(form);
        assertTrue(click(form, "OK"));
        AppStartTest.follow(form);
        assertEquals(null, StubServer.records.get("/api/feedback/record"));
        shownAgain(form, "At what time?", "Any comments?");
        pick(form, "QuestionFragment2");                                  // time
        next(form);
        find(form, "QuestionFragment", EditText.class).setText("Clear and useful"); // text, optional
        assertTrue(click(form, "OK"));
        AppStartTest.show(AppStartTest.follow(form));
        assertEquals(1, StubServer.records.get("/api/feedback/record").size());
        JsonObject sent = StubServer.records.get("/api/feedback/record").get(0).getAsJsonObject().getAsJsonObject("Record");
        assertEquals(9, sent.getAsJsonArray("Feedbacks").size());
        // No feedback types are configured: the thumb tapped gives its default value.
        assertEquals("Like", StubServer.text(StubServer.matching(sent.getAsJsonArray("Feedbacks"), "FeedbackID", "966").get(0), "Response"));
        assertEquals("1", StubServer.text(TrainingRoutes.held("213"), "AttemptCount"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A contest's leaderboard from its card, and the points rules the server holds. */
    @Test
    public void contestLeaderboardAndPointsRulesAreShown() throws Exception {
        Activity home = AppStartTest.home();
        Activity board = AppStartTest.show(open(module(home, "Training"), "December sales contest"));
        assertEquals("CustomLeaderboardActivity", board.getClass().getSimpleName());
        String shown = text(board);
        assertTrue(shown, shown.indexOf("Ravi Kumar") < shown.indexOf("Asha Rao") && shown.contains("920"));
        // No screen of the app opens the points screen; it is opened as its own screen.
        Activity points = AppStartTest.follow(AppStartTest.open(new Intent(home, PointsRecyclerActivity.class)));
        shown = text(AppStartTest.show(points));
        assertTrue(shown, shown.contains("Learning") && shown.contains("Pass a quiz") && shown.contains("20"));
    }

    /**
     * The leaderboard (no screen opens it): a tab for each board the server ranks the user on, the
     * user's rank, points and next milestone above the board's ranks; the other tab's board.
     */
    @Test
    public void leaderboardTabsShowTheUsersRankAndTheRanks() throws Exception {
        Activity home = AppStartTest.home();
        Activity board = AppStartTest.show(AppStartTest.follow(AppStartTest.open(new Intent(home, com.application.ui.activity.LeaderBoardMotherActivity.class))));
        String shown = text(board);
        assertTrue(shown, shown.contains("This month") && shown.contains("All time") && shown.contains("70 points to go!")
                && shown.contains("Rank 1") && shown.contains("Dec 2026"));
        assertTrue(shown, shown.indexOf("Ravi Kumar") < shown.indexOf("Asha Rao") && shown.indexOf("Asha Rao") < shown.indexOf("Meera Shah")
                && shown.contains("320") && shown.contains("Pune"));
        ((com.google.android.material.tabs.TabLayout) board.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shown = text(AppStartTest.show(AppStartTest.follow(board)));
        assertTrue(shown, shown.indexOf("Asha Rao") < shown.indexOf("Meera Shah") && shown.contains("2400") && shown.contains("Since Jan 2026"));
    }

    /** A quiz announced by a push: its notification opens the quiz's description, whose start opens the quiz. */
    @Test
    public void pushedQuizOpensItsDescriptionWhoseStartOpensTheQuiz() throws Exception {
        AppStartTest.home();
        synchronized (StubServer.lock) {
            TrainingRoutes.publishQuiz();
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        FCMNotificationService service = Robolectric.buildService(FCMNotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("BroadcastID", "216")
                .addData("ModuleID", TrainingRoutes.MODULE).addData("Title", "Colours quiz").addData("Message", "A new quiz is out").build());
        // The app fetches the quiz, stores it and notifies 15 s later.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 60 && shadowOf(manager).getNotification(216) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        Intent tapped = shadowOf(shadowOf(manager).getNotification(216).contentIntent).getSavedIntent();
        Activity description = AppStartTest.show(AppStartTest.follow(AppStartTest.open(tapped)));
        assertEquals("QuizDescriptionActivity", description.getClass().getSimpleName());
        assertTrue(description.findViewById(R.id.start_button).performClick());
        Activity quiz = AppStartTest.show(AppStartTest.follow(description));
        assertEquals("QuizActivity", quiz.getClass().getSimpleName());
        assertTrue(!quiz.isFinishing() && text(quiz).contains("Which colour is the classic chair?"));
    }

    /**
     * An assessment opened from its notification (the launch carries its ids): the splash
     * syncs it and opens the assessment's course list.
     */
    @Test
    public void assessmentNotificationOpensItsCourseList() throws Exception {
        synchronized (StubServer.lock) {
            TrainingRoutes.assessmentsModule();
        }
        AppStartTest.home();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        Intent launch = new Intent(app, SplashActivity.class).putExtra("BroadcastID", "217").putExtra("ModuleID", TrainingRoutes.ASSESSMENTS);
        Activity splash = AppStartTest.open(launch);
        // The host's part: the phone runs the service the splash started.
        Intent sync = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(SyncService.class, sync).create().get().onHandleIntent(sync);
        Activity assessment = AppStartTest.show(AppStartTest.follow(splash));
        assertEquals("AssessmentCourseActivity", assessment.getClass().getSimpleName());
        String shown = text(assessment);
        assertTrue(shown, shown.contains("Fire drill assessment") && shown.contains("Evacuation") && shown.contains("0%"));
        // The course tapped opens its quiz: the course's id, the assessment's courses and the tapped one.
        assertTrue(click(assessment, "Evacuation"));
        Activity quiz = AppStartTest.follow(assessment);
        assertEquals("QuizActivity", quiz.getClass().getSimpleName());
        assertEquals("2171", quiz.getIntent().getStringExtra("id"));
        assertEquals("QuestionBank", quiz.getIntent().getStringExtra("category"));
        assertEquals(1, quiz.getIntent().getParcelableArrayListExtra("course").size());
        assertTrue(text(AppStartTest.show(quiz)), !quiz.isFinishing());
    }

    /**
     * An assessment's course whose attempts are used up, tapped on the course list its
     * notification opens: refused with the attempts named, its quiz not opened.
     */
    @Test
    public void assessmentCourseWithItsAttemptsUsedUpIsNotOpened() throws Exception {
        synchronized (StubServer.lock) {
            JsonObject course = TrainingRoutes.assessmentsModule().getAsJsonArray("Courses").get(0).getAsJsonObject();
            course.addProperty("AttemptCount", StubServer.text(course, "AttemptLimit"));
        }
        AppStartTest.home();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        Activity splash = AppStartTest.open(new Intent(app, SplashActivity.class).putExtra("BroadcastID", "217").putExtra("ModuleID", TrainingRoutes.ASSESSMENTS));
        // The host's part: the phone runs the service the splash started.
        Intent sync = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(SyncService.class, sync).create().get().onHandleIntent(sync);
        Activity assessment = AppStartTest.show(AppStartTest.follow(splash));
        assertEquals("AssessmentCourseActivity", assessment.getClass().getSimpleName());
        assertTrue(click(assessment, "Evacuation"));
        assertEquals("AssessmentCourseActivity", AppStartTest.follow(assessment).getClass().getSimpleName());
        assertEquals("You already attempted 2 from Attempt Limit 2", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * A course's quiz whose count of questions is one more than the questions it has (the
     * app fetches it again): opened after the guide is read, its first question shows.
     */
    @Test
    public void courseQuizWhoseCountDiffersFromItsQuestionsStillShowsThem() throws Exception {
        synchronized (StubServer.lock) {
            JsonObject course = TrainingRoutes.held("211");
            course.addProperty("QuestionsCount", "" + (course.getAsJsonArray("Questions").size() + 1));
        }
        Activity course = open(module(AppStartTest.home(), "Training"), "Product basics course");
        assertTrue(click(course, "product-guide.docx"));
        AppStartTest.follow(course);
        Activity quiz = AppStartTest.show(open(course, "Quiz"));
        assertEquals("QuizActivity", quiz.getClass().getSimpleName());
        assertTrue(text(quiz), !quiz.isFinishing() && text(quiz).contains("Which range is made of plastic?"));
    }

    /**
     * A course's PDF on a phone: tapped, it is downloaded and the course opens the PDF viewer
     * (PdfViewerActivity) on the downloaded file, which shows its page (on the host's PdfRenderer).
     */
    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void coursePdfIsDownloadedAndOpensInThePdfViewer() throws Exception {
        synchronized (StubServer.lock) {
            TrainingRoutes.pdfCourse();
        }
        Activity course = open(module(AppStartTest.home(), "Training"), "Product catalogue course");
        assertTrue(text(course), click(course, "product-catalogue.pdf"));
        Intent[] viewer = new Intent[1];
        AppStartTest.waitFor(() -> viewer[0] != null || (viewer[0] = shadowOf(course.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.application.ui.activity.PdfViewerActivity", viewer[0].getComponent().getClassName());
        assertEquals("training", viewer[0].getStringExtra("category"));
        byte[] downloaded = java.nio.file.Files.readAllBytes(new java.io.File(viewer[0].getStringExtra("net.sf.andpdf.extra.PDFFILENAME")).toPath());
        synchronized (StubServer.lock) {
            assertTrue(java.util.Arrays.equals(StubServer.files.get("product-catalogue.pdf"), downloaded));
        }
        com.application.ui.activity.PdfViewerActivity pages = (com.application.ui.activity.PdfViewerActivity) AppStartTest.show(AppStartTest.open(viewer[0]));
        assertTrue(!pages.isFinishing() && pages.pagesLayout.getChildCount() == 1);
    }

    // ---- Helpers: the taps a user makes ----

    // Taps a module tile of the home screen, scrolling the tiles to it; gives the module's screen.
    public static Activity module(Activity home, String title) throws Exception {
        boolean tapped = click(home, title);
        java.util.List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        all(home.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class, lists);
        for (androidx.recyclerview.widget.RecyclerView tiles : lists) {
            for (int i = 0; !tapped && tiles.isShown() && tiles.getAdapter() != null && i < tiles.getAdapter().getItemCount(); i++) {
                tiles.scrollToPosition(i);
                tiles.measure(View.MeasureSpec.makeMeasureSpec(tiles.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(tiles.getHeight(), View.MeasureSpec.EXACTLY));
                tiles.layout(tiles.getLeft(), tiles.getTop(), tiles.getRight(), tiles.getBottom());
                tapped = click(home, title);
            }
        }
        assertTrue(title, tapped);
        return AppStartTest.follow(home);
    }

    public static <T> void all(View view, Class<T> type, java.util.List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    // Taps what shows the text; gives the screen it opens.
    public static Activity open(Activity from, String text) throws Exception {
        assertTrue(text, click(from, text));
        return AppStartTest.follow(from);
    }


    public static boolean click(Activity activity, String text) {
        return click(activity.getWindow().getDecorView(), text);
    }

    // Taps the text: the nearest view around it that listens for taps; tells whether one was found.
    public static boolean click(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                View target = listening(v);
                if (target != null) {
                    return target.performClick();
                }
            }
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    // The view itself or the first view inside it that listens for taps.
    public static View listening(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = listening(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // The page of the form shown by a fragment of the class named.
    public static Fragment fragment(FragmentActivity activity, String name) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(name) && fragment.getView() != null) return fragment;
        }
        throw new AssertionError("No page " + name);
    }

    public static <T extends View> T find(FragmentActivity activity, String page, Class<T> type) {
        View found = first(fragment(activity, page).getView(), type);
        assertTrue(page, found != null);
        return type.cast(found);
    }

    public static View first(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // A finger on a rating bar (stars) or seek bar: the value set as the user's.
    public static void touch(ProgressBar bar, int value) {
        int progress = bar instanceof android.widget.RatingBar ? bar.getMax() * value / ((android.widget.RatingBar) bar).getNumStars() : value;
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        if (bar instanceof android.widget.RatingBar) {
            // A rating bar reports the user's rating when the finger lifts.
            ReflectionHelpers.callInstanceMethod(android.widget.RatingBar.class, bar, "dispatchRatingChange", ClassParameter.from(boolean.class, true));
        }
    }

    // Opens a date or time page's picker and confirms the value it opens on.
    public static void pick(FragmentActivity activity, String page) throws Exception {
        assertTrue(fragment(activity, page).getView().findViewById(R.id.button_time).performClick());
        Dialog picker = ShadowDialog.getLatestDialog();
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStartTest.follow(activity);
    }

    // The screen as the system makes it again after the phone turns or the app is killed in the
    // background: a new one given the old one's saved state, parcelled as the system keeps it.
    public static org.robolectric.android.controller.ActivityController<? extends Activity> recreated(Activity screen) {
        android.os.Bundle saved = new android.os.Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, saved);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        android.os.Bundle kept = android.os.Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        org.robolectric.android.controller.ActivityController<? extends Activity> again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(kept);
        shadowOf(Looper.getMainLooper()).idle();
        return again;
    }

    // A copy of the form made again by the system shows the questions of the pages it keeps.
    public static void shownAgain(Activity form, String... titles) {
        org.robolectric.android.controller.ActivityController<? extends Activity> again = recreated(form);
        for (String title : titles) assertTrue(title + " in" + text(again.get()), text(again.get()).contains(title));
        again.pause().stop().destroy();
    }

    public static void next(Activity form) throws Exception {
        assertTrue(click(form, "Next"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
