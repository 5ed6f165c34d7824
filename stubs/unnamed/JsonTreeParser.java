package unnamed;

/**
 * Stand-in for Gson's JsonParser under the name JsonTreeParser that some of the app's files use: a bare
 * subclass of JsonParser, which parses with the served Gson.
 */
public class JsonTreeParser extends JsonParser {
}
