package unnamed;

import java.util.concurrent.Executor;

/**
 * Base class for client stubs bound to a channel and call options.
 */
public abstract class AbstractStub<S extends AbstractStub<S>> {
    /**
     * The channel and options are never null once construction has finished.
     */
    public final RpcChannel channel;
    public final RpcCallOptions callOptions;

    /**
     * Constructor with the default {@link RpcCallOptions}.
     *
     * @param channel the channel that this stub will use to do communications
     */
    public AbstractStub(RpcChannel channel) {
        this(channel, RpcCallOptions.DEFAULT);
    }

    /**
     * Constructor with an explicit {@link RpcCallOptions}.
     *
     * @param channel     the channel that this stub will use to do communications
     * @param callOptions the runtime call options to be applied to every call on this stub
     */
    public AbstractStub(RpcChannel channel, RpcCallOptions callOptions) {
        // Both arguments are checked here, so every subclass and every stub from newStub gets the
        // same non-null guarantee.
        this.channel = Checks.checkNotNull(channel, "channel");
        this.callOptions = Checks.checkNotNull(callOptions, "callOptions");
    }

    /**
     * Returns a new stub with the given channel and call options.
     *
     * @param channel     the channel that this stub will use to do communications
     * @param callOptions the runtime call options to be applied to every call on this stub
     */
    public abstract S newStub(RpcChannel channel, RpcCallOptions callOptions);

    /**
     * Returns a stub that uses the given credentials.
     *
     * @param credentials the credentials
     * @return a new stub configured with credentials
     */
    public final S withCredentials(RpcCredentials credentials) {
        // The options are derived from this stub's own, and this stub is left unchanged.
        return newStub(channel, callOptions.withCredentials(credentials));
    }

    /**
     * Returns a stub with the given executor that is to be used instead of the default one.
     *
     * @param executor the executor that will be used for the future calls on the new stub
     * @return a stub configured with executor
     */
    public final S withExecutor(Executor executor) {
        // Like withCredentials, this returns a new stub built through newStub and leaves the
        // current one unchanged.
        return newStub(channel, callOptions.withExecutor(executor));
    }

    /**
     * Get the runtime call options to be applied to every call on this stub.
     */
    public final RpcCallOptions getCallOptions() {
        return callOptions;
    }
}//endclass
