package server;

/**
 * The server stand-in's endpoints and data for the knowledge bank, product library, sales assist, e-mail declarations, charts and dashboards: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 */
public class LibraryRoutes {

    public static void register() {
    }

    public static void seed() {
    }
}
