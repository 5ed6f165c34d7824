package unnamed;

/**
 * Stand-in for Kotlin's CallableReference, the base FunctionReference extends: its bound receiver,
 * and the reflected callable, resolved once. Its owner, name and signature are given by generated
 * subclasses, so here they throw.
 */
public abstract class ReferenceBase implements KCallable<Object> {

    public final Object receiver;
    public KCallable<?> reflected;

    public ReferenceBase(Object receiver) {
        this.receiver = receiver;
    }

    public abstract KCallable<?> resolve();

    public KCallable<?> reflect() {
        if (reflected == null) {
            reflected = resolve();
        }
        return reflected;
    }

    public Object getBoundReceiver() {
        return receiver;
    }

    public Object getOwner() {
        throw new UnsupportedOperationException("ReferenceBase.getOwner");
    }

    public String getName() {
        throw new UnsupportedOperationException("ReferenceBase.getName");
    }

    public String getSignature() {
        throw new UnsupportedOperationException("ReferenceBase.getSignature");
    }
}
