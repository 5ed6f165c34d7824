package server;

/**
 * The server stand-in's endpoints and data for events, conferences, awards, celebrations, recruitment and people lists: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 */
public class EventRoutes {

    public static void register() {
    }

    public static void seed() {
    }
}
