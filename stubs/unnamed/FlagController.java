package unnamed;

/**
 * Stand-in for the owner class whose target FlagSetRunnable sets; nothing shows what it holds, so
 * the accessor throws.
 */
public final class FlagController {

    public static Target getTarget(FlagController owner) {
        throw new UnsupportedOperationException("FlagController.getTarget");
    }

    public interface Target {
        void setFlag(boolean state);
    }
}
