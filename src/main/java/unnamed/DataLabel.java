package unnamed;

import java.io.Serializable;

/**
 * To hold data for the label, color and value
 */
public class DataLabel implements Serializable {

    /**
     * Class TAG
     */
    public final static String TAG = DataLabel.class.getSimpleName();

    /**
     * String label of the legend
     */
    public String label = "";

    /**
     * String color of the legend
     */
    public String color = "";

    /**
     * String data related to the legend
     */
    public String value = "";


    /**
     * DataLabel constuctor
     * @param json JSON containing all the values like label, color, value
     */
    public DataLabel(JsonObject json) {
        // Any failure while reading a key is logged and leaves the remaining fields at their
        // empty-string defaults.
        try {

            // A field is read only when its key is present and the value check u() is false;
            // otherwise the field stays "".
            if (json.has("Label") &&
                    !json.get("Label").isJsonNull()) {
                this.label = json.get("Label")
                        .getAsString();
            }

            if (json.has("Color") &&
                    !json.get("Color").isJsonNull()) {
                this.color = json.get("Color")
                        .getAsString();

                // Prefixes "#" when absent, so "FF0000" becomes "#FF0000"; a value already holding
                // "#" anywhere is kept as is.
                if(!this.color.contains("#"))
                    this.color = "#" + this.color;
            }

            if (json.has("Value") &&
                    !json.get("Value").isJsonNull()) {
                this.value = json.get("Value")
                        .getAsString();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * To get label's color
     * @return String color of the legend
     */
    public String getColor() {
        return color;
    }

    /**
     * To get label's name
     * @return String label of the legend
     */
    public String getLabel() {
        return label;
    }

    /**
     * To get the value passed along with the color and label
     * @return String value of the legend
     */
    public String getValue() {
        return value;
    }
}
