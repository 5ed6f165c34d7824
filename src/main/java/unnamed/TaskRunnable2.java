package unnamed;

/**
 * Runnable that passes its owner and task to {@link TaskRunner#runTask}.
 */
public final class TaskRunnable2 implements Runnable {
  public final TaskItem task;
  public final TaskRunner owner;

  public TaskRunnable2(TaskRunner owner, TaskItem task) {
    this.owner = owner;
    this.task = task;
  }

  /**
   * Each run of the returned Runnable calls TaskRunner.runTask with the same owner and task.
   */
  public static Runnable create(TaskRunner owner, TaskItem task) {
    return new TaskRunnable2(owner, task);
  }

  @Override
  public void run() {
    TaskRunner.runTask(owner, task);
  }
}
