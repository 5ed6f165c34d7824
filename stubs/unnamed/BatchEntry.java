package unnamed;

/** Stand-in for the BatchEntry type that RequestExecutor only names. */
public class BatchEntry {
}
