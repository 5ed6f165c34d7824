/*
 * Maps integer x values from a JSON array to text labels, then formats axis values by looking up
 * the truncated float and adding the configured prefix and suffix when they are switched on.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.HashMap;

public class LabelFormatter implements IAxisValueFormatter {
    public static final String TAG = "qz";
    public HashMap<String, String> labels = new HashMap<>();

    public ChartSettings2 labelConfig;

    public LabelFormatter(ChartSettings2 chartSettings, JsonArray dataArray) {
        this.labelConfig = chartSettings;
        labels.clear();
        for (int iCount = 0; iCount < dataArray.size(); iCount++) {
            ParsedValues parsedValues = new ParsedValues(dataArray.get(iCount).getAsJsonObject());
            String xValue = parsedValues.getXValue();
            int itemKey = 0;
            try {
                // A non-numeric x value is logged and stored under key 0.
                itemKey = Integer.parseInt(xValue);
            } catch (NumberFormatException e) {
                Logger.error(TAG, e);
            }
            // The first entry for a key wins and later duplicates are ignored.
            if (!labels.containsKey(String.valueOf(itemKey))) {
                labels.put(String.valueOf(itemKey), parsedValues.getStringValue());
            }
        }
    }

    @Override
    public String a(float value, Entry entry) {
        String label = "";
        // The float is truncated toward zero, so 2.9 finds the label stored for 2, and a value
        // with no label gives an empty string.
        if (labels != null && labels.containsKey(String.valueOf((int) value))) {

            label = labels.get(String.valueOf((int) value));
            try {
                if (labelConfig != null)
                    label = ((labelConfig.getShowPrefix() != null && labelConfig.getShowPrefix().equalsIgnoreCase("true")) ? labelConfig.getPrefix() + " " : "") +
                            label + " " + ((labelConfig.getShowSuffix() != null && labelConfig.getShowSuffix().equalsIgnoreCase("true")) ? labelConfig.getSuffix() : "");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Trimming drops the trailing space left when the suffix is off, so label "Jan" with
            // only prefix "Q" shown becomes "Q Jan".
            return label.trim();
        }
        return label;
    }
}
