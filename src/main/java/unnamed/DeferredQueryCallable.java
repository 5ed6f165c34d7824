/*
 * Defers a three-key lookup until call() runs, so it can be handed to an executor: each call first
 * prepares the owner's engine, then queries that engine's store with the three keys.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredQueryCallable implements Callable {

    public final String firstKey;
    public final String secondKey;
    public final String thirdKey;
    public final QueryService owner;

    public DeferredQueryCallable(QueryService owner, String firstKey, String secondKey, String thirdKey) {

        this.owner = owner;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.thirdKey = thirdKey;
    }

    @Override
    public final Object call() {
        QueryService.getEngine(owner).prepare();
        return QueryService.getEngine(owner).getStore().query(firstKey, secondKey, thirdKey);
    }
}
