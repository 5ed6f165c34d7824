package unnamed;

/**
 * The grievance_chats table's contract under the name the grievance chat screen uses: it inherits
 * GrievanceChatsContract's CONTENT_URI, so both names reach the same rows.
 */
public class GrievanceChatContract extends GrievanceChatsContract {
}
