package unnamed;

import java.util.Set;

/**
 * Stand-in for kotlin-stdlib's EmptySet under the name SetsKt uses: the served empty set object.
 */
public final class EmptySet {

    public static final Set<Object> INSTANCE = kotlin.collections.EmptySet.INSTANCE;
}
