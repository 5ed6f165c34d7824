/*
 * Builds a hash starting from 1 as result*31 plus each part's hash; null counts as 0, and booleans
 * count as 1 or 0.
 */
package unnamed;

public class HashCodeBuilder {
    public int result = 1;

    public static int PRIME = 31;

    public HashCodeBuilder append(Object o) {
        result = result * PRIME + (o == null ? 0 : o.hashCode());
        return this;
    }

    public int toHashCode() {
        return result;
    }

    public final HashCodeBuilder appendBoolean(boolean bol)
    {
        result = PRIME * result + (bol ? 1 : 0);
        return this;
    }
}
