package unnamed;

/** Stand-in for Firestore's Document as ValueSetMutation creates it: a key, version and value, and where it came from. */
public class MutatedDocument extends RequestResponsePair {

    public enum Source {
        LOCAL_MUTATIONS, COMMITTED_MUTATIONS
    }

    public final DocumentData value;
    public final Source source;

    public MutatedDocument(DocumentContext key, DocumentVersion version, DocumentData value, Source source) {
        super(key, version);
        this.value = value;
        this.source = source;
    }

    /** A document written here and not yet committed has pending writes. */
    @Override
    public boolean isSatisfied() {
        return source == Source.LOCAL_MUTATIONS;
    }
}
