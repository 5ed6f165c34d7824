/*
 * Runnable that, when run, has the service's handler prepare and then dispatch the stored metadata
 * request, looking the handler up for each call.
 */
package unnamed;

public final class ServiceDispatchRunnable implements Runnable {
    public final ServiceClient service;
    public final AppMetadata request;

    public ServiceDispatchRunnable(ServiceClient service, AppMetadata request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public final void run() {
        ServiceClient.getHandler(this.service).prepare();
        ServiceClient.getHandler(this.service).dispatch(this.request);
    }
}
