package unnamed;

/** Stand-in for the BackingView type that QueryBuilder only names. */
public class BackingView {
}
