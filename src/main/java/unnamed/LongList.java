/*
 * Growable list of primitive longs that avoids boxing; only the first size slots of elements hold
 * valid values.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {

    public long[] elements;
    public int size;

    public LongList() {
        this(32);
    }

    public LongList(int capacity) {
        this.elements = new long[capacity];
    }

    public void add(long element) {

        // Doubles the array when it is full: with the default capacity of 32, the 33rd add grows
        // it to 64.
        if (size == elements.length) {
            elements = Arrays.copyOf(elements, size * 2);
        }

        elements[size++] = element;
    }

    public long get(int index) {

        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
        }

        return elements[index];
    }

    public int getSize() {
        return size;
    }

    /**
     * Returns a copy trimmed to size, so later adds do not change it.
     */
    public long[] toArray() {
        return Arrays.copyOf(elements, size);
    }
}
