/*
 * Wraps a callback source and a target user id as a Runnable whose run passes both to
 * CallbackSource.handle.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {

  public final CallbackSource source;
  public final UserId target;

  public CallbackRunnable(CallbackSource v, UserId to) {
    this.source = v;
    this.target = to;
  }

  public static Runnable create(CallbackSource v, UserId to) {
    return new CallbackRunnable(v, to);
  }

  @Override
  public void run() {
    CallbackSource.handle(source, target);
  }
}
