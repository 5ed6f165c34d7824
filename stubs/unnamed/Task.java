package unnamed;

/** Stand-in for the Task type that DispatchRunnable2 only names. */
public class Task {
}
