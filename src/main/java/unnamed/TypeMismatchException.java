/*
 * A ClassCastException carrying only a message, so handlers for ClassCastException also catch it.
 */
package unnamed;

public class TypeMismatchException extends ClassCastException {
    public TypeMismatchException(String s) {
        super(s);
    }
}
