/*
 * Builds a selected MobcastTag with one child, puts the list in an Intent extra, writes the whole
 * Intent to a Parcel and reads it back. It then checks that every field and the nested child list
 * survive. The round trip runs the tag's own writeToParcel and CREATOR, so the test never gets
 * back the objects it put in.
 */
package com.application.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The tag filter hands its chosen path back as parcelled MobcastTags, children included. */
@RunWith(RobolectricTestRunner.class)
public class MobcastTagTest {

    @Test
    public void chosenTagsSurviveTheResultIntent() {
        ArrayList<MobcastTag> children = new ArrayList<>();
        children.add(new MobcastTag("4", null, "12", "North", null, 0, false, 1, "5", null));
        // Two children of parent 5 picked together: ids joined with ",", names with "/".
        MobcastTag picked = new MobcastTag("4", null, "12,13", "North/South", null, 0, true, 2, "5", children);
        ArrayList<MobcastTag> selected = new ArrayList<>();
        selected.add(picked);

        Intent result = new Intent();
        result.putParcelableArrayListExtra("tag_child_list", selected);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinding is required before reading; otherwise createFromParcel would start past the
        // written data.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        ArrayList<MobcastTag> back = received.getParcelableArrayListExtra("tag_child_list");
        MobcastTag tag = back.get(0);
        assertEquals("12,13", tag.getmTagID());
        assertEquals("North/South", tag.getmTagName());
        assertEquals("5", tag.getmParentTagID());
        assertEquals(2, tag.getmPriority());
        assertTrue(tag.isSelected());
        assertEquals("North", tag.getmList().get(0).getmTagName());
    }
}
