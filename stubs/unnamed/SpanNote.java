package unnamed;

/** Stand-in for the SpanNote type that BlankSpan only names. */
public class SpanNote {
}
