/*
 * Turns chart values into display text for the chart library. Each value gets thousands grouping
 * and one decimal place. When settings is present, an optional prefix and suffix are added, each
 * only when its show flag equals "true", ignoring case.
 */
package unnamed;

import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ChartValueFormatter implements IValueFormatter {

    public HashMap<String, String> labelCache = new HashMap<>();
    public ChartSettings2 settings;

    public ChartValueFormatter(ChartSettings2 chartSettings ) {
        labelCache.clear();
        // Groups digits by thousands and always keeps one decimal. In an English locale, 1234.56
        // becomes "1,234.6" and 0.04 becomes "0.0".
        this.decimalFormat = new DecimalFormat("###,###,###,##0.0");
        settings = chartSettings;
    }
    public DecimalFormat decimalFormat;

    @Override
    public String getFormattedValue(float value, Entry chartDataEntry) {
        String valueFormatted = decimalFormat.format(value);
        String finalValue = "";
        valueFormatted = ""+valueFormatted;
        Logger.debug("valueFormatted", ": " + valueFormatted);
        if(settings != null) {
            String prefix = "";
            if(settings.getShowPrefix() != null && settings.getShowPrefix().equalsIgnoreCase("true")) {
                prefix = prefix + settings.getPrefix() + " ";
            }
            String suffix = "";
            if(settings.getShowSuffix() != null && settings.getShowSuffix().equalsIgnoreCase("true")) {
                suffix =  settings.getSuffix();
            }
            // With prefix "$" and suffix "kg" both shown, 1234.56 gives "$ 1,234.6 kg". With
            // neither shown, the space after the number stays: "1,234.6 ".
            suffix = prefix + valueFormatted + " " + suffix;
            finalValue = suffix;
        }
        // finalValue is empty only when settings is null, because the built text always holds at
        // least the formatted number.
        if(TextUtils.isEmpty(finalValue)) {
            finalValue = valueFormatted;
        }
        return finalValue;
    }
}
