/*
 * Runnable that asks the owner's remote service to run a query and put its result into a shared
 * AtomicReference. The caller keeps that reference and reads the result from it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class RefreshTask implements Runnable {

  public final String tag;
  public final AtomicReference resultRef;
  public final boolean ownerOnly;
  public final String origin;
  public final String eventName;
  public final QueryHost owner;

  public RefreshTask(
      QueryHost owner,
      AtomicReference atomicReference,
      String tag,
      String eventName,
      String origin,
      boolean ownerOnly) {
    this.owner = owner;
    this.resultRef = atomicReference;
    this.tag = tag;
    this.eventName = eventName;
    this.origin = origin;
    this.ownerOnly = ownerOnly;
  }

  @Override
  public final void run() {
    // The tag, event name, origin and ownerOnly flag are forwarded unchanged, in that order, after
    // the result reference.
    this.owner.service.getRemote().queryInto(this.resultRef, this.tag, this.eventName, this.origin, this.ownerOnly);
  }
}
