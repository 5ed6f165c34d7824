package unnamed;

/** Stand-in for the Play services ClientOptions type that ClientFactory only names. */
public class ClientOptions {
}
