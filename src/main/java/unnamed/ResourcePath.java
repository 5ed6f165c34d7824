/*
 * Represents a path as a list of segments. It prints them joined by "/" and parses by splitting on
 * "/". For example, parse("/a/b/") gives segments a and b and prints "a/b", while parse("a//b")
 * throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResourcePath extends BasePath<ResourcePath> {
    public static final ResourcePath EMPTY = new ResourcePath(Collections.emptyList());

    public ResourcePath(List<String> list) {
        super(list);
    }

    @Override
    public ResourcePath withSegments(List<String> list) {
        return new ResourcePath(list);
    }

    @Override
    public String asString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.segments.size(); i++) {
            if (i > 0) {
                sb.append("/");
            }
            sb.append(this.segments.get(i));
        }
        return sb.toString();
    }

    public static ResourcePath of(List<String> list) {
        // Only this factory hands back the shared EMPTY for an empty list; parse builds a new
        // empty path for "" or "/".
        return list.isEmpty() ? EMPTY : new ResourcePath(list);
    }

    public static ResourcePath parse(String str) {
        // Any doubled slash is rejected, even a leading one such as "//a".
        if (str.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + str + "). Paths must not contain // in them.");
        }
        ArrayList<String> segmentList = new ArrayList<>();
        for (String segment : str.split("/")) {
            // Drops the empty pieces left by a leading or trailing slash.
            if (!segment.isEmpty()) {
                segmentList.add(segment);
            }
        }
        return new ResourcePath(segmentList);
    }
}
