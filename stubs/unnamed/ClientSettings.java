package unnamed;

/** Stand-in for the Play services ClientSettings type that ClientFactory only names. */
public class ClientSettings {
}
