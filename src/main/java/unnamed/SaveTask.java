/*
 * A Runnable that, when run, opens a transaction on the owner's store and saves the held event
 * under the given key. Nothing happens until run, which executes on whatever thread calls it.
 */
package unnamed;

public final class SaveTask implements Runnable {
    public final String key;
    public final ServiceConnection owner;
    public final EventParcel request;

    public SaveTask(ServiceConnection serviceConnection, EventParcel eventParcel, String key) {
        this.owner = serviceConnection;
        this.request = eventParcel;
        this.key = key;
    }

    @Override
    public final void run() {
        ServiceConnection.storeOf(this.owner).beginTransaction();
        ServiceConnection.storeOf(this.owner).save(this.request, this.key);
    }
}
