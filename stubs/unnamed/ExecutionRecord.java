package unnamed;

/** Stand-in for the record EmptyRecordFactory creates; its factory's work is not shown, so it throws. */
public class ExecutionRecord {

    public static final class Factory {

        public static ExecutionRecord create(String content, RecordType type) {
            throw new UnsupportedOperationException("ExecutionRecord.Factory.create");
        }
    }
}
