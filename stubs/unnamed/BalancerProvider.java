package unnamed;

/** Stand-in for gRPC's LoadBalancerProvider, the base RoundRobinProvider extends. */
public abstract class BalancerProvider {

    public abstract Balancer newLoadBalancer(Balancer.Helper helper);

    public abstract String getPolicyName();

    public abstract int getPriority();

    public abstract boolean isAvailable();
}
