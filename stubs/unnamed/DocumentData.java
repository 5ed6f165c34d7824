package unnamed;

/** Stand-in for the DocumentData type that ValueSetMutation only names. */
public class DocumentData {
}
