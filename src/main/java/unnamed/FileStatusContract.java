package unnamed;

/**
 * The tbl_file table's contract under the name the screens that mark a file read use: it inherits
 * FileContract's CONTENT_URI, so both names reach the same rows.
 */
public class FileStatusContract extends FileContract {
}
