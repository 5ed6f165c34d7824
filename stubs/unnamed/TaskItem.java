package unnamed;

/** Stand-in for the TaskItem type that TaskRunnable2 only names. */
public class TaskItem {
}
