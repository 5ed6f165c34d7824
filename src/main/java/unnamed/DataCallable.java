/*
 * A Callable that, when called, runs e0() on uz1.v(owner), then passes the stored request and key
 * to w() on the object returned by Y().
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DataCallable implements Callable<byte[]> {
    public final uz1 owner;
    public final au1 request;
    public final String key;

    public DataCallable(uz1 owner, au1 request, String key) {
        this.owner = owner;
        this.request = request;
        this.key = key;
    }

    @Override
    public final byte[] call() {
        uz1.v(this.owner).e0();
        uz1.v(this.owner).Y().w(this.request, this.key);
        throw null;
    }
}
