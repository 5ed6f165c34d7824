package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for protobuf-lite's MessageLite under the name the gRPC protobuf pieces use. */
public interface ProtoMessage {

    ProtoMessageType<?> getParser();

    int getSerializedSize();

    void writeTo(OutputStream stream) throws IOException;

    void writeTo(CodedOutputStream output) throws IOException;

    byte[] toByteArray();
}
