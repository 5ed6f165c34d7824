package unnamed;

/** Stand-in for Kotlin's KFunction under the name FunctionReference implements. */
public interface KFunction<R> extends KCallable<R> {
}
