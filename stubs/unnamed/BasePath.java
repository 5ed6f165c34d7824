package unnamed;

import java.util.List;

/**
 * Stand-in for Firestore's BasePath, the base of ResourcePath: a path held as its segments, which a
 * subclass turns into text and copies with other segments.
 */
public abstract class BasePath<B extends BasePath<B>> {

    public final List<String> segments;

    public BasePath(List<String> segments) {
        this.segments = segments;
    }

    /** A path of the same kind holding the given segments. */
    public abstract B withSegments(List<String> segments);

    /** The path as text. */
    public abstract String asString();

    @Override
    public String toString() {
        return asString();
    }
}
