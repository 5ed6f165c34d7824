/*
 * A Runnable that, when run, passes its stored callback and the value of service.b.o() to
 * service.b.G().U(...), using the service object it was given at construction.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class AppMeasurementTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final MeasurementCallback callback;

    public AppMeasurementTask(AppMeasurementDynamiteService service, MeasurementCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.service.b.G().U(this.callback, this.service.b.o());
    }
}
