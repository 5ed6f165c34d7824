package unnamed;

/** Stand-in for the protobuf-lite message ResultSet holds as items; its parser is not rebuilt. */
public class k83 implements vb3 {

    public static yb3<k83> b0() {
        throw new UnsupportedOperationException("k83.b0");
    }
}
