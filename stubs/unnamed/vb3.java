package unnamed;

/** Stand-in for protobuf-lite's MessageLiteOrBuilder, which ResultSet implements. */
public interface vb3 {
}
