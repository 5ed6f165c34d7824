package unnamed;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer's ParserException: thrown when media data can't be parsed.
 */
public class ParserException extends IOException {

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
