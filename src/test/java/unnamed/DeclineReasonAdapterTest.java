/*
 * Puts two decline reasons into a real RecyclerView under Robolectric and checks how
 * DeclineReasonAdapter binds each SimpleItem. The name becomes the radio text and the boolean
 * becomes the checked state. The remark box shows on the second row, which is both checked and
 * marked by setReason(true), and stays hidden on the first. Text typed into that box must land in
 * the item at once, and a click on a row must reach the listener with that row's adapter position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.SimpleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The decline-reason picker of an event: one radio row per reason, a remark box on "other". */
@RunWith(RobolectricTestRunner.class)
public class DeclineReasonAdapterTest {

    @Test
    public void rowsShowTheReasonsAndReportTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<SimpleItem> reasons = new ArrayList<>();
        reasons.add(new SimpleItem("Travelling", false));
        SimpleItem other = new SimpleItem("Other", true);
        other.setReason(true);
        reasons.add(other);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DeclineReasonAdapter adapter = new DeclineReasonAdapter(activity, reasons);
        // A one-element array lets the lambda write the tapped position; -1 stays there if no tap
        // arrives.
        final int[] tapped = {-1};
        adapter.setOnItemClickListener((view, position) -> tapped[0] = position);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An explicit measure and layout at 480 by 800 px makes the list create and bind its rows
        // now, so children 0 and 1 are the two reasons in list order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        RadioButton firstRadio = first.findViewById(R.id.beans_choice_radio);
        assertEquals("Travelling", firstRadio.getText().toString());
        assertFalse(firstRadio.isChecked());
        assertTrue(((RadioButton) second.findViewById(R.id.beans_choice_radio)).isChecked());
        assertEquals(View.GONE, first.findViewById(R.id.beans_choice_remark).getVisibility());
        EditText remark = second.findViewById(R.id.beans_choice_remark);
        assertEquals(View.VISIBLE, remark.getVisibility());

        // The words typed for "other" become its remark, which is sent instead of the reason.
        remark.setText("Clashes with a client visit");
        // The item is read right after setText, so the adapter must copy the text into the
        // SimpleItem as it changes, with no separate save step.
        assertEquals("Clashes with a client visit", other.getmRemark());

        // The click is made on the whole row view, not on its radio button, and must still report
        // adapter position 1.
        second.performClick();
        assertEquals(1, tapped[0]);
    }
}
