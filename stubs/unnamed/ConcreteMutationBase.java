package unnamed;

/** Stand-in for the Firestore mutation base PlaceholderMutation extends; the files show nothing of it. */
public class ConcreteMutationBase {
}
