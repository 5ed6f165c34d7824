package unnamed;

/** Stand-in for the RecordKey type that RequestResult only names. */
public class RecordKey {
}
