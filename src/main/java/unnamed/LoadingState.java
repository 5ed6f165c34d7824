/*
 * A single static flag shared by the whole process; volatile makes a write from one thread visible
 * to reads on every other thread.
 */
package unnamed;

/**
 * Whether the home screen's module list has had its first load from the server; the home
 * fragment sets it once the module answer has been read.
 */
public class LoadingState {
    public static final String TAG = "LoadingState";

    public static volatile boolean loading;

    public static void setLoading(boolean isLoading) {
        loading = isLoading;
    }
}
