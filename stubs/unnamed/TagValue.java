package unnamed;

/**
 * Stand-in for OpenCensus' TagValue: the string value of a tag. TagValue2.create checks a value
 * and makes one; AutoValue_TagValue is the generated value class that keeps its own copy.
 */
public class TagValue extends TagValue2 {

    /** The value given to the constructor (AutoValue_TagValue keeps its own). */
    public final String value;

    public TagValue() {
        this.value = null;
    }

    public TagValue(String value) {
        this.value = value;
    }

    /** Returns the tag's value as a string. */
    public String asString() {
        return value;
    }

    @Override
    public String getValue() {
        return asString();
    }
}
