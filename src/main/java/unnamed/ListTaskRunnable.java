package unnamed;

import java.util.List;

/**
 * A {@link Runnable} that hands the stored list to {@link IndexedTarget#processItems}.
 */
public final class ListTaskRunnable implements Runnable {

  /**
   * Kept so run() can pass it and the list on unchanged; the list is not copied.
   */
  public final IndexedTarget owner;
  public final List items;

  public ListTaskRunnable(IndexedTarget indexedTarget, List items) {
    this.owner = indexedTarget;
    this.items = items;
  }

  /** Factory method to create a new {@link ListTaskRunnable}. */
  public static Runnable create(IndexedTarget indexedTarget, List items) {
    return new ListTaskRunnable(indexedTarget, items);
  }

  @Override
  public void run() {
    IndexedTarget.processItems(owner, items);
  }
}
