/*
 * Supplies the "round_robin" load-balancing policy at priority 5, always available, and each
 * newLoadBalancer call builds a fresh RoundRobinBalancer.
 */
package unnamed;

public final class RoundRobinProvider
        extends BalancerProvider {
    @Override
    public Balancer newLoadBalancer(Balancer.Helper helper) {
        return new RoundRobinBalancer(helper);
    }

    @Override
    public String getPolicyName() {
        return "round_robin";
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
