/*
 * Compares tag sets as multisets: order is ignored, but how often each tag appears must match. A
 * null iterator counts as empty. hashCode sums element hashes and skips nulls, so it also ignores
 * order and agrees with this equality.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public abstract class TagSet {
    public abstract Iterator<PropagationSetup> getTags();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TagSet)) {
            return false;
        }
        TagSet other = (TagSet) o;
        Iterator<PropagationSetup> thisTags = getTags();
        Iterator<PropagationSetup> otherTags = other.getTags();
        // Counts each tag of this set, then uncounts the other set's tags. For example, this
        // [a,a,b] against other [b,a,a] counts {a:2,b:1} and empties the map, so the result is
        // true. Against [a,b], {a:1} is left, so false. Against [a,a,b,c], c is not found, so
        // false.
        HashMap tagCounts = new HashMap();
        while (thisTags != null && thisTags.hasNext()) {
            PropagationSetup tag = (PropagationSetup) thisTags.next();
            tagCounts.put(tag, tagCounts.containsKey(tag) ? Integer.valueOf(((Integer) tagCounts.get(tag)).intValue() + 1) : Integer.valueOf(1));
        }
        while (otherTags != null && otherTags.hasNext()) {
            PropagationSetup tag2 = (PropagationSetup) otherTags.next();
            if (tagCounts.containsKey(tag2)) {
                int count = ((Integer) tagCounts.get(tag2)).intValue();
                if (count > 1) {
                    count--;
                    tagCounts.put(tag2, count);
                } else {
                    tagCounts.remove(tag2);
                }
            } else {
                // The other set has a tag this one lacks, or has it more often.
                return false;
            }
        }
        return tagCounts.isEmpty();
    }

    @Override
    public final int hashCode() {
        Iterator<PropagationSetup> thisTags = getTags();
        if (thisTags == null) {
            return 0;
        }
        int hashCode = 0;
        while (thisTags.hasNext()) {
            PropagationSetup propagationSetup = (PropagationSetup) thisTags.next();
            if (propagationSetup != null) {
                hashCode += propagationSetup.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString() {
        return "TagContext";
    }
}
