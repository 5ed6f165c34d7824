package unnamed;

/**
 * Stand-in for OpenCensus' tag context under the name the tag pieces use: a set of tags, and a
 * new map with one more tag.
 */
public abstract class TagMap {

    /** The tags this map holds. */
    public abstract TagSet tags();

    /** A map holding this map's tags plus key = value, propagated as tagMetadata says. */
    public abstract TagMap withTag(TagKey key, TagValue value, PropagationConfig tagMetadata);
}
