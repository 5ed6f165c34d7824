/*
 * Plain holder for one page of results: an item set, an extra item set, a total and whether more
 * items follow. The fields are set directly and read through the getters.
 */
package unnamed;

public final class PageState {

    public ItemSet<ItemKey> items;
    public ItemSet<ItemKey> extraItems;
    public int total;
    public boolean hasMore;

    public final ItemSet<ItemKey> getItems() {
        return items;
    }

    public final ItemSet<ItemKey> getExtraItems() {
        return extraItems;
    }

    public final int getTotal() {
        return total;
    }

    public final boolean hasMoreItems() {
        return hasMore;
    }
}
