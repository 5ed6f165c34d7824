/*
 * A message-less NullPointerException subtype that callers can catch separately.
 */
package unnamed;

public class NullCheckException extends NullPointerException {

    public NullCheckException() {
        super();
    }

}
