/*
 * The manager is a static field built when the class is first used and never replaced, so all
 * callers share it and its binding for the life of the process.
 */
package unnamed;

/**
 * Holds the app's one CustomTabsManager, so that every screen opening a Custom Tab asks the same
 * connection for its session. The session is null until a browser's Custom Tabs service is bound
 * (CustomTabsManager.bind); a tab built with a null session still opens, only without warm-up.
 */
public class SessionProvider {

    public static final String TAG = SessionProvider.class.getSimpleName();
    public static final CustomTabsManager manager = new CustomTabsManager();

    /** The session of the shared connection, created lazily by the manager once it has a client. */
    public static CustomTabsManager.Session getSession() {
        try {
            return manager.getSession();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // An exception from the manager also yields null, so callers see the same value as before
        // binding.
        return null;
    }
}
