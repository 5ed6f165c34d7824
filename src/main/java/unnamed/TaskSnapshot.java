/*
 * Abstract pair of accessors returning a TagCodecHolder and a TagBuilder.
 */
package unnamed;

public abstract class TaskSnapshot {
    public TaskSnapshot() {
    }

    public abstract TagCodecHolder getInfo();

    public abstract TagBuilder getState();
}
