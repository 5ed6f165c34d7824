package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * The Flinger Flinger.create makes on API 11 and later: runs a ValueAnimator from the start to the
 * end value and tells the callback the end value once it finishes (ended or jumped to its end; a
 * cancel tells nothing).
 */
public final class FrameworkFlinger extends Flinger {

    public static final String TAG = "FrameworkFlinger";

    public final ValueAnimator animator;
    public final float end;
    public boolean canceled;

    public FrameworkFlinger(float start, float end, final FlingCallback callback) {
        this.end = end;
        this.animator = ValueAnimator.ofFloat(start, end);
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    callback.onFinished(FrameworkFlinger.this.end);
                }
            }
        });
        this.animator.start();
    }

    @Override
    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void finish() {
        // end() jumps to the end value and fires onAnimationEnd, which tells the callback.
        animator.end();
    }

    @Override
    public void cancel() {
        canceled = true;
        animator.cancel();
    }
}
