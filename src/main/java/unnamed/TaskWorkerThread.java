/*
 * Worker thread for a TaskScheduler. It waits for a permit on the scheduler's start semaphore,
 * then takes tasks from a shared queue and runs them one at a time. When the queue is empty, it
 * waits up to 30 seconds on its own lock, which wakeUp can end early, and exits if the queue is
 * still empty. On exit, shutdown releases a start permit, wakes waiters on the scheduler's lock
 * and clears the scheduler's reference to this thread.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import com.google.android.gms.common.internal.Preconditions;

public final class TaskWorkerThread extends Thread {

  public final Object lock;
  public final BlockingQueue<ScheduledTask<?>> taskQueue;
  /**
   * Read and set only while holding the scheduler's lock. It makes shutdown act at most once,
   * since run's finally block calls it again.
   */
  public boolean terminated = false;

  public TaskWorkerThread(TaskScheduler owner, String name, BlockingQueue<?> taskQueue) {
    super();
    this.owner = owner;
    Preconditions.checkNotNull(name);
    Preconditions.checkNotNull(taskQueue);
    this.lock = new Object();
    this.taskQueue = ((BlockingQueue<ScheduledTask<?>>) taskQueue);
    setName(name);
  }

  public final TaskScheduler owner;

  public final void wakeUp() {
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  public final void onInterrupted(InterruptedException e) {
    owner.getLogger().getErrorLogger()
        .error(String.valueOf(getName()).concat(" was interrupted"), e);
  }

  public final void shutdown() {
    synchronized (TaskScheduler.getLock(owner)) {
      if (this.terminated) {
        return;
      }

      TaskScheduler.getStartSemaphore(owner).release();
      TaskScheduler.getLock(owner).notifyAll();
      if (this == TaskScheduler.getWorkerThread(owner)) {
        TaskScheduler.setWorkerThread(owner, null);
      } else if (this == TaskScheduler.getNetworkThread(owner)) {
        TaskScheduler.setNetworkThread(owner, null);
      } else {
        owner.getLogger().getWarningLogger()
            .warn("Current scheduler thread is neither worker nor network");
      }
      this.terminated = true;
    }
  }

  @Override
  public final void run() {
    // Pauses until the "start" signal is given.
    boolean acquired = false;
    // An interrupt is logged and the acquire retried, so tasks never run before a permit is taken.
    while(!acquired) {
      try {
        TaskScheduler.getStartSemaphore(owner).acquire();
        acquired = true;
      } catch (InterruptedException e) {
        onInterrupted(e);
      }
    }

    try {
      int savePriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
      while(true) {
        ScheduledTask<?> task = taskQueue.poll();
        if (task != null) {
          // Tasks that set usesThreadPriority run at the priority the thread had when the loop
          // started; all others run at background priority.
          android.os.Process.setThreadPriority(task.usesThreadPriority ? savePriority : android.os.Process.THREAD_PRIORITY_BACKGROUND);

          task.run();
        } else {
          synchronized (lock) {
            // Checked under the same lock that wakeUp notifies, so a task queued and signalled
            // after poll cannot be missed: either it shows here or the notify ends the wait.
            if (taskQueue.peek() == null && !TaskScheduler.isShutdownRequested(owner)) {
              try {
                lock.wait(30000L);
              } catch (InterruptedException e) {
                onInterrupted(e);
              }
            }
          }

          // Re-checked under the scheduler's lock after the wait. With a task present the loop
          // goes on; otherwise the thread leaves, and it calls shutdown here only when
          // SHUTDOWN_WHEN_IDLE is enabled.
          synchronized (TaskScheduler.getLock(owner)) {
            // If the queue is still empty, get rid of the thread.
            if (taskQueue.peek() == null) {
              if (owner.getFlags().isEnabled(FeatureFlags.SHUTDOWN_WHEN_IDLE)) {
                shutdown();
              }
              return;
            }
          }
        }
      }
    } finally {
      // Runs on every exit, so an exception thrown by a task also releases a permit and clears the
      // scheduler's reference.
      shutdown();
    }
  }
}
