/*
 * Describes an integer sequence that starts at a first value and steps toward a bound, and can be
 * iterated as primitive ints.
 */
package unnamed;

import kotlin.internal.ProgressionUtilKt;

public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        } else if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        } else {
            this.first = start;
            // Last is the final value actually reached, not the bound: for start 1, end 10 and
            // step 4, the values are 1, 5, 9, so last is 9.
            this.last = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
            this.step = step;
        }
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getLast() {
        return this.last;
    }

    @Override
    public PrimitiveIntIterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }
}
