package unnamed;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

/**
 * Stand-in for NineOldAndroids' ViewPropertyAnimator under the name the animation pieces use;
 * hands on to the platform's ViewPropertyAnimator.
 */
public final class ViewAnimation {

    public final ViewPropertyAnimator animator;

    public ViewAnimation(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    public ViewAnimation setListener(Animator.AnimatorListener listener) {
        animator.setListener(listener);
        return this;
    }

    public ViewAnimation setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
