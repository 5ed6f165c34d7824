/*
 * Exposes the inherited resource lookup as a static call on this class.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class ContextResources extends ResourcesHelper {

    public static Resources getResources(Context context) {
        return ResourcesHelper.getResources(context);
    }
}
