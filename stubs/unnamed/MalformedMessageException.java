package unnamed;

import java.io.IOException;

/** Stand-in for protobuf-lite's InvalidProtocolBufferException: a message that could not be read. */
public class MalformedMessageException extends IOException {

    public ProtoMessage partialMessage;

    public MalformedMessageException(String message) {
        super(message);
    }

    /** Keeps the part of the message that was read. */
    public MalformedMessageException setPartialMessage(ProtoMessage message) {
        this.partialMessage = message;
        return this;
    }
}
