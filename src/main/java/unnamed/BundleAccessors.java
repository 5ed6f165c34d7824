/*
 * Static helpers that read an int value from a Bundle2, or test whether it holds a key, by integer
 * key.
 */
package unnamed;

public class BundleAccessors {
    public static int getValue(Bundle2 bundle2, int i) {
        return bundle2.getInt(i);
    }

    public static boolean isSet(Bundle2 bundle2, int i) {
        return bundle2.containsKey(i);
    }
}
