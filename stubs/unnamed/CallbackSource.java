package unnamed;

/**
 * Stand-in for the owner class whose private method CallbackRunnable calls; nothing shows what it does, so it
 * throws.
 */
public final class CallbackSource {

    public static void handle(CallbackSource source, UserId target) {
        throw new UnsupportedOperationException("CallbackSource.handle");
    }
}
