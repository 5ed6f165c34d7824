package unnamed;

/**
 * Stand-in for the owner class whose private runTask DispatchRunnable2 and TaskRunnable2 call;
 * nothing shows what it does, so it throws.
 */
public final class TaskRunner {

    public static void runTask(TaskRunner runner, Task task) {
        throw new UnsupportedOperationException("TaskRunner.runTask");
    }

    public static void runTask(TaskRunner runner, TaskItem task) {
        throw new UnsupportedOperationException("TaskRunner.runTask");
    }
}
