package unnamed;

/** Stand-in for the exception RequestExecutor's execute may throw. */
public class RequestException extends Exception {
}
