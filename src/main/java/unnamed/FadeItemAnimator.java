/*
 * Turns off change animations in the constructor, so a changed row keeps its ViewHolder and is
 * rebound; add and remove fades come from DefaultItemAnimator.
 */
package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the lists: rows that come and go fade in and out, and a row whose content
 * changed is redrawn in place instead of cross-fading, which made refreshed rows flicker.
 */
public class FadeItemAnimator extends DefaultItemAnimator {
    public static final String TAG = "FadeItemAnimator";

    public FadeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
