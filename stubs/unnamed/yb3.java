package unnamed;

/** Stand-in for protobuf-lite's Parser, which ResultSet names. */
public interface yb3<T> {
}
