/*
 * Sends or removes a conditional user property through the EventService's measurement service
 * interface, then tells the owner the call has finished. Stored properties go through the owner's
 * sendUserProperty. Otherwise the record is sent directly or removed, depending on whether
 * property.appId is empty.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

public final class SendUserPropertyTask implements Runnable {
    public final EventService owner;
    public final boolean isAlreadyStored;
    public final boolean forceEvent;
    public final ConditionalProperty propertyData;
    public final AppMetadata eventParams;
    public final ConditionalProperty property;

    public SendUserPropertyTask(EventService eventService, boolean isAlreadyStored, boolean forceEvent, ConditionalProperty propertyData, AppMetadata eventParams, ConditionalProperty property) {
        this.owner = eventService;
        this.isAlreadyStored = isAlreadyStored;
        this.forceEvent = forceEvent;
        this.propertyData = propertyData;
        this.eventParams = eventParams;
        this.property = property;
    }

    @Override
    public final void run() {
        MeasurementService measurementService = EventService.getServiceInterface(this.owner);
        if (measurementService == null) {
            this.owner.getLogger().error().log("Discarding data. Failed to send conditional user property to service");
            // This early return skips onServiceCallFinished, so the owner is not notified when no
            // service is available.
            return;
        }
        if (isAlreadyStored) {
            this.owner.sendUserProperty(measurementService, forceEvent ? null : propertyData, this.eventParams);
        } else {
            try {
                // A null or empty appId sends propertyData as a record; any other value removes
                // it.
                if (TextUtils.isEmpty(this.property.appId)) {
                    measurementService.sendRecord(this.propertyData, this.eventParams);
                } else {
                    measurementService.removeRecord(this.propertyData);
                }
            } catch (RemoteException e) {
                // A RemoteException is only logged; execution still reaches onServiceCallFinished.
                this.owner.getLogger().error().logWithArg("Failed to send conditional user property to the service", e);
            }
        }
        EventService.onServiceCallFinished(this.owner);
    }
}
