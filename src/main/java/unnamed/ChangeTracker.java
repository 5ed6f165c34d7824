package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks changes to documents and enforces that no more than a single change is present for a
 * document at any time.
 */
public final class ChangeTracker {

  /**
   * lock and unlock must be balanced. isLocked only tests for a non-zero depth.
   */
  public int lockDepth = 0;
  public final Map<DocumentContext, TrackedChange.ChangeType> changes = new HashMap<>();
  /**
   * Starts true, so a new tracker reports dirty before anything is recorded.
   */
  public boolean dirty = true;

  public PendingState pendingState = PendingState.EMPTY;
  public boolean resetRequested = false;

  /**
   * Records a document change according to the change type
   *
   * @param doc The document that has changed.
   * @param changeType The type of change associate with the doc (whether it is removed, modified, or
   *     added).
   */
  public void recordChange(DocumentContext doc, TrackedChange.ChangeType changeType) {
    dirty = true;
    // A later change for the same document replaces the earlier one, keeping one change per
    // document.
    changes.put(doc, changeType);
  }

  /** Clears the accumulated changes and marks the tracker as clean. */
  public void clearChanges() {
    // pendingState and resetRequested are left untouched.
    dirty = false;
    changes.clear();
  }

  /** Whether anything has been recorded since the changes were last cleared. */
  public boolean isDirty() {
    return dirty;
  }

  /** Returns whether a reset has been requested. */
  public boolean isResetRequested() {
    return resetRequested;
  }

  /** Whether at least one lock is currently held. */
  public boolean isLocked() {
    return this.lockDepth != 0;
  }

  /** Marks the tracker as dirty and requests a reset. */
  public void requestReset() {
    dirty = true;
    // clearChanges does not clear this flag.
    resetRequested = true;
  }

  /** Increments the lock depth. */
  public void lock() {
    this.lockDepth++;
  }

  /** Decrements the lock depth. */
  public void unlock() {
    this.lockDepth--;
  }

  /** Prune any changes for a particular document that should no longer be tracked. */
  public void removeChange(DocumentContext doc) {
    dirty = true;
    // The tracker is marked dirty even when the document had no recorded change.
    changes.remove(doc);
  }

  /**
   * Groups the recorded documents by change type and returns them together with the pending state
   * and the reset flag.
   */
  public ChangeSet buildChangeSet() {
    // Each set is replaced by the value add returns rather than modified in place.
    DocumentSet added = DocumentContext.emptySet();
    DocumentSet modified = DocumentContext.emptySet();
    DocumentSet removed = DocumentContext.emptySet();
    for (Map.Entry<DocumentContext, TrackedChange.ChangeType> entry : changes.entrySet()) {
      DocumentContext doc = entry.getKey();
      TrackedChange.ChangeType type = entry.getValue();
      switch (type) {
        case ADDED:
          added = added.add(doc);
          break;
        case MODIFIED:
          modified = modified.add(doc);
          break;
        case REMOVED:
          removed = removed.add(doc);
          break;
        default:
          Assert.fail("Encountered invalid change type: %s", type);
          // If fail returns, throw null raises a NullPointerException, so an unknown type never
          // yields a change set.
          throw null;
      }
    }

    // Building the set clears nothing. Callers clear the tracker separately.
    return new ChangeSet(pendingState, resetRequested, added, modified, removed);
  }

  /** Replaces the pending state and marks the tracker as dirty, unless the given state is empty. */
  public void setPendingState(PendingState pendingState) {
    // An empty state is ignored, so this method can never put the tracker back to EMPTY.
    if (!pendingState.isEmpty()) {
      this.dirty = true;
      this.pendingState = pendingState;
    }
  }
}
