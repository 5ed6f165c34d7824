package unnamed;

/**
 * Stand-in for Firestore's Mutation, the base ValueSetMutation extends: the key and precondition
 * of a write and how it applies to a document.
 */
public abstract class MutationBase {

    public final DocumentContext key;
    public final MutationPrecondition precondition;

    public MutationBase(DocumentContext key, MutationPrecondition precondition) {
        this.key = key;
        this.precondition = precondition;
    }

    public DocumentContext getKey() {
        return key;
    }

    public MutationPrecondition getPrecondition() {
        return precondition;
    }

    public boolean isSameKey(MutationBase other) {
        return key.equals(other.key) && precondition.equals(other.precondition);
    }

    public int getKeyHashCode() {
        return 31 * key.hashCode() + precondition.hashCode();
    }

    public String getKeyDescription() {
        return "key=" + key + ", precondition=" + precondition;
    }

    /** A mutation applies only to the document of its own key. */
    public void verifyDocument(RequestResponsePair doc) {
        if (doc != null) {
            Assert.check(doc.getRequest().equals(key), "Can only apply a mutation to a document with the same key");
        }
    }

    public static DocumentVersion getPostMutationVersion(RequestResponsePair doc) {
        // Throws in this stub; Firestore's Mutation gives the version of a found document, or the
        // none snapshot version otherwise.
        throw new UnsupportedOperationException("MutationBase.getPostMutationVersion");
    }

    public abstract RequestResponsePair applyLocal(RequestResponsePair maybeDoc, RequestResponsePair baseDoc, WriteTime localWriteTime);

    public abstract RequestResponsePair applyAck(RequestResponsePair maybeDoc, MutationOutcome mutationResult);

    public abstract DocumentData getFieldTransform(RequestResponsePair maybeDoc);
}
