package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Stand-in for appcompat's drawable manager (ResourceManagerInternal) under the name
 * ResourceColors uses; hands on to the served one.
 */
public final class DrawableManager {

    public final ResourceManagerInternal manager;

    public DrawableManager(ResourceManagerInternal manager) {
        this.manager = manager;
    }

    public static DrawableManager getInstance() {
        return new DrawableManager(ResourceManagerInternal.get());
    }

    public Drawable getDrawable(Context context, int drawableId) {
        return manager.getDrawable(context, drawableId);
    }
}
