package unnamed;

/** Stand-in for the source whose Request RequestExecutor names. */
public final class RequestSource {

    public static class Request {
    }
}
