/*
 * A do-nothing span bound to SpanContext.INVALID whose handlers store nothing, though attribute
 * and message-event calls still reject null arguments.
 */
package unnamed;

public final class BlankSpan extends RecordType {
  public static final BlankSpan INSTANCE = new BlankSpan();

  public BlankSpan() {
    super(SpanContext.INVALID, null);
  }

  @Override
  public void onAttributes(SpanEndOptions options) {
    Checks.checkNotNull(options, "options");
  }

  @Override
  @Deprecated
  public void onAnnotation(SpanNote Annotation) {}

  @Override
  public void onMessageEvent(SpanMessage messageEvent) {
    Checks.checkNotNull(messageEvent, "messageEvent");
  }

  @Override
  public String toString() {
    return "BlankSpan";
  }
}
