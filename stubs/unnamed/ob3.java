package unnamed;

import java.io.IOException;

/** Stand-in for protobuf-lite's InvalidProtocolBufferException under the one-letter names ResultSet uses. */
public class ob3 extends IOException {

    public Object unfinishedMessage;

    public ob3(String message) {
        super(message);
    }

    /** Keeps the message that was being read. */
    public ob3 h(Object message) {
        this.unfinishedMessage = message;
        return this;
    }
}
