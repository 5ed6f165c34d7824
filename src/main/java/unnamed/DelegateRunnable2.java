/*
 * Runnable that passes its captured DataMapper to the static DataMapper.execute when run. The
 * static of method builds one.
 */
package unnamed;

public final class DelegateRunnable2 implements Runnable {
    public final DataMapper source;

    public DelegateRunnable2(DataMapper source) {
        this.source = source;
    }

    public static Runnable of(DataMapper source) {
        return new DelegateRunnable2(source);
    }

    @Override // java.lang.Runnable
    public void run() {
        DataMapper.execute(this.source);
    }
}
