package unnamed;

/** Stand-in for protobuf-lite's ExtensionRegistryLite under the name ProtoUtils uses: the empty registry. */
public final class ExtensionTable {

    public static final ExtensionTable EMPTY = new ExtensionTable();

    public static ExtensionTable empty() {
        return EMPTY;
    }
}
