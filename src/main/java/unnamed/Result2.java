/*
 * Generic marker interface for a result of type R; it declares no methods.
 */
package unnamed;

public interface Result2<R> {
}
