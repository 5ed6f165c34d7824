package unnamed;

/** Stand-in for the SpanMessage type that BlankSpan only names. */
public class SpanMessage {
}
