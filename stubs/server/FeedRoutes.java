package server;

/**
 * The server stand-in's endpoints and data for the broadcast feed, its detail screens, live streams and the reports sent on broadcasts: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 */
public class FeedRoutes {

    public static void register() {
    }

    public static void seed() {
    }
}
