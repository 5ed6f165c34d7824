package unnamed;

/** Stand-in for the registry whose HttpHandler HandlerBinder names. */
public final class HandlerRegistry {

    public interface HttpHandler {
    }
}
