/*
 * Holds a value that a supplier computes on first request. Concurrent first calls may each run the
 * supplier, but a compare-and-set stores only the first result, and every caller then returns that
 * stored value. The supplier reference is dropped after a successful store.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.internal.Intrinsics;

public final class LazyValue<T> implements ValueHolder<T>, Serializable {
    public static final AtomicReferenceFieldUpdater<LazyValue, Object> VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LazyValue.class, Object.class, "c");

    public volatile ValueSupplier2<? extends T> initializer;
    // Looked up by name through VALUE_UPDATER.
    private volatile Object c;

    public LazyValue(ValueSupplier2<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        // A sentinel object marks "not computed". Because it is not null, a supplier that returns
        // null still counts as computed.
        this.c = UninitializedValue.INSTANCE;
    }

    public boolean isInitialized() {
        return c != UninitializedValue.INSTANCE;
    }

    @Override
    public T getValue() {
        Object result = this.c;
        if (result != UninitializedValue.INSTANCE) {
            @SuppressWarnings("unchecked")
            T r = (T) result;
            return r;
        }

        // Read once into a local, because another thread may null the field after storing its own
        // result.
        ValueSupplier2<? extends T> localInitializer = this.initializer;
        if (localInitializer != null) {
            T newValue = localInitializer.getValue();
            // Only the caller whose compare-and-set succeeds keeps its result; a losing thread's
            // freshly computed value is discarded.
            if (VALUE_UPDATER.compareAndSet(this, UninitializedValue.INSTANCE, newValue)) {
                this.initializer = null;
                return newValue;
            }
        }

        // Reached when the compare-and-set lost or the supplier was already cleared. Both fields
        // are volatile and c is written before initializer is nulled, so c now holds the winning
        // value.
        @SuppressWarnings("unchecked")
        T finalResult = (T) this.c;
        return finalResult;
    }

    @Override
    public String toString() {
        // Does not force computation: an unset value prints a fixed message instead.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
