package unnamed;

/** Stand-in for the RpcCredentials type that AbstractStub only names. */
public class RpcCredentials {
}
