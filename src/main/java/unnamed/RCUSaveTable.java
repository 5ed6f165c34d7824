package unnamed;

/**
 * The rcuCaptureSave table's contract under the name the saved CPV list uses: it inherits
 * RcuCaptureSaveContract's CONTENT_URI, so both names reach the same rows.
 */
public class RCUSaveTable extends RcuCaptureSaveContract {
}
