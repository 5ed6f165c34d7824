package com.application;

import static com.application.AppStartTest.collectLists;
import static com.application.AppStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.EventRoutes;
import server.StubServer;

/**
 * The jobs of events, conferences, awards, celebrations, recruitment and people lists,
 * each run from the app's start against the server stand-in: signed in, the module's tile tapped
 * on the home screen, and on from there as a user goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventJobsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Events: accept an upcoming event (reported, put in the calendar); an ended one refuses; the attendance list. */
    @Test
    public void eventsAreAnsweredAndAddedToTheCalendar() throws Exception {
        Activity home = AppStartTest.home();
        Activity list = tile(home, "Events");
        Activity event = tap(list, "Annual sales meet");
        assertEquals("EventDetailActivity", event.getClass().getSimpleName());
        assertTrue(text(event), text(event).contains("Grand Hall, Mumbai"));
        event.findViewById(R.id.accept_button).performClick();
        AppStartTest.follow(event);
        assertEquals(event.getString(R.string.accepted), ((TextView) event.findViewById(R.id.accept_button)).getText().toString());
        assertTrue(sent("301", "Accept"));
        // Add to calendar: the system calendar's editor gets the event.
        event.onOptionsItemSelected(new RoboMenuItem(R.id.action_calender));
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Annual sales meet", calendar.getStringExtra(CalendarContract.Events.TITLE));
        // The event that has ended takes no answer.
        Activity ended = tap(list, "Diwali get-together");
        ended.findViewById(R.id.accept_button).performClick();
        assertEquals("Event expired!", ShadowToast.getTextOfLatestToast());
        assertTrue(!sent("302", "Accept"));
        // The attendance module lists its events.
        Activity attendance = tile(home, "Attendance");
        assertEquals("EventAttendanceRecyclerActivity", attendance.getClass().getSimpleName());
        assertTrue(text(attendance), text(attendance).contains("Induction day"));
    }

    /** Conferences: the list, the conference's detail, a seat booked there (recorded and answered by the server, put in the calendar). */
    @Test
    public void conferenceSeatIsBooked() throws Exception {
        Activity list = tile(AppStartTest.home(), "Conferences");
        assertEquals("ConferenceRecyclerActivity", list.getClass().getSimpleName());
        Activity conference = tap(list, "Leadership conference");
        assertEquals("ConferenceDetailActivity", conference.getClass().getSimpleName());
        assertTrue(text(conference), text(conference).contains("Convention Centre, Pune"));
        conference.findViewById(R.id.book_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStartTest.follow(conference);
        assertTrue(sent("521", "Accept"));
        StringBuilder said = new StringBuilder();
        AppStartTest.collectText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), said);
        assertTrue(said.toString(), said.indexOf("Your seat is booked for Leadership conference") >= 0);
        assertEquals("You're Going!", ((TextView) conference.findViewById(R.id.book_button_text)).getText().toString());
        // A seat booked puts the conference in the calendar.
        assertEquals(conference.getString(R.string.added_to_calendar), ShadowToast.getTextOfLatestToast());
    }

    /** Conferences: a start in the noon hour (24-hour data) reads as PM on the conference's detail. */
    @Test
    public void conferenceStartingAtNoonReadsPm() throws Exception {
        synchronized (StubServer.lock) {
            StubServer.matching(StubServer.broadcasts, "BroadcastID", "521").get(0).getAsJsonObject().addProperty("StartTime", "12:30:00");
        }
        Activity conference = tap(tile(AppStartTest.home(), "Conferences"), "Leadership conference");
        assertEquals("12:30 PM", ((TextView) conference.findViewById(R.id.start_time)).getText().toString());
    }

    /** Attendance: the attendance list's event opens the scanner, which marks an employee present once. */
    @Test
    public void scansMarkAttendanceOnce() throws Exception {
        Activity home = AppStartTest.home();
        // The camera is a device: the test hands the scanner a badge's code, as the scanner library would.
        Activity attendance = tile(home, "Attendance");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity scanner = tap(attendance, "Induction day");
        assertEquals("QRCodeScannerActivity", scanner.getClass().getSimpleName());
        ((me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler) scanner).handleResult(new Result("{\"EmployeeID\":\"2\"}", null, null, BarcodeFormat.QR_CODE));
        AppStartTest.follow(scanner);
        assertTrue(ShadowToast.showedToast("Attendance marked!"));
        assertEquals(1, EventRoutes.present(EventRoutes.ATTENDANCE, "511").size());
        ((me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler) scanner).handleResult(new Result("{\"EmployeeID\":\"2\"}", null, null, BarcodeFormat.QR_CODE));
        assertEquals("Attendance already marked!", ShadowToast.getTextOfLatestToast());
    }

    /** Awards: the award's detail, a wish sent on its wishes screen and listed there. */
    @Test
    public void awardWishesAreSentAndListed() throws Exception {
        Activity list = tile(AppStartTest.home(), "Awards");
        Activity award = tap(list, "Star performer of the month");
        assertEquals("AwardDetailActivity", award.getClass().getSimpleName());
        assertTrue(text(award), text(award).contains("Ravi Kumar"));
        award.findViewById(R.id.txt_congrates_wishes).performClick();
        Activity wishes = AppStartTest.follow(award);
        assertEquals("AwardWishesActivity", wishes.getClass().getSimpleName());
        ((TextView) wishes.findViewById(R.id.award_wish_input)).setText("Well done, Ravi!");
        wishes.findViewById(R.id.award_wish_send).performClick();
        AppStartTest.follow(wishes);
        assertTrue(sent("531", "Wish"));
        assertTrue(text(wishes), text(wishes).contains("Well done, Ravi!"));
    }

    /** Birthdays: today's list with the greeting, a wish sent; the user's own row lists the wishes received. */
    @Test
    public void birthdaysAreWishedAndTheWishesListed() throws Exception {
        Activity birthdays = tile(AppStartTest.home(), "Birthdays");
        assertEquals("BirthdayActivity", birthdays.getClass().getSimpleName());
        assertTrue(text(birthdays), text(birthdays).contains("Ravi Kumar") && text(birthdays).contains("Asha Rao"));
        // Today is the user's birthday too: the greeting with its confetti, which closes itself 3 s after it shows.
        Dialog greeting = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) greeting.findViewById(R.id.textViewTitle)).getText().toString().startsWith("Happy Birthday"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(greeting.isShowing());
        row(birthdays, "Ravi Kumar").findViewById(R.id.wishIcon).performClick();
        AppStartTest.follow(birthdays);
        assertEquals("Your wishes have been sent", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("2", "Wish"));
        // The user's own row has no wish or message to send.
        assertEquals(View.GONE, row(birthdays, "Asha Rao").findViewById(R.id.wishIcon).getVisibility());
        assertEquals(View.GONE, row(birthdays, "Asha Rao").findViewById(R.id.messageIcon).getVisibility());
        row(birthdays, "Asha Rao").findViewById(R.id.actionBtn).performClick();
        Activity details = AppStartTest.show(AppStartTest.follow(birthdays));
        assertEquals("BirthdayDetailsActivity", details.getClass().getSimpleName());
        assertTrue(text(details), text(details).contains("Meera Iyer"));
    }

    /** Recruitment: the opening's detail; applying sends the user's details once. */
    @Test
    public void recruitmentSelfApplyIsSent() throws Exception {
        Activity list = tile(AppStartTest.home(), "Careers");
        Activity job = tap(list, "Area Sales Manager, Pune");
        assertEquals("RecruitmentDetailActivity", job.getClass().getSimpleName());
        job.findViewById(R.id.selfApplyButton).performClick();
        AppStartTest.follow(job);
        JsonArray sent = StubServer.records.get("/api/recruitment/share-referral");
        assertNotNull(sent);
        assertEquals("true", StubServer.text(sent.get(0).getAsJsonObject().get("Record"), "SelfApply"));
        assertEquals(View.GONE, job.findViewById(R.id.selfApplyButton).getVisibility());
    }

    /** A recruitment handed on in a parcel keeps its contact, link and self-applied state. */
    @Test
    public void recruitmentKeepsItsDetailsInAParcel() {
        com.application.beans.Recruitment job = new com.application.beans.Recruitment();
        job.setContactName("Nisha Menon");
        job.setContactEmailAddress("careers@portal.example");
        job.setPublicURL("https://portal.example/jobs/7");
        job.setIsSelfApplied(true);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(job, 0);
        parcel.setDataPosition(0);
        com.application.beans.Recruitment back = parcel.readParcelable(com.application.beans.Recruitment.class.getClassLoader());
        assertEquals("Nisha Menon", back.getContactName());
        assertEquals("careers@portal.example", back.getContactEmailAddress());
        assertEquals("https://portal.example/jobs/7", back.getPublicURL());
        assertTrue(back.getIsSelfApplied());
    }

    /** People: a circle of the user's dashboard lists its employees; the picker searches them and gives back the ones picked. */
    @Test
    public void usersAreListedSearchedAndPicked() throws Exception {
        Activity dashboard = tile(AppStartTest.home(), "My Dashboard");
        View circle = find(dashboard.getWindow().getDecorView(), R.id.beans_section_below, "Careers");
        assertNotNull("No Careers circle:" + text(dashboard), circle);
        while (!circle.hasOnClickListeners()) circle = (View) circle.getParent();
        circle.performClick();
        Activity users = AppStartTest.show(AppStartTest.follow(dashboard));
        assertEquals("UserListActivity", users.getClass().getSimpleName());
        // Nothing in the app opens the picker yet: opened as a caller would, with the server's employees.
        java.util.ArrayList<com.application.beans.SelectedUserList> employees = new java.util.ArrayList<>();
        for (JsonElement employee : EventRoutes.employees) {
            com.application.beans.SelectedUserList user = new com.application.beans.SelectedUserList();
            user.dataSetter(new unnamed.JsonObject(employee.getAsJsonObject()));
            employees.add(user);
        }
        Intent open = new Intent(users, com.application.ui.activity.SelectUserListActivity.class).putParcelableArrayListExtra("TagID", employees);
        Activity picker = AppStartTest.show(AppStartTest.open(open));
        ((com.application.ui.view.SearchBox) picker.findViewById(R.id.edtSearch)).getSearchEditText().setText("ravi");
        AppStartTest.follow(picker);
        assertTrue(text(picker), text(picker).contains("Ravi Kumar") && !text(picker).contains("Meera Iyer"));
        tap(picker, "Ravi Kumar");
        picker.onBackPressed();
        java.util.ArrayList<com.application.beans.SelectedUserList> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("TagList");
        assertEquals(4, picked.size());
        for (com.application.beans.SelectedUserList user : picked) {
            assertEquals(user.getmEmployeeName(), user.getmEmployeeName().equals("Ravi Kumar"), user.getmIsSelected());
        }
    }

    // ---- A user's taps ----

    // Whether the user's statistic of that action on the broadcast reached the server (waits a little, as it is sent in the background).
    public static boolean sent(String broadcastId, String action) throws Exception {
        for (int i = 0; i < 20; i++) {
            synchronized (StubServer.lock) {
                for (JsonElement stat : StubServer.statistics) {
                    if (StubServer.text(stat, "BroadcastID").equals(broadcastId)
                            && StubServer.text(stat, "ActionID").equals(StubServer.text(StubServer.actions, action))) return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    // The home grid's tile of the module, tapped.
    public static Activity tile(Activity home, String module) throws Exception {
        View tile = find(home.getWindow().getDecorView(), R.id.moduleLayout, module);
        assertNotNull("No " + module + " tile:" + text(home), tile);
        tile.performClick();
        return AppStartTest.show(AppStartTest.follow(home));
    }

    // The list item (a list's child) showing the text.
    public static View row(Activity screen, String label) {
        View view = find(screen.getWindow().getDecorView(), 0, label);
        assertNotNull("No \"" + label + "\" on " + screen.getClass().getSimpleName() + ":" + text(screen), view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    // Taps the item showing the text (scrolling lists to it) and gives the screen it leads to.
    public static Activity tap(Activity screen, String label) throws Exception {
        View view = find(screen.getWindow().getDecorView(), 0, label);
        assertNotNull("No \"" + label + "\" on " + screen.getClass().getSimpleName() + ":" + text(screen), view);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("\"" + label + "\" is not clickable", view);
        view.performClick();
        return AppStartTest.show(AppStartTest.follow(screen));
    }

    // The shown view (of the id, or any text view when 0) holding the words, scrolling each list through its items.
    public static View find(View root, int id, String words) {
        View found = findShown(root, id, words);
        java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
        collectLists(root, lists);
        for (int l = 0; l < lists.size() && found == null; l++) {
            RecyclerView list = lists.get(l);
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < count && found == null; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                found = findShown(list, id, words);
            }
        }
        return found;
    }

    public static View findShown(View view, int id, String words) {
        if (!view.isShown()) return null;
        if (id != 0 && view.getId() == id) {
            StringBuilder sb = new StringBuilder();
            AppStartTest.collectText(view, sb);
            if (sb.indexOf(words) >= 0) return view;
        }
        if (id == 0 && view instanceof TextView && words.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id, words);
                if (found != null) return found;
            }
        }
        return null;
    }
}
