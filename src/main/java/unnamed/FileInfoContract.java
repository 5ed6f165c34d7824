package unnamed;

/**
 * The tbl_file table's contract under the name the beans that store their files use: it inherits
 * FileContract's CONTENT_URI, so both names reach the same rows.
 */
public class FileInfoContract extends FileContract {
}
