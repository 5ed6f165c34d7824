package unnamed;

import java.util.List;

/** Stand-in for Firestore's parsed data as QueryBuilder builds it: the value, mask and transforms. */
public final class ParsedQuery {

    public final BackingView view;
    public final FieldSet mask;
    public final List<ScopedFilter> filters;

    public ParsedQuery(BackingView view, FieldSet mask, List<ScopedFilter> filters) {
        this.view = view;
        this.mask = mask;
        this.filters = filters;
    }
}
