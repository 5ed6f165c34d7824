/*
 * Declares the calls of a binder-backed service, since the interface extends IInterface. The
 * queries return EventParams or ConditionalProperty lists, filtered by key and name and, where a
 * flag is taken, by includeAll. The sends pass records, bundles or payloads together with an
 * AppMetadata, and registerListener and unregisterListener take an AppMetadata as well. Only
 * sendRecord and removeRecord declare RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface MeasurementService
        extends IInterface {
    /**
     * Scopes the query by AppMetadata, whereas queryMessagesByKey scopes it by an explicit package
     * name.
     */
    public List<EventParams> queryMessages(String key, String name, boolean includeAll, AppMetadata appMetadata);

    public List<EventParams> getAllMessages(AppMetadata appMetadata, boolean includeAll);

    public void sendRecord(ConditionalProperty conditionalProperty, AppMetadata appMetadata) throws RemoteException;

    public void clearMessages(AppMetadata appMetadata);

    public String getToken(AppMetadata appMetadata);

    public void sendBundle(Bundle bundle, AppMetadata appMetadata);

    public void removeRecord(ConditionalProperty conditionalProperty) throws RemoteException;

    void sendPayload(EventParcel eventParcel, AppMetadata appMetadata);

    byte[] getPayloadBytes(EventParcel eventParcel, String key);

    void notifyPayload(EventParcel eventParcel, String key, String name);

    void registerListener(AppMetadata appMetadata);

    void scheduleMessage(long time, String name, String key, String value);

    public List<EventParams> queryMessagesByKey(String packageName, String key, String name, boolean includeAll);

    public void unregisterListener(AppMetadata appMetadata);

    /**
     * Selects records by package name, whereas queryRecordsByCallback selects them by AppMetadata.
     */
    public List<ConditionalProperty> queryRecords(String packageName, String key, String name);

    public List<ConditionalProperty> queryRecordsByCallback(String key, String name, AppMetadata appMetadata);

    public void updateMessage(EventParams eventParams, AppMetadata appMetadata);

    /** The manager whose database TransactionCallable queries; the files do not show it, so it throws. */
    static ServiceConnection.Manager getManager(MeasurementService service) {
        throw new UnsupportedOperationException("MeasurementService.getManager");
    }
}
