package unnamed;

/** Stand-in for Firestore's TransformOperation, which QueryBuilder only names. */
public interface FilterOperation {
}
