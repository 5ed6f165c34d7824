package unnamed;

/** Stand-in for the SpanEndOptions type that BlankSpan only names. */
public class SpanEndOptions {
}
