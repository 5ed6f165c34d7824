package unnamed;

/** Stand-in for the Play services AuthProxyOptions type that AuthProxy only names. */
public class AuthProxyOptions {
}
