package unnamed;

/** Stand-in for the protobuf-lite message ResultSet holds as details; its parser and builder are not rebuilt. */
public class dc3 implements vb3 {

    public static dc3 N() {
        throw new UnsupportedOperationException("dc3.N");
    }

    public static yb3<dc3> R() {
        throw new UnsupportedOperationException("dc3.R");
    }

    public Object d() {
        throw new UnsupportedOperationException("dc3.d");
    }

    /** The builder that merges details. */
    public abstract static class b {
        public abstract void y(dc3 other);

        public abstract Object L();
    }
}
