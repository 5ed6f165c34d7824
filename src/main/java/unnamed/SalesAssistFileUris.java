package unnamed;

/**
 * The salesAssistFile table's contract under the name the sales assist screens use: it inherits
 * SalesAssistFileContract's CONTENT_URI, so both names reach the same rows.
 */
public class SalesAssistFileUris extends SalesAssistFileContract {
}
