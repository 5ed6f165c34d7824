package unnamed;

/** Stand-in for the ExecutionResult type that RequestExecutor only names. */
public class ExecutionResult {
}
