/*
 * Rewrites a message's field list using a fixed list of rule items. One subclass appends each item
 * not already present; the other removes every field matching any item. Both start from a builder
 * copy of the message's fields, or an empty builder when the message has none, and build a new
 * message holding only that field list. The request and with-other entry points both just apply
 * the rule, and skip returns null. Equality and hash depend on the concrete class and the item
 * list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class RuleTransformer implements Transformer {
    public final List<Message> items;

    public static class AddMissingRule extends RuleTransformer {
        public AddMissingRule(List<Message> list) {
            super(list);
        }

        @Override
        public Message apply(Message message) {
            FieldList.Builder fieldsBuilder = getFieldsBuilder(message);
            // Each item is checked against the builder as it grows, so items added earlier in this
            // loop count as already present.
            for (Message item : getItems()) {
                if (!MessageUtils.containsField(fieldsBuilder, item)) {
                    fieldsBuilder.add(item);
                }
            }
            Message.Builder newBuilder = Message.newBuilder();
            newBuilder.setFields(fieldsBuilder);
            return newBuilder.build();
        }
    }

    public static class RemoveMatchingRule extends RuleTransformer {
        public RemoveMatchingRule(List<Message> list) {
            super(list);
        }

        @Override
        public Message apply(Message message) {
            FieldList.Builder fieldsBuilder = getFieldsBuilder(message);
            // Every field matching the item goes, not only the first. If two fields both match,
            // both are removed.
            for (Message item : getItems()) {
                // the index only advances when nothing was removed at it
                for (int i = 0; i < fieldsBuilder.size(); ) {
                    if (MessageUtils.matchesField(fieldsBuilder.get(i), item)) {
                        fieldsBuilder.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            Message.Builder newBuilder = Message.newBuilder();
            newBuilder.setFields(fieldsBuilder);
            return newBuilder.build();
        }
    }

    public static FieldList.Builder getFieldsBuilder(Message message) {
        if (MessageUtils.hasFields(message)) {
            return message.getFields().toBuilder();
        }
        return FieldList.newBuilder();
    }

    @Override
    public Message transformWithRequest(Message message, Timestamp timestamp) {
        return apply(message);
    }

    @Override
    public Message transformWith(Message message, Message other) {
        return apply(message);
    }

    @Override
    public Message transformSkip(Message message) {
        return null;
    }

    public abstract Message apply(Message message);

    public RuleTransformer(List<Message> list) {
        // The stored list is a read-only view of the one passed in, so later changes to that list
        // still show through it.
        this.items = Collections.unmodifiableList(list);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!this.items.equals(((RuleTransformer) obj).items)) {
            result = false;
        }
        return result;
    }

    public List<Message> getItems() {
        return this.items;
    }

    @Override
    public int hashCode() {
        // Mixing in the class keeps the two subclasses apart even when their items are equal, in
        // line with the class check in equals.
        return (getClass().hashCode() * 31) + this.items.hashCode();
    }
}
