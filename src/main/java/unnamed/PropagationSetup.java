/*
 * Calls PropagationConfig.create with unlimited propagation once, when this class is first
 * initialized, and declares nothing else.
 */
package unnamed;

public abstract class PropagationSetup {
    static {
        PropagationConfig.create(PropagationConfig.Propagation.UNLIMITED_PROPAGATION);
    }
}
