/*
 * Converts a source TagSet into a TagMap between the two reported formats.
 */
package unnamed;

public abstract class TagBuilder {

    public abstract TagSet getSourceFormat();

    public abstract TagSet getTargetFormat();

    public abstract TagMap convert(TagSet sourceTags);

}
