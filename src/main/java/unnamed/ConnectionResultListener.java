/*
 * A callback interface that receives one oz0 value through onConnectionResult.
 */
package unnamed;

public interface ConnectionResultListener {
    void onConnectionResult(oz0 connectionResult);
}
