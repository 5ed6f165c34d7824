package unnamed;

/** Stand-in for the action session and its settings that SessionCallbacks names. */
public class ActionSession {

    public static class Settings {
    }
}
