/*
 * Accumulates counts of messages, bytes, sampled and dropped events and sampling outcomes. The
 * shared UpdateHook is called after sampled, dropped and byte updates, but not after recordMessage
 * or recordSampling. Factory hands out counters bound to one hook, and the default factory and the
 * no-argument constructor use UpdateHook.DEFAULT.
 */
package unnamed;

import java.util.Objects;

public final class EventCounter {

  public interface Listener {
  }

  public static final class Factory {
    public UpdateHook config;

    public Factory(UpdateHook config) {
      this.config = config;
    }

    public EventCounter create() {
      return new EventCounter(this.config);
    }
  }

  public static Factory getDefaultFactory() {
    return DEFAULT_FACTORY;
  }

  public static final Factory DEFAULT_FACTORY =
      new Factory(UpdateHook.DEFAULT);

  public final LongCounter clock = LongCounters.create();
  public final UpdateHook config;

  public long messageCount;

  public long byteCount;

  public long eventCount;

  public long unsampledCount;

  public long sampledCount;

  public Listener listener;

  public EventCounter() {
    this(UpdateHook.DEFAULT);
  }

  public EventCounter(UpdateHook config) {
    this.config = config;
  }

  public void recordMessage() {
    messageCount++;
  }

  public void recordSampled() {
    eventCount++;
    config.onUpdate();
  }

  public void recordDropped() {
    // Dropped events are counted in the LongCounter rather than in one of the long fields.
    clock.increment();
    config.onUpdate();
  }

  public void recordBytes(int bytes) {
    // Zero bytes returns early, so the hook is not called; negative values are still added.
    if (bytes == 0) {
      return;
    }
    byteCount += bytes;
    config.onUpdate();
  }

  public void recordSampling(boolean ok) {
    if (ok) {
      sampledCount++;
    } else {
      unsampledCount++;
    }
  }

  public void setListener(Listener listener) {
    Objects.requireNonNull(listener);
    this.listener = listener;
  }
}
