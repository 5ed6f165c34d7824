package unnamed;

/** Stand-in for the Firestore SQLite store's cursor function: maps a cursor to a value. */
public interface CursorFunction {

    Object apply(Object cursor);
}
