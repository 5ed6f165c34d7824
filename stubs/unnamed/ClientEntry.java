package unnamed;

/** Stand-in for the Play services entry ConnectionCheckTask keeps per client; whether it is optional is not shown. */
public class ClientEntry implements ClientUtils.Listener {

    public static boolean isOptional(ClientEntry entry) {
        throw new UnsupportedOperationException("ClientEntry.isOptional");
    }
}
