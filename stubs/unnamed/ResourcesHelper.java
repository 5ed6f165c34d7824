package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the resources helper ContextResources extends: a context's resources.
 */
public class ResourcesHelper {

    public static Resources getResources(Context context) {
        return context.getResources();
    }
}
