package unnamed;

/** Stand-in for the Firestore SQLite store's binding class whose Target StatementBinder names. */
public final class SqlBinding {

    /** The target StatementBinder hands to DataMapper.bindPath; the files only name it. */
    public interface Target {
    }
}
