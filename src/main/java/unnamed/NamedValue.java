/*
 * Holds one name string, set once by the constructor and never reassigned.
 */
package unnamed;

public final class NamedValue {

    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }
}
