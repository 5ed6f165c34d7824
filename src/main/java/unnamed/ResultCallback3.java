/*
 * Single-method callback that receives a value of type R through accept.
 */
package unnamed;

public interface ResultCallback3<R> {
    void accept(R r);
}
