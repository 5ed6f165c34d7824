/*
 * A Runnable that pairs a RequestCallback listener with an sq3 event, built through create. Its
 * run passes both stored values to RequestCallback.e.
 */
package unnamed;

public final class ListenerRunnable implements Runnable {
    public final zz2.RequestCallback listener;
    public final sq3 event;

    public ListenerRunnable(zz2.RequestCallback listener, sq3 event) {
        this.listener = listener;
        this.event = event;
    }

    public static Runnable create(zz2.RequestCallback listener, sq3 event) {
        return new ListenerRunnable(listener, event);
    }

    @Override
    public void run() {

        ((zz2.RequestCallback) null).e(this.listener, this.event);
    }

}
