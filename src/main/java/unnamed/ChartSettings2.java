/*
 * Builds its four strings once in the constructor from a JsonObject and an axis name; each value
 * goes through read, with the field's empty default as the fallback. The getters return the
 * strings unchanged.
 */
package unnamed;

import java.io.Serializable;

/**
 * Prefix and suffix settings of one chart axis ("X" or "Y"), read from the chart JSON keys
 * Show{Axis}AxisPrefix, Show{Axis}AxisPrefixValue, Show{Axis}AxisSuffix and
 * Show{Axis}AxisSuffixValue. The flags stay strings; the formatters count only "true".
 */
public class ChartSettings2 implements Serializable {

    public static final String TAG = ChartSettings2.class.getSimpleName();
    /**
     * The defaults are empty strings, so a missing key gives "" rather than null.
     */
    public String showPrefix = "", prefix = "", showSuffix = "", suffix = "";

    public ChartSettings2(JsonObject jsonObject, String axis) {
        try {
            // For example, an axis of "Y" reads the keys "ShowYAxisPrefix",
            // "ShowYAxisPrefixValue", "ShowYAxisSuffix" and "ShowYAxisSuffixValue".
            showPrefix = read(jsonObject, "Show" + axis + "AxisPrefix", showPrefix);
            prefix = read(jsonObject, "Show" + axis + "AxisPrefixValue", prefix);
            showSuffix = read(jsonObject, "Show" + axis + "AxisSuffix", showSuffix);
            suffix = read(jsonObject, "Show" + axis + "AxisSuffixValue", suffix);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // A missing or JSON null key keeps the default.
    public String read(JsonObject jsonObject, String key, String fallback) {
        try {
            if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull())
                return jsonObject.get(key).getAsString();
        } catch (Exception e) {
            // Any exception while reading the value is logged and the fallback is returned.
            Logger.error(TAG, e);
        }
        return fallback;
    }

    public String getShowPrefix() {
        return showPrefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getShowSuffix() {
        return showSuffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
