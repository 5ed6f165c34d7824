package unnamed;

/**
 * The tbl_comment table's contract under the name the comment code uses: it inherits
 * CommentsContract's CONTENT_URI, so both names reach the same rows.
 */
public class MobcastCommentTable extends CommentsContract {
}
