/*
 * Holds one AppState in a static field shared across the process.
 */
package unnamed;

public final class GlobalHolder {
    public static AppState instance;
}
