/*
 * An unchecked exception with an optional message; callers need not declare it.
 */
package unnamed;

public final class ConfigException extends RuntimeException {
    public ConfigException() {
    }

    public ConfigException(String message) {
        super(message);
    }
}
