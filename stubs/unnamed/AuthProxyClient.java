package unnamed;

/** Stand-in for the Play services AuthProxyClient type that AuthProxy only names. */
public class AuthProxyClient {
}
