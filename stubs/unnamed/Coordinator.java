package unnamed;

import java.util.List;

/**
 * Stand-in for the owner class whose private method DelegatingRunnable calls; nothing shows what it does, so it
 * throws.
 */
public final class Coordinator {

    public static void dispatch(Coordinator coordinator, List listeners, NotificationHandler handler) {
        throw new UnsupportedOperationException("Coordinator.dispatch");
    }
}
