/*
 * Wraps a named Intent as a BaseIntent option; the request code isn't passed on.
 */
package unnamed;

import android.content.Intent;

public class IntentOption extends BaseIntent{


    public IntentOption(int reqCode, String name, Intent intent) {
       super(name,intent);
    }
}
