package unnamed;

/**
 * Stand-in for Firestore's Util.compareIntegers under the name the document pieces use.
 */
public final class IntCompare {

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
