package unnamed;

/** Stand-in for the Client type that RequestExecutor only names. */
public class Client {
}
