/*
 * Unlike an immutable proto ArrayValue, values here is a public mutable list; toBuilder and build
 * copy it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Firestore's ArrayValue proto as RuleTransformer uses it: a list of values. */
public class FieldList {

    public final List<Message> values = new ArrayList<>();

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.values.addAll(values);
        return builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public final List<Message> values = new ArrayList<>();

        public Builder add(Message value) {
            values.add(value);
            return this;
        }

        public int size() {
            return values.size();
        }

        public Message get(int index) {
            return values.get(index);
        }

        public Builder remove(int index) {
            values.remove(index);
            return this;
        }

        public FieldList build() {
            FieldList list = new FieldList();
            list.values.addAll(values);
            return list;
        }
    }
}
