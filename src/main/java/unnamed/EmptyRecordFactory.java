/*
 * Abstract factory for ExecutionRecord objects; getDefault returns the shared EmptyImpl, which
 * passes each call unchanged to ExecutionRecord.Factory.create with the given content and type.
 */
package unnamed;

public abstract class EmptyRecordFactory {
  public abstract ExecutionRecord createRecord(String str, RecordType type);

  public static EmptyRecordFactory getDefault() {
    return EMPTY;
  }

  public static final class EmptyImpl extends EmptyRecordFactory {
    public EmptyImpl() {}

    @Override
    public ExecutionRecord createRecord(final String content, final RecordType type) {
      return ExecutionRecord.Factory.create(content, type);
    }
  }

  public static final EmptyImpl EMPTY = new EmptyImpl();
}
