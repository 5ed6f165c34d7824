package unnamed;

/** Stand-in for the measurement class whose v() DataCallable reaches; nothing shows it, so it throws. */
public final class uz1 {

    public static Owner v(uz1 owner) {
        throw new UnsupportedOperationException("uz1.v");
    }

    public interface Owner {
        void e0();

        Writer Y();
    }

    public interface Writer {
        void w(au1 request, String key);
    }
}
