package unnamed;

/** Stand-in for the OpenCensus span BlankSpan extends: its context and the events it is told of. */
public abstract class RecordType {

    public final SpanContext context;
    public final Object options;

    public RecordType(SpanContext context, Object options) {
        // Keeps a null context as given; OpenCensus's Span rejects a null context.
        this.context = context;
        this.options = options;
    }

    public abstract void onAttributes(SpanEndOptions options);

    public abstract void onAnnotation(SpanNote annotation);

    public abstract void onMessageEvent(SpanMessage messageEvent);
}
