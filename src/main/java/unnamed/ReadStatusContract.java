package unnamed;

/**
 * The tbl_broadcast table's contract under the name most screens use: it inherits
 * BroadcastContract's CONTENT_URI.
 */
public class ReadStatusContract extends BroadcastContract {
}
