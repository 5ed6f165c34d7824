package unnamed;

/** Stand-in for Firestore's Precondition: whether a document meets it. */
public interface MutationPrecondition {

    boolean isSatisfiedBy(RequestResponsePair doc);
}
