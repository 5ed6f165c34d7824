package unnamed;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's GeneratedMessageLite under the one-letter names ResultSet uses: the
 * message base, its builder, parser, visitor and the method codes its o() answers.
 */
public abstract class kb3<M extends kb3<M, B>, B extends kb3.b<M, B>> implements vb3 {

    /** The memoized serialized size, -1 until computed. */
    public int d_4 = -1;

    /** The method codes o() answers. */
    public enum i {
        NEW_MUTABLE_INSTANCE, IS_INITIALIZED, MAKE_IMMUTABLE, NEW_BUILDER, VISIT, MERGE_FROM_STREAM, GET_DEFAULT_INSTANCE, GET_PARSER
    }

    /** Merges a message's fields with another's. */
    public interface j {
        int q(boolean thisSet, int thisValue, boolean otherSet, int otherValue);

        <E> nb3.c<E> k(nb3.c<E> mine, nb3.c<E> other);

        <T> T e(T mine, T other);
    }

    /** The visitor that merges from another message; its work is not rebuilt. */
    public static final class h implements j {

        public static final j a = new h();

        @Override
        public int q(boolean thisSet, int thisValue, boolean otherSet, int otherValue) {
            throw new UnsupportedOperationException("kb3.h.q");
        }

        @Override
        public <E> nb3.c<E> k(nb3.c<E> mine, nb3.c<E> other) {
            throw new UnsupportedOperationException("kb3.h.k");
        }

        @Override
        public <T> T e(T mine, T other) {
            throw new UnsupportedOperationException("kb3.h.e");
        }
    }

    /** The parser of a message type, from its default instance. */
    public static class c<T> implements yb3<T> {

        public final T defaultInstance;

        public c(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    /** A builder, copying its message before each change. */
    public abstract static class b<M extends kb3<M, B>, B extends b<M, B>> implements vb3 {

        public M c_3;

        public b(M defaultInstance) {
            // Protobuf-lite's builder starts from a new mutable instance, but here c_3 is the
            // default instance itself.
            this.c_3 = defaultInstance;
        }

        public void u() {
            throw new UnsupportedOperationException("kb3.b.u");
        }
    }

    public abstract int b();

    public abstract void f(gb3 output) throws IOException;

    public abstract Object o(i method, Object arg0, Object arg1);

    /** A new builder, as the message's o() creates it. */
    @SuppressWarnings("unchecked")
    public final B d() {
        return (B) o(i.NEW_BUILDER, null, null);
    }

    /** Makes the message's lists immutable, as its o() does. */
    public final void v() {
        o(i.MAKE_IMMUTABLE, null, null);
    }

    /** An empty list for a repeated field. */
    public static <E> nb3.c<E> q() {
        nb3.ListImpl<E> list = new nb3.ListImpl<>();
        list.j();
        return list;
    }

    /** A modifiable copy of a repeated field's list. */
    public static <E> nb3.c<E> x(nb3.c<E> list) {
        nb3.ListImpl<E> copy = new nb3.ListImpl<>();
        copy.addAll(list);
        return copy;
    }

    public static <M extends kb3<M, ?>> M z(M defaultInstance, eb3 data) {
        throw new UnsupportedOperationException("kb3.z");
    }

    public static <M extends kb3<M, ?>> M C(M defaultInstance, byte[] data) {
        throw new UnsupportedOperationException("kb3.C");
    }
}
