/*
 * Feeds JSON rows straight into OverviewFragment.setChartData and reads back the data set given to
 * the chart. The PieChart is placed in the fragment's field by hand, without attaching the
 * fragment. Each row's Label, Value and Color become one slice, and an empty Value counts as zero.
 * When a row's Color is a name such as red rather than a #-code, the set's colours are the primary
 * palette followed by the secondary one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OverviewFragment turns the overview rows into the slices of its pie chart. */
@RunWith(RobolectricTestRunner.class)
public class OverviewFragmentChartTest {

    /**
     * The fragment is never attached; setting pieChart by hand is enough for setChartData here.
     */
    private PieDataSet chartFor(String rows) {
        OverviewFragment fragment = new OverviewFragment();
        fragment.pieChart = new PieChart(RuntimeEnvironment.getApplication());
        fragment.setChartData(new JsonParser().parse(rows).getAsJsonArray());
        return fragment.pieChart.getData().getDataSet();
    }

    @Test
    public void eachRowBecomesASliceInItsColour() {
        PieDataSet set = chartFor("[{\"Label\":\"Read\",\"Value\":\"3\",\"Color\":\"#1E88E5\"},"
                + "{\"Label\":\"Unread\",\"Value\":\"\",\"Color\":\"#E53935\"}]");
        assertEquals(2, set.getEntryCount());
        assertEquals("Read", set.getEntryForIndex(0).getLabel());
        assertEquals(3f, set.getEntryForIndex(0).getValue(), 0f);
        // an empty value is a zero slice
        assertEquals(0f, set.getEntryForIndex(1).getValue(), 0f);
        assertEquals(Color.parseColor("#1E88E5"), set.getColor(0));
        assertEquals(Color.parseColor("#E53935"), set.getColor(1));
    }

    @Test
    public void withoutValidColoursTheDefaultPalettesAreUsed() {
        PieDataSet set = chartFor("[{\"Label\":\"Read\",\"Value\":\"3\",\"Color\":\"red\"}]");
        // The colour list is as long as both palettes together, so whole palettes replace the row
        // colours instead of one colour per row.
        assertEquals(ChartColors.PALETTE_PRIMARY.length + ChartColors.PALETTE_SECONDARY.length, set.colors.size());
        assertEquals(ChartColors.PALETTE_PRIMARY[0], set.getColor(0));
    }
}
