package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Lottie's JSON reader under the name its parsers use: reads a composition's JSON
 * token by token. The reading itself is the caller's reader's.
 */
public abstract class JsonReader {

    /** The kinds of token the parsers look for. */
    public enum JsonToken {
        BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
    }

    /** The names selectName picks among, by index. */
    public static final class Options {

        public final List<String> names;

        public Options(List<String> names) {
            this.names = names;
        }

        public static Options of(String... names) {
            return new Options(Arrays.asList(names));
        }
    }

    public abstract JsonToken peek();

    public abstract void beginObject();

    public abstract void endObject();

    public abstract void beginArray();

    public abstract void endArray();

    public abstract boolean hasNext();

    /** The index of the next name among the options, or -1. */
    public abstract int selectName(Options options);

    public abstract void skipName();

    public abstract void skipValue();

    public abstract double nextDouble();
}
