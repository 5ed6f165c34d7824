/*
 * Abstract type whose subclasses supply a MessageCodec through getSource.
 */
package unnamed;

public abstract class TagCodecHolder {
    public abstract MessageCodec getSource();
}
