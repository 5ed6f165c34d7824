package unnamed;

/**
 * Stand-in for Gson's JsonParser under the name c93 that some of the app's files use: a bare
 * subclass of JsonParser, which parses with the served Gson.
 */
public class c93 extends JsonParser {
}
