package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for gRPC's CallOptions as AbstractStub uses it: the credentials and executor of a call. */
public final class RpcCallOptions {

    /**
     * Unlike gRPC's CallOptions, no deadline, authority or compressor is kept.
     */
    public static final RpcCallOptions DEFAULT = new RpcCallOptions(null, null);

    public final RpcCredentials credentials;
    public final Executor executor;

    public RpcCallOptions(RpcCredentials credentials, Executor executor) {
        this.credentials = credentials;
        this.executor = executor;
    }

    public RpcCallOptions withCredentials(RpcCredentials credentials) {
        return new RpcCallOptions(credentials, executor);
    }

    public RpcCallOptions withExecutor(Executor executor) {
        return new RpcCallOptions(credentials, executor);
    }
}
