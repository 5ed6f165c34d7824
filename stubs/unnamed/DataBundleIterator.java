package unnamed;

import java.util.Iterator;

/**
 * Walks the keys of a DataBundle's bundle; removing is not supported.
 */
public final class DataBundleIterator implements Iterator<String> {

    public final Iterator<String> keys;

    public DataBundleIterator(DataBundle dataBundle) {
        this.keys = DataBundle.getBundle(dataBundle).keySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public String next() {
        return keys.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
