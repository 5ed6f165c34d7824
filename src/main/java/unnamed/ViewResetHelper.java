package unnamed;

import android.view.View;

/**
 * Helper class to reset a view's transform properties and its animator.
 */
public final class ViewResetHelper {

  /**
   * Sets alpha and scale X & Y to 1, translation and rotation to 0, moves the pivot to the
   * view's center, then clears the animator's listener and sets its duration to 0.
   */
  public static void resetViewState(View view) {
    ViewPropertySetter.setAlpha(view, 1.0F);
    ViewPropertySetter.setScaleY(view, 1.0F);
    ViewPropertySetter.setScaleX(view, 1.0F);
    ViewPropertySetter.setTranslationY(view, 0.0F);
    ViewPropertySetter.setTranslationX(view, 0.0F);
    ViewPropertySetter.setRotation(view, 0.0F);
    ViewPropertySetter.setRotationY(view, 0.0F);
    ViewPropertySetter.setRotationX(view, 0.0F);
    // Integer division, so odd sizes round down: 101 px gives a pivot of 50. Before the view is
    // measured, both pivots are 0.
    ViewPropertySetter.setPivotY(view, view.getMeasuredHeight() / 2);
    ViewPropertySetter.setPivotX(view, view.getMeasuredWidth() / 2);
    final ViewAnimation resetAnimator = ViewPropertySetter.animate(view);
    // Clearing the listener keeps callbacks from an earlier animation from running after the
    // reset.
    resetAnimator.setListener(null);
    resetAnimator.setDuration(0L);
  }
}
