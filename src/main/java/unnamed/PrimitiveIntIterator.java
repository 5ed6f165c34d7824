package unnamed;

import java.util.Iterator;

/**
 * Lets callers read ints through nextInt without boxing them, while still meeting the
 * Iterator<Integer> contract.
 */
public abstract class PrimitiveIntIterator implements Iterator<Integer> {

	/**
	 * Returns next integer.
	 * 
	 * @return Next.
	 */
	public abstract int nextInt();

	/*
	 * (non-Javadoc)
	 * @see java.util.Iterator#remove() This method isn't supported in this type of iterator.
	 */
	public void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Iterator#next()
	 */
	public final Integer next() {
		// Boxes through nextInt so both ways of reading move through the same sequence.
		return Integer.valueOf(nextInt());
	}

}
