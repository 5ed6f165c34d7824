package unnamed;

/**
 * The grievance_tags table's contract under the name the grievance forms use: it inherits
 * GrievanceTagsContract's CONTENT_URI, so both names reach the same rows.
 */
public class TagsContract extends GrievanceTagsContract {
}
