// Stand-in for MPAndroidChart's PercentFormatter under the name the app gives it: values written
// as percentages; the work is the chart stand-in's PercentFormatter.
package unnamed;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PercentValueFormatter extends PercentFormatter {
    public static final String TAG = "PercentValueFormatter";
}
