package com.application;

import static com.application.AppStartTest.collectLists;
import static com.application.AppStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.DashboardContract;

import server.LibraryRoutes;
import server.StubServer;

/**
 * The jobs of the knowledge bank, product library, sales assist, e-mail declarations, charts and
 * dashboards, each run from the app's start against the server stand-in: signed in, the module's
 * tile tapped on the home screen, and on from there as a user goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryJobsTest {

    @Before
    public void startServer() throws Exception {
        // Each test is a fresh phone: the files an earlier test downloaded (kept in a folder named
        // once per run) are removed.
        deleteTree(new java.io.File(unnamed.AppConstants.APP_DIR));
        StubServer.start();
    }

    public static void deleteTree(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) deleteTree(child);
        }
        file.delete();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Knowledge bank: sections, headers and topics from the server; a topic's documents listed, one opened. */
    @Test
    public void knowledgeBankFoldersOpenTheirDocuments() throws Exception {
        Activity bank = tap(AppStartTest.home(), "Knowledge Bank");
        assertEquals("KnowledgeBankActivityUI", bank.getClass().getSimpleName());
        assertTrue(text(bank), text(bank).contains("Policies") && text(bank).contains("Travel") && text(bank).contains("Stores"));
        // A header opens its topics; a topic with two documents lists them.
        tap(bank, "Travel");
        Activity list = tap(bank, "Travel allowance");
        assertEquals("KnowledgeBankRecyclerActivity", list.getClass().getSimpleName());
        assertTrue(text(list), text(list).contains("Daily allowance") && text(list).contains("Hotel stays"));
        Activity document = tap(list, "Hotel stays");
        assertEquals("KnowledgeBankDocumentActivity", document.getClass().getSimpleName());
        assertTrue(text(document), text(document).contains("Hotel stays"));
    }

    /**
     * The chip screen of the knowledge bank (no screen opens it): its folders from the server, a
     * row of chips a level; a folder of two documents lists them, one of one document opens it.
     */
    @Test
    public void knowledgeBankChipScreenOpensAFoldersDocuments() throws Exception {
        Activity home = AppStartTest.home();
        Activity chips = AppStartTest.follow(AppStartTest.open(new Intent().setClassName(home,
                "com.application.ui.activity.KnowledgeBankActivity").putExtra("title", "Knowledge Bank")));
        assertTrue(text(chips), text(chips).contains("KNOWLEDGE BANK") && text(chips).contains("Policies") && text(chips).contains("Stores"));
        tap(chips, "Policies");
        tap(chips, "Travel");
        tap(chips, "Travel allowance");
        Activity list = tap(chips, "Open");
        assertEquals("KnowledgeBankRecyclerActivity", list.getClass().getSimpleName());
        assertTrue(text(list), text(list).contains("Daily allowance") && text(list).contains("Hotel stays"));
        tap(chips, "HR policies");
        tap(chips, "Leave");
        Activity document = tap(chips, "Open");
        assertEquals("KnowledgeBankDocumentActivity", document.getClass().getSimpleName());
        assertTrue(text(document), text(document).contains("Leave policy"));
    }

    /** Product library: tags from the server, a tag's children, a content's files opened, a locked content asked for. */
    @Test
    public void productLibraryOpensFilesAndAsksForLockedContent() throws Exception {
        Activity library = tap(AppStartTest.home(), "Product Library");
        assertEquals("ProductLibraryActivity", library.getClass().getSimpleName());
        assertTrue(text(library), text(library).contains("Furniture") && text(library).contains("Mattresses"));
        Activity furniture = tap(library, "Furniture");
        assertTrue(text(furniture), text(furniture).contains("Chairs") && text(furniture).contains("Tables") && text(furniture).contains("Unlock"));
        Activity files = tap(furniture, "Chairs");
        assertEquals("ProductLibraryDocumentsActivity", files.getClass().getSimpleName());
        assertTrue(text(files), text(files).contains("Chair catalogue") && text(files).contains("chair-catalogue.pdf"));
        // The locked table price list: the request goes to the admin and the row shows it requested.
        tap(furniture, "Unlock");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStartTest.follow(furniture);
        assertEquals("0", StubServer.text(StubServer.matching(LibraryRoutes.libraryContents, "ContentID", "3252").get(0), "ApprovalStatus"));
        assertTrue(text(furniture), text(furniture).contains("Requested"));
    }

    /** A product library item handed on in a parcel keeps its text, access and approval status. */
    @Test
    public void productLibraryItemKeepsItsDetailsInAParcel() {
        com.application.beans.ProductLibrary item = new com.application.beans.ProductLibrary();
        item.setContentText("Chair price list");
        item.setContentAccess("1");
        item.setApprovalStatus("0");
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(item, 0);
        parcel.setDataPosition(0);
        com.application.beans.ProductLibrary back = parcel.readParcelable(com.application.beans.ProductLibrary.class.getClassLoader());
        assertEquals("Chair price list", back.getContentText());
        assertEquals("1", back.getContentAccess());
        assertEquals("0", back.getApprovalStatus());
    }

    /** Knowledge bank: a successful answer with no tags is stored once and not fetched again. */
    @Test
    public void knowledgeBankWithNoTagsIsFetchedOnce() throws Exception {
        synchronized (StubServer.lock) {
            LibraryRoutes.kbTags = new JsonArray();
        }
        Activity bank = tap(AppStartTest.home(), "Knowledge Bank");
        AppStartTest.follow(bank);
        try (Cursor rows = bank.getContentResolver().query(DashboardContract.CONTENT_URI, null, "_tag=?",
                new String[]{"KnowledgeBank_" + LibraryRoutes.KNOWLEDGE_BANK}, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    /** Product library: opened when the server cannot be reached, the screen stays open. */
    @Test
    public void productLibraryStaysOpenWhenTheServerIsDown() throws Exception {
        Activity home = AppStartTest.home();
        StubServer.stop();
        Activity library = tap(home, "Product Library");
        assertEquals("ProductLibraryActivity", library.getClass().getSimpleName());
        assertFalse(library.isFinishing());
    }

    /** Sales assist: sections and sub-sections from the server, a section's products, a product's detail. */
    @Test
    public void salesAssistListsProductsOfASection() throws Exception {
        Activity sales = tap(AppStartTest.home(), "Sales Assist");
        assertEquals("SalesAssistActivity", sales.getClass().getSimpleName());
        assertTrue(text(sales), text(sales).contains("Sofas") && text(sales).contains("Beds"));
        Activity sofas = tap(sales, "Sofas");
        assertTrue(text(sofas), text(sofas).contains("Recliners") && text(sofas).contains("Sofa beds"));
        Activity recliners = tap(sofas, "Recliners");
        assertEquals("SalesAssistProductActivity", recliners.getClass().getSimpleName());
        assertTrue(text(recliners), text(recliners).contains("Recliner Astra") && text(recliners).contains("Recliner Nova"));
        // The product's full detail, as the search of this module opens it.
        Intent detail = new Intent().setClassName(recliners, "com.application.ui.activity.SalesAssistDetailActivity")
                .putExtra("id", "3351").putExtra("title", "Recliners").putExtra("moduleId", LibraryRoutes.SALES_ASSIST).putExtra("category", "Sales Assist");
        Activity product = AppStartTest.show(AppStartTest.open(detail));
        assertTrue(text(product), text(product).contains("Recliner Astra"));
    }

    /** Declarations: folders from the server, a folder's forms, two sent by e-mail. */
    @Test
    public void declarationsAreListedAndSent() throws Exception {
        Activity folders = tap(AppStartTest.home(), "Declarations");
        assertEquals("EmailDeclarationRecyclerActivity", folders.getClass().getSimpleName());
        assertTrue(text(folders), text(folders).contains("Annual declarations") && text(folders).contains("Joining forms"));
        Activity compliance = tap(tap(folders, "Annual declarations"), "Compliance");
        assertTrue(text(compliance), text(compliance).contains("Gift declaration") && text(compliance).contains("Conflict of interest"));
        find(compliance.getWindow().getDecorView(), "Gift declaration").performClick();
        find(compliance.getWindow().getDecorView(), "Conflict of interest").performClick();
        compliance.findViewById(R.id.send_button).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.user_name)).setText("Kiran Desai");
        ((TextView) form.findViewById(R.id.email)).setText("kiran@customer.example");
        form.findViewById(R.id.btn_submit).performClick();
        AppStartTest.follow(compliance);
        JsonArray sent = StubServer.records.get("document-bank/share");
        assertNotNull(sent);
        JsonObject share = sent.get(0).getAsJsonObject().getAsJsonObject("Record");
        assertEquals("kiran@customer.example", share.get("CustomerEmailAddress").getAsString());
        assertEquals("[3451,3452]", share.get("Files").toString());
    }

    /** Charts: the module's charts listed, each opened in its screen with the data the server gave. */
    @Test
    public void chartsOpenInTheirScreens() throws Exception {
        Activity list = tap(AppStartTest.home(), "Sales Charts");
        assertEquals("ChartListActivity", list.getClass().getSimpleName());
        String[][] charts = {{"Sales by region", "BarChartActivity", "ext_bar_chart", "3"}, {"Share of categories", "PieChartActivity", "pie_chart", "3"},
                {"Targets and sales", "BarChartActivityMultiDataset", "ext_bar_chart", "2"}, {"Sales by channel", "StackedBarActivity", "ext_bar_chart", "2"}};
        for (String[] chart : charts) {
            Activity screen = tap(list, chart[0]);
            assertEquals(chart[1], screen.getClass().getSimpleName());
            assertTrue(text(screen), text(screen).contains(chart[0]));
            Chart<?> view = (Chart<?>) screen.findViewById(screen.getResources().getIdentifier(chart[2], "id", screen.getPackageName()));
            assertEquals(Integer.parseInt(chart[3]), view.getData().getDataSets().get(0).getEntryCount());
            screen.finish();
        }
    }

    /**
     * Dashboards: the team's read and pending counts by broadcast, the readers of one, the
     * read-unread view, the user's summary and the overview; the overview, when the server cannot
     * be reached, offers its retry.
     */
    @Test
    public void dashboardsShowTheTeamsReading() throws Exception {
        Activity home = AppStartTest.home();
        Activity team = tap(home, "Team Dashboard");
        assertEquals("ManagerDashboardActivity", team.getClass().getSimpleName());
        // Three members: two have read the welcome post, one the leave policy.
        assertTrue(text(team), text(team).contains("Broadcasts") && text(team).contains("Total Users : 3"));
        Activity readers = tap(team, "Leave policy 2027");
        assertEquals("ManagerDashboardUserListActivity", readers.getClass().getSimpleName());
        assertTrue(text(readers), text(readers).contains("Ravi Kumar") && text(readers).contains("Read") && text(readers).contains("Pending"));
        Activity readUnread = AppStartTest.show(AppStartTest.open(new Intent().setClassName(team,
                "com.application.ui.activity.ExtendedReadUnreadDashboardActivity").putExtra("moduleId", "1")));
        assertTrue(text(readUnread), text(readUnread).contains("Leave policy 2027"));
        Activity mine = tap(home, "My Dashboard");
        assertEquals("ContentDashboardActivity", mine.getClass().getSimpleName());
        assertTrue(text(mine), text(mine).contains("Assigned") && text(mine).contains("Broadcasts"));
        ((TabLayout) mine.findViewById(R.id.content_dashboard_tabs)).getTabAt(1).select();
        AppStartTest.follow(mine);
        assertTrue(text(mine), text(mine).contains("Team reading") && text(mine).contains("Meera Shah"));
        Activity tags = AppStartTest.show(AppStartTest.open(new Intent().setClassName(team,
                "com.application.ui.activity.ModuleTagListActivity").putExtra("moduleId", "1").putExtra("title", "Broadcasts")));
        AppStartTest.follow(tags);
        assertTrue(text(tags), text(tags).contains("Policies") && text(tags).contains("News"));
        StubServer.stop();
        ((TabLayout) mine.findViewById(R.id.content_dashboard_tabs)).getTabAt(0).select();
        ((TabLayout) mine.findViewById(R.id.content_dashboard_tabs)).getTabAt(1).select();
        AppStartTest.follow(mine);
        assertTrue(text(mine), mine.findViewById(R.id.txv_reply).isShown());
    }

    // ---- Helpers: a user's taps ----

    /** Taps the view showing the text (scrolling lists to it) and gives the screen it leads to. */
    public static Activity tap(Activity screen, String label) throws Exception {
        View view = find(screen.getWindow().getDecorView(), label);
        assertNotNull("No \"" + label + "\" on " + screen.getClass().getSimpleName() + ":" + text(screen), view);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("\"" + label + "\" is not clickable", view);
        view.performClick();
        return AppStartTest.follow(screen);
    }

    /** The shown view whose text is label, scrolling each list through its items until one is found. */
    public static View find(View root, String label) {
        View found = findShown(root, label);
        if (found != null || !(root instanceof ViewGroup)) return found;
        java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
        collectLists(root, lists);
        for (RecyclerView list : lists) {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < count && found == null; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                found = findShown(list, label);
            }
            if (found != null) return found;
        }
        return null;
    }

    public static View findShown(View view, String label) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && label.equalsIgnoreCase(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
