package server;

/**
 * The server stand-in's endpoints and data for quizzes, assessments, courses, certificates, feedback forms, points and leaderboards: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 */
public class TrainingRoutes {

    public static void register() {
    }

    public static void seed() {
    }
}
