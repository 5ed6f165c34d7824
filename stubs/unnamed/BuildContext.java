package unnamed;

/** Stand-in for Firestore's ParseContext as QueryBuilder creates it. */
public final class BuildContext {

    public final QueryBuilder builder;
    public final FieldKey path;
    public final boolean arrayElement;
    public final Object parent;

    public BuildContext(QueryBuilder builder, FieldKey path, boolean arrayElement, Object parent) {
        this.builder = builder;
        this.path = path;
        this.arrayElement = arrayElement;
        this.parent = parent;
    }
}
