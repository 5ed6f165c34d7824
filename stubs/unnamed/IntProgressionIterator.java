package unnamed;

import java.util.NoSuchElementException;

/**
 * Stand-in for kotlin-stdlib's IntProgressionIterator (final there, and built on Kotlin's own
 * IntIterator): walks first, first + step, ... up to and including last.
 */
public final class IntProgressionIterator extends PrimitiveIntIterator {

    /**
     * These fields are public and writable in this stub, unlike Kotlin's private state, so other
     * code can move or end the iteration.
     */
    public final int step;
    public final int finalElement;
    public boolean hasNext;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        // An empty progression (first past last in the step's direction) yields nothing.
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public int nextInt() {
        int value = next;
        if (value == finalElement) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }
}
