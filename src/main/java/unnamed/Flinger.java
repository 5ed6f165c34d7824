/*
 * Moves a value from a start to an end and reports the final position to a callback. create picks
 * FrameworkFlinger on API level 11 or newer and FallbackFlinger otherwise. The fallback does not
 * animate: it never reports running, it ignores duration and cancel, and finish reports the end
 * value at once.
 */
package unnamed;

import android.os.Build;

public abstract class Flinger {
    public static final Flinger create(float start, float end, FlingCallback callback) {
        if (Build.VERSION.SDK_INT >= 11) {
            return new FrameworkFlinger(start, end, callback);
        }

        return new FallbackFlinger(start, end, callback);
    }

    public abstract void setDuration(int duration);

    public abstract boolean isRunning();

    public abstract void finish();

    public abstract void cancel();

    public static abstract interface FlingCallback {
        public abstract void onFinished(float position);
    }

    public static class FallbackFlinger extends Flinger {
        public final FlingCallback callback;
        public final float target;

        public FallbackFlinger(float start, float target, FlingCallback callback) {
            this.callback = callback;
            this.target = target;
        }

        @Override
        public void setDuration(int duration) {
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public void finish() {
            // Reports the target even after cancel, because cancel does nothing in this class.
            this.callback.onFinished(this.target);
        }

        @Override
        public void cancel() {
        }
    }
}
