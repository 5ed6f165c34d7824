/*
 * Captures a task runner and a task so that TaskRunner.runTask is called with both later, on
 * whichever thread runs this Runnable.
 */
package unnamed;

public final class DispatchRunnable2 implements Runnable {
    public final Task task;
    public final TaskRunner target;

    public DispatchRunnable2(TaskRunner taskRunner, Task task) {
        this.target = taskRunner;
        this.task = task;
    }

    public static Runnable create(TaskRunner taskRunner, Task task) {
        return new DispatchRunnable2(taskRunner, task);
    }

    @Override
    public void run() {
        TaskRunner.runTask(target, task);
    }
}
