package unnamed;

/**
 * The grievances table's contract under the name the grievance screens use: it inherits
 * GrievancesContract's CONTENT_URI, so both names reach the same rows.
 */
public class GrievanceContract extends GrievancesContract {
}
