/*
 * Runnable that captures an IndexedTarget and an int index and passes both to the static
 * IndexedTarget.runAt when run. The index is fixed when the runnable is built, so each instance
 * made by of stands for a single position.
 */
package unnamed;

public final class IndexedRunnable implements Runnable {
    public final int index;
    public final IndexedTarget target;

    public IndexedRunnable(IndexedTarget target, int index) {
        this.target = target;
        this.index = index;
    }

    public static Runnable of(IndexedTarget target, int index) {
        return new IndexedRunnable(target, index);
    }

    @Override // java.lang.Runnable
    public void run() {
        IndexedTarget.runAt(this.target, this.index);
    }
}
