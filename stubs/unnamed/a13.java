package unnamed;

/** Stand-in for the class whose listener a ListenerBridge implements. */
public final class a13 {

    public interface a {
        void a(ru2 value);
    }
}
