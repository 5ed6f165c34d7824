package unnamed;

/** Stand-in for Firestore's DocumentViewChange, whose change types ChangeTracker records. */
public final class TrackedChange {

    public enum ChangeType {
        /**
         * Lacks Firestore's METADATA change type.
         */
        ADDED, MODIFIED, REMOVED
    }
}
