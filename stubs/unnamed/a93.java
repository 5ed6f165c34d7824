package unnamed;

/**
 * Stand-in for Gson's JsonObject under the name a93 that some of the app's files use: a bare
 * subclass of JsonData (see JsonObjectNode, which holds the members and hands them on to the served
 * Gson), so that an object declared under one name passes where another name is declared.
 */
public class a93 extends JsonData {

    public a93() {
        super();
    }

    public a93(com.google.gson.JsonObject object) {
        super(object);
    }
}
