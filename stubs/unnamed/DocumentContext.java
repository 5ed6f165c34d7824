package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Firestore's DocumentKey under the name the document pieces use: the path of a
 * document as its segments ("rooms", "abc"). Keys order segment by segment, a shorter path before
 * a longer one that starts with it.
 */
public final class DocumentContext implements Comparable<DocumentContext> {

    public final List<String> segments;

    /**
     * Any number of segments is taken here; Firestore's DocumentKey asserts an even count.
     */
    public DocumentContext(List<String> segments) {
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));
    }

    @Override
    public int compareTo(DocumentContext other) {
        int n = Math.min(segments.size(), other.segments.size());
        for (int i = 0; i < n; i++) {
            int c = segments.get(i).compareTo(other.segments.get(i));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(segments.size(), other.segments.size());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentContext && segments.equals(((DocumentContext) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }

    /** An empty set of keys, for ChangeTracker to add to. */
    public static DocumentSet emptySet() {
        return DocumentSet.EMPTY;
    }

    /** The order of keys, for ViewTypeRegistry's maps. */
    public static Comparator<DocumentContext> builder() {
        return Comparator.naturalOrder();
    }
}
