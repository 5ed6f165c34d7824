package unnamed;

/**
 * Stand-in for Firestore's value helpers RuleTransformer calls; how values compare is not shown,
 * so each throws.
 */
public final class MessageUtils {

    /**
     * Each helper throws here, where Firestore's value helpers compare values.
     */
    public static boolean hasFields(Message message) {
        throw new UnsupportedOperationException("MessageUtils.hasFields");
    }

    public static boolean containsField(FieldList.Builder fields, Message item) {
        throw new UnsupportedOperationException("MessageUtils.containsField");
    }

    public static boolean matchesField(Message field, Message item) {
        throw new UnsupportedOperationException("MessageUtils.matchesField");
    }
}
