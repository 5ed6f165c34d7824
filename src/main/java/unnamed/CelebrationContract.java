package unnamed;

/**
 * The celebrations table's contract under the name the birthday list uses: it inherits
 * CelebrationsContract's CONTENT_URI, so both names reach the same rows.
 */
public class CelebrationContract extends CelebrationsContract {
}
