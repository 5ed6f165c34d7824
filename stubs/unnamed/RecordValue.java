package unnamed;

/** Stand-in for the RecordValue type that RequestResult only names. */
public class RecordValue {
}
