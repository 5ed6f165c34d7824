package unnamed;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Stand-in for Firestore's immutable sorted set of document keys as ChangeTracker uses it: adding
 * gives a new set.
 */
public final class DocumentSet {

    public static final DocumentSet EMPTY = new DocumentSet(new TreeSet<>());

    public final SortedSet<DocumentContext> keys;

    public DocumentSet(SortedSet<DocumentContext> keys) {
        this.keys = Collections.unmodifiableSortedSet(keys);
    }

    public DocumentSet add(DocumentContext key) {
        TreeSet<DocumentContext> copy = new TreeSet<>(keys);
        copy.add(key);
        return new DocumentSet(copy);
    }
}
