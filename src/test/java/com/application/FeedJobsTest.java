package com.application;

import static com.application.AppStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.Universal;
import com.application.ui.activity.ArchiveActivity;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.YouTubeLiveFullScreenActivity;
import com.application.ui.service.FCMNotificationService;
import com.application.ui.service.SyncService;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The jobs of the broadcast feed, each run from the app's start against the server
 * stand-in: the feed of a module, the detail screens, the live streams and the actions on a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedJobsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The Broadcasts tile opens the module's feed with the server's newest page; scrolling
     * to its end loads the older page; a broadcast added on the server comes in on a pull to
     * refresh; the archive lists the archived broadcast of its tag.
     */
    @Test
    public void feedListsRefreshesAndLoadsMore() throws Exception {
        BroadcastRecyclerActivity feed = openFeed();
        assertTrue(titles(feed.broadcastList), titles(feed.broadcastList).contains("Team outing"));
        // Scrolled to the end, the footer asks for the page older than the last broadcast.
        feed.recyclerView.scrollToPosition(feed.recyclerView.getAdapter().getItemCount() - 1);
        AppStartTest.follow(feed);
        assertTrue(server.FeedRoutes.pages.toString(), server.FeedRoutes.pages.toString().contains("1 older 17970697"));
        assertTrue(titles(feed.broadcastList), titles(feed.broadcastList).contains("Welcome to the new app"));
        // A broadcast sent meanwhile comes in when the list is pulled down.
        synchronized (StubServer.lock) {
            server.FeedRoutes.add("120", "text", "Canteen menu", "The new menu is up.", null, "");
        }
        feed.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        refresh(feed.swipeRefresh);
        AppStartTest.follow(feed);
        assertTrue(server.FeedRoutes.pages + " " + titles(feed.broadcastList), titles(feed.broadcastList).contains("Canteen menu"));
        // The tag filter (its button is hidden by the feed, which still wires it) opens on the module's
        // tag group with its tags; News chosen and confirmed, the feed shows the news broadcasts only.
        feed.tagFilterButton.performClick();
        Activity filter = AppStartTest.follow(feed);
        assertEquals("TagFilterActivity", filter.getClass().getSimpleName());
        assertTrue(text(filter), text(filter).contains("Topics") && text(filter).contains("Policies"));
        clickUp(findText(filter.getWindow().getDecorView(), "News"));
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.confirm_button).performClick();
        // The host hands the screen's result back to the feed, as a phone does when the filter closes.
        shadowOf(feed).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Team outing, Plant tour live, Town hall live]", titles(feed.broadcastAdapter.filteredUniversals));
        // Reopened and confirmed with no change, the filter keeps News: the feed still shows the news only.
        feed.tagFilterButton.performClick();
        filter = AppStartTest.follow(feed);
        filter.findViewById(R.id.confirm_button).performClick();
        shadowOf(feed).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Team outing, Plant tour live, Town hall live]", titles(feed.broadcastAdapter.filteredUniversals));
        // The archive of the module: its tag opens the feed of its archived broadcasts.
        Intent intent = new Intent(feed, ArchiveActivity.class).putExtra("moduleId", "1").putExtra("title", "Archive")
                .putExtra("TagList", "[{\"TagID\":\"7\",\"TagName\":\"Policies\",\"ModuleID\":\"1\",\"Children\":[]}]");
        Activity archive = AppStartTest.open(intent);
        AppStartTest.follow(archive);
        View tag = findText(archive.getWindow().getDecorView(), "Policies");
        assertTrue(text(archive), tag != null);
        clickUp(tag);
        Activity archived = AppStartTest.show(AppStartTest.follow(archive));
        assertEquals(BroadcastRecyclerActivity.class, archived.getClass());
        assertEquals("[Catalogue 2025]", titles(((BroadcastRecyclerActivity) archived).broadcastList));
    }

    /** A broadcast of a type the feed has no card for (a product library content) leaves the feed listing its other cards. */
    @Test
    public void feedListsItsCardsBesideABroadcastWithNoCard() throws Exception {
        synchronized (StubServer.lock) {
            server.FeedRoutes.add("113", "productlibrary", "Chair catalogue", "The chairs of the season.", null, "");
        }
        BroadcastRecyclerActivity feed = openFeed();
        assertTrue(titles(feed.broadcastList), titles(feed.broadcastList).contains("Chair catalogue"));
        assertTrue(text(feed), text(feed).contains("Team outing") && text(feed).contains("Plant tour live"));
    }

    /** Each type's card in the feed opens its detail screen with the broadcast and its file. */
    @Test
    public void feedCardsOpenTheirDetailScreens() throws Exception {
        BroadcastRecyclerActivity feed = openFeed();
        // Each card's title, its detail screen, and the view of that screen that opens its file full screen with that screen.
        String[][] cards = {{"Quarterly results", "TextDetailActivity", null, null}, {"Team outing", "ImageDetailActivity", "iv", "ImageFullScreenActivity"},
                {"Safety drill", "VideoDetailActivity", "btn_download", "VideoFullScreenActivity"}, {"Message from the CEO", "AudioDetailActivity", null, null},
                {"Travel form", "DocDetailActivity", null, null}, {"Sales deck", "PptDetailActivity", null, null}, {"Price list", "XlsDetailActivity", null, null}};
        StringBuilder failures = new StringBuilder();
        for (String[] card : cards) {
            Activity detail = openCard(feed, card[0]);
            String shown = text(detail);
            System.out.println("Detail " + card[0] + " -> " + detail.getClass().getSimpleName() + ": " + shown);
            if (!detail.getClass().getSimpleName().equals(card[1]) || !shown.contains(card[0])) {
                failures.append(card[0]).append(" -> ").append(detail.getClass().getSimpleName()).append(shown).append("\n");
            }
            if (card[2] != null) {
                // The first tap may only fetch the file; the next opens it.
                View open = detail.findViewById(detail.getResources().getIdentifier(card[2], "id", detail.getPackageName()));
                Activity full = detail;
                for (int tap = 0; tap < 2 && full == detail && open != null; tap++) {
                    open.performClick();
                    full = AppStartTest.show(AppStartTest.follow(detail));
                }
                if (!full.getClass().getSimpleName().equals(card[3])) {
                    failures.append(card[0]).append(" file -> ").append(full.getClass().getSimpleName()).append("\n");
                }
                if (full != detail) full.finish();
            }
            if (detail != feed) detail.finish();
        }
        // A greeting card notification (type 19) on the image broadcast opens its card with its picture.
        unnamed.NotificationHelper.getInstance().showNotification(111, 1, "mobcast", 19, "Team outing", "Photos of the team outing.", null);
        android.app.NotificationManager manager = (android.app.NotificationManager) feed.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(manager).getNotification(111);
        Activity gif = AppStartTest.show(AppStartTest.open(shadowOf(notification.contentIntent).getSavedIntent()));
        if (!gif.getClass().getSimpleName().equals("GifDetailActivity") || !text(gif).contains("Team outing")) {
            failures.append("notification 19 -> ").append(gif.getClass().getSimpleName()).append(text(gif));
        }
        assertEquals("", failures.toString());
    }

    /** The YouTube card opens the live stream on the player stand-in; the stream card's live button opens the streaming page. */
    @Test
    public void liveStreamsOpen() throws Exception {
        BroadcastRecyclerActivity feed = openFeed();
        Activity youtube = openCard(feed, "Town hall live");
        assertEquals("YouTubeLiveStreamActivity", youtube.getClass().getSimpleName());
        assertTrue(text(youtube), text(youtube).contains("Town hall live"));
        // The player stand-in was handed the video of the broadcast's link.
        YouTubePlayerView player = youtube.findViewById(R.id.youtube_player_view);
        assertEquals("townhall2026", player.player.videoId);
        youtube.finish();
        // The full-screen player (no screen of the app opens it) starts its player the same way.
        Activity full = AppStartTest.open(new Intent(feed, YouTubeLiveFullScreenActivity.class).putExtra("id", "109"));
        assertTrue(((YouTubePlayerView) full.findViewById(2131362673)).player.videoId != null);
        full.finish();
        // The stream card's live button opens the stream's page in the streaming screen, camera and
        // microphone allowed.
        shadowOf(feed.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        View row = row(feed, "Plant tour live");
        assertTrue(row != null);
        row.findViewById(R.id.liveStatusButton).performClick();
        Activity stream = AppStartTest.show(AppStartTest.follow(feed));
        assertEquals("RTCLiveStreamingActivity", stream.getClass().getSimpleName());
        android.webkit.WebView web = stream.findViewById(R.id.wvMeeting);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url != null && url.startsWith("https://streaming.example/api/live-stream/golive/1/110/1/"));
    }

    /**
     * On a broadcast's detail screen the like, the share dialog, the download of its file and its opening, each reported to the server.
     */
    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void likeCommentShareAndDownload() throws Exception {
        BroadcastRecyclerActivity feed = openFeed();
        Activity detail = openCard(feed, "Leave policy 2027");
        assertEquals("PdfDetailActivity", detail.getClass().getSimpleName());
        // Like: the server holds the user's like of the broadcast.
        detail.findViewById(R.id.detail_like).performClick();
        AppStartTest.follow(detail);
        assertEquals(1, stats("102", "Like"));
        // Share: the share icon asks for dialog 0. Robolectric's showDialog builds it with the one-argument
        // onCreateDialog, where a phone calls onCreateDialog(id, args), which the screen implements: the
        // host's part is done here.
        detail.findViewById(R.id.detail_share).performClick();
        android.app.Dialog share = ((com.application.ui.activity.PdfDetailActivity) detail).onCreateDialog(0, null);
        share.show();
        AppStartTest.follow(detail);
        assertTrue(share.isShowing());
        assertEquals(1, stats("102", "Share"));
        // Download: the first tap fetches the file, the second opens it in the PDF screen, on the
        // host's PdfRenderer (ShadowPdfRenderer).
        View open = detail.findViewById(R.id.rl_open_pdf_detail_activity);
        Intent pdf = null;
        for (int tap = 0; tap < 2 && pdf == null; tap++) {
            open.performClick();
            for (int wait = 0; wait < 12 && pdf == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                Thread.sleep(250);
                pdf = shadowOf(detail.getApplication()).getNextStartedActivity();
            }
        }
        assertTrue("no screen opened", pdf != null);
        assertEquals("com.application.ui.activity.PdfRendererActivity", pdf.getComponent().getClassName());
        byte[] downloaded = java.nio.file.Files.readAllBytes(new java.io.File(pdf.getStringExtra("path")).toPath());
        synchronized (StubServer.lock) {
            assertTrue(java.util.Arrays.equals(StubServer.files.get("leave-policy.pdf"), downloaded));
        }
        assertEquals(1, stats("102", "View"));
        // The PDF screen shows the file's one page, as wide as the screen and as high as its 300x100 page.
        com.application.ui.activity.PdfRendererActivity reader =
                (com.application.ui.activity.PdfRendererActivity) AppStartTest.show(AppStartTest.follow(AppStartTest.open(pdf)));
        assertEquals("0/1", reader.pageIndicator.getText().toString());
        Bitmap page = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
                reader.viewPager.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(page.getWidth() / 3, page.getHeight());
        assertTrue(!reader.isFinishing());
        // Reply from the feed: the card's reply box sends a comment on the broadcast.
        detail.finish();
        View row = row(feed, "Leave policy 2027");
        ((TextView) row.findViewById(R.id.mobcastCommentReplyInput)).setText("Will read it today");
        row.findViewById(R.id.mobcastCommentSendButton).performClick();
        AppStartTest.follow(feed);
        synchronized (StubServer.lock) {
            assertTrue(StubServer.comments.toString(), StubServer.comments.toString().contains("Will read it today"));
        }
        // A second reply shows the card's link to the other comments, which opens the feed's comment
        // sheet; a comment sent there while the server is out of reach comes back to its box.
        row = row(feed, "Leave policy 2027");
        ((TextView) row.findViewById(R.id.mobcastCommentReplyInput)).setText("Noted");
        row.findViewById(R.id.mobcastCommentSendButton).performClick();
        AppStartTest.follow(feed);
        View more = row(feed, "Leave policy 2027").findViewById(R.id.viewMoreText);
        assertTrue(more.isShown());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        feed.commentInput.setText("Is it for interns too?");
        StubServer.stop();
        feed.commentSendButton.performClick();
        AppStartTest.follow(feed);
        StubServer.start();
        assertEquals("Is it for interns too?", feed.commentInput.getText().toString());
        // The image screen's share icon asks for the share dialog too.
        Activity image = openCard(feed, "Team outing");
        image.findViewById(R.id.detail_share).performClick();
        assertEquals(Integer.valueOf(0), shadowOf(image).getLastShownDialogId());
    }

    /**
     * The comment icon of each detail screen opens its comment sheet; the comment sent
     * there reaches the server and is listed in the sheet.
     */
    @Test
    public void commentIconSendsACommentFromEachDetailScreen() throws Exception {
        BroadcastRecyclerActivity feed = openFeed();
        StringBuilder failures = new StringBuilder();
        for (String title : new String[]{"Quarterly results", "Team outing", "Safety drill", "Message from the CEO",
                "Travel form", "Sales deck", "Price list", "Leave policy 2027"}) {
            Activity detail = openCard(feed, title);
            failures.append(comment(detail, "Noted: " + title));
            detail.finish();
        }
        assertEquals("", failures.toString());
    }

    /**
     * The Sales Assist tile, a section with one product opens that product's
     * full detail (VideoLibraryFullDetailActivity) with its text and its brochure; the brochure's
     * first tap fetches it and opens it in the PDF screen. On a product of two videos the download
     * button fetches the video shown.
     */
    @Test
    public void salesAssistProductOpensItsDetail() throws Exception {
        // A section whose one product has two videos.
        synchronized (StubServer.lock) {
            StubServer.files.put("drill-2.mp4", server.FeedRoutes.mp4());
            server.LibraryRoutes.salesTags.add(server.LibraryRoutes.salesTag("3303", "null", "Films", "3", ""));
            com.google.gson.JsonObject films = server.LibraryRoutes.salesProduct("3355", "3303", "Sofa films", "<p>Two films.</p>", "1", "sofa-brochure.pdf");
            com.google.gson.JsonArray videos = new com.google.gson.JsonArray();
            for (String name : new String[]{"drill.mp4", "drill-2.mp4"}) {
                videos.add(StubServer.obj("FileID", "3355" + videos.size(), "Type", "video", "Name", name, "RemoteURL", StubServer.FILES_URL + name,
                        "ThumbnailURL", StubServer.FILES_URL + "banner.png", "Size", "" + StubServer.files.get(name).length, "IsShareable", "1", "Duration", "1"));
            }
            films.add("FileInfo", videos);
            server.LibraryRoutes.salesProducts.add(films);
        }
        Activity sales = tap(AppStartTest.home(), "Sales Assist");
        Activity detail = AppStartTest.show(tap(sales, "Beds"));
        assertEquals("VideoLibraryFullDetailActivity", detail.getClass().getSimpleName());
        assertTrue(text(detail), text(detail).contains("Bed Orion") && text(detail).contains("A king size bed with storage.")
                && text(detail).contains("Bed Orion brochure") && text(detail).contains("1 / 1"));
        RecyclerView pdfs = detail.findViewById(R.id.library_pdf_list);
        ((unnamed.VideoFileAdapter.FileViewHolder) pdfs.findViewHolderForAdapterPosition(0)).thumbnail.performClick();
        Intent pdf = nextStarted(detail);
        assertEquals("com.application.ui.activity.PdfRendererActivity", pdf.getComponent().getClassName());
        synchronized (StubServer.lock) {
            assertTrue(java.util.Arrays.equals(StubServer.files.get("sofa-brochure.pdf"),
                    java.nio.file.Files.readAllBytes(new java.io.File(pdf.getStringExtra("path")).toPath())));
        }
        // The films' detail shows its first video of the two; its download button fetches that one.
        com.application.ui.activity.VideoLibraryFullDetailActivity films =
                (com.application.ui.activity.VideoLibraryFullDetailActivity) AppStartTest.show(tap(sales, "Films"));
        assertTrue(text(films), text(films).contains("1 / 2"));
        films.downloadButton.performClick();
        AppStartTest.follow(films);
        assertEquals("true false", new java.io.File(films.videos.get(0).getRemoteURLPath()).exists() + " "
                + new java.io.File(films.videos.get(1).getRemoteURLPath()).exists());
    }

    /**
     * An audio file of a product library content opens in the audio
     * screen, which fetches it and plays it; heard to the end, its view is reported to the server.
     */
    @Test
    public void libraryAudioPlaysToTheEnd() throws Exception {
        // The library's chair catalogue gets an audio guide on the server.
        synchronized (StubServer.lock) {
            StubServer.files.put("chair-care.mp3", server.FeedRoutes.mp3());
            com.google.gson.JsonObject catalogue = StubServer.matching(server.LibraryRoutes.libraryContents, "ContentID", "3251").get(0).getAsJsonObject();
            catalogue.getAsJsonArray("FileInfo").add(StubServer.obj("FileID", "32512", "Type", "audio", "Name", "chair-care.mp3",
                    "RemoteURL", StubServer.FILES_URL + "chair-care.mp3", "ThumbnailURL", StubServer.FILES_URL + "banner.png",
                    "Size", "" + StubServer.files.get("chair-care.mp3").length, "PageCount", "1", "Duration", "1", "IsDefault", "false"));
        }
        // The host's player: Robolectric decodes no audio, so it is told the length of the file (38 frames of 26 ms).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(990, 0));
        Activity files = tap(tap(tap(AppStartTest.home(), "Product Library"), "Furniture"), "Chairs");
        assertEquals("ProductLibraryDocumentsActivity", files.getClass().getSimpleName());
        Activity audio = AppStartTest.show(tap(files, "chair-care.mp3"));
        assertEquals("AudioFullScreenActivity", audio.getClass().getSimpleName());
        String path = ((com.application.ui.activity.AudioFullScreenActivity) audio).filePath;
        synchronized (StubServer.lock) {
            assertTrue(java.util.Arrays.equals(StubServer.files.get("chair-care.mp3"), java.nio.file.Files.readAllBytes(new java.io.File(path).toPath())));
        }
        assertTrue(text(audio), text(audio).contains("chair-care.mp3"));
        // Played once fetched; at its end the button offers to play it again.
        android.media.MediaPlayer player = ((com.application.ui.activity.AudioFullScreenActivity) audio).player;
        assertTrue(player != null);
        assertEquals(990, player.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(((com.application.ui.activity.AudioFullScreenActivity) audio).completed);
        assertEquals(audio.getString(R.string.audio_play), ((TextView) audio.findViewById(R.id.audio_play_button)).getText().toString());
    }

    /**
     * The server publishes an interactive broadcast (a page to fill in) and
     * pushes it; once the app's sync stored it, the push's notification opens the interactive
     * screen with the broadcast and its page in the web view.
     */
    @Test
    public void pushedInteractiveBroadcastOpensItsPage() throws Exception {
        AppStartTest.home();
        String link = StubServer.FILES_URL + "benefits-quiz.html";
        synchronized (StubServer.lock) {
            server.FeedRoutes.add("113", "interactive", "Benefits quiz", "Answer three questions on the new benefits.", null, link);
        }
        // The push: the app fetches and stores the broadcast and shows its notification 15 s later.
        org.robolectric.Robolectric.buildService(FCMNotificationService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("BroadcastID", "113").addData("ModuleID", "1").addData("Title", "Benefits quiz").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppStartTest.waitFor(() -> shadowOf(manager).getNotification(113) != null);
        // The sync the home screen starts (SyncService with no extras) stores the module's broadcasts.
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), SyncService.class);
        org.robolectric.Robolectric.buildService(SyncService.class, sync).create().get().onHandleIntent(sync);
        Activity detail = AppStartTest.show(AppStartTest.follow(AppStartTest.open(shadowOf(shadowOf(manager).getNotification(113).contentIntent).getSavedIntent())));
        assertEquals("com.application.ui.activity.InteractiveDetailActivity", detail.getClass().getName());
        assertTrue(text(detail), text(detail).contains("Benefits quiz") && text(detail).contains("Answer three questions on the new benefits."));
        assertEquals(link, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("", comment(detail, "Noted: Benefits quiz"));
    }

    // Sends the words from the screen's comment icon and sheet; gives what went wrong, or "" when
    // the server holds the comment and the sheet lists it.
    public static String comment(Activity detail, String words) throws Exception {
        detail.findViewById(R.id.detail_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) detail.findViewById(R.id.et_comment_input)).setText(words);
        detail.findViewById(R.id.btn_send).performClick();
        AppStartTest.follow(detail);
        synchronized (StubServer.lock) {
            if (!StubServer.comments.toString().contains(words)) {
                return detail.getClass().getSimpleName() + ": not at the server: " + words + "\n";
            }
        }
        StringBuilder sheet = new StringBuilder();
        AppStartTest.collectText(detail.findViewById(R.id.rv_comments), sheet);
        return sheet.indexOf(words) < 0 ? detail.getClass().getSimpleName() + ": not listed: " + sheet + "\n" : "";
    }

    // The next screen the activity starts, running its looper (and the downloads it waits for) a few seconds at most.
    public static Intent nextStarted(Activity activity) throws Exception {
        for (int wait = 0; wait < 16; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(250);
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("no screen opened from " + text(activity));
    }

    // Taps the shown text (scrolling the screen's lists to find it) and follows the screens it opens.
    public static Activity tap(Activity screen, String words) throws Exception {
        View view = findText(screen.getWindow().getDecorView(), words);
        java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
        lists(screen.getWindow().getDecorView(), lists);
        for (RecyclerView list : lists) {
            for (int i = 0; view == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                view = findText(list, words);
            }
        }
        assertTrue("no " + words + " in " + text(screen), view != null);
        clickUp(view);
        return AppStartTest.follow(screen);
    }

    public static void lists(View view, java.util.List<RecyclerView> lists) {
        if (view instanceof RecyclerView) lists.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    // How many statistics of the action (by name) the server holds for the user on the broadcast.
    public static int stats(String broadcastId, String action) {
        synchronized (StubServer.lock) {
            return StubServer.count(StubServer.matching(StubServer.statistics, "EmployeeID", "1"), "1", broadcastId,
                    StubServer.actions.get(action).getAsString());
        }
    }

    // Home, then the home grid's tile of the Broadcasts module, as a user taps it.
    public static BroadcastRecyclerActivity openFeed() throws Exception {
        Activity home = AppStartTest.home();
        View tile = find(home.getWindow().getDecorView(), R.id.moduleLayout, "Broadcasts");
        assertTrue("no Broadcasts tile", tile != null);
        tile.performClick();
        return (BroadcastRecyclerActivity) AppStartTest.show(AppStartTest.follow(home));
    }

    // Scrolls the feed to the card with the title and taps it; gives the screen it opens.
    public static Activity openCard(BroadcastRecyclerActivity feed, String title) throws Exception {
        View row = row(feed, title);
        assertTrue("no card " + title + " in " + titles(feed.broadcastList), row != null);
        // The card's body (each holder keeps it as its container) takes the tap.
        RecyclerView.ViewHolder holder = feed.recyclerView.getChildViewHolder(row);
        ((View) holder.getClass().getField("container").get(holder)).performClick();
        return AppStartTest.show(AppStartTest.follow(feed));
    }

    // The card of the feed showing the title, scrolled into view.
    public static View row(BroadcastRecyclerActivity feed, String title) throws Exception {
        if (!titles(feed.broadcastAdapter.filteredUniversals).contains(title)) {
            // Not in the pages loaded yet: scrolled to the end, the next page comes.
            feed.recyclerView.scrollToPosition(feed.recyclerView.getAdapter().getItemCount() - 1);
            AppStartTest.follow(feed);
        }
        for (int i = 0; i < feed.broadcastAdapter.filteredUniversals.size(); i++) {
            if (title.equals(feed.broadcastAdapter.filteredUniversals.get(i).getTitle())) {
                feed.recyclerView.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = feed.recyclerView.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    public static String titles(java.util.List<Universal> list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Universal universal : list) titles.add(universal.getTitle());
        return titles.toString();
    }

    // The end of a pull down on the list: the layout's refresh listener (Robolectric's touch events do not start its drag).
    public static void refresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = layout.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    // The first text view showing the words.
    public static View findText(View view, String words) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
    }

    // Clicks the view, or the nearest of its parents that takes clicks.
    public static void clickUp(View view) {
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    // The first view with the id whose text holds the words.
    public static View find(View view, int id, String words) {
        if (view.getId() == id) {
            StringBuilder sb = new StringBuilder();
            AppStartTest.collectText(view, sb);
            if (sb.indexOf(words) >= 0) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, words);
                if (found != null) return found;
            }
        }
        return null;
    }
}
