package unnamed;

/** Stand-in for gRPC's LoadBalancer and its Helper, which RoundRobinProvider names. */
public abstract class Balancer {

    public abstract static class Helper {
    }
}
