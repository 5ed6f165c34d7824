/*
 * Abstract base whose create() always returns the nested subclass; that subclass only calls
 * SpanSamplingStats.empty() when it is constructed.
 */
package unnamed;

public abstract class EmptyTaskFactory {
    public EmptyTaskFactory() {
    }

    public static EmptyTaskFactory create() {
        return new EmptyTaskFactoryImpl();
    }

    public static final class EmptyTaskFactoryImpl extends EmptyTaskFactory {
        public EmptyTaskFactoryImpl() {
            SpanSamplingStats.empty();
        }

    }
}
