/*
 * Holds chart settings read from a JSON object: a title, an x range, the x labels, the data arrays
 * and an object of label colors. The getters return them as stored. load reads each key only when
 * it is present and not JSON null, so a missing key keeps the field's previous value or its
 * default (empty title, zero range, empty array or object). Only the keys assigned to fields
 * change the object's state.
 */
package unnamed;

import java.io.Serializable;

public class ChartSettings implements Serializable {

    public static final String TAG = ChartSettings.class.getSimpleName();
    public String title = "";
    /**
     * Both stay 0 until load sees parseable XMin or XMax text.
     */
    public float xMin = 0,xMax = 0;
    public JsonArray xStringValues = new JsonArray();
    public JsonArray dataSet = new JsonArray();
    public JsonArray dataSetValues = new JsonArray();
    public JsonObject labelColors = new JsonObject();

    /**
     * The whole body sits in one try. If any read throws outside the per-number catches, loading
     * stops at that key: fields set earlier keep their new values and later keys are not read.
     */
    public void load(JsonObject jsonObject) {
        try {

            if (jsonObject.has("ChartTitle") && !jsonObject.get("ChartTitle").isJsonNull()) {
                title = jsonObject.get("ChartTitle").getAsString();
            }

            if (jsonObject.has("ShowStringXValue") && !jsonObject.get("ShowStringXValue").isJsonNull()) {
                String strShowStringXValue = jsonObject.get("ShowStringXValue").getAsString();

            }

            if (jsonObject.has("ShowStringYValue") && !jsonObject.get("ShowStringYValue").isJsonNull()) {
                String strShowStringYValue = jsonObject.get("ShowStringYValue").getAsString();

            }

            if (jsonObject.has("ShowXAxisSuffix") && !jsonObject.get("ShowXAxisSuffix").isJsonNull()) {
                String strShowXAxisSuffix = jsonObject.get("ShowXAxisSuffix").getAsString();

            }

            if (jsonObject.has("ShowYAxisSuffix") && !jsonObject.get("ShowYAxisSuffix").isJsonNull()) {
                String strShowYAxisSuffix = jsonObject.get("ShowYAxisSuffix").getAsString();

            }

            if (jsonObject.has("ShowXAxisPrefix") && !jsonObject.get("ShowXAxisPrefix").isJsonNull()) {
                String strShowXAxisPrefix= jsonObject.get("ShowXAxisPrefix").getAsString();

            }

            if (jsonObject.has("ShowYAxisPrefix") && !jsonObject.get("ShowYAxisPrefix").isJsonNull()) {
                String strShowYAxisPrefix = jsonObject.get("ShowYAxisPrefix").getAsString();

            }

            if (jsonObject.has("ShowXAxisSuffixValue") && !jsonObject.get("ShowXAxisSuffixValue").isJsonNull()) {
                String strShowXAxisSuffixValue = jsonObject.get("ShowXAxisSuffixValue").getAsString();

            }

            if (jsonObject.has("ShowYAxisSuffixValue") && !jsonObject.get("ShowYAxisSuffixValue").isJsonNull()) {
                String strShowYAxisSuffixValue = jsonObject.get("ShowYAxisSuffixValue").getAsString();

            }

            if (jsonObject.has("ShowXAxisPrefixValue") && !jsonObject.get("ShowXAxisPrefixValue").isJsonNull()) {
                String strShowXAxisPrefixValue = jsonObject.get("ShowXAxisPrefixValue").getAsString();

            }

            if (jsonObject.has("ShowYAxisPrefixValue") && !jsonObject.get("ShowYAxisPrefixValue").isJsonNull()) {
                String strShowYAxisPrefixValue = jsonObject.get("ShowYAxisPrefixValue").getAsString();

            }


            if (jsonObject.has("XMin") && !jsonObject.get("XMin").isJsonNull()) {
                String strXMin = jsonObject.get("XMin").getAsString();
                // Parse errors are caught per key. Bad text such as "abc" is logged and leaves
                // xMin unchanged, while the keys after it still load; text such as "2.5" sets xMin
                // to 2.5.
                try{
                    xMin = Float.parseFloat(strXMin);
                }catch (Exception e){
                    Logger.error(TAG, e);
                }
            }

            if (jsonObject.has("XMax") && !jsonObject.get("XMax").isJsonNull()) {
                String strXMax = jsonObject.get("XMax").getAsString();
                try{
                    xMax = Float.parseFloat(strXMax);
                }catch (Exception e){
                    Logger.error(TAG, e);
                }
            }

            // YMin and YMax parse into locals only. Bad text is logged, and good text changes no
            // field.
            if (jsonObject.has("YMin") && !jsonObject.get("YMin").isJsonNull()) {
                String strYMin = jsonObject.get("YMin").getAsString();
                try {
                    float yMin = Float.parseFloat(strYMin);
                }catch (Exception e){
                    Logger.error(TAG, e);
                }
            }

            if (jsonObject.has("YMax") && !jsonObject.get("YMax").isJsonNull()) {
                String strYMax = jsonObject.get("YMax").getAsString();
                try {
                    float yMax = Float.parseFloat(strYMax);
                }catch (Exception e){
                    Logger.error(TAG, e);
                }
            }



            // An array key is taken only when its value is a JSON array. A string or number under
            // that key is passed over without a log and the previous array is kept.
            if (jsonObject.has("XStringValues") && !jsonObject.get("XStringValues").isJsonNull()) {
                if(jsonObject.get("XStringValues").isJsonArray()) {
                    xStringValues = jsonObject.get("XStringValues").getAsJsonArray();
                }
            }

            if (jsonObject.has("DataSet") && !jsonObject.get("DataSet").isJsonNull()) {
                if(jsonObject.get("DataSet").isJsonArray()) {
                    dataSet = jsonObject.get("DataSet").getAsJsonArray();
                }
            }

            if (jsonObject.has("DataSetValues") && !jsonObject.get("DataSetValues").isJsonNull()) {
                if(jsonObject.get("DataSetValues").isJsonArray()) {
                    dataSetValues = jsonObject.get("DataSetValues").getAsJsonArray();

                }
            }



            // Label colors must arrive as a JSON object; an array under this key is ignored.
            if (jsonObject.has("DataSetLabelColors") && !jsonObject.get("DataSetLabelColors").isJsonNull()) {
                if(jsonObject.get("DataSetLabelColors").isJsonObject()) {
                    labelColors = jsonObject.get("DataSetLabelColors").getAsJsonObject();
                }
            }


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The getters hand back the stored references. A caller that edits a returned array or object
     * therefore edits this object's data.
     */
    public String getTitle() {
        return title;
    }

    public JsonArray getDataSet() {
        return dataSet;
    }

    public JsonObject getLabelColors() {
        return labelColors;
    }

    public JsonArray getDataSetValues() {
        return dataSetValues;
    }

    public float getXMax() {
        return xMax;
    }

    public float getXMin() {
        return xMin;
    }

    public JsonArray getXStringValues() {
        return xStringValues;
    }
}
