package unnamed;

import java.util.List;

/**
 * Stand-in for the owner class whose private methods TaskRunnable, IndexedRunnable,
 * ListTaskRunnable and ServiceProvider call; nothing shows what they do, so each throws.
 */
public final class IndexedTarget {

    public static void runTask(IndexedTarget target) {
        throw new UnsupportedOperationException("IndexedTarget.runTask");
    }

    public static void runAt(IndexedTarget target, int index) {
        throw new UnsupportedOperationException("IndexedTarget.runAt");
    }

    public static void processItems(IndexedTarget target, List items) {
        throw new UnsupportedOperationException("IndexedTarget.processItems");
    }

    public static Object provide(IndexedTarget target, SelectionState key) {
        throw new UnsupportedOperationException("IndexedTarget.provide");
    }
}
