package unnamed;

/**
 * The rcuCapture table's contract under the name the CPV list uses: it inherits
 * RcuCaptureContract's CONTENT_URI, so both names reach the same rows.
 */
public class RcuContract extends RcuCaptureContract {
}
