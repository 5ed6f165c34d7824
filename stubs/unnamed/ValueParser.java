package unnamed;

/** Stand-in for Lottie's ValueParser: reads one value, scaled, from the JSON. */
public interface ValueParser<V> {

    V parse(JsonReader reader, float scale);
}
