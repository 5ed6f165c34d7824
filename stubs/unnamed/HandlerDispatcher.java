package unnamed;

/**
 * Stand-in for the owner class whose private method HandlerBinder calls; nothing shows what it does, so it
 * throws.
 */
public final class HandlerDispatcher {

    public static void dispatch(HandlerRegistry.HttpHandler handler, String handlerId) {
        throw new UnsupportedOperationException("HandlerDispatcher.dispatch");
    }
}
