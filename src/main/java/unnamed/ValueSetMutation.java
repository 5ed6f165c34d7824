/*
 * Replaces a document's whole data with a fixed value, first locally and again when the server
 * acknowledges the write. applyLocal honours the precondition and uses the post-mutation version.
 * applyAck skips the precondition and uses the version from the server's result. Both label the
 * new document with where it came from.
 */
package unnamed;

public final class ValueSetMutation extends MutationBase {
    public final DocumentData value;

    public ValueSetMutation(DocumentContext key, DocumentData value, MutationPrecondition precondition) {
        super(key, precondition);
        this.value = value;
    }

    @Override
    public RequestResponsePair applyLocal(RequestResponsePair maybeDoc, RequestResponsePair baseDoc, WriteTime localWriteTime) {
        verifyDocument(maybeDoc);
        // When the precondition fails, the input document is returned as is, with no new version.
        if (!getPrecondition().isSatisfiedBy(maybeDoc)) {
            return maybeDoc;
        }
        DocumentVersion version = MutationBase.getPostMutationVersion(maybeDoc);
        MutatedDocument newDoc =
                new MutatedDocument(getKey(), version, value, MutatedDocument.Source.LOCAL_MUTATIONS);
        return newDoc;
    }

    @Override
    public RequestResponsePair applyAck(
            RequestResponsePair maybeDoc, MutationOutcome mutationResult) {
        verifyDocument(maybeDoc);
        // A plain set carries no field transforms, so any transform results fail this assertion.
        Assert.check(mutationResult.getTransformResults() == null, "Transform results received by SetMutation.");
        DocumentVersion version = mutationResult.getVersion();
        return new MutatedDocument(getKey(), version, value, MutatedDocument.Source.COMMITTED_MUTATIONS);
    }

    @Override
    public DocumentData getFieldTransform(RequestResponsePair maybeDoc) {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || ValueSetMutation.class != o.getClass()) {
            return false;
        }

        ValueSetMutation that = (ValueSetMutation) o;
        // Only key and value are compared, not the precondition. hashCode uses the same two, so
        // equal mutations hash alike.
        return isSameKey(that) && value.equals(that.value);
    }

    @Override
    public int hashCode() {
        int result = getKeyHashCode();
        // For a key hash of 7 and a value hash of 3, this gives 31 * 7 + 3 = 220.
        result = 31 * result + value.hashCode();
        return result;
    }

    /**
     * Returns the value that this mutation writes.
     */
    public DocumentData getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SetMutation{" + getKeyDescription() + ", value=" + value + "}";
    }
}
