/*
 * Wraps a DataMapper so that running this Runnable later passes it to DataMapper.execute; create
 * is a factory for it.
 */
package unnamed;

public final class DeferredRunnable implements Runnable {
  public final DataMapper handler;

  public DeferredRunnable(DataMapper handler) {
    this.handler = handler;
  }

  public static Runnable create(DataMapper handler) {
    return new DeferredRunnable(handler);
  }

  @Override
  public void run() {
    DataMapper.execute(handler);
  }
}
