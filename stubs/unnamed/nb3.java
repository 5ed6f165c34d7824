package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for protobuf-lite's Internal under the one-letter names ResultSet uses: its repeated field list. */
public final class nb3 {

    /** A repeated field's list, which can be made immutable. */
    public interface c<E> extends List<E> {
        boolean r();

        void j();
    }

    /** A list that is modifiable until made immutable. */
    public static final class ListImpl<E> extends ArrayList<E> implements c<E> {

        public boolean modifiable = true;

        @Override
        public boolean r() {
            return modifiable;
        }

        @Override
        public void j() {
            modifiable = false;
        }

        @Override
        public boolean add(E e) {
            // Only add(E) checks; set, remove, clear and addAll still work once immutable, unlike
            // protobuf-lite's lists.
            if (!modifiable) {
                throw new UnsupportedOperationException();
            }
            return super.add(e);
        }
    }
}
