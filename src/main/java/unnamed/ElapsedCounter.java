/*
 * Drives a frame-rate tick loop on top of Timer. update adds delta to an accumulator, calls tick
 * once per whole interval of 1/fps, and carries the remainder forward, while elapsedMs grows by
 * delta times 1000. Ticks stop once the duration is reached or count hits maxCount, and configure
 * must run first so intervalMs is nonzero.
 */
package unnamed;

import java.util.Iterator;

public final class ElapsedCounter extends Timer {
    public static ElapsedCounter configureWithDefaults$default(ElapsedCounter elapsedCounter, int fps, long durationMs, int maxCount, int mask, Object marker) {
        // Bit 2 of mask marks durationMs as omitted and bit 4 marks maxCount as omitted; each then
        // falls back to no limit.
        if ((mask & 2) != 0) {
            durationMs = 0;
        }
        if ((mask & 4) != 0) {
            maxCount = -1;
        }
        elapsedCounter.configure(fps, durationMs, maxCount);
        return elapsedCounter;
    }

    public int count;
    public long durationMs;
    public float elapsedMs;
    public float intervalMs;
    public float accumulatedMs;
    public int maxCount = -1;

    @Override
    public void update(float delta) {
        accumulatedMs += delta;
        if (accumulatedMs >= intervalMs && !hasReachedDuration()) {
            // Example: fps 10 gives intervalMs 0.1, so an accumulated 0.25 yields 2 ticks and
            // leaves about 0.05.
            int delta1 = (int) (accumulatedMs / intervalMs);
            Iterator it = new IntProgression(1, delta1, 1).iterator();
            while (it.hasNext()) {
                ((PrimitiveIntIterator) it).nextInt();
                tick();
            }
            accumulatedMs %= intervalMs;
        }
        elapsedMs += delta * 1000;
    }

    @Override
    public boolean isFinished() {
        if (durationMs > 0) {
            return elapsedMs >= ((float) durationMs);
        } else {
            return hasReachedCount();
        }
    }

    public final void tick() {
        if (hasReachedCount()) {
            return;
        }
        count++;
        ValueSupplier2<Event2> supplier = getTickAction();
        if (supplier != null) {
            Event2 safePair1 = supplier.getValue();
        }
    }

    public final ElapsedCounter configure(int fps, long durationMs, int maxCount) {
        this.maxCount = maxCount;
        this.durationMs = durationMs;
        intervalMs = 1.0f / fps;
        return this;
    }

    public final boolean hasReachedDuration() {
        long durationMs = this.durationMs;
        return durationMs != 0 && elapsedMs >= (float) durationMs;
    }

    public final boolean hasReachedCount() {
        // A maxCount below 1 means ticks are not limited by count.
        return maxCount >= 1 && count >= maxCount;
    }
}
