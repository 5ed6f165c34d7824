/*
 * Wraps one three-string database query as a Callable task: each call first makes sure the owner's
 * service is initialized, then returns what the service's database query gives for key, value and
 * extra.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AnswerCallable implements Callable {
    public final ServiceConnection owner;
    public final String key;
    public final String value;
    public final String extra;

    public AnswerCallable(ServiceConnection owner, String key, String value, String extra) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final Object call() {
        ServiceConnection.getService(this.owner).ensureInitialized();
        return ServiceConnection.getService(this.owner).getDatabase().query(this.key, this.value, this.extra);
    }
}
