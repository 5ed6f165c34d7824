/*
 * Wraps a trace source as a FailureListener, and every onFailure call passes that source and the
 * exception on to Dispatcher.dispatchFailure.
 */
package unnamed;

public final class FailureCallback implements FailureListener {
    public final Tracing.Source taskSource;

    public FailureCallback(Tracing.Source taskSource) {
        this.taskSource = taskSource;
    }

    public static FailureListener create(Tracing.Source taskSource) {
        return new FailureCallback(taskSource);
    }

    @Override
    public void onFailure(Exception e) {
        Dispatcher.dispatchFailure(taskSource, e);
    }
}
