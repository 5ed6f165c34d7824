/*
 * Reads the "x" and "StringValue" members of a JSON object into strings.
 */
package unnamed;

public class ParsedValues {
    public String xValue = "", stringValue = "";

    public ParsedValues(JsonObject responseObject) {
        try {
            // A member that is missing or JSON null leaves its field as "".
            if (responseObject.has("x") && !responseObject.get("x").isJsonNull()) {
                xValue = responseObject.get("x").getAsString();
            }
            if (responseObject.has("StringValue") && !responseObject.get("StringValue").isJsonNull()) {
                stringValue = responseObject.get("StringValue").getAsString();
            }

        } catch (Exception e) {
            // On an exception the stack trace is printed, and any field already read keeps its
            // value.
            e.printStackTrace();
        }
    }

    public String getStringValue() {
        return stringValue;
    }

    public String getXValue() {
        return xValue;
    }
}
