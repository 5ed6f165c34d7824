/*
 * Keeps a window of weighted float samples whose total weight is capped at maxWeight, trimming
 * from the oldest first, and answers weighted percentile queries over that window. sortOrder
 * records the current sort (-1 none, 0 by value, 1 by index), so the list is re-sorted only when
 * the needed order changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Class to calculate weighted percentiles incrementally.
 *
 * <p>Samples are re-sorted by insertion order before a new one is added; removal of the oldest
 * samples relies on this ordering.
 */
public class WeightedPercentile {
  public static class Sample {
    public int index;
    public int weight;
    public float value;
  }

  public static final Comparator<Sample> INDEX_COMPARATOR =
      (final Sample sample1, final Sample sample2) ->
          sample1.index - sample2.index;

  public static final Comparator<Sample> VALUE_COMPARATOR =
      (final Sample sample1, final Sample sample2) ->
          Float.compare(sample1.value, sample2.value);

  public final int maxWeight;
  public int totalWeight;
  public int nextIndex;
  public final Sample[] recycledSamples;
  /**
   * Up to five removed Sample objects are kept here and reused by later adds.
   */
  public int recycledCount;

  public final ArrayList<Sample> samples;
  public int sortOrder;

  public WeightedPercentile(int maxWeight) {
    this.maxWeight = maxWeight;
    recycledSamples = new Sample[5];
    samples = new ArrayList<>();
    sortOrder = -1;
  }

  public void addSample(int weight, float sample) {
    sortByIndex();
    Sample newSample =
        recycledCount > 0 ? recycledSamples[--recycledCount] : new Sample();
    newSample.index = nextIndex++;
    newSample.weight = weight;
    newSample.value = sample;
    samples.add(newSample);
    totalWeight += weight;
    // Whole oldest samples are removed while their weight fits within the excess; otherwise the
    // oldest one is shrunk. With maxWeight 10 and weights 4 and 4, adding 5 makes 13; the excess
    // of 3 is less than 4, so the oldest drops to 1 and the total to 10.
    while (totalWeight > maxWeight) {
      final int excessWeight = totalWeight - maxWeight;
      final Sample oldSample = samples.get(0);
      final int oldWeight = oldSample.weight;
      if (oldWeight <= excessWeight) {
        totalWeight -= oldWeight;
        samples.remove(0);
        if (recycledCount < 5) {
          recycledSamples[recycledCount++] = oldSample;
        }
      } else {
        oldSample.weight -= excessWeight;
        totalWeight -= excessWeight;
      }
    }
  }

  public final void sortByIndex() {
    if (sortOrder != 1) {
      Collections.sort(samples, INDEX_COMPARATOR);
      sortOrder = 1;
    }
  }

  public final void sortByValue() {
    if (sortOrder != 0) {
      Collections.sort(samples, VALUE_COMPARATOR);
      sortOrder = 0;
    }
  }

  public float getPercentile(float percentile) {
    sortByValue();
    // Returns the first value, in ascending order, whose running weight reaches percentile times
    // the total. For weights 3, 5 and 2 at values 1, 2 and 9 with percentile 0.5, the target is 5,
    // which is first reached at value 2.
    float desiredWeight = percentile * totalWeight;
    int accumulatedWeight = 0;
    for (int i = 0; i < samples.size(); i++) {
      Sample sample = samples.get(i);
      accumulatedWeight += sample.weight;
      if (accumulatedWeight >= desiredWeight) {
        return sample.value;
      }
    }
    // Reached when no running weight meets the target, as with an empty list (which gives NaN) or
    // a percentile above 1.
    return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
  }

  public void reset() {
    samples.clear();
    sortOrder = -1;
    nextIndex = 0;
    totalWeight = 0;
  }
}
