package unnamed;

/**
 * Stand-in for the measurement event service that DelayedTaskLogger and SendUserPropertyTask
 * reach; its static accessors are not shown, so they throw.
 */
public abstract class EventService {

    public abstract MeasurementLog getLogger();

    public abstract void sendUserProperty(MeasurementService service, ConditionalProperty property, AppMetadata metadata);

    public static MeasurementService getServiceInterface(EventService owner) {
        throw new UnsupportedOperationException("EventService.getServiceInterface");
    }

    public static void onServiceCallFinished(EventService owner) {
        throw new UnsupportedOperationException("EventService.onServiceCallFinished");
    }
}
