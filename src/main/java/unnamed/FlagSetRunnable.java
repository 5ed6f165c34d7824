/*
 * Defers setting a flag. When run, it asks FlagController.getTarget for the target and passes it
 * the boolean captured at construction.
 */
package unnamed;

public final class FlagSetRunnable implements Runnable {

    public final FlagController targetClass;

    public final boolean targetState;

    public FlagSetRunnable(FlagController targetClass, boolean targetState) {

        this.targetClass = targetClass;

        this.targetState = targetState;

    }

    @Override
    public final void run() {
        FlagController.getTarget(targetClass).setFlag(targetState);
    }

}
