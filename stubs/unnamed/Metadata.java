package unnamed;

/** Stand-in for the Metadata type that RequestExecutor only names. */
public class Metadata {
}
