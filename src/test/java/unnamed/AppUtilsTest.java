/*
 * Checks two AppUtils rules using dates built from the current clock. isFutureDate counts a day as
 * future only when it falls after today, whatever time of day follows it, and throws
 * ParseException on text it cannot read. A banner URL's file name, without its query string,
 * resolves under the Images folder of AppConstants.FILES_DIR.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Rules of AppUtils that the feed rests on: a broadcast is archived from its archive date on,
 * and a downloaded banner is kept at a local path made from the file name in its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Formats the local date offsetDays from now as yyyy-MM-dd in Locale.US, so the digits stay
     * ASCII whatever the default locale is; day(-1) is yesterday.
     */
    private static String day(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    @Test
    public void archiveDateOfTodayOrBeforeIsNotInTheFuture() throws Exception {
        assertFalse(AppUtils.isFutureDate(day(0)));
        assertFalse(AppUtils.isFutureDate(day(-1)));
        assertTrue(AppUtils.isFutureDate(day(1)));
        // A time after the date does not count: tomorrow at midnight is still tomorrow.
        assertTrue(AppUtils.isFutureDate(day(1) + " 00:00:00"));
        // Even the last second of today is not future, so the time part is ignored rather than
        // compared.
        assertFalse(AppUtils.isFutureDate(day(0) + " 23:59:59"));
    }

    @Test(expected = java.text.ParseException.class)
    public void unreadableArchiveDateThrows() throws Exception {
        // BaseBroadcast keeps its earlier archive state when the check throws.
        AppUtils.isFutureDate("soon");
    }

    @Test
    public void bannerUrlMapsToItsFileUnderTheImagesFolder() {
        String url = "https://portal.example/uploads/banners/summer.png?v=2";
        // The query string of the URL does not reach the path, and neither do its host and
        // folders.
        String path = AppUtils2.getLocalFilePath(0, false, AppUtils2.getFileName(url));
        assertEquals(AppConstants.FILES_DIR + "/Images/summer.png", path);
    }
}
