/*
 * Immutable Timestamp holding seconds and nanos, with equality, hashing and text form based on
 * those two values.
 */
package unnamed;

public final class Timestamp2 extends Timestamp {

    public Timestamp2(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the getters, so any Timestamp with equal seconds and nanos counts as
        // equal to this one.
        if (o instanceof Timestamp) {
            Timestamp that = (Timestamp) o;
            return (this.seconds == that.getSeconds()) && (this.nanos == that.getNanos());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the two halves of seconds together by XOR, then mixes in nanos using the
        // multiplier 1000003. Equal timestamps therefore always hash alike.
        long h$ = 1;
        h$ *= 1000003;
        h$ ^= ((seconds >>> 32) ^ seconds);
        h$ *= 1000003;
        h$ ^= nanos;
        return (int) h$;
    }

    @Override
    public long getSeconds() {
        return seconds;
    }

    @Override
    public int getNanos() {
        return nanos;
    }

    @Override
    public String toString() {
        return "Timestamp{"
                + "seconds=" + seconds + ", "
                + "nanos=" + nanos
                + "}";
    }

    public final long seconds;

    public final int nanos;
}
