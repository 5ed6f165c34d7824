/*
 * Base for executors that run a batch request and then process a client response, holding one
 * ExecutorValue; getValue requires that value to be set, and setValue stores it while ignoring the
 * callback.
 */
package unnamed;

import java.util.Objects;

public abstract class RequestExecutor {
    public interface Callback {}

    public abstract ExecutionResult execute(BatchEntry[] batch, Client sclient, RequestSource.Request request, Metadata meta) throws RequestException;

    public abstract void process(Object clientResponse);

    public ExecutorValue value;

    public final ExecutorValue getValue() {
        ExecutorValue value = this.value;
        Objects.requireNonNull(value);
        return value;
    }

    public final void setValue(Callback callback, ExecutorValue value) {
        this.value = value;
    }
}
