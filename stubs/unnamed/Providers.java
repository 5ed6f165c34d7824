package unnamed;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

/**
 * Stand-in for Dagger's provider helpers under the name FlagProvider uses; hands on to the served
 * InstanceFactory and DoubleCheck.
 */
public final class Providers {

    /** A provider that always gives the given instance. */
    public static <T> Provider<T> of(T instance) {
        return InstanceFactory.create(instance)::get;
    }

    /** A provider that asks the given one once and keeps its value. */
    public static <T> Provider<T> doubleCheck(Provider<T> provider) {
        // A result passed back in is wrapped again; Dagger returns a DoubleCheck unchanged.
        return DoubleCheck.provider(provider)::get;
    }
}
