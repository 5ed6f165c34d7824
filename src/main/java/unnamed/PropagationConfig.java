/*
 * Value holder for a propagation setting; create wraps the chosen Propagation in the
 * AutoValue-generated subclass, which supplies getPropagation and value equality.
 */
package unnamed;

public abstract class PropagationConfig {

  public enum Propagation {
    NO_PROPAGATION(0),
    UNLIMITED_PROPAGATION(-1);
    private Propagation(int propagation) {}
  }

  public abstract Propagation getPropagation();

  public static PropagationConfig create(Propagation propagation) {
    return new AutoValue_PropagationConfig(propagation);
  }
}
