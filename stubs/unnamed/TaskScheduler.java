package unnamed;

import java.util.concurrent.Semaphore;

/**
 * Stand-in for the measurement scheduler TaskWorkerThread works for; its private members are not
 * shown, so each accessor throws.
 */
public abstract class TaskScheduler {

    public abstract MeasurementLog getLogger();

    public abstract FlagConfig getFlags();

    /**
     * Unlike the scheduler's own accessors, each static accessor in this stub throws
     * UnsupportedOperationException, so any code reaching the lock, semaphore, threads or shutdown
     * flag fails here.
     */
    public static Object getLock(TaskScheduler owner) {
        throw new UnsupportedOperationException("TaskScheduler.getLock");
    }

    public static Semaphore getStartSemaphore(TaskScheduler owner) {
        throw new UnsupportedOperationException("TaskScheduler.getStartSemaphore");
    }

    public static TaskWorkerThread getWorkerThread(TaskScheduler owner) {
        throw new UnsupportedOperationException("TaskScheduler.getWorkerThread");
    }

    public static void setWorkerThread(TaskScheduler owner, TaskWorkerThread thread) {
        throw new UnsupportedOperationException("TaskScheduler.setWorkerThread");
    }

    public static TaskWorkerThread getNetworkThread(TaskScheduler owner) {
        throw new UnsupportedOperationException("TaskScheduler.getNetworkThread");
    }

    public static void setNetworkThread(TaskScheduler owner, TaskWorkerThread thread) {
        throw new UnsupportedOperationException("TaskScheduler.setNetworkThread");
    }

    public static boolean isShutdownRequested(TaskScheduler owner) {
        throw new UnsupportedOperationException("TaskScheduler.isShutdownRequested");
    }
}
