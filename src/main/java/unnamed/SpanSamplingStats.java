/*
 * Sampling statistics for spans, with an empty instance available from empty().
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class SpanSamplingStats {

  public static SpanSamplingStats empty() {
    return new EmptyStats();
  }

  /** The numbers of latency-sampled and error-sampled spans. */
  public abstract static class Counts {
    public static Counts of(
        Map<Object, Integer> numbersOfLatencySampledSpans,
        Map<SpanStatus.Code, Integer> numbersOfErrorSampledSpans) {
      Validator.checkNotNull(numbersOfLatencySampledSpans, "numbersOfLatencySampledSpans");
      Validator.checkNotNull(numbersOfErrorSampledSpans, "numbersOfErrorSampledSpans");
      return new CountsImpl(
          Collections.unmodifiableMap(new HashMap<>(numbersOfLatencySampledSpans)),
          Collections.unmodifiableMap(new HashMap<>(numbersOfErrorSampledSpans)));
    }

    public abstract Map<Object, Integer> getLatencyCounts();

    public abstract Map<SpanStatus.Code, Integer> getErrorCounts();
  }

  /**
   * The empty statistics keep empty counts for both maps and an empty set.
   */
  public static final class EmptyStats extends SpanSamplingStats {

    private static final Counts EMPTY_COUNTS =
        Counts.of(Collections.emptyMap(), Collections.emptyMap());

    private final Set<Object> emptySet = new HashSet<>();

  }
}
