/*
 * Collects excluded field keys and scoped filters, then turns them into a BuildContext or
 * ParsedQuery objects over a backing view. Each build method reads the current collections at call
 * time. The three ParsedQuery variants differ in the predicate they pass: the exclusion set, a
 * FieldSet from the caller, or null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QueryBuilder {

    public final DataSource registry;
    public final Set<FieldKey> excludes;
    public final ArrayList<ScopedFilter> filters;

    public QueryBuilder(DataSource registry) {
        this.registry = registry;
        this.excludes = new HashSet<>();
        this.filters = new ArrayList<>();
    }

    public void addExclusion(FieldKey prefix) {
        this.excludes.add(prefix);
    }

    public void addFilter(FieldKey scope, FilterOperation filter) {
        this.filters.add(new ScopedFilter(scope, filter));
    }

    /**
     * Returns true when the key is a prefix, by FieldKey.isPrefixOf, of any excluded key or of any
     * filter's key; an empty builder gives false.
     */
    public boolean isExcluded(FieldKey key) {
        for (FieldKey prefix : excludes) {
            if (key.isPrefixOf(prefix)) {
                return true;
            }
        }
        for (ScopedFilter filterScoped : filters) {
            if (key.isPrefixOf(filterScoped.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the internal list itself, so a caller's changes affect later builds.
     */
    public List<ScopedFilter> getFilters() {
        return this.filters;
    }

    public BuildContext build() {
        return new BuildContext(this, FieldKey.EMPTY, false, null);
    }

    public ParsedQuery buildWithExclusions(BackingView backingView) {
        FieldSet notPredicate = FieldSet.of(excludes);
        return new ParsedQuery(backingView, notPredicate, Collections.unmodifiableList(filters));
    }

    /**
     * Keeps, in insertion order, only the filters whose key the base predicate covers.
     */
    public ParsedQuery buildFiltered(BackingView backingView, FieldSet basePredicate) {
        List<ScopedFilter> out = new ArrayList<>();
        for (ScopedFilter scopedFilter : filters) {
            if (basePredicate.covers(scopedFilter.getKey())) {
                out.add(scopedFilter);
            }
        }
        return new ParsedQuery(backingView, basePredicate, Collections.unmodifiableList(out));
    }

    public ParsedQuery buildAll(BackingView backingView) {
        return new ParsedQuery(backingView, null, Collections.unmodifiableList(filters));
    }

    public static DataSource registryOf(QueryBuilder builder) {
        return builder.registry;
    }
}
