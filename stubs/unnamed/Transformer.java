package unnamed;

/** Stand-in for Firestore's TransformOperation, which RuleTransformer implements. */
public interface Transformer {

    Message transformWithRequest(Message message, Timestamp timestamp);

    Message transformWith(Message message, Message other);

    Message transformSkip(Message message);
}
