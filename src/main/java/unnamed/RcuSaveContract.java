package unnamed;

/**
 * The rcuCaptureSave table's contract under the name the CPV list uses: it inherits
 * RcuCaptureSaveContract's CONTENT_URI, so both names reach the same rows.
 */
public class RcuSaveContract extends RcuCaptureSaveContract {
}
