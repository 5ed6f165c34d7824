package unnamed;

/** Stand-in for the class whose listener c ListenerBridge hands each value to. */
public final class g13 {

    public interface c {
        void a(ru2 value);
    }
}
