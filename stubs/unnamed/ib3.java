package unnamed;

/** Stand-in for the protobuf-lite ib3 that ResultSet only names. */
public class ib3 {
}
