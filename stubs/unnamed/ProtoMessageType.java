package unnamed;

/** Stand-in for protobuf-lite's Parser under the name the gRPC protobuf pieces use. */
public interface ProtoMessageType<T> {

    T parseFrom(ByteInput input, ExtensionTable extensions) throws MalformedMessageException;
}
