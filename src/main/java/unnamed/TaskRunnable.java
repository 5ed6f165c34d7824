/*
 * Runnable that hands its IndexedTarget to IndexedTarget.runTask when run; create is a shorthand
 * constructor.
 */
package unnamed;

public final class TaskRunnable implements Runnable {

  public final IndexedTarget target;

  public TaskRunnable(final IndexedTarget target) {
    this.target = target;
  }

  public static Runnable create(final IndexedTarget target) {
    return new TaskRunnable(target);
  }

  @Override
  public void run() {
    IndexedTarget.runTask(target);
  }
}
