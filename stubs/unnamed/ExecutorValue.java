package unnamed;

/** Stand-in for the ExecutorValue type that RequestExecutor only names. */
public class ExecutorValue {
}
