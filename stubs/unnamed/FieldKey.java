package unnamed;

import java.util.Collections;
import java.util.List;

/** Stand-in for Firestore's FieldPath as QueryBuilder uses it: a path of segments. */
public final class FieldKey {

    public static final FieldKey EMPTY = new FieldKey(Collections.<String>emptyList());

    public final List<String> segments;

    public FieldKey(List<String> segments) {
        this.segments = segments;
    }

    /** Whether this path starts with all of other's segments. */
    public boolean isPrefixOf(FieldKey other) {
        // Reversed from Firestore's isPrefixOf, which asks whether this path begins other: here
        // ["a"].isPrefixOf(["a","b"]) is false.
        return other.segments.size() <= segments.size() && segments.subList(0, other.segments.size()).equals(other.segments);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldKey && segments.equals(((FieldKey) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }
}
