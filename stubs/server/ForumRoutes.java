package server;

/**
 * The server stand-in's endpoints and data for the discussion forum, grievances, to-dos and capture forms: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 */
public class ForumRoutes {

    public static void register() {
    }

    public static void seed() {
    }
}
