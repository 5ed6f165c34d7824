package unnamed;

/**
 * The assessmentAttemptInfo table's contract under the name the assessment screen uses: it
 * inherits AssessmentAttemptInfoContract's CONTENT_URI, so both names reach the same rows.
 */
public class AssessmentAnswerTable extends AssessmentAttemptInfoContract {
}
