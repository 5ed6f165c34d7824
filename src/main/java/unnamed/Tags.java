/*
 * Supplies shared do-nothing tag objects: each accessor returns a singleton whose methods check
 * their arguments for null and then return empty results. The types reach each other through the
 * static accessors. The factory yields the empty codec holder and builder, the holder yields the
 * empty codec, and the builder and map yield the empty set.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;

/**
 * Common tag operations.
 */

public final class Tags {

    /**
     * Returns an empty TagSet.
     */
    public static TagSet emptyTagSet() {
        return EmptyTagSet.INSTANCE;
    }

    /**
     * Returns an empty TagCodec.
     */
    public static MessageCodec emptyTagCodec() {
        return EmptyTagCodec.INSTANCE;
    }

    /**
     * Returns an empty TagMap.
     */
    public static TagMap emptyTagMap() {
        return EmptyTagMap.INSTANCE;
    }

    public static TagCodecHolder emptyCodecHolder() {
        return EmptyCodecHolder.INSTANCE;
    }

    /**
     * Returns an empty TagBuilder.
     */
    public static TagBuilder emptyTagBuilder() {
        return EmptyTagBuilder.INSTANCE;
    }

    /**
     * Returns a new factory instance on each call.
     */
    public static TaskSnapshot newTagBuilder() {
        return new TagBuilderFactory();
    }

    public static final class EmptyTagCodec extends MessageCodec {
        public static final MessageCodec INSTANCE = new EmptyTagCodec();
        public static final byte[] EMPTY_BYTES = new byte[0];

        @Override
        public TagSet decode(byte[] bytes) {
            // Only the null check looks at the input; the bytes themselves are never read, so even
            // an empty array gives the empty set.
            Checks.checkNotNull(bytes, "bytes");
            return emptyTagSet();
        }

        @Override
        public byte[] encode(TagSet metadata) {
            Checks.checkNotNull(metadata, "tags");
            // Every tag set encodes to this one shared zero-length array.
            return EMPTY_BYTES;
        }
    }

    public static final class EmptyTagSet extends TagSet {
        public static final TagSet INSTANCE = new EmptyTagSet();

        @Override
        public Iterator<PropagationSetup> getTags() {
            // A new empty iterator is returned on each call, so hasNext is false from the start.
            return Collections.<PropagationSetup>emptySet().iterator();
        }
    }

    public static final class EmptyTagMap extends TagMap {
        public static final TagMap INSTANCE = new EmptyTagMap();

        @Override
        public TagSet tags() {
            return emptyTagSet();
        }

        @Override
        public TagMap withTag(TagKey key, TagValue value, PropagationConfig tagMetadata) {
            Checks.checkNotNull(key, "key");
            Checks.checkNotNull(value, "value");
            Checks.checkNotNull(tagMetadata, "tagMetadata");
            // Returns this map unchanged, so the tag is dropped and chained calls stay on the
            // empty map.
            return this;
        }
    }

    public static final class EmptyCodecHolder extends TagCodecHolder {
        public static final TagCodecHolder INSTANCE = new EmptyCodecHolder();

        @Override
        public MessageCodec getSource() {
            return emptyTagCodec();
        }
    }

    public static final class EmptyTagBuilder extends TagBuilder {
        public static final TagBuilder INSTANCE = new EmptyTagBuilder();

        @Override
        public TagSet getSourceFormat() {
            return emptyTagSet();
        }

        @Override
        public TagSet getTargetFormat() {
            return emptyTagSet();
        }

        @Override
        public TagMap convert(TagSet metadata) {
            // The tags' content is ignored; any non-null set converts to the shared empty map.
            Checks.checkNotNull(metadata, "tags");
            return emptyTagMap();
        }
    }

    /**
     * Holds no state, so separate instances differ only by identity and all return the same
     * singletons.
     */
    public static final class TagBuilderFactory extends TaskSnapshot {
        public TagBuilderFactory() {
        }

        @Override
        public TagCodecHolder getInfo() {
            return emptyCodecHolder();
        }

        @Override
        public TagBuilder getState() {
            return emptyTagBuilder();
        }
    }
}
