package unnamed;

import android.view.View;

/**
 * Stand-in for the view property helper (NineOldAndroids' ViewHelper) that the animation pieces
 * use to put a view back to its resting state; each setter hands on to the View's own.
 */
public final class ViewPropertySetter {

    public static void setAlpha(View view, float value) {
        view.setAlpha(value);
    }

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    public static void setRotation(View view, float value) {
        view.setRotation(value);
    }

    public static void setRotationX(View view, float value) {
        view.setRotationX(value);
    }

    public static void setRotationY(View view, float value) {
        view.setRotationY(value);
    }

    public static void setPivotX(View view, float value) {
        view.setPivotX(value);
    }

    public static void setPivotY(View view, float value) {
        view.setPivotY(value);
    }

    /** The view's property animator. */
    public static ViewAnimation animate(View view) {
        return new ViewAnimation(view.animate());
    }
}
