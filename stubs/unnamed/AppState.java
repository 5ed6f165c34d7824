package unnamed;

/** Stand-in for the AppState type the files only name. */
public class AppState {
}
