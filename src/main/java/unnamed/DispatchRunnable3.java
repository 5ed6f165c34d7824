/*
 * Wraps one DataMapper in a Runnable whose run calls DataMapper.dispatch on it, so the call can be
 * handed on and run later.
 */
package unnamed;

public final class DispatchRunnable3 implements Runnable {
    public final DataMapper target;

    public DispatchRunnable3(DataMapper dataMapper) {
        this.target = dataMapper;
    }

    @Override
    public void run() {
        DataMapper.dispatch(this.target);
    }

    public static Runnable of(DataMapper dataMapper) {
        return new DispatchRunnable3(dataMapper);
    }
}
