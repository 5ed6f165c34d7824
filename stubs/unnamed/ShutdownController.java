package unnamed;

/**
 * Stand-in for the owner class whose private method ShutdownRunnable calls; nothing shows what it does, so it
 * throws.
 */
public final class ShutdownController {

    public static void shutdown(ShutdownController controller) {
        throw new UnsupportedOperationException("ShutdownController.shutdown");
    }
}
