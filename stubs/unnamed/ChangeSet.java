package unnamed;

/** Stand-in for Firestore's TargetChange as ChangeTracker builds it: the token and the keys added, modified and removed. */
public final class ChangeSet {

    public final PendingState pendingState;
    public final boolean current;
    public final DocumentSet added;
    public final DocumentSet modified;
    public final DocumentSet removed;

    public ChangeSet(PendingState pendingState, boolean current, DocumentSet added, DocumentSet modified, DocumentSet removed) {
        this.pendingState = pendingState;
        this.current = current;
        this.added = added;
        this.modified = modified;
        this.removed = removed;
    }
}
