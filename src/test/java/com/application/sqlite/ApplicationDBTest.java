/*
 * Registers the app's ApplicationDB provider under its authority before each test and reaches it
 * only through a ContentResolver, so every call first passes the provider's URI matching. The
 * tests cover the full row lifecycle of the broadcast table, replace-on-conflict for comments, and
 * bulk inserts of offline requests. They also cover text defaults in the notification table, a
 * query of every contract's table, and the IllegalArgumentException thrown for paths the provider
 * does not match.
 */
package com.application.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BroadcastContract;
import unnamed.CommentsContract;
import unnamed.MobcastCommentTable;
import unnamed.NotificationColumns;
import unnamed.OfflineSyncContract;
import unnamed.ReadStatusContract;

/** The content provider answers through a ContentResolver as its code says, table by table. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationDBTest {

    /**
     * Set in registerProvider and used by the helpers and tests below.
     */
    private ContentResolver resolver;

    @Before
    public void registerProvider() {
        // The authority must be the one the contracts' CONTENT_URIs carry, or the resolver would
        // not route their URIs to this provider.
        Robolectric.setupContentProvider(ApplicationDB.class, "com.application.sqlite.nilkamal.ApplicationDB");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Fills only the three columns that identify a broadcast row; every other column is left to
     * its table default, which the _isread check relies on.
     */
    private ContentValues broadcast(String moduleId, String broadcastId, String title) {
        ContentValues values = new ContentValues();
        values.put("_moduleid", moduleId);
        values.put("_broadcastid", broadcastId);
        values.put("_title", title);
        return values;
    }

    /**
     * Returns the number of rows the selection matches; try-with-resources closes the cursor
     * before returning, and a null cursor would throw NullPointerException at getCount.
     */
    private int count(Uri uri, String selection, String... args) {
        try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void broadcastRowsAreInsertedQueriedUpdatedAndDeleted() {
        Uri first = resolver.insert(ReadStatusContract.CONTENT_URI, broadcast("7", "100", "Welcome"));
        resolver.insert(ReadStatusContract.CONTENT_URI, broadcast("7", "101", "Policy"));
        resolver.insert(ReadStatusContract.CONTENT_URI, broadcast("8", "100", "Quiz"));
        // The returned URI is the contract URI with the new row id appended.
        assertEquals(ContentUris.withAppendedId(BroadcastContract.CONTENT_URI, ContentUris.parseId(first)), first);

        // Module 7 has broadcasts 100 and 101, and module 8 also has 100, so only the pair of
        // conditions picks out a single row.
        try (Cursor cursor = resolver.query(ReadStatusContract.CONTENT_URI, null,
                "_moduleid=? AND _broadcastid=?", new String[]{"7", "100"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(ContentUris.parseId(first), cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            assertEquals("Welcome", cursor.getString(cursor.getColumnIndexOrThrow("_title")));
            // A column the insert left out holds its declared default.
            assertEquals("0", cursor.getString(cursor.getColumnIndexOrThrow("_isread")));
        }

        ContentValues read = new ContentValues();
        read.put("_isread", "true");
        // Both module-7 rows change and module 8's row stays unread; the count of "true" rows
        // confirms that nothing else was touched.
        assertEquals(2, resolver.update(ReadStatusContract.CONTENT_URI, read, "_moduleid=?", new String[]{"7"}));
        assertEquals(2, count(ReadStatusContract.CONTENT_URI, "_isread=?", "true"));

        assertEquals(1, resolver.delete(ReadStatusContract.CONTENT_URI, "_moduleid=? AND _broadcastid=?", new String[]{"7", "101"}));
        // One of three rows deleted leaves two: module 7's broadcast 100 and module 8's.
        assertEquals(2, count(ReadStatusContract.CONTENT_URI, null));
    }

    @Test
    public void commentWithAKnownEntryIdReplacesTheOldRow() {
        ContentValues comment = new ContentValues();
        comment.put("entryid", 55);
        comment.put("comment", "first");
        Uri first = resolver.insert(CommentsContract.CONTENT_URI, comment);
        comment.put("comment", "edited");
        // The comment code reaches the same table under its own name.
        Uri second = resolver.insert(MobcastCommentTable.CONTENT_URI, comment);

        // The second insert gets a new row id, yet only one row with entryid 55 remains and it
        // holds the edited text, so a conflicting row is replaced, not joined by a second one.
        assertNotEquals(ContentUris.parseId(first), ContentUris.parseId(second));
        try (Cursor cursor = resolver.query(CommentsContract.CONTENT_URI, null, "entryid=?", new String[]{"55"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("edited", cursor.getString(cursor.getColumnIndexOrThrow("comment")));
        }
    }

    @Test
    public void bulkInsertQueuesEveryOfflineRequest() {
        ContentValues[] requests = new ContentValues[3];
        // Every request has the same URL and type and only the JSON body differs, so all three
        // survive only in a table that keeps duplicates.
        for (int i = 0; i < requests.length; i++) {
            requests[i] = new ContentValues();
            requests[i].put("_offline_sync_url", "https://portal.example/api/like");
            requests[i].put("_offline_sync_json", "{\"id\":" + i + "}");
            requests[i].put("_offline_sync_request_type", "POST");
        }
        // bulkInsert returns the number of rows written; three means none was dropped.
        assertEquals(3, resolver.bulkInsert(OfflineSyncContract.CONTENT_URI, requests));
        // offlineSync has no unique column, so equal URLs are all kept.
        assertEquals(3, count(OfflineSyncContract.CONTENT_URI, "_offline_sync_url=?", "https://portal.example/api/like"));
        // No request set the flag, so all three hold the column's default "0".
        assertEquals(3, count(OfflineSyncContract.CONTENT_URI, "_offline_sync_flag=?", "0"));
    }

    @Test
    public void notificationReadFlagDefaultsToTheTextFalse() {
        ContentValues values = new ContentValues();
        values.put("_notification_id", "n1");
        values.put("_notification_module_id", "7");
        resolver.insert(NotificationColumns.CONTENT_URI, values);
        // The row goes in through CONTENT_URI and is counted through NOTIFICATION_URI, so both
        // URIs must reach the notification table; the unread flag is the text "false", not 0.
        assertEquals(1, count(NotificationColumns.NOTIFICATION_URI, "_notification_is_read=?", "false"));

        ContentValues read = new ContentValues();
        read.put("_notification_is_read", "true");
        resolver.update(NotificationColumns.NOTIFICATION_URI, read, "_notification_id=?", new String[]{"n1"});
        // After the update through NOTIFICATION_URI, no row counted through CONTENT_URI still
        // reads "false".
        assertEquals(0, count(NotificationColumns.CONTENT_URI, "_notification_is_read=?", "false"));
    }

    @Test
    public void everyContractReachesATableThatOnCreateBuilt() throws Exception {
        // onCreate runs every CREATE TABLE in one try, so one failing statement would leave all
        // later tables missing; a contract path the UriMatcher lacks would be refused.
        String[] contracts = {
                "BroadcastContract", "CommentsContract", "FileContract", "TodoTable",
                "QuestionBankAttemptContract", "CourseContract", "TodoManagerTable",
                "TodoManagerTaskTable", "MobcastContract", "RecruitmentContract", "TrainingContract",
                "EventContract", "ConferenceTable", "MobcastFileContract", "TrainingFileContract",
                "MobcastFeedbackTable", "TrainingQuizProvider", "TrainingOptionTable",
                "KnowledgeBankContract", "KnowledgeBankTagUris", "OfflineSyncContract",
                "RcuCaptureContract", "DashboardContract", "SalesAssistUris", "SalesAssistTagUris",
                "SalesAssistFileContract", "OfflineStatsContract", "BannerContract",
                "NotificationColumns", "QuizModuleContract", "QuizQuestionContract",
                "QuizOptionContract", "EmailDeclarationUris", "EmailDeclarationTagUris",
                "ModuleContract", "RcuCaptureSaveContract", "TargetNotificationContract",
                "TargetNotificationFileContract", "AwardWishesContract", "LeaderboardContract",
                "CelebrationsContract", "GrievancesContract", "GrievanceTagsContract",
                "GrievanceChatsContract", "AssessmentTable", "AssessmentFileInfoContract",
                "AssessmentAttemptInfoContract", "AssessmentSubmissionContract", "PointsContract",
                "ReadUnreadContract", "MobcastTagTable", "AssessmentFileTable", "FeedbackOptionTable",
                "EmployeeActionContract"
        };
        for (String name : contracts) {
            // Each class is loaded by name from the unnamed package; a missing class or a missing
            // static CONTENT_URI field throws and fails the test.
            Uri uri = (Uri) Class.forName("unnamed." + name).getField("CONTENT_URI").get(null);
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                // The contract name is the assertion message, so a failure names its contract; an
                // empty cursor with more than one column shows that the table exists with its
                // columns.
                assertEquals(name, 0, cursor.getCount());
                assertTrue(name, cursor.getColumnCount() > 1);
            }
        }
    }

    @Test
    public void aUriItDoesNotMatchIsRefused() {
        Uri unknown = Uri.parse("content://com.application.sqlite.nilkamal.ApplicationDB/no_such_table");
        // All four operations refuse the path by throwing IllegalArgumentException; none returns
        // null or zero.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));

        // Only bare table paths match: the row URI that insert returns is not accepted back.
        Uri row = resolver.insert(ReadStatusContract.CONTENT_URI, broadcast("7", "100", "Welcome"));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(row, null, null, null, null));
    }
}
