/*
 * Declares eight void callbacks, some taking a DocumentContext, ItemHolder or Item, plus
 * getElapsed, which returns a long.
 */
package unnamed;

public interface EventListener {

    void onAdded(DocumentContext item);

    void onRemoved(ItemHolder holder);

    void onClear();

    void onPause();

    void onUpdated(DocumentContext item);

    void onSelected(DocumentContext item);

    long getElapsed();

    void onAttach(Item handle);

    void onDetach(DocumentContext item);
}
