package unnamed;

/** Stand-in for the measurement app info TransactionCallable scopes its query to: the app's id. */
public class AppInfo {

    public String id;
}
