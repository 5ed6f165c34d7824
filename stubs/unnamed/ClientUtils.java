package unnamed;

/** Stand-in for the Play services class whose Listener a client is connected with. */
public final class ClientUtils {

    public interface Listener {
    }
}
