/*
 * Adapts one stored HTTP handler to a Consumer, so each accepted id is passed with that handler to
 * HandlerDispatcher.
 */
package unnamed;

public final class HandlerBinder implements Consumer {
  public final HandlerRegistry.HttpHandler handler;

  public HandlerBinder(HandlerRegistry.HttpHandler handler) {
    this.handler = handler;
  }

  public static Consumer create(HandlerRegistry.HttpHandler handler) {
    return new HandlerBinder(handler);
  }

  @Override public void accept(Object handlerId) {
    // A non-String id throws ClassCastException.
    HandlerDispatcher.dispatch(handler, (String) handlerId);
  }
}
