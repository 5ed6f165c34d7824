package unnamed;

/** Stand-in for Firestore's FieldTransform as QueryBuilder keeps it: a path and its operation. */
public final class ScopedFilter {

    public final FieldKey key;
    public final FilterOperation operation;

    public ScopedFilter(FieldKey key, FilterOperation operation) {
        this.key = key;
        this.operation = operation;
    }

    public FieldKey getKey() {
        return key;
    }
}
