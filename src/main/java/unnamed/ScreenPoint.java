/*
 * Holds a point parsed from a JsonObject's "x" and "y" members. Each coordinate stays 0 when its
 * member is missing, JSON null or not parseable as a float. Failures are logged under TAG instead
 * of being thrown.
 */
package unnamed;

public class ScreenPoint {
    public float posX = 0.0f;
    public float posY = 0.0f;
    public static final String TAG = "fz";

    public float getX() {
        return this.posX;
    }

    public float getY() {
        return this.posY;
    }

    public ScreenPoint(JsonObject jsonObject) {
        try {
            if (jsonObject.has("x") && !jsonObject.get("x").isJsonNull()) {
                // Reading the value as a string before parsing accepts numeric strings as well, so
                // "12.5" gives 12.5f.
                String value = jsonObject.get("x").getAsString();
                try {
                    this.posX = Float.parseFloat(value);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
            if (jsonObject.has("y") && !jsonObject.get("y").isJsonNull()) {
                String value2 = jsonObject.get("y").getAsString();
                try {
                    this.posY = Float.parseFloat(value2);
                } catch (Exception e2) {
                    Logger.error(TAG, e2);
                }
            }
        } catch (Exception e3) {
            Logger.error(TAG, e3);
        }
    }
}
