package unnamed;

/**
 * Stand-in for Firestore's SnapshotVersion under the name the document pieces use: the version of
 * a document as the time it was written, ordered by that time.
 */
public final class DocumentVersion implements Comparable<DocumentVersion> {

    public final Timestamp timestamp;

    public DocumentVersion(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    @Override
    public int compareTo(DocumentVersion other) {
        int c = Long.compare(timestamp.getSeconds(), other.timestamp.getSeconds());
        return c != 0 ? c : Integer.compare(timestamp.getNanos(), other.timestamp.getNanos());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentVersion && compareTo((DocumentVersion) o) == 0;
    }

    @Override
    public int hashCode() {
        return timestamp.hashCode();
    }

    @Override
    public String toString() {
        return "SnapshotVersion(seconds=" + timestamp.getSeconds() + ", nanos=" + timestamp.getNanos() + ")";
    }
}
