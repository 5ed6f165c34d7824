/*
 * Immutable value pairing a long tag with an optional string tag. Equality and hashing cover both
 * fields, and two null strings count as equal. TagFactory.empty builds the instance with numeric
 * tag 0 and the default string tag, which is null.
 */
package unnamed;

public final class Tag2 {
    /**
     * Null, so empty() gives a tag whose string part is null.
     */
    public static final String DEFAULT_STRING_TAG = null;
    public final long numericTag;
    public final String stringTag;

    public static final class TagFactory {
        public static Tag2 empty() {
            return new Tag2(0L, getDefaultStringTag());
        }
    }

    public Tag2(long numericTag, String stringTag) {
        this.numericTag = numericTag;
        this.stringTag = stringTag;
    }

    public static String getDefaultStringTag() {
        return DEFAULT_STRING_TAG;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Tag2)) {
            return false;
        }
        Tag2 tag2 = (Tag2) obj;
        // Compares the numeric parts first, so tags that differ there are unequal without any
        // string comparison.
        if (this.numericTag != tag2.numericTag) {
            return false;
        }
        String str = this.stringTag;
        String str2 = tag2.stringTag;
        // The same reference, including both being null, counts as equal. Otherwise String.equals
        // decides, and a null string against a non-null one is unequal.
        return str == str2 || (str != null && str.equals(str2));
    }

    public int hashCode() {
        long j = this.numericTag;
        String str = this.stringTag;
        // Folds the long into an int by XORing its high and low halves, then adds the string's
        // hash, or 31 for null. For example, numericTag 1 with a null string gives 1 + 31 = 32.
        return ((int) (j ^ (j >>> 32))) + (str != null ? str.hashCode() : 31);
    }

    public String toString() {
        return "Tag(numericTag=" + this.numericTag + ",stringTag='" + this.stringTag + "')";
    }
}
