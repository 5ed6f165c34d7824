package unnamed;

/** Stand-in for the tracing class whose Source FailureCallback names. */
public final class Tracing {

    public interface Source {
    }
}
