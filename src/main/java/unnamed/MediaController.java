/*
 * Exposes the current play item, a setter for it, and a position.
 */
package unnamed;

public interface MediaController {
    PlayItem getCurrentItem();

    long getPosition();

    void setCurrentItem(PlayItem playItem);
}
