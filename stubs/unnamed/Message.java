package unnamed;

/**
 * Stand-in for Firestore's Value proto as RuleTransformer uses it: a value that may hold a list of
 * values.
 */
public class Message {

    public FieldList fields;

    public FieldList getFields() {
        // Null when unset, where a protobuf getter returns the default instance.
        return fields;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public FieldList.Builder fields;

        public Builder setFields(FieldList.Builder fields) {
            this.fields = fields;
            return this;
        }

        public Message build() {
            Message message = new Message();
            message.fields = fields == null ? null : fields.build();
            return message;
        }
    }
}
