package unnamed;

/**
 * Stand-in for the generated value class of PropagationConfig (OpenCensus' TagMetadata): holds the
 * propagation and compares by it.
 */
public final class AutoValue_PropagationConfig extends PropagationConfig {

    public final Propagation propagation;

    public AutoValue_PropagationConfig(Propagation propagation) {
        if (propagation == null) {
            throw new NullPointerException("Null propagation");
        }
        this.propagation = propagation;
    }

    @Override
    public Propagation getPropagation() {
        return propagation;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the propagation by identity (==), where AutoValue's generated equals calls
        // equals() on it.
        return o instanceof PropagationConfig && propagation == ((PropagationConfig) o).getPropagation();
    }

    @Override
    public int hashCode() {
        return propagation.hashCode();
    }

    @Override
    public String toString() {
        return "TagMetadata{tagTtl=" + propagation + "}";
    }
}
