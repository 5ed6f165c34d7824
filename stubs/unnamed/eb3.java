package unnamed;

/** Stand-in for the protobuf-lite eb3 that ResultSet only names. */
public class eb3 {
}
