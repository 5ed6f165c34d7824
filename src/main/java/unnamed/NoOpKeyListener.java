/*
 * Key listener that never consumes events: onKey returns false, so normal key handling continues.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public class NoOpKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}//endclass
