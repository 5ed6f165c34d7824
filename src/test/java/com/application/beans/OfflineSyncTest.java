/*
 * Writes an OfflineSync to a Parcel with its own writeToParcel and rebuilds it through CREATOR. It
 * checks that the URL, JSON body and request type come back in their places and that a null flag
 * stays null.
 */
package com.application.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A queued offline request survives the parcel that hands it to the sync service, nulls included. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest {

    @Test
    public void queuedRequestKeepsItsFieldsInOrderThroughAParcel() {
        OfflineSync sent = new OfflineSync("https://portal.example/api/like", "{\"id\":1}", "POST", null);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewind before reading, or CREATOR would start past the written data.
        parcel.setDataPosition(0);
        OfflineSync read = OfflineSync.CREATOR.createFromParcel(parcel);
        assertEquals("https://portal.example/api/like", read.getmURL());
        assertEquals("{\"id\":1}", read.getmJSON());
        assertEquals("POST", read.getmRequestType());
        assertNull(read.getmFlag());
    }
}
