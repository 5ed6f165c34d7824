package unnamed;

import java.util.Arrays;

/**
 * Identity of a span; the tracestate is accepted but dropped, so it takes no part in equality,
 * hash or text form.
 */
public final class SpanContext {

  public final TraceId traceId;
  public final SpanId spanId;
  public final TraceOptions traceOptions;

  /**
   * Shared empty tracestate, used only to build INVALID.
   */
  public static final Tracestate DEFAULT = Tracestate.builder().build();

  /**
   * A {@link SpanContext} built from the default trace id, span id, trace options and tracestate.
   */
  public static final SpanContext INVALID =
      new SpanContext(
          TraceId.INVALID,
          SpanId.INVALID,
          TraceOptions.DEFAULT,
          DEFAULT);

  /**
   * Returns the {@link TraceOptions} associated with this {@code SpanContext}.
   *
   * @return the {@code TraceOptions} associated with this {@code SpanContext}.
   */
  public TraceOptions getTraceOptions() {
    return traceOptions;
  }

  /**
   * Creates a new {@code SpanContext}.
   *
   * @param traceId the {@code TraceId} for a {@code SpanContext}.
   * @param spanId the {@code SpanId} for a {@code SpanContext}.
   * @param traceOptions the {@code TraceOptions} for a {@code SpanContext}.
   * @param tracestate not stored.
   */
  public SpanContext(
      TraceId traceId,
      SpanId spanId,
      TraceOptions traceOptions,
      Tracestate tracestate) {
    this.traceId = traceId;
    this.spanId = spanId;
    this.traceOptions = traceOptions;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SpanContext)) {
      return false;
    }

    SpanContext that = (SpanContext) obj;
    // Fields are dereferenced directly, so a context built with null parts throws here.
    return (traceId.equals(that.traceId))
        && (spanId.equals(that.spanId))
        && (traceOptions.equals(that.traceOptions));
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields equals compares, keeping both consistent.
    return Arrays.hashCode(new Object[] {traceId, spanId, traceOptions});
  }

  @Override
  public String toString() {
    return "SpanContext{"
        + "traceId="
        + traceId
        + ", "
        + "spanId="
        + spanId
        + ", "
        + "traceOptions="
        + traceOptions
        + "}";
  }
}
