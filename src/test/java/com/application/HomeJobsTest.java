package com.application;

import static com.application.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.ui.activity.MotherActivity;
import com.application.ui.service.FCMNotificationService;
import com.application.ui.service.OfflineSyncService;
import com.application.ui.service.SyncService;
import com.application.ui.view.SearchBox;
import com.application.utils.ApplicationLoader;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import server.StubServer;
import unnamed.AppPreferences;
import unnamed.AppUtils2;
import unnamed.BannerModuleFragment;
import unnamed.MobcastContract;
import unnamed.ModuleAdapter;
import unnamed.NotificationAdapter;
import unnamed.NotificationCenterFragment;
import unnamed.OfflineSyncContract;
import unnamed.ProfileFragment;
import unnamed.ReadStatusContract;
import unnamed.SearchFragment;

/**
 * The jobs of the home screen and the background parts, each run from the app's start (signed in
 * as the stand-in's user) against the server stand-in: the home tab with its banner, module tiles
 * and unread counts; search over the stored content; the notification centre; the profile and
 * sign-out; the offline queue and the syncs; a push message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The home tab shows the banner and the modules with their unread counts; a tile opens its module. */
    @Test
    public void homeTabShowsBannerModulesAndUnreadCountsAndATileOpensItsModule() throws Exception {
        MotherActivity home = (MotherActivity) AppStartTest.home();
        BannerModuleFragment tab = fragment(home, BannerModuleFragment.class);
        assertEquals(1, tab.bannerPager.getAdapter().getCount());
        // The notification the stand-in holds is unread: the notifications tab's badge counts it.
        assertEquals(1, AppUtils2.getUnreadNotificationCount(home));
        assertEquals(1, prefs().getNotificationUnreadCount());
        assertEquals(1, ((q.rorbin.badgeview.QBadgeView) home.badgeView).count);
        // The Broadcasts tile shows how many of its broadcasts the user has not read.
        ModuleAdapter.ModuleViewHolder tile = tile(tab, "Broadcasts");
        int posts = StubServer.matching(StubServer.broadcasts, "ModuleID", "1").size();
        assertEquals("" + posts, tile.unreadView.getText().toString());

        tile.moduleLayout.performClick();
        Intent opened = shadowOf(app()).peekNextStartedActivity();
        assertEquals("com.application.ui.activity.BroadcastRecyclerActivity", opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("moduleId"));
        Activity module = AppStartTest.follow(home);
        assertEquals("com.application.ui.activity.BroadcastRecyclerActivity", module.getClass().getName());
    }

    /** The search tab finds a stored broadcast by its words and opens it. */
    @Test
    public void searchTabFindsStoredContentAndOpensIt() throws Exception {
        MotherActivity home = (MotherActivity) AppStartTest.home();
        // A broadcast is stored on the device once the user has opened it (here from its notification).
        home.bottomNavigation.setSelectedItemId(R.id.nav_notifications);
        idle(1000);
        NotificationCenterFragment notifications = fragment(home, NotificationCenterFragment.class);
        ((NotificationAdapter.NotificationViewHolder) notifications.recyclerView.findViewHolderForAdapterPosition(0)).rootLayout.performClick();
        AppStartTest.follow(home);
        assertEquals(1, count(ReadStatusContract.CONTENT_URI, "_broadcastid=?", "102"));

        home.bottomNavigation.setSelectedItemId(R.id.nav_search);
        idle(1000);
        SearchFragment tab = fragment(home, SearchFragment.class);
        SearchBox box = tab.getView().findViewById(R.id.searchBox);
        box.getSearchEditText().setText("leave");
        box.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = tab.getView().findViewById(R.id.recyclerView);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        StringBuilder text = new StringBuilder();
        AppStartTest.collectText(results, text);
        assertTrue(text.toString(), text.indexOf("Leave policy 2027") >= 0);
        // A new search sent while the last one still runs lists the broadcast once; the cancelled search adds no rows.
        for (int i = 0; i < 4; i++) {
            box.getSearchEditText().setText("leav");
            box.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            box.getSearchEditText().setText("leave");
            box.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle(1000);
            assertEquals(1, results.getAdapter().getItemCount());
        }

        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_list_item_layout).performClick();
        Activity opened = AppStartTest.follow(home);
        assertEquals("com.application.ui.activity.PdfDetailActivity", opened.getClass().getName());
    }

    /** The notification centre lists the notification; opening it marks it read here and on the server. */
    @Test
    public void openingANotificationMarksItReadAndOpensItsBroadcast() throws Exception {
        MotherActivity home = (MotherActivity) AppStartTest.home();
        home.bottomNavigation.setSelectedItemId(R.id.nav_notifications);
        idle(1000);
        NotificationCenterFragment tab = fragment(home, NotificationCenterFragment.class);
        StringBuilder text = new StringBuilder();
        AppStartTest.collectText(tab.recyclerView, text);
        assertTrue(text.toString(), text.indexOf("Leave policy 2027") >= 0);

        ((NotificationAdapter.NotificationViewHolder) tab.recyclerView.findViewHolderForAdapterPosition(0)).rootLayout.performClick();
        Activity opened = AppStartTest.follow(home);
        assertEquals("com.application.ui.activity.PdfDetailActivity", opened.getClass().getName());
        assertEquals("102", opened.getIntent().getStringExtra("id"));
        assertEquals(0, AppUtils2.getUnreadNotificationCount(home));
        waitFor(() -> "true".equals(StubServer.text(StubServer.notifications.get(0), "IsRead")));
    }

    /** The notification centre pulled to refresh while offline stops its spinner. */
    @Test
    public void notificationCentreRefreshedOfflineStopsItsSpinner() throws Exception {
        MotherActivity home = (MotherActivity) AppStartTest.home();
        home.bottomNavigation.setSelectedItemId(R.id.nav_notifications);
        idle(1000);
        NotificationCenterFragment tab = fragment(home, NotificationCenterFragment.class);
        network(false);
        FeedJobsTest.refresh(tab.swipeRefresh);
        idle(1000);
        assertFalse("the spinner still turns", tab.swipeRefresh.isRefreshing());
    }

    /** The profile shows the user's details; signing out tells the server and clears the stored user. */
    @Test
    public void profileShowsTheUserAndSignOutClearsIt() throws Exception {
        // The user has a QR code (not on the phone yet), so the profile offers it.
        synchronized (StubServer.lock) {
            StubServer.files.put("qr-e001.png", StubServer.files.get("banner.png"));
            StubServer.user.addProperty("EmployeeQRCodeURL", StubServer.FILES_URL + "qr-e001.png");
        }
        MotherActivity home = (MotherActivity) AppStartTest.home();
        String token = prefs().getAuthToken();
        // The token the sign-in got is the one requests carry: the stand-in knows it.
        assertTrue(StubServer.tokens.containsKey(token));
        home.bottomNavigation.setSelectedItemId(R.id.nav_profile);
        idle(1000);
        ProfileFragment tab = fragment(home, ProfileFragment.class);
        StringBuilder text = new StringBuilder();
        AppStartTest.collectText(tab.profileList, text);
        assertTrue(text.toString(), text.indexOf("Asha Rao") >= 0 && text.indexOf("asha.rao@company.example") >= 0);
        // The QR code's dialog shows the code once it is downloaded.
        tab.qrLayout.performClick();
        android.widget.ImageView qr = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.qr_image);
        waitFor(() -> qr.getDrawable() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        tab.logoutButton.performClick();
        assertEquals("com.application.ui.activity.ConfiguredLoginActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        Intent signOut = shadowOf(app()).getNextStartedService();
        assertEquals(OfflineSyncService.class.getName(), signOut.getComponent().getClassName());
        Robolectric.buildService(OfflineSyncService.class, signOut).create().get().onHandleIntent(signOut);
        waitFor(() -> prefs().getUserId() == null);
        assertNull(prefs().getAccessToken());
        assertNull(prefs().getAuthToken());
        // The sign-out was sent with the user's token, which the stand-in has dropped.
        assertFalse(StubServer.tokens.containsKey(token));
    }

    /**
     * A read report made offline is queued, and sent when the network comes back
     * (NetworkChangeReceiver starts OfflineSyncService); SyncService stores one broadcast asked for.
     */
    @Test
    public void offlineQueueIsSentWhenTheNetworkIsBackAndSyncServiceStoresABroadcast() throws Exception {
        MotherActivity home = (MotherActivity) AppStartTest.home();
        home.bottomNavigation.setSelectedItemId(R.id.nav_notifications);
        idle(1000);
        NotificationCenterFragment tab = fragment(home, NotificationCenterFragment.class);
        network(false);
        ((NotificationAdapter.NotificationViewHolder) tab.recyclerView.findViewHolderForAdapterPosition(0)).rootLayout.performClick();
        waitFor(() -> count(OfflineSyncContract.CONTENT_URI, "_offline_sync_flag=?", "0") == 1);
        assertEquals("false", StubServer.text(StubServer.notifications.get(0), "IsRead"));

        network(true);
        while (shadowOf(app()).getNextStartedService() != null) {
            // Services started before: not the ones of the network's return.
        }
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(500);
        Intent offlineSync = shadowOf(app()).getNextStartedService();
        assertEquals(OfflineSyncService.class.getName(), offlineSync.getComponent().getClassName());
        Robolectric.buildService(OfflineSyncService.class, offlineSync).create().get().onHandleIntent(offlineSync);
        assertEquals("true", StubServer.text(StubServer.notifications.get(0), "IsRead"));
        assertEquals(0, count(OfflineSyncContract.CONTENT_URI, null));

        Intent sync = new Intent(app(), SyncService.class).putExtra("id", 103).putExtra("module", "Announcement");
        Robolectric.buildService(SyncService.class, sync).create().get().onHandleIntent(sync);
        assertEquals(1, count(MobcastContract.CONTENT_URI, "_mobcast_id=?", "103"));
        Intent done = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals("com.application.ui.service.SyncService", done.getAction());
        assertEquals(200, done.getIntExtra("statusCode", -1));
    }

    /**
     * A push stores its broadcast and shows the notification that opens it; the stored
     * broadcast is archived when its date has come, and a remote-wipe-content push removes it.
     */
    @Test
    public void pushStoresTheBroadcastShowsItAndRemoteWipeRemovesIt() throws Exception {
        AppStartTest.home();
        FCMNotificationService service = Robolectric.buildService(FCMNotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("BroadcastID", "103")
                .addData("ModuleID", "1").addData("Title", "Quarterly results").addData("Message", "Sales grew in every region.").build());
        waitFor(() -> count(ReadStatusContract.CONTENT_URI, "_broadcastid=?", "103") == 1);
        // The notification follows 15 s after the broadcast is stored.
        idle(16000);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder titles = new StringBuilder();
        for (android.app.Notification shown : shadowOf(manager).getAllNotifications()) {
            titles.append(shadowOf(shown).getContentTitle()).append('\n');
        }
        assertTrue(titles.toString(), titles.indexOf("Quarterly results") >= 0);
        // Tapping it opens the broadcast's screen (a text broadcast), as NotificationHandler picks it.
        android.app.Notification shown = shadowOf(manager).getNotification(103);
        assertEquals("com.application.ui.activity.TextDetailActivity",
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Once its archive date has come, the end of an offline sync (RemoteWipe) flags it archived.
        ContentValues archiveDate = new ContentValues();
        archiveDate.put("_archivedate", java.time.LocalDate.now().minusDays(1).toString());
        app().getContentResolver().update(ReadStatusContract.CONTENT_URI, archiveDate, "_broadcastid=?", new String[]{"103"});
        Intent offlineSync = new Intent(app(), OfflineSyncService.class);
        Robolectric.buildService(OfflineSyncService.class, offlineSync).create().get().onHandleIntent(offlineSync);
        waitFor(() -> count(ReadStatusContract.CONTENT_URI, "_broadcastid=? AND _isarchived=?", "103", "1") == 1);

        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("BroadcastID", "103")
                .addData("ModuleID", "1").addData("Commands", "[\"remote-wipe-content\"]").build());
        assertEquals(0, count(ReadStatusContract.CONTENT_URI, "_broadcastid=?", "103"));
    }

    /**
     * The sample list and the category picker (no screen opens them, nor do they reach the
     * server): the sample's twelve rows and a row's delete; a category picked and handed back.
     */
    @Test
    public void sampleListRowsAndCategoryPickedFromTheList() throws Exception {
        Activity home = AppStartTest.home();
        Activity sample = AppStartTest.follow(AppStartTest.open(new Intent(home, com.application.ui.activity.SampleRecyclerActivity.class)));
        RecyclerView rows = sample.findViewById(R.id.recyclerView);
        assertEquals(12, rows.getAdapter().getItemCount());
        assertTrue(AppStartTest.text(sample), AppStartTest.text(sample).contains("Hello\n  Hiiii"));
        rows.getChildAt(0).findViewById(R.id.btndelete).performClick();
        assertEquals("Delete Clicked", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Activity picker = AppStartTest.follow(AppStartTest.open(new Intent(home, com.application.ui.activity.SimpleRecyclerItemActivity.class)
                .putExtra("categoryArray", new String[]{"Chairs", "Tables"})));
        assertTrue(AppStartTest.text(picker), AppStartTest.text(picker).contains("Chairs\n  Tables"));
        RecyclerView categories = picker.findViewById(R.id.list);
        categories.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Tables", shadowOf(picker).getResultIntent().getStringExtra("category"));
    }

    // ---- helpers ----

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppPreferences prefs() {
        return ApplicationLoader.getInstance().getPreferences();
    }

    static <T extends Fragment> T fragment(MotherActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("No " + type.getSimpleName() + " on the home screen");
    }

    /** The module tile with the given name on the home tab. */
    static ModuleAdapter.ModuleViewHolder tile(BannerModuleFragment tab, String name) {
        for (int i = 0; i < tab.moduleRecyclerView.getAdapter().getItemCount(); i++) {
            ModuleAdapter.ModuleViewHolder holder = (ModuleAdapter.ModuleViewHolder) tab.moduleRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && name.contentEquals(holder.nameView.getText())) return holder;
        }
        throw new AssertionError("No tile " + name);
    }

    static int count(android.net.Uri uri, String selection, String... args) {
        try (Cursor cursor = app().getContentResolver().query(uri, null, selection, selection == null ? null : args, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void idle(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

}
