package unnamed;

/**
 * Stand-in for ExoPlayer's Assertions under the names the player pieces use; f is checkState.
 */
public final class Assertions {

    /** Throws IllegalArgumentException when the argument check fails. */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** Throws IllegalStateException when the state check fails. */
    public static void f(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Throws IllegalArgumentException when the string is null or empty; returns it otherwise. */
    public static String checkNotEmpty(String string) {
        if (string == null || string.isEmpty()) {
            throw new IllegalArgumentException();
        }
        return string;
    }
}
