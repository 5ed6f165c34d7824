package unnamed;

/**
 * Stand-in for Konfetti's Emitter under the name ElapsedCounter extends: updated with each frame's
 * time, finished when done, with the action run on each tick.
 */
public abstract class Timer {

    public ValueSupplier2<Event2> tickAction;

    public abstract void update(float delta);

    public abstract boolean isFinished();

    public ValueSupplier2<Event2> getTickAction() {
        return tickAction;
    }
}
