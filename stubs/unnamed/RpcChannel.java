package unnamed;

/** Stand-in for the RpcChannel type that AbstractStub only names. */
public class RpcChannel {
}
