/*
 * Wraps a coordinator, a listener list and a notification handler, so that running it on any
 * thread calls the static Coordinator.dispatch with those three values; create is a factory that
 * returns it typed as a plain Runnable.
 */
package unnamed;

import java.util.List;

public final class DelegatingRunnable implements Runnable {
   public final Coordinator coordinator;
   public final List listeners;
   public final NotificationHandler notificationHandler;

   public DelegatingRunnable(Coordinator coordinator, List listeners, NotificationHandler notificationHandler) {
      this.coordinator = coordinator;
      this.listeners = listeners;
      this.notificationHandler = notificationHandler;
   }

   public static Runnable create(Coordinator coordinator, List listeners, NotificationHandler notificationHandler) {
      return new DelegatingRunnable(coordinator, listeners, notificationHandler);
   }

   public void run() {
      Coordinator.dispatch(this.coordinator, this.listeners, this.notificationHandler);
   }
}
