/*
 * An adapter that exposes a g13.c delegate as an a13.a, forwarding each a(ru2) call to it
 * unchanged.
 */
package unnamed;

public final class ListenerBridge implements a13.a {
    public final g13.c delegate;

    public ListenerBridge(g13.c delegate) {
        this.delegate = delegate;
    }

    public static a13.a wrap(g13.c delegate) {
        return new ListenerBridge(delegate);
    }

    @Override
    public void a(ru2 value) {
        this.delegate.a(value);
    }
}
