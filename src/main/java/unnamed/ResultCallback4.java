/*
 * Callback that receives one CallbackResult through onResult.
 */
package unnamed;

public interface ResultCallback4 {

    void onResult(CallbackResult result);

}
