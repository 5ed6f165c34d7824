package unnamed;

/** Stand-in for Kotlin's KCallable under the name FunctionReference uses; Kotlin's reflection is not on the class path. */
public interface KCallable<R> {
}
