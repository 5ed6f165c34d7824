/*
 * Holds one chart entry as strings and fills its fields from a JSON object, keeping each field's
 * current value when its key is missing or JSON null; the getters return whatever is stored. It
 * implements Serializable, so instances can be passed as serialized objects.
 */
package unnamed;

import java.io.Serializable;

public class ChartItem implements Serializable {

    public static final String TAG = ChartItem.class.getSimpleName();
    public String title = "";
    public String chartType = "";
    public String timestamp = "";
    /**
     * Priority and chart data start as "0" and "{}" rather than empty, so a value parsed as a
     * number or as a JSON object is still valid when the source omits the key.
     */
    public String priority = "0";
    public String chartData = "{}";


    /**
     * Each key is read only when present and not JSON null. Any exception thrown while reading
     * stops processing at that key and is logged. Fields assigned before it keep their new values,
     * and later fields keep their previous ones.
     */
    public void updateFrom(JsonData jsonObject) {
        try {
            if (jsonObject.has("ModuleID") && !jsonObject.get("ModuleID").isJsonNull()) {
                jsonObject.get("ModuleID").getAsString();
            }
            if (jsonObject.has("BroadcastID") && !jsonObject.get("BroadcastID").isJsonNull()) {
                jsonObject.get("BroadcastID").getAsString();
            }
            if (jsonObject.has("Title") && !jsonObject.get("Title").isJsonNull()) {
                title = jsonObject.get("Title").getAsString();
            }
            if (jsonObject.has("Description") && !jsonObject.get("Description").isJsonNull()) {
                jsonObject.get("Description").getAsString();
            }

            if (jsonObject.has("By") && !jsonObject.get("By").isJsonNull()) {
                jsonObject.get("By").getAsString();
            }

            if (jsonObject.has("ChartType") && !jsonObject.get("ChartType").isJsonNull()) {
                chartType = jsonObject.get("ChartType").getAsString();
            }

            if (jsonObject.has("UnixTimestamp") && !jsonObject.get("UnixTimestamp").isJsonNull()) {
                timestamp = jsonObject.get("UnixTimestamp").getAsString();
            }

            if (jsonObject.has("Priority") && !jsonObject.get("Priority").isJsonNull()) {
                priority = jsonObject.get("Priority").getAsString();
            }

            // ChartData is taken only when it is a primitive, so an embedded object or array
            // leaves the previous value in place.
            if (jsonObject.has("ChartData") && !jsonObject.get("ChartData").isJsonNull() && jsonObject.get("ChartData").isJsonPrimitive()) {
                chartData = jsonObject.get("ChartData").getValue().toString();
            }


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public String getChartData() {
        return chartData;
    }

    public String getChartType() {
        return chartType;
    }

    public String getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public String getTimestamp() {
        return timestamp;
    }

}
