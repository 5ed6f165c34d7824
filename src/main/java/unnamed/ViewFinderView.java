/*
 * Declares setup, the framing rectangle and the dimensions of a view finder.
 */
package unnamed;

import android.graphics.Rect;

public interface ViewFinderView {
    void setupViewFinder();

    Rect getFramingRect();

    int getWidth();

    int getHeight();
}
