package unnamed;

/**
 * Prepares the owner's helper and then hands the request to the empty or the value handler,
 * depending on whether the request's property is set.
 */
public final class DispatchRunnable implements Runnable {
    public final ServiceConnection owner;
    public final ConditionalProperty request;
    public final AppMetadata listener;

    public DispatchRunnable(
            ServiceConnection owner,
            ConditionalProperty request,
            AppMetadata listener) {
        this.owner = owner;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The helper is looked up again for every call. prepare always runs first, on both paths.
        ServiceConnection.getHelper(owner).prepare();
        // Only a null value counts as empty.
        if (request.property.get() == null) {
            ServiceConnection.getHelper(owner).handleEmpty(request, listener);
        } else {
            ServiceConnection.getHelper(owner).handleValue(request, listener);
        }
    }
}
