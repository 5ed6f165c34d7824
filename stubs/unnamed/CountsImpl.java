package unnamed;

import java.util.Map;

/**
 * Stand-in for the generated value class of OpenCensus' sampled-span counts
 * (SpanSamplingStats.Counts.of makes it): per latency bucket and per error code, how many sampled
 * spans there are.
 */
public final class CountsImpl extends SpanSamplingStats.Counts {

    public final Map<Object, Integer> latencyCounts;
    public final Map<SpanStatus.Code, Integer> errorCounts;

    public CountsImpl(Map<Object, Integer> latencyCounts, Map<SpanStatus.Code, Integer> errorCounts) {
        this.latencyCounts = latencyCounts;
        this.errorCounts = errorCounts;
    }

    @Override
    public Map<Object, Integer> getLatencyCounts() {
        return latencyCounts;
    }

    @Override
    public Map<SpanStatus.Code, Integer> getErrorCounts() {
        return errorCounts;
    }
}
