package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Firestore's FieldMask as QueryBuilder uses it: a set of paths that covers their sub-paths. */
public final class FieldSet {

    public final Set<FieldKey> keys;

    public FieldSet(Set<FieldKey> keys) {
        this.keys = keys;
    }

    public static FieldSet of(Set<FieldKey> keys) {
        return new FieldSet(new HashSet<>(keys));
    }

    public boolean covers(FieldKey key) {
        for (FieldKey mask : keys) {
            if (key.isPrefixOf(mask)) {
                return true;
            }
        }
        return false;
    }
}
