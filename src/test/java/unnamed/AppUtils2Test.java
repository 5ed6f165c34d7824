/*
 * Registers ApplicationDB, points AppUtils2 at the test application and empties its module cache
 * before each test. The tests check AppUtils2's lookups against modules stored through the
 * provider, its fixed broadcast type codes and how it tells server answers apart. They also cover
 * a database upgrade run through the provider's helper and its file naming and paths. Each module
 * test inserts its rows before the first lookup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.application.sqlite.ApplicationDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens and services take from AppUtils2. */
@RunWith(RobolectricTestRunner.class)
public class AppUtils2Test {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ApplicationDB.class, "com.application.sqlite.nilkamal.ApplicationDB");
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // AppUtils2 keeps its context and module cache in static fields, so both are reset here;
        // otherwise a cache filled in an earlier test would answer in place of the rows inserted
        // below.
        AppUtils2.appContext = context;
        AppUtils2.moduleCache.clear();
    }

    /**
     * Inserts one module row through MODULE_URI; the hidden flag is the text "0" or "1".
     */
    private void module(String id, String name, String clientName, String hidden) {
        ContentValues values = new ContentValues();
        values.put("_module_id", id);
        values.put("_module_name", name);
        values.put("_module_client_name", clientName);
        values.put("_module_is_hidden", hidden);
        resolver.insert(AppUtils2.MODULE_URI, values);
    }

    @Test
    public void moduleNamesTitlesAndCategoriesComeFromTheStoredModuleList() {
        module("12", "Announcement", "News", "0");
        module("15", "Course", "Learning", "0");
        module("20", "Survey", "Pulse", "0");

        assertEquals("Announcement", AppUtils2.getModuleName(12));
        assertEquals("News", AppUtils2.getModuleTitle("12"));
        assertEquals("News", AppUtils2.getModuleTitle("Announcement"));
        assertEquals("mobcast", AppUtils2.getModuleCategory("12"));
        assertEquals("training", AppUtils2.getModuleCategory(15));
        // A survey opens as a feedback module
        assertEquals("feedback_module", AppUtils2.getCategoryName(AppUtils2.getModuleCategory(20)));
        // getModuleId maps a name back to its id, and getModuleTypeId maps a category back to the
        // stored id: 15 for training.
        assertEquals("12", AppUtils2.getModuleId("Announcement"));
        assertEquals(15, AppUtils2.getModuleTypeId("training"));
        // An unknown module is shown by its key
        assertEquals("99", AppUtils2.getModuleName("99"));
        // A name with no stored module gives -1.
        assertEquals(-1, AppUtils2.getModuleTypeId("Grievance"));
    }

    @Test
    public void onlyStoredVisibleModulesAreEnabled() {
        module("30", "Event", "Events", "0");
        module("31", "Award", "Awards", "1");

        // A module is enabled only when it is stored and its hidden flag is "0": 30 is visible, 31
        // is hidden and 32 was never stored.
        assertTrue(AppUtils2.isModuleEnabled(AppUtils2.getModuleKey(30)));
        assertFalse(AppUtils2.isModuleEnabled(AppUtils2.getModuleKey(31)));
        assertFalse(AppUtils2.isModuleEnabled(AppUtils2.getModuleKey(32)));
    }

    @Test
    public void broadcastTypesMapToTheirCodesAndDetailScreens() {
        // Type names match regardless of case; an empty or unknown name gives -1.
        assertEquals(4, AppUtils2.getTypeId("PDF"));
        assertEquals(1, AppUtils2.getTypeId("video"));
        assertEquals(10, AppUtils2.getTypeId("Survey"));
        assertEquals(-1, AppUtils2.getTypeId(""));
        assertEquals(-1, AppUtils2.getTypeId("hologram"));
        assertEquals("com.application.ui.activity.PdfDetailActivity",
                AppUtils2.getContentIntent(context, "pdf").getComponent().getClassName());
        // Called with an int instead of a type name, getContentIntent returns null for 12.
        assertNull(AppUtils2.getContentIntent(context, 12));
    }

    @Test
    public void serverAnswersAreToldApart() {
        String ok = "{\"success\":true,\"status_code\":200,\"message\":\"Saved\"}";
        String refused = "{\"success\":false,\"status_code\":401,\"errorMessage\":\"Invalid PIN\"}";
        assertTrue(AppUtils2.isSuccessResponse(ok));
        assertEquals("Saved", AppUtils2.getResponseMessage(ok));
        assertFalse(AppUtils2.isFailureResponse(ok));

        assertFalse(AppUtils2.isSuccessResponse(refused));
        assertTrue(AppUtils2.isFailureResponse(refused));
        // A refusal counts as both a failure and an error, and its text comes from errorMessage,
        // not message.
        assertTrue(AppUtils2.isErrorResponse(refused));
        assertEquals("Invalid PIN", AppUtils2.getErrorMessage(refused));

        assertTrue(AppUtils2.isInvalidResponse("<html>Bad gateway</html>"));
        assertFalse(AppUtils2.isSuccessResponse("<html>Bad gateway</html>"));
        // A body that is not JSON is invalid and never a success, and an empty one falls back to
        // the fixed generic message.
        assertEquals("Something went wrong. Please try again.", AppUtils2.getErrorMessage(""));
    }

    @Test
    public void queuedRequestsAndDraftsSurviveADatabaseUpgradeWhileContentIsRebuilt() {
        // The helper is opened directly, so the rows below go into the tables without passing
        // through the provider.
        ApplicationDB.DatabaseHelper helper = new ApplicationDB.DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues request = new ContentValues();
        request.put("_offline_sync_url", "https://api.example/api/statistics");
        request.put("_offline_sync_json", "{\"BroadcastID\":\"7\"}");
        db.insert("offlineSync", null, request);
        ContentValues draft = new ContentValues();
        draft.put("_rcusave_unq_id", "d1");
        draft.put("_rcusave_value", "Shop 4");
        db.insert("rcuCaptureSave", null, draft);
        ContentValues module = new ContentValues();
        module.put("_module_id", "12");
        db.insert("module", null, module);

        // onUpgrade is called by hand with the two version numbers; afterwards the offline queue
        // and the saved drafts must still hold their rows while the module table is empty.
        helper.onUpgrade(db, 2251, 2252);

        try (Cursor cursor = db.query("offlineSync", null, null, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("https://api.example/api/statistics", cursor.getString(cursor.getColumnIndex("_offline_sync_url")));
            assertEquals(1, cursor.getCount());
        }
        try (Cursor cursor = db.query("rcuCaptureSave", null, null, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Shop 4", cursor.getString(cursor.getColumnIndex("_rcusave_value")));
        }
        try (Cursor cursor = db.query("module", null, null, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        helper.close();
    }

    @Test
    public void filesAreKeptByTypeUnderTheAppFolder() {
        String url = "https://cdn.example/files/report.PDF?v=2";
        // The file name drops the query string and keeps the case of the extension.
        assertEquals("report.PDF", AppUtils2.getFileName(url));
        // An upper-case extension still gives type 4, the same code getTypeId gives for PDF.
        assertEquals(4, AppUtils2.getUrlFileType(url));
        assertEquals(AppConstants.FILES_DIR + "/Pdf/report.PDF",
                AppUtils2.getLocalFilePath(AppUtils2.getUrlFileType(url), false, AppUtils2.getFileName(url)));
        // A thumbnail goes into a hidden .thumbnails folder under Images, named after the video id
        // in the thumbnail URL, with type 0 and the thumbnail flag set.
        assertEquals(AppConstants.FILES_DIR + "/Images/.thumbnails/abc123.jpg",
                AppUtils2.getLocalFilePath(0, true, AppUtils2.getYoutubeFileName("https://img.youtube.com/vi/abc123/0.jpg")));
    }
}
