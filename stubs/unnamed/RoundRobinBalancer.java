package unnamed;

/** Stand-in for gRPC's round-robin balancer RoundRobinProvider creates; its work is not shown. */
public class RoundRobinBalancer extends Balancer {

    public final Balancer.Helper helper;

    /**
     * Only keeps the helper; gRPC's round-robin balancer also picks among subchannels.
     */
    public RoundRobinBalancer(Balancer.Helper helper) {
        this.helper = helper;
    }
}
