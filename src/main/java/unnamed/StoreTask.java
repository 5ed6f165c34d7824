/*
 * Runnable that writes a TimedEntry under a key in the host's entry store.
 */
package unnamed;

public final class StoreTask implements Runnable {

  public final String value;
  public final String key;
  public final String name;
  public final long timestamp;
  public final ServiceBridge owner;

  public StoreTask(ServiceBridge owner, String value, String key, String name, long timestamp) {
    this.owner = owner;
    this.value = value;
    this.key = key;
    this.name = name;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    String str = this.value;
    // A null value puts null under the key instead of an entry.
    if (str == null) {
      ServiceBridge.getHost(this.owner).getServices().getEntryStore().put(this.key, null);
      return;
    }
    // The entry combines the name, the value and the timestamp given at construction.
    TimedEntry entry = new TimedEntry(this.name, str, this.timestamp);
    ServiceBridge.getHost(this.owner).getServices().getEntryStore().put(this.key, entry);
  }
}
