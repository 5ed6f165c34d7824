/*
 * Overrides AdapterWrapper's two hooks: animate scales a row and reset restores it, with the
 * timing taken from AdapterWrapper's DURATION.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The outer wrapper of the lists' entry animation: rows grow from half size as they first appear.
 * It wraps an AdapterWrapper, so the rows fade and grow together.
 */
public class HeaderAdapterWrapper extends AdapterWrapper {
    public static final String TAG = "HeaderAdapterWrapper";
    public static final float START_SCALE = 0.5f;

    public HeaderAdapterWrapper(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    public void animate(View view) {
        // One animator drives both axes, so width and height grow in step from half size to full.
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, START_SCALE, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, START_SCALE, 1f)).setDuration(DURATION).start();
    }

    @Override
    public void reset(View view) {
        // Full scale on both axes, so a reused row does not stay shrunk.
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
