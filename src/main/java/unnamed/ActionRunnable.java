/*
 * Wraps a DataMapper as a Runnable: running it calls DataMapper.process on the target given at
 * construction.
 */
package unnamed;

public final class ActionRunnable implements Runnable {

    public ActionRunnable(DataMapper target) {
        this.target = target;
    }

    public static Runnable create(DataMapper target) {
        return new ActionRunnable(target);
    }

    @Override
    public void run() {
        DataMapper.process(target);
    }

    public final DataMapper target;

}
