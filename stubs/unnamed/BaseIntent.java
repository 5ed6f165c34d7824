package unnamed;

import android.content.Intent;

/**
 * Stand-in for the named intent IntentOption extends: an intent with a name to show for it.
 */
public class BaseIntent {

    public final String name;
    public final Intent intent;

    public BaseIntent(String name, Intent intent) {
        this.name = name;
        this.intent = intent;
    }
}
